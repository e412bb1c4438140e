/*
 * Exposes motion stagger as a cold Flow: each collect subscribes to the source afresh and maps
 * every Preferences snapshot to one Int.
 */
package io.github.gardevia.bandqq.config

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MotionStaggerFlow(private val source: Flow<Preferences>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(MotionStaggerFlowCollector(collector))
    }
}
