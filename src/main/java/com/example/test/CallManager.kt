package com.example.test

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import org.json.JSONObject
import org.webrtc.AudioTrack
import org.webrtc.PeerConnection
import org.webrtc.VideoTrack
import java.util.UUID

/**
 * The one call at a time: its peer connections (one per peer, a mesh in group calls) and the signalling they need,
 * sent as envelopes through MessengerService. Listeners are called on the main thread.
 */
object CallManager {
    private val main = Handler(Looper.getMainLooper())
    private var service: MessengerService? = null
    private val connections = mutableMapOf<String, PeerConnection>()
    private val invited = mutableSetOf<String>()
    /** Candidates that came before their description, by call id and sender. */
    private val pendingIce = mutableMapOf<Pair<String, String>, String>()
    private var offer: JSONObject? = null
    private var callId = ""
    private var isVideo = false
    private var members = emptyList<String>()
    private var active = false
    val localAudioTrack = AudioTrack()

    var isGroupCall = false
        private set
    var groupId = ""
        private set
    /** Status lines for the call notification; CallService sets it. */
    var onCallStatus: ((String) -> Unit)? = null
    private var onRemoteVideoTrack: ((peerId: String, track: VideoTrack) -> Unit)? = null
    private var onPeerJoined: ((peerId: String) -> Unit)? = null
    private var onCallEnded: ((reason: String) -> Unit)? = null
    private var onPeerLeft: ((peerId: String) -> Unit)? = null

    private val remoteTracks = linkedMapOf<String, VideoTrack>()
    private val joined = linkedSetOf<String>()

    /** The listener also gets the tracks that came before it was set (the answer may come before the screen). */
    fun setOnRemoteVideoTrack(listener: ((peerId: String, track: VideoTrack) -> Unit)?) {
        onRemoteVideoTrack = listener
        synchronized(this) { remoteTracks.toMap() }.forEach { (peer, track) -> listener?.invoke(peer, track) }
    }

    fun setOnPeerJoined(listener: ((peerId: String) -> Unit)?) {
        onPeerJoined = listener
        synchronized(this) { joined.toList() }.forEach { listener?.invoke(it) }
    }
    fun setOnCallEnded(listener: ((reason: String) -> Unit)?) { onCallEnded = listener }
    fun setOnPeerLeft(listener: ((peerId: String) -> Unit)?) { onPeerLeft = listener }

    fun attach(messengerService: MessengerService) { service = messengerService }

    /** The peers whose connection has both descriptions and an ICE candidate. */
    val connectedPeers: Set<String> get() = synchronized(this) { connections.filterValues { it.isConnected }.keys }

    private fun send(type: String, to: String, extra: JSONObject.() -> Unit = {}) {
        val svc = service ?: return
        svc.sendWs(JSONObject().put("type", type).put("from", svc.username).put("to", to).put("callId", callId)
            .apply(extra).toString())
    }

    private fun connection(peerId: String) = connections.getOrPut(peerId) {
        PeerConnection(isVideo, object : PeerConnection.Observer {
            override fun onIceCandidate(candidate: String) = send("call_ice", peerId) { put("candidate", candidate) }
            override fun onAddTrack(track: VideoTrack) {
                remoteTracks[peerId] = track
                main.post { onRemoteVideoTrack?.invoke(peerId, track) }
            }
        })
    }

    private fun begin(id: String, video: Boolean, group: String, groupMembers: List<String>) {
        val early = pendingIce.filterKeys { it.first == id }
        reset()
        pendingIce += early
        callId = id
        isVideo = video
        isGroupCall = group.isNotEmpty()
        groupId = group
        members = groupMembers
    }

    private fun sendOffer(peerId: String) {
        invited += peerId
        val sdp = connection(peerId).createOffer()
        send("call_offer", peerId) {
            put("isVideo", isVideo).put("sdp", sdp).put("groupId", groupId).put("members", members.joinToString(","))
        }
        connections.getValue(peerId).setLocalDescription(sdp)
    }

    fun startCall(context: Context, peerId: String, isVideo: Boolean) = synchronized(this) {
        begin(UUID.randomUUID().toString(), isVideo, "", emptyList())
        active = true
        sendOffer(peerId)
    }

