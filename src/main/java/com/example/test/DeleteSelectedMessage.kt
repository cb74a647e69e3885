/*
 * Removes the given message from the recipient's stored chat, matched only by its id.
 */
package com.example.test

import android.content.Context

private fun deleteSelectedMessage(
    context: Context,
    userId: String,
    recipient: String,
    ctxMsg: Message,
) {
    ChatStorage.deleteMessage(context, userId, recipient, ctxMsg.id)
}
