/*
 * Forwards the group push mode integer unchanged to ConfigManager, without pushing settings.
 */
package io.github.gardevia.bandqq.ui

import io.github.gardevia.bandqq.config.ConfigManager

suspend fun applyGroupPushMode(configManager: ConfigManager, mode: Int) {
    configManager.setGroupPushMode(mode)
}
