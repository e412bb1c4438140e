/*
 * Adapts a boolean collector so it can take whole preferences snapshots, passing on only
 * ENABLE_BLUR, or true when unset.
 */
package io.github.gardevia.bandqq.config

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class EnableBlurCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[ConfigManager.Keys.ENABLE_BLUR] ?: true)
    }
}
