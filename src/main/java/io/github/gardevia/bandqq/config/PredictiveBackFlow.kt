/*
 * Turns each Preferences snapshot from the source into the predictive-back flag, with one emission
 * per snapshot, repeats included.
 */
package io.github.gardevia.bandqq.config

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PredictiveBackFlow(private val source: Flow<Preferences>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // A missing key defaults to true.
        source.collect { preferences ->
            collector.emit(preferences[ConfigManager.Keys.ENABLE_PREDICTIVE_BACK] ?: true)
        }
    }
}
