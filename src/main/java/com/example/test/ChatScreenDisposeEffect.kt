/*
 * Supplies the cleanup step of a Compose disposable effect. When dispose runs, it sets each listed
 * callback property of the bound service to null and then unbinds the given connection from the
 * context. The service is read from shared MutableState. If that value is null, no callbacks are
 * cleared, but the unbind is still attempted.
 */
package com.example.test

import android.content.Context
import android.content.ServiceConnection
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

/** Clears the MessengerService callbacks and unbinds from the service when ChatScreen is disposed. */
class ChatScreenDisposeEffect(
    private val context: Context,
    private val connection: ServiceConnection,
    private val messengerService: MutableState<MessengerService?>
) : DisposableEffectResult {
    override fun dispose() {
        // Each line reads the state again. Clearing happens before the unbind, so these handler
        // references are dropped from the service object first.
        messengerService.value?.onVoiceReceived = null
        messengerService.value?.onKeyChanged = null
        messengerService.value?.onReadReceived = null
        messengerService.value?.onDeliveredReceived = null
        messengerService.value?.onMessageReceived = null
        messengerService.value?.onStatusChanged = null
        messengerService.value?.onTypingReceived = null
        messengerService.value?.onEditReceived = null
        messengerService.value?.onImageReceived = null
        messengerService.value?.onReactionReceived = null
        messengerService.value?.onMessageDeleted = null
        messengerService.value?.onDisappearTimerChanged = null
        messengerService.value?.onFileReceived = null
        messengerService.value?.onPeerStatus = null
        // Any exception from unbindService is caught and ignored, such as the one raised when the
        // connection is not currently bound. This way dispose always runs to completion.
        try { context.unbindService(connection) } catch (e: Exception) {}
    }
}
