/*
 * Makes the auto-launch delay a flow: each collect runs the preferences flow through a new mapping
 * collector, so each snapshot gives one Int.
 */
package io.github.gardevia.bandqq.config

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveAutoLaunchDelayFlow(
    private val source: Flow<Preferences>,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(ObserveAutoLaunchDelayCollector(collector))
    }
}
