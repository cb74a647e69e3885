/*
 * Tests CallManager and CallService. Two UI tests connect Alice with Bob and Carol through
 * StandIns, drive the peers by text commands, and watch CallManager.connectedPeers and the current
 * screen. The other tests pass hand-built JSON envelopes to CallManager.receive or start
 * CallService directly. showCallRoutes mirrors AppNavigation's call routing: the screen, caller,
 * video and group fields are its state. The chat's call menu or a pending incoming call sets that
 * state, and the call screens' callbacks reset it. The pending call is cleared before each test
 * because it is static and the router reacts to any leftover value.
 */
package com.example.test

import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.media.AudioManager
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.test.core.app.ApplicationProvider
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Alice is this app instance; Bob and Carol are app instances in their own processes, joined through the relay. */
@RunWith(RobolectricTestRunner::class)
class CallTest : ScreenTest() {
    /**
     * Only screen is Compose state, so assigning it recomposes the router. The plain fields are
     * read on that recomposition, which means they must be set before screen changes.
     */
    private var screen by mutableStateOf("chat")
    private var caller = ""
    private var video = false
    private var group = false

    @Before
    fun clearPendingCall() {
        MainActivity.pendingIncomingCall.value = null
    }

    private fun connectAlice(): MessengerService {
        registerUser("alice")
        val (socks, control, relay) = StandIns.args().split(' ').map { it.toInt() }
        useStandIns(ctx, socks, control, relay)
        val service = Robolectric.setupService(MessengerService::class.java)
        shadowOf(ApplicationProvider.getApplicationContext<Application>())
            .setComponentNameAndServiceForBindService(ComponentName(ctx, MessengerService::class.java), service.onBind(null))
        waitFor { service.isOnline }
        return service
    }

    private fun peer(name: String) = StandIns.peer().also {
        it.send("register $name pw")
        it.send("connect ${StandIns.args()}")
        ChatStorage.saveContact(ctx, InviteCodeManager.parseInviteCode(it.send("invite"))!!)
    }

    /** The call routes of AppNavigation: the chat's call menu, the pending incoming call, the call screens. */
    private fun showCallRoutes(alice: String, peerId: String) = rule.setContent {
        val pendingCall by MainActivity.pendingIncomingCall.collectAsState()
        // Keyed on the pending call, this effect copies the caller, the video flag and
        // CallManager's group flag, then switches to the incoming screen. It clears the pending
        // value so the same call does not open the screen twice.
        LaunchedEffect(pendingCall) {
            pendingCall?.also { (_, isVideo, fromId) ->
                caller = fromId
                video = isVideo
                group = CallManager.isGroupCall
                screen = "incoming_call"
                MainActivity.pendingIncomingCall.value = null
            }
        }
        when (screen) {
            "chat" -> ChatScreen(alice, peerId, onBack = {}, onCallStart = { isVideo ->
                caller = peerId
                video = isVideo
                group = false
                CallManager.startCall(ctx, peerId, isVideo)
                ctx.startForegroundService(Intent(ctx, CallService::class.java).setAction("ACTION_ACTIVE_CALL")
                    .putExtra("peer_name", ChatStorage.getContactName(ctx, peerId).ifBlank { peerId }))
                screen = "active_call"
            })
            "active_call" -> ActiveCallScreen(if (group) "" else caller, video, group, onEnd = { screen = "chat" })
            "incoming_call" -> IncomingCallScreen(caller, video, group, CallManager.groupId,
                onAccept = { screen = "active_call" }, onDecline = { screen = "chat" })
        }
    }

    /**
     * On the incoming call screen, clickable node 0 declines and node 1 accepts.
     */
    private fun acceptOrDecline(accept: Boolean) = rule.onAllNodes(hasClickAction())[if (accept) 1 else 0].click()

