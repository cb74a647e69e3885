/*
 * Binds one group's chat screen to the messenger service and keeps its Compose message list in
 * step with service events. On connect, the service is published through the shared state, and
 * three callbacks are registered that each ignore events for other group ids. New or edited
 * messages are converted off the main thread and upserted by id. Reactions replace a copied
 * message, which is then saved in the background. Deletions remove the entry by id.
 */
package com.example.test

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GroupServiceConnection(
    private val groupId: String,
    private val messengerService: MutableState<MessengerService?>,
    private val scope: CoroutineScope,
    private val messages: SnapshotStateList<GroupMessage>,
    private val listState: androidx.compose.foundation.lazy.LazyListState,
    private val context: Context,
    private val userId: String
) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName, binder: IBinder) {
        // The cast throws ClassCastException if the binder is not MessengerService's LocalBinder.
        val ms = (binder as MessengerService.LocalBinder).getService()
        messengerService.value = ms
        ms.clearNotifLines("group_$groupId")

        ms.setOnGroupMessageReceived { evtGroupId, groupMsg ->
            handleIncomingMessage(
                groupId = groupId,
                scope = scope,
                messages = messages,
                listState = listState,
                context = context,
                eventGroupId = evtGroupId,
                groupMessage = groupMsg
            )
        }

        ms.setOnGroupReactionReceived { evtGroupId, updaterId, msgId, reaction ->
            addReaction(
                groupId = groupId,
                messages = messages,
                scope = scope,
                context = context,
                userId = userId,
                eventGroupId = evtGroupId,
                reactorId = updaterId,
                messageId = msgId,
                reaction = reaction
            )
        }

        ms.setOnGroupMessageDeleted { evtGroupId, msgId ->
            deleteMessage(
                groupId = groupId,
                messages = messages,
                eventGroupId = evtGroupId,
                messageId = msgId
            )
        }
    }

    override fun onServiceDisconnected(name: ComponentName) {
        // Nulling the shared state lets observers see that no service is bound.
        messengerService.value = null
    }

    companion object {
        @JvmStatic
        fun deleteMessage(
            groupId: String,
            messages: SnapshotStateList<GroupMessage>,
            eventGroupId: String,
            messageId: String
        ) {
            // Only the first message with a matching id is removed, and an unknown id leaves the
            // list unchanged.
            if (eventGroupId == groupId) {
                val idx = messages.indexOfFirst { it.id == messageId }
                if (idx != -1) messages.removeAt(idx)
            }
        }

        @JvmStatic
        fun handleIncomingMessage(
            groupId: String,
            scope: CoroutineScope,
            messages: SnapshotStateList<GroupMessage>,
            listState: androidx.compose.foundation.lazy.LazyListState,
            context: Context,
            eventGroupId: String,
            groupMessage: GroupMessage
        ) {
            if (eventGroupId != groupId) return
            scope.launch {
                // Conversion runs on the IO dispatcher, then the list update and scroll resume in
                // the scope's context.
                val display = withContext(Dispatchers.IO) {
                    groupMessage.toDisplay(context)
                }
                // A repeated id replaces the entry in place and a new id is appended. For example,
                // with 3 messages and a new id, the size becomes 4 and the scroll targets index 3.
                val index = messages.indexOfFirst { it.id == display.id }
                if (index == -1) {
                    messages.add(display)
                } else {
                    messages[index] = display
                }
                if (messages.isNotEmpty()) {
                    listState.animateScrollToItem(messages.size - 1)
                }
            }
        }

        @JvmStatic
        fun addReaction(
            groupId: String,
            messages: SnapshotStateList<GroupMessage>,
            scope: CoroutineScope,
            context: Context,
            userId: String,
            eventGroupId: String,
            reactorId: String,
            messageId: String,
            reaction: String
        ) {
            if (eventGroupId != groupId) return
            // Reactions for messages not in the list are dropped without saving.
            val idx = messages.indexOfFirst { it.id == messageId }
            if (idx == -1) return

            val updatedMessage = messages[idx].let { msg ->
                val newReactions = msg.reactions.toMutableMap().apply {
                    put(reactorId, reaction)
                }
                // copy yields a new element, so assigning it back registers as a change to the
                // snapshot list.
                msg.copy(reactions = newReactions)
            }
            messages[idx] = updatedMessage

            // The list is updated first, and the same copy is then saved on IO without being
            // awaited.
            scope.launch(Dispatchers.IO) {
                GroupManager.saveGroupMessage(context, userId, updatedMessage)
            }
        }
    }
}
