// Stands in for the miuix library (top.yukonga.miuix.kmp): dialog in its own window over the app, written from the app's calls.
package top.yukonga.miuix.kmp.overlay

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.theme.MiuixTheme

/** Shown only while [show] is true; tapping outside it or Back calls [onDismissRequest]. */
@Composable
fun OverlayDialog(
    show: Boolean,
    title: String? = null,
    summary: String? = null,
    onDismissRequest: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    if (!show) return
    val colors = MiuixTheme.colorScheme
    Dialog(onDismissRequest = { onDismissRequest?.invoke() }) {
        Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(32.dp)).background(colors.surfaceContainer).padding(24.dp)) {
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
