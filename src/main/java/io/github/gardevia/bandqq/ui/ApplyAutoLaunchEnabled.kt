/*
 * Forwards the auto-launch on/off flag to ConfigManager and triggers no settings push.
 */
package io.github.gardevia.bandqq.ui

import io.github.gardevia.bandqq.config.ConfigManager

suspend fun applyAutoLaunchEnabled(configManager: ConfigManager, on: Boolean) {
    configManager.setAutoLaunchEnabled(on)
}
