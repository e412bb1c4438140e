/*
 * Draws a pressed-state glow. A gesture modifier records where the pointer is and animates a
 * progress value; a draw modifier paints a radial gradient over the content from that progress and
 * point. The two modifiers share pressPosition and pressAnimatable, so the glow appears only where
 * the draw modifier sits and moves only with presses seen by the gesture modifier.
 */
package io.github.gardevia.bandqq.ui.animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A soft radial light drawn at [position] (given the drawn size and the last press point) while a
 * pointer is down. [modifier] draws it, [gestureModifier] follows the press without consuming it.
 */
class InteractiveHighlight(
    private val animationScope: CoroutineScope,
    private val position: (size: Size, pressPosition: Offset) -> Offset,
) {
    private val pressAnimatable = Animatable(0f, 0.001f)
    /**
     * Compose state, so moving the finger redraws the glow at the new point.
     */
    private var pressPosition by mutableStateOf(Offset.Zero)

    val modifier: Modifier =
        Modifier.drawWithContent {
            drawContent()
            val progress = pressAnimatable.value
            // Nothing extra is drawn once the release animation reaches 0.
            if (progress > 0f) {
                val center = position(size, pressPosition)
                // A 200 by 60 element gets a radius of 60, so the glow fades out over the shorter
                // side.
                val radius = size.minDimension
                drawCircle(
                    brush =
                        Brush.radialGradient(
                            listOf(Color.White.copy(alpha = 0.25f * progress), Color.Transparent),
                            center = center,
                            radius = radius,
                        ),
                    radius = radius,
                    center = center,
                    blendMode = BlendMode.Plus,
                )
            }
        }

    val gestureModifier: Modifier =
        Modifier.pointerInput(Unit) {
            awaitEachGesture {
                // Inner modifiers (the drag) may consume the events; the press is followed anyway.
                pressPosition = awaitFirstDown(requireUnconsumed = false).position
                // Events are never consumed here, so the drag handling still receives them.
                animationScope.launch { pressAnimatable.animateTo(1f, spring(1f, 1000f, 0.001f)) }
                do {
                    val event = awaitPointerEvent()
                    // Follows the first pointer that is still pressed; the loop ends when no
                    // pointer is pressed, and then the glow fades.
                    event.changes.firstOrNull { it.pressed }?.let { pressPosition = it.position }
                } while (event.changes.any { it.pressed })
                animationScope.launch { pressAnimatable.animateTo(0f, spring(1f, 300f, 0.001f)) }
            }
        }
}
