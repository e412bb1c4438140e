/*
 * Reads the floating bottom bar setting from each stored preferences snapshot and emits it as a
 * Boolean flow.
 */
package io.github.gardevia.bandqq.config

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FloatingBottomBarFlow(private val flow: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect { preference ->
            val value = preference[ConfigManager.Keys.ENABLE_FLOATING_BOTTOM_BAR]
            // A missing key emits true, so the setting defaults to on until false is stored.
            collector.emit(value ?: true)
        }
    }
}
