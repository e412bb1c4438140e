/*
 * Turns do-not-disturb on or off by writing one boolean; the start and end times stay.
 */
package io.github.gardevia.bandqq.config

import androidx.datastore.preferences.core.MutablePreferences
import io.github.gardevia.bandqq.config.ConfigManager.Keys

internal fun MutablePreferences.setDndEnabledPreference(enabled: Boolean) {
    set(Keys.DND_ENABLED, enabled)
}
