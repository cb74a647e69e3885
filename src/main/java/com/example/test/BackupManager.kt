/*
 * Export walks every named encrypted store except diagnostics, writes each entry as a JSON pair of
 * type tag and value, and seals the whole JSON with seal. Import reverses this with open, checks
 * that the account stores exist, rewrites each store from scratch, then resets login attempts and
 * reinitialises CryptoManager.
 */
package com.example.test

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.spec.SecretKeySpec

/**
 * A backup is every encrypted store of the app (account, keys, contacts, chats, settings) as JSON,
 * AES-GCM encrypted under a PBKDF2 key from the backup password: "BEACON-BACKUP-1:" + base64(salt, iv, data).
 */
object BackupManager {
    private const val HEADER = "BEACON-BACKUP-1:"

    fun exportBackup(context: Context, password: String): String {
        val stores = JSONObject()
        for (name in EncryptedStorage.storeNames(context) - "diagnostics") {
            val entries = JSONObject()
            EncryptedStorage.getEncryptedPrefs(context, name).all.forEach { (key, value) ->
                val tag = when (value) { is Int -> "i"; is Long -> "l"; is Float -> "f"; is Boolean -> "b"; is Set<*> -> "S"; else -> "s" }
                entries.put(key, JSONArray().put(tag).put(if (value is Set<*>) JSONArray(value.toList()) else value))
            }
            stores.put(name, entries)
        }
        return seal(JSONObject().put("stores", stores).toString(), password)
    }

    /**
     * runCatching turns every failure, including a wrong password or a missing store, into a
     * failed Result.
     */
    fun importBackup(context: Context, backupText: String, password: String): Result<Unit> = runCatching {
        val stores = JSONObject(open(backupText, password)).getJSONObject("stores")
        require(stores.has("user_prefs") && stores.has("crypto_keys")) { "в бэкапе нет аккаунта" }
        for (name in stores.keys()) {
            val entries = stores.getJSONObject(name)
            // clear() drops keys that the backup lacks. Each store commits on its own, so stores
            // written before a failure stay written.
            val edit = EncryptedStorage.getEncryptedPrefs(context, name).edit().clear()
            for (key in entries.keys()) {
                val e = entries.getJSONArray(key)
                when (e.getString(0)) {
                    "i" -> edit.putInt(key, e.getInt(1))
                    "l" -> edit.putLong(key, e.getLong(1))
                    "f" -> edit.putFloat(key, e.getDouble(1).toFloat())
                    "b" -> edit.putBoolean(key, e.getBoolean(1))
                    "S" -> edit.putStringSet(key, e.getJSONArray(1).let { a -> (0 until a.length()).map { a.getString(it) }.toMutableSet() })
                    else -> edit.putString(key, e.getString(1))
                }
            }
            edit.commit()
        }
        // Runs only after every store has been committed.
        LoginAttemptManager.reset(context)
        CryptoManager.init(context)
    }

    internal fun seal(text: String, password: String): String {
        // A fresh 16-byte salt is made for each backup; open reads it back from the first 16
        // bytes.
        val salt = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val sealed = EncryptedStorage.seal(SecretKeySpec(UserStorage.hash(password, salt), "AES"), text.toByteArray())
        return HEADER + Base64.getEncoder().encodeToString(salt + sealed)
    }

    internal fun open(backupText: String, password: String): String {
        require(backupText.startsWith(HEADER)) { "это не файл бэкапа" }
        // The MIME decoder skips characters outside the Base64 alphabet, so pasted text that was
        // broken into lines still decodes.
        val bytes = Base64.getMimeDecoder().decode(backupText.removePrefix(HEADER))
        return try {
            String(EncryptedStorage.open(SecretKeySpec(UserStorage.hash(password, bytes.copyOf(16)), "AES"), bytes.copyOfRange(16, bytes.size)))
        } catch (e: Exception) {
            throw IllegalArgumentException("неверный пароль или повреждённые данные")
        }
    }
}
