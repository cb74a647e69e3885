/*
 * Checks channel rules at the data level under Robolectric, without any screen. The first test
 * round-trips link data through parseChannelLink and resolves the link as an intent. The second
 * feeds hand-built envelopes to MessengerService.handleMessage and reads the results back through
 * ChannelManager. That second test sets up CryptoManager, a key pair and a registered user before
 * it sets up the service, whose username fills each envelope's "to" field.
 */
package com.example.test

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class ChannelRulesTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()

    /**
     * Encodes a JSON payload as URL-safe Base64 without padding, so hand-made payloads with a bad
     * id or a blank name can be offered to parseChannelLink as codes.
     */
    private fun code(json: JSONObject) = Base64.getUrlEncoder().withoutPadding().encodeToString(json.toString().toByteArray())

    @Test
    fun linksParseOnlyWellFormedChannelsAndDeepLinksReachMainActivity() {
        // A well-formed id is sixteen hex characters, an underscore and eight more; the non-ASCII
        // name and the emoji must survive the round trip unchanged.
        val data = ChannelManager.ChannelLinkData("0123456789ABCDEF_0a1b2c3d", "Новости", "📰")
        assertEquals(data, ChannelManager.parseChannelLink(data.link))
        // Parsing the bare code with spaces around it must give the same data, so parseChannelLink
        // accepts either the full link or just the trimmed code.
        assertEquals(data, ChannelManager.parseChannelLink(" ${data.code} "))
        // Refused because the id has no underscore part.
        assertNull(ChannelManager.parseChannelLink(code(JSONObject().put("id", "0123456789ABCDEF").put("name", "x"))))
        // Refused because the name holds only a space.
        assertNull(ChannelManager.parseChannelLink(code(JSONObject().put("id", data.channelId).put("name", " "))))
        // A code that is not valid Base64 must yield null rather than throw.
        assertNull(ChannelManager.parseChannelLink("beacon://channel?code=%%%"))

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(data.link))
        // resolveActivity returns null when no intent filter claims the link, which makes the !!
        // fail the test; otherwise the link must open MainActivity.
        assertEquals(MainActivity::class.java.name, ctx.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
    }

    @Test
    fun subscriptionsReachOnlyOwnedChannelsAndPostsComeOnlyFromTheOwner() = runBlocking {
        CryptoManager.init(ctx)
        CryptoManager.generateKeyPair()
        UserStorage.register(ctx, "alice", "pass1234")
        val service = Robolectric.setupService(MessengerService::class.java)
        val own = ChannelManager.createChannel(ctx, "Мой", "")
        val owner = "00112233445566AA"
        // Saved but not owned by Alice: its id starts with the owner's id, and a post is expected
        // to count only when its sender equals that prefix.
        val followed = Channel("${owner}_0a1b2c3d", "Чужой")
        ChannelManager.saveChannel(ctx, followed)
        fun envelope(type: String, from: String, channel: Channel) =
            JSONObject().put("type", type).put("from", from).put("to", service.username).put("channelId", channel.id)

        // The repeated subscribe must not add a second entry, and a subscribe to the followed
        // channel must be ignored because Alice does not own it.
        service.handleMessage(envelope("channel_subscribe", "BOB", own))
        service.handleMessage(envelope("channel_subscribe", "BOB", own))
        service.handleMessage(envelope("channel_subscribe", "BOB", followed))
        assertEquals(listOf("BOB"), ChannelManager.getChannel(ctx, own.id)!!.subscribers)
        assertEquals(emptyList<String>(), ChannelManager.getChannel(ctx, followed.id)!!.subscribers)
        service.handleMessage(envelope("channel_unsubscribe", "BOB", own))
        assertEquals(emptyList<String>(), ChannelManager.getChannel(ctx, own.id)!!.subscribers)

        val image = byteArrayOf(1, 2, 3)
        // Refused: BOB posts into Alice's own channel.
        service.handleMessage(envelope("channel_post", "BOB", own).put("id", "p0").put("text", "чужой пост"))
        // Refused: BOB is not the owner named in the followed channel's id.
        service.handleMessage(envelope("channel_post", "BOB", followed).put("id", "p1").put("text", "подделка"))
        // Refused: the sender matches, but this channel was never saved.
        service.handleMessage(envelope("channel_post", owner, Channel("${owner}_ffffffff", "?")).put("id", "p2").put("text", "?"))
        // The only accepted post. It carries an image in plain Base64 and a timestamp of 5.
        service.handleMessage(envelope("channel_post", owner, followed).put("id", "p3").put("text", "новость")
            .put("image", Base64.getEncoder().encodeToString(image)).put("timestamp", 5L))
        assertTrue(ChannelManager.loadPosts(ctx, own.id).isEmpty())
        val post = ChannelManager.loadPosts(ctx, followed.id).single()
        // imagePath is taken from the stored post because ChannelManager picks the file; every
        // other field must match the envelope.
        assertEquals(ChannelPost("p3", followed.id, "новость", post.imagePath, 5L), post)
        assertArrayEquals(image, ChannelManager.readImage(ctx, post))
        // readImage returns the original bytes while the file on disk differs from them, so images
        // are kept in a transformed form and must be read through readImage.
        assertFalse(File(post.imagePath!!).readBytes().contentEquals(image))

        // Removing a channel must also delete its posts and their image files.
        ChannelManager.removeChannel(ctx, followed.id)
        assertTrue(ChannelManager.loadPosts(ctx, followed.id).isEmpty())
        assertFalse(File(post.imagePath!!).exists())
    }
}
