/*
 * Exposes the nav glass setting as a cold Flow: each collect subscribes to the source afresh and
 * maps every snapshot to one Boolean.
 */
package io.github.gardevia.bandqq.config

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NavGlassFlow(private val source: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(NavGlassFlowCollector(collector))
    }
}
