/*
 * Reads the stored disappearing-message timer for one recipient and publishes it into Compose
 * state on the main thread.
 */
package com.example.test

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.loadDisappearTimer(
    context: Context,
    userId: String,
    recipient: String,
    disappearTimerSecs: MutableState<Long>,
) {
    // The read runs on the caller's dispatcher; only the state write below is switched to Main.
    val timer = ChatStorage.getDisappearTimer(context, userId, recipient)
    withContext(Dispatchers.Main) {
        updateDisappearTimer(disappearTimerSecs, timer)
    }
}
