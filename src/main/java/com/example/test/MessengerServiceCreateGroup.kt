/*
 * Sends each listed member a group invitation over the WebSocket. Each invitation carries the
 * group key encrypted with that member's public key and a signature over the encrypted key. A
 * public key comes from the in-memory publicKeys cache first, then from ChatStorage, and a key
 * found in storage is cached.
 */
package com.example.test

import org.json.JSONObject

suspend fun MessengerService.createGroup(members: List<String>, groupKey: ByteArray, groupName: String, groupId: String, groupAvatar: String?) {
    try {
        members.forEach { member ->
            val memberPubKey = publicKeys[member] ?: ChatStorage.getContactPublicKey(this@createGroup, member)?.also { publicKeys[member] = it }
            if (memberPubKey != null) {
                val encryptedKey = com.example.test.GroupManager.encryptGroupKeyForMember(groupKey, memberPubKey)
                val signature = CryptoManager.sign(encryptedKey)
                sendWs(JSONObject().apply {
                    put("type", "group_create")
                    put("from", username)
                    put("to", member)
                    put("group_id", groupId)
                    put("group_name", groupName)
                    put("group_avatar", groupAvatar)
                    put("encrypted_group_key", encryptedKey)
                    // The list sent is the members plus the sender with duplicates removed, so
                    // [alice, bob] sent by alice stays [alice, bob].
                    put("members", org.json.JSONArray((members + username).distinct()))
                    put("signature", signature)
                }.toString())
                android.util.Log.d("MessengerService", "Приглашение в группу $groupName отправлено для $member")
            } else {
                // A member with no known key gets no invitation, and the loop goes on.
                android.util.Log.w("MessengerService", "Нет публичного ключа для $member")
            }
        }
    } catch (e: Exception) {
        // An exception ends the loop, so members after the failing one get nothing.
        android.util.Log.e("MessengerService", "createGroup error: ${e.message}", e)
    }
}
