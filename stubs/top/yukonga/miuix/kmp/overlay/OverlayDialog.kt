// Stands in for the miuix library (top.yukonga.miuix.kmp): dialog drawn in the window's own tree, written from the app's calls.
package top.yukonga.miuix.kmp.overlay

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.theme.MiuixTheme

private val LocalOverlayHost = staticCompositionLocalOf<SnapshotStateList<@Composable () -> Unit>?> { null }

/** Draws [content], then every dialog shown below it, over it (used by Scaffold). */
@Composable
internal fun OverlayHost(modifier: Modifier, content: @Composable () -> Unit) {
    val dialogs = remember { mutableStateListOf<@Composable () -> Unit>() }
    Box(modifier) {
        CompositionLocalProvider(LocalOverlayHost provides dialogs, content = content)
        dialogs.forEach { key(it) { it() } }
    }
}

/**
 * Shown only while [show] is true: a scrim over the nearest Scaffold (or in place when there is
 * none) with a card at the bottom. Tapping the scrim or Back calls [onDismissRequest].
 */
@Composable
fun OverlayDialog(
    show: Boolean,
    title: String? = null,
    summary: String? = null,
    onDismissRequest: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    if (!show) return
    val body = rememberUpdatedState<@Composable () -> Unit> { DialogBody(title, summary, onDismissRequest, content) }
    val host = LocalOverlayHost.current
    if (host == null) {
        body.value()
        return
    }
    DisposableEffect(host) {
        val entry: @Composable () -> Unit = { body.value() }
        host.add(entry)
        onDispose { host.remove(entry) }
    }
}

@Composable
private fun DialogBody(title: String?, summary: String?, onDismissRequest: (() -> Unit)?, content: @Composable ColumnScope.() -> Unit) {
    val colors = MiuixTheme.colorScheme
    BackHandler { onDismissRequest?.invoke() }
    Box(
        Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.3f))
            .clickable(null, null) { onDismissRequest?.invoke() },
        contentAlignment = Alignment.BottomCenter,
    ) {
        Column(
            Modifier.padding(12.dp).fillMaxWidth().clip(RoundedCornerShape(32.dp))
                .background(colors.surfaceContainer).clickable(null, null) { }.padding(24.dp),
        ) {
            title?.let {
                Text(it, Modifier.align(Alignment.CenterHorizontally).padding(bottom = 12.dp), fontSize = 20.sp, fontWeight = FontWeight.Medium)
            }
            summary?.let {
                Text(it, Modifier.align(Alignment.CenterHorizontally).padding(bottom = 12.dp), color = colors.onSurfaceSecondary)
            }
            content()
        }
    }
}
