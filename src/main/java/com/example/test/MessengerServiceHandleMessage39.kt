package com.example.test

suspend fun MessengerService.handleMessage39(callId: String, isVideo: Boolean, from: String) {
            // Overwrites any pending call not yet handled, so only the latest is kept.
            MainActivity.pendingIncomingCall.value = Triple(callId, isVideo, from)
}
