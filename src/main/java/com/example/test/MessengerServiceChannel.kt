package com.example.test

import android.content.Context
import android.content.Intent
import android.util.Log
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Base64

/** Asks the service to send a stored post to the channel's subscribers. */
fun publishChannelPost(context: Context, post: ChannelPost) {
    context.startService(Intent(context, MessengerService::class.java)
        .putExtra("channel_post", post.channelId).putExtra("channel_post_id", post.id))
}

private fun MessengerService.sendWhenOnline(json: JSONObject) {
    serviceScope.launch {
        while (!isOnline) delay(500)
        sendWs(addPadding(json).toString())
    }
}

private fun MessengerService.channelEnvelope(type: String, to: String, channelId: String) =
    JSONObject().put("type", type).put("from", username).put("to", to).put("channelId", channelId)

/** The channel requests that screens hand to the service: subscribe, unsubscribe, publish a post. */
internal fun MessengerService.handleChannelIntent(intent: Intent) {
    intent.getStringExtra("channel_subscribe")?.let {
        sendWhenOnline(channelEnvelope("channel_subscribe", ChannelManager.ownerOf(it), it))
    }
    intent.getStringExtra("channel_unsubscribe")?.let {
        sendWhenOnline(channelEnvelope("channel_unsubscribe", ChannelManager.ownerOf(it), it))
    }
    val channelId = intent.getStringExtra("channel_post") ?: return
    val channel = ChannelManager.getChannel(this, channelId)?.takeIf { it.isOwner } ?: return
    val post = ChannelManager.loadPosts(this, channelId).firstOrNull { it.id == intent.getStringExtra("channel_post_id") } ?: return
    val image = ChannelManager.readImage(this, post)?.let { Base64.getEncoder().encodeToString(it) }
    channel.subscribers.forEach {
        sendWhenOnline(channelEnvelope("channel_post", it, channelId).put("id", post.id).put("text", post.text)
            .put("image", image).put("timestamp", post.timestamp))
    }
}

/** Subscriptions reach the owner of the channel; posts are taken only from the owner of a subscribed channel. */
internal fun MessengerService.handleChannelEnvelope(json: JSONObject) {
    val from = json.optString("from")
    val channel = ChannelManager.getChannel(this, json.optString("channelId"))
        ?: run { Log.w("MessengerService", "Канал неизвестен"); return }
    when (json.optString("type")) {
        "channel_subscribe", "channel_unsubscribe" -> {
            if (!channel.isOwner) return
            val others = channel.subscribers - from
            val subscribers = if (json.optString("type") == "channel_subscribe") others + from else others
            ChannelManager.saveChannel(this, channel.copy(subscribers = subscribers))
        }
        "channel_post" -> {
            if (channel.isOwner || from != ChannelManager.ownerOf(channel.id)) {
                Log.w("MessengerService", "Пост отклонён: не владелец")
                return
            }
            val id = json.optString("id")
            val image = json.optString("image").ifEmpty { null }?.let { ChannelManager.saveImage(this, id, Base64.getDecoder().decode(it)) }
            ChannelManager.addPost(this, ChannelPost(id, channel.id, json.optString("text"), image, json.optLong("timestamp")))
        }
    }
}
