package io.github.gardevia.bandqq.ui.liquid

import androidx.compose.runtime.Composable
import com.kyant.backdrop.backdrops.rememberCombinedBackdrop as backdropCombined
import top.yukonga.miuix.kmp.blur.Backdrop

/** One backdrop that draws [first] and then [second] (the backdrop library's combined backdrop). */
@Composable
fun rememberCombinedBackdrop(first: Backdrop, second: Backdrop): Backdrop = backdropCombined(first, second)
