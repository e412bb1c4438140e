/*
 * Emits the DND_START string from each preferences snapshot, or "23:00" when that key is unset.
 */
package io.github.gardevia.bandqq.config

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DndStartFlow(private val source: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Emits once per upstream snapshot, even when the stored value has not changed.
        source.collect { prefs ->
            collector.emit(prefs[ConfigManager.Keys.DND_START] ?: "23:00")
        }
    } }
