/*
 * Shows a dialog where the user types the interface scale as a whole percentage and applies it on
 * confirm. The text field starts from the current scale and keeps its own text state inside the
 * dialog content. Confirm reads that text, clamps it to 80–110 or falls back to the current scale,
 * and passes it back as a fraction. It then dismisses the dialog.
 */
package io.github.gardevia.bandqq.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import top.yukonga.miuix.kmp.basic.ButtonDefaults
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.basic.TextButton
import top.yukonga.miuix.kmp.basic.TextField
import top.yukonga.miuix.kmp.overlay.OverlayDialog
import kotlin.math.roundToInt

/**
 * scaleState is a lambda, so the scale is read when the field is seeded and again at confirm time.
 */
@Composable
fun ScaleDialog(
    show: Boolean,
    onDismissRequest: () -> Unit,
    scaleState: () -> Float,
    onScaleChange: (Float) -> Unit
) {
    OverlayDialog(
        show = show,
        title = "界面缩放",
        summary = "80% - 110%",
        onDismissRequest = onDismissRequest,
    ) {
        // Keyed on show, so each reopening reloads the current scale and drops unconfirmed typing.
        // Rounded to the nearest percentage, so 1.06f (just below 106 once scaled) shows as "106".
        val scaleTextState = remember(show) { mutableStateOf((scaleState() * 100).roundToInt().toString()) }

        TextField(
            value = scaleTextState.value,
            // Only digits are accepted; anything else is ignored
            onValueChange = { newValue ->
                when {
                    // Clearing is allowed so a new value can be typed. Confirming while empty
                    // keeps the current scale.
                    newValue.isEmpty() -> scaleTextState.value = ""
                    newValue.all { it.isDigit() } -> scaleTextState.value = newValue
                }
            },
            modifier = Modifier.padding(bottom = 16.dp),
            trailingIcon = { Text("%") },
            maxLines = 1
        )
        // The lambda reads scaleTextState.value at click time, so it always uses the latest typing
        // even though it is remembered.
        val confirm = remember(scaleTextState, onDismissRequest, onScaleChange, scaleState) {
            {
                // "125" becomes 110 and then 1.1f, while "7" becomes 80 and then 0.8f. Digit
                // strings beyond the Int range give null, so they keep the current scale.
                val value = scaleTextState.value.toIntOrNull()

                // Out-of-range input is clamped; unparsable input keeps the current scale
                val finalValue = value?.coerceIn(80, 110)
                    ?: (scaleState() * 100).roundToInt()

                // The scale is applied before the dialog is closed.
                onScaleChange(finalValue / 100f)
                onDismissRequest()
            }
        }
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // Cancel skips onScaleChange, and the typed text is dropped on the next open.
            TextButton(
                text = "取消",
                onClick = onDismissRequest,
                modifier = Modifier.weight(1f)
            )
            Spacer(Modifier.width(20.dp))
            TextButton(
                text = "确定",
                onClick = confirm,
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.textButtonColorsPrimary()
            )
        }

    }
}
