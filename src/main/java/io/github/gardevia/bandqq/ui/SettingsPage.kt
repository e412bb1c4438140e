/*
 * Builds the settings tab: a scrolling column of animated cards for endpoints, quick replies,
 * WebUI, do-not-disturb, message and auto-launch options, plus entries into the theme and
 * crash-log sub-pages. SettingsTab holds which page is shown. For a sub-page it installs either a
 * plain back handler or a predictive one that scales and shifts the sub-page while the gesture
 * runs. Text fields keep local edits in remembered state and are written only when a save button's
 * coroutine runs. Switches and number fields read ConfigManager flows and save each change at
 * once.
 */
package io.github.gardevia.bandqq.ui

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.PredictiveBackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import io.github.gardevia.bandqq.config.ConfigHolder
import io.github.gardevia.bandqq.config.ConfigManager
import kotlinx.coroutines.launch
import top.yukonga.miuix.kmp.basic.Button
import top.yukonga.miuix.kmp.basic.ButtonDefaults
import top.yukonga.miuix.kmp.basic.Card
import top.yukonga.miuix.kmp.basic.SmallTitle
import top.yukonga.miuix.kmp.basic.Switch
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.basic.TextField

/**
 * Main is the settings list; the other two stand for the sub-pages that SettingsTab swaps in.
 */
private enum class SettingsSub { Main, Theme, CrashLog }

/** 设置标签页：设置主页，以及主题、崩溃日志两个子页（返回键 / 系统返回回到设置）。 */
@Composable
fun SettingsTab() {
    val ctx = LocalContext.current
    // Keyed on the context, so a new ConfigManager is made only when the context changes.
    val cm = remember(ctx) { ConfigManager(ctx) }
    // Plain remember, so the open sub-page is lost when the tab leaves composition.
    var sub by remember { mutableStateOf(SettingsSub.Main) }
    if (sub == SettingsSub.Main) {
        SettingsPage(cm, onOpen = { sub = it })
    } else {
        // Until the flow emits, the in-memory config value decides which back handler is
        // installed.
        val predictiveBack by cm.predictiveBackFlow.collectAsState(ConfigHolder.config.enablePredictiveBack)
        var backProgress by remember { mutableFloatStateOf(0f) }
        val goBack = { sub = SettingsSub.Main }
        if (predictiveBack) {
            // 子页随手势缩小、右移；手势完成才返回，取消则复位。
            PredictiveBackHandler { events ->
                try {
                    // Each gesture event updates the progress. collect returns only if the gesture
                    // completes, so goBack runs only then; a cancelled gesture throws out of
                    // collect and skips it.
                    events.collect { backProgress = it.progress }
                    goBack()
                } finally {
                    // Resets in both outcomes, so the next sub-page starts unscaled.
                    backProgress = 0f
                }
            }
        } else {
            BackHandler(onBack = goBack)
        }
        Box(
            Modifier
                .fillMaxSize()
                .graphicsLayer {
                    // At progress 0.5 the page is drawn at 95% size and shifted right by a tenth
                    // of its width; at 1 it reaches 90% size and a fifth of its width.
                    scaleX = 1f - backProgress * 0.1f
                    scaleY = 1f - backProgress * 0.1f
                    translationX = backProgress * size.width * 0.2f
                },
        ) {
            // Any sub value other than Main and Theme shows the crash log.
            if (sub == SettingsSub.Theme) ThemePage(onBack = goBack) else CrashLogScreen(onBack = goBack)
        }
    }
}

