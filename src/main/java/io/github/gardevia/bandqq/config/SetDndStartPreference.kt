/*
 * Stores the do-not-disturb start time string as given, the counterpart of setDndEndPreference.
 */
package io.github.gardevia.bandqq.config

import androidx.datastore.preferences.core.MutablePreferences
import io.github.gardevia.bandqq.config.ConfigManager.Keys

internal fun MutablePreferences.setDndStartPreference(time: String) {
    set(Keys.DND_START, time)
}
