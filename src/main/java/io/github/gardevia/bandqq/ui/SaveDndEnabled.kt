/*
 * Persists the do-not-disturb on/off switch by passing it to ConfigManager.
 */
package io.github.gardevia.bandqq.ui

import io.github.gardevia.bandqq.config.ConfigManager

/** 免打扰开关切换。 */
suspend fun saveDndEnabled(configManager: ConfigManager, on: Boolean) {
    configManager.setDndEnabled(on)
}
