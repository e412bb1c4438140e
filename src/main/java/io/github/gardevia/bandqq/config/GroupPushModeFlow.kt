/*
 * Reads the group push mode from each stored preferences snapshot and emits it as an Int flow.
 */
package io.github.gardevia.bandqq.config

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GroupPushModeFlow(private val flow: Flow<Preferences>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // Each collector starts its own upstream collection, and a missing key emits 0.
        flow.collect { preference ->
            collector.emit(preference[ConfigManager.Keys.GROUP_PUSH_MODE] ?: 0)
        }
    }
}
