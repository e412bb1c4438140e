/*
 * Draws one full-width card with a fixed notice that engine install, start, stop, logs and direct
 * connect live on the separate AstrBot tab.
 */
package io.github.gardevia.bandqq.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import top.yukonga.miuix.kmp.basic.Card
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.theme.MiuixTheme

@Composable
fun AstrBotSection(
    entered: Boolean,
    onFillLocalAddresses: () -> Unit,
) {
    // Theme colors supply the secondary on-surface color for the text.
    val colors = MiuixTheme.colorScheme

    // entered and the fixed value 6 are passed unchanged to listItemReveal.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .listItemReveal(entered, 6),
    ) {
        Text(
            text = "胖包内嵌引擎版：AstrBot 引擎已独立为底部「AstrBot」标签页，安装/启动/停止/日志/本机 NapCat 探测与一键直连都在该页完成。",
            modifier = Modifier.padding(12.dp),
            color = colors.onSurfaceSecondary,
            fontSize = 12.sp,
        )
    }
}
