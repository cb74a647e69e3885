package com.example.test

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

/** Pointer input of a message bubble: horizontal drags go to [onHorizontalDrag]. */
suspend fun PointerInputScope.detectMessageSwipe(
    message: Message,
    onSwipeToReply: ((Message) -> Unit)?,
    onReactionClick: ((Message) -> Unit)?
) {
    detectHorizontalDragGestures { change, dragAmount ->
        onHorizontalDrag(message, onSwipeToReply, onReactionClick, change, dragAmount)
    }
}

/** A drag of more than 60 px to the right replies, one to the left opens reactions; system messages ignore drags. */
fun onHorizontalDrag(
    message: Message,
    onSwipeToReply: ((Message) -> Unit)?,
    onReactionClick: ((Message) -> Unit)?,
    change: PointerInputChange,
    dragAmount: Float
) {
    if (!message.isSystem) {
        // dragAmount is the move since the previous pointer event, not the total drag. A single
        // event must exceed 60 px, and each such event calls again. A null callback makes that
        // direction do nothing.
        if (dragAmount > 60 && onSwipeToReply != null) {
            onSwipeToReply(message)
        } else if (dragAmount < -60 && onReactionClick != null) {
            onReactionClick(message)
        }
    }
}
