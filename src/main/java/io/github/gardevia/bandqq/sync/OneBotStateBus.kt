/*
 * Lets any number of in-process listeners hear the OneBot connection state. post calls each
 * listener in turn on the caller's thread.
 */
package io.github.gardevia.bandqq.sync

import java.util.concurrent.CopyOnWriteArrayList

/** OneBot 连接状态（"connected" / "disconnected"）的进程内广播。 */
object OneBotStateBus {
    /**
     * Copy-on-write lets a listener add or remove itself during a post without a
     * ConcurrentModificationException.
     */
    private val listeners = CopyOnWriteArrayList<(String) -> Unit>()

    fun add(listener: (String) -> Unit) {
        listeners.add(listener)
    }

    fun remove(listener: (String) -> Unit) {
        listeners.remove(listener)
    }

    fun post(state: String) {
        listeners.forEach { it(state) }
    }
}
