package com.example.test

suspend fun MessengerService.handleMessage41(callId: String, isVideo: Boolean, from: String) {
            // Same effect as handleMessage39: it replaces the pending incoming call.
            MainActivity.pendingIncomingCall.value = Triple(callId, isVideo, from)
}
