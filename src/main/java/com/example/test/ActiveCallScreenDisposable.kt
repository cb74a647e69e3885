package com.example.test

import androidx.compose.runtime.DisposableEffectResult

/** Обнуляет каллбэки, когда экран активного звонка убран из композиции */
internal class ActiveCallScreenDisposable : DisposableEffectResult {
    override fun dispose() {
        // Resets the three callbacks that write into the screen's state collections.
        CallManager.setOnRemoteVideoTrack(null)
        CallManager.setOnPeerJoined(null)
        CallManager.setOnPeerLeft(null)
    }
}
