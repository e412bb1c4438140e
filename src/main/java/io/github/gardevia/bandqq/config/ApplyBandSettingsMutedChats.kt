/*
 * Saves the muted-chat set as one comma-joined string in a preferences edit, in the set's
 * iteration order.
 */
package io.github.gardevia.bandqq.config

import androidx.datastore.preferences.core.MutablePreferences

internal class ApplyBandSettingsMutedChats(
    private val set: Set<String>,
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[ConfigManager.Keys.MUTED_CHATS] = set.joinToString(",")
    }
}
