/*
 * Starts tor through Orbot and waits on one background thread until tor's control port reports
 * bootstrap progress 100, then reports success or the error on the main thread. start records the
 * latest caller's three callbacks and spawns the thread only when none is running, so a second
 * start during bootstrap just replaces the callbacks. Each outcome goes both to the caller's
 * callbacks and to the listeners set through the setters. Nothing here clears connected, so once
 * it is set, later start calls post onConnected at once.
 */
package com.example.test

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.Socket
import kotlin.concurrent.thread

/**
 * Tor through Orbot (or any tor daemon on this device): asks Orbot to start, follows the bootstrap on tor's
 * control port, and hands out tor's SOCKS proxy for all app traffic. Host and ports come from "tor_prefs".
 */
object TorManager {
    private const val ORBOT_PACKAGE = "org.torproject.android"
    private const val ORBOT_ACTION_START = "org.torproject.android.intent.action.START"
    private const val BOOTSTRAP_TIMEOUT_MS = 120_000L

    /**
     * Written on the bootstrap thread and read from others, hence volatile; it holds the last
     * progress read.
     */
    @Volatile var bootstrapProgress = 0
        private set
    @Volatile private var connected = false
    @Volatile private var running = false
    private var onTorReady: (() -> Unit)? = null
    private var onTorError: ((String) -> Unit)? = null
    private var onBootstrapProgress: ((Int, String) -> Unit)? = null
    private val main = Handler(Looper.getMainLooper())
    /**
     * Read only inside the main-thread posts, so callbacks installed by a later start before a
     * post runs are the ones invoked.
     */
    private var caller: Triple<(Int, String) -> Unit, () -> Unit, (String) -> Unit>? = null

    fun isConnected(): Boolean = connected

    fun setOnTorReady(listener: () -> Unit) { onTorReady = listener }

    fun setOnTorError(listener: (String) -> Unit) { onTorError = listener }

    fun setOnBootstrapProgress(listener: (pct: Int, msg: String) -> Unit) { onBootstrapProgress = listener }

    fun isOrbotInstalled(context: Context): Boolean = try {
        context.packageManager.getPackageInfo(ORBOT_PACKAGE, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    private fun prefs(context: Context) = context.getSharedPreferences("tor_prefs", Context.MODE_PRIVATE)

    /** Tor's SOCKS proxy, through which every connection of the app goes. */
    fun proxy(context: Context): Proxy {
        val p = prefs(context)
        return Proxy(Proxy.Type.SOCKS, InetSocketAddress(p.getString("tor_host", "127.0.0.1"), p.getInt("socks_port", 9050)))
    }

    fun start(
        context: Context,
        onProgress: (progress: Int, status: String) -> Unit,
        onConnected: () -> Unit,
        onError: (error: String) -> Unit
    ) {
        if (connected) { main.post(onConnected); return }
        caller = Triple(onProgress, onConnected, onError)
        if (running) return
        running = true
        if (isOrbotInstalled(context)) {
            // setPackage makes the broadcast explicit to Orbot; the extra carries this app's
            // package name.
            context.sendBroadcast(Intent(ORBOT_ACTION_START).setPackage(ORBOT_PACKAGE)
                .putExtra("org.torproject.android.intent.extra.PACKAGE_NAME", context.packageName))
        }
        val p = prefs(context)
        val host = p.getString("tor_host", "127.0.0.1")!!
        val controlPort = p.getInt("control_port", 9051)
        // A daemon thread, so a pending bootstrap does not keep the JVM alive.
        thread(isDaemon = true, name = "tor-bootstrap") {
            val error = try {
                waitForBootstrap(host, controlPort) { pct, summary ->
                    main.post { caller?.first?.invoke(pct, summary); onBootstrapProgress?.invoke(pct, summary) }
                }
                null
            } catch (e: Exception) {
                "Tor недоступен: ${e.message}"
            }
            running = false
            if (error == null) {
                connected = true
                main.post { caller?.second?.invoke(); onTorReady?.invoke() }
            } else {
                main.post { caller?.third?.invoke(error); onTorError?.invoke(error) }
            }
        }
    }

    /** Polls the control port until PROGRESS=100; a port that is not open yet is retried until the timeout. */
    private fun waitForBootstrap(host: String, port: Int, report: (Int, String) -> Unit) {
        val deadline = System.currentTimeMillis() + BOOTSTRAP_TIMEOUT_MS
        while (true) {
            try {
                val (pct, summary) = readBootstrap(host, port)
                bootstrapProgress = pct
                report(pct, summary)
                if (pct >= 100) return
            } catch (e: IOException) {
                // Only IOExceptions, such as a refused connection while tor is still starting, are
                // retried; errors raised by error() in readBootstrap end the wait at once and
                // reach start's catch.
                if (System.currentTimeMillis() > deadline) throw e
            }
            // Also ends a run whose progress stays below 100: with the 120 s deadline and a 500 ms
            // pause, that is at most about 240 polls.
            if (System.currentTimeMillis() > deadline) error("bootstrap timeout")
            Thread.sleep(500)
        }
    }

    /** One control-port exchange: `GETINFO status/bootstrap-phase` → (PROGRESS, SUMMARY). */
    private fun readBootstrap(host: String, port: Int): Pair<Int, String> =
        Socket().use { s ->
            s.connect(InetSocketAddress(host, port), 5_000)
            s.soTimeout = 5_000
            val out = OutputStreamWriter(s.getOutputStream(), Charsets.US_ASCII)
            val reader = BufferedReader(InputStreamReader(s.getInputStream(), Charsets.US_ASCII))
            // AUTHENTICATE is sent with no argument, so the exchange works only if the control
            // port accepts null authentication; any reply not starting with 250 fails it.
            out.write("AUTHENTICATE\r\n"); out.flush()
            val auth = reader.readLine() ?: error("no answer")
            if (!auth.startsWith("250")) error(auth)
            out.write("GETINFO status/bootstrap-phase\r\n"); out.flush()
            val line = reader.readLine() ?: error("no answer")
            out.write("QUIT\r\n"); out.flush()
            // Only the first reply line is parsed, e.g. 250-status/bootstrap-phase=NOTICE
            // BOOTSTRAP PROGRESS=85 TAG=handshake SUMMARY="Finishing handshake" gives (85,
            // "Finishing handshake"). A line without PROGRESS fails with the line as its message,
            // and a missing SUMMARY gives "".
            val pct = Regex("PROGRESS=(\\d+)").find(line)?.groupValues?.get(1)?.toInt() ?: error(line)
            pct to (Regex("SUMMARY=\"([^\"]*)\"").find(line)?.groupValues?.get(1) ?: "")
        }
}
