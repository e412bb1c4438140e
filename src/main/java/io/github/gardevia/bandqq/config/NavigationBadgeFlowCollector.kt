/*
 * Emits the ENABLE_NAV_BADGE flag for each Preferences snapshot, substituting true when the key is
 * unset, so a missing setting reads as enabled.
 */
package io.github.gardevia.bandqq.config

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class NavigationBadgeFlowCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) =
        collector.emit(value[ConfigManager.Keys.ENABLE_NAV_BADGE] ?: true)
}
