/*
 * Runs GameProtocolDetector.testConnection against a local MockWebServer. Its dispatcher answers
 * 401 to any request without the exact bearer header, upgrades WebSocket requests and answers
 * everything else with a successful JSON status body.
 */
package io.github.gardevia.bandqq.onebot

import io.github.gardevia.bandqq.onebot.GameProtocolDetector.ConnectionTestResult
import kotlinx.coroutines.runBlocking
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import java.net.InetAddress

/** mockwebserver as the OneBot server: it takes only "Bearer good". */
class GameProtocolDetectorTest {
    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                request.headers["Authorization"] != "Bearer good" -> MockResponse.Builder().code(401).build()
                request.headers["Upgrade"] == "websocket" ->
                    MockResponse.Builder().webSocketUpgrade(object : WebSocketListener() {
                        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                            // Echoing the close completes the close handshake that the client
                            // starts.
                            webSocket.close(code, null)
                        }
                    }).build()
                else -> MockResponse.Builder().body("""{"status":"ok","retcode":0,"data":{"online":true}}""").build()
            }
        }
        // Port 0 picks a free port, and binding to loopback keeps both URLs below pointing at this
        // server.
        server.start(InetAddress.getByName("127.0.0.1"), 0)
    }

    @After
    fun tearDown() = server.close()

    private val http get() = server.url("/").toString()
    /**
     * Replacing the first http with ws gives the WebSocket URL for the same host and port.
     */
    private val ws get() = http.replaceFirst("http", "ws")

    @Test
    fun bothUp() = runBlocking {
        // The HTTP token has spaces around it and still passes, so the detector must trim it
        // before building the header.
        assertEquals(ConnectionTestResult(true, true), GameProtocolDetector.testConnection(ws, "good", http, " good "))
    }

    @Test
    fun wrongTokenRefused() = runBlocking {
        assertEquals(ConnectionTestResult(false, false), GameProtocolDetector.testConnection(ws, "bad", http, "bad"))
        // Both refused attempts still reached the server: exactly two requests were recorded.
        assertEquals(2, server.requestCount)
    }

    @Test
    fun emptyUrlMakesNoRequest() = runBlocking {
        assertEquals(ConnectionTestResult(false, false), GameProtocolDetector.testConnection("", "good", "", "good"))
        // Empty URLs are turned away before any connection is tried.
        assertEquals(0, server.requestCount)
    }
}
