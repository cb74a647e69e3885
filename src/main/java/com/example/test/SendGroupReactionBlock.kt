/*
 * Sends a reaction to each group member except the local user, one group_reaction frame apiece,
 * from serviceScope. One signature, computed over the emoji string alone, is reused in every
 * frame.
 */
package com.example.test

import android.util.Log
import kotlinx.coroutines.launch
import org.json.JSONObject

fun MessengerService.sendGroupReaction(
    groupId: String,
    messageId: String,
    emoji: String,
    members: List<String>
) {
    serviceScope.launch {
        try {
            val signature = CryptoManager.sign(emoji)
            val recipients = members.filter { it != username }

            for (recipient in recipients) {
                val reactionMsg = JSONObject().apply {
                    put("type", "group_reaction")
                    put("from", username)
                    put("to", recipient)
                    put("group_id", groupId)
                    put("message_id", messageId)
                    put("emoji", emoji)
                    put("signature", signature)
                }
                sendWs(reactionMsg.toString())
            }
        } catch (e: Exception) {
            // An exception ends the loop, so later members get no frame.
            Log.e("MessengerService", "sendGroupReaction error: ${e.message}")
        }
    }
}
