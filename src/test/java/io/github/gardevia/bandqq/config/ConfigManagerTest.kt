/*
 * Round-trips AppConfig through ConfigManager on the application context. A full save reads back
 * equal from a fresh manager, keys never written read as AppConfig defaults, and single-field
 * writers change only their own key. Saving also updates the shared ConfigHolder.config, so each
 * test compares that holder as well as what load returns.
 */
package io.github.gardevia.bandqq.config

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ConfigManagerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun savedConfigReadsBackEqual() = runBlocking {
        val cfg = AppConfig(
            endpoint = EndpointConfig("ws://127.0.0.1:3001", "wt", "http://127.0.0.1:3000", "ht"),
            quickReplies = listOf("好的", "稍后回复"),
            webuiUrl = "http://127.0.0.1:6185",
            themeMode = 4,
            keyColor = 0xFF3482FF.toInt(),
            enableBlur = false,
            enableFloatingBottomBar = false,
            navGlass = false,
            enableNavigationBadge = false,
            enablePredictiveBack = false,
            pageScale = 0.9f,
            motionSpeed = 1.5f,
            motionStagger = 60,
            emojiNative = false,
            dndEnabled = true,
            dndStart = "22:30",
            dndEnd = "08:15",
            groupPushMode = 2,
            autoLaunchEnabled = true,
            autoLaunchDelaySec = 5,
            autoLaunchVibrate = 2,
            bandMsgVibrate = false,
            mutedChats = setOf("g1001", "u2002"),
            autoLaunchScope = 0,
        )
        ConfigManager(context).save(cfg)
        assertEquals(cfg, ConfigHolder.config)
        // Resetting the holder first proves that load refills it from storage and not from the
        // earlier save.
        ConfigHolder.config = AppConfig()
        // A second manager on the same file reads what the first stored.
        assertEquals(cfg, ConfigManager(context).load())
        assertEquals(cfg, ConfigHolder.config)
    }

    @Test
    fun unsetKeysReadAsDefaults() = runBlocking {
        val manager = ConfigManager(context)
        assertEquals(AppConfig(), manager.load())
        // The flows report the same defaults as load: scope 1 and badges on when those keys were
        // never written.
        assertEquals(1, manager.autoLaunchScopeFlow.first())
        assertEquals(true, manager.navigationBadgeFlow.first())
        // Empty lists are stored as "" and read back as empty.
        manager.save(AppConfig())
        assertEquals(AppConfig(), manager.load())
    }

    @Test
    fun singleWriteLeavesOtherKeysAlone() = runBlocking {
        val manager = ConfigManager(context)
        val cfg = AppConfig(quickReplies = listOf("a"), mutedChats = setOf("g1"), themeMode = 2)
        manager.save(cfg)
        manager.setDndStart("21:00")
        assertEquals(cfg.copy(dndStart = "21:00"), ConfigHolder.config)
        // Band settings write only what the frame carries.
        manager.applyBandSettings(null, false, emptySet())
        // The null argument changed nothing, while false and the empty set replaced bandMsgVibrate
        // and the earlier muted chat g1. An empty set is therefore a write, not an omission.
        val expected = cfg.copy(dndStart = "21:00", bandMsgVibrate = false, mutedChats = emptySet())
        assertEquals(expected, ConfigHolder.config)
        assertEquals(expected, manager.load())
    }
}
