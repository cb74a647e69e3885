/*
 * Persists an updated group message for a user through GroupManager's save call.
 */
package com.example.test

import android.content.Context

suspend fun saveUpdatedMessage(context: Context, userId: String, updated: GroupMessage) {
    GroupManager.saveGroupMessage(
        context,
        userId,
        updated
    )
}
