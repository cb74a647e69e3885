/*
 * Tells every member except the sender and the removed member that removedMemberId left groupId,
 * with one WebSocket message each. Any exception stops the remaining sends and is only logged.
 */
package com.example.test

import org.json.JSONObject

suspend fun MessengerService.notifyMemberRemoved(members: List<String>, removedMemberId: String, groupId: String) {
    try {
        members.filter { it != username && it != removedMemberId }.forEach { member ->
            sendWs(JSONObject().apply {
                put("type", "group_member_removed")
                put("from", username)
                put("to", member)
                put("group_id", groupId)
                put("removed_member", removedMemberId)
            }.toString())
        }
    } catch (e: Exception) {
        android.util.Log.e("MessengerService", "notifyMemberRemoved error: ${e.message}", e)
    }
}