@Composable
private fun SettingsPage(cm: ConfigManager, onOpen: (SettingsSub) -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // A snapshot of the current config, used only to seed the text fields and the flows' initial
    // values.
    val cfg = ConfigHolder.config
    // These editable copies are remembered without keys, so later config changes don't overwrite
    // what the user is typing; they reach storage only through the save buttons.
    val wsUrl = remember { mutableStateOf(cfg.endpoint.wsUrl) }
    val wsToken = remember { mutableStateOf(cfg.endpoint.wsToken) }
    val httpUrl = remember { mutableStateOf(cfg.endpoint.httpUrl) }
    val httpToken = remember { mutableStateOf(cfg.endpoint.httpToken) }
    // Quick replies are edited as one string, with one reply per line.
    val quickReplies = remember { mutableStateOf(cfg.quickReplies.joinToString("\n")) }
    val webuiUrl = remember { mutableStateOf(cfg.webuiUrl) }
    val dndStart = remember { mutableStateOf(cfg.dndStart) }
    val dndEnd = remember { mutableStateOf(cfg.dndEnd) }
    val dndEnabled by cm.dndEnabledFlow.collectAsState(cfg.dndEnabled)
    val emojiNative by cm.emojiNativeFlow.collectAsState(cfg.emojiNative)
    val bandMsgVibrate by cm.bandMsgVibrateFlow.collectAsState(cfg.bandMsgVibrate)
    val groupPushMode by cm.groupPushModeFlow.collectAsState(cfg.groupPushMode)
    val autoLaunch by cm.autoLaunchEnabledFlow.collectAsState(cfg.autoLaunchEnabled)
    val autoLaunchDelay by cm.autoLaunchDelayFlow.collectAsState(cfg.autoLaunchDelaySec)
    val autoLaunchScope by cm.autoLaunchScopeFlow.collectAsState(cfg.autoLaunchScope)
    val autoLaunchVibrate by cm.autoLaunchVibrateFlow.collectAsState(cfg.autoLaunchVibrate)
    var entered by remember { mutableStateOf(false) }
    // Flipping to true after the first composition starts every card's entrance; each card's index
    // sets its delay.
    LaunchedEffect(Unit) { entered = true }
    val labels = ComposableSingletonsSettingsScreen

    PageColumn {
        SmallTitle("设置")
        SettingsCard(entered, 0) {
            Field("WS 地址", wsUrl)
            Field("WS Token", wsToken)
            Field("HTTP 地址", httpUrl)
            Field("HTTP Token", httpToken)
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                Button(
                    onClick = {
                        scope.launch {
                            // Passes the state holders rather than their values, so the save reads
                            // the field contents at the time it runs.
                            saveAndReconnectSettings(cm, ctx, wsUrl, wsToken, httpUrl, httpToken, quickReplies, webuiUrl)
                        }
                    },
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColorsPrimary(),
                    content = labels.saveLabel,
                )
                Button(
                    onClick = { scope.launch { testConnectionAndToast(ctx, wsUrl, wsToken, httpUrl, httpToken) } },
                    modifier = Modifier.weight(1f),
                    content = labels.testConnectionLabel,
                )
            }
        }
        SettingsCard(entered, 1) {
            Field("快捷回复（一行一条）", quickReplies, singleLine = false)
            Button(
                onClick = { scope.launch { saveQuickRepliesAndSync(cm, ctx, quickReplies) } },
                modifier = Modifier.fillMaxWidth(),
                content = labels.saveAndSyncLabel,
            )
        }
        SettingsCard(entered, 2) {
            Field("WebUI 地址", webuiUrl)
            Button(
                onClick = {
                    val url = ConfigHolder.config.webuiUrl
                    if (url.isNotBlank()) ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                },
                modifier = Modifier.fillMaxWidth(),
                content = labels.openWebUiLabel,
            )
        }
        SettingsCard(entered, 3) {
            // Switches save at once; the DND start and end fields below wait for their save
            // button.
            SettingSwitchRow("勿扰模式", dndEnabled, { scope.launch { saveDndEnabled(cm, it) } })
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                Box(Modifier.weight(1f)) { Field("开始", dndStart) }
                Box(Modifier.weight(1f)) { Field("结束", dndEnd) }
            }
            Button(
                onClick = { scope.launch { saveDndWindow(cm, dndStart, dndEnd) } },
                modifier = Modifier.fillMaxWidth(),
                content = labels.saveDndWindowLabel,
            )
        }
        SettingsCard(entered, 4) {
            SettingSwitchRow("表情原生显示", emojiNative, { scope.launch { applyEmojiNative(cm, it) } })
            SettingSwitchRow("手环消息振动", bandMsgVibrate, { scope.launch { applyBandMsgVibrate(cm, it) } })
            // Each keystroke that parses as an integer is saved right away; see IntField.
            IntField("群消息推送模式", groupPushMode) { scope.launch { applyGroupPushMode(cm, it) } }
        }
        SettingsCard(entered, 5) {
            SettingSwitchRow("自动启动", autoLaunch, { scope.launch { applyAutoLaunchEnabled(cm, it) } })
            IntField("自动启动延迟（秒）", autoLaunchDelay) { scope.launch { applyAutoLaunchDelay(cm, it) } }
            IntField("自动启动范围", autoLaunchScope) { scope.launch { applyAutoLaunchScope(cm, it) } }
            IntField("自动启动振动模式", autoLaunchVibrate) { scope.launch { applyAutoLaunchVibrate(cm, it) } }
        }
        AstrBotSection(entered, onFillLocalAddresses = { scope.launch { saveLocalEndpoint(cm, ctx) } })
        SettingsCard(entered, 7) {
            // onOpen sets sub in SettingsTab, which replaces this page with the chosen sub-page.
            EntryRow("主题设置") { onOpen(SettingsSub.Theme) }
            EntryRow("崩溃日志") { onOpen(SettingsSub.CrashLog) }
        }
        // 给悬浮底栏留出位置。
        Spacer(Modifier.height(120.dp))
    }
}

