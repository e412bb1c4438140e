package io.github.gardevia.bandqq.ui.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

// Springs the drag offset back to zero.
private suspend fun springOffsetToZeroSecond(
    offsetAnimation: Animatable<Float, AnimationVector1D>
) { offsetAnimation.animateTo(0f, spring(1f, 300f, 0.5f)) }
