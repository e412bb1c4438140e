/*
 * Emits the stored motion stagger for each Preferences snapshot, substituting 100 when the key is
 * absent, even if the value is unchanged.
 */
package io.github.gardevia.bandqq.config

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class MotionStaggerFlowCollector(private val collector: FlowCollector<Int>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) =
        collector.emit(value[ConfigManager.Keys.MOTION_STAGGER] ?: 100)
}
