/*
 * Captures the tab count, animation, index state and callback holder, so callers supply only the
 * chosen index.
 */
package io.github.gardevia.bandqq.ui.component

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import io.github.gardevia.bandqq.ui.animation.DampedDragAnimation

// Forwards a selected tab index to activateTab.
private class ActivateTabSelector3(
    private val tabsCount: Int,
    private val dampedDragAnimation: DampedDragAnimation,
    private val currentIndex: MutableIntState,
    private val onSelectedUpdated: State<(Int) -> Unit>
) : (Int) -> Unit {
    /**
     * The State holder is passed rather than its value, so later updates to the callback remain
     * reachable.
     */
    override fun invoke(index: Int) = activateTab(tabsCount, dampedDragAnimation, currentIndex, onSelectedUpdated, index)
}
