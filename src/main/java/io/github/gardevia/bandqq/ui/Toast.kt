package io.github.gardevia.bandqq.ui

import android.content.Context
import android.widget.Toast

/** 短 Toast。 */
fun toast(context: Context, text: String) {
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}
