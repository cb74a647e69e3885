/*
 * Deletes one message by its id: a Message through ChatStorage for a recipient, or a GroupMessage
 * through GroupManager's suspending call for a group.
 */
package com.example.test

import android.content.Context

private fun deleteContextMessage(
    context: Context,
    userId: String,
    recipient: String,
    ctxMsg: Message,
) {
    ChatStorage.deleteMessage(context, userId, recipient, ctxMsg.id)
}

suspend fun deleteContextMessage(
    context: Context,
    userId: String,
    groupId: String,
    contextMessage: GroupMessage
) {
    GroupManager.deleteGroupMessage(
        context,
        userId,
        groupId,
        contextMessage.id
    )
}
