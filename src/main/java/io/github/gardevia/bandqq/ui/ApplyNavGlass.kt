/*
 * Suspending helper that saves the navigation glass toggle through ConfigManager.
 */
package io.github.gardevia.bandqq.ui

import io.github.gardevia.bandqq.config.ConfigManager

internal suspend fun applyNavGlass(configManager: ConfigManager, on: Boolean) {
    configManager.setNavGlass(on)
}
