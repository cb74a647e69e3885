/*
 * Handles the group envelopes that arrive and holds the listeners the open group screen sets
 * through the three setters. Every envelope passes through handleGroupEnvelope, which locks on
 * GroupManager and reads the stored group once. It then checks membership, admin rights and
 * signatures with signedBy, writes through GroupManager, and posts the listener call or a
 * notification to the main thread with groupMain. signedBy yields null for a sender who is not a
 * contact, so each branch decides what that means: invites and key rotations require true, while
 * texts and reactions refuse only false.
 */
package com.example.test

import android.os.Handler
import android.os.Looper
import android.util.Log
import org.json.JSONObject

/** The group callbacks of the open group chat (events of every group; the screen filters by id). */
class GroupListeners {
    /**
     * Invoked on the main thread from handleGroupEnvelopeInOrder. Null means no group screen is
     * listening, which turns an incoming text into a notification.
     */
    var message: ((groupId: String, msg: GroupMessage) -> Unit)? = null
    /**
     * Posted even when the reacted message isn't stored on this device.
     */
    var reaction: ((groupId: String, reactorId: String, msgId: String, emoji: String) -> Unit)? = null
    var deleted: ((groupId: String, msgId: String) -> Unit)? = null
}

private val groupMain = Handler(Looper.getMainLooper())

fun MessengerService.setOnGroupMessageReceived(listener: ((groupId: String, msg: GroupMessage) -> Unit)?) {
    groupListeners.message = listener
}

fun MessengerService.setOnGroupReactionReceived(listener: ((groupId: String, reactorId: String, msgId: String, emoji: String) -> Unit)?) {
    groupListeners.reaction = listener
}

fun MessengerService.setOnGroupMessageDeleted(listener: ((groupId: String, msgId: String) -> Unit)?) {
    groupListeners.deleted = listener
}

private fun refusedGroup(reason: String) {
    Log.w("MessengerService", reason)
}

/** True when the contact's pinned signing key verifies the signature; a sender who is no contact can't be checked. */
private fun MessengerService.signedBy(from: String, data: String, signature: String): Boolean? {
    // Returns null rather than false for a non-contact, so each caller chooses whether an unknown
    // sender passes, by testing either != true or == false.
    val key = ChatStorage.getContact(this, from)?.signingKey ?: return null
    return CryptoManager.verify(data, signature, key)
}

/** Decrypts a group key sent by [from] for this user. */
private fun MessengerService.groupKeyFrom(from: String, encrypted: String): String? = try {
    // Any failure, including a missing shared secret tripping !!, yields null, which callers turn
    // into a refusal.
    CryptoManager.decrypt(encrypted, CryptoManager.getSharedSecret(from)!!)
} catch (e: Exception) {
    null
}

/**
 * The receiving side of groups. Invites and new keys must be signed by a contact; texts must come from a member,
 * decrypt with the group key and carry a valid signature when the sender is a contact; only an admin removes others.
 * Envelopes are handled one at a time, so a removal and the new key that follows it don't overwrite each other.
 */
internal fun MessengerService.handleGroupEnvelope(json: JSONObject) {
    // Locking on the GroupManager object makes envelopes from different threads run one after
    // another. Without it, one branch's read-modify-write of a group could interleave with
    // another's.
    synchronized(GroupManager) { handleGroupEnvelopeInOrder(json) }
}

