// Stands in for the miuix library (top.yukonga.miuix.kmp): rim highlight, handing on to com.kyant.backdrop.highlight.
package top.yukonga.miuix.kmp.blur.highlight

import android.graphics.Shader
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import com.kyant.backdrop.RuntimeShaderCache
import com.kyant.backdrop.highlight.HighlightStyle
import kotlin.math.atan2

/** Highlight(width, blurRadius, alpha, style): the rim stroke drawn by drawBackdrop. */
typealias Highlight = com.kyant.backdrop.highlight.Highlight

/** x, y as fractions of the shape's width and height. */
data class LightPosition(val x: Float, val y: Float, val z: Float)

data class LightSource(val position: LightPosition, val color: Color, val intensity: Float)

/** A rim of [color] lit, by backdrop's rim shader, from where [primaryLight] stands; the other fields are not drawn. */
data class BloomStroke(
    override val color: Color,
    val width: Dp,
    val primaryLight: LightSource,
    val secondaryLight: LightSource? = null,
    val enableDithering: Boolean = false,
) : HighlightStyle {
    override val blendMode: BlendMode get() = BlendMode.Plus

    override fun DrawScope.createShader(shape: Shape, runtimeShaderCache: RuntimeShaderCache): Shader? {
        val p = primaryLight.position
        val degrees = Math.toDegrees(atan2(p.y - 0.5, p.x - 0.5)).toFloat()
        val drawScope = this
        return with(HighlightStyle.Default(primaryLight.intensity, degrees, 1f)) {
            drawScope.createShader(shape, runtimeShaderCache)
        }
    }
}
