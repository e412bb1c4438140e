/*
 * Turns a Preferences flow into an Int flow by collecting the source through an
 * ObserveAutoLaunchScopeCollector that wraps the downstream collector.
 */
package io.github.gardevia.bandqq.config

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AutoLaunchScopeMapFlow(private val flow: Flow<Preferences>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        flow.collect(ObserveAutoLaunchScopeCollector(collector))
    }
}