/** A tab's scrolling page below the status bar (the AstrBot tab uses it too). */
@Composable
internal fun PageColumn(content: @Composable ColumnScope.() -> Unit) {
    // statusBarsPadding comes after verticalScroll, so the inset is part of the scrolled content
    // and the first item starts below the status bar.
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .statusBarsPadding()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        content = content,
    )
}

@Composable
private fun SettingsCard(entered: Boolean, index: Int, content: @Composable ColumnScope.() -> Unit) {
    // The card itself carries the entrance animation, so all its contents fade and rise together.
    Card(Modifier.fillMaxWidth().listItemReveal(entered, index)) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp), content = content)
    }
}

/** 单行（或多行）文本框，标签同时是其内容描述。 */
@Composable
private fun Field(label: String, state: MutableState<String>, singleLine: Boolean = true) {
    TextField(
        value = state.value,
        onValueChange = { state.value = it },
        modifier = Modifier.fillMaxWidth(),
        label = label,
        singleLine = singleLine,
    )
}

/** 数字框：显示存储值，能解析为 Int 时交给 onInt 保存。 */
@Composable
private fun IntField(label: String, stored: Int, onInt: (Int) -> Unit) {
    // Keyed on the stored value: when the stored number changes, the text is rebuilt from it;
    // otherwise the typed text is kept.
    val text = remember(stored) { mutableStateOf(stored.toString()) }
    TextField(
        value = text.value,
        onValueChange = {
            text.value = it
            it.trim().toIntOrNull()?.let(onInt)
        },
        modifier = Modifier.fillMaxWidth(),
        label = label,
        singleLine = true,
    )
}

/** 整行可点的开关行（主题页也用）。 */
@Composable
internal fun SettingSwitchRow(
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    icon: @Composable () -> Unit = {},
) {
    Row(
        Modifier
            .fillMaxWidth()
            .clickable { onCheckedChange(!checked) }
            .padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        icon()
        Text(title, Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}

@Composable
private fun EntryRow(title: String, onClick: () -> Unit) {
    // Padding is applied after clickable, so the 12 dp above and below the text is inside the tap
    // area.
    Text(title, Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 12.dp))
}
