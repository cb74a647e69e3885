package com.example.test

import org.json.JSONObject

/** The call envelopes (offer, answer, ICE, join, decline, end) go to CallManager; an offer that rings is shown. */
internal suspend fun MessengerService.handleCallEnvelope(json: JSONObject) {
    if (!CallManager.receive(json)) return
    val callId = json.optString("callId")
    val isVideo = json.optBoolean("isVideo")
    val from = json.optString("from")
    if (CallManager.isGroupCall) showIncomingGroupCall(callId, isVideo, from) else showIncomingCall(callId, isVideo, from)
}
