/*
 * Turns each preferences snapshot into the auto-launch scope value for the downstream collector,
 * sending 1 when the key is missing.
 */
package io.github.gardevia.bandqq.config

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveAutoLaunchScopeCollector(
    private val downstream: FlowCollector<Int>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[ConfigManager.Keys.AUTO_LAUNCH_SCOPE] ?: 1)
    }
}
