/*
 * Builds the one-to-one chat envelopes, sends them over the websocket and handles the ones that
 * arrive. Most outgoing envelopes start from envelope(), which sets type, sender and recipient.
 * Texts are encrypted with the pair's shared secret. Reactions, deletions and timer changes carry
 * a signature over a fixed string that the receiving side rebuilds and checks with verified().
 * Incoming envelopes pass through handleChatEnvelope, which stores each change through ChatStorage
 * before posting the screen callback to the main thread with onMain.
 */
package com.example.test

import android.os.Handler
import android.os.Looper
import android.util.Log
import org.json.JSONObject

private val mainHandler = Handler(Looper.getMainLooper())

private fun onMain(block: () -> Unit) {
    mainHandler.post(block)
}

private fun refused(reason: String) {
    Log.w("MessengerService", reason)
}

/**
 * Common start of most outgoing envelopes: the type, this user's name as sender, and the
 * recipient. Callers chain their own fields onto the returned object, because put returns the same
 * JSONObject.
 */
private fun MessengerService.envelope(type: String, to: String) =
    JSONObject().put("type", type).put("from", username).put("to", to)

/** Sends a text encrypted with the pair's shared secret and signed; it carries the sender's keys and name. */
fun MessengerService.sendChatMessage(to: String, text: String, messageId: String, replyTo: String?): Boolean {
    // Without a shared secret for the recipient, nothing is built or sent and false goes back to
    // the caller.
    val key = CryptoManager.getSharedSecret(to) ?: return false
    val encrypted = CryptoManager.encrypt(text, key)
    // The signature covers the ciphertext, not the plain text, and receiveText verifies it with
    // the spk carried alongside. When replyTo is null, org.json's put removes the key, so the
    // receiver's optString sees an empty string and stores null.
    val json = envelope("message", to).put("id", messageId).put("text", encrypted)
        .put("signature", CryptoManager.sign(encrypted)).put("pk", CryptoManager.publicKey)
        .put("spk", CryptoManager.privateKeyPublic).put("name", UserStorage.getUsername(this))
        .put("timestamp", System.currentTimeMillis()).put("replyTo", replyTo)
    // The padded object is sent, and sendWs's result becomes the return value.
    return sendWs(addPadding(json).toString())
}

/**
 * Read receipts carry no signature; the receiver only raises flags on its own stored copy.
 */
fun MessengerService.sendRead(to: String, messageId: String) {
    sendWs(envelope("read", to).put("id", messageId).toString())
}

fun MessengerService.sendTyping(to: String) {
    sendWs(envelope("typing", to).toString())
}

fun MessengerService.sendReaction(to: String, messageId: String, emoji: String) {
    // The signed string "$messageId:$emoji" must match the one handleChatEnvelope rebuilds. For
    // example, id m1 with 👍 signs "m1:👍". Changing the format on one side alone makes every
    // reaction fail verification.
    sendWs(envelope("reaction", to).put("id", messageId).put("emoji", emoji)
        .put("signature", CryptoManager.sign("$messageId:$emoji")).toString())
}

fun MessengerService.sendDeleteForEveryone(to: String, messageId: String) {
    sendWs(envelope("delete", to).put("id", messageId).put("signature", CryptoManager.sign(messageId)).toString())
}

fun MessengerService.sendDisappearTimer(to: String, secs: Long) {
    // Signs "timer:$secs", for example "timer:3600", the same string the receiving side rebuilds
    // from the secs field.
    sendWs(envelope("disappear_timer", to).put("secs", secs).put("signature", CryptoManager.sign("timer:$secs")).toString())
}

/** Asks the relay whether [peerId] is connected; the answer comes to [MessengerService.onPeerStatus]. */
fun MessengerService.requestStatus(peerId: String) {
    // Carries the same fields envelope() would give, built directly.
    sendWs(JSONObject().put("type", "status").put("from", username).put("to", peerId).toString())
}

/**
 * Returns false, not an error, when the sender has no stored contact or signing key, so signed
 * envelopes from strangers are refused.
 */
private fun MessengerService.verified(from: String, data: String, signature: String): Boolean {
    val key = ChatStorage.getContact(this, from)?.signingKey ?: return false
    return CryptoManager.verify(data, signature, key)
}

