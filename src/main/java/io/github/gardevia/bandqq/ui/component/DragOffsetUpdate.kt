package io.github.gardevia.bandqq.ui.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.Offset

// Moves the offset immediately by the horizontal drag distance.
private suspend fun dragOffsetUpdate(
    offsetAnimation: Animatable<Float, AnimationVector1D>,
    dragAmount: Offset
) { offsetAnimation.snapTo(offsetAnimation.value + dragAmount.x) }
