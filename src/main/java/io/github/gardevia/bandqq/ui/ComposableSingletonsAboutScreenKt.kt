/*
 * Holds prebuilt composable lambdas, each created once with the object, that draw fixed label text
 * inside a row scope.
 */
package io.github.gardevia.bandqq.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import top.yukonga.miuix.kmp.basic.Text

/**
 * Compose Lambda 合集
 */
internal object ComposableSingletonsAboutScreenKt {
val copyContactLabel: @Composable RowScope.() -> Unit = { Text(text = "复制联系方式") }
val openGitHubLabel: @Composable RowScope.() -> Unit = { Text(text = "打开 GitHub 仓库") }
/**
 * Emits no UI at all.
 */
val placeholder: @Composable () -> Unit = { }
}
