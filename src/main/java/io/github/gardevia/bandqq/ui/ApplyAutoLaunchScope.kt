/*
 * Forwards the scope mode integer unchanged to ConfigManager, with no validation here.
 */
package io.github.gardevia.bandqq.ui

import io.github.gardevia.bandqq.config.ConfigManager

suspend fun applyAutoLaunchScope(configManager: ConfigManager, mode: Int) {
    configManager.setAutoLaunchScope(mode)
}
