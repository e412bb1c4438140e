/*
 * Keeps button labels as composable lambdas created once in an object, so callers can reuse the
 * same instance. Each draws fixed text, and the row-scope receiver lets them serve as row content.
 */
package io.github.gardevia.bandqq.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import top.yukonga.miuix.kmp.basic.Text

/**
 * Compose Lambda 合集
 */
internal object ComposableSingletonsAstrBotScreenKt {
val stopLabel: @Composable RowScope.() -> Unit = { Text(text = "停止") }
val checkNapCatLabel: @Composable RowScope.() -> Unit = { Text(text = "检测 NapCat") }
val openConsoleLabel: @Composable RowScope.() -> Unit = { Text(text = "打开控制台") }
val fillLocalNapCatLabel: @Composable RowScope.() -> Unit = { Text(text = "一键填入本机 NapCat 地址并保存") }
/**
 * This label and those below set an explicit 12 sp size, while the labels above keep the Text
 * default.
 */
val refreshLabel: @Composable RowScope.() -> Unit = { Text(text = "刷新", fontSize = 12.sp) }
/**
 * The three copy labels draw identical text but are separate instances.
 */
val copyLabel1: @Composable RowScope.() -> Unit = { Text(text = "复制", fontSize = 12.sp) }
val copyLabel2: @Composable RowScope.() -> Unit = { Text(text = "复制", fontSize = 12.sp) }
val copyLabel3: @Composable RowScope.() -> Unit = { Text(text = "复制", fontSize = 12.sp) }
val openConsoleShortLabel: @Composable RowScope.() -> Unit = { Text(text = "开控制台", fontSize = 12.sp) }
/**
 * The leading space is part of the text and gets drawn.
 */
val napCatScanLabel: @Composable RowScope.() -> Unit = { Text(text = " NapCat 扫码", fontSize = 12.sp) }
}
