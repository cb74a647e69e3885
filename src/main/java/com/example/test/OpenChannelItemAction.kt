/*
 * Opens a channel item by its channel id; other item kinds make the cast throw.
 */
package com.example.test

class OpenChannelItemAction(
    private val onOpenChannel: (String) -> Unit,
    private val item: ChatItem
) : () -> Unit {
    override operator fun invoke() {
onOpenChannel((item as ChatItem.ChannelItem).channel.id)
    }
}
