/*
 * Persists contacts, their pinned keys, per-chat message histories, key-changed flags and
 * disappear timers in three encrypted preference stores from EncryptedStorage. One chat's messages
 * are kept as a single JSON array string under "userId_peerId". Each change loads the whole array,
 * edits it in memory and writes it back with commit, so the write has finished before the call
 * returns. The three message-mutating methods are @Synchronized on the object, so their
 * read-modify-write cycles cannot interleave and drop each other's changes. A contact is split
 * across two stores: the name and signing key in "contacts", the public key in "contact_keys";
 * getContact joins them again.
 */
package com.example.test

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject

/** Contacts (with their pinned keys) and one-to-one chat histories, in encrypted stores that backups include. */
object ChatStorage {
    /**
     * One chat message as stored; null attachment fields mean there is no attachment of that kind,
     * and toJson/fromJson round-trip them as absent keys.
     */
    data class StoredMessage(
        val id: String,
        val text: String,
        val isOwn: Boolean,
        val timestamp: Long = System.currentTimeMillis(),
        val reactions: Map<String, String> = emptyMap(),
        val isEdited: Boolean = false,
        val imagePath: String? = null,
        val audioPath: String? = null,
        val duration: Int = 0,
        val filePath: String? = null,
        val fileName: String? = null,
        val replyTo: String? = null,
        val isRead: Boolean = false,
        val isDelivered: Boolean = false,
    )

    /**
     * signingKey is written as "" when null and read back as null, so null survives a save and
     * reload.
     */
    data class Contact(val id: String, val name: String, val publicKey: String?, val signingKey: String?)

    /**
     * Besides the history arrays, this store also holds the key_changed_ flags and the del_timer_
     * entries.
     */
    private fun chats(context: Context) = EncryptedStorage.getEncryptedPrefs(context, "chats")
    private fun contacts(context: Context) = EncryptedStorage.getEncryptedPrefs(context, "contacts")
    private fun keys(context: Context) = EncryptedStorage.getEncryptedPrefs(context, "contact_keys")

    /** The key is stored first, so a contact that can be listed has its key. */
    fun saveContact(context: Context, contact: Contact) {
        /**
         * A null publicKey removes any earlier key for this id, because SharedPreferences treats
         * putString with null as a removal.
         */
        keys(context).edit().putString(contact.id, contact.publicKey).commit()
        contacts(context).edit().putString(contact.id, JSONObject().put("name", contact.name)
            .put("spk", contact.signingKey ?: "").toString()).commit()
    }

    fun getContact(context: Context, peerId: String): Contact? {
        // A peer with no entry in the contacts store gives null, even if a key is stored for it.
        val json = contacts(context).getString(peerId, null)?.let(::JSONObject) ?: return null
        return Contact(peerId, json.optString("name"), getContactPublicKey(context, peerId), json.optString("spk").ifEmpty { null })
    }

    /**
     * Sorted by contact id, not by display name.
     */
    fun getContacts(context: Context): List<Contact> = contacts(context).all.keys.sorted().mapNotNull { getContact(context, it) }

    /**
     * An unknown peer gives "" rather than null.
     */
    fun getContactName(context: Context, peerId: String): String = getContact(context, peerId)?.name.orEmpty()

    fun getContactPublicKey(context: Context, peerId: String): String? = keys(context).getString(peerId, null)

    fun setKeyChanged(context: Context, peerId: String, changed: Boolean) {
        // The flag is keyed by peerId alone, so it is shared by every userId that chats with that
        // peer.
        chats(context).edit().putBoolean("key_changed_$peerId", changed).commit()
    }

    fun isKeyChanged(context: Context, peerId: String): Boolean = chats(context).getBoolean("key_changed_$peerId", false)

    /**
     * For example, userId "u1" and peerId "p2" give the key "u1_p2".
     */
    private fun chatKey(userId: String, peerId: String) = "${userId}_$peerId"

    fun loadMessages(context: Context, userId: String, peerId: String): List<StoredMessage> {
        // A chat that was never stored reads as "[]", so the result is an empty list.
        val array = JSONArray(chats(context).getString(chatKey(userId, peerId), "[]"))
        return (0 until array.length()).map { fromJson(array.getJSONObject(it)) }
    }

