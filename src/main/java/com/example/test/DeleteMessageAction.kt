/*
 * Invoking it deletes one stored message, chosen by user, recipient and id, through ChatStorage.
 */
package com.example.test

class DeleteMessageAction(
    private val context: android.content.Context,
    private val userId: String,
    private val recipient: String,
    private val msgId: String
) {
    suspend operator fun invoke() {
        ChatStorage.deleteMessage(context, userId, recipient, msgId)
    }
}
