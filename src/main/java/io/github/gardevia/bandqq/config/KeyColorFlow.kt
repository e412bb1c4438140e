/*
 * Reads the key color from each stored preferences snapshot and emits it as an Int flow.
 */
package io.github.gardevia.bandqq.config

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class KeyColorFlow(private val flow: Flow<Preferences>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // A missing key emits 0, so collectors cannot tell an unset key from a stored 0.
        flow.collect { preference ->
            collector.emit(preference[ConfigManager.Keys.KEY_COLOR] ?: 0)
        }
    }
}
