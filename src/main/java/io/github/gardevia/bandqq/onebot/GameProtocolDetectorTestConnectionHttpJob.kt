/*
 * Probes the HTTP API only when a URL is given, sending a trimmed token.
 */
package io.github.gardevia.bandqq.onebot

internal suspend fun probeHttpJob(http: String, httpToken: String): Boolean {
    if (http.isEmpty()) return false
    // Same as probeWsJob: a blank token is not sent.
    val token = httpToken.trim().takeIf { it.isNotBlank() }
    return GameProtocolDetector.probeHttp(http, token)
}
