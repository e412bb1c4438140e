/*
 * Builds a new config from the settings form's trimmed text fields and saves it through
 * ConfigManager. It then asks SyncService to push quick replies and reconnect to the new endpoint,
 * and finally shows a toast. Either SyncService hook is skipped if it is null.
 */
package io.github.gardevia.bandqq.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import io.github.gardevia.bandqq.config.ConfigHolder
import io.github.gardevia.bandqq.config.ConfigManager
import io.github.gardevia.bandqq.config.EndpointConfig
import io.github.gardevia.bandqq.sync.SyncService

/**
 * 保存 endpoint、快捷回复与 WebUI 地址，然后让 SyncService push 最新快捷回复并重连。
 */
suspend fun saveAndReconnectSettings(
    configManager: ConfigManager,
    context: Context,
    wsUrl: MutableState<String>,
    wsToken: MutableState<String>,
    httpUrl: MutableState<String>,
    httpToken: MutableState<String>,
    quickReplies: MutableState<String>,
    webuiUrl: MutableState<String>,
) {
    val cfg = ConfigHolder.config
    val newEndpoint = EndpointConfig(
        wsUrl.value.trim(),
        wsToken.value.trim(),
        httpUrl.value.trim(),
        httpToken.value.trim(),
    )
    // Splits the text on newlines and drops lines that are blank after trimming, so "hi\n\n  ok "
    // yields ["hi", "ok"].
    val newReplies = quickReplies.value
        .split("\n").map { it.trim() }.filter { it.isNotEmpty() }
    val newCfg = cfg.copy(
        endpoint = newEndpoint,
        quickReplies = newReplies,
        webuiUrl = webuiUrl.value.trim(),
    )
    // Saving comes first, so if save throws, there is no push, no reconnect and no toast.
    configManager.save(newCfg)
    SyncService.pushQuickRepliesNow?.invoke()
    SyncService.reconnectEndpointNow?.invoke(
        EndpointConfig(
            wsUrl.value.trim(),
            wsToken.value.trim(),
            httpUrl.value.trim(),
            httpToken.value.trim(),
        )
    )
    toast(context, "配置已保存并同步快捷回复")
}
