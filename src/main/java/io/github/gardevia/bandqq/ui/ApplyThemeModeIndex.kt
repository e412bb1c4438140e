/*
 * Saves the index, plus 3 when mode.isMonet() is true; for example, index 1 becomes 4.
 */
package io.github.gardevia.bandqq.ui

import io.github.gardevia.bandqq.config.ConfigManager

internal suspend fun applyThemeModeIndex(configManager: ConfigManager, index: Int, mode: ThemeMode) {
    configManager.setThemeMode(index + if (mode.isMonet()) 3 else 0)
}