    /**
     * Replaces the whole stored array for this chat with the given list.
     */
    private fun store(prefs: SharedPreferences, userId: String, peerId: String, list: List<StoredMessage>) {
        prefs.edit().putString(chatKey(userId, peerId), JSONArray(list.map(::toJson)).toString()).commit()
    }

    /** Upserts by id; an update keeps the first timestamp, the reply and the receipts already seen. */
    @Synchronized
    fun saveOrUpdateMessage(context: Context, userId: String, peerId: String, message: StoredMessage) {
        val list = loadMessages(context, userId, peerId).toMutableList()
        val i = list.indexOfFirst { it.id == message.id }
        // A new id is appended, so the stored list stays in insertion order.
        if (i == -1) list += message
        else {
            val old = list[i]
            // Text, reactions, isEdited and duration come from the new message; read and delivered
            // only ever turn on. For example, a stored message with isDelivered = true, updated
            // with isDelivered = false, stays delivered.
            list[i] = message.copy(timestamp = old.timestamp, replyTo = message.replyTo ?: old.replyTo,
                isRead = old.isRead || message.isRead, isDelivered = old.isDelivered || message.isDelivered,
                imagePath = message.imagePath ?: old.imagePath, audioPath = message.audioPath ?: old.audioPath,
                filePath = message.filePath ?: old.filePath, fileName = message.fileName ?: old.fileName)
        }
        store(chats(context), userId, peerId, list)
    }

    @Synchronized
    fun updateMessage(context: Context, userId: String, peerId: String, messageId: String, change: (StoredMessage) -> StoredMessage) {
        val list = loadMessages(context, userId, peerId)
        // Nothing is written when no message has this id; the change lambda runs while the
        // object's lock is held.
        if (list.none { it.id == messageId }) return
        store(chats(context), userId, peerId, list.map { if (it.id == messageId) change(it) else it })
    }

    @Synchronized
    fun deleteMessage(context: Context, userId: String, peerId: String, messageId: String) {
        // Deleting an id that is not present still rewrites the same list.
        store(chats(context), userId, peerId, loadMessages(context, userId, peerId).filter { it.id != messageId })
    }

    fun deleteChat(context: Context, userId: String, peerId: String) {
        // Clears the history and the key-changed flag, then the contact and its key, so the peer
        // also drops out of getContacts.
        chats(context).edit().remove(chatKey(userId, peerId)).remove("key_changed_$peerId").commit()
        contacts(context).edit().remove(peerId).commit()
        keys(context).edit().remove(peerId).commit()
    }

    /**
     * Returns 0 when no timer was ever set for this chat.
     */
    fun getDisappearTimer(context: Context, userId: String, peerId: String): Long =
        chats(context).getLong("del_timer_${chatKey(userId, peerId)}", 0L)

    fun setDisappearTimer(context: Context, userId: String, peerId: String, secs: Long) {
        chats(context).edit().putLong("del_timer_${chatKey(userId, peerId)}", secs).commit()
    }

    /**
     * JSONObject.put with a null value removes that key, so a null path is written as a missing
     * field.
     */
    private fun toJson(m: StoredMessage) = JSONObject().put("id", m.id).put("text", m.text).put("own", m.isOwn)
        .put("ts", m.timestamp).put("reactions", JSONObject(m.reactions)).put("edited", m.isEdited)
        .put("image", m.imagePath).put("audio", m.audioPath).put("duration", m.duration).put("file", m.filePath)
        .put("fileName", m.fileName).put("replyTo", m.replyTo).put("read", m.isRead).put("delivered", m.isDelivered)

    private fun fromJson(j: JSONObject): StoredMessage {
        // id, text, own, ts, reactions and edited are read with get*, so a missing one throws
        // JSONException; the other fields use opt* defaults, and an empty or missing string
        // becomes null.
        val r = j.getJSONObject("reactions")
        return StoredMessage(j.getString("id"), j.getString("text"), j.getBoolean("own"), j.getLong("ts"),
            r.keys().asSequence().associateWith { r.getString(it) }, j.getBoolean("edited"),
            j.optString("image").ifEmpty { null }, j.optString("audio").ifEmpty { null }, j.optInt("duration"),
            j.optString("file").ifEmpty { null }, j.optString("fileName").ifEmpty { null },
            j.optString("replyTo").ifEmpty { null }, j.optBoolean("read"), j.optBoolean("delivered"))
    }
}
