/*
 * Points the endpoint at fixed loopback addresses, saves it, then triggers a quick-reply push and
 * a reconnect.
 */
package io.github.gardevia.bandqq.ui

import android.content.Context

import io.github.gardevia.bandqq.config.ConfigHolder
import io.github.gardevia.bandqq.config.ConfigManager
import io.github.gardevia.bandqq.sync.SyncService

/** 只写并保存本机地址（保留 Token），再推送快捷回复并重连本机 NapCat。 */
internal suspend fun saveLocalEndpoint(configManager: ConfigManager, ctx: Context) {
    val config = ConfigHolder.config
    // copy swaps only the two URLs, so the token and other endpoint fields keep their values.
    val ep = config.endpoint.copy(
        wsUrl = "ws://127.0.0.1:3001",
        httpUrl = "http://127.0.0.1:3000",
    )
    configManager.save(config.copy(endpoint = ep))
    // Both hooks are nullable; each is skipped when unset.
    SyncService.pushQuickRepliesNow?.invoke()
    SyncService.reconnectEndpointNow?.invoke(ep)
    toast(ctx, "已写入并保存本机地址（Token 未变），正在重连本机 NapCat")
}
