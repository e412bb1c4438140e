/*
 * Stores the trimmed do-not-disturb start and end times through ConfigManager.
 */
package io.github.gardevia.bandqq.ui

import androidx.compose.runtime.MutableState
import io.github.gardevia.bandqq.config.ConfigManager

/** 免打扰时间段保存。 */
suspend fun saveDndWindow(
    configManager: ConfigManager,
    dndStart: MutableState<String>,
    dndEnd: MutableState<String>,
) {
    // Start is written before end, and neither value is format-checked here.
    configManager.setDndStart(dndStart.value.trim())
    configManager.setDndEnd(dndEnd.value.trim())
}
