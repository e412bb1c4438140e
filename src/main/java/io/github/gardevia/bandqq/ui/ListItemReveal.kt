/*
 * Adds a staggered fade-and-rise entrance to list items, using one Animatable per item that the
 * motion locals time.
 */
package io.github.gardevia.bandqq.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

/**
 * 列表项入场：entered 变为 true 后等待 index × LocalMotionStagger 毫秒，再淡入并上滑；
 * 时长按 LocalMotionSpeed 缩放（1 为常速）。
 */
fun Modifier.listItemReveal(entered: Boolean, index: Int): Modifier = composed {
    val speed = LocalMotionSpeed.current
    val stagger = LocalMotionStagger.current
    val progress = remember { Animatable(0f) }
    LaunchedEffect(entered) {
        if (entered) {
            // Index 3 with the default stagger of 100 waits 300 ms; with a stagger of 0 every item
            // starts together.
            delay(index * stagger.toLong())
            progress.animateTo(1f, tween((300 / speed).toInt()))
        }
    }
    graphicsLayer {
        alpha = progress.value
        // At progress 0 the item sits 24 dp lower and invisible; at 1 it is in place.
        translationY = (1f - progress.value) * 24.dp.toPx()
    }
}
