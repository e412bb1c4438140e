// Stands in for the miuix library (top.yukonga.miuix.kmp): theme colours, written from the app's calls.
package top.yukonga.miuix.kmp.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Ten roles only, while miuix's Colors carries many more, so code that reads any other role will
 * not build against this stub.
 */
@Immutable
data class Colors(
    val primary: Color,
    val onPrimary: Color,
    val secondary: Color,
    val onSecondary: Color,
    val background: Color,
    val onBackground: Color,
    val surface: Color,
    val onSurface: Color,
    val onSurfaceSecondary: Color,
    val surfaceContainer: Color,
)

fun lightColorScheme(primary: Color = Color(0xFF3482FF)) = Colors(
    primary = primary, onPrimary = Color.White,
    secondary = Color(0xFFE6E6E6), onSecondary = Color(0xFF1A1A1A),
    background = Color(0xFFF7F7F7), onBackground = Color.Black,
    surface = Color(0xFFF7F7F7), onSurface = Color.Black, onSurfaceSecondary = Color(0xFF8C93B0),
    surfaceContainer = Color.White,
)

fun darkColorScheme(primary: Color = Color(0xFF277AF7)) = Colors(
    primary = primary, onPrimary = Color.White,
    secondary = Color(0xFF3A3A3A), onSecondary = Color(0xFFE6E6E6),
    background = Color.Black, onBackground = Color.White,
    surface = Color.Black, onSurface = Color(0xFFF2F2F2), onSurfaceSecondary = Color(0xFF787E96),
    surfaceContainer = Color(0xFF242424),
)

internal val LocalColors = staticCompositionLocalOf { lightColorScheme() }

/** Colour for text and icons inside a container; Unspecified means "use onBackground". */
val LocalContentColor = compositionLocalOf { Color.Unspecified }

/**
 * Provides colours only, while miuix's MiuixTheme also provides text styles.
 */
@Composable
fun MiuixTheme(colors: Colors = lightColorScheme(), content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalColors provides colors, content = content)
}

object MiuixTheme {
    val colorScheme: Colors
        @Composable @ReadOnlyComposable get() = LocalColors.current
}
