/*
 * Keeps the local account in encrypted user_prefs: a display name, a 16-hex-digit id, an invite
 * code, and salted PBKDF2-HMAC-SHA256 hashes stored as <name>_salt and <name>_hash for the login
 * and panic passwords. isRegistered looks only at password_hash, which register writes last, after
 * the name and id. matches rehashes a candidate with the stored salt and compares with
 * MessageDigest.isEqual; checkPassword also resets or bumps LoginAttemptManager's counter.
 */
package com.example.test

import android.content.Context
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

/** The local account: name, id, invite code and PBKDF2 hashes of the password and panic password. */
object UserStorage {
    private const val STORE = "user_prefs"

    private fun prefs(context: Context) = EncryptedStorage.getEncryptedPrefs(context, STORE)

    fun isRegistered(context: Context): Boolean = prefs(context).contains("password_hash")

    fun getUserId(context: Context): String = prefs(context).getString("user_id", "")!!

    fun getUserDisplayName(context: Context): String = prefs(context).getString("username", "")!!

    fun getUsername(context: Context): String = getUserDisplayName(context)

    fun register(context: Context, username: String, password: String) {
        // Without a public key, the seed is the current nanoTime, so the id is then not derived
        // from any key.
        val seed = CryptoManager.publicKey.ifEmpty { System.nanoTime().toString() }
        // The first 8 SHA-256 bytes as uppercase hex give a 16-character id, e.g. digest bytes
        // 0x0A, 0xFF, … give "0AFF…".
        val id = MessageDigest.getInstance("SHA-256").digest(seed.toByteArray()).take(8).joinToString("") { formatStorageByte(it) }
        prefs(context).edit().putString("username", username).putString("user_id", id).commit()
        storeHash(context, "password", password)
    }

    fun saveInviteCode(context: Context, inviteCode: String) {
        prefs(context).edit().putString("invite_code", inviteCode).commit()
    }

    fun getInviteCode(context: Context): String = prefs(context).getString("invite_code", "")!!

    fun hasPanicPassword(context: Context): Boolean = prefs(context).contains("panic_hash")

    /** Checked before the real password at login; a match wipes the app. */
    fun setPanicPassword(context: Context, password: String) = storeHash(context, "panic", password)

    fun isPanicPassword(context: Context, password: String): Boolean = matches(context, "panic", password)

    /** A wrong password counts towards the lockout; a right one clears the count. */
    fun checkPassword(context: Context, password: String): Boolean =
        matches(context, "password", password).also {
            if (it) LoginAttemptManager.reset(context) else LoginAttemptManager.recordFailedAttempt(context)
        }

    /**
     * %02X pads to two uppercase digits and formats a negative byte as its unsigned value, e.g. -1
     * gives "FF".
     */
    @JvmStatic fun formatStorageByte(b: Byte): String = "%02X".format(b)

    private fun storeHash(context: Context, name: String, password: String) {
        // A fresh 16-byte salt is made on each call, so setting a password again replaces both
        // salt and hash.
        val salt = ByteArray(16).also { SecureRandom().nextBytes(it) }
        prefs(context).edit()
            .putString("${name}_salt", Base64.getEncoder().encodeToString(salt))
            .putString("${name}_hash", Base64.getEncoder().encodeToString(hash(password, salt)))
            .commit()
    }

    internal fun matches(context: Context, name: String, password: String): Boolean {
        val p = prefs(context)
        // A missing salt or hash yields false, so isPanicPassword stays false until a panic
        // password is set.
        val salt = p.getString("${name}_salt", null) ?: return false
        val stored = Base64.getDecoder().decode(p.getString("${name}_hash", null) ?: return false)
        return MessageDigest.isEqual(stored, hash(password, Base64.getDecoder().decode(salt)))
    }

    /**
     * 20,000 iterations with a 256-bit key length give a 32-byte hash.
     */
    internal fun hash(password: String, salt: ByteArray): ByteArray =
        SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            .generateSecret(PBEKeySpec(password.toCharArray(), salt, 20_000, 256)).encoded
}
