/*
 * Maps each Preferences snapshot to its DND_ENABLED flag and forwards it to the wrapped Boolean
 * collector.
 */
package io.github.gardevia.bandqq.config

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class DndEnabledMapCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An unset key is sent as false.
        collector.emit(value[ConfigManager.Keys.DND_ENABLED] ?: false)
    }
}
