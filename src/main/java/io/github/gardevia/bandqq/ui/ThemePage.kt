/*
 * Builds the theme settings screen: mode, Monet and key color, visual toggles, a page scale set in
 * a dialog, and motion speed and stagger choices. Each control shows the value collected from a
 * ConfigManager flow, seeded from the in-memory config. Each writes a new value in a coroutine
 * from the composable's scope. No control keeps its own copy of the value, so a selection changes
 * only when the flow emits. The exception is the scale slider, which holds a local value while the
 * dialog is dragged.
 */
package io.github.gardevia.bandqq.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import io.github.gardevia.bandqq.config.ConfigHolder
import io.github.gardevia.bandqq.config.ConfigManager
import io.github.gardevia.bandqq.ui.component.ScaleDialog
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import top.yukonga.miuix.kmp.basic.Button
import top.yukonga.miuix.kmp.basic.ButtonDefaults
import top.yukonga.miuix.kmp.basic.Card
import top.yukonga.miuix.kmp.basic.IconButton
import top.yukonga.miuix.kmp.basic.Scaffold
import top.yukonga.miuix.kmp.basic.SmallTopAppBar
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.theme.MiuixTheme

/** 关键色候选（ARGB）。 */
private val keyColors = listOf(
    0xFF3482FF.toInt(),
    0xFF36D167.toInt(),
    0xFFFF9500.toInt(),
    0xFFE94361.toInt(),
    0xFF9C27B0.toInt(),
)

/**
 * Choices highlights the entry equal to the stored speed; a stored value not in this list leaves
 * none highlighted, because indexOf gives -1.
 */
private val motionSpeeds = listOf(0.5f, 1f, 1.5f, 2f)
/**
 * Stagger delays in milliseconds; 0 makes every list item enter at once.
 */
private val motionStaggers = listOf(0, 50, 100, 200)

