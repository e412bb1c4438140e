// Stands in for the miuix library (top.yukonga.miuix.kmp): backdrop blur, handing on to com.kyant.backdrop.
package top.yukonga.miuix.kmp.blur

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope
import top.yukonga.miuix.kmp.blur.highlight.Highlight
import com.kyant.backdrop.backdrops.layerBackdrop as kyantLayerBackdrop
import com.kyant.backdrop.backdrops.rememberLayerBackdrop as kyantRememberLayerBackdrop
import com.kyant.backdrop.drawBackdrop as kyantDrawBackdrop
import com.kyant.backdrop.effects.blur as kyantBlur

typealias Backdrop = com.kyant.backdrop.Backdrop
typealias LayerBackdrop = com.kyant.backdrop.backdrops.LayerBackdrop

/** Scope of drawBackdrop's effects: settable padding (px), Density, size, shape. */
typealias BackdropEffectScope = com.kyant.backdrop.BackdropEffectScope

/** A backdrop that records what [layerBackdrop] draws. */
@Composable
fun rememberLayerBackdrop(): LayerBackdrop = kyantRememberLayerBackdrop()

/** Records this node's drawing into [backdrop] (it is still drawn as usual). */
fun Modifier.layerBackdrop(backdrop: LayerBackdrop): Modifier = kyantLayerBackdrop(backdrop)

/**
 * Draws [backdrop] under this node, clipped to [shape] and run through [effects], then
 * [onDrawSurface] and the [highlight] rim on top; [layer] transforms the whole. No shadow.
 */
fun Modifier.drawBackdrop(
    backdrop: Backdrop,
    shape: () -> Shape,
    effects: BackdropEffectScope.() -> Unit,
    highlight: (() -> Highlight?)? = null,
    layer: (GraphicsLayerScope.() -> Unit)? = null,
    onDrawSurface: (DrawScope.() -> Unit)? = null,
): Modifier = kyantDrawBackdrop(
    backdrop = backdrop,
    shape = shape,
    effects = effects,
    highlight = highlight,
    shadow = null,
    layerBlock = layer,
    onDrawSurface = onDrawSurface,
)

/** Gaussian blur, radii in px; backdrop blurs evenly, so the larger radius is used. */
fun BackdropEffectScope.blur(radiusX: Float, radiusY: Float) = kyantBlur(maxOf(radiusX, radiusY))
