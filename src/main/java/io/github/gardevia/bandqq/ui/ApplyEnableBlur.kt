/*
 * Suspending helper that saves the blur on/off choice through ConfigManager.
 */
package io.github.gardevia.bandqq.ui

import io.github.gardevia.bandqq.config.ConfigManager

internal suspend fun applyEnableBlur(configManager: ConfigManager, on: Boolean) {
    configManager.setEnableBlur(on)
}
