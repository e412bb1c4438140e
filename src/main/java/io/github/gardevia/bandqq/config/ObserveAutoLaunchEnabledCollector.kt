/*
 * Turns each preferences snapshot into the auto-launch enabled flag for the downstream collector,
 * sending false when the key was never set.
 */
package io.github.gardevia.bandqq.config

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveAutoLaunchEnabledCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[ConfigManager.Keys.AUTO_LAUNCH_ENABLED] ?: false)
    }
}
