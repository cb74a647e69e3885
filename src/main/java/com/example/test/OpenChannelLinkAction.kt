/*
 * Opens a channel reached through a link, and first subscribes to it when it is not saved locally.
 * An unknown channel is passed to MessengerService through intent extras, then saved with an empty
 * ownerId and isOwner false. Afterwards, on the main thread, the pending link data is cleared,
 * chats are reloaded and the channel is opened.
 */
package com.example.test

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OpenChannelLinkAction(
    private val onOpenChannel: (String) -> Unit,
    private val linkData: ChannelManager.ChannelLinkData,
    private val pendingSubscribeData: MutableState<ChannelManager.ChannelLinkData?>,
    private val scope: CoroutineScope,
    private val context: Context,
    private val contacts: MutableState<List<String>>,
    private val groups: MutableState<List<Group>>,
    private val chatItems: MutableState<List<ChatItem>>
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(coroutineScope: CoroutineScope) {
// Only a channel missing from ChannelManager is subscribed and saved, so opening a known channel's
// link again starts no service call.
if (ChannelManager.getChannel(context, linkData.channelId) == null) {
                            val intent = Intent(context, MessengerService::class.java).apply {
                                putExtra("channel_subscribe", linkData.channelId)
                                putExtra("channel_subscribe_name", linkData.channelName)
                                putExtra("channel_subscribe_avatar", linkData.channelAvatar)
                            }
                            context.startService(intent)

                            ChannelManager.saveChannel(context, Channel(
                                id = linkData.channelId,
                                name = linkData.channelName,
                                avatar = linkData.channelAvatar,
                                ownerId = "",
                                isOwner = false
                            ))
                        }

                        withContext(Dispatchers.Main) {
                            pendingSubscribeData.value = null
                            // loadChats gets the stored scope, not the coroutineScope passed to
                            // invoke.
                            loadChats(scope, context, contacts, groups, chatItems)
                            onOpenChannel(linkData.channelId)
                        }
    }
}