/** The receiving side of the one-to-one chat: each change is stored before the open screen is told. */
internal fun MessengerService.handleChatEnvelope(json: JSONObject) {
    // optString returns an empty string for a missing field, so a malformed envelope goes on with
    // empty values instead of throwing.
    val from = json.optString("from")
    val id = json.optString("id")
    val signature = json.optString("signature")
    when (json.optString("type")) {
        "message" -> receiveText(json, from, id)
        "read", "delivered" -> {
            val read = json.optString("type") == "read"
            // The read flag is only ever raised. A delivered receipt that arrives after a read one
            // keeps isRead true, and both set isDelivered.
            ChatStorage.updateMessage(this, username, from, id) { it.copy(isRead = it.isRead || read, isDelivered = true) }
            onMain { (if (read) onReadReceived else onDeliveredReceived)?.invoke(id) }
        }
        "reaction" -> {
            val emoji = json.optString("emoji")
            // refused returns Unit, so return refused(...) logs the reason and leaves the handler
            // before anything is stored.
            if (!verified(from, "$id:$emoji", signature)) return refused("Реакция отклонена: подпись")
            ChatStorage.updateMessage(this, username, from, id) { it.copy(reactions = it.reactions + (from to emoji)) }
            // When no reaction listener is registered, invoke on the null listener yields null and
            // the reaction is queued in pendingReactions instead.
            onMain { onReactionReceived?.invoke(from, id, emoji) ?: pendingReactions.add(Triple(from, id, emoji)) }
        }
        "delete" -> {
            // The delete signature covers the message id alone, matching sendDeleteForEveryone.
            if (!verified(from, id, signature)) return refused("Удаление отклонено: подпись")
            ChatStorage.deleteMessage(this, username, from, id)
            onMain { onMessageDeleted?.invoke(from, id) }
        }
        "edit" -> {
            val cipher = json.optString("text")
            val key = CryptoManager.getSharedSecret(from)
            // An edit needs both the shared secret and a signature over the ciphertext made with
            // the pinned signing key.
            if (key == null || !verified(from, cipher, signature)) return refused("Правка отклонена")
            val text = CryptoManager.decrypt(cipher, key)
            ChatStorage.updateMessage(this, username, from, id) { it.copy(text = text, isEdited = true) }
            onMain { onEditReceived?.invoke(id, text) }
        }
        "disappear_timer" -> {
            // A missing secs field reads as 0, and the signature must then cover "timer:0".
            val secs = json.optLong("secs")
            if (!verified(from, "timer:$secs", signature)) return refused("Таймер отклонён: подпись")
            ChatStorage.setDisappearTimer(this, username, from, secs)
            onMain { onDisappearTimerChanged?.invoke(from, secs) }
        }
        "status" -> onMain { onPeerStatus?.invoke(from, json.optBoolean("online")) }
    }
}

/**
 * A text from a contact: its signature is checked against the keys it carries; a first message pins them, and keys
 * that differ from the pinned ones are taken over with the key-change warning. Refused when the signature fails.
 */
private fun MessengerService.receiveText(json: JSONObject, from: String, id: String) {
    val cipher = json.optString("text")
    val pk = json.optString("pk")
    val spk = json.optString("spk")
    // The signature is checked against the spk carried in this envelope. This step shows only that
    // the sender holds that key; the pinning below compares it with the known one.
    if (!CryptoManager.verify(cipher, json.optString("signature"), spk)) return refused("Сообщение отклонено: подпись")
    val pinned = ChatStorage.getContact(this, from)
    // A stored non-blank name wins over the name the sender supplies.
    val name = pinned?.name?.ifBlank { null } ?: json.optString("name")
    // When no contact is stored, pinned?.publicKey is null and so differs from pk. The contact is
    // then saved, and the smart-cast second check is never reached.
    if (pinned?.publicKey != pk || pinned.signingKey != spk) {
        ChatStorage.saveContact(this, ChatStorage.Contact(from, name, pk, spk))
        // The key-change flag and callback are raised only when a public key was already pinned; a
        // first message saves silently.
        if (pinned?.publicKey != null) {
            ChatStorage.setKeyChanged(this, from, true)
            onMain { onKeyChanged?.invoke(from) }
        }
    }
    val text = try {
        // A missing shared secret makes !! throw. That lands in the same catch as a failed
        // decryption, and the message is refused.
        CryptoManager.decrypt(cipher, CryptoManager.getSharedSecret(from)!!)
    } catch (e: Exception) {
        return refused("Сообщение не расшифровано: ${e.message}")
    }
    // A missing timestamp falls back to the local receive time, and an empty replyTo is stored as
    // null.
    ChatStorage.saveOrUpdateMessage(this, username, from, ChatStorage.StoredMessage(id, text, false,
        json.optLong("timestamp", System.currentTimeMillis()), replyTo = json.optString("replyTo").ifEmpty { null }))
    // The delivered receipt goes out only after the message is stored.
    sendWs(envelope("delivered", from).put("id", id).toString())
    // When no chat screen is listening, the text becomes a notification on this sender's dm_ line.
    onMain { onMessageReceived?.invoke(from, text) ?: notifyLine("dm_$from", name, text) }
}
