// Stands in for the miuix library (top.yukonga.miuix.kmp): placeholder icons, one plain solid shape each on a 24x24 grid.
package top.yukonga.miuix.kmp.icon.extended

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import top.yukonga.miuix.kmp.icon.MiuixIcons

private fun icon(name: String, shape: PathBuilder.() -> Unit): ImageVector =
    ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f).path(fill = SolidColor(Color.Black)) { shape(); close() }.build()

/** A polygon through the given x,y pairs. */
private fun polygon(name: String, vararg xy: Float) = icon(name) {
    moveTo(xy[0], xy[1])
    for (i in 2 until xy.size step 2) lineTo(xy[i], xy[i + 1])
}

/** Triangle pointing left. */
val MiuixIcons.Back: ImageVector by lazy { polygon("Back", 17f, 3f, 17f, 21f, 5f, 12f) }

/** Circle. */
val MiuixIcons.CloudFill: ImageVector by lazy {
    icon("CloudFill") { moveTo(2f, 12f); arcToRelative(10f, 10f, 0f, true, true, 20f, 0f); arcToRelative(10f, 10f, 0f, true, true, -20f, 0f) }
}

/** Square. */
val MiuixIcons.GridView: ImageVector by lazy { polygon("GridView", 3f, 3f, 21f, 3f, 21f, 21f, 3f, 21f) }

/** Wide flat bar. */
val MiuixIcons.HorizontalSplit: ImageVector by lazy { polygon("HorizontalSplit", 2f, 8f, 22f, 8f, 22f, 16f, 2f, 16f) }

/** Diamond. */
val MiuixIcons.Pin: ImageVector by lazy { polygon("Pin", 12f, 2f, 22f, 12f, 12f, 22f, 2f, 12f) }

/** Triangle pointing right. */
val MiuixIcons.Play: ImageVector by lazy { polygon("Play", 7f, 3f, 19f, 12f, 7f, 21f) }

/** Hexagon. */
val MiuixIcons.Scan: ImageVector by lazy { polygon("Scan", 7f, 3f, 17f, 3f, 22f, 12f, 17f, 21f, 7f, 21f, 2f, 12f) }

/** Tall narrow bar. */
val MiuixIcons.Sidebar: ImageVector by lazy { polygon("Sidebar", 8f, 2f, 16f, 2f, 16f, 22f, 8f, 22f) }

/** Triangle pointing up. */
val MiuixIcons.Theme: ImageVector by lazy { polygon("Theme", 12f, 3f, 22f, 21f, 2f, 21f) }

/** Triangle pointing down. */
val MiuixIcons.Timer: ImageVector by lazy { polygon("Timer", 2f, 3f, 22f, 3f, 12f, 21f) }

/** Plus sign. */
val MiuixIcons.Tune: ImageVector by lazy {
    polygon("Tune", 9f, 2f, 15f, 2f, 15f, 9f, 22f, 9f, 22f, 15f, 15f, 15f, 15f, 22f, 9f, 22f, 9f, 15f, 2f, 15f, 2f, 9f, 9f, 9f)
}
