/*
 * Saves the band message vibrate flag first, then calls SyncService.pushSettingsNow, skipping that
 * push while the hook is null.
 */
package io.github.gardevia.bandqq.ui

import io.github.gardevia.bandqq.config.ConfigManager
import io.github.gardevia.bandqq.sync.SyncService

suspend fun applyBandMsgVibrate(configManager: ConfigManager, on: Boolean) {
    configManager.setBandMsgVibrate(on)
    SyncService.pushSettingsNow?.invoke()
}
