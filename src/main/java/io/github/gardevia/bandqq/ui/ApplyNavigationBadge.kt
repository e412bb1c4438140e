/*
 * Suspending helper that saves the navigation badge toggle through ConfigManager.
 */
package io.github.gardevia.bandqq.ui

import io.github.gardevia.bandqq.config.ConfigManager

internal suspend fun applyNavigationBadge(configManager: ConfigManager, on: Boolean) {
    configManager.setNavigationBadge(on)
}
