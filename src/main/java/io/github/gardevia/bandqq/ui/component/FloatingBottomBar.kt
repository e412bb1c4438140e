/*
 * Draws a capsule-shaped tab bar in which a sliding pill marks the selected tab; the pill can be
 * moved by tapping, dragging, keyboard keys or accessibility clicks. FloatingBottomBar measures
 * its row, derives a width per tab, and turns drag deltas into a fractional tab index held by a
 * DampedDragAnimation; that index places the pill and its highlight. When a drag ends, the index
 * is rounded, and a changed index is reported through onSelected. A separate Animatable collects
 * the raw drag distance and becomes a small eased rubber-band shift, applied alike to the bar, the
 * accent copy of the tabs and the pill. The pill's highlight light turns with device tilt in fixed
 * angle steps.
 */
package io.github.gardevia.bandqq.ui.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp

import io.github.gardevia.bandqq.ui.isInDarkTheme
import io.github.gardevia.bandqq.ui.animation.DampedDragAnimation
import io.github.gardevia.bandqq.ui.animation.InteractiveHighlight
import io.github.gardevia.bandqq.ui.liquid.InnerShadow
import io.github.gardevia.bandqq.ui.liquid.innerShadow
import io.github.gardevia.bandqq.ui.liquid.lens
import io.github.gardevia.bandqq.ui.liquid.rememberCombinedBackdrop
import io.github.gardevia.bandqq.ui.liquid.vibrancy

import kotlinx.coroutines.launch

import top.yukonga.miuix.kmp.blur.Backdrop
import top.yukonga.miuix.kmp.blur.blur
import top.yukonga.miuix.kmp.blur.drawBackdrop
import top.yukonga.miuix.kmp.blur.layerBackdrop
import top.yukonga.miuix.kmp.blur.rememberLayerBackdrop
import top.yukonga.miuix.kmp.blur.highlight.BloomStroke
import top.yukonga.miuix.kmp.blur.highlight.Highlight
import top.yukonga.miuix.kmp.blur.highlight.LightPosition
import top.yukonga.miuix.kmp.blur.highlight.LightSource
import top.yukonga.miuix.kmp.blur.sensor.rememberDeviceTilt
import top.yukonga.miuix.kmp.theme.LocalContentColor
import top.yukonga.miuix.kmp.theme.MiuixTheme

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.sign
import kotlin.math.sin

/**
 * Each FloatingBottomBarItem reads this scale lambda inside its graphicsLayer. The default always
 * returns 1. FloatingBottomBar supplies a press-driven value only to the hidden accent copy of the
 * tabs. Because the lambda is called in the layer block, a changing scale is read at draw time
 * rather than during composition.
 */
val LocalFloatingBottomBarTabScale: ProvidableCompositionLocal<() -> Float> = staticCompositionLocalOf { { 1f } }

/**
 * Shared template for both pill highlights. rememberGravityRotatedHighlight replaces only the x
 * and y of the primary light, so the stroke, the secondary light and the primary light's z keep
 * these values. Callers then copy the result with their own alpha.
 */
private val iosIndicatorSpecular =
    Highlight(
        width = 1.dp,
        alpha = 1f,
        style =
            BloomStroke(
                color = Color.White.copy(alpha = 0.12f),
                width = 2.dp,
                primaryLight =
                    LightSource(
                        position = LightPosition(0.5f, -0.3f, -0.05f),
                        color = Color.White,
                        intensity = 1f,
                    ),
                secondaryLight =
                    LightSource(
                        position = LightPosition(0.5f, 0.8f, -0.5f),
                        color = Color.White,
                        intensity = 0.4f,
                    ),
                enableDithering = true,
            ),
    )

/**
 * Centre of the unit circle on which the primary light is placed. With no usable tilt the angle is
 * -π/2, which gives x = 0.5 + cos(-π/2) = 0.5 and y = 0.7 + sin(-π/2) = -0.3. That is the same x
 * and y as the template's primary light.
 */
