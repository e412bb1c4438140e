/*
 * Emits the DND_END string from each preferences snapshot, or "07:00" when that key is unset.
 */
package io.github.gardevia.bandqq.config

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DndEndFlow(private val source: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Each collect call starts its own collection of the source, and nothing is cached between
        // collectors.
        source.collect { prefs ->
            collector.emit(prefs[ConfigManager.Keys.DND_END] ?: "07:00")
        }
    } }
