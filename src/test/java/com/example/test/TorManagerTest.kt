/*
 * Tests TorManager against loopback servers: a TorStandIn with a SOCKS port and a control port,
 * and a bare socket that refuses authentication. Each test writes the host and ports into the
 * tor_prefs preferences before starting TorManager with callbacks. It then pumps the main looper
 * until the expected callback fires. The disconnect before each test clears whatever connection
 * the shared manager kept from the previous one.
 */
package com.example.test

import android.content.Context
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.TorStandIn
import java.net.ServerSocket
import kotlin.concurrent.thread

// TorManager is one object for the whole run: the refusal is tried before the bootstrap connects it.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
class TorManagerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before fun disconnect() = disconnectTor()

    /**
     * commit, not apply, so the values are stored before start is called.
     */
    private fun pointAt(controlPort: Int, socksPort: Int = 9) =
        context.getSharedPreferences("tor_prefs", Context.MODE_PRIVATE).edit()
            .putString("tor_host", "127.0.0.1").putInt("control_port", controlPort).putInt("socks_port", socksPort).commit()

    /**
     * Runs queued main-looper tasks between short sleeps, so that work posted to the main thread
     * gets executed. It stops after 20 s and leaves the assertions to report what never happened.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun bootstrapReachesConnectedAndTorStartupFollows() {
        TorStandIn(0, 0).use { tor ->
            pointAt(tor.controlPort(), tor.socksPort())
            val progress = mutableListOf<Int>()
            var connected = false
            val torReady = mutableStateOf(false)
            val torProgress = mutableStateOf(0)
            // TorStartup runs to completion first with its own state holders; torReady is checked
            // below to have become true once the manager reports connected.
            runBlocking { TorStartup(context, torProgress, mutableStateOf(""), torReady, mutableStateOf("")).run() }
            TorManager.start(context, onProgress = { p, _ -> progress += p }, onConnected = { connected = true }, onError = {})
            idleUntil { connected }
            assertTrue(connected)
            assertEquals(100, progress.last())
            assertEquals(100, TorManager.bootstrapProgress)
            assertTrue(TorManager.isConnected())
            assertTrue(torReady.value)
            assertEquals(tor.socksPort(), (TorManager.proxy(context).address() as java.net.InetSocketAddress).port)
        }
    }

    @Test
    fun authenticationRefusedReachesOnError() {
        ServerSocket(0).use { server ->
            thread(isDaemon = true) {
                server.accept().use { s -> s.getOutputStream().write("515 Authentication failed\r\n".toByteArray()) }
            }
            pointAt(server.localPort)
            var error = ""
            TorManager.start(context, onProgress = { _, _ -> }, onConnected = {}, onError = { error = it })
            // error is set from the callback; the loop ends once it is non-empty or after 20 s.
            idleUntil { error.isNotEmpty() }
            assertTrue(error, error.contains("515"))
        }
    }
}
