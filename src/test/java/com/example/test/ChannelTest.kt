/*
 * Drives a full channel flow through the Compose screens. Alice creates a channel, copies its
 * link, and posts text and an image, which Bob, a separate peer process, receives. She then tries
 * a bad invite code, follows Bob's channel through a deep link, and unsubscribes. Navigation lives
 * in three snapshot-state fields that show() reads, so assigning them recomposes between the chats
 * list and the feed. After each action that starts MessengerService, deliverStarted hands the
 * recorded start intents to the running service.
 */
package com.example.test

import android.app.Activity
import android.app.Application
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO

/** Alice uses the chats list and the channel feed as AppNavigation shows them; Bob is a second app instance. */
@RunWith(RobolectricTestRunner::class)
class ChannelTest : ScreenTest() {
    /**
     * Assigned in the test before show(); deliverStarted reads it, so it must be set before that
     * first call.
     */
    private lateinit var service: MessengerService
    /**
     * Only "chats" shows the list; any other value, here "channel_feed", shows the feed.
     */
    private var screen by mutableStateOf("chats")
    /**
     * Id of the channel the feed shows, set by onChannelClick.
     */
    private var openedChannel by mutableStateOf("")
    /**
     * A non-null value is offered to ChatsScreen once; onDeepLinkHandled sets it back to null, so
     * each assignment prompts once.
     */
    private var deepLink by mutableStateOf<String?>(null)

    /** Hands the requests the screens started to the running service, as Android does, once the first has come (the feed starts it off the main thread). */
    private fun deliverStarted() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Waits for at least one recorded start, because the feed starts the service from another
        // thread.
        waitFor { shadowOf(app).peekNextStartedService() != null }
        // Delivers every queued intent in order; the loop ends by returning as soon as
        // nextStartedService yields null.
        while (true) service.onStartCommand(shadowOf(app).nextStartedService ?: return, 0, 0)
    }

    private fun show() = rule.setContent {
        if (screen == "chats") ChatsScreen(onChatClick = {}, onGroupClick = {}, onProfileClick = {}, onCreateGroup = {},
            onChannelClick = { openedChannel = it; screen = "channel_feed" }, pendingDeepLink = deepLink, onDeepLinkHandled = { deepLink = null })
        else ChannelFeedScreen(openedChannel) { screen = "chats" }
    }

    /**
     * Opens the menu found by its content description, then taps the named item.
     */
    private fun menu(item: String) {
        rule.onNodeWithContentDescription("Создать").click()
        button(item).click()
    }

    /**
     * Encodes a 4×4 image with all pixels zero as PNG in memory, so the picker can be handed a
     * real, decodable file.
     */
    private fun pngBytes() = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()

    @Test
    fun ownerCreatesAndPostsSubscriberFollowsByLinkAndUnsubscribes() {
        registerUser("alice")
        // StandIns.args() yields three space-separated integers; the same string goes to Bob's
        // connect so both sides use the same endpoints.
        val (socks, control, relay) = StandIns.args().split(' ').map { it.toInt() }
        useStandIns(ctx, socks, control, relay)
        service = Robolectric.setupService(MessengerService::class.java)
        // Alice must be online before Bob is started and told to connect.
        waitFor { service.isOnline }
        StandIns.peer().use { bob ->
            bob.send("register bob pw")
            bob.send("connect ${StandIns.args()}")
            show()

            // The first Create tap comes with an empty name and must bring up the name-required
            // message.
            menu("📡 Создать канал")
            button("Создать").click()
            waitForText("Введите название канала")
            field("Название канала").type("Новости")
            field("Описание (необязательно)").type("О главном")
            button("Создать").click()
            button("Новости").click()
            // single() fails unless exactly one channel exists, which proves the form created one.
            val channel = ChannelManager.getChannels(ctx).single()
            waitForText(channel.linkData.link)
            waitForText("Инвайт-код: ${channel.linkData.code}")
            button("🔗 Ссылка").click()
            waitForText("Ссылка скопирована")
            assertEquals(channel.linkData.link, ctx.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)

            bob.send("subscribe ${channel.linkData.link}")
            // Waits until Bob's subscribe has reached Alice's store, so the next post has a
            // recipient.
            waitFor { ChannelManager.getChannel(ctx, channel.id)!!.subscribers.size == 1 }
            rule.onNode(hasSetTextAction()).performTextInput("привет")
            button("➤").click()
            // The post is stored locally first; sending it to subscribers goes through a service
            // start that deliverStarted then hands over.
            waitFor { ChannelManager.loadPosts(ctx, channel.id).size == 1 }
            deliverStarted()
            // Bob answers with the text and the hash of any image, "null" when there is none.
            assertEquals("привет null", bob.send("await-post ${channel.id} 1"))

            val image = File(ctx.cacheDir, "photo.png").apply { writeBytes(pngBytes()) }
            rule.onNode(hasSetTextAction()).performTextInput("фото")
            button("📎").click()
            shadowOf(rule.activity).apply {
                // Answers the activity started by the attach button with RESULT_OK and the file's
                // URI, playing the image picker's part.
                receiveResult(nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
            }
            waitFor { ChannelManager.loadPosts(ctx, channel.id).size == 2 }
            deliverStarted()
            // Bob reports contentHashCode of the image bytes he received, which must equal that of
            // the original PNG.
            assertEquals("фото ${image.readBytes().contentHashCode()}", bob.send("await-post ${channel.id} 2"))
            rule.onNodeWithContentDescription("Изображение").assertExists()

            // Bob creates his own channel and replies with its link, used below both as a deep
            // link and to get the channel id.
            val weather = bob.send("create-channel Погода")
            rule.onNodeWithContentDescription("Назад").click()
            menu("📢 Подписаться на канал")
            // A malformed code must be refused with the error text and no channel saved.
            field("Инвайт-код канала").type("beacon://channel?code=xyz")
            button("Далее").click()
            waitForText("Неверный код канала")
            button("Отмена").click()
            // Setting the deep link makes ChatsScreen ask whether to subscribe.
            deepLink = weather
            waitForText("Подписаться на этот канал?")
            button("Подписаться").click()
            waitFor { screen == "channel_feed" }
            deliverStarted()
            val weatherId = ChannelManager.parseChannelLink(weather)!!.channelId
            // Bob must see Alice as a subscriber before posting, or his post would reach no one.
            bob.send("await-subscribers $weatherId 1")
            bob.send("post $weatherId солнце")
            // Taps refresh on every check until Bob's post shows up in the feed.
            waitFor {
                rule.onNodeWithContentDescription("Обновить").click()
                rule.onAllNodes(androidx.compose.ui.test.hasText("солнце")).fetchSemanticsNodes().isNotEmpty()
            }

            button("Отписаться").click()
            waitFor { screen == "chats" }
            deliverStarted()
            assertNull(ChannelManager.getChannel(ctx, weatherId))
            // Bob's wait for zero subscribers answers with an empty string once Alice's
            // unsubscribe arrives.
            assertEquals("", bob.send("await-subscribers $weatherId 0"))
        }
    }
}
