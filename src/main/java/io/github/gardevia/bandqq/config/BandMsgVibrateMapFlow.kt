/*
 * Exposes the stored BAND_MSG_VIBRATE flag as a Boolean flow.
 */
package io.github.gardevia.bandqq.config

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BandMsgVibrateMapFlow(private val flow: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collection restarts the source flow and emits one value per snapshot, defaulting to
        // true.
        flow.collect(BandMsgVibrateMapCollector(collector))
    }
}
