/*
 * Walks the theme settings page. Picking light and then the second theme option stores themeMode 1
 * and then 4. The scale dialog clamps or ignores input, and toggling the floating bar keeps the
 * page open. setScale opens the scale dialog, replaces its only text field, confirms and waits for
 * idle.
 */
package io.github.gardevia.bandqq.ui

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import io.github.gardevia.bandqq.MainActivity
import io.github.gardevia.bandqq.config.ConfigHolder
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ThemePageTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    private fun setScale(text: String) {
        compose.onNodeWithText("界面缩放").tap()
        compose.onNode(hasSetTextAction()).performTextReplacement(text)
        compose.onNodeWithText("确定").tap()
        compose.waitForIdle()
    }

    @Test
    fun monetWithLightStoresFourScaleIsClampedAndBarSwitchKeepsPage() {
        compose.openTab("设置")
        compose.onNodeWithText("主题设置").tap()
        compose.onNodeWithText("浅色").tap()
        compose.waitUntil(5_000) { ConfigHolder.config.themeMode == 1 }
        compose.onNodeWithText("Monet 取色").tap()
        compose.waitUntil(5_000) { ConfigHolder.config.themeMode == 4 }

        setScale("150")
        // 150 is above the allowed range and is clamped to 1.1f.
        compose.waitUntil(5_000) { ConfigHolder.config.pageScale == 1.1f }
        // An empty entry is ignored and keeps the last stored scale.
        setScale("")
        assertEquals(1.1f, ConfigHolder.config.pageScale)
        compose.onNodeWithText("110%").assertExists()
        // 1.06f * 100 lands just below 106: the row and the field still read 106.
        setScale("106")
        compose.waitUntil(5_000) { ConfigHolder.config.pageScale == 1.06f }
        compose.onNodeWithText("106%").assertExists()
        setScale("")
        assertEquals(1.06f, ConfigHolder.config.pageScale)

        // Docking the bar and floating it again keeps the theme page open.
        compose.onNodeWithText("悬浮底栏").tap()
        // Waits for the flag to flip before checking that the page survived the bar change.
        compose.waitUntil(5_000) { !ConfigHolder.config.enableFloatingBottomBar }
        compose.onNodeWithText("界面缩放").assertExists()
        compose.onNodeWithText("悬浮底栏").tap()
        compose.waitUntil(5_000) { ConfigHolder.config.enableFloatingBottomBar }
        compose.onNodeWithText("界面缩放").assertExists()
    }
}
