/*
 * Saves the auto-launch vibration mode integer, the value saveConfigPreferences takes from
 * autoLaunchVibrate.
 */
package io.github.gardevia.bandqq.config

import androidx.datastore.preferences.core.MutablePreferences
import io.github.gardevia.bandqq.config.ConfigManager.Keys

internal fun MutablePreferences.setAutoLaunchVibratePreference(mode: Int) {
    set(Keys.AUTO_LAUNCH_VIBRATE, mode)
}
