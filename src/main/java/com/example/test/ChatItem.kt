package com.example.test

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** One row of the chats list. */
sealed class ChatItem {
    data class Contact(val userId: String, val name: String, val lastMessage: String = "") : ChatItem()
    data class GroupChat(val group: Group) : ChatItem()
    data class ChannelItem(val channel: Channel) : ChatItem()
}

/** Rebuilds the chats list: the contacts from storage (with their last message), the groups shown, the stored channels. */
fun loadChats(
    scope: CoroutineScope,
    context: Context,
    contacts: MutableState<List<String>>,
    groups: MutableState<List<Group>>,
    chatItems: MutableState<List<ChatItem>>,
) {
    scope.launch(Dispatchers.IO) {
        val userId = UserStorage.getUserId(context)
        val stored = ChatStorage.getContacts(context)
        val rows = stored.map { c ->
            ChatItem.Contact(c.id, c.name.ifBlank { c.id }, ChatStorage.loadMessages(context, userId, c.id).lastOrNull()?.text.orEmpty())
        }
        val channels = ChannelManager.getChannels(context).map { ChatItem.ChannelItem(it) }
        withContext(Dispatchers.Main) {
            contacts.value = stored.map { it.id }
            chatItems.value = rows + groups.value.map { ChatItem.GroupChat(it) } + channels
        }
    }
}
