/*
 * Sets the emoji-native key in a preferences edit to the captured flag, replacing any earlier
 * value.
 */
package io.github.gardevia.bandqq.config

import androidx.datastore.preferences.core.MutablePreferences

internal class ApplyBandSettingsEmojiNative(
    private val emojiNative: Boolean,
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[ConfigManager.Keys.EMOJI_NATIVE] = emojiNative
    }
}
