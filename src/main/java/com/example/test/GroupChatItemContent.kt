/*
 * Renders one row of a lazy group chat list by index. It hands a message bubble callbacks that
 * write into shared state holders for the context-menu message, the reaction-picker target and the
 * playing voice id.
 */
package com.example.test

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue

class GroupChatItemContent(
    private val items: List<GroupMessage>,
    private val contextMenuMessage: MutableState<GroupMessage?>,
    private val showReactionPicker: MutableState<String?>,
    private val playingVoiceId: MutableState<String?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws IndexOutOfBoundsException when index is outside items.
        val message = items[index]
        val onContextMenu: (GroupMessage) -> Unit = { contextMenuMessage.value = it }
        val onReactionPicker: (String) -> Unit = { showReactionPicker.value = it }
        // Reading through the delegate subscribes this row to the state, so it recomposes when the
        // playing id changes.
        val playingId by playingVoiceId
        val onVoicePlay: (String) -> Unit = { playingVoiceId.value = it }
        val onVoiceStop: () -> Unit = { playingVoiceId.value = null }
        GroupMessageBubble(
            message = message,
            onContextMenu = onContextMenu,
            onReactionPicker = onReactionPicker,
            playingVoiceId = playingId,
            onVoicePlay = onVoicePlay,
            onVoiceStop = onVoiceStop
        )
    }
}
