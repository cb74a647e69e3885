package com.example.test

import androidx.compose.runtime.snapshots.SnapshotStateList

class ScrollToLastItem(
    private val listState: androidx.compose.foundation.lazy.LazyListState,
    private val messages: SnapshotStateList<Message>
) {
    suspend operator fun invoke() {
        // Targets the last index; an empty list has none (it would give -1), so nothing is scrolled.
        if (messages.isNotEmpty()) listState.animateScrollToItem(messages.size - 1)
    }
}
