/*
 * Sets the message-vibrate key in a preferences edit to the captured flag, replacing any earlier
 * value.
 */
package io.github.gardevia.bandqq.config

import androidx.datastore.preferences.core.MutablePreferences

internal class ApplyBandSettingsMsgVibrate(
    private val msgVibrate: Boolean,
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[ConfigManager.Keys.BAND_MSG_VIBRATE] = msgVibrate
    }
}
