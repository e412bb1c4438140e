/*
 * Makes the auto-launch enabled flag a flow: each collect runs the preferences flow through a new
 * collector, so each snapshot gives one Boolean, even repeats.
 */
package io.github.gardevia.bandqq.config

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveAutoLaunchEnabledFlow(
    private val source: Flow<Preferences>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(ObserveAutoLaunchEnabledCollector(collector))
    }
}
