// Stands in for the miuix library (top.yukonga.miuix.kmp): scaffold, top bar and text field, written from the app's calls.
package top.yukonga.miuix.kmp.basic

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import top.yukonga.miuix.kmp.theme.MiuixTheme

/**
 * Content fills the whole area (so it can scroll under the bars) and gets the bars' heights as
 * padding. popupHost is drawn over everything.
 */
@Composable
fun Scaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    popupHost: @Composable () -> Unit = {},
    content: @Composable (PaddingValues) -> Unit,
) {
    // Has no floating action button slot, unlike miuix's Scaffold.
    Box(modifier.fillMaxSize().background(MiuixTheme.colorScheme.background)) {
        SubcomposeLayout(Modifier.fillMaxSize()) { c ->
            val loose = c.copy(minWidth = 0, minHeight = 0)
            val top = subcompose("top", topBar).map { it.measure(loose) }
            val bottom = subcompose("bottom", bottomBar).map { it.measure(loose) }
            val padding = PaddingValues(
                top = (top.maxOfOrNull { it.height } ?: 0).toDp(),
                bottom = (bottom.maxOfOrNull { it.height } ?: 0).toDp(),
            )
            val body = subcompose("content") { content(padding) }.map { it.measure(c) }
            layout(c.maxWidth, c.maxHeight) {
                body.forEach { it.place(0, 0) }
                top.forEach { it.place(0, 0) }
                bottom.forEach { it.place((c.maxWidth - it.width) / 2, c.maxHeight - it.height) }
            }
        }
        popupHost()
    }
}

/**
 * Takes no actions or scroll behaviour, unlike miuix's SmallTopAppBar, so this bar never
 * collapses.
 */
@Composable
fun SmallTopAppBar(
    title: String,
    modifier: Modifier = Modifier,
    color: Color = MiuixTheme.colorScheme.surface,
    navigationIcon: @Composable () -> Unit = {},
) {
    Row(
        modifier.fillMaxWidth().background(color).windowInsetsPadding(WindowInsets.statusBars)
            .height(56.dp).padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        navigationIcon()
        Text(title, Modifier.padding(horizontal = 12.dp), fontSize = 18.sp, fontWeight = FontWeight.Medium)
    }
}

/** The label shows while the field is empty; it is also the field's content description. */
@Composable
fun TextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String = "",
    trailingIcon: (@Composable () -> Unit)? = null,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
) {
    val colors = MiuixTheme.colorScheme
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.semantics { if (label.isNotEmpty()) contentDescription = label },
        textStyle = TextStyle(color = colors.onSurface, fontSize = 16.sp),
        singleLine = singleLine,
        maxLines = maxLines,
        cursorBrush = SolidColor(colors.primary),
        decorationBox = { inner ->
            Row(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(colors.secondary)
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(Modifier.weight(1f)) {
                    // The label here is only a placeholder that vanishes once text is typed, while
                    // miuix's TextField by default moves it above the text unless
                    // useLabelAsPlaceholder is set.
                    if (value.isEmpty() && label.isNotEmpty()) {
                        Text(label, Modifier.clearAndSetSemantics { }, color = colors.onSurfaceSecondary)
                    }
                    inner()
                }
                trailingIcon?.invoke()
            }
        },
    )
}
