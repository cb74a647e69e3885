package com.example.test

import org.json.JSONObject
import java.security.MessageDigest
import java.util.Base64

/** An invite code carries the account's public keys and name, with a short checksum. */
object InviteCodeManager {
    fun generateInviteCode(publicKey: String, signingPublicKey: String, displayName: String): String {
        val body = JSONObject().put("pk", publicKey).put("spk", signingPublicKey).put("name", displayName)
        val check = MessageDigest.getInstance("SHA-256").digest(body.toString().toByteArray()).take(4)
            .joinToString("") { formatCodeByte(it) }
        return Base64.getUrlEncoder().withoutPadding().encodeToString(body.put("check", check).toString().toByteArray())
    }

    @JvmStatic fun formatCodeByte(b: Byte): String = "%02x".format(b)
    @JvmStatic fun formatInviteByte(b: Byte): String = "%02X".format(b)
}
