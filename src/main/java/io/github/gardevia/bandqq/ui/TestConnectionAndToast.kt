/*
 * Probes the WS and HTTP endpoints through GameProtocolDetector using the trimmed form values,
 * then reports the result as a toast.
 */
package io.github.gardevia.bandqq.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import io.github.gardevia.bandqq.onebot.GameProtocolDetector

/** 探测 SnowLuma 连通性并用 Toast 显示结果。 */
suspend fun testConnectionAndToast(
    context: Context,
    wsUrl: MutableState<String>,
    wsToken: MutableState<String>,
    httpUrl: MutableState<String>,
    httpToken: MutableState<String>,
) {
    val r = GameProtocolDetector.testConnection(
        wsUrl.value.trim(),
        wsToken.value.trim(),
        httpUrl.value.trim(),
        httpToken.value.trim(),
    )
    val msg = buildString {
        // The single success text is used only when both endpoints are reachable. Otherwise each
        // endpoint's status is listed, so reachable WS with unreachable HTTP gives "WS:可连
        // HTTP:不可连".
        if (r.wsReachable && r.httpReachable) append("SnowLuma 连接正常")
        else append("WS:").append(if (r.wsReachable) "可连" else "不可连")
            .append(" HTTP:").append(if (r.httpReachable) "可连" else "不可连")
    }
    toast(context, msg)
}
