package io.github.gardevia.bandqq.ui

import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import io.github.gardevia.bandqq.MainActivity
import io.github.gardevia.bandqq.band.BandLink
import io.github.gardevia.bandqq.sync.SyncService
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress

/** The settings page's buttons that reach the OneBot server and the band. */
@RunWith(AndroidJUnit4::class)
class SettingsSyncTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    private fun type(label: String, text: String) = compose.onNodeWithContentDescription(label).performTextReplacement(text)

    @Test
    fun testConnectionToastsBothSidesUp() = MockWebServer().use { server ->
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.headers["Upgrade"] == "websocket") {
                    MockResponse.Builder().webSocketUpgrade(object : WebSocketListener() {
                        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                            webSocket.close(code, null)
                        }
                    }).build()
                } else {
                    MockResponse.Builder().body("""{"status":"ok","retcode":0}""").build()
                }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        compose.openTab("设置")
        type("WS 地址", server.url("/").toString().replaceFirst("http", "ws"))
        type("HTTP 地址", server.url("/").toString())
        compose.onNodeWithText("测试连接").tap()
        compose.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            ShadowToast.getTextOfLatestToast() == "SnowLuma 连接正常"
        }
    }

    @Test
    fun saveAndSyncPushesBothRepliesToTheBand() {
        val service = Robolectric.buildService(SyncService::class.java).create()
        try {
            BandLink.sent.clear()
            compose.openTab("设置")
            type("快捷回复（一行一条）", "好的\n稍后回复")
            compose.onNodeWithText("保存并同步到手环", substring = true).tap()
            compose.waitUntil(5_000) { BandLink.sent.any { "quick_replies" in it } }
            val frame = BandLink.sent.last { "quick_replies" in it }
            check("\"好的\"" in frame && "\"稍后回复\"" in frame) { frame }
        } finally {
            service.destroy()
        }
    }
}
