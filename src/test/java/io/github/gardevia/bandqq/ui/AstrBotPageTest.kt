/*
 * Drives the engine tab. It saves a remote endpoint, taps install-and-start, and waits for the
 * running label and a start line in engine.log under filesDir. It then checks that a second
 * installIfNeeded keeps a modified start.sh. Last, it taps the fill-local-addresses button and
 * expects only the two URLs to change.
 */
package io.github.gardevia.bandqq.ui

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import io.github.gardevia.bandqq.MainActivity
import io.github.gardevia.bandqq.astrbot.engine.EngineManager
import io.github.gardevia.bandqq.config.ConfigHolder
import io.github.gardevia.bandqq.config.ConfigManager
import io.github.gardevia.bandqq.config.EndpointConfig
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File

@RunWith(AndroidJUnit4::class)
class AstrBotPageTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun installsAndStartsEngineThenFillsLocalAddresses() {
        val app = compose.activity.application
        val remote = EndpointConfig("ws://nas.local:3001", "ws-token", "http://nas.local:3000", "http-token")
        // The remote endpoint gives both tokens values of their own, so the final check can prove
        // they survive the fill.
        runBlocking { ConfigManager(app).save(ConfigHolder.config.copy(endpoint = remote)) }

        compose.openTab("AstrBot")
        compose.onNodeWithText("安装并启动引擎").tap()
        val log = File(app.filesDir, "astrbot/engine.log")
        // The card below the button shows the running state; the stand-in's line lands in the log.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("运行中").fetchSemanticsNodes().isNotEmpty() }
        compose.waitUntil(10_000) { log.exists() && log.readText().contains("engine stand-in started") }

        // Already installed: a second install keeps the installed copy as it is.
        val script = File(app.filesDir, "astrbot/start.sh")
        // The appended marker shows whether installIfNeeded rewrote the script.
        script.appendText("# kept\n")
        // installIfNeeded returns true even when nothing is reinstalled.
        assertTrue(runBlocking { EngineManager.installIfNeeded(app) })
        assertTrue(script.readText().endsWith("# kept\n"))

        compose.onNodeWithText("一键填入本机 NapCat 地址并保存").tap()
        compose.waitUntil(5_000) { ConfigHolder.config.endpoint.wsUrl == "ws://127.0.0.1:3001" }
        // Only the URLs become local; both tokens stay as the remote config had them.
        assertEquals(remote.copy(wsUrl = "ws://127.0.0.1:3001", httpUrl = "http://127.0.0.1:3000"), ConfigHolder.config.endpoint)
    }
}
