/*
 * Shows whether the OneBot side and the band are connected by copying both flags from SyncState
 * into Compose state and re-reading them whenever OneBotStateBus notifies its listener. The
 * listener is registered inside a DisposableEffect keyed on Unit, so it is added once each time
 * the page enters composition rather than on every recomposition.
 */
package io.github.gardevia.bandqq.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.github.gardevia.bandqq.sync.OneBotStateBus
import io.github.gardevia.bandqq.sync.SyncState
import top.yukonga.miuix.kmp.basic.Card
import top.yukonga.miuix.kmp.basic.SmallTitle
import top.yukonga.miuix.kmp.basic.Text

/** 主页：OneBot 与手环的连接状态，显示期间随 [OneBotStateBus] 刷新。 */
@Composable
fun HomePage() {
    // Seeded from SyncState at first composition so the card is right before any bus notification
    // arrives; remember keeps the listener's later writes across recompositions.
    var oneBot by remember { mutableStateOf(SyncState.oneBotConnected) }
    var band by remember { mutableStateOf(SyncState.bandConnected) }
    DisposableEffect(Unit) {
        // 总线每次通知都重读两侧状态。
        val listener: (String) -> Unit = {
            oneBot = SyncState.oneBotConnected
            band = SyncState.bandConnected
        }
        OneBotStateBus.add(listener)
        OnDisposeEffect(listener)
    }
    Column(Modifier.windowInsetsPadding(WindowInsets.statusBars).padding(horizontal = 16.dp)) {
        SmallTitle("连接状态")
        Card(Modifier.fillMaxWidth()) {
            Text("OneBot：" + if (oneBot) "已连接" else "未连接", Modifier.padding(16.dp))
            Text("手环：" + if (band) "已连接" else "未连接", Modifier.padding(16.dp))
        }
    }
}
