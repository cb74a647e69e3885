package com.example.test

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.security.SecureRandom
import java.util.Base64

/** A channel: its owner posts, its subscribers read. The owner keeps the ids of its subscribers. */
data class Channel(
    val id: String,
    val name: String,
    val avatar: String = "📢",
    val ownerId: String = "",
    val isOwner: Boolean = false,
    val description: String = "",
    val subscribers: List<String> = emptyList(),
) {
    val linkData get() = ChannelManager.ChannelLinkData(id, name, avatar)
}

data class ChannelPost(
    val id: String,
    val channelId: String,
    val text: String,
    val imagePath: String? = null,
    val timestamp: Long = System.currentTimeMillis(),
)

/** Channels and their posts, in encrypted stores that backups include; post images are sealed files. */
object ChannelManager {
    /** What a channel's invite code (or its beacon://channel?code=... link) carries. */
    data class ChannelLinkData(val channelId: String, val channelName: String, val channelAvatar: String) {
        val code: String
            get() = Base64.getUrlEncoder().withoutPadding().encodeToString(
                JSONObject().put("id", channelId).put("name", channelName).put("avatar", channelAvatar).toString().toByteArray())
        val link get() = "beacon://channel?code=$code"
    }

    private val channelIdPattern = Regex("[0-9A-F]{16}_[0-9a-f]{8}")

    private fun channels(context: Context) = EncryptedStorage.getEncryptedPrefs(context, "channels")
    private fun posts(context: Context) = EncryptedStorage.getEncryptedPrefs(context, "channel_posts")
    private fun imageFile(context: Context, postId: String) = File(context.filesDir, "channel_images/$postId.enc")

    /** A channel id starts with its owner's user id, so a subscriber knows where to send its subscription. */
    fun ownerOf(channelId: String) = channelId.substringBefore('_')

    /** The link data of an invite code or link, or null when it is malformed. */
    fun parseChannelLink(text: String): ChannelLinkData? = try {
        val json = JSONObject(String(Base64.getUrlDecoder().decode(text.trim().substringAfter("code="))))
        val data = ChannelLinkData(json.getString("id"), json.getString("name"), json.optString("avatar").ifBlank { "📢" })
        data.takeIf { it.channelId.matches(channelIdPattern) && it.channelName.isNotBlank() }
    } catch (e: Exception) {
        null
    }

    fun createChannel(context: Context, name: String, description: String): Channel {
        val owner = UserStorage.getUserId(context)
        val suffix = ByteArray(4).also { SecureRandom().nextBytes(it) }.joinToString("") { InviteCodeManager.formatCodeByte(it) }
        return Channel("${owner}_$suffix", name.trim(), ownerId = owner, isOwner = true, description = description.trim())
            .also { saveChannel(context, it) }
    }

    fun saveChannel(context: Context, channel: Channel) {
        channels(context).edit().putString(channel.id, JSONObject().put("name", channel.name).put("avatar", channel.avatar)
            .put("ownerId", channel.ownerId).put("isOwner", channel.isOwner).put("description", channel.description)
            .put("subscribers", JSONArray(channel.subscribers)).toString()).commit()
    }

    fun getChannel(context: Context, channelId: String): Channel? {
        val json = channels(context).getString(channelId, null)?.let(::JSONObject) ?: return null
        val subscribers = json.getJSONArray("subscribers")
        return Channel(channelId, json.getString("name"), json.getString("avatar"), json.getString("ownerId"),
            json.getBoolean("isOwner"), json.getString("description"), (0 until subscribers.length()).map(subscribers::getString))
    }

    fun getChannels(context: Context): List<Channel> = channels(context).all.keys.sorted().mapNotNull { getChannel(context, it) }

    /** Removes the channel with its posts and their images. */
    fun removeChannel(context: Context, channelId: String) {
        loadPosts(context, channelId).forEach { imageFile(context, it.id).delete() }
        posts(context).edit().remove(channelId).commit()
        channels(context).edit().remove(channelId).commit()
    }

    @Synchronized
    fun addPost(context: Context, post: ChannelPost) {
        val list = loadPosts(context, post.channelId).filterNot { matchesPost(it, post) } + post
        posts(context).edit().putString(post.channelId, JSONArray(list.map {
            JSONObject().put("id", it.id).put("text", it.text).put("imagePath", it.imagePath).put("timestamp", it.timestamp)
        }).toString()).commit()
    }

    fun loadPosts(context: Context, channelId: String): List<ChannelPost> {
        val array = JSONArray(posts(context).getString(channelId, "[]"))
        return (0 until array.length()).map { array.getJSONObject(it) }.map {
            ChannelPost(it.getString("id"), channelId, it.getString("text"), it.optString("imagePath").ifEmpty { null }, it.getLong("timestamp"))
        }
    }

    /** Seals a post's image into its own file and gives its path. */
    fun saveImage(context: Context, postId: String, bytes: ByteArray): String =
        imageFile(context, postId).also { SecureFileStorage.write(context, it, bytes) }.path

    fun readImage(context: Context, post: ChannelPost): ByteArray? =
        post.imagePath?.let { EncryptedStorage.open(EncryptedStorage.masterKey(context), File(it).readBytes()) }

    fun loadImage(context: Context, post: ChannelPost): Bitmap? =
        runCatching { readImage(context, post)?.let { BitmapFactory.decodeByteArray(it, 0, it.size) } }.getOrNull()

    @JvmStatic fun matchesChannel(channel: Channel, other: Channel): Boolean = channel.id == other.id

    @JvmStatic fun matchesPost(post: ChannelPost, other: ChannelPost): Boolean = post.id == other.id

    @JvmStatic fun testWithFilter(filter: (Any?) -> Any?, item: Any?): Boolean = filter(item) == true

    @JvmStatic fun testWithRemovalFilter(filter: (Any?) -> Any?, item: Any?): Boolean = filter(item) == true
}
