/*
 * Shows short toast messages from any thread by posting them onto the main looper.
 */
package io.github.gardevia.bandqq.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/** 短 Toast；处理函数可能在 IO 线程上恢复，所以交给主线程显示。 */
fun toast(context: Context, text: String) {
    Handler(Looper.getMainLooper()).post { Toast.makeText(context, text, Toast.LENGTH_SHORT).show() }
}
