/*
 * Function object that records the given id as the currently playing voice message.
 */
package com.example.test

import androidx.compose.runtime.MutableState

private class PlayingVoiceIdSetter(
    private val playingVoiceId: MutableState<String?>,
) : (String) -> Unit {
    override fun invoke(id: String) {
        playingVoiceId.value = id
    }
}
