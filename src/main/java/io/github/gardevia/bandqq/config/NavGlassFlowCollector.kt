/*
 * Emits the stored nav glass flag for each Preferences snapshot, substituting true when the key is
 * absent, even if the value is unchanged.
 */
package io.github.gardevia.bandqq.config

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class NavGlassFlowCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) =
        collector.emit(value[ConfigManager.Keys.NAV_GLASS] ?: true)
}
