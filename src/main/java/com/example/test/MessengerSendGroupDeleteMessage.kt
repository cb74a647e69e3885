/*
 * Sends one group_message_delete frame per group member, skipping the current user.
 */
package com.example.test

import org.json.JSONObject

internal suspend fun MessengerService.sendGroupDeleteMessage(members: List<String>, groupId: String, messageId: String) {
    // Duplicate names in members produce duplicate frames.
    for (to in members.filter { it != username }) {
        val json = JSONObject().apply {
            put("type", "group_message_delete")
            put("from", username)
            put("to", to)
            put("group_id", groupId)
            put("message_id", messageId)
        }
        sendWs(json.toString())
    }
}
