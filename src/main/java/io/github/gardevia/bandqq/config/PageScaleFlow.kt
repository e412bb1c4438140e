/*
 * Maps every Preferences snapshot from the source flow to the stored page scale, emitting one
 * Float per snapshot.
 */
package io.github.gardevia.bandqq.config

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PageScaleFlow(private val source: Flow<Preferences>) : Flow<Float> {

    override suspend fun collect(collector: FlowCollector<Float>) {
        // An absent key yields 1f.
        source.collect { preferences ->
            collector.emit(preferences[ConfigManager.Keys.PAGE_SCALE] ?: 1f)
        }
    }
}
