/*
 * Probes the ws and http endpoints in parallel on the IO dispatcher and combines both flags into
 * one ConnectionTestResult.
 */
package io.github.gardevia.bandqq.onebot

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun testConnectionResult(ws: String, wsToken: String, http: String, httpToken: String): GameProtocolDetector.ConnectionTestResult = coroutineScope {
    val wsJob = async(Dispatchers.IO) { probeWsJob(ws, wsToken) }
    val httpJob = async(Dispatchers.IO) { probeHttpJob(http, httpToken) }
    // Both jobs start before either await, so the probes overlap and the total wait is roughly the
    // slower one.
    val wsAlive = wsJob.await()
    val httpAlive = httpJob.await()
    GameProtocolDetector.ConnectionTestResult(wsAlive, httpAlive)
}
