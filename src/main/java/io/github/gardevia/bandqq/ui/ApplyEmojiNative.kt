/*
 * Stores the native emoji flag, then triggers SyncService.pushSettingsNow only when that hook is
 * non-null.
 */
package io.github.gardevia.bandqq.ui

import io.github.gardevia.bandqq.config.ConfigManager
import io.github.gardevia.bandqq.sync.SyncService

suspend fun applyEmojiNative(configManager: ConfigManager, on: Boolean) {
    configManager.setEmojiNative(on)
    SyncService.pushSettingsNow?.invoke()
}
