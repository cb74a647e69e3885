/*
 * Deletes one group message for a user by passing its id to GroupManager.
 */
package com.example.test

import android.content.Context

suspend fun deleteContextMessageAgain(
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
