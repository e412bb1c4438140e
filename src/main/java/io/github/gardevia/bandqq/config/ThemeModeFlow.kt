/*
 * Reads the theme mode Int out of each Preferences snapshot the source emits and passes it
 * straight downstream.
 */
package io.github.gardevia.bandqq.config

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ThemeModeFlow(private val source: Flow<Preferences>) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) {
        // An absent key gives 0.
        source.collect { preferences ->
            collector.emit(preferences[ConfigManager.Keys.THEME_MODE] ?: 0)
        }
    }
}