/** 主题设置页，每项显示存储值。 */
@Composable
fun ThemePage(onBack: () -> Unit) {
    val ctx = LocalContext.current
    // This page makes its own ConfigManager, keyed on the context like the one in SettingsTab.
    val cm = remember(ctx) { ConfigManager(ctx) }
    val scope = rememberCoroutineScope()
    val cfg = ConfigHolder.config
    val colors = MiuixTheme.colorScheme
    val icons = ComposableSingletonsThemeScreen
    // Each flow starts from the matching field of the in-memory config until its first emission.
    val themeMode by cm.themeModeFlow.collectAsState(cfg.themeMode)
    val keyColor by cm.keyColorFlow.collectAsState(cfg.keyColor)
    val blur by cm.enableBlurFlow.collectAsState(cfg.enableBlur)
    val floatingBar by cm.floatingBottomBarFlow.collectAsState(cfg.enableFloatingBottomBar)
    val navGlass by cm.navGlassFlow.collectAsState(cfg.navGlass)
    val navBadge by cm.navigationBadgeFlow.collectAsState(cfg.enableNavigationBadge)
    val predictiveBack by cm.predictiveBackFlow.collectAsState(cfg.enablePredictiveBack)
    val pageScale by cm.pageScaleFlow.collectAsState(cfg.pageScale)
    val motionSpeed by cm.motionSpeedFlow.collectAsState(cfg.motionSpeed)
    val motionStagger by cm.motionStaggerFlow.collectAsState(cfg.motionStagger)
    // Rebuilt whenever the stored scale changes, so the slider starts from the saved value and
    // otherwise follows the dialog's drag.
    val slider = remember(pageScale) { mutableFloatStateOf(pageScale) }
    var showScale by remember { mutableStateOf(false) }

    // The top bar's back icon calls onBack, the same goBack that SettingsTab uses for the system
    // back gesture.
    Scaffold(
        topBar = {
            SmallTopAppBar(
                title = "主题设置",
                color = colors.surface,
                navigationIcon = { IconButton(onClick = onBack, content = icons.backIcon) },
            )
        },
    ) { paddingValues ->
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // A spacer as tall as the top bar's padding, so the first card starts below the bar
            // while the column still scrolls under it.
            Spacer(Modifier.height(paddingValues.calculateTopPadding()))
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("主题模式")
                    // The index is the mode without the Monet offset, so a stored 4 selects light.
                    Choices(listOf("跟随系统", "浅色", "深色"), themeMode % 3) {
                        scope.launch { applyThemeModeIndex(cm, it, ThemeMode(themeMode)) }
                    }
                    SettingSwitchRow("Monet 取色", ThemeMode(themeMode).isMonet(), {
                        scope.launch { applyThemeModeValue(cm, ThemeMode(themeMode), it) }
                    }, icons.monetIcon)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        icons.keyColorIcon()
                        Text("关键色", Modifier.weight(1f))
                        // The ring marks the swatch equal to the stored key color; a stored color
                        // not in this list marks none. Border first, then 3 dp padding, then the
                        // fill: each 24 dp swatch shows an 18 dp dot inside a 2 dp ring, with a 1
                        // dp gap between them.
                        keyColors.forEachIndexed { index, c ->
                            Spacer(
                                Modifier
                                    .padding(start = 6.dp)
                                    .size(24.dp)
                                    .border(2.dp, if (c == keyColor) colors.onBackground else Color.Transparent, CircleShape)
                                    .padding(3.dp)
                                    .background(Color(c), CircleShape)
                                    .clickable { scope.launch { applyKeyColor(cm, keyColors, index) } },
                            )
                        }
                    }
                }
            }
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Each toggle saves at once; the switch moves when the collected flow brings
                    // the new value.
                    SettingSwitchRow("模糊效果", blur, { scope.launch { applyEnableBlur(cm, it) } }, icons.blurIcon)
                    SettingSwitchRow("悬浮底栏", floatingBar, { scope.launch { applyFloatingBottomBar(cm, it) } }, icons.floatingBarIcon)
                    SettingSwitchRow("液态玻璃底栏", navGlass, { scope.launch { applyNavGlass(cm, it) } }, icons.liquidGlassIcon)
                    SettingSwitchRow("导航栏角标", navBadge, { scope.launch { applyNavigationBadge(cm, it) } }, icons.navCornerIcon)
                    SettingSwitchRow("预测性返回手势", predictiveBack, { scope.launch { applyPredictiveBack(cm, it) } }, icons.predictiveBackIcon)
                    // The whole row opens the scale dialog; the percentage shown is the saved
                    // scale, not the slider.
                    Row(
                        Modifier.fillMaxWidth().clickable { showScale = true }.padding(vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        icons.scaleIcon()
                        Text("界面缩放", Modifier.weight(1f))
                        // A stored scale of 0.9 shows 90%, and 1.125 rounds to 113%.
                        Text("${(pageScale * 100).roundToInt()}%", color = colors.onSurfaceSecondary)
                    }
                }
            }
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        icons.animSpeedIcon()
                        Text("动画速度")
                    }
                    // Labels use the float's text, so 1f reads "1.0x".
                    Choices(motionSpeeds.map { "${it}x" }, motionSpeeds.indexOf(motionSpeed)) {
                        // Saves the list entry at the tapped index directly through ConfigManager.
                        scope.launch { cm.setMotionSpeed(motionSpeeds[it]) }
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        icons.animDelayIcon()
                        Text("动画延迟")
                    }
                    // A stored stagger outside the list, such as 75, highlights no button.
                    Choices(motionStaggers.map { "${it}ms" }, motionStaggers.indexOf(motionStagger)) {
                        scope.launch { cm.setMotionStagger(motionStaggers[it]) }
                    }
                }
            }
            Spacer(Modifier.height(120.dp))
        }
        // The slider state is updated before saving, so the dialog's scaleState reads the new
        // value at once; applyPageScale gets the state holder and reads it when it runs.
        ScaleDialog(
            show = showScale,
            onDismissRequest = { showScale = false },
            scaleState = { slider.floatValue },
            onScaleChange = {
                slider.floatValue = it
                scope.launch { applyPageScale(cm, slider) }
            },
        )
    }
}

/** 一排选项按钮，选中项用主色。 */
@Composable
private fun Choices(labels: List<String>, selected: Int, onSelect: (Int) -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // The primary colors go to the button whose index equals selected; a selected value of -1
        // matches none.
        labels.forEachIndexed { index, label ->
            Button(
                onClick = { onSelect(index) },
                modifier = Modifier.weight(1f),
                colors = if (index == selected) ButtonDefaults.buttonColorsPrimary() else ButtonDefaults.buttonColors(),
            ) {
                Text(label)
            }
        }
    }
}
