/*
 * Emits the stored motion speed for each Preferences snapshot, substituting 1.0f when the key is
 * absent, even if the value is unchanged.
 */
package io.github.gardevia.bandqq.config

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class MotionSpeedFlowCollector(private val collector: FlowCollector<Float>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) =
        collector.emit(value[ConfigManager.Keys.MOTION_SPEED] ?: 1.0f)
}
