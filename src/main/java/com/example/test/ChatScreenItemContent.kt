/*
 * Renders one chat message inside a lazy list. Screen state is passed in as shared MutableState
 * holders. The item is read by index, and the bubble's callbacks write back into those holders to
 * set the context menu, reply, reaction target or playing voice id. The search query is forwarded
 * only while search mode is on.
 */
package com.example.test

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** Lazy list item content that shows one ChatScreen message. */
class ChatScreenItemContent(
    private val items: List<Message>,
    private val disappearTimerSecs: MutableState<Long>,
    private val searchMode: MutableState<Boolean>,
    private val searchQuery: MutableState<String>,
    private val playingVoiceId: MutableState<String?>,
    private val contextMenuMessage: MutableState<Message?>,
    private val replyToMessage: MutableState<Message?>,
    private val reactionTarget: MutableState<Message?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // index must fall within items, because the list is indexed directly.
        val message = items[index]
        // Only non-reply messages compute an expiry. The value is keyed on message.id, so it is
        // computed once per message while in composition and does not change if the timer changes
        // later.
        if (message.replyTo == null) {
            // Expiry time of a disappearing message, 0 when the timer is off
            remember(message.id) {
                if (disappearTimerSecs.value > 0) {
                    // For example, a 30 s timer at 1,000,000 ms gives 1,030,000 ms.
                    System.currentTimeMillis() + disappearTimerSecs.value * 1000L
                } else 0L
            }
        }
        // The lambdas are remembered without keys, so each one keeps the same instance across
        // recompositions.
        MessageBubble(
            message = message,
            onContextMenu = remember { { msg: Message -> contextMenuMessage.value = msg } },
            onSwipeToReply = remember { { msg: Message -> replyToMessage.value = msg } },
            playingVoiceId = playingVoiceId.value,
            onVoicePlay = remember { { id: String -> playingVoiceId.value = id } },
            onVoiceStop = remember { { playingVoiceId.value = null } },
            searchQuery = if (searchMode.value) searchQuery.value else "",
            onReactionClick = remember { { msg: Message -> reactionTarget.value = msg } },
        )
    }
}
