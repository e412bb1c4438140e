package io.github.gardevia.bandqq.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import top.yukonga.miuix.kmp.basic.Text

/**
 * Compose Lambda 合集
 */
internal object ComposableSingletonsAstrBotScreenKt {
val `lambda$-1137526037`: @Composable RowScope.() -> Unit = { Text(text = "停止") }
val `lambda$-1081474133`: @Composable RowScope.() -> Unit = { Text(text = "检测 NapCat") }
val `lambda$-2025666220`: @Composable RowScope.() -> Unit = { Text(text = "打开控制台") }
val `lambda$63855271`: @Composable RowScope.() -> Unit = { Text(text = "一键填入本机 NapCat 地址并保存") }
/**
 * These labels pass 12.sp, while the labels above keep Text's default font size.
 */
val `lambda$-768104286`: @Composable RowScope.() -> Unit = { Text(text = "刷新", fontSize = 12.sp) }
val `lambda$-703223733`: @Composable RowScope.() -> Unit = { Text(text = "复制", fontSize = 12.sp) }
/**
 * Same label as its two neighbours but a separate instance; editing one leaves the other two
 * unchanged.
 */
val `lambda$56910506`: @Composable RowScope.() -> Unit = { Text(text = "复制", fontSize = 12.sp) }
val `lambda$817044745`: @Composable RowScope.() -> Unit = { Text(text = "复制", fontSize = 12.sp) }
val `lambda$1577178984`: @Composable RowScope.() -> Unit = { Text(text = "开控制台", fontSize = 12.sp) }
/**
 * The leading space is part of the rendered label text.
 */
val `lambda$45365265`: @Composable RowScope.() -> Unit = { Text(text = " NapCat 扫码", fontSize = 12.sp) }
}
