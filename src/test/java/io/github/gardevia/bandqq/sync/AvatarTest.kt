/*
 * Checks the initial that AvatarCircle shows and the helpers behind it. hueOf must map any id into
 * 0..360, even one with a negative hashCode, and give the same hue every time. avatarChar takes
 * the first character of the name and falls back to the trimmed id.
 */
package io.github.gardevia.bandqq.sync

import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.unit.dp
import androidx.test.ext.junit.runners.AndroidJUnit4
import io.github.gardevia.bandqq.MainActivity
import io.github.gardevia.bandqq.ui.component.AvatarCircle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AvatarTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun avatarShowsTheNamesFirstLetter() {
        compose.runOnUiThread { compose.activity.setContent { AvatarCircle(name = "Alice", id = "10001", size = 40.dp) } }
        compose.onNodeWithText("A").assertExists()
    }

    @Test
    fun hueStaysInRangeForNegativeHash() {
        val id = "1234567890"
        // Guards the premise: this id's hashCode is negative, and Kotlin's % would keep that sign.
        assertTrue(id.hashCode() < 0)
        val hue = MessageStore.Display.hueOf(id)
        assertTrue(hue in 0..360)
        assertEquals(hue, MessageStore.Display.hueOf(id))
    }

    @Test
    fun blankNameFallsBackToId() {
        // The id's leading space is dropped too, so the result is 1 and not a space.
        assertEquals("1", MessageStore.Display.avatarChar("  ", " 10001"))
    }

    @Test
    fun emojiNameKeptWhole() {
        // The emoji is a surrogate pair, so taking a single char would split it.
        assertEquals("😀", MessageStore.Display.avatarChar("😀Tom", "10001"))
    }
}
