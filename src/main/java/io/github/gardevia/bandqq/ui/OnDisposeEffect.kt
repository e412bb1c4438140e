/*
 * Cleanup object returned from a DisposableEffect that unregisters one state-bus listener.
 */
package io.github.gardevia.bandqq.ui

import androidx.compose.runtime.DisposableEffectResult

import io.github.gardevia.bandqq.sync.OneBotStateBus

/** DisposableEffect 清理 helper */
internal class OnDisposeEffect(val listener: (String) -> Unit) : DisposableEffectResult {
    /**
     * Runs when the effect leaves composition or its keys change.
     */
    override fun dispose() {
        OneBotStateBus.remove(listener)
    }
}
