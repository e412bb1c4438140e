package io.github.gardevia.bandqq.config

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NavigationBadgeFlow(private val source: Flow<Preferences>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each Preferences snapshot goes through NavigationBadgeFlowCollector, which wraps the
        // downstream collector.
        source.collect(NavigationBadgeFlowCollector(collector))
    }
}
