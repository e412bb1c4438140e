/*
 * Holds the settings screen's button labels as composable lambdas, each drawing one fixed Chinese
 * string with Text; as RowScope extensions they fit a Button's content slot.
 */
package io.github.gardevia.bandqq.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import top.yukonga.miuix.kmp.basic.Text

// Button labels of the settings screen, kept as shared composable lambdas
internal object ComposableSingletonsSettingsScreen {

    /**
     * Declared var, so any code can swap in another label for later reads.
     */
    internal var saveLabel: @Composable RowScope.() -> Unit = { Text("保存") }

    internal var testConnectionLabel: @Composable RowScope.() -> Unit = { Text("测试连接") }

    internal var saveAndSyncLabel: @Composable RowScope.() -> Unit = {
        Text("保存并同步到手环（即时生效）")
    }

    /**
     * The text tells users the quiet window may wrap past midnight, such as 23:00 to 07:00.
     */
    internal var saveDndWindowLabel: @Composable RowScope.() -> Unit = {
        Text("保存勿扰时段（支持跨零点，如 23:00~07:00）")
    }

    internal var openWebUiLabel: @Composable RowScope.() -> Unit = {
        Text("打开 WebUI（扫码登录 / 配置协议端）")
    }

    internal var sendMockMessageLabel: @Composable RowScope.() -> Unit = {
        Text("发送模拟消息（手机 → 蓝牙 → 手环）")
    }
}
