/*
 * Builds the top and bottom bar chrome. A page gets a layer backdrop only while blur is on. A bar
 * given that backdrop draws the page behind it blurred, under a 60% surface tint; without one it
 * paints a solid surface. Either way it draws a thin divider on the edge that faces the page.
 */
package io.github.gardevia.bandqq.ui.util

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import top.yukonga.miuix.kmp.blur.LayerBackdrop
import top.yukonga.miuix.kmp.blur.blur
import top.yukonga.miuix.kmp.blur.drawBackdrop
import top.yukonga.miuix.kmp.blur.rememberLayerBackdrop
import top.yukonga.miuix.kmp.theme.MiuixTheme

/** 模糊开启时给页面一个 backdrop（页面用 layerBackdrop 画进去），关闭时为 null。 */
@Composable
fun rememberBlurBackdrop(enabled: Boolean): LayerBackdrop? {
    // 始终 remember，开关切换时不改变组合结构。
    val backdrop = rememberLayerBackdrop()
    // The null returned when blur is off is what makes BlurredBar fall back to the opaque
    // background.
    return if (enabled) backdrop else null
}

/**
 * 顶栏 / 底栏容器：有 [backdrop] 时把其后的页面模糊后垫在下面，否则画不透明的表面色。
 * [isBottom] 说明栏在页面底部，分隔线画在朝向页面的一边。
 */
@Composable
fun BlurredBar(backdrop: LayerBackdrop?, isBottom: Boolean, content: @Composable () -> Unit) {
    val colors = MiuixTheme.colorScheme
    val surface =
        if (backdrop != null) {
            Modifier.drawBackdrop(
                backdrop = backdrop,
                shape = { RectangleShape },
                effects = { blur(24.dp.toPx(), 24.dp.toPx()) },
                onDrawSurface = { drawRect(colors.surface.copy(alpha = 0.6f)) },
            )
        } else {
            Modifier.background(colors.surface)
        }
    Box(
        surface.drawWithContent {
            drawContent()
            // For a bottom bar the divider runs along its top edge at y = 0, and for a top bar
            // along its bottom edge. For example, a top bar 56 px tall draws its line at y = 56.
            val y = if (isBottom) 0f else size.height
            drawLine(colors.onSurfaceSecondary.copy(alpha = 0.15f), Offset(0f, y), Offset(size.width, y), 1.dp.toPx())
        },
    ) {
        content()
    }
}
