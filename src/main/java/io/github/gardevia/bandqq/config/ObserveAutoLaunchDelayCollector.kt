/*
 * Turns each preferences snapshot into the stored auto-launch delay and passes it on, sending 10
 * when the key is missing.
 */
package io.github.gardevia.bandqq.config

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveAutoLaunchDelayCollector(
    private val downstream: FlowCollector<Int>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[ConfigManager.Keys.AUTO_LAUNCH_DELAY] ?: 10)
    }
}
