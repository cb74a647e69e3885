/*
 * Function object that stores the given message as the reply target in shared Compose state.
 */
package com.example.test

import androidx.compose.runtime.MutableState

private class ReplyToMessageSetter(
    private val replyToMessage: MutableState<Message?>,
) : (Message) -> Unit {
    override fun invoke(message: Message) {
        replyToMessage.value = message
    }
}
