package com.example.test

import java.io.BufferedReader
import java.io.Closeable
import java.io.File

/**
 * Another app instance (another user): a separate JVM that runs [PeerApp] under Robolectric, with its own data,
 * as the README starts one. [send] hands it one command line and returns what the command answered.
 */
class PeerProcess(vararg properties: String) : Closeable {
    private val process = ProcessBuilder(
        listOf(File(System.getProperty("java.home"), "bin/java").path, "-Xmx1g", "-Drobolectric.usePreinstrumentedJars=false") +
            properties.map { "-D$it" } +
            listOf("-cp", System.getProperty("java.class.path"), "org.junit.runner.JUnitCore", PeerApp::class.java.name)
    ).redirectErrorStream(true).start()
    private val output: BufferedReader = process.inputStream.bufferedReader()
    private val log = StringBuilder()

    init { answer() }

    fun send(command: String): String {
        process.outputStream.write("$command\n".toByteArray())
        process.outputStream.flush()
        return answer()
    }

    private fun answer(): String {
        while (true) {
            val line = output.readLine() ?: error("peer ended:\n$log")
            log.appendLine(line)
            // JUnit's progress dot may stand before the first answer on its line
            if (PeerApp.OK in line) return line.substringAfter(PeerApp.OK)
            if (PeerApp.FAILED in line) error("peer: ${line.substringAfter(PeerApp.FAILED)}\n$log")
        }
    }

    override fun close() {
        process.outputStream.close()
        if (!process.waitFor(20, java.util.concurrent.TimeUnit.SECONDS)) process.destroyForcibly()
    }
}
