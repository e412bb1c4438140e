/*
 * Loads the stored settings, starts the sync service, then shows the Compose UI, in that order.
 */
package io.github.gardevia.bandqq

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import io.github.gardevia.bandqq.config.ConfigManager
import io.github.gardevia.bandqq.sync.SyncService
import io.github.gardevia.bandqq.ui.BandQQApp
import kotlinx.coroutines.runBlocking

/** 启动页：先载入已存设置到 ConfigHolder，再启动同步服务并显示主界面。 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Blocks the main thread until DataStore answers, so ConfigHolder holds the stored values
        // before the service and the first frame read it.
        runBlocking { ConfigManager(this@MainActivity).load() }
        startService(Intent(this, SyncService::class.java))
        setContent { BandQQApp() }
    }
}
