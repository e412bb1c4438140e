/*
 * Applies a tab selection to the shared index state and the indicator animation.
 */
package io.github.gardevia.bandqq.ui.component

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import io.github.gardevia.bandqq.ui.animation.DampedDragAnimation

/**
 * Selects tab [index]: an index outside 0 until [tabsCount] is ignored, [onSelected] hears only a
 * change, and the indicator animates to the tab either way (a dragged-off tab settles back).
 */
internal fun activateTab(
    tabsCount: Int,
    animation: DampedDragAnimation,
    currentIndex: MutableIntState,
    onSelected: State<(Int) -> Unit>,
    index: Int,
) {
    // With 4 tabs, an index of 4 or -1 returns before anything changes.
    if (index !in 0 until tabsCount) return
    if (currentIndex.intValue != index) {
        currentIndex.intValue = index
        // Read through the State when called, so the newest callback runs.
        onSelected.value(index)
    }
    animation.animateToValue(index.toFloat())
}
