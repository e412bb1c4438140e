// Stand-in for the smart band, reached over Bluetooth on a real phone. A plain in-process channel:
// it takes frames from SyncService (send) and keeps them for a run to read (sent), has a connected
// state whose changes go to the listener the service registers, and can deliver a frame "from the
// band" to the service's frame listener.
package io.github.gardevia.bandqq.band

import java.util.concurrent.CopyOnWriteArrayList

object BandLink {
    /** Every frame sent to the band, oldest first. */
    val sent: MutableList<String> = CopyOnWriteArrayList()

    @Volatile var onConnectedChanged: ((Boolean) -> Unit)? = null
    @Volatile var onFrame: ((String) -> Unit)? = null

    @Volatile var connected: Boolean = false
        set(value) {
            val changed = field != value
            field = value
            if (changed) onConnectedChanged?.invoke(value)
        }

    fun send(frame: String) {
        sent.add(frame)
    }

    /** A frame arriving from the band. */
    fun deliver(frame: String) {
        onFrame?.invoke(frame)
    }
}
