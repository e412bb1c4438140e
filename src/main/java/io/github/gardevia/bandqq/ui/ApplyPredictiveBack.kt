/*
 * Saves the predictive back toggle; runCatching catches and drops anything the setter throws.
 */
package io.github.gardevia.bandqq.ui

import io.github.gardevia.bandqq.config.ConfigManager

internal suspend fun applyPredictiveBack(configManager: ConfigManager, on: Boolean) {
    runCatching { configManager.setPredictiveBack(on) }
}
