/*
 * Checks two chat rules. MessengerService.handleMessage must drop envelopes that lack a valid
 * Ed25519 signature over their content or that come from someone who is not a contact. The scroll
 * helpers must not fail on an empty list. The first test builds Bob's X25519 and Ed25519 keys
 * locally and saves him as a contact, so CryptoManager can derive the shared secret. It signs one
 * ciphertext, and only message 1 carries it.
 */
package com.example.test

import android.content.Context
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.security.KeyPairGenerator
import java.security.Signature
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class ChatRulesTest : ScreenTest() {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun envelopesWithABadSignatureOrFromStrangersChangeNothing() = runBlocking {
        CryptoManager.init(context)
        CryptoManager.generateKeyPair()
        UserStorage.register(context, "alice", "pw")
        val service = Robolectric.setupService(MessengerService::class.java)
        val me = service.username
        val x = KeyPairGenerator.getInstance("X25519").generateKeyPair()
        val ed = KeyPairGenerator.getInstance("Ed25519").generateKeyPair()
        val b64 = { bytes: ByteArray -> Base64.getEncoder().encodeToString(bytes) }
        // Signs the UTF-8 bytes of data with Bob's Ed25519 private key and returns the signature
        // in Base64.
        val sign = { data: String -> b64(Signature.getInstance("Ed25519").run { initSign(ed.private); update(data.toByteArray()); sign() }) }
        // The contact stores Base64 of the encoded public keys, which is what
        // getSharedSecret("BOB") relies on just below.
        ChatStorage.saveContact(context, ChatStorage.Contact("BOB", "bob", b64(x.public.encoded), b64(ed.public.encoded)))
        val cipher = CryptoManager.encrypt("hi", CryptoManager.getSharedSecret("BOB")!!)
        // Every message is signed over cipher whatever its text, so only a message whose text is
        // cipher passes the check.
        fun message(id: String, text: String) = JSONObject().put("type", "message").put("from", "BOB").put("to", me).put("id", id)
            .put("text", text).put("signature", sign(cipher)).put("pk", b64(x.public.encoded)).put("spk", b64(ed.public.encoded))

        service.handleMessage(message("1", cipher))
        // Refused: a different ciphertext under the signature made for cipher.
        service.handleMessage(message("2", CryptoManager.encrypt("forged", CryptoManager.getSharedSecret("BOB")!!)))
        // Refused: the signature covers "1:👍" but the envelope carries another emoji.
        service.handleMessage(JSONObject().put("type", "reaction").put("from", "BOB").put("id", "1").put("emoji", "💩")
            .put("signature", sign("1:👍")))
        // Refused: EVE is not a saved contact, though the signature itself is valid for "1".
        service.handleMessage(JSONObject().put("type", "delete").put("from", "EVE").put("id", "1").put("signature", sign("1")))
        // Refused: the signature covers a 60-second timer while the envelope asks for 5.
        service.handleMessage(JSONObject().put("type", "disappear_timer").put("from", "BOB").put("secs", 5).put("signature", sign("timer:60")))

        // single() proves that only message 1 was kept; its text comes back decrypted as "hi".
        val stored = ChatStorage.loadMessages(context, me, "BOB").single()
        assertEquals("1" to "hi", stored.id to stored.text)
        assertTrue(stored.reactions.isEmpty())
        assertEquals(0L, ChatStorage.getDisappearTimer(context, me, "BOB"))
    }

    @Test
    fun scrollingToTheLastMessageOfAnEmptyChatDoesNothing() {
        val state = LazyListState()
        lateinit var scope: CoroutineScope
        rule.setContent { scope = rememberCoroutineScope(); LazyColumn(state = state) {} }
        val empty = mutableStateListOf<Message>()
        val failures = mutableListOf<Throwable>()
        // Runs both scroll helpers against an empty list in the composition's scope; any throwable
        // is collected, and the test expects none.
        rule.runOnIdle { scope.launch { runCatching { ScrollToLastItem(state, empty)(); ScrollToLastItem2(state, empty)() }.onFailure { failures += it } } }
        rule.waitForIdle()
        assertEquals(listOf<Throwable>(), failures)
    }
}
