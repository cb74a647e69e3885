package com.example.test

suspend fun MessengerService.showIncomingGroupCall(callId: String, isVideo: Boolean, from: String) {
            // Same effect as showIncomingCall: it replaces the pending incoming call.
            MainActivity.pendingIncomingCall.value = Triple(callId, isVideo, from)
}
