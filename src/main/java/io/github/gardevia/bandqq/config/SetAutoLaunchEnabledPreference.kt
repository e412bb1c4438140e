/*
 * Records whether auto-launch is on under its key, overwriting the previously saved flag.
 */
package io.github.gardevia.bandqq.config

import androidx.datastore.preferences.core.MutablePreferences
import io.github.gardevia.bandqq.config.ConfigManager.Keys

internal fun MutablePreferences.setAutoLaunchEnabledPreference(enabled: Boolean) {
    set(Keys.AUTO_LAUNCH_ENABLED, enabled)
}
