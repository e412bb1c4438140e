/*
 * Saves the auto-launch scope integer under the same key that saveConfigPreferences fills.
 */
package io.github.gardevia.bandqq.config

import androidx.datastore.preferences.core.MutablePreferences
import io.github.gardevia.bandqq.config.ConfigManager.Keys

internal fun MutablePreferences.setAutoLaunchScopePreference(scope: Int) {
    set(Keys.AUTO_LAUNCH_SCOPE, scope)
}
