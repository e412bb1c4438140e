/*
 * Shared helpers open a bottom-bar tab and click through semantics actions. The test edits the
 * settings fields by content description and checks ConfigHolder after each save. The inputs carry
 * spaces and blank lines to show that endpoint, do-not-disturb times and quick replies are
 * trimmed, and blank reply lines dropped, before storing.
 */
package io.github.gardevia.bandqq.ui

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import io.github.gardevia.bandqq.MainActivity
import io.github.gardevia.bandqq.config.ConfigHolder
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Opens a bottom-bar tab by its label. */
internal fun ComposeTestRule.openTab(label: String) {
    // Requiring a click action picks the bar item out of any other node with the same text.
    onNode(hasText(label) and hasClickAction()).tap()
}

/** Clicks through the node's click action (the floating bar may cover it on the small screen). */
internal fun SemanticsNodeInteraction.tap() = performSemanticsAction(SemanticsActions.OnClick)

@RunWith(AndroidJUnit4::class)
class SettingsPageTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    // performTextReplacement replaces the whole field, so earlier contents never mix into the
    // typed text.
    private fun type(label: String, text: String) = compose.onNodeWithContentDescription(label).performTextReplacement(text)

    @Test
    fun savesEndpointRepliesAndDoNotDisturbWindow() {
        compose.openTab("设置")
        type("WS 地址", " ws://nas.local:3001 ")
        type("WS Token", "secret")
        type("快捷回复（一行一条）", "好的\n稍后回复")
        compose.onNodeWithText("保存").tap()
        // The toast is posted to the main looper once the save is done.
        compose.waitUntil(5_000) {
            // Idling the main looper on each poll runs the posted toast, so ShadowToast can see
            // it.
            shadowOf(Looper.getMainLooper()).idle()
            ShadowToast.getTextOfLatestToast() == "配置已保存并同步快捷回复"
        }
        // The spaces typed around the address were trimmed before saving.
        assertEquals("ws://nas.local:3001", ConfigHolder.config.endpoint.wsUrl)
        assertEquals("secret", ConfigHolder.config.endpoint.wsToken)
        assertEquals(listOf("好的", "稍后回复"), ConfigHolder.config.quickReplies)

        type("开始", " 22:30 ")
        type("结束", "06:00 ")
        compose.onNodeWithText("保存勿扰时段", substring = true).tap()
        // Waits on the end time, then checks the start, which the same tap saved with its spaces
        // trimmed.
        compose.waitUntil(5_000) { ConfigHolder.config.dndEnd == "06:00" }
        assertEquals("22:30", ConfigHolder.config.dndStart)

        type("快捷回复（一行一条）", "a\n\n  \nb\n")
        compose.onNodeWithText("保存并同步到手环", substring = true).tap()
        // Empty lines, whitespace-only lines and the trailing newline leave only a and b.
        compose.waitUntil(5_000) { ConfigHolder.config.quickReplies == listOf("a", "b") }
    }
}
