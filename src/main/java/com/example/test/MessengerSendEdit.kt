/*
 * Encrypts edited text with the cached key, signs the ciphertext and sends an edit frame for the
 * given message id; any failure is logged and dropped.
 */
package com.example.test

import android.util.Log
import org.json.JSONObject

internal suspend fun MessengerService.sendEdit(newText: String, cachedKey: String, to: String, messageId: String) {
    try {
        val encrypted = CryptoManager.encrypt(newText, cachedKey)
        // The signature covers the encrypted text, so a receiver can verify it before decrypting.
        val signature = CryptoManager.sign(encrypted)

        val json = JSONObject().apply {
            put("type", "edit")
            put("from", username)
            put("to", to)
            put("id", messageId)
            put("text", encrypted)
            put("signature", signature)
        }
        sendWs(json.toString())
    } catch (e: Exception) {
        Log.e("MessengerService", "sendEdit error: ${e.message}")
    }
}
