/*
 * Function object that stores the given message as the context-menu target in shared Compose
 * state.
 */
package com.example.test

import androidx.compose.runtime.MutableState

private class ContextMenuMessageSetter(private val contextMenuMessage: MutableState<Message?>) :
    (Message) -> Unit {
    override fun invoke(message: Message) {
        contextMenuMessage.value = message
    }
}
