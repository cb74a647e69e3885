/*
 * Waits out the disappearing timer, then drops the message from the on-screen list and from
 * storage.
 */
package com.example.test

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.removeMessageAfterTimer(
    messages: SnapshotStateList<Message>,
    disappearTimerSecs: MutableState<Long>,
    msgId: String,
    context: Context,
    userId: String,
    recipient: String,
) {
    // The timer is read once at the start, so 30 seconds gives a 30000 ms wait and later changes
    // do not affect it.
    delay(disappearTimerSecs.value * 1000)
    val idx = messages.indexOfFirst { it.id == msgId }
    // The storage delete below runs even when the id is no longer in the list.
    if (idx != -1) messages.removeAt(idx)
    withContext(Dispatchers.IO) {
        ChatStorage.deleteMessage(context, userId, recipient, msgId)
    }
}
