/*
 * Writes the given timer value, in seconds, into the shared Compose state.
 */
package com.example.test

import androidx.compose.runtime.MutableState

internal fun updateDisappearTimer(
    disappearTimerSecs: MutableState<Long>,
    timer: Long,
) {
    disappearTimerSecs.value = timer
}
