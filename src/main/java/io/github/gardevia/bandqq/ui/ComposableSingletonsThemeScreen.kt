/*
 * Holds ready-made composable lambdas, each drawing one Miuix icon tinted with the theme's
 * onBackground color, so callers can pass a shared lambda instead of building a new one. All but
 * one icon carry a Chinese content description, and all but the back icon add 6 dp of end padding;
 * one lambda is an empty slot filler.
 */
package io.github.gardevia.bandqq.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import top.yukonga.miuix.kmp.basic.Icon
import top.yukonga.miuix.kmp.icon.MiuixIcons
import top.yukonga.miuix.kmp.icon.extended.Back
import top.yukonga.miuix.kmp.icon.extended.CloudFill
import top.yukonga.miuix.kmp.icon.extended.GridView
import top.yukonga.miuix.kmp.icon.extended.HorizontalSplit
import top.yukonga.miuix.kmp.icon.extended.Pin
import top.yukonga.miuix.kmp.icon.extended.Play
import top.yukonga.miuix.kmp.icon.extended.Scan
import top.yukonga.miuix.kmp.icon.extended.Sidebar
import top.yukonga.miuix.kmp.icon.extended.Theme
import top.yukonga.miuix.kmp.icon.extended.Timer
import top.yukonga.miuix.kmp.icon.extended.Tune
import top.yukonga.miuix.kmp.theme.MiuixTheme

/**
 * As an object, each lambda here is created once and keeps the same identity, which lets Compose
 * skip recomposing slots that receive it unchanged.
 */
internal object ComposableSingletonsThemeScreen {
    /**
     * Carries no end padding, unlike every other icon in this object, so it draws flush to its
     * slot.
     */
    val backIcon: @Composable (() -> Unit) = {
        Icon(MiuixIcons.Back, "返回", tint = MiuixTheme.colorScheme.onBackground)
    }

    /**
     * Draws nothing; passing it fills a composable slot with no content.
     */
    val placeholder: @Composable (() -> Unit) = {}

    /**
     * The tint is read from MiuixTheme inside the lambda, so it is resolved at composition time
     * and follows theme changes even though the lambda is shared.
     */
    val monetIcon: @Composable (() -> Unit) = {
        Icon(MiuixIcons.Theme, "启用 Monet 颜色", Modifier.padding(end = 6.dp), tint = MiuixTheme.colorScheme.onBackground)
    }

    val keyColorIcon: @Composable (() -> Unit) = {
        Icon(MiuixIcons.Tune, "关键色", Modifier.padding(end = 6.dp), tint = MiuixTheme.colorScheme.onBackground)
    }

    val blurIcon: @Composable (() -> Unit) = {
        Icon(MiuixIcons.CloudFill, "模糊", Modifier.padding(end = 6.dp), tint = MiuixTheme.colorScheme.onBackground)
    }

    val floatingBarIcon: @Composable (() -> Unit) = {
        Icon(MiuixIcons.HorizontalSplit, "悬浮底栏", Modifier.padding(end = 6.dp), tint = MiuixTheme.colorScheme.onBackground)
    }

    val liquidGlassIcon: @Composable (() -> Unit) = {
        Icon(MiuixIcons.Scan, "液态玻璃", Modifier.padding(end = 6.dp), tint = MiuixTheme.colorScheme.onBackground)
    }

    val navCornerIcon: @Composable (() -> Unit) = {
        Icon(MiuixIcons.Pin, "导航栏角标", Modifier.padding(end = 6.dp), tint = MiuixTheme.colorScheme.onBackground)
    }

    val predictiveBackIcon: @Composable (() -> Unit) = {
        Icon(MiuixIcons.Sidebar, "预测性返回手势", Modifier.padding(end = 6.dp), tint = MiuixTheme.colorScheme.onBackground)
    }

    val scaleIcon: @Composable (() -> Unit) = {
        Icon(MiuixIcons.GridView, "界面缩放", Modifier.padding(end = 6.dp), tint = MiuixTheme.colorScheme.onBackground)
    }

    val animSpeedIcon: @Composable (() -> Unit) = {
        Icon(MiuixIcons.Play, "动画速度", Modifier.padding(end = 6.dp), tint = MiuixTheme.colorScheme.onBackground)
    }

    /**
     * The 6 dp end padding matches the other padded icons, so each leaves the same gap on its end
     * side.
     */
    val animDelayIcon: @Composable (() -> Unit) = {
        Icon(MiuixIcons.Timer, "动画延迟", Modifier.padding(end = 6.dp), tint = MiuixTheme.colorScheme.onBackground)
    }

}
