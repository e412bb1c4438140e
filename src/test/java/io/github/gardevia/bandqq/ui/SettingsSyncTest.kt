/*
 * Tests the settings and home pages against a local MockWebServer and a SyncService created
 * through Robolectric. It covers the connection-test toast, home status lines that follow both the
 * OneBot socket and BandLink.connected, a band option saved and pushed as a frame, the stored
 * WebUI URL opened as an intent, and quick replies pushed to the band. Each test destroys the
 * service it built in finally, because its sockets and BandLink's state outlive the test.
 */
package io.github.gardevia.bandqq.ui

import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import io.github.gardevia.bandqq.MainActivity
import io.github.gardevia.bandqq.band.BandLink
import io.github.gardevia.bandqq.config.ConfigHolder
import io.github.gardevia.bandqq.config.ConfigManager
import io.github.gardevia.bandqq.config.EndpointConfig
import io.github.gardevia.bandqq.sync.SyncService
import kotlinx.coroutines.runBlocking
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress

/** The pages that reach the OneBot server and the band. */
@RunWith(AndroidJUnit4::class)
class SettingsSyncTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    /** The server's side of a socket, answering the client's close. */
    private val answersClose = object : WebSocketListener() {
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(code, null)
        }
    }

    private fun type(label: String, text: String) = compose.onNodeWithContentDescription(label).performTextReplacement(text)

    @Test
    fun testConnectionToastsBothSidesUp() = MockWebServer().use { server ->
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.headers["Upgrade"] == "websocket") {
                    MockResponse.Builder().webSocketUpgrade(answersClose).build()
                } else {
                    MockResponse.Builder().body("""{"status":"ok","retcode":0}""").build()
                }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        compose.openTab("设置")
        type("WS 地址", server.url("/").toString().replaceFirst("http", "ws"))
        type("HTTP 地址", server.url("/").toString())
        compose.onNodeWithText("测试连接").tap()
        // The success toast stands for both sides, so it shows that the WebSocket upgrade and the
        // HTTP answer were both accepted.
        compose.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            ShadowToast.getTextOfLatestToast() == "SnowLuma 连接正常"
        }
    }

    @Test
    fun homeFollowsTheOneBotSocketAndTheBand() = MockWebServer().use { server ->
        server.enqueue(MockResponse.Builder().webSocketUpgrade(answersClose).build())
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        // The page starts disconnected because no service is running yet.
        compose.onNodeWithText("OneBot：未连接").assertExists()
        val ws = server.url("/").toString().replaceFirst("http", "ws")
        // The endpoint is saved before the service is built, so the service dials this server.
        runBlocking { ConfigManager(compose.activity).save(ConfigHolder.config.copy(endpoint = EndpointConfig(wsUrl = ws))) }
        val service = Robolectric.buildService(SyncService::class.java).create()
        try {
            compose.waitUntil(5_000) { compose.onAllNodesWithText("OneBot：已连接").fetchSemanticsNodes().isNotEmpty() }
            // BandLink.connected is set by hand, and the home line must follow it both ways.
            BandLink.connected = true
            compose.waitUntil(5_000) { compose.onAllNodesWithText("手环：已连接").fetchSemanticsNodes().isNotEmpty() }
            BandLink.connected = false
            compose.waitUntil(5_000) { compose.onAllNodesWithText("手环：未连接").fetchSemanticsNodes().isNotEmpty() }
        } finally {
            // Reset again in finally, because a failed wait would otherwise leave the band marked
            // connected for later tests.
            BandLink.connected = false
            service.destroy()
        }
    }

    @Test
    fun bandOptionSavesThenPushesAndWebUiOpensStoredUrl() {
        val service = Robolectric.buildService(SyncService::class.java).create()
        try {
            compose.openTab("设置")
            // The tap turns emoji_native off. The frame in BandLink.sent shows the change was
            // pushed, and the config shows it was saved.
            compose.onNodeWithText("表情原生显示").tap()
            compose.waitUntil(5_000) { BandLink.sent.any { "\"emoji_native\":false" in it } }
            assertFalse(ConfigHolder.config.emojiNative)
        } finally {
            service.destroy()
        }
        type("WebUI 地址", "http://127.0.0.1:6099/webui")
        compose.onNodeWithText("保存").tap()
        // Any non-empty URL means the save landed; the exact value is checked on the intent.
        compose.waitUntil(5_000) { ConfigHolder.config.webuiUrl.isNotEmpty() }
        compose.onNodeWithText("打开 WebUI", substring = true).tap()
        // nextStartedActivity returns the intent the page launched, whose data is the stored URL.
        val intent = shadowOf(compose.activity).nextStartedActivity
        assertEquals("http://127.0.0.1:6099/webui", intent.dataString)
    }

    @Test
    fun saveAndSyncPushesBothRepliesToTheBand() {
        val service = Robolectric.buildService(SyncService::class.java).create()
        try {
            // Cleared after the service is created, so only frames sent after this point are
            // searched.
            BandLink.sent.clear()
            compose.openTab("设置")
            type("快捷回复（一行一条）", "好的\n稍后回复")
            compose.onNodeWithText("保存并同步到手环", substring = true).tap()
            compose.waitUntil(5_000) { BandLink.sent.any { "quick_replies" in it } }
            // The last matching frame is the newest push, and both replies must appear in it as
            // quoted JSON strings.
            val frame = BandLink.sent.last { "quick_replies" in it }
            check("\"好的\"" in frame && "\"稍后回复\"" in frame) { frame }
        } finally {
            service.destroy()
        }
    }
}
