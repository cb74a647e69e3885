/*
 * After a three-second pause, sets the typing flag to false; cancelling the calling coroutine
 * during the pause skips the reset.
 */
package com.example.test

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

private suspend fun CoroutineScope.clearTypingAfterDelay(
    isTyping: MutableState<Boolean>,
) {
    delay(3000)
    isTyping.value = false
}
