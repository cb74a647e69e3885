/*
 * Sets the pending delete target; the cast throws unless the item is ChatItem.Contact.
 */
package com.example.test

import androidx.compose.runtime.MutableState

class DeleteContactAction(
    private val item: ChatItem,
    private val deleteTarget: MutableState<ChatItem.Contact?>
) : () -> Unit {
    override operator fun invoke() {
deleteTarget.value = item as ChatItem.Contact
    }
}
