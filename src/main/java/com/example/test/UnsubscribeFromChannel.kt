package com.example.test

import android.content.Context
import android.content.Intent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Функция для отписки от канала
suspend fun unsubscribeFromChannel(context: Context, channelId: String, onBack: () -> Unit) {
    // Отправляем запрос на отписку в MessengerService
    val unsubscribeIntent = Intent(context, MessengerService::class.java)
    unsubscribeIntent.putExtra("channel_unsubscribe", channelId)
    context.startService(unsubscribeIntent)

    // Удаляем канал локально
    ChannelManager.removeChannel(context, channelId)


    // onBack runs on the main thread, only after the service intent is sent and the channel is
    // removed locally.
    withContext(Dispatchers.Main) {
        onBack()
    }
}
