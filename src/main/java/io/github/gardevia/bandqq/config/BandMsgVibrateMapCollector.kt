/*
 * Maps each Preferences snapshot to its BAND_MSG_VIBRATE flag and forwards it to the wrapped
 * Boolean collector.
 */
package io.github.gardevia.bandqq.config

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class BandMsgVibrateMapCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An unset key is sent as true.
        collector.emit(value[ConfigManager.Keys.BAND_MSG_VIBRATE] ?: true)
    }
}
