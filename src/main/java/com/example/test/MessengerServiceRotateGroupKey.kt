/*
 * Sends a new group key to every member except the current user over the WebSocket. Each copy is
 * encrypted with that member's public key and signed. Members with no known key are skipped
 * without a log line. The file also builds the group-invite notification, which opens MainActivity
 * when tapped.
 */
package com.example.test

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import org.json.JSONObject

suspend fun MessengerService.rotateGroupKey(members: List<String>, groupId: String, newGroupKey: ByteArray) {
    try {
        // Исключаем себя
        members.filter { it != username }.forEach { member ->
            val memberPubKey = publicKeys[member] ?: ChatStorage.getContactPublicKey(this@rotateGroupKey, member)?.also { publicKeys[member] = it }
            if (memberPubKey != null) {
                val encryptedKey = com.example.test.GroupManager.encryptGroupKeyForMember(newGroupKey, memberPubKey)
                val signature = CryptoManager.sign(encryptedKey)
                sendWs(JSONObject().apply {
                    put("type", "group_key_rotation")
                    put("from", username)
                    put("to", member)
                    put("group_id", groupId)
                    put("encrypted_new_key", encryptedKey)
                    put("signature", signature)
                }.toString())
            }
        }
        // Logged even when some members were skipped, since nothing is counted.
        android.util.Log.d("MessengerService", "Групповой ключ ротирован для группы $groupId")
    } catch (e: Exception) {
        android.util.Log.e("MessengerService", "rotateGroupKey error: ${e.message}", e)
    }
}

internal fun MessengerService.showGroupInviteNotification(groupName: String, from: String) {
    val senderName = ChatStorage.getContactName(this, from)
    val notificationManager = getSystemService(NotificationManager::class.java)
    // Every invite uses request code 0 and the same plain intent, so all invite notifications
    // share one PendingIntent.
    val pendingIntent = PendingIntent.getActivity(
        this, 0, Intent(this, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE
    )
    val notification = NotificationCompat.Builder(this, MessengerService.CHANNEL_ID)
        .setContentTitle("👥 Приглашение в группу")
        .setContentText("$senderName добавил(а) вас в \"$groupName\"")
        .setSmallIcon(android.R.drawable.ic_dialog_email)
        .setContentIntent(pendingIntent)
        .setAutoCancel(true)
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setDefaults(NotificationCompat.DEFAULT_ALL)
        .build()
    // The id is the current time truncated to Int, so each invite shows as its own notification
    // instead of replacing the last one. Two invites in the same millisecond would share an id.
    notificationManager.notify(System.currentTimeMillis().toInt(), notification)
}
