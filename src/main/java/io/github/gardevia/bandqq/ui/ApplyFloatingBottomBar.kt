/*
 * Suspending helper that saves the floating bottom bar toggle through ConfigManager.
 */
package io.github.gardevia.bandqq.ui

import io.github.gardevia.bandqq.config.ConfigManager

internal suspend fun applyFloatingBottomBar(configManager: ConfigManager, on: Boolean) {
    configManager.setFloatingBottomBar(on)
}
