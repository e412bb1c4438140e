/*
 * Keeps the base mode, value mod 3, and adds 3 when on; value 4 with on false saves 1.
 */
package io.github.gardevia.bandqq.ui

import io.github.gardevia.bandqq.config.ConfigManager

internal suspend fun applyThemeModeValue(configManager: ConfigManager, mode: ThemeMode, on: Boolean) {
    configManager.setThemeMode((mode.value % 3) + if (on) 3 else 0)
}
