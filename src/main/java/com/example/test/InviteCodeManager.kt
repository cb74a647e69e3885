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

    /** The contact an invite code (or a link ending in one) stands for, or null when it is not a valid code. */
    fun parseInviteCode(code: String): ChatStorage.Contact? = try {
        val json = JSONObject(String(Base64.getUrlDecoder().decode(code.trim().substringAfterLast('='))))
        val check = json.remove("check") as String
        val expected = MessageDigest.getInstance("SHA-256").digest(json.toString().toByteArray()).take(4)
            .joinToString("") { formatCodeByte(it) }
        val pk = json.getString("pk")
        val id = MessageDigest.getInstance("SHA-256").digest(pk.toByteArray()).take(8)
            .joinToString("") { UserStorage.formatStorageByte(it) }
        if (check == expected) ChatStorage.Contact(id, json.getString("name"), pk, json.getString("spk")) else null
    } catch (e: Exception) {
        null
    }

    @JvmStatic fun formatCodeByte(b: Byte): String = "%02x".format(b)
    @JvmStatic fun formatInviteByte(b: Byte): String = "%02X".format(b)
}
