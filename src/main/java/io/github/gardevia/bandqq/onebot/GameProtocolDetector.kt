/*
 * Checks whether a OneBot endpoint's WebSocket and HTTP API respond, by opening a throwaway socket
 * and by calling get_status. Both probes share one OkHttp client and one request builder, which
 * adds a Bearer header only when a token is given. Every error or timeout becomes false rather
 * than an exception.
 */
package io.github.gardevia.bandqq.onebot

import com.google.gson.JsonParser
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.concurrent.TimeUnit

/** 探测 OneBot 协议端（SnowLuma / NapCat）的 WebSocket 与 HTTP API 是否可连。 */
object GameProtocolDetector {
    data class ConnectionTestResult(val wsReachable: Boolean, val httpReachable: Boolean)

    private const val TIMEOUT_MS = 5_000L

    /**
     * callTimeout caps each whole HTTP call at five seconds, covering connect, request and reading
     * the body.
     */
    private val client = OkHttpClient.Builder()
        .callTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
        .build()

    suspend fun testConnection(ws: String, wsToken: String, http: String, httpToken: String): ConnectionTestResult =
        testConnectionResult(ws, wsToken, http, httpToken)

    /** true when the WebSocket handshake succeeds within TIMEOUT_MS; the socket is closed right after. */
    suspend fun probeWs(url: String, token: String?): Boolean = try {
        val opened = CompletableDeferred<Boolean>()
        val socket = client.newWebSocket(request(url, token), object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                // complete ignores any later call, so a failure reported after open cannot turn
                // the result back to false.
                opened.complete(true)
                webSocket.close(1000, null)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                opened.complete(false)
            }
        })
        // On timeout withTimeoutOrNull yields null, the elvis turns that into false, and cancel
        // drops the pending handshake.
        withTimeoutOrNull(TIMEOUT_MS) { opened.await() } ?: false.also { socket.cancel() }
    } catch (e: Exception) {
        false
    }

    /** GET `<url>/get_status`: true when it answers with success and status "ok" or retcode 0. */
    suspend fun probeHttp(url: String, token: String?): Boolean = withContext(Dispatchers.IO) {
        try {
            // A base URL with or without one trailing slash gets exactly one slash before
            // get_status.
            client.newCall(request(url.trimEnd('/') + "/get_status", token)).execute().use { resp ->
                if (!resp.isSuccessful) return@use false
                val json = JsonParser.parseString(resp.body.string()).asJsonObject
                // Either marker counts as healthy. A body that is not a JSON object throws, and
                // the catch below returns false.
                json.get("status")?.asString == "ok" || json.get("retcode")?.asInt == 0
            }
        } catch (e: Exception) {
            false
        }
    }

    private fun request(url: String, token: String?): Request = Request.Builder()
        .url(url)
        .apply { if (token != null) header("Authorization", "Bearer $token") }
        .build()
}