    @Test
    fun oneToOneCallsAreStartedAnsweredDeclinedMutedAndHungUpOnBothSides() {
        val alice = connectAlice().username
        peer("bob").use { bob ->
            val bobId = InviteCodeManager.parseInviteCode(bob.send("invite"))!!.id
            showCallRoutes(alice, bobId)
            rule.onNodeWithContentDescription("Меню").click()
            button("🎥  Видеозвонок").click()
            val app = shadowOf(ApplicationProvider.getApplicationContext<Application>())
            // Started services are drained until the CallService intent turns up. first throws if
            // the sequence ends without one.
            val started = generateSequence { app.nextStartedService }.first { it.component?.className == CallService::class.java.name }
            assertEquals("ACTION_ACTIVE_CALL" to "bob", started.action to started.getStringExtra("peer_name"))
            // Bob's ringing report names the caller and then two flags; here the call is a video
            // call and not a group call.
            assertEquals("$alice true false", bob.send("await-ringing"))
            bob.send("accept")
            // await-connected waits for the given number of connected peers and replies with their
            // ids, sorted and comma-joined, as the group test compares.
            assertEquals(alice, bob.send("await-connected 1"))
            waitFor { CallManager.connectedPeers == setOf(bobId) }
            waitFor { rule.onAllNodes(hasText("bob")).fetchSemanticsNodes().size == 2 }

            // The microphone button toggles the local audio track's enabled flag. The speaker
            // button turns on speakerphone in AudioManager.
            rule.onNodeWithContentDescription("Выключить микрофон").click()
            assertFalse(CallManager.localAudioTrack.enabled())
            rule.onNodeWithContentDescription("Включить микрофон").click()
            assertTrue(CallManager.localAudioTrack.enabled())
            rule.onNodeWithContentDescription("Включить динамик").click()
            assertTrue(ctx.getSystemService(AudioManager::class.java).isSpeakerphoneOn)

            bob.send("hangup")
            // Bob's hangup must end the active call screen without any action by Alice.
            waitFor { screen == "chat" }

            // Three incoming calls follow. The first is declined, and Bob sees call_decline. The
            // second is hung up by Bob while ringing, which returns Alice to chat. The third is
            // accepted and then ended by Alice, so Bob sees call_end and no peers remain.
            bob.send("call $alice false")
            waitForText("Входящий аудиозвонок")
            waitForText("bob")
            acceptOrDecline(false)
            assertEquals("call_decline", bob.send("await-ended"))
            assertEquals("chat", screen)

            bob.send("call $alice false")
            waitForText("Входящий аудиозвонок")
            bob.send("hangup")
            waitFor { screen == "chat" }

            bob.send("call $alice false")
            waitForText("Входящий аудиозвонок")
            acceptOrDecline(true)
            assertEquals(alice, bob.send("await-connected 1"))
            rule.onNodeWithContentDescription("Завершить").click()
            assertEquals("call_end", bob.send("await-ended"))
            assertEquals("chat", screen)
            assertTrue(CallManager.connectedPeers.isEmpty())
        }
    }

