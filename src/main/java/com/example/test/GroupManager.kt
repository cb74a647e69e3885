/*
 * Keeps groups and their message histories as JSON strings in two encrypted preference stores, and
 * makes the random group keys and wraps them for members. A group is one JSON object stored under
 * its id. A history is one JSON array stored under "userId_groupId", so each local user keeps a
 * separate history of the same group. Messages change by reading the whole array, editing the list
 * and writing it back. The two writers are @Synchronized on this object, and every write uses
 * commit(), so the change is on disk when the call returns.
 */
package com.example.test

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject
import java.security.SecureRandom
import java.util.Base64

/** Groups and their histories, in encrypted stores that backups include; group keys travel encrypted for each member. */
object GroupManager {
    private fun groups(context: Context) = EncryptedStorage.getEncryptedPrefs(context, "groups")
    private fun history(context: Context) = EncryptedStorage.getEncryptedPrefs(context, "group_messages")

    /**
     * Returns 32 random bytes, a 256-bit key, from a new SecureRandom on each call.
     */
    fun generateGroupKey(): ByteArray = ByteArray(32).also { SecureRandom().nextBytes(it) }

    /**
     * Standard Base64 with padding, so a 32-byte key becomes 44 characters. This is the form
     * stored in Group.key and wrapped for members.
     */
    fun keyText(groupKey: ByteArray): String = Base64.getEncoder().encodeToString(groupKey)

    /**
     * Throws IllegalArgumentException on text that is not valid Base64.
     */
    fun keyBytes(keyText: String): ByteArray = Base64.getDecoder().decode(keyText)

    /** The group key encrypted with the secret this user shares with the member (whose X25519 key is given). */
    fun encryptGroupKeyForMember(groupKey: ByteArray, memberPublicKey: String): String =
        CryptoManager.encrypt(keyText(groupKey), CryptoManager.getSharedSecretWith(memberPublicKey) ?: error("Нет ключей"))

    fun saveGroup(context: Context, group: Group) {
        // Overwrites any earlier record with the same id. Members and admins are stored as JSON
        // arrays in list order.
        groups(context).edit().putString(group.id, JSONObject().put("name", group.name).put("emoji", group.emoji)
            .put("members", JSONArray(group.members)).put("admins", JSONArray(group.admins))
            .put("description", group.description).put("key", group.key).toString()).commit()
    }

    fun getGroup(context: Context, groupId: String): Group? {
        // Null only when nothing is stored under the id. A stored record that lacks name, emoji,
        // members or admins throws JSONException instead.
        val j = groups(context).getString(groupId, null)?.let(::JSONObject) ?: return null
        fun list(name: String) = j.getJSONArray(name).let { a -> (0 until a.length()).map(a::getString) }
        // Description and key are read with optString, so a record without them yields empty
        // strings rather than failing.
        return Group(groupId, j.getString("name"), j.getString("emoji"), list("members"), list("admins"),
            j.optString("description"), j.optString("key"))
    }

    /**
     * Groups are ordered by id, not by name.
     */
    fun getGroups(context: Context): List<Group> = groups(context).all.keys.sorted().mapNotNull { getGroup(context, it) }

    fun deleteGroup(context: Context, userId: String, groupId: String) {
        groups(context).edit().remove(groupId).commit()
        // Removes only the calling user's history. Histories that other users keep under the same
        // group id remain.
        history(context).edit().remove("${userId}_$groupId").commit()
    }

    fun loadGroupMessages(context: Context, userId: String, groupId: String): List<GroupMessage> {
        // A missing history reads as "[]", which gives an empty list.
        val a = JSONArray(history(context).getString("${userId}_$groupId", "[]"))
        return (0 until a.length()).map { a.getJSONObject(it) }.map { j ->
            val r = j.getJSONObject("reactions")
            // A missing "voice" key reads as "" and becomes null, and a missing "duration" becomes
            // 0. "reactions" and the getX fields must be present, or the call throws.
            GroupMessage(j.getString("id"), groupId, j.getString("from"), j.optString("name"), j.getString("text"),
                j.getBoolean("own"), j.getLong("ts"), r.keys().asSequence().associateWith(r::getString),
                j.optString("voice").ifEmpty { null }, j.optInt("duration"))
        }
    }

    /**
     * Replaces the whole array for this user and group. The stored key names (from, own, ts)
     * differ from the property names and must match loadGroupMessages. A null voicePath leaves no
     * "voice" key, because org.json's put with null removes the mapping.
     */
    private fun store(context: Context, userId: String, groupId: String, list: List<GroupMessage>) {
        history(context).edit().putString("${userId}_$groupId", JSONArray(list.map { m ->
            JSONObject().put("id", m.id).put("from", m.senderId).put("name", m.senderName).put("text", m.text)
                .put("own", m.isOwn).put("ts", m.timestamp).put("reactions", JSONObject(m.reactions))
                .put("voice", m.voicePath).put("duration", m.voiceDuration)
        }).toString()).commit()
    }

    /** Upserts by id. */
    @Synchronized
    fun saveGroupMessage(context: Context, userId: String, message: GroupMessage) {
        val list = loadGroupMessages(context, userId, message.groupId).toMutableList()
        // Replacing in place keeps the message's position, while a new id is appended. The list
        // stays in insertion order, not timestamp order.
        val i = list.indexOfFirst { it.id == message.id }
        if (i == -1) list += message else list[i] = message
        store(context, userId, message.groupId, list)
    }

    @Synchronized
    fun deleteGroupMessage(context: Context, userId: String, groupId: String, messageId: String) {
        val list = loadGroupMessages(context, userId, groupId).toMutableList()
        // removeIf drops each entry the predicate accepts. The shorter list is then written back
        // under the same lock as saveGroupMessage.
        list.removeIf(PredicateAdapter(ItemDispatcher(messageId, 5), 4))
        store(context, userId, groupId, list)
    }

    /**
     * Matching is by id alone, so two records with the same id but different contents match.
     */
    @JvmStatic fun matchesGroup(group: Group, other: Group): Boolean = group.id == other.id

    @JvmStatic fun matchesGroupMessage(message: GroupMessage, other: GroupMessage): Boolean = message.id == other.id

    @JvmStatic fun matchesMessageId(messageId: String, message: GroupMessage): Boolean = message.id == messageId

    /**
     * True only when invoke returns exactly true. Both false and null give false.
     */
    @JvmStatic fun testWithFilter(filter: ItemDispatcher, item: Any?): Boolean = filter.invoke(item) == true

    @JvmStatic fun testWithRemovalFilter(filter: ItemDispatcher, item: Any?): Boolean = filter.invoke(item) == true

    @JvmStatic fun testWithMessageFilter(filter: ItemDispatcher, item: Any?): Boolean = filter.invoke(item) == true
}
