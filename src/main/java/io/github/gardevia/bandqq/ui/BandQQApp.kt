/*
 * Builds the whole UI from the stored appearance settings. Each setting is collected from its
 * ConfigManager flow, seeded with the ConfigHolder snapshot, and passed down through composition
 * locals, a Miuix colour scheme and a scaled density. MainScreen places one tab page and a bottom
 * bar, either with the bar floating over the page or docked under it, and moves the same page
 * content between the two layouts. The page is drawn into a layer backdrop that the bar samples
 * for its glass effect, and TabPage maps each tab to its screen.
 */
package io.github.gardevia.bandqq.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.github.gardevia.bandqq.config.ConfigHolder
import io.github.gardevia.bandqq.config.ConfigManager
import io.github.gardevia.bandqq.ui.component.FloatingBottomBar
import io.github.gardevia.bandqq.ui.component.FloatingBottomBarItem
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.blur.layerBackdrop
import top.yukonga.miuix.kmp.blur.rememberLayerBackdrop
import top.yukonga.miuix.kmp.theme.MiuixTheme
import top.yukonga.miuix.kmp.theme.darkColorScheme
import top.yukonga.miuix.kmp.theme.lightColorScheme

/** 应用根界面：读取保存的外观设置并应用，底栏下是五个标签页。 */
@Composable
fun BandQQApp() {
    val context = LocalContext.current
    // Keyed on context, so the same manager and its flows survive recompositions instead of being
    // rebuilt each time.
    val configManager = remember(context) { ConfigManager(context) }
    // MainActivity filled ConfigHolder before setContent, so the first frame already uses the
    // stored values instead of flashing defaults until the flows emit.
    val initial = ConfigHolder.config
    val themeMode by configManager.themeModeFlow.collectAsState(initial.themeMode)
    val keyColor by configManager.keyColorFlow.collectAsState(initial.keyColor)
    val enableBlur by configManager.enableBlurFlow.collectAsState(initial.enableBlur)
    val floatingBar by configManager.floatingBottomBarFlow.collectAsState(initial.enableFloatingBottomBar)
    val navGlass by configManager.navGlassFlow.collectAsState(initial.navGlass)
    val pageScale by configManager.pageScaleFlow.collectAsState(initial.pageScale)
    val motionSpeed by configManager.motionSpeedFlow.collectAsState(initial.motionSpeed)
    val motionStagger by configManager.motionStaggerFlow.collectAsState(initial.motionStagger)

    val mode = ThemeMode(themeMode)
    CompositionLocalProvider(
        LocalThemeMode provides mode,
        LocalEnableBlur provides enableBlur,
        LocalMotionSpeed provides motionSpeed,
        LocalMotionStagger provides motionStagger,
    ) {
        val dark = isInDarkTheme()
        // Monet 取键色为主色；键色 0 表示未选，用默认主色。
        val primary = if (mode.isMonet() && keyColor != 0) Color(keyColor) else null
        val colors =
            when {
                // Example: a non-Monet mode, or Monet with key color 0, gives the plain light or
                // dark scheme. Monet with a chosen color passes that color in as the primary.
                primary == null -> if (dark) darkColorScheme() else lightColorScheme()
                dark -> darkColorScheme(primary)
                else -> lightColorScheme(primary)
            }
        val density = LocalDensity.current
        MiuixTheme(colors = colors) {
            // Only density is multiplied. With a device density of 2.75 and pageScale 1.2, one dp
            // becomes 3.3 px, so every dp size grows by 20 percent. sp text grows too, because sp
            // converts through density times fontScale, while fontScale itself stays the user's
            // setting.
            CompositionLocalProvider(LocalDensity provides Density(density.density * pageScale, density.fontScale)) {
                MainScreen(floatingBar = floatingBar, glass = navGlass)
            }
        }
    }
}

@Composable
private fun MainScreen(floatingBar: Boolean, glass: Boolean) {
    // Saveable, so the chosen tab survives configuration changes such as rotation.
    var selected by rememberSaveable { mutableIntStateOf(0) }
    val backdrop = rememberLayerBackdrop()

    // 可移动内容：底栏在悬浮与停靠间切换时，页面连同它记住的状态（如打开的子页）一起移过去。
    val page = remember {
        movableContentOf { modifier: Modifier ->
            // 页面画进 backdrop，底栏的玻璃从中取样。
            Box(modifier.background(MiuixTheme.colorScheme.background).layerBackdrop(backdrop)) {
                // Reads selected during composition, so switching tabs recomposes this box with
                // the new page.
                TabPage(VisibleTabs[selected])
            }
        }
    }
    // A plain composable lambda rather than movable content, so switching layouts composes the bar
    // anew in its new parent.
    val bar = @Composable { modifier: Modifier ->
        FloatingBottomBar(
            modifier = modifier,
            selectedIndex = selected,
            onSelected = { selected = it },
            backdrop = backdrop,
            tabsCount = VisibleTabs.size,
            isBlurEnabled = glass,
        ) { tabSelector ->
            VisibleTabs.forEachIndexed { index, tab ->
                FloatingBottomBarItem(selected = index == selected, onClick = { tabSelector(index) }) {
                    Text(tab.label, fontSize = 12.sp)
                }
            }
        }
    }

    // Floating: the page fills the whole screen and the bar overlays its bottom, lifted above the
    // navigation bar, so page content shows beneath it.
    if (floatingBar) {
        Box(Modifier.fillMaxSize()) {
            page(Modifier.fillMaxSize())
            bar(
                Modifier
                    .align(Alignment.BottomCenter)
                    .windowInsetsPadding(WindowInsets.navigationBars)
                    .padding(start = 12.dp, end = 12.dp, bottom = 12.dp)
                    .fillMaxWidth(),
            )
        }
    } else {
        // Docked: weight gives the page all the height left after the bar, and the column paints
        // the background behind the bar's padding.
        Column(Modifier.fillMaxSize().background(MiuixTheme.colorScheme.background)) {
            page(Modifier.weight(1f).fillMaxSize())
            bar(
                Modifier
                    .align(Alignment.CenterHorizontally)
                    .windowInsetsPadding(WindowInsets.navigationBars)
                    .padding(horizontal = 12.dp, vertical = 8.dp)
                    .fillMaxWidth(),
            )
        }
    }
}

@Composable
private fun TabPage(tab: AppTab) {
    when (tab) {
        AppTab.Home -> HomePage()
        AppTab.AstrBot -> AstrBotTab()
        AppTab.Settings -> SettingsTab()
        // 首个版本里这两页还没有内容，只显示标题。
        AppTab.Contacts, AppTab.History ->
            Text(
                tab.label,
                Modifier.windowInsetsPadding(WindowInsets.statusBars).padding(16.dp),
                fontSize = 20.sp,
            )
    }
}
