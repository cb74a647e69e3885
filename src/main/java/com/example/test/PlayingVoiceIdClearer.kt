/*
 * Function object that resets the currently playing voice id to null.
 */
package com.example.test

import androidx.compose.runtime.MutableState

internal class PlayingVoiceIdClearer(
    private val playingVoiceId: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        playingVoiceId.value = null
    }
}