private fun MessengerService.handleGroupEnvelopeInOrder(json: JSONObject) {
    val from = json.optString("from")
    val groupId = json.optString("group_id")
    val signature = json.optString("signature")
    // Read once before the branch; the checks in every branch use this snapshot.
    val group = GroupManager.getGroup(this, groupId)
    when (json.optString("type")) {
        "group_create" -> {
            val encrypted = json.optString("encrypted_group_key")
            // An invite from a non-contact gets null from signedBy, which != true refuses.
            if (signedBy(from, encrypted, signature) != true) return refusedGroup("Приглашение отклонено: подпись")
            // For a group already stored, only an existing admin may resend the invite. For a new
            // group, any contact with a valid signature may.
            if (group != null && from !in group.admins) return refusedGroup("Приглашение отклонено: не админ")
            val key = groupKeyFrom(from, encrypted) ?: return refusedGroup("Приглашение отклонено: ключ")
            // Without a members array, the group holds just the inviter and this user.
            val members = json.optJSONArray("members")?.let { a -> (0 until a.length()).map(a::getString) } ?: listOf(from, username)
            val name = json.optString("group_name")
            // An existing group keeps its stored admins and description. A new one gets the
            // inviter as its only admin and an empty description.
            GroupManager.saveGroup(this, Group(groupId, name, json.optString("group_avatar").ifEmpty { "👥" }, members,
                group?.admins ?: listOf(from), group?.description.orEmpty(), key))
            // The invite notification appears only for a group not stored before, so a re-sent
            // invite updates the group silently.
            if (group == null) groupMain.post { showGroupInviteNotification(name, from) }
        }
        "group_message" -> {
            val cipher = json.optString("text")
            if (group == null || from !in group.members) return refusedGroup("Групповое сообщение отклонено: не участник")
            // Only a failed check refuses. A member who is not a contact gets null, and the text
            // is accepted on membership and successful decryption alone.
            if (signedBy(from, cipher, signature) == false) return refusedGroup("Групповое сообщение отклонено: подпись")
            val text = try {
                CryptoManager.decrypt(cipher, group.key)
            } catch (e: Exception) {
                return refusedGroup("Групповое сообщение не расшифровано")
            }
            val msg = GroupMessage(json.optString("message_id"), groupId, from, json.optString("sender_name"), text, false)
            GroupManager.saveGroupMessage(this, username, msg)
            val shown = msg.toDisplay(this)
            groupMain.post {
                // With no group listener, the line goes to a notification on the group_ line,
                // prefixed with the sender's display name.
                groupListeners.message?.invoke(groupId, shown) ?: notifyLine("group_$groupId", group.name, "${shown.senderName}: $text")
            }
        }
        "group_reaction" -> {
            val msgId = json.optString("message_id")
            val emoji = json.optString("emoji")
            // The signature checked here covers the emoji alone.
            if (group == null || from !in group.members || signedBy(from, emoji, signature) == false) {
                return refusedGroup("Реакция отклонена")
            }
            // The stored message is updated if it is found; the listener is told either way.
            GroupManager.loadGroupMessages(this, username, groupId).firstOrNull { it.id == msgId }?.let {
                GroupManager.saveGroupMessage(this, username, it.copy(reactions = it.reactions + (from to emoji)))
            }
            groupMain.post { groupListeners.reaction?.invoke(groupId, from, msgId, emoji) }
        }
        "group_message_delete" -> {
            val msgId = json.optString("message_id")
            val msg = GroupManager.loadGroupMessages(this, username, groupId).firstOrNull { it.id == msgId }
            // Only the sender recorded on the stored message may delete it, and an unknown message
            // id is refused.
            if (msg == null || msg.senderId != from) return refusedGroup("Удаление отклонено")
            GroupManager.deleteGroupMessage(this, username, groupId, msgId)
            groupMain.post { groupListeners.deleted?.invoke(groupId, msgId) }
        }
        "group_member_removed" -> {
            val removed = json.optString("removed_member")
            // An admin may remove anyone, and any member may remove themselves. The removed id is
            // dropped from the admins too. The group key stays as it is here; a new key arrives as
            // group_key_rotation.
            if (group == null || (from !in group.admins && from != removed)) return refusedGroup("Исключение отклонено")
            GroupManager.saveGroup(this, group.copy(members = group.members - removed, admins = group.admins - removed))
        }
        "group_key_rotation" -> {
            val encrypted = json.optString("encrypted_new_key")
            // A rotation needs a sender who is an admin, is a contact, and whose pinned key signed
            // the encrypted key.
            if (group == null || from !in group.admins || signedBy(from, encrypted, signature) != true) {
                return refusedGroup("Новый ключ отклонён")
            }
            val key = groupKeyFrom(from, encrypted) ?: return refusedGroup("Новый ключ не расшифрован")
            // The stored group is read again and only its key is replaced, so members and admins
            // keep their latest stored values.
            GroupManager.saveGroup(this, GroupManager.getGroup(this, groupId)!!.copy(key = key))
        }
    }
}
