/*
 * Loads the account's X25519 and Ed25519 key pairs from the "crypto_keys" encrypted store and
 * keeps them in memory. It turns any key string into an AES key by SHA-256, then seals texts and
 * file bytes through EncryptedStorage. init must run first, because it records the context that
 * generateKeyPair, deleteKeys and getSharedSecret need to reach storage. Without init,
 * generateKeyPair and deleteKeys change only the in-memory pairs, and getSharedSecret returns
 * null. Shared secrets come from X25519 agreement with a peer's Base64 public key and are strings
 * of the kind encrypt and decrypt take as key. Two report builders run these paths and return
 * readable text.
 */
package com.example.test

import android.content.Context
import java.io.File
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.PublicKey
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import javax.crypto.KeyAgreement
import javax.crypto.spec.SecretKeySpec

/**
 * The account's keys: X25519 for per-contact shared secrets and Ed25519 for signatures, kept in
 * encrypted storage. Messages are AES-256-GCM under a key derived from the shared secret.
 */
object CryptoManager {
    /**
     * Name of the encrypted store for the key pairs; EncryptedStorage adds its prefix, so the file
     * on disk is enc_crypto_keys.xml.
     */
    private const val STORE = "crypto_keys"
    /**
     * Set by init to the application context rather than the caller's, so holding it in this
     * object does not keep an activity alive.
     */
    private var appContext: Context? = null
    /**
     * Null until init finds both stored halves or generateKeyPair runs; signingPair follows the
     * same rule.
     */
    private var agreementPair: KeyPair? = null
    private var signingPair: KeyPair? = null

    /**
     * Base64 of the X.509-encoded X25519 public key, or an empty string when no pair is loaded.
     */
    val publicKey: String get() = agreementPair?.public?.let { b64(it.encoded) }.orEmpty()
    /**
     * Base64 of the X.509-encoded Ed25519 public key, the form verify takes as signingPublicKey;
     * it is empty when no signing pair is loaded.
     */
    val privateKeyPublic: String get() = signingPair?.public?.let { b64(it.encoded) }.orEmpty()

    /**
     * Reads both pairs from storage. A pair missing either half stays null, so hasKeys stays false
     * until generateKeyPair runs.
     */
    @Synchronized
    fun init(context: Context) {
        appContext = context.applicationContext
        val prefs = EncryptedStorage.getEncryptedPrefs(context, STORE)
        // A stored value that is not valid Base64 or not a valid key encoding makes init throw
        // rather than return null.
        agreementPair = loadPair(prefs.getString("x25519_pub", null), prefs.getString("x25519_priv", null), "X25519")
        signingPair = loadPair(prefs.getString("ed25519_pub", null), prefs.getString("ed25519_priv", null), "Ed25519")
    }

    /**
     * Rebuilds a pair from Base64 X.509 public and PKCS#8 private encodings, the same forms
     * generateKeyPair writes.
     */
    private fun loadPair(pub: String?, priv: String?, alg: String): KeyPair? {
        if (pub == null || priv == null) return null
        val kf = KeyFactory.getInstance(alg)
        return KeyPair(kf.generatePublic(X509EncodedKeySpec(unb64(pub))), kf.generatePrivate(PKCS8EncodedKeySpec(unb64(priv))))
    }

    fun hasKeys(): Boolean = agreementPair != null && signingPair != null

    /**
     * Replaces both pairs at once. The keys are written with commit, so they are on disk before
     * the in-memory fields change.
     */
    @Synchronized
    fun generateKeyPair() {
        val x = KeyPairGenerator.getInstance("X25519").generateKeyPair()
        val ed = KeyPairGenerator.getInstance("Ed25519").generateKeyPair()
        appContext?.let {
            EncryptedStorage.getEncryptedPrefs(it, STORE).edit()
                .putString("x25519_pub", b64(x.public.encoded)).putString("x25519_priv", b64(x.private.encoded))
                .putString("ed25519_pub", b64(ed.public.encoded)).putString("ed25519_priv", b64(ed.private.encoded))
                .commit()
        }
        // Assigned only after the write, so an exception while writing leaves the previous pairs
        // in use.
        agreementPair = x
        signingPair = ed
    }

