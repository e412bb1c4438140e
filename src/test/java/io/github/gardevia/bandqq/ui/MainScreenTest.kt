/*
 * Checks bottom-bar navigation in MainActivity, by tapping and by dragging across the bar, and
 * checks that activateTab ignores indexes outside the tab count. Tab items and page titles share
 * their text, so nodes are told apart by whether they are selectable.
 */
package io.github.gardevia.bandqq.ui

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import io.github.gardevia.bandqq.MainActivity
import io.github.gardevia.bandqq.ui.animation.DampedDragAnimation
import io.github.gardevia.bandqq.ui.component.activateTab
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainScreenTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    // A bar item carries the selected state; the page title with the same text does not.
    private fun tab(label: String) = compose.onNode(hasText(label) and isSelectable())

    private fun page(label: String) = compose.onNode(hasText(label) and !isSelectable())

    @Test
    fun tappingAndDraggingTheBarSwitchThePage() {
        tab("联系人").performClick()
        tab("联系人").assertIsSelected()
        page("联系人").assertExists()

        // From the middle of tab 1, 1.3 tabs to the right ends at 2.3: the nearest tab is 2.
        tab("联系人").performTouchInput {
            down(center)
            moveBy(Offset(width * 1.3f, 0f))
            up()
        }
        tab("聊天记录").assertIsSelected()
        page("聊天记录").assertExists()
        // The earlier tab's page title is gone, so the new page replaced the old one rather than
        // stacking on it.
        page("联系人").assertDoesNotExist()
    }

    @Test
    fun anOutOfRangeIndexChangesNothing() {
        // Dispatchers.Unconfined runs launched work at once on the calling thread, so any retarget
        // would already show in targetValue.
        val animation =
            DampedDragAnimation(
                CoroutineScope(Dispatchers.Unconfined), 1f, 0f..4f, 0.001f, 1f, 1.4f,
                { true }, {}, {}, {}, { _, _ -> },
            )
        val current = mutableIntStateOf(1)
        var heard = 0
        val onSelected = mutableStateOf<(Int) -> Unit>({ heard++ })
        // Only the last argument varies: 5 is one past the indexes 0..4, and -1 is below them,
        // matching the animation's 0f..4f range.
        activateTab(5, animation, current, onSelected, 5)
        activateTab(5, animation, current, onSelected, -1)
        // Nothing moved: the current index, the listener count and the animation target all keep
        // their starting values.
        assertEquals(1, current.intValue)
        assertEquals(0, heard)
        assertEquals(1f, animation.targetValue)
    }
}
