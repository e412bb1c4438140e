/*
 * Draws a round avatar: a circle coloured by the id's hue, with a white character from name and id
 * centred in it.
 */
package io.github.gardevia.bandqq.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import io.github.gardevia.bandqq.sync.MessageStore
import top.yukonga.miuix.kmp.basic.Text

@Composable
fun AvatarCircle(
    name: String,
    id: String,
    size: Dp,
    fontSize: TextUnit = 16.sp,
    modifier: Modifier = Modifier
) {
    // Color.hsl takes hue in degrees from 0 to 360, so hueOf must return a value in that range.
    val hue = MessageStore.Display.hueOf(id).toFloat()
    // Saturation and lightness are fixed, so only the id changes the colour.
    val avatarColor = Color.hsl(hue = hue, saturation = 0.52f, lightness = 0.40f)
    // The caller's modifier comes first, then the size and a circular background that fills that
    // square.
    Box(
        modifier = modifier
            .size(size)
            .background(avatarColor, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = MessageStore.Display.avatarChar(name, id),
            color = Color.White,
            fontSize = fontSize,
            fontWeight = FontWeight.Medium
        )
    }
}
