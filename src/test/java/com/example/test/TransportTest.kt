package com.example.test

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TransportTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun registerAndConnect(): MessengerService {
        CryptoManager.init(context)
        CryptoManager.generateKeyPair()
        UserStorage.register(context, "alice", "pw")
        // args() holds three space-separated port numbers, taken in socks, control, relay order.
        val (socks, control, relay) = StandIns.args().split(' ').map { it.toInt() }
        useStandIns(context, socks, control, relay)
        return Robolectric.setupService(MessengerService::class.java).also { s -> assertTrue(await { s.isOnline }) }
    }

    @Test
    fun twoInstancesExchangeEnvelopesThroughTorAndTheRelay() {
        val service = registerAndConnect()
        val typingFrom = mutableListOf<String>()
        service.onTypingReceived = { typingFrom += it }
        StandIns.peer().use { bob ->
            val bobId = bob.send("register bob pw")
            assertEquals("online", bob.send("connect ${StandIns.args()}"))
            service.sendWs(JSONObject().put("type", "typing").put("from", service.username).put("to", bobId).toString())
            assertEquals(service.username, bob.send("await-typing"))
            bob.send("typing ${service.username}")
            // Bob's typing envelope must arrive exactly once and name bob's id as its sender.
            assertTrue(await { typingFrom == listOf(bobId) })
        }
        val padded = service.addPadding(JSONObject().put("type", "typing").put("to", "x")).toString()
        // Padding brings the serialized envelope to a whole number of 1024-character blocks,
        // whatever its short content.
        assertEquals(0, padded.length % 1024)
    }

    @Test
    fun droppedConnectionIsReportedAndReconnected() {
        val service = registerAndConnect()
        val status = mutableListOf<Boolean>()
        service.onStatusChanged = { status += it }
        val port = StandIns.relay.port
        // Stopping the relay drops the service's connection, and exactly one offline report must
        // follow. After the restart exactly one online report must follow, so neither change may
        // be reported twice.
        StandIns.relay.stop(1000)
        assertTrue(await { status == listOf(false) })
        // The same port again, since the service was set up with that relay port.
        StandIns.restartRelay(port)
        assertTrue(await { status == listOf(false, true) && service.isOnline })
    }
}
