/*
 * Background service that keeps one WebSocket open to the OneBot endpoint and relays state and
 * settings between the phone and the band. A connection change on either side updates SyncState,
 * notifies OneBotStateBus and sends the band a full state frame. While the service runs, its
 * companion exposes suspend hooks so other screens can push quick replies or settings, or switch
 * endpoints, without binding to it. Frames from the band are handled on the IO scope, and only
 * settings frames are stored through ConfigManager.
 */
package io.github.gardevia.bandqq.sync

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.github.gardevia.bandqq.band.BandLink
import io.github.gardevia.bandqq.config.ConfigManager
import io.github.gardevia.bandqq.config.EndpointConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * 同步服务：保持到 OneBot 协议端的 WebSocket 与到手环的链路，
 * 任一端状态变化时把 SyncStatePush.buildFrame() 推给手环。
 */
class SyncService : Service() {
    companion object {
        /** Set while the service runs, null otherwise. */
        @Volatile var pushQuickRepliesNow: (suspend () -> Unit)? = null
        @Volatile var pushSettingsNow: (suspend () -> Unit)? = null
        @Volatile var reconnectEndpointNow: (suspend (EndpointConfig) -> Unit)? = null
    }

    /**
     * SupervisorJob means a failing child coroutine does not cancel its sibling jobs.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val client = OkHttpClient()
    /**
     * Built on first use, once the service has a context.
     */
    private val configManager by lazy { ConfigManager(this) }
    /**
     * Read and written only while holding this object's monitor, in connect and onOneBotState.
     */
    private var socket: WebSocket? = null

    private val oneBotListener = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) = onOneBotState(webSocket, true)
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            // Answering the peer's close lets OkHttp finish the close handshake and call onClosed,
            // which reports the disconnect.
            webSocket.close(code, null)
        }
        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = onOneBotState(webSocket, false)
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) =
            onOneBotState(webSocket, false)
    }

    override fun onCreate() {
        super.onCreate()
        pushQuickRepliesNow = { pushQuickReplies() }
        pushSettingsNow = { pushSettings() }
        reconnectEndpointNow = { ep -> connect(ep) }
        // Seeded from BandLink's current value so SyncState is right before any change callback
        // arrives.
        SyncState.bandConnected = BandLink.connected
        BandLink.onConnectedChanged = { connected ->
            SyncState.bandConnected = connected
            // 主页在总线每次通知时重读两侧状态，手环变化也通知它。
            OneBotStateBus.post(if (SyncState.oneBotConnected) "connected" else "disconnected")
            BandLink.send(SyncStatePush.buildFrame())
        }
        // Frames are handled away from the BandLink callback, on the IO scope.
        BandLink.onFrame = { frame -> scope.launch { onBandFrame(frame) } }
        // Reads the stored endpoint from DataStore, then opens the socket.
        scope.launch { connect(configManager.load().endpoint) }
    }

    /**
     * START_STICKY asks the system to recreate the service after killing it, and onCreate then
     * reconnects.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        pushQuickRepliesNow = null
        pushSettingsNow = null
        reconnectEndpointNow = null
        BandLink.onConnectedChanged = null
        BandLink.onFrame = null
        // Closes the socket; a connected state turns disconnected.
        connect(EndpointConfig())
        scope.cancel()
        super.onDestroy()
    }

    /** Closes the current socket and opens one to [ep]; an empty wsUrl leaves it closed. */
    @Synchronized
    private fun connect(ep: EndpointConfig) {
        // Closing first keeps at most one socket. The disconnect is posted only if the old socket
        // had connected, which avoids a duplicate notice.
        socket?.let {
            it.close(1000, null)
            socket = null
            if (SyncState.oneBotConnected) setOneBotConnected(false)
        }
        if (ep.wsUrl.isEmpty()) return
        val request = Request.Builder()
            .url(ep.wsUrl)
            .apply { if (ep.wsToken.isNotBlank()) header("Authorization", "Bearer ${ep.wsToken}") }
            .build()
        // The socket is assigned while the monitor is held, so a callback for the new socket waits
        // in onOneBotState until socket refers to it.
        socket = client.newWebSocket(request, oneBotListener)
    }

    /** Events of a socket already replaced by [connect] are ignored. */
    private fun onOneBotState(webSocket: WebSocket, connected: Boolean) {
        synchronized(this) {
            // Identity check: after a reconnect, a late onClosed from the old socket would
            // otherwise mark the new one as disconnected.
            if (webSocket === socket) setOneBotConnected(connected)
        }
    }

    private fun setOneBotConnected(connected: Boolean) {
        SyncState.oneBotConnected = connected
        OneBotStateBus.post(if (connected) "connected" else "disconnected")
        BandLink.send(SyncStatePush.buildFrame())
    }

    private suspend fun pushQuickReplies() {
        // Reads from DataStore, so the band receives what was just saved.
        val cfg = configManager.load()
        BandLink.send(JsonObject().apply {
            addProperty("type", "quick_replies")
            addProperty("seq", 0)
            add("replies", JsonArray().apply { cfg.quickReplies.forEach { add(it) } })
        }.toString())
    }

    private suspend fun pushSettings() {
        val cfg = configManager.load()
        BandLink.send(JsonObject().apply {
            addProperty("type", "settings")
            addProperty("seq", 0)
            addProperty("emoji_native", cfg.emojiNative)
            addProperty("msg_vibrate", cfg.bandMsgVibrate)
            add("muted_chats", JsonArray().apply { cfg.mutedChats.forEach { add(it) } })
        }.toString())
    }

    /** A "settings" frame from the band is stored; fields it lacks stay as they are. */
    private suspend fun onBandFrame(frame: String) {
        val o = JsonParser.parseString(frame).asJsonObject
        // Frames of any other type, or with no type, are ignored.
        if (o.get("type")?.asString != "settings") return
        configManager.applyBandSettings(
            o.get("emoji_native")?.asBoolean,
            o.get("msg_vibrate")?.asBoolean,
            o.getAsJsonArray("muted_chats")?.map { it.asString }?.toSet(),
        )
    }
}
