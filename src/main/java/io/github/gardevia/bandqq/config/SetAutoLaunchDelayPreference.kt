/*
 * Stores the auto-launch delay in seconds under its key, replacing any previous value.
 */
package io.github.gardevia.bandqq.config

import androidx.datastore.preferences.core.MutablePreferences
import io.github.gardevia.bandqq.config.ConfigManager.Keys

internal fun MutablePreferences.setAutoLaunchDelayPreference(sec: Int) {
    set(Keys.AUTO_LAUNCH_DELAY, sec)
}
