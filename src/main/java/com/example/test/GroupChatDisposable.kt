/*
 * Detaches a group chat from the messaging service on disposal: it clears the three group
 * callbacks, then unbinds the connection.
 */
package com.example.test

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class GroupChatDisposable(
    private val context: Context,
    private val connection: GroupServiceConnection,
    private val messengerService: MutableState<MessengerService?>
) : DisposableEffectResult {
    override fun dispose() {
        messengerService.value?.setOnGroupMessageReceived(null)
        messengerService.value?.setOnGroupReactionReceived(null)
        messengerService.value?.setOnGroupMessageDeleted(null)
        // Any exception from unbinding, such as for a connection that is not bound, is swallowed.
        try {
            context.unbindService(connection)
        } catch (_: Exception) {}
    }
}
