/*
 * Opens a group chat by its group id; other item kinds make the cast throw.
 */
package com.example.test

class OpenGroupChatAction(
    private val onOpenGroupChat: (String) -> Unit,
    private val item: ChatItem
) : () -> Unit {
    override operator fun invoke() {
onOpenGroupChat((item as ChatItem.GroupChat).group.id)
    }
}
