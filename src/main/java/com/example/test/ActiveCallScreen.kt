/*
 * Builds the call screen from four pieces of remembered state. A map of peer id to remote
 * VideoTrack and a list of group peer ids are both handed to ActiveCallSetup when the screen
 * enters composition; mute and speaker flags are changed by the buttons. Each button handler flips
 * its flag first and then passes the new value to CallManager. Remote tiles are LazyRow items
 * keyed by peer id, and RemoteVideoView draws a track in a SurfaceViewRenderer that its
 * AndroidView factory creates once.
 */
package com.example.test

import android.content.Context
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoTrack

/** The call in progress: remote video tiles per peer, the peers of a group call, mute, speaker and hang-up. */
@Composable
fun ActiveCallScreen(peerId: String, isVideo: Boolean, isGroup: Boolean, onEnd: () -> Unit) {
    val context = LocalContext.current
    // A snapshot map, so any change to it re-runs the LazyRow content that reads its entries.
    val remoteVideoTracks = remember { mutableStateMapOf<String, VideoTrack>() }
    val groupPeers = remember { mutableStateListOf<String>() }
    val muted = remember { mutableStateOf(false) }
    val speaker = remember { mutableStateOf(false) }
    // Keyed on Unit, so setup starts once each time the screen enters the composition, and its
    // coroutine is cancelled when the screen leaves. Later changes to peerId, isGroup or onEnd do
    // not restart it.
    LaunchedEffect(Unit) { ActiveCallSetup(context, remoteVideoTracks, groupPeers, onEnd, isGroup, peerId).start() }
    // The returned ActiveCallScreenDisposable is disposed when the screen leaves the composition.
    DisposableEffect(Unit) { disposableEffect(this) }

    Column(
        Modifier.fillMaxSize()
            .background(Brush.verticalGradient(listOf(Color(0xFF0A1040), Color(0xFF091A66), Color(0xFF0A1040))))
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // A one-to-one call shows the stored contact name, falling back to the raw peerId when
        // that name is blank.
        callTitle(if (isGroup) "Групповой звонок" else ChatStorage.getContactName(context, peerId).ifBlank { peerId })
        callSubtitle(if (isVideo) "Видеозвонок" else "Аудиозвонок")
        if (isGroup) groupPeers.forEach { callSubtitle(ChatStorage.getContactName(context, it).ifBlank { it }) }
        if (isVideo) {
            // weight(1f) gives the video row all the height the other children of the Column leave
            // free.
            LazyRow(Modifier.fillMaxWidth().weight(1f), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                callParticipantItems(remoteVideoTracks, context, this)
            }
            // Drawn below the remote tiles at a fixed 72 by 96 dp.
            LocalVideoView(Modifier.size(72.dp, 96.dp))
        }
        Row(horizontalArrangement = Arrangement.spacedBy(32.dp), verticalAlignment = Alignment.CenterVertically) {
            // The icon and the spoken label both follow muted, so the label names what the next
            // press will do.
            CallButton(if (muted.value) "🔇" else "🎤", if (muted.value) "Включить микрофон" else "Выключить микрофон",
                Color(0xFF2A3B8F)) { toggleMute(muted) }
            CallButton("⏹", "Завершить", Color(0xFFFF4444)) { hangUpCall(context, onEnd) }
            CallButton(if (speaker.value) "🔊" else "🔈", if (speaker.value) "Выключить динамик" else "Включить динамик",
                Color(0xFF2A3B8F)) { onCallButtonClick(context, speaker) }
        }
    }
}

@Composable
private fun CallButton(symbol: String, label: String, color: Color, onClick: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // The label is set as the content description so screen readers speak it instead of the
        // symbol.
        Surface(onClick = onClick, modifier = Modifier.size(64.dp).semantics { contentDescription = label }, shape = CircleShape, color = color) {
            Box(contentAlignment = Alignment.Center) { Text(symbol, fontSize = 24.sp) }
        }
        Text(label, color = Color(0xFFE0E6FF).copy(alpha = 0.7f), fontSize = 11.sp, fontFamily = jetBrainsMono)
    }
}

@Composable
fun callTitle(text: String) {
    Text(text, color = Color.White, fontSize = 24.sp, fontFamily = jetBrainsMono)
}

@Composable
fun callSubtitle(text: String) {
    Text(text, color = AccentColor, fontSize = 14.sp, fontFamily = jetBrainsMono)
}

/** One tile per peer that sends video. */
fun callParticipantItems(map: SnapshotStateMap<String, VideoTrack>, context: Context, lazyListScope: LazyListScope) {
    // Entries are copied to a list so items can be addressed by index; a later change to the map
    // builds a new list on the next pass.
    val items = map.entries.toList()
    // Keying by peer id lets a tile keep its AndroidView when peers ahead of it join or leave.
    lazyListScope.items(items.size, key = { mapEntry(items[it]) }) { RemoteVideoItem(items, context).invoke(this, it) }
}

fun mapEntry(entry: Map.Entry<String, *>): String = entry.key

/**
 * The renderer is added as a sink of the track, so that track's frames reach this view.
 */
fun createVideoRenderer(videoTrack: VideoTrack, context: Context): View =
    SurfaceViewRenderer(context).also { videoTrack.addSink(it) }

/** The local camera's preview. */
fun createView(context: Context): View = SurfaceViewRenderer(context)

@Composable
private fun LocalVideoView(modifier: Modifier) {
    // The factory runs once per view, so recomposition does not rebuild the renderer.
    AndroidView(factory = ::createView, modifier = modifier)
}

@Composable
fun recomposeActiveCallContent(modifier: Modifier, changed: Int) = LocalVideoView(modifier)

fun disposableEffect(disposableEffectScope: DisposableEffectScope): DisposableEffectResult = ActiveCallScreenDisposable()

fun toggleMute(state: MutableState<Boolean>) {
    // The state is flipped first so CallManager receives the new value: false becomes true, and
    // setMuted(true) follows.
    state.value = !state.value
    CallManager.setMuted(state.value)
}

fun toggleSpeaker(state: MutableState<Boolean>) {
    // Only the UI flag changes here; onCallButtonClick passes the result on to CallManager.
    state.value = !state.value
}

fun onCallButtonClick(context: Context, state: MutableState<Boolean>) {
    toggleSpeaker(state)
    CallManager.setSpeaker(context, state.value)
}

fun hangUpCall(context: Context, callback: () -> Unit) {
    // CallManager ends the call before onEnd is invoked.
    CallManager.endCall(context)
    callback()
}

@Composable
fun RemoteVideoView(track: VideoTrack, peerName: String, modifier: Modifier) {
    // BottomStart puts the name label in the lower-left corner, over the full-size video.
    Box(modifier.background(Color(0xFF101840)), contentAlignment = Alignment.BottomStart) {
        AndroidView(factory = { createVideoRenderer(track, it) }, modifier = Modifier.fillMaxSize())
        Text(peerName, color = Color.White, fontSize = 12.sp, fontFamily = jetBrainsMono, modifier = Modifier.padding(8.dp))
    }
}

@Composable
fun updateRemoteVideoView(remoteVideoTrack: VideoTrack, text: String, modifier: Modifier, changedFlags: Int) {
    RemoteVideoView(remoteVideoTrack, text, modifier)
}
