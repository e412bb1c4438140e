/*
 * Installs the engine if needed and starts it, toasting the outcome.
 */
package io.github.gardevia.bandqq.ui

import android.content.Context

import io.github.gardevia.bandqq.astrbot.engine.EngineManager

/** 安装并启动引擎。 */
internal suspend fun installAndStartEngine(ctx: Context) {
    // A failed install returns early, so start is never attempted.
    if (!EngineManager.installIfNeeded(ctx)) {
        toast(ctx, "引擎安装失败，看下方日志定位")
        return
    }
    EngineManager.start(ctx)
    toast(ctx, "引擎启动中，进度见下方卡片")
}
