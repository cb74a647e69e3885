package com.example.test

import android.content.Context
import androidx.compose.runtime.MutableState

// Функция для обновления постов
suspend fun reloadPosts(
    context: Context,
    channelId: String,
    postsState: MutableState<List<ChannelPost>>
) {
    // Перезагружаем список постов из ChannelManager
    postsState.value = ChannelManager.loadPosts(context, channelId)
}
