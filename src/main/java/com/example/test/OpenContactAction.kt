/*
 * Opens a contact's chat by its userId; other item kinds make the cast throw.
 */
package com.example.test

class OpenContactAction(
    private val onOpenChat: (String) -> Unit,
    private val item: ChatItem
) : () -> Unit {
    override operator fun invoke() {
onOpenChat((item as ChatItem.Contact).userId)
    }
}