private const val LIGHT_REF_X = 0.5f

private const val LIGHT_REF_Y = 0.7f

/**
 * The gravity angle is rounded to multiples of π/60 (3°). Tilt changes that stay within one step
 * give the same value, so the derived state does not push a new Highlight.
 */
private const val GRAVITY_ANGLE_STEP_RAD = (PI / 60).toFloat()

/**
 * Squared length of the gravity vector below which it is treated as giving no direction. A vector
 * shorter than 0.1 falls back to the straight-up angle.
 */
private const val GRAVITY_DIR_THRESHOLD_SQ = 0.01f

/**
 * Returns the angle of the gravity vector as atan2(gy, gx), in radians, rounded to the nearest
 * step. For example, a raw angle of 0.10 rad divided by 0.05236 is about 1.91, which rounds to 2
 * steps, or 0.1047 rad.
 */
@Composable
private fun rememberQuantizedGravityAngle(): State<Float> {
    val tilt = rememberDeviceTilt()
    // The remember is keyed on the tilt state object, so a new object rebuilds the derived state.
    // Readers are invalidated only when the quantized angle actually changes.
    return remember(tilt) {
        derivedStateOf {
            val value = tilt.value
            val gx = value.gravityX
            val gy = value.gravityY
            // Comparing squared lengths avoids a square root on every tilt update.
            if (gx * gx + gy * gy > GRAVITY_DIR_THRESHOLD_SQ) {
                val rawAngle = atan2(gy, gx)
                (rawAngle / GRAVITY_ANGLE_STEP_RAD).roundToInt() * GRAVITY_ANGLE_STEP_RAD
            } else {
                -(PI.toFloat()) / 2f
            }
        }
    }
}

/**
 * Returns a copy of the highlight whose primary light circles (LIGHT_REF_X, LIGHT_REF_Y) at radius
 * 1, at the gravity angle plus extraDegrees. For example, with no tilt and extraDegrees 90, the
 * angle is -π/2 + π/2 = 0, so the light sits at (1.5, 0.7).
 */
@Composable
private fun rememberGravityRotatedHighlight(
    highlight: Highlight,
    extraDegrees: Float = 0f,
): State<Highlight> {
    // Precondition: the highlight's style must be a BloomStroke, or this cast throws.
    val bloomStroke = highlight.style as BloomStroke
    val quantizedAngle = rememberQuantizedGravityAngle()
    return remember(quantizedAngle, highlight, extraDegrees) {
        derivedStateOf {
            val primary = bloomStroke.primaryLight
            // extraDegrees is converted to radians before it is added, so -45 becomes -π/4.
            val angle = quantizedAngle.value + (extraDegrees * PI / 180.0).toFloat()
            highlight.copy(
                style =
                    bloomStroke.copy(
                        primaryLight =
                            primary.copy(
                                position =
                                    LightPosition(
                                        LIGHT_REF_X + cos(angle),
                                        LIGHT_REF_Y + sin(angle),
                                        primary.position.z,
                                    ),
                            ),
                    ),
            )
        }
    }
}

/**
 * One tab cell. weight(1f) gives every item an equal share of the row width, which is what the
 * bar's tabWidth = (width - padding) / tabsCount arithmetic assumes. The cell is exposed to
 * accessibility as a selectable Tab with a click action. It also reacts to Enter, NumPadEnter and
 * Space, and scales through LocalFloatingBottomBarTabScale.
 */
