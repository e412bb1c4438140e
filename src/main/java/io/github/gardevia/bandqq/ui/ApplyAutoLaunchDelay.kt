/*
 * Passes the delay in seconds unchanged to ConfigManager, with no range check here.
 */
package io.github.gardevia.bandqq.ui

import io.github.gardevia.bandqq.config.ConfigManager

suspend fun applyAutoLaunchDelay(configManager: ConfigManager, seconds: Int) {
    configManager.setAutoLaunchDelay(seconds)
}
