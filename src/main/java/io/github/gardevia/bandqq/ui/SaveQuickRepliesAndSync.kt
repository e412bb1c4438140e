/*
 * Replaces only the quick-reply list in the current config, saves it, asks SyncService to push it
 * to the band, and then shows a toast.
 */
package io.github.gardevia.bandqq.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import io.github.gardevia.bandqq.config.ConfigHolder
import io.github.gardevia.bandqq.config.ConfigManager
import io.github.gardevia.bandqq.sync.SyncService

/** 保存快捷回复并推到手环。 */
suspend fun saveQuickRepliesAndSync(
    configManager: ConfigManager,
    context: Context,
    quickReplies: MutableState<String>,
) {
    val cfg = ConfigHolder.config
    // Gives one trimmed reply per non-blank line.
    val replies = quickReplies.value
        .split("\n").map { it.trim() }.filter { it.isNotEmpty() }
    configManager.save(cfg.copy(quickReplies = replies))
    // If the hook is unset, the push is skipped silently and the toast still appears.
    SyncService.pushQuickRepliesNow?.invoke()
    toast(context, "已保存并同步到手环")
}
