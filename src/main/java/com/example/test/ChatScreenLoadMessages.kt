/*
 * Rebuilds the observable message list from stored history. It clears the list, then converts each
 * stored entry in order with storedToMessage, passing historyMap along.
 */
package com.example.test

import android.content.Context
import androidx.compose.runtime.snapshots.SnapshotStateList

/** Replaces the shown messages with the stored chat history. */
class ChatScreenLoadMessages(
    private val messages: SnapshotStateList<Message>,
    private val history: List<ChatStorage.StoredMessage>,
    private val historyMap: Map<String, ChatStorage.StoredMessage>,
    private val context: Context
) {
    fun load() {
        // Clearing first means repeated loads never duplicate entries. Empty history leaves the
        // list empty.
        messages.clear()
        history.forEach { s ->
            messages.add(storedToMessage(context, s, historyMap))
        }
    }
}
