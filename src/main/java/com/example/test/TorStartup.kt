/*
 * Connects TorManager's bootstrap, ready and error callbacks to Compose state holders so the UI
 * can follow Tor's progress. It then marks Tor ready at once when there is nothing to wait for.
 */
package com.example.test

import android.content.Context
import androidx.compose.runtime.MutableState

internal class TorStartup(
    private val context: Context,
    private val torProgress: MutableState<Int>,
    private val torStatus: MutableState<String>,
    private val torReady: MutableState<Boolean>,
    private val torError: MutableState<String>
) {

    /**
     * Callbacks are registered before the readiness check, so events that arrive later still
     * update the state.
     */
    suspend fun run() {
        TorManager.setOnBootstrapProgress(
            { pct, msg -> updateBootstrapProgress(torProgress, torStatus, pct, msg) }
        )
        TorManager.setOnTorReady(
            { markTorReady(torReady) }
        )
        TorManager.setOnTorError(
            { msg -> reportTorError(torError, torReady, msg) }
        )
        // Nothing to wait for when already connected or when Orbot is not available
        if (TorManager.isConnected() || !TorManager.isOrbotInstalled(context)) {
            markTorReady(torReady)
        }
    }
}
