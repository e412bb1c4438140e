package io.github.gardevia.bandqq.sync

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AvatarTest {
    @Test
    fun hueStaysInRangeForNegativeHash() {
        val id = "1234567890"
        assertTrue(id.hashCode() < 0)
        val hue = MessageStore.Display.hueOf(id)
        assertTrue(hue in 0..360)
        assertEquals(hue, MessageStore.Display.hueOf(id))
    }

    @Test
    fun blankNameFallsBackToId() {
        assertEquals("1", MessageStore.Display.avatarChar("  ", " 10001"))
    }

    @Test
    fun emojiNameKeptWhole() {
        assertEquals("😀", MessageStore.Display.avatarChar("😀Tom", "10001"))
    }
}
