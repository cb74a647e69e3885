/*
 * The callbacks set by start write into the snapshot map and list that the caller passes in, so
 * composables that read them recompose as peers join, send tracks or leave. The call-ended
 * callback only runs onHangUp and drops the reason.
 */
package com.example.test

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import org.webrtc.VideoTrack

/**
 * Подключает колбэки CallManager и запускает CallService для активного звонка.
 */
internal class ActiveCallSetup(
    private val context: Context,
    private val remoteVideoTracks: SnapshotStateMap<String, VideoTrack>,
    private val groupPeers: SnapshotStateList<String>,
    private val onHangUp: () -> Unit,
    private val isGroup: Boolean,
    private val peerId: String
) {
    suspend fun start() {
        CallManager.setOnRemoteVideoTrack { pid, track -> putVideoTrack(remoteVideoTracks, pid, track) }
        CallManager.setOnPeerJoined { pid -> addPeerIfAbsent(groupPeers, pid) }
        CallManager.setOnCallEnded { invokeOnHangUp(onHangUp, it) }
        // Removes both the peer's track and its list entry so the map and list stay in step; a pid
        // that is not present changes nothing.
        CallManager.setOnPeerLeft { pid -> remoteVideoTracks -= pid; groupPeers -= pid }
        val serviceIntent = Intent(context, CallService::class.java).apply {
            action = "ACTION_ACTIVE_CALL"
            // Group calls get a fixed label; otherwise the stored contact name is used, or the raw
            // peerId when that name is blank.
            putExtra("peer_name", if (isGroup) "Группа" else ChatStorage.getContactName(context, peerId).ifBlank { peerId })
        }
        context.startService(serviceIntent)
    }

    companion object {
        @JvmStatic
        fun putVideoTrack(remoteVideoTracks: SnapshotStateMap<String, VideoTrack>, pid: String, track: VideoTrack) {
            remoteVideoTracks[pid] = track
        }

        @JvmStatic
        fun addPeerIfAbsent(groupPeers: SnapshotStateList<String>, pid: String) {
            // Keeps each peer id at most once, even when join events repeat.
            if (!groupPeers.contains(pid)) groupPeers.add(pid)
        }

        @JvmStatic
        fun invokeOnHangUp(onHangUp: () -> Unit, reason: String) {
            onHangUp()
        }
    }
}
