package com.example.test

/**
 * Publishes the call as a (callId, isVideo, from) triple on MainActivity.pendingIncomingCall.
 */
suspend fun MessengerService.showIncomingCall(callId: String, isVideo: Boolean, from: String) {
            MainActivity.pendingIncomingCall.value = Triple(callId, isVideo, from)
}
