package com.example.test

import android.content.Context
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import stubs.RelayServer
import stubs.TorStandIn
import java.io.File

/** The Tor and relay stand-ins of one test run, shared by this JVM and the peers it starts. */
object StandIns {
    val tor by lazy { TorStandIn(0, 0) }
    var relay: RelayServer = RelayServer(0, File("target/relay")).startAndWait().also { trust(it.keyStore().absolutePath) }
        private set

    fun restartRelay(port: Int) {
        relay = RelayServer(port, File("target/relay")).startAndWait()
    }

    /** Trusts the relay's certificate, as a device trusts an installed one; peers get the same properties. */
    fun trustProperties(path: String = relay.keyStore().absolutePath) = arrayOf(
        "javax.net.ssl.trustStore=$path",
        "javax.net.ssl.trustStoreType=PKCS12",
        "javax.net.ssl.trustStorePassword=${RelayServer.STORE_PASSWORD}",
    )

    private fun trust(path: String) = trustProperties(path).forEach {
        val (k, v) = it.split('=', limit = 2)
        System.setProperty(k, v)
    }

    fun peer(vararg properties: String) = PeerProcess(*trustProperties(), *properties)

    fun args() = "${tor.socksPort()} ${tor.controlPort()} ${relay.port}"
}

/** Points the app's own settings at the stand-ins: Tor's ports and one relay server entry. */
fun useStandIns(context: Context, socksPort: Int, controlPort: Int, relayPort: Int) {
    context.getSharedPreferences("tor_prefs", Context.MODE_PRIVATE).edit()
        .putString("tor_host", "127.0.0.1").putInt("socks_port", socksPort).putInt("control_port", controlPort).commit()
    val server = ServerManager.Server("relay", relayPort, "localhost")
    if (server !in ServerManager.getServers(context)) ServerManager.addServer(context, server)
}

/** Idles the main looper (where the app's callbacks land) until [done] or 30 s. */
fun await(done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + 30_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return true
        Thread.sleep(50)
    }
    return false
}

/** TorManager is one object for the whole run; a test that follows its bootstrap starts it disconnected. */
fun disconnectTor() = TorManager::class.java.getDeclaredField("connected").run { isAccessible = true; setBoolean(TorManager, false) }
