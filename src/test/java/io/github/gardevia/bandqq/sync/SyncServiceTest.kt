/*
 * Starts SyncService through Robolectric with a config saved beforehand, then polls shared
 * objects. BandLink.sent holds the frames sent to the band, and SyncState tracks the OneBot
 * socket. The sent list is cleared before each test and the service is destroyed after it, because
 * both objects outlive a single test.
 */
package io.github.gardevia.bandqq.sync

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import io.github.gardevia.bandqq.band.BandLink
import io.github.gardevia.bandqq.config.AppConfig
import io.github.gardevia.bandqq.config.ConfigManager
import io.github.gardevia.bandqq.config.EndpointConfig
import kotlinx.coroutines.runBlocking
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import okhttp3.WebSocketListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ServiceController
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class SyncServiceTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val configManager = ConfigManager(context)
    /**
     * Nullable so that tearDown skips destroy when a test never started the service.
     */
    private var service: ServiceController<SyncService>? = null

    @Before
    fun setUp() = BandLink.sent.clear()

    @After
    fun tearDown() {
        service?.destroy()
    }

    private fun start(config: AppConfig) {
        // Saved before create, so the endpoint is already stored when the service starts.
        runBlocking { configManager.save(config) }
        service = Robolectric.buildService(SyncService::class.java).create()
    }

    /**
     * Polls cond every 20 ms and throws IllegalStateException after 5 s. A condition that is
     * already true returns at once.
     */
    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    @Test
    fun stateFrameAfterOneBotOpens() = MockWebServer().use { server ->
        server.enqueue(MockResponse.Builder().webSocketUpgrade(object : WebSocketListener() {}).build())
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        val ws = server.url("/").toString().replaceFirst("http", "ws")
        start(AppConfig(endpoint = EndpointConfig(wsUrl = ws, wsToken = "t")))
        // Waits for a frame carrying protocol true, which goes to the band once the OneBot socket
        // opens.
        waitFor { BandLink.sent.any { "\"protocol\":true" in it } }
        assertTrue(SyncState.oneBotConnected)
        // The token from the config reaches the server as a bearer header on the upgrade request.
        assertEquals("Bearer t", server.takeRequest().headers["Authorization"])
    }

    @Test
    fun bandSettingsFrameIsStored() {
        // The frame carries no vibrate field, so the saved false must survive the write.
        start(AppConfig(bandMsgVibrate = false))
        BandLink.deliver("""{"type":"settings","seq":0,"emoji_native":false,"muted_chats":["g1","u2"]}""")
        // Polls storage until the muted chats appear, then checks the other fields from a fresh
        // load.
        waitFor { runBlocking { configManager.load() }.mutedChats == setOf("g1", "u2") }
        val cfg = runBlocking { configManager.load() }
        assertEquals(false, cfg.emojiNative)
        assertEquals(false, cfg.bandMsgVibrate)
    }
}
