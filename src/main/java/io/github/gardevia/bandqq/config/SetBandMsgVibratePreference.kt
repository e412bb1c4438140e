/*
 * Sets only the band-message vibration flag, leaving every other stored preference untouched.
 */
package io.github.gardevia.bandqq.config

import androidx.datastore.preferences.core.MutablePreferences
import io.github.gardevia.bandqq.config.ConfigManager.Keys

internal fun MutablePreferences.setBandMsgVibratePreference(enabled: Boolean) {
    set(Keys.BAND_MSG_VIBRATE, enabled)
}
