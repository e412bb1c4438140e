/*
 * Turns a stream of stored preferences into a Boolean flow, and each collect call wraps the
 * downstream collector in an EnableBlurCollector.
 */
package io.github.gardevia.bandqq.config

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EnableBlurFlow(private val flow: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(EnableBlurCollector(collector))
    }
}
