/*
 * Sends an already-encrypted group message as one JSON frame per member other than the local user.
 * The work runs in serviceScope, so the caller returns before anything is sent. The sender name is
 * read once and reused in every frame, and each frame passes through addPadding before sendWs.
 */
package com.example.test

import android.util.Log
import kotlinx.coroutines.launch
import org.json.JSONObject

// ============================================================================
// ОТПРАВКА
// ============================================================================

fun MessengerService.sendGroupMessage(
    encryptedText: String,
    members: List<String>,
    groupId: String,
    messageId: String
) {
    serviceScope.launch {
        try {

            // Подписываем зашифрованный текст один раз для всех получателей
            val signature = CryptoManager.sign(encryptedText)
            val senderName = UserStorage.getUsername(this@sendGroupMessage)

            // Members equal to username are dropped. If the list is empty or holds only the
            // sender, nothing is sent but the success log still runs.
            val recipients = members.filter { it != username }

            for (recipient in recipients) {
                val message = JSONObject().apply {
                    put("type", "group_message")
                    put("from", username)
                    put("to", recipient)
                    put("group_id", groupId)
                    put("message_id", messageId)
                    put("sender_name", senderName)
                    put("text", encryptedText)
                    put("signature", signature)
                }
                val paddedMessage = addPadding(message)
                sendWs(paddedMessage.toString())
            }
            Log.d("MessengerService", "Групповое сообщение отправлено (группа: $groupId)")
        } catch (e: Exception) {
            // The try wraps the whole loop, so an exception for one recipient stops sending to
            // every later recipient.
            Log.e("MessengerService", "sendGroupMessage error: ${e.message}", e)
        }
    }
}