    /**
     * Clears memory first, then wipes every entry of crypto_keys; other stores such as
     * contact_keys are not touched.
     */
    @Synchronized
    fun deleteKeys() {
        agreementPair = null
        signingPair = null
        appContext?.let { EncryptedStorage.getEncryptedPrefs(it, STORE).edit().clear().commit() }
    }

    /**
     * The result is Base64 of a 12-byte IV, the ciphertext and a 16-byte tag. For "hi" that is 2 +
     * 28 = 30 bytes, which gives 40 characters. The output differs on each call because the IV is
     * random.
     */
    fun encrypt(plainText: String, key: String): String = b64(encryptBytes(plainText.toByteArray(), key))

    /**
     * Throws when the key differs or any byte was changed, since the GCM tag check fails; callers
     * get an exception, not garbled text.
     */
    fun decrypt(cipherText: String, key: String): String = String(EncryptedStorage.open(aesKey(key), unb64(cipherText)))

    /**
     * Returns the raw sealed bytes; packEncryptedFile Base64-encodes them, and decryptFile
     * reverses both steps.
     */
    fun encryptFile(data: ByteArray, key: String): ByteArray = encryptBytes(data, key)

    fun packEncryptedFile(file: ByteArray): String = b64(file)

    fun decryptFile(packed: String, key: String): ByteArray = EncryptedStorage.open(aesKey(key), unb64(packed))

    private fun encryptBytes(data: ByteArray, key: String) = EncryptedStorage.seal(aesKey(key), data)

