/*
 * Emits the EMOJI_NATIVE flag from each preferences snapshot, defaulting to true when the key is
 * missing.
 */
package io.github.gardevia.bandqq.config

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EmojiNativeFlow(private val source: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // A missing key and an explicit true both reach the collector as true.
        source.collect { prefs ->
            collector.emit(prefs[ConfigManager.Keys.EMOJI_NATIVE] ?: true)
        }
    }
}
