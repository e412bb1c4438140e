/*
 * Defines the theme mode type and the composition locals for theme, blur and motion that the UI
 * reads, with their defaults.
 */
package io.github.gardevia.bandqq.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/** 主题模式：0 跟随系统 / 1 浅色 / 2 深色；+3 为同样的模式并开启 Monet。 */
@JvmInline
value class ThemeMode(val value: Int) {
    /**
     * Values 3 to 5 are modes 0 to 2 with Monet on.
     */
    fun isMonet(): Boolean = value >= 3
}

val LocalThemeMode: ProvidableCompositionLocal<ThemeMode> = staticCompositionLocalOf { ThemeMode(0) }

val LocalEnableBlur: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf { true }

/** 动画速度倍率（1 为原速）。 */
val LocalMotionSpeed: ProvidableCompositionLocal<Float> = staticCompositionLocalOf { 1f }

/** 列表逐项出现的间隔（毫秒）。 */
val LocalMotionStagger: ProvidableCompositionLocal<Int> = staticCompositionLocalOf { 100 }

/** 按保存的主题模式判断深色；跟随系统时读系统设置。 */
@Composable
fun isInDarkTheme(): Boolean =
    when (LocalThemeMode.current.value % 3) {
        // The remainder drops the Monet offset: value 4 gives 1, light, and value 5 gives 2, dark.
        1 -> false
        2 -> true
        else -> isSystemInDarkTheme()
    }