    fun startGroupCall(context: Context, groupId: String, members: List<String>, isVideo: Boolean) = synchronized(this) {
        begin(UUID.randomUUID().toString(), isVideo, groupId, members)
        active = true
        val me = service?.username
        members.filter { it != me }.forEach(::sendOffer)
    }

    /** Answers the offer shown on the incoming-call screen; in a group call the other members are told to connect. */
    fun acceptCall(context: Context) = synchronized(this) {
        val offer = offer ?: return
        active = true
        answer(offer)
        val me = service?.username
        val caller = offer.optString("from")
        members.filter { it != me && it != caller }.forEach { send("call_join", it) { put("groupId", groupId) } }
        report("В звонке")
    }

    private fun answer(offer: JSONObject) {
        val from = offer.optString("from")
        val pc = connection(from)
        pc.setRemoteDescription(offer.optString("sdp"))
        pendingIce.remove(callId to from)?.let(pc::addIceCandidate)
        val sdp = pc.createAnswer()
        send("call_answer", from) { put("sdp", sdp) }
        pc.setLocalDescription(sdp)
        peerJoined(from)
    }

    fun declineCall() = synchronized(this) {
        offer?.let { send("call_decline", it.optString("from")) }
        reset()
    }

    /** Hangs up here and tells every peer of the call, answered or still ringing. */
    fun endCall(context: Context) = synchronized(this) {
        (connections.keys + invited).toSet().forEach { send("call_end", it) }
        reset()
        report("Звонок завершён")
    }

    fun setMuted(muted: Boolean) { localAudioTrack.setEnabled(!muted) }

    fun setSpeaker(context: Context, on: Boolean) {
        context.getSystemService(AudioManager::class.java).isSpeakerphoneOn = on
    }

    private fun reset() {
        connections.values.forEach { it.close() }
        connections.clear()
        invited.clear()
        pendingIce.clear()
        remoteTracks.clear()
        joined.clear()
        offer = null
        active = false
        localAudioTrack.setEnabled(true)
    }

    private fun peerJoined(peerId: String) {
        joined += peerId
        main.post { onPeerJoined?.invoke(peerId) }
    }

    private fun report(status: String) { main.post { onCallStatus?.invoke(status) } }

    private fun ended(reason: String) {
        reset()
        report("Звонок завершён")
        main.post { onCallEnded?.invoke(reason) }
    }

    /** The receiving side of the call envelopes (MessengerService.handleCallEnvelope). Returns whether an offer rings. */
    internal fun receive(json: JSONObject): Boolean = synchronized(this) {
        val from = json.optString("from")
        val sameCall = json.optString("callId") == callId
        when (json.optString("type")) {
            "call_offer" -> {
                if (active && sameCall) { answer(json); return false }
                if (active) { send("call_decline", from) { put("callId", json.optString("callId")) }; return false }
                begin(json.optString("callId"), json.optBoolean("isVideo"), json.optString("groupId"),
                    json.optString("members").split(',').filter { it.isNotEmpty() })
                offer = json
                return true
            }
            "call_answer" -> if (active && sameCall && from in invited) {
                connection(from).setRemoteDescription(json.optString("sdp"))
                pendingIce.remove(callId to from)?.let(connection(from)::addIceCandidate)
                invited -= from
                peerJoined(from)
                report("В звонке")
            }
            "call_ice" -> {
                val candidate = json.optString("candidate")
                // Envelopes are handled concurrently: a candidate that comes before its description, or before the
                // offer of its call, waits for it.
                if (!sameCall || connections[from]?.addIceCandidate(candidate) != true) pendingIce[json.optString("callId") to from] = candidate
            }
            "call_join" -> if (active && sameCall && from !in connections) sendOffer(from)
            "call_decline", "call_end" -> if (sameCall) {
                if (!active) { if (offer?.optString("from") == from) ended(json.optString("type")) }
                else {
                    connections.remove(from)?.close()
                    remoteTracks -= from
                    joined -= from
                    invited -= from
                    main.post { onPeerLeft?.invoke(from) }
                    if (!isGroupCall || (connections.isEmpty() && invited.isEmpty())) ended(json.optString("type"))
                }
            }
        }
        return false
    }
}
