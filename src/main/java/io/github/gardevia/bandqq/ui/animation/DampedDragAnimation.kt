/*
 * Drives a draggable, spring-settled indicator value together with a press animation that sets its
 * scale. The gesture modifier asks canDrag at touch-down, raises the press state and reports the
 * start. It then forwards horizontal-only drag deltas, and on lift or cancel drops the press state
 * and calls the matching callback. All animations run in the scope passed in.
 */
package io.github.gardevia.bandqq.ui.animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.horizontalDrag
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.util.lerp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A value that follows a horizontal drag and springs to [targetValue]. A press (or drag) raises
 * [pressProgress] to 1 and a release drops it back; [scaleX]/[scaleY] follow it from
 * [initialScale] to [pressedScale]. The callbacks run with this animation as receiver.
 */
class DampedDragAnimation(
    private val animationScope: CoroutineScope,
    initialValue: Float,
    private val valueRange: ClosedFloatingPointRange<Float>,
    private val visibilityThreshold: Float,
    private val initialScale: Float,
    private val pressedScale: Float,
    private val canDrag: DampedDragAnimation.(position: Offset) -> Boolean,
    private val onDragStarted: DampedDragAnimation.(position: Offset) -> Unit,
    private val onDragStopped: DampedDragAnimation.() -> Unit,
    private val onDragCancelled: DampedDragAnimation.() -> Unit,
    private val onDrag: DampedDragAnimation.(change: PointerInputChange, delta: Offset) -> Unit,
) {
    /**
     * The threshold passed in ends this spring and is reused by every springTo call.
     */
    private val valueAnimatable = Animatable(initialValue, visibilityThreshold)
    private val pressAnimatable = Animatable(0f, 0.001f)

    val value: Float get() = valueAnimatable.value

    /** Value units per second. */
    val velocity: Float get() = valueAnimatable.velocity

    var targetValue by mutableFloatStateOf(initialValue)
        private set

    val pressProgress: Float get() = pressAnimatable.value

    /**
     * With scales 1 and 1.2, a press halfway in gives 1.1 on both axes.
     */
    val scaleX: Float get() = lerp(initialScale, pressedScale, pressProgress)

    val scaleY: Float get() = lerp(initialScale, pressedScale, pressProgress)

    /** Sets the target (held in [valueRange]) and springs [value] to it, as a drag step does. */
    fun updateValue(value: Float) = springTo(value, 1f, 1000f)

    /** Springs [value] to a new target with a softer, slightly bouncy spring, as a tap does. */
    fun animateToValue(value: Float) = springTo(value, 0.8f, 380f)

    private fun springTo(value: Float, dampingRatio: Float, stiffness: Float) {
        // With a range of 0 to 3, asking for 4.2 sets the target to 3.
        targetValue = value.coerceIn(valueRange)
        // Copied before launching, so the coroutine animates to this call's target even if another
        // call changes targetValue first; a new animateTo on the same Animatable cancels the one
        // still running.
        val target = targetValue
        animationScope.launch {
            valueAnimatable.animateTo(target, spring(dampingRatio, stiffness, visibilityThreshold))
        }
    }

    private fun press() {
        // A stiff, critically damped spring makes the press show almost at once; release uses
        // stiffness 300 and eases back more slowly.
        animationScope.launch { pressAnimatable.animateTo(1f, spring(1f, 1000f, 0.001f)) }
    }

    private fun release() {
        animationScope.launch { pressAnimatable.animateTo(0f, spring(1f, 300f, 0.001f)) }
    }

    val modifier: Modifier =
        Modifier.pointerInput(Unit) {
            awaitEachGesture {
                val down = awaitFirstDown()
                // Returning ends this gesture with no press and no callbacks; the next touch is
                // checked again.
                if (!canDrag(down.position)) return@awaitEachGesture
                press()
                onDragStarted(down.position)
                // The first down counts as a drag start, so a tap picks the tab under the finger.
                val ended =
                    horizontalDrag(down.id) { change ->
                        onDrag(change, Offset(change.positionChange().x, 0f))
                        // Consumed so that parent scrolling does not also act on the drag.
                        change.consume()
                    }
                release()
                // horizontalDrag returns true when the pointer lifts and false when it is lost or
                // consumed elsewhere, which picks stopped or cancelled.
                if (ended) onDragStopped() else onDragCancelled()
            }
        }
}
