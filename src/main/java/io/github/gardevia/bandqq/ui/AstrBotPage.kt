/*
 * Shows the controls for the embedded engine. One button runs install-then-start in a coroutine, a
 * card mirrors EngineManager's status text, and a second button saves the local endpoint through a
 * new ConfigManager. The status comes from a process-wide StateFlow, so the card keeps showing
 * updates however the engine was started.
 */
package io.github.gardevia.bandqq.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.github.gardevia.bandqq.astrbot.engine.EngineManager
import io.github.gardevia.bandqq.config.ConfigManager
import kotlinx.coroutines.launch
import top.yukonga.miuix.kmp.basic.Button
import top.yukonga.miuix.kmp.basic.ButtonDefaults
import top.yukonga.miuix.kmp.basic.Card
import top.yukonga.miuix.kmp.basic.SmallTitle
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.theme.MiuixTheme

/** AstrBot 标签页：安装并启动内嵌引擎（下方卡片显示状态），一键填入本机 NapCat 地址。 */
@Composable
fun AstrBotTab() {
    val ctx = LocalContext.current
    // The scope is tied to this composition, so leaving the tab cancels any click job that has not
    // finished.
    val scope = rememberCoroutineScope()
    // Recomposes the card on each state change, for example from 已安装 to 运行中 to 已退出 with the exit
    // code.
    val state by EngineManager.state.collectAsState()

    PageColumn {
        SmallTitle("AstrBot 引擎")
        Button(
            onClick = { scope.launch { installAndStartEngine(ctx) } },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColorsPrimary(),
        ) {
            Text("安装并启动引擎")
        }
        Card(Modifier.fillMaxWidth()) {
            Text(
                text = state,
                modifier = Modifier.padding(12.dp),
                color = MiuixTheme.colorScheme.onSurface,
                fontSize = 13.sp,
            )
        }
        // Building a fresh ConfigManager on each click is cheap, because the companion reuses one
        // DataStore per file.
        Button(
            onClick = { scope.launch { saveLocalEndpoint(ConfigManager(ctx), ctx) } },
            modifier = Modifier.fillMaxWidth(),
            content = ComposableSingletonsAstrBotScreenKt.fillLocalNapCatLabel,
        )
    }
}
