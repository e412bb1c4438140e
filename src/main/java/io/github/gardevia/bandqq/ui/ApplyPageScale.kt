/*
 * Saves the slider state's float value as the page scale, read once when called.
 */
package io.github.gardevia.bandqq.ui

import androidx.compose.runtime.MutableFloatState

import io.github.gardevia.bandqq.config.ConfigManager

internal suspend fun applyPageScale(configManager: ConfigManager, sliderValue: MutableFloatState) {
    configManager.setPageScale(sliderValue.floatValue)
}
