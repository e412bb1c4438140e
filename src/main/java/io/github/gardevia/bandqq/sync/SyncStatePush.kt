/*
 * Snapshots the two connection flags from SyncState and serializes them, with a combined state,
 * into one Gson JSON string.
 */
package io.github.gardevia.bandqq.sync

import com.google.gson.JsonObject

/**
 * 同步服务连接状态推送帧构造。
 * 只有两端都连接时 state 才为 connected；band 与 protocol 分别给出各端的连接状态。
 */
object SyncStatePush {
    fun buildFrame(): String {
        // Reading each volatile flag once keeps state, band and protocol consistent within one
        // frame, even if another thread changes a flag meanwhile.
        val band = SyncState.bandConnected
        val protocol = SyncState.oneBotConnected
        val state = if (band && protocol) "connected" else "disconnected"
        return JsonObject().apply {
            addProperty("type", "connect_state")
            addProperty("seq", 0)
            addProperty("state", state)
            addProperty("band", band)
            addProperty("protocol", protocol)
        }.toString()
    }
}
