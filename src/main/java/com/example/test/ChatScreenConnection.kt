/*
 * Binds a chat screen to MessengerService, then routes the service's events into the screen's
 * Compose state. On connect it stores the service in messengerState, copies its online flag and
 * clears the notification lines for this contact. It then registers callbacks on the service and
 * on TorManager. Each callback forwards to a companion function that updates the message list,
 * typing, key-warning, timer or Tor flags, and for reactions, edits and media also saves the
 * record through ChatStorage. Pending reactions are flushed only after onReactionReceived is set,
 * so the queued ones reach the handler.
 */
package com.example.test

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Manages the ServiceConnection binding between ChatScreen and MessengerService.
 */
class ChatScreenConnection(
    private val recipient: String,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val messengerState: androidx.compose.runtime.MutableState<com.example.test.MessengerService?>,
    private val isOnlineState: androidx.compose.runtime.MutableState<Boolean>,
    private val isTypingState: androidx.compose.runtime.MutableState<Boolean>,
    private val typingJobState: androidx.compose.runtime.MutableState<kotlinx.coroutines.Job?>,
    private val showKeyWarningState: androidx.compose.runtime.MutableState<Boolean>,
    private val messages: androidx.compose.runtime.snapshots.SnapshotStateList<com.example.test.Message>,
    private val context: android.content.Context,
    private val userId: String,
    private val disappearTimerState: androidx.compose.runtime.MutableState<Long>,
    private val listState: androidx.compose.foundation.lazy.LazyListState,
    private val isTorConnectedState: androidx.compose.runtime.MutableState<Boolean>
) : android.content.ServiceConnection {

    /**
     * The cast needs the bound service to return a MessengerService.LocalBinder; any other binder
     * throws ClassCastException before any state is touched.
     */
    override fun onServiceConnected(name: android.content.ComponentName, binder: android.os.IBinder) {
        val service = (binder as com.example.test.MessengerService.LocalBinder).getService()
        // Set before the callbacks are registered, so handleIncomingMessage can already read the
        // service through messengerState when a message arrives.
        messengerState.value = service
        isOnlineState.value = service.isOnline
        // The conversation is on screen, so this contact's pending notification lines, keyed "dm_"
        // plus the recipient id, are dropped at once.
        service.clearNotifLines("dm_$recipient")

        // Typing indicator (separate callback — does NOT touch myTypingCallback/sendTyping)
        service.onTypingReceived = {t -> typingReceived(recipient, scope, isTypingState, typingJobState, t) }

        // Key-change banner
        service.onKeyChanged = { contactId -> showKeyWarning(recipient, showKeyWarningState, contactId) }

        // Read receipt
        service.onReadReceived = { msgId -> markRead(messages, msgId) }

        // Delivery confirmation
        service.onDeliveredReceived = { msgId -> markDelivered(messages, msgId) }

        // Reaction received
        service.onReactionReceived = { from, msgId, emoji -> applyReaction(messages, context, userId, recipient, from, msgId, emoji) }
        // Flush any reactions received before service was bound
        service.flushPendingReactions()

        // Load disappear timer setting
        scope.launch(Dispatchers.IO) {
            // Runs on the IO dispatcher, so it proceeds alongside the rest of this method rather
            // than before the later callbacks are set.
            loadDisappearTimer(context, userId, recipient, disappearTimerState)
        }

        // Listen for remote message deletion
        service.onMessageDeleted = { from, msgId -> removeMessage(recipient, messages, from, msgId) }
        // Sync disappear timer from remote device
        service.onDisappearTimerChanged = { contactId, secs -> updateDisappearTimer(recipient, disappearTimerState, contactId, secs) }

        // Listen for incoming messages
        service.onMessageReceived = { from, text ->
            handleMessageForRecipient(recipient, scope, context, userId, messages, listState, messengerState, from, text)
        }
        // Own online status
        service.onStatusChanged = { online -> setOnlineStatus(isOnlineState, online) }
        // Tor is now ready — reconnect can start
        TorManager.setOnTorReady { markTorConnected(isTorConnectedState) }
        // Tor error
        TorManager.setOnTorError { msg -> markTorDisconnected(isTorConnectedState, msg) }
        // Message edited
        service.onEditReceived = { msgId, newText -> applyEditedMessage(messages, context, userId, recipient, msgId, newText) }
        // Image received: stored encrypted on disk as JPEG
        service.onImageReceived = { msgId, bmp -> addImageMessage(context, messages, userId, recipient, msgId, bmp) }
        // Voice received
        service.onVoiceReceived = { msgId, file, durationSec -> addVoiceMessage(messages, context, userId, recipient, msgId, file, durationSec) }
        // File received
        service.onFileReceived = { msgId, file, originalName -> addFileMessage(messages, context, userId, recipient, msgId, file, originalName) }
    }

    /**
     * Only the service reference is cleared; the callbacks set on the service and on TorManager
     * remain registered.
     */
    override fun onServiceDisconnected(name: android.content.ComponentName) { messengerState.value = null }

    /** The callbacks' bodies, one function each (the Java thunks call them as this connection's members). */
    companion object {
        /**
         * Key changes for other contacts are ignored; the banner flag is only ever set to true
         * here, never reset.
         */
        @JvmStatic
        fun showKeyWarning(recipient: String, showKeyWarningState: MutableState<Boolean>, contactId: String) {
            if (contactId == recipient) showKeyWarningState.value = true
        }

        /**
         * The list entry is replaced with a copy rather than mutated, so the SnapshotStateList
         * sees a change and recomposes. An unknown id does nothing, and only the first matching
         * entry changes.
         */
        @JvmStatic
        fun markRead(messages: SnapshotStateList<Message>, msgId: String) {
            val i = messages.indexOfFirst { it.id == msgId }
            if (i != -1) messages[i] = messages[i].copy(isRead = true)
        }

        /**
         * Same lookup and copy-replace as markRead, but it sets isDelivered instead.
         */
        @JvmStatic
        fun markDelivered(messages: SnapshotStateList<Message>, msgId: String) {
            val i = messages.indexOfFirst { it.id == msgId }
            if (i != -1) messages[i] = messages[i].copy(isDelivered = true)
        }

        /**
         * Adds the from/emoji pair to the message's reactions and then persists the whole message.
         * Exceptions are logged, not rethrown, so a storage failure can leave the in-memory
         * reaction without a stored copy.
         */
        @JvmStatic
        fun applyReaction(messages: SnapshotStateList<Message>, context: Context, userId: String, recipient: String, from: String, msgId: String, emoji: String) {
            try {
        val i = messages.indexOfFirst { it.id == msgId }
        if (i != -1) {
            val updated = messages[i].copy(reactions = messages[i].reactions + (from to emoji))
            messages[i] = updated
            // Timestamp, edit flag and voice duration are copied into the stored record so that
            // saving the reaction keeps them.
            ChatStorage.saveOrUpdateMessage(context, userId, recipient,
                ChatStorage.StoredMessage(updated.id, updated.text, updated.isOwn, updated.timestamp, reactions = updated.reactions,
                    isEdited = updated.isEdited, duration = updated.voiceDuration))
        }
            } catch (e: Exception) { Log.e("ChatScreen", "onReactionReceived error: ${e.message}") }
        }

        /**
         * Only deletions sent by this chat's contact are applied. The entry is removed from the
         * in-memory list, and this function does not call ChatStorage.
         */
        @JvmStatic
        fun removeMessage(recipient: String, messages: SnapshotStateList<Message>, from: String, msgId: String) {
            if (from == recipient) {
                val i = messages.indexOfFirst { it.id == msgId }
                if (i != -1) {
                    messages.removeAt(i)
                }
            }
        }

        /**
         * A null seconds value becomes 0L, so disappearTimerState always holds a number. Updates
         * for other contacts are ignored.
         */
        @JvmStatic
        fun updateDisappearTimer(recipient: String, disappearTimerState: MutableState<Long>, contactId: String, secs: Long?) {
            if (contactId == recipient) {
                disappearTimerState.value = secs ?: 0L
            }
        }

        /**
         * Filters by sender, then hands off to handleIncomingMessage on a coroutine. The received
         * text is not passed on, because that function reloads the stored conversation.
         */
        @JvmStatic
        fun handleMessageForRecipient(
            recipient: String, scope: kotlinx.coroutines.CoroutineScope, context: Context, userId: String,
            messages: SnapshotStateList<Message>, listState: LazyListState, messengerState: MutableState<MessengerService?>,
            from: String, text: String,
        ) {
            if (from == recipient) scope.launch(Dispatchers.IO) {
                handleIncomingMessage(context, userId, recipient, messages, listState, from, messengerState)
            }
        }

        /**
         * Mirrors the service's own online status into the screen's state.
         */
        @JvmStatic
        fun setOnlineStatus(isOnlineState: MutableState<Boolean>, online: Boolean) {
            isOnlineState.value = online
        }

        /**
         * Called by TorManager once Tor is ready.
         */
        @JvmStatic
        fun markTorConnected(isTorConnectedState: MutableState<Boolean>) {
            isTorConnectedState.value = true
        }

        /**
         * Any Tor error clears the connected flag.
         */
        @JvmStatic
        fun markTorDisconnected(isTorConnectedState: MutableState<Boolean>, msg: String) {
            isTorConnectedState.value = false
        }

        /**
         * Replaces the text and marks the message edited, then saves the record. An unknown id is
         * ignored, and exceptions are logged.
         */
        @JvmStatic
        fun applyEditedMessage(messages: SnapshotStateList<Message>, context: Context, userId: String, recipient: String, msgId: String, newText: String) {
            try {
                val i = messages.indexOfFirst { it.id == msgId }
                if (i != -1) {
                    messages[i] = messages[i].copy(text = newText, isEdited = true)
                    // messages[i] now holds the updated copy, so isOwn and reactions are read from
                    // the edited entry.
                    ChatStorage.saveOrUpdateMessage(context, userId, recipient,
                        ChatStorage.StoredMessage(msgId, newText, messages[i].isOwn,
                            reactions = messages[i].reactions, isEdited = true))
                }
            } catch (e: Exception) { Log.e("ChatScreen", "onEditReceived error: ${e.message}") }
        }

        /**
         * Compresses the bitmap to JPEG at quality 80 in memory and writes it through
         * SecureFileStorage to filesDir, for example msgId "42" gives image_42.jpg.enc. Only then
         * does it append the message and store its path. A failure in compression or writing skips
         * both the list entry and the stored record.
         */
        @JvmStatic
        fun addImageMessage(context: Context, messages: SnapshotStateList<Message>, userId: String, recipient: String, msgId: String, bmp: Bitmap) {
            try {
        val file = File(context.filesDir, "image_$msgId.jpg.enc")
        val stream = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.JPEG, 80, stream)
        SecureFileStorage.write(context, file, stream.toByteArray())
        // Appended at the end with the bitmap kept in memory. add does not check ids, so the same
        // msgId arriving twice gives two entries.
        messages.add(com.example.test.Message(msgId, "📷 Фото", false, image = bmp))
        ChatStorage.saveOrUpdateMessage(context, userId, recipient,
            ChatStorage.StoredMessage(msgId, "📷 Фото", false, imagePath = file.absolutePath))
            } catch (e: Exception) { Log.e("ChatScreen", "onImageReceived error: ${e.message}") }
        }

        /**
         * The voice file is already on disk when this is called. Only its absolute path and the
         * duration in seconds are kept, in memory and in storage.
         */
        @JvmStatic
        fun addVoiceMessage(messages: SnapshotStateList<Message>, context: Context, userId: String, recipient: String, msgId: String, file: File, durationSec: Int) {
            try {
        messages.add(com.example.test.Message(msgId, "🎤 Голосовое сообщение", false, voiceFile = file, voiceDuration = durationSec))
        ChatStorage.saveOrUpdateMessage(context, userId, recipient,
            ChatStorage.StoredMessage(msgId, "🎤 Голосовое сообщение", false,
                audioPath = file.absolutePath, duration = durationSec))
            } catch (e: Exception) { Log.e("ChatScreen", "onVoiceReceived error: ${e.message}") }
        }

        @JvmStatic
        fun addFileMessage(messages: SnapshotStateList<Message>, context: Context, userId: String, recipient: String, msgId: String, file: File, originalName: String) {
            try {
        // The label is the document emoji plus the sender's file name, for example "report.pdf"
        // becomes "📄 report.pdf". The stored path is the received file's absolute path.
        messages.add(com.example.test.Message(msgId, "📄 $originalName", false, fileName = originalName, filePath = file.absolutePath))
        ChatStorage.saveOrUpdateMessage(context, userId, recipient,
            ChatStorage.StoredMessage(msgId, "📄 $originalName", false,
                filePath = file.absolutePath, fileName = originalName))
            } catch (e: Exception) { Log.e("ChatScreen", "onFileReceived error: ${e.message}") }
        }

        /**
         * Exposes typingReceived as a static member with the same arguments.
         */
        @JvmStatic
        fun handleTypingReceived(recipient: String, scope: kotlinx.coroutines.CoroutineScope, isTypingState: MutableState<Boolean>, typingJobState: MutableState<Job?>, t: String) =
            typingReceived(recipient, scope, isTypingState, typingJobState, t)
    }
}

    /**
     * Rebuilds the whole conversation from ChatStorage instead of appending a single message. The
     * load runs on IO, then the list is rebuilt on Main through ChatScreenLoadMessages with a
     * lookup by id, and the view scrolls to the newest item.
     */
    private suspend fun handleIncomingMessage(
        context: Context,
        userId: String,
        recipient: String,
        messages: SnapshotStateList<Message>,
        listState: LazyListState,
        from: String,
        messengerState: MutableState<MessengerService?>
    ) {
        if (from == recipient) {
            withContext(Dispatchers.IO) {
                val stored = ChatStorage.loadMessages(context, userId, recipient)
                // The SnapshotStateList and the LazyListState scroll are changed on the Main
                // dispatcher. animateScrollToItem suspends until the animation ends.
                withContext(Dispatchers.Main) {
                    // Nothing suspends between clear and the adds on Main, so no frame sees an empty
                    // list.
                    ChatScreenLoadMessages(messages, stored, stored.associateBy { it.id }, context).load()
                    // Scroll to newest message
                    if (messages.isNotEmpty()) listState.animateScrollToItem(messages.lastIndex)
                }
            }
            // The chat is open, so drop this contact's pending notification lines
            messengerState.value?.clearNotifLines("dm_$recipient")
        }
    }

    // Helper for typing indicator
private fun typingReceived(recipient: String, scope: kotlinx.coroutines.CoroutineScope, isTypingState: androidx.compose.runtime.MutableState<Boolean>, typingJobState: androidx.compose.runtime.MutableState<Job?>, t: String) {
    // Every typing event from this contact shows the indicator and restarts a 4-second hide timer,
    // so it disappears 4 s after the last event. For example, events at 0 s and 3 s hide it at 7
    // s.
    if (t == recipient) {
        isTypingState.value = true
        typingJobState.value?.cancel()
        // The job is kept so the next event can cancel it before its delay ends.
        typingJobState.value = scope.launch { kotlinx.coroutines.delay(4000); isTypingState.value = false }
        }
}