@Composable
fun RowScope.FloatingBottomBarItem(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable (ColumnScope.() -> Unit),
) {
    // Captures the lambda, not its result, so the scale is evaluated at each draw in
    // graphicsLayer.
    val tabScale = LocalFloatingBottomBarTabScale.current

    Column(
        modifier =
            modifier
                .semantics(mergeDescendants = true) {
                    // mergeDescendants folds the icon and label inside content into one tab node.
                    this.selected = selected
                    role = Role.Tab
                    // Returning true tells the accessibility service that the click was handled.
                    onClick {
                        onClick()
                        true
                    }
                }.onKeyEvent { event ->
                    if (event.key == Key.Enter ||
                        event.key == Key.NumPadEnter ||
                        event.key == Key.Spacebar
                    ) {
                        // The click fires on key-up only. Key-down of the same keys still returns
                        // true, so the event is consumed and one press produces exactly one
                        // onClick.
                        if (event.type == KeyEventType.KeyUp) {
                            onClick()
                        }
                        true
                    } else {
                        // Any other key is left unconsumed for other handlers.
                        false
                    }
                }.focusable()
                .fillMaxHeight()
                .weight(1f)
                .graphicsLayer {
                    val scale = tabScale()
                    scaleX = scale
                    scaleY = scale
                },
        verticalArrangement = Arrangement.spacedBy(1.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        content()
    }
}

/**
 * selectedIndex is the caller's source of truth. onSelected is called only when a tap or drag
 * changes the internal index, never when the caller changes selectedIndex. content receives a
 * tabSelector that animates the pill and reports the choice. content is composed twice: once
 * visibly, and once more as the accent copy (the blurred overlay, or the clipped copy inside the
 * solid pill after layout). It must therefore tolerate running more than once.
 */
@Composable
fun FloatingBottomBar(
    modifier: Modifier = Modifier,
    selectedIndex: Int,
    onSelected: (index: Int) -> Unit,
    backdrop: Backdrop,
    tabsCount: Int,
    isBlurEnabled: Boolean = true,
    content: @Composable RowScope.(tabSelector: (index: Int) -> Unit) -> Unit,
) {
    val isLightTheme = !isInDarkTheme()
    val capsuleShape = remember { CircleShape }

    val accentColor = MiuixTheme.colorScheme.primary
    val contentColor = MiuixTheme.colorScheme.onSurface
    val baseSurfaceColor = MiuixTheme.colorScheme.surfaceContainer
    // With blur the surface is 40% opaque so the blurred backdrop shows through. Without blur it
    // is fully opaque.
    val barColor = if (isBlurEnabled) baseSurfaceColor.copy(alpha = 0.4f) else baseSurfaceColor

    // Records the hidden accent row. This recording is later combined with the outer backdrop so
    // the pill can show accent-coloured tabs through its lens.
    val tabsBackdrop = rememberLayerBackdrop()

    val density = LocalDensity.current
    val layoutDirection = LocalLayoutDirection.current
    val isLtr = layoutDirection == LayoutDirection.Ltr
    val coroutineScope = rememberCoroutineScope()
    // Both values are in pixels and are set by onGloballyPositioned. They stay 0 until the first
    // layout, which is why indexAt, lensOffsetFactor and the pill all check for zero.
    var tabsWidth by remember { mutableFloatStateOf(0f) }
    var tabWidth by remember { mutableFloatStateOf(0f) }

    // Holds the summed horizontal drag distance in pixels. It is snapped on each drag event and
    // springs back to 0 when a drag stops or is cancelled.
    val lensOffset = remember { Animatable(0f) }

    // Equals the Row's padding(4.dp). It is used both as the inset for tab positions and as the
    // largest rubber-band shift.
    val tabPadding = with(density) { 4f.dp.toPx() }
    // Rubber-band offset of the bar, eased and limited to the tab padding
    val lensOffsetFactor by remember(tabPadding) {
        // The raw offset is normalised against the bar width, clamped to ±1, eased, and scaled by
        // tabPadding. For example, dragging -600px on a 300px bar clamps to -1, and EaseOut(1) =
        // 1, so the shift is exactly -tabPadding. The sign keeps the direction of the drag.
        derivedStateOf {
            if (tabsWidth == 0f) {
                0f
            } else {
                val normalized = (lensOffset.value / tabsWidth).coerceIn(-1f, 1f)
                tabPadding * normalized.sign * EaseOut.transform(abs(normalized))
            }
        }
    }

    // Internal copy of the selection. It updates at once on a tap or drag, without waiting for the
    // caller, and is compared against to suppress duplicate onSelected calls.
    var currentIndex by remember { mutableIntStateOf(selectedIndex) }
    // Lets the remembered lambdas always call the latest onSelected without rebuilding
    // offsetAnimation.
    val currentOnSelected by rememberUpdatedState(onSelected)

    // Maps a horizontal position inside the bar to a tab index
    fun indexAt(x: Float): Int {
        // Before the first layout, a press maps to the current tab.
        if (tabWidth == 0f) {
            return currentIndex
        }
        // Removes the leading padding, then divides by the tab width; in RTL, x is first mirrored
        // from the right edge. For example, with tabsWidth 308, tabPadding 4, tabWidth 100 and x =
        // 210: LTR gives (210-4)/100 = 2.06, so tab 2; RTL gives (308-210-4)/100 = 0.94, so tab 0.
        // Clamping sends touches in the padding to the first or last tab.
        return (((if (isLtr) x else tabsWidth - x) - tabPadding) / tabWidth).toInt().coerceIn(0, tabsCount - 1)
    }

    // The value is a fractional tab index in 0..tabsCount-1. A change in tab count, density,
    // direction or scope rebuilds the animation, starting from the selectedIndex of that moment.
    val offsetAnimation =
        remember(coroutineScope, tabsCount, density, isLtr) {
            DampedDragAnimation(
                animationScope = coroutineScope,
                initialValue = selectedIndex.toFloat(),
                valueRange = 0f..(tabsCount - 1).toFloat(),
                visibilityThreshold = 0.001f,
                initialScale = 1f,
                pressedScale = 78f / 56f,
                canDrag = { offset ->
                    offset.x in 0f..tabsWidth
                },
                onDragStarted = { position ->
                    updateValue(indexAt(position.x).toFloat())
                },
                onDragStopped = {
                    val settledIndex = targetValue.roundToInt().coerceIn(0, tabsCount - 1)
                    if (currentIndex != settledIndex) {
                        // Example: releasing at targetValue 1.6 rounds to tab 2. onSelected runs
                        // only if that differs from the current tab.
                        currentIndex = settledIndex
                        currentOnSelected(settledIndex)
                    }
                    updateValue(settledIndex.toFloat())
                    coroutineScope.launch {
                        // After release, the rubber-band offset springs back to zero, so the bar
                        // returns to its resting position.
                        lensOffset.animateTo(
                            targetValue = 0f,
                            animationSpec = spring(),
                        )
                    }
                },
                onDragCancelled = {
                    updateValue(currentIndex.toFloat())
                    coroutineScope.launch {
                        // A cancelled drag returns the pill to the last committed tab, and
                        // onSelected is not called.
                        lensOffset.animateTo(
                            targetValue = 0f,
                            animationSpec = spring(),
                        )
                    }
                },
                onDrag = { _, delta ->
                    if (tabWidth > 0f && delta.x != 0f) {
                        // Converts the pixel delta into tab units. For example, 50px with a
                        // tabWidth of 100 moves the pill half a tab. In RTL the sign flips because
                        // the index grows leftward.
                        val currentValue = targetValue
                        val rawIndex = currentValue + (delta.x / tabWidth) * if (isLtr) 1f else -1f
                        updateValue(rawIndex.coerceIn(0f, (tabsCount - 1).toFloat()))
                        coroutineScope.launch {
                            // lensOffset itself is unbounded; lensOffsetFactor clamps its effect.
                            lensOffset.snapTo(lensOffset.value + delta.x)
                        }
                    }
                },
            )
        }

    // Follows external changes of selectedIndex. The guard skips values that already match, such
    // as the caller echoing back an index it just received through onSelected, so no second
    // animation starts. This path never calls onSelected.
    LaunchedEffect(selectedIndex) {
        if (currentIndex != selectedIndex) {
            currentIndex = selectedIndex
            offsetAnimation.animateToValue(selectedIndex.toFloat())
        }
    }

    // Indices outside 0 until tabsCount are ignored. A valid index always animates the pill, even
    // when it is already the current tab.
    val onTabSelected =
        remember(offsetAnimation) {
            { index: Int ->
                if (index in 0 until tabsCount) {
                    if (currentIndex != index) {
                        currentIndex = index
                        currentOnSelected(index)
                    }
                    offsetAnimation.animateToValue(index.toFloat())
                }
            }
        }

    // Places the interactive highlight at the pill's centre, tabWidth × (value + 0.5) plus the
    // rubber-band shift, mirrored from the right edge in RTL. For example, value 1 with tabWidth
    // 100 gives x = 150. It is keyed on tabWidth, so it is rebuilt once layout sets the width.
    val interactiveHighlight: InteractiveHighlight =
        remember(tabWidth, coroutineScope, offsetAnimation) {
            InteractiveHighlight(
                animationScope = coroutineScope,
                position = { size, _ ->
                    val centerX =
                        if (isLtr) {
                            tabWidth * (offsetAnimation.value + 0.5f)
                        } else {
                            size.width - tabWidth * (offsetAnimation.value + 0.5f)
                        }
                    Offset(centerX + lensOffsetFactor, size.height / 2f)
                },
            )
        }

    // The two pills' primary lights sit at different angles for the same tilt: -45° for the bar
    // and +90° for the selection pill.
    val mainPillHighlight by rememberGravityRotatedHighlight(iosIndicatorSpecular, -45f)
    val selectionPillHighlight by rememberGravityRotatedHighlight(iosIndicatorSpecular, 90f)

    // Lets the pill's lens show both the content behind the bar and the hidden accent row.
    val barBackdrop = rememberCombinedBackdrop(backdrop, tabsBackdrop)

    // The Box takes the Row's minimum intrinsic width. The accent copy and the pill are stacked
    // from the start edge.
    Box(
        modifier = modifier.width(IntrinsicSize.Min),
        contentAlignment = Alignment.CenterStart,
    ) {
        Row(
            modifier =
                Modifier
                    .onGloballyPositioned { coordinates ->
                        tabsWidth = coordinates.size.width.toFloat()
                        // Example: 308px wide with 4px padding on each side and 3 tabs gives (308
                        // - 8) / 3 = 100px per tab. Coercion keeps the value at or above zero.
                        tabWidth =
                            ((tabsWidth - tabPadding * 2f) / tabsCount).coerceAtLeast(0f)
                    }.selectableGroup()
                    .graphicsLayer {
                        // The bar shifts with the rubber-band offset.
                        translationX = lensOffsetFactor
                    }.dropShadow(
                        shape = capsuleShape,
                        shadow =
                            Shadow(
                                radius = 10.dp,
                                color = Color.Black,
                                alpha = if (isLightTheme) 0.1f else 0.2f,
                            ),
                    ).then(
                        if (isBlurEnabled) {
                            // Raises the effect padding to at least 40dp. While pressed, the layer
                            // scales the bar evenly so it grows by 16dp in width at full press;
                            // for example, with w = 300px and 16dp = 42px the scale is about 1.14.
                            // w is coerced to at least 1 so the division never uses zero.
                            Modifier
                                .drawBackdrop(
                                    backdrop = backdrop,
                                    shape = { capsuleShape },
                                    effects = {
                                        padding = max(padding, 40.dp.toPx())
                                        vibrancy()
                                        blur(4.dp.toPx(), 4.dp.toPx())
                                        lens(24.dp.toPx(), 24.dp.toPx())
                                    },
                                    highlight = {
                                        mainPillHighlight.copy(alpha = 0.75f)
                                    },
                                    layer = {
                                        val progress = offsetAnimation.pressProgress
                                        val w = size.width.coerceAtLeast(1f)
                                        val scaleX = lerp(1f, 1f + 16.dp.toPx() / w, progress)
                                        this.scaleX = scaleX
                                        this.scaleY = scaleX
                                    },
                                    onDrawSurface = { drawRect(barColor) },
                                )
                        } else {
                            // Without blur, the bar is a plain capsule fill.
                            Modifier.background(barColor, capsuleShape)
                        },
                    ).then(
                        if (isBlurEnabled) {
                            // The highlight gestures are attached only with blur. Dragging still
                            // works in both modes through offsetAnimation.modifier.
                            interactiveHighlight.modifier.then(interactiveHighlight.gestureModifier)
                        } else {
                            Modifier
                        },
                    ).then(offsetAnimation.modifier)
                    .height(64.dp)
                    .padding(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The visible tabs draw in the onSurface colour.
            CompositionLocalProvider(
                LocalContentColor provides contentColor,
                content = {
                    val tabSelector = remember(tabsCount, onTabSelected, offsetAnimation) { { index: Int -> onTabSelected(index) } }
                    content(tabSelector)
                },
            )
        }

        // Accent copy of the tabs. alpha(0f) keeps it off screen, while layerBackdrop, placed
        // inside the alpha, records its drawing into tabsBackdrop for the pill to show. Semantics
        // are cleared so accessibility sees one set of tabs. The height of 56dp matches the bar's
        // 64dp minus its 4dp vertical padding on each side.
        if (isBlurEnabled) {
            CompositionLocalProvider(
                LocalFloatingBottomBarTabScale provides {
                    // Items in the copy grow from 1 to 1.2 as press progress goes from 0 to 1.
                    lerp(1f, 1.2f, offsetAnimation.pressProgress)
                },
                LocalContentColor provides accentColor,
                content = {
                    Row(
                        modifier =
                            Modifier
                                .clearAndSetSemantics { }
                                .alpha(0f)
                                .layerBackdrop(tabsBackdrop)
                                .graphicsLayer {
                                    translationX = lensOffsetFactor
                                }.drawBackdrop(
                                    backdrop = backdrop,
                                    shape = { capsuleShape },
                                    effects = {
                                        vibrancy()
                                        blur(4.dp.toPx(), 4.dp.toPx())
                                        lens(24.dp.toPx(), 24.dp.toPx())
                                    },
                                    onDrawSurface = { drawRect(barColor) },
                                ).then(interactiveHighlight.modifier)
                                .height(56.dp)
                                .padding(horizontal = 4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        content = {
                            val tabSelector = remember(tabsCount, onTabSelected, offsetAnimation) { { index: Int -> onTabSelected(index) } }
                            content(tabSelector)
                        },
                    )
                },
            )
        }

        // The pill is composed only after layout has produced a tab width.
        if (tabWidth > 0f) {
            val tabWidthDp = with(density) { tabWidth.toDp() }
            // With blur, the lens and highlight alpha scale with press progress, so at rest there
            // is no lens and no highlight. The surface shows a 10% tint that fades out as press
            // progress rises, replaced by up to 3% black. The layer divides scaleX and multiplies
            // scaleY by factors clamped between 0.8 and 1.2 from velocity / 10. For example,
            // velocity 2 gives 0.2, so width × 1/0.85 ≈ 1.18 and height × 0.95.
            if (isBlurEnabled) {
                Box(
                    modifier =
                        Modifier
                            .padding(horizontal = 4.dp)
                            .graphicsLayer {
                                // The pill starts at the first tab because of its 4dp padding,
                                // then moves by value × tabWidth. For example, value 2 with
                                // tabWidth 100 moves it 200px. In RTL, start alignment is on the
                                // right, so the offset is negated.
                                val contentOffset = offsetAnimation.value * tabWidth
                                translationX =
                                    (if (isLtr) contentOffset else -contentOffset) + lensOffsetFactor
                            }.drawBackdrop(
                                backdrop = barBackdrop,
                                shape = { capsuleShape },
                                effects = {
                                    val progress = offsetAnimation.pressProgress
                                    lens(
                                        10.dp.toPx() * progress,
                                        14.dp.toPx() * progress,
                                        true,
                                        0.5f,
                                    )
                                },
                                highlight = {
                                    selectionPillHighlight.copy(
                                        alpha = offsetAnimation.pressProgress,
                                    )
                                },
                                layer = {
                                    this.scaleX = offsetAnimation.scaleX
                                    this.scaleY = offsetAnimation.scaleY
                                    val velocity = offsetAnimation.velocity / 10f
                                    this.scaleX /= 1f - (velocity * 0.75f).coerceIn(-0.2f, 0.2f)
                                    this.scaleY *= 1f - (velocity * 0.25f).coerceIn(-0.2f, 0.2f)
                                },
                                onDrawSurface = {
                                    val progress = offsetAnimation.pressProgress
                                    drawRect(
                                        (if (isLightTheme) Color.Black else Color.White).copy(alpha = 0.1f),
                                        alpha = 1f - progress,
                                    )
                                    drawRect(Color.Black.copy(alpha = progress * 0.03f))
                                },
                            ).innerShadow(capsuleShape) {
                                // The inner shadow's radius and alpha both follow press progress,
                                // so the shadow is absent at rest.
                                InnerShadow(
                                    radius = 8.dp * offsetAnimation.pressProgress,
                                    color = Color.Black.copy(alpha = 0.15f),
                                    alpha = offsetAnimation.pressProgress,
                                )
                            }.height(56.dp)
                            .width(tabWidthDp),
                )
            } else {
                // Solid indicator fallback
                Box(
                    modifier =
                        Modifier
                            .padding(horizontal = 4.dp)
                            .graphicsLayer {
                                // Same placement as the blurred pill, so both modes put the
                                // indicator at the same spot.
                                val contentOffset = offsetAnimation.value * tabWidth
                                translationX =
                                    (if (isLtr) contentOffset else -contentOffset) + lensOffsetFactor
                            }.clip(capsuleShape)
                            .background(
                                accentColor.copy(alpha = 0.15f),
                                capsuleShape,
                            ).height(56.dp)
                            .width(tabWidthDp),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // The accent copy inside the solid pill is forced to the inner bar width
                    // (tabsWidth minus 4dp on each side) and left unbounded. The pill's clip then
                    // shows only the part under it.
                    CompositionLocalProvider(
                        LocalContentColor provides accentColor,
                        content = {
                            Row(
                                modifier =
                                    Modifier
                                        .clearAndSetSemantics { }
                                        .wrapContentWidth(unbounded = true, align = Alignment.Start)
                                        .requiredWidth(
                                            with(density) { (tabsWidth - 8.dp.toPx()).toDp() },
                                        ).height(56.dp)
                                        .graphicsLayer {
                                            val contentOffset = offsetAnimation.value * tabWidth
                                            // Moves opposite to the pill so each accent tab lines
                                            // up with its visible twin. For example, with the pill
                                            // at +200px, this row shifts -200px, leaving tab 2
                                            // inside the window.
                                            translationX = if (isLtr) -contentOffset else contentOffset
                                        },
                                verticalAlignment = Alignment.CenterVertically,
                                content = {
                                    val tabSelector = remember(tabsCount, onTabSelected, offsetAnimation) { { index: Int -> onTabSelected(index) } }
                                    content(tabSelector)
                                },
                            )
                        },
                    )
                }
            }
        }
    }
}
