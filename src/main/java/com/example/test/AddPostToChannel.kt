package com.example.test

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Функция для добавления нового поста и обновления UI
suspend fun addPostToChannel(
    context: Context,
    newPost: ChannelPost,
    channelId: String,
    postsState: MutableState<List<ChannelPost>>
) {
    // Добавляем новый пост в ChannelManager
    ChannelManager.addPost(context, newPost)

    // Обновляем состояние постов на основном потоке
    withContext(Dispatchers.Main) {
        // The list is reloaded from ChannelManager rather than appended to, so the state matches
        // what loadPosts returns.
        postsState.value = ChannelManager.loadPosts(context, channelId)
    }
}
