/*
 * Saves the color found at the given index; an out-of-range index throws.
 */
package io.github.gardevia.bandqq.ui

import io.github.gardevia.bandqq.config.ConfigManager

internal suspend fun applyKeyColor(configManager: ConfigManager, colorValues: List<Int>, index: Int) {
    configManager.setKeyColor(colorValues[index])
}
