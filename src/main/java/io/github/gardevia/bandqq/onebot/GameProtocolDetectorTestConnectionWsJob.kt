/*
 * Returns false for an empty ws address without probing, and passes a blank token on as null.
 */
package io.github.gardevia.bandqq.onebot

internal suspend fun probeWsJob(ws: String, wsToken: String): Boolean {
    if (ws.isEmpty()) return false
    val token = wsToken.trim().takeIf { it.isNotBlank() }
    return GameProtocolDetector.probeWs(ws, token)
}
