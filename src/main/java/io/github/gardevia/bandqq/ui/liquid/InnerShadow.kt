/*
 * Adapts the backdrop library's inner-shadow value to Compose's inner-shadow modifier, turning its
 * dp radius and offset into pixels inside the draw scope.
 */
package io.github.gardevia.bandqq.ui.liquid

import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.draw.innerShadow as composeInnerShadow

/** The backdrop library's inner shadow: radius, offset, color, alpha, blend mode. */
typealias InnerShadow = com.kyant.backdrop.shadow.InnerShadow

/**
 * Draws [shadow] inside [shape]. The lambda is read at draw time, so a shadow that follows an
 * animation redraws without recomposition. Drawn by Compose's inner shadow.
 */
fun Modifier.innerShadow(shape: Shape, shadow: () -> InnerShadow): Modifier =
    composeInnerShadow(shape) {
        val s = shadow()
        // Radius and offset are Dp values and need the scope's density; the offset's x and y are
        // converted one by one.
        radius = s.radius.toPx()
        offset = Offset(s.offset.x.toPx(), s.offset.y.toPx())
        color = s.color
        alpha = s.alpha
        blendMode = s.blendMode
    }
