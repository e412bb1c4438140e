/*
 * Exposes motion speed as a cold Flow: each collect subscribes to the source afresh and maps every
 * Preferences snapshot to one Float.
 */
package io.github.gardevia.bandqq.config

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MotionSpeedFlow(private val source: Flow<Preferences>) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        source.collect(MotionSpeedFlowCollector(collector))
    }
}
