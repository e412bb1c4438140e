/*
 * Forwards the auto-launch vibrate mode integer unchanged to ConfigManager, with no push.
 */
package io.github.gardevia.bandqq.ui

import io.github.gardevia.bandqq.config.ConfigManager

suspend fun applyAutoLaunchVibrate(configManager: ConfigManager, mode: Int) {
    configManager.setAutoLaunchVibrate(mode)
}
