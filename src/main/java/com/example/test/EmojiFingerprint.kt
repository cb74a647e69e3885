package com.example.test

/** The first eight bytes of a hex fingerprint as emoji, easier to compare aloud than hex. */
fun toFingerprintEmoji(fingerprintHex: String): String =
    fingerprintHex.chunked(2).take(8).joinToString(" ") { emojiForByte(it.toInt(16).toByte()) }