    /**
     * Any string becomes a 32-byte AES-256 key by SHA-256 of its UTF-8 bytes, so equal strings
     * give equal keys whatever their length.
     */
    private fun aesKey(key: String) = SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.toByteArray()), "AES")

    /**
     * Signs with the account's Ed25519 key and throws IllegalStateException when no signing pair
     * is loaded.
     */
    fun sign(data: String): String = sign(data, signingPair ?: error("Нет ключей"))

    private fun sign(data: String, pair: KeyPair): String =
        b64(Signature.getInstance("Ed25519").run { initSign(pair.private); update(data.toByteArray()); sign() })

    /**
     * Any exception, such as bad Base64 or a rejected key encoding, becomes false, so every
     * failure reads as an invalid signature.
     */
    fun verify(data: String, signature: String, signingPublicKey: String): Boolean = try {
        Signature.getInstance("Ed25519").run {
            initVerify(publicKey(signingPublicKey, "Ed25519")); update(data.toByteArray()); verify(unb64(signature))
        }
    } catch (e: Exception) {
        false
    }

    /** The shared secret with a contact whose X25519 key is stored under its id in "contact_keys". */
    fun getSharedSecret(peerId: String): String? {
        // Returns null when init has not run, when the contact has no stored key, or when this
        // account has no X25519 pair.
        val ctx = appContext ?: return null
        val peerKey = EncryptedStorage.getEncryptedPrefs(ctx, "contact_keys").getString(peerId, null) ?: return null
        return sharedSecret(peerKey, agreementPair ?: return null)
    }

    /** The shared secret with the owner of an X25519 public key. */
    fun getSharedSecretWith(peerPublicKey: String): String? = agreementPair?.let { sharedSecret(peerPublicKey, it) }

    /**
     * The own private key is re-created through a KeyFactory from the agreement's provider, so
     * init gets a key from that provider. The raw X25519 output is hashed with SHA-256 and
     * Base64-encoded into 44 characters. Both sides get the same string from their own private key
     * and the other side's public key.
     */
    private fun sharedSecret(peerPublicKey: String, own: KeyPair): String {
        val ka = KeyAgreement.getInstance("X25519")
        val kf = KeyFactory.getInstance("X25519", ka.provider)
        ka.init(kf.generatePrivate(PKCS8EncodedKeySpec(own.private.encoded)))
        ka.doPhase(kf.generatePublic(X509EncodedKeySpec(unb64(peerPublicKey))), true)
        return b64(MessageDigest.getInstance("SHA-256").digest(ka.generateSecret()))
    }

    private fun publicKey(encoded: String, alg: String): PublicKey =
        KeyFactory.getInstance(alg).generatePublic(X509EncodedKeySpec(unb64(encoded)))

    /**
     * Two hex digits per byte, with negative bytes shown as unsigned: (-1).toByte() gives "ff"
     * here and "FF" from formatKeyByte.
     */
    @JvmStatic fun formatByte(b: Byte): String = "%02x".format(b)
    @JvmStatic fun formatDigestByte(b: Byte): String = "%02x".format(b)
    @JvmStatic fun formatKeyByte(b: Byte): String = "%02X".format(b)

    private fun b64(bytes: ByteArray) = Base64.getEncoder().encodeToString(bytes)
    private fun unb64(text: String) = Base64.getDecoder().decode(text)

    /**
     * Appends one ✅ or ❌ line per check. An exception counts as a failure, and its message is
     * added to the line.
     */
    private fun check(report: StringBuilder, name: String, block: () -> Boolean): Boolean {
        val ok = try { block() } catch (e: Exception) { report.append("❌ $name: ${e.message}\n"); return false }
        report.append(if (ok) "✅ $name\n" else "❌ $name\n")
        return ok
    }

    /**
     * Runs all seven checks in order, since count calls check for each one, and ends with passed
     * over total, e.g. 6/7. The storage and file checks write to the "diagnostics" store and to
     * the cache directory.
     */
    fun runSecurityDiagnostics(context: Context): String {
        val r = StringBuilder("=== Базовая диагностика ===\n")
        val checks = listOf<Pair<String, () -> Boolean>>(
            "Ключи аккаунта" to {
                // The fingerprint is the first 8 bytes of SHA-256 over the X25519 public key, as
                // 16 upper-case hex digits. It is appended only when keys exist.
                hasKeys().also { if (it) r.append("   отпечаток: ${MessageDigest.getInstance("SHA-256").digest(unb64(publicKey)).take(8).joinToString("") { b -> formatKeyByte(b) }}\n") }
            },
            "SHA-256" to {
                // Compares the first four digest bytes of "abc" with a fixed lower-case hex
                // prefix.
                MessageDigest.getInstance("SHA-256").digest("abc".toByteArray()).take(4).joinToString("") { formatDigestByte(it) } == "ba7816bf"
            },
            "X25519 общий секрет" to {
                val a = KeyPairGenerator.getInstance("X25519").generateKeyPair()
                val b = KeyPairGenerator.getInstance("X25519").generateKeyPair()
                // Passes when both directions of the agreement give the same secret, using two
                // fresh pairs rather than the account's.
                sharedSecret(b64(b.public.encoded), a) == sharedSecret(b64(a.public.encoded), b)
            },
            "AES-256-GCM шифрование" to {
                val c1 = encrypt("diagnostics", "k")
                // The same text encrypted twice must differ because of the random IV, must not
                // show the text, and must decrypt back.
                c1 != encrypt("diagnostics", "k") && !c1.contains("diagnostics") && decrypt(c1, "k") == "diagnostics"
            },
            "Ed25519 подпись" to {
                // Falls back to a throwaway pair, so this check passes even before
                // generateKeyPair.
                val pair = signingPair ?: KeyPairGenerator.getInstance("Ed25519").generateKeyPair()
                verify("diagnostics", sign("diagnostics", pair), b64(pair.public.encoded))
            },
            "Зашифрованное хранилище" to {
                EncryptedStorage.getEncryptedPrefs(context, "diagnostics").edit().putString("probe", "secret-probe").commit()
                // Reads the plain prefs file beneath the wrapper; the stored value is Base64 of
                // sealed bytes and must not contain the word.
                val raw = context.getSharedPreferences(EncryptedStorage.PREFIX + "diagnostics", Context.MODE_PRIVATE).getString("probe", "")!!
                EncryptedStorage.getEncryptedPrefs(context, "diagnostics").getString("probe", null) == "secret-probe" && !raw.contains("secret")
            },
            "Шифрование файлов" to {
                val f = File(context.cacheDir, "diagnostics.enc")
                SecureFileStorage.write(context, f, "secret-file".toByteArray())
                val ok = !String(f.readBytes()).contains("secret") &&
                    String(EncryptedStorage.open(EncryptedStorage.masterKey(context), f.readBytes())) == "secret-file"
                f.delete()
                ok
            }
        )
        val passed = checks.count { (name, block) -> check(r, name, block) }
        return r.append("\nИтог: $passed/${checks.size} проверок пройдено").toString()
    }

    /**
     * A case counts as refused only if it throws; a case that returns normally is reported as
     * ПРОШЛО. signer and other are fresh pairs, so the account keys are neither used nor needed.
     */
    fun runStressTests(context: Context): String {
        val r = StringBuilder("=== Стресс-тесты (атаки должны провалиться) ===\n")
        val signer = KeyPairGenerator.getInstance("Ed25519").generateKeyPair()
        val other = KeyPairGenerator.getInstance("Ed25519").generateKeyPair()
        val signerKey = b64(signer.public.encoded)
        // One ciphertext under "right-key", shared by the three decrypt cases.
        val cipher = encrypt("attack at dawn", "right-key")
        val sig = sign("attack at dawn", signer)
        val attacks = listOf<Pair<String, () -> Any?>>(
            "Расшифровка чужим ключом" to { decrypt(cipher, "wrong-key") },
            "Изменённый шифротекст" to {
                // With the 14-byte text the sealed data is 12 + 14 + 16 = 42 bytes, so index 22
                // lies in the ciphertext just before the tag. Flipping one bit there must make the
                // tag check fail.
                val bytes = unb64(cipher).also { it[it.size - 20] = (it[it.size - 20].toInt() xor 1).toByte() }
                decrypt(b64(bytes), "right-key")
            },
            "Обрезанный шифротекст" to { decrypt(b64(unb64(cipher).copyOf(20)), "right-key") },
            "Поддельная подпись" to { verify("attack at dawn", b64(ByteArray(64) { 7 }), signerKey) || error("refused") },
            "Подмена сообщения" to { verify("attack at noon", sig, signerKey) || error("refused") },
            "Подпись чужим ключом" to { verify("attack at dawn", sign("attack at dawn", other), signerKey) || error("refused") },
            "Бэкап с неверным паролем" to { BackupManager.open(BackupManager.seal("{}", "right-password"), "wrong-password") },
            "Подмена зашифрованной настройки" to {
                EncryptedStorage.getEncryptedPrefs(context, "diagnostics").edit().putString("probe", "secret-probe").commit()
                val raw = context.getSharedPreferences(EncryptedStorage.PREFIX + "diagnostics", Context.MODE_PRIVATE)
                // Index 15 lies past the 12-byte IV, inside the sealed "s:secret-probe". The
                // wrapper then reads the entry as null, and error makes the case throw.
                val bytes = unb64(raw.getString("probe", "")!!).also { it[15] = (it[15].toInt() xor 1).toByte() }
                raw.edit().putString("probe", b64(bytes)).commit()
                EncryptedStorage.getEncryptedPrefs(context, "diagnostics").getString("probe", null) ?: error("refused")
            }
        )
        var refused = 0
        for ((name, attack) in attacks) {
            // The verify cases turn false into an exception with error("refused"), so every case
            // follows the same throw-means-refused rule.
            val ok = try { attack(); false } catch (e: Exception) { true }
            if (ok) refused++
            r.append(if (ok) "🛡 $name: отклонено\n" else "⚠️ $name: ПРОШЛО\n")
        }
        return r.append("\nИтог: $refused/${attacks.size} атак отклонено").toString()
    }
}
