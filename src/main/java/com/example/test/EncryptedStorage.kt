/*
 * Encrypts SharedPreferences values and raw byte blobs with one AES key, which masterKey creates
 * on first use and reads from the app's files afterwards. seal and open define the layout every
 * caller shares: a 12-byte IV, then the ciphertext with a 16-byte tag. getEncryptedPrefs wraps a
 * plain prefs file, named with PREFIX, in EncryptedSharedPrefs. That wrapper seals each value on
 * write and opens it on read.
 */
package com.example.test

import android.content.Context
import android.content.SharedPreferences
import java.io.File
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * App-side storage encryption. The AES key is kept in the app's files (the device keystore is not
 * used); values of the prefs below are AES-GCM encrypted under it, keys stay readable.
 */
object EncryptedStorage {
    /**
     * storeNames and CryptoManager's checks rebuild file names from this prefix, so changing it
     * hides existing stores.
     */
    internal const val PREFIX = "enc_"

    fun getEncryptedPrefs(context: Context, name: String): SharedPreferences =
        EncryptedSharedPrefs(context.getSharedPreferences(PREFIX + name, Context.MODE_PRIVATE), masterKey(context))

    /**
     * For example, shared_prefs/enc_contact_keys.xml gives "contact_keys"; a missing directory
     * gives an empty list.
     */
    internal fun storeNames(context: Context): List<String> =
        File(context.applicationInfo.dataDir, "shared_prefs").list().orEmpty()
            .filter { it.startsWith(PREFIX) && it.endsWith(".xml") }
            .map { it.removePrefix(PREFIX).removeSuffix(".xml") }

    /**
     * Synchronized so two first calls cannot each write a different random key. If master.key is
     * deleted, the next call creates a new key, and values sealed earlier no longer open.
     */
    @Synchronized
    internal fun masterKey(context: Context): SecretKey {
        val file = File(context.filesDir, "master.key")
        if (!file.exists()) {
            file.parentFile?.mkdirs()
            file.writeBytes(ByteArray(32).also { SecureRandom().nextBytes(it) })
        }
        return SecretKeySpec(file.readBytes(), "AES")
    }

    internal fun seal(key: SecretKey, data: ByteArray): ByteArray {
        // A new random IV on each call, so sealing the same data twice gives different bytes.
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, iv))
        return iv + cipher.doFinal(data)
    }

    internal fun open(key: SecretKey, sealed: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // The IV is read back from the first 12 bytes; a wrong key or any changed byte makes
        // doFinal throw.
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, sealed, 0, 12))
        return cipher.doFinal(sealed, 12, sealed.size - 12)
    }
}

/** SharedPreferences whose values are stored as "type:value" sealed with the app key. */
private class EncryptedSharedPrefs(private val base: SharedPreferences, private val key: SecretKey) : SharedPreferences {
    /**
     * Adds a one-letter type tag so decode can restore the type: putInt(42) stores "i:42" and the
     * set {"a"} stores S:["a"]. The tagged text is then sealed and Base64-encoded. Other value
     * types throw.
     */
    private fun encode(value: Any?): String? {
        val typed = when (value) {
            null -> return null
            is String -> "s:$value"
            is Int -> "i:$value"
            is Long -> "l:$value"
            is Float -> "f:$value"
            is Boolean -> "b:$value"
            is Set<*> -> "S:" + org.json.JSONArray(value.toList()).toString()
            else -> throw IllegalArgumentException("Unsupported type ${value.javaClass}")
        }
        return Base64.getEncoder().encodeToString(EncryptedStorage.seal(key, typed.toByteArray()))
    }

    /** A value that does not open under the app key (altered, or its key wiped) reads as absent. */
    private fun decode(stored: Any?): Any? {
        // Values written through the Editor are always Strings; anything else, including a missing
        // entry, reads as null.
        if (stored !is String) return null
        val typed = runCatching { String(EncryptedStorage.open(key, Base64.getDecoder().decode(stored))) }.getOrNull() ?: return null
        // Drops the tag and the colon; 'S' and any unknown tag fall through to the set branch.
        val v = typed.substring(2)
        return when (typed[0]) {
            's' -> v
            'i' -> v.toInt()
            'l' -> v.toLong()
            'f' -> v.toFloat()
            'b' -> v.toBoolean()
            else -> org.json.JSONArray(v).let { a -> (0 until a.length()).map { a.getString(it) }.toMutableSet() }
        }
    }

    /**
     * A value of another type fails the as? cast and returns the default, e.g. getInt on an entry
     * written by putString.
     */
    private inline fun <reified T> read(k: String?, default: T): T = decode(base.getString(k, null)) as? T ?: default

    /**
     * Entries that no longer open are left out of the map.
     */
    override fun getAll(): MutableMap<String, *> = base.all.mapValues { decode(it.value) }.filterValues { it != null }.toMutableMap()
    override fun getString(k: String?, d: String?): String? = read(k, d)
    @Suppress("UNCHECKED_CAST")
    override fun getStringSet(k: String?, d: MutableSet<String>?): MutableSet<String>? =
        decode(base.getString(k, null)) as? MutableSet<String> ?: d
    override fun getInt(k: String?, d: Int): Int = read(k, d)
    override fun getLong(k: String?, d: Long): Long = read(k, d)
    override fun getFloat(k: String?, d: Float): Float = read(k, d)
    override fun getBoolean(k: String?, d: Boolean): Boolean = read(k, d)
    /**
     * Checks the raw entry, so it is true even for a value that reads as absent.
     */
    override fun contains(k: String?): Boolean = base.contains(k)
    override fun edit(): SharedPreferences.Editor = Editor(base.edit())
    override fun registerOnSharedPreferenceChangeListener(l: SharedPreferences.OnSharedPreferenceChangeListener?) =
        base.registerOnSharedPreferenceChangeListener(l)
    override fun unregisterOnSharedPreferenceChangeListener(l: SharedPreferences.OnSharedPreferenceChangeListener?) =
        base.unregisterOnSharedPreferenceChangeListener(l)

    private inner class Editor(private val e: SharedPreferences.Editor) : SharedPreferences.Editor {
        // Putting null removes the entry, as the platform editor does for a null string.
        private fun put(k: String?, v: Any?) = apply { if (v == null) e.remove(k) else e.putString(k, encode(v)) }
        override fun putString(k: String?, v: String?) = put(k, v)
        override fun putStringSet(k: String?, v: MutableSet<String>?) = put(k, v)
        override fun putInt(k: String?, v: Int) = put(k, v)
        override fun putLong(k: String?, v: Long) = put(k, v)
        override fun putFloat(k: String?, v: Float) = put(k, v)
        override fun putBoolean(k: String?, v: Boolean) = put(k, v)
        override fun remove(k: String?) = apply { e.remove(k) }
        override fun clear() = apply { e.clear() }
        override fun commit() = e.commit()
        override fun apply() = e.apply()
    }
}
