/*
 * Checks attachment limits on the chat screen and how MessengerService handles incoming file
 * chunks. The first test picks files by setting MainActivity.selectedFileUri to content-resolver
 * streams, then counts toasts and stored messages. The second feeds JSON envelopes straight to
 * handleMessage and watches the onFileReceived callback, stored messages and the per-file ack
 * channel. ScreenTest supplies ctx, rule, registerUser and waitForText.
 */
package com.example.test

import android.content.ComponentName
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import android.os.Looper
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStream

@RunWith(RobolectricTestRunner::class)
class AttachmentRulesTest : ScreenTest() {
    @Test
    fun emptyFilesAreDroppedLargeOnesRefusedAndUnreadableImagesReported() {
        registerUser()
        val me = UserStorage.getUserId(ctx)
        // Forty zero bytes do not decrypt to an image, so the chat screen must report that message
        // m1's image cannot be loaded.
        val broken = File(ctx.filesDir, "image_m1.jpg.enc").apply { writeBytes(ByteArray(40)) }
        ChatStorage.saveOrUpdateMessage(ctx, me, "peer", ChatStorage.StoredMessage("m1", "📷 Фото", false, imagePath = broken.path))
        val service = Robolectric.setupService(MessengerService::class.java)
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
            .setComponentNameAndServiceForBindService(ComponentName(ctx, MessengerService::class.java), service.onBind(null))
        rule.setContent { ChatScreen(me, "peer", onBack = {}, onCallStart = {}) }
        waitForText("Не удалось загрузить изображение")

        // Registers the stream under a downloads URI and selects it, then waits for the screen to
        // react to the selection.
        fun pickFile(name: String, input: InputStream) {
            val uri = Uri.parse("content://downloads/public/$name")
            shadowOf(ctx.contentResolver).registerInputStream(uri, input)
            MainActivity.selectedFileUri.value = uri
            rule.waitForIdle()
        }
        // An empty file is dropped silently with no toast. One byte over 10 MB (10,485,761 bytes)
        // is refused with the size toast.
        pickFile("empty", ByteArrayInputStream(ByteArray(0)))
        assertEquals(0, ShadowToast.shownToastCount())
        pickFile("big", ByteArrayInputStream(ByteArray(10 * 1024 * 1024 + 1)))
        assertEquals("Файл слишком большой (макс 10MB)", ShadowToast.getTextOfLatestToast())
        // a long video: refused after reading just past the limit, not loaded whole
        var read = 0L
        // This stream would yield 500 MiB of zeros while counting the bytes read. The test
        // requires fewer than 11 MiB read, so the size check must stop shortly past the limit. A
        // second toast appears, and only m1 stays stored.
        pickFile("video.mp4", object : InputStream() {
            override fun read() = if (read < 500L shl 20) { read++; 0 } else -1
            override fun read(b: ByteArray, off: Int, len: Int) = if (read < 500L shl 20) len.also { read += it } else -1
        })
        assertEquals(2, ShadowToast.shownToastCount())
        assertTrue(read < 11L shl 20)
        assertEquals(listOf("m1"), ChatStorage.loadMessages(ctx, me, "peer").map { it.id })
    }

    @Test
    fun chunksAreAcknowledgedReassembledInOrderOnceAndRefusedWhenBadlySigned() {
        registerUser()
        val service = Robolectric.setupService(MessengerService::class.java)
        // The peer contact is saved with this user's own keys. Chunks signed here therefore verify
        // as the peer's, and a shared secret for "peer" exists.
        ChatStorage.saveContact(ctx, ChatStorage.Contact("peer", "peer", CryptoManager.publicKey, CryptoManager.privateKeyPublic))
        fun feed(json: JSONObject) = runBlocking { service.handleMessage(json) }
        val received = mutableListOf<Pair<String, File>>()
        service.onFileReceived = { id, file, _ -> received += id to file }
        val data = ByteArray(90_000) { (it * 7).toByte() }
        // The 90,000 bytes are encrypted, packed and cut into 40,000-character pieces. The loop
        // below needs at least three pieces because it feeds index 2 first.
        val pieces = CryptoManager.packEncryptedFile(CryptoManager.encryptFile(data, CryptoManager.getSharedSecret("peer")!!)).chunked(40000)
        // The file name "../a.bin" must end up as files/f1/a.bin under the cache dir, so only the
        // last path part is used.
        fun chunk(id: String, i: Int, signature: String = CryptoManager.sign(pieces[i])) = JSONObject().put("type", "file_chunk")
            .put("from", "peer").put("file_id", id).put("file_name", "../a.bin").put("chunk_index", i)
            .put("total_chunks", pieces.size).put("data", pieces[i]).put("signature", signature)

        // The order 2, 0, 0 and then the rest delivers chunks out of order and with a duplicate.
        // The file must still arrive once, with its bytes in the right order.
        for (i in listOf(2, 0, 0) + (pieces.indices - setOf(0, 2))) feed(chunk("f1", i))
        // The file callback is checked only after the main looper has run its queued work.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("f1"), received.map { it.first })
        assertEquals(File(ctx.cacheDir, "files/f1/a.bin"), received[0].second)
        assertArrayEquals(data, received[0].second.readBytes())

        for (i in 0 until pieces.lastIndex) feed(chunk("f2", i))
        // The last f2 chunk carries a signature over other text. No second file is delivered, and
        // no f2 message is stored.
        feed(chunk("f2", pieces.lastIndex, CryptoManager.sign("other")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, received.size)
        assertNull(ChatStorage.loadMessages(ctx, service.username, "peer").find { it.id == "f2" })

        // The channel is registered under "f3" with room for one ack, so the ack for chunk 4 can
        // be read back without waiting.
        val acks = Channel<Int>(1).also { service.fileChunkAcks["f3"] = it }
        feed(JSONObject().put("type", "file_chunk_ack").put("file_id", "f3").put("chunk_index", 4))
        assertEquals(4, acks.tryReceive().getOrNull())
    }
}