    @Test
    fun groupCallsConnectEveryMemberAndEndWhenTheLastPeerLeaves() {
        val alice = connectAlice().username
        peer("bob").use { bob ->
            peer("carol").use { carol ->
                val bobId = InviteCodeManager.parseInviteCode(bob.send("invite"))!!.id
                val carolId = InviteCodeManager.parseInviteCode(carol.send("invite"))!!.id
                val members = listOf(alice, bobId, carolId)
                showCallRoutes(alice, bobId)
                // The router state is changed on the UI thread once idle. The member list includes
                // Alice herself, and each of Bob and Carol must then connect to the other two.
                rule.runOnIdle {
                    group = true
                    video = true
                    CallManager.startGroupCall(ctx, "g1", members, true)
                    screen = "active_call"
                }
                assertEquals("$alice true true", bob.send("await-ringing"))
                assertEquals("$alice true true", carol.send("await-ringing"))
                bob.send("accept")
                carol.send("accept")
                assertEquals(listOf(alice, carolId).sorted().joinToString(","), bob.send("await-connected 2"))
                assertEquals(listOf(alice, bobId).sorted().joinToString(","), carol.send("await-connected 2"))
                waitFor { CallManager.connectedPeers == setOf(bobId, carolId) }
                waitFor { listOf("bob", "carol").all { rule.onAllNodes(hasText(it)).fetchSemanticsNodes().size == 2 } }

                // After Bob leaves, the call stays active with Carol alone. Only when Carol, the
                // last peer, leaves does the screen go back to chat.
                bob.send("hangup")
                waitFor { CallManager.connectedPeers == setOf(carolId) }
                waitFor { rule.onAllNodes(hasText("bob")).fetchSemanticsNodes().isEmpty() }
                assertEquals("active_call", screen)
                carol.send("hangup")
                waitFor { screen == "chat" }

                // Bob now starts group g1 himself and Alice accepts. When Alice ends her part,
                // Bob's only remaining peer is Carol.
                bob.send("group-call g1 ${members.joinToString(",")}")
                waitForText("Групповой звонок")
                acceptOrDecline(true)
                carol.send("await-ringing")
                carol.send("accept")
                waitFor { CallManager.connectedPeers == setOf(bobId, carolId) }
                assertEquals(listOf(alice, carolId).sorted().joinToString(","), bob.send("await-connected 2"))
                rule.onNodeWithContentDescription("Завершить").click()
                assertEquals(carolId, bob.send("await-connected 1"))
            }
        }
    }

    @Test
    fun callNotificationFollowsTheCallAndTheServiceStopsWhenItEnds() {
        val service = Robolectric.buildService(CallService::class.java,
            Intent(ctx, CallService::class.java).setAction("ACTION_ACTIVE_CALL").putExtra("peer_name", "bob")).create().startCommand(0, 1).get()
        val notifications = ctx.getSystemService(NotificationManager::class.java)
        fun shown() = shadowOf(notifications).allNotifications.single().extras
        assertEquals("bob" to "Соединение…", shown().getString("android.title") to shown().getString("android.text"))
        CallManager.endCall(ctx)
        // Ending the call updates the notification and stops the service through work posted to
        // the main looper, so the looper is idled before checking.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("Звонок завершён", shown().getString("android.text"))
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    private fun envelope(type: String, from: String, callId: String) =
        JSONObject().put("type", type).put("from", from).put("callId", callId).put("sdp", "v=0\no=- x\nm=audio\n")

    @Test
    fun aBusyLineRefusesASecondOfferAndOnlyTheCallerEndsTheRinging() {
        val ended = mutableListOf<String>()
        CallManager.setOnCallEnded { ended += it }
        // While an outgoing call is active, receive refuses a second offer and returns false. Once
        // that call ends, a new offer is accepted.
        CallManager.startCall(ctx, "bob", false)
        assertFalse(CallManager.receive(envelope("call_offer", "carol", "c2")))
        CallManager.endCall(ctx)
        assertTrue(CallManager.receive(envelope("call_offer", "carol", "c3")))
        // A call_end from a sender other than the caller, even with the same call id, does not end
        // the ringing. Only Carol's call_end does, reported with the reason "call_end".
        CallManager.receive(envelope("call_end", "dave", "c3"))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(ended.isEmpty())
        CallManager.receive(envelope("call_end", "carol", "c3"))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf("call_end"), ended)
    }

    /** Envelopes are handled concurrently, so the caller's candidate may come before its offer. */
    @Test
    fun aCandidateThatComesBeforeItsOfferConnectsTheAnsweredCall() {
        // The candidate arrives before its offer and must be kept. After the offer is accepted,
        // Bob counts as connected; endCall then clears the static call state.
        CallManager.receive(envelope("call_ice", "bob", "c4").put("candidate", "candidate:b 1 udp 127.0.0.1 9001"))
        assertTrue(CallManager.receive(envelope("call_offer", "bob", "c4")))
        CallManager.acceptCall(ctx)
        assertEquals(setOf("bob"), CallManager.connectedPeers)
        CallManager.endCall(ctx)
    }
}
