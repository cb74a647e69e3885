package com.example.test

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun CoroutineScope.loadChatHistory(
    context: Context,
    userId: String,
    recipient: String,
    messages: SnapshotStateList<Message>,
    listState: LazyListState,
    sender: String,
    messengerService: MutableState<MessengerService?>
) {
    val history = ChatStorage.loadMessages(context, userId, recipient)
    // Lets each conversion look up other stored messages by id.
    val historyById = history.associateBy { it.id }

    // Rebuild the UI list on the main thread
    withContext(Dispatchers.Main) {
        // Clearing first keeps a reload from duplicating entries.
        messages.clear()
        history.forEach { stored ->
            messages.add(storedToMessage(context, stored, historyById))
        }
        // Guard is required because an empty list would make the scroll target index -1.
        if (messages.isNotEmpty()) {
            listState.animateScrollToItem(messages.size - 1)
        }
        // Mark latest peer message as read after history is loaded
        val latestOther = history.lastOrNull { !it.isOwn }
        if (latestOther != null) {
            // No read receipt goes out if the service is still null.
            messengerService.value?.sendRead(sender, latestOther.id)
        }
    }
}
