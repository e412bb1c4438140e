/*
 * Maps each Preferences snapshot to its AUTO_LAUNCH_VIBRATE value and forwards it to the wrapped
 * Int collector.
 */
package io.github.gardevia.bandqq.config

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AutoLaunchVibrateMapCollector(private val collector: FlowCollector<Int>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An unset key is sent as 1, so no snapshot is skipped.
        collector.emit(value[ConfigManager.Keys.AUTO_LAUNCH_VIBRATE] ?: 1)
    }
}
