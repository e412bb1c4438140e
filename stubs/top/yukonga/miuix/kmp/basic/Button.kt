// Stands in for the miuix library (top.yukonga.miuix.kmp): buttons and switch, written from the app's calls.
package top.yukonga.miuix.kmp.basic

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import top.yukonga.miuix.kmp.theme.LocalContentColor
import top.yukonga.miuix.kmp.theme.MiuixTheme

@Immutable
data class ButtonColors(val color: Color, val contentColor: Color, val disabledColor: Color, val disabledContentColor: Color)

object ButtonDefaults {
    @Composable
    fun buttonColors(): ButtonColors = MiuixTheme.colorScheme.run {
        ButtonColors(secondary, onSecondary, secondary.copy(alpha = 0.5f), onSecondary.copy(alpha = 0.4f))
    }

    @Composable
    fun buttonColorsPrimary(): ButtonColors = MiuixTheme.colorScheme.run {
        ButtonColors(primary, onPrimary, primary.copy(alpha = 0.4f), onPrimary.copy(alpha = 0.6f))
    }

    @Composable
    fun textButtonColorsPrimary(): ButtonColors = buttonColorsPrimary()
}

@Composable
fun Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    content: @Composable RowScope.() -> Unit,
) {
    Row(
        modifier
            .clip(RoundedCornerShape(16.dp))
            .background(if (enabled) colors.color else colors.disabledColor)
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
            .defaultMinSize(minWidth = 58.dp, minHeight = 48.dp)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CompositionLocalProvider(LocalContentColor provides if (enabled) colors.contentColor else colors.disabledContentColor) {
            content()
        }
    }
}

@Composable
fun TextButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
) {
    Button(onClick, modifier, colors = colors) { Text(text) }
}

@Composable
fun IconButton(onClick: () -> Unit, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Box(
        modifier.size(40.dp).clip(CircleShape).clickable(role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) { content() }
}

@Composable
fun Switch(checked: Boolean, onCheckedChange: (Boolean) -> Unit, modifier: Modifier = Modifier) {
    val colors = MiuixTheme.colorScheme
    Box(
        modifier
            .size(49.dp, 28.dp)
            .clip(CircleShape)
            .background(if (checked) colors.primary else colors.secondary)
            .toggleable(checked, role = Role.Switch, onValueChange = onCheckedChange)
            .padding(4.dp),
        contentAlignment = if (checked) Alignment.CenterEnd else Alignment.CenterStart,
    ) {
        // In this stub the thumb jumps straight to the other end when checked changes, with no
        // animation; the miuix Switch animates the thumb as it moves between ends.
        Box(Modifier.size(20.dp).background(Color.White, CircleShape))
    }
}
