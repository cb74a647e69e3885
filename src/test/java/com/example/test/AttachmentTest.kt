/*
 * Runs Alice in this process against external Tor and relay processes started through StandIns.
 * Bob is a second app instance driven by text commands sent through StandIns.peer(). connectAlice
 * registers Alice, points the app at the three ports, starts and binds MessengerService, and waits
 * until it is online. The test then sends text, a photo, a file, a voice note and a location
 * through the chat screen's attach menu. After each one it checks Alice's stored message and Bob's
 * report of what he received, and it ends by receiving an image from Bob.
 */
package com.example.test

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToIndex
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration

/** Alice sends and receives attachments on the chat screen; Bob is a second app instance in its own process. */
@RunWith(RobolectricTestRunner::class)
class AttachmentTest : ScreenTest() {
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    private fun connectAlice(): MessengerService {
        registerUser("alice")
        // The args string holds three ports in socks, control, relay order, and the same string is
        // passed to Bob's connect command.
        val (socks, control, relay) = StandIns.args().split(' ').map { it.toInt() }
        useStandIns(ctx, socks, control, relay)
        val service = Robolectric.setupService(MessengerService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(ctx, MessengerService::class.java), service.onBind(null))
        waitFor { service.isOnline }
        return service
    }

    private fun attach(label: String) {
        // Opens the attach menu and picks the entry with the given label; photo and file entries
        // then start the system picker that pick answers.
        rule.onNodeWithText("📎").click()
        button(label).click()
    }

    /** Answers the picker that the attach entry started with [uri], as the system's document picker would. */
    private fun pick(uri: Uri, bytes: ByteArray) {
        shadowOf(ctx.contentResolver).registerInputStream(uri, ByteArrayInputStream(bytes))
        // pick must follow an attach entry that started an activity for result, because it takes
        // the next such request and requires it to be ACTION_GET_CONTENT.
        val started = shadowOf(rule.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.action)
        shadowOf(rule.activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    /**
     * Returns the newest stored message of the Alice–Bob chat, which is the attachment just sent.
     */
    private fun own(alice: String, bob: String) = ChatStorage.loadMessages(ctx, alice, bob).last()

    @Test
    fun twoUsersExchangePhotosFilesVoiceAndLocation() {
        val alice = connectAlice().username
        StandIns.peer().use { bob ->
            bob.send("register bob pw")
            bob.send("connect ${StandIns.args()}")
            // Bob's invite code is parsed into a contact and saved, so that both the chat screen
            // and the service know Bob.
            val contact = InviteCodeManager.parseInviteCode(bob.send("invite"))!!
            ChatStorage.saveContact(ctx, contact)
            rule.setContent { ChatScreen(alice, contact.id, onBack = {}, onCallStart = {}) }
            field("Сообщение").type("привет")
            rule.onNodeWithContentDescription("Отправить").click()
            // Blocks until Bob reports a message from Alice, so the plain text has arrived before
            // attachments follow.
            bob.send("await-message $alice")

            attach("📷 Фото")
            // An 8×8 bitmap compressed to JPEG gives real image bytes that the app can decode and
            // show.
            val jpeg = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            pick(Uri.parse("content://media/external/images/1"), jpeg.toByteArray())
            waitFor { rule.onAllNodesWithContentDescription("Фото").fetchSemanticsNodes().size == 1 }
            val photo = own(alice, contact.id)
            // Photos are stored encrypted under the name image_<message id>.jpg.enc.
            assertTrue(File(photo.imagePath!!).name == "image_${photo.id}.jpg.enc")
            // Bob's reply starts with the message id and the text, with spaces written as
            // underscores.
            assertEquals(photo.id to "📷_Фото", bob.send("await-attachment $alice").split(' ').let { it[0] to it[1] })

            attach("📄 Файл")
            val data = ByteArray(100_000) { (it % 251).toByte() }
            pick(Uri.parse("content://downloads/public/7"), data)
            waitForText("📄 file")
            val sent = own(alice, contact.id)
            // The size and contentHashCode that Bob reports must match the 100,000 picked bytes,
            // so the file arrived intact.
            assertEquals("${sent.id} 📄_file ${data.size} ${data.contentHashCode()} 0", bob.send("await-attachment $alice"))
            // Opening the file must launch ACTION_VIEW through the app's FileProvider authority.
            button("Открыть").click()
            val opened = shadowOf(rule.activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW to "com.example.test.fileprovider", opened.action to opened.data!!.authority)

            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION)
            rule.onNodeWithContentDescription("Голосовое сообщение").click()
            // Recording creates one voice_<id>.m4a file in the cache dir. The test writes 3000
            // bytes into it so there is content to send.
            val voice = ctx.cacheDir.listFiles()!!.single { it.name.startsWith("voice_") }
            voice.writeBytes(ByteArray(3000) { it.toByte() })
            rule.onNodeWithContentDescription("Остановить запись").click()
            waitForText("▶ 1 с")
            val voiceId = voice.name.removePrefix("voice_").removeSuffix(".m4a")
            assertEquals("$voiceId 🎤_Голосовое_сообщение 3000 ${voice.readBytes().contentHashCode()} 1", bob.send("await-attachment $alice"))
            // ShadowMediaPlayer needs media info for the path: here 1000 ms long with no
            // preparation delay. Idling 2 seconds plays past the end, and the label turns back
            // from ⏹ to ▶.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.absolutePath), ShadowMediaPlayer.MediaInfo(1000, 0))
            button("▶ 1 с").click()
            waitForText("⏹ 1 с")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            waitForText("▶ 1 с")

            shadowOf(ctx.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
                Location(LocationManager.GPS_PROVIDER).apply { latitude = 55.75; longitude = 37.62 })
            attach("📍 Геопозиция")
            waitFor { rule.onAllNodesWithContentDescription("Карта").fetchSemanticsNodes().size == 1 }
            // Reads Bob's received messages one by one, taking the second field, and skips
            // attachment texts until the location text appears. That text uses six decimals.
            val texts = generateSequence { bob.send("await-message $alice").split(' ')[1] }
            assertEquals("geo:55.750000,37.620000", texts.first { !it.startsWith("📷") && !it.startsWith("📄") && !it.startsWith("🎤") })
            rule.onNodeWithContentDescription("Карта").click()
            button("Закрыть").click()
            // Opening the map and closing it must leave the chat showing its single map.
            waitFor { rule.onAllNodesWithContentDescription("Карта").fetchSemanticsNodes().size == 1 }

            bob.send("send-image $alice")
            // Retries scrolling to index 5 until that item exists. Text, photo, file, voice and
            // location fill indices 0–4, so Bob's image is item 5.
            waitFor { runCatching { rule.onNode(hasScrollToIndexAction()).performScrollToIndex(5) }.isSuccess }
            waitFor { rule.onAllNodesWithContentDescription("Фото").fetchSemanticsNodes().isNotEmpty() }
        }
    }
}
