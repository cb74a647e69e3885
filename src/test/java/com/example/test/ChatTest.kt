/*
 * Runs one long end-to-end chat between Alice, driven through ChatScreen, and Bob, a peer process
 * that takes text commands and replies with space-separated fields. The steps must stay in order,
 * since later ones use ids captured earlier. The clipboard, typing and disappearing-message checks
 * advance the Compose main clock instead of sleeping. connectAlice runs first: it registers Alice,
 * points the app at the endpoints from StandIns.args and wires the service for binding.
 */
package com.example.test

import android.content.ClipboardManager
import android.content.ComponentName
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.geometry.Offset
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Alice uses the chat screen here; Bob is a second app instance in its own process. */
@RunWith(RobolectricTestRunner::class)
class ChatTest : ScreenTest() {
    /**
     * Records each onCallStart argument; the audio then video menu items must give false then
     * true.
     */
    private val calls = mutableListOf<Boolean>()

    private fun connectAlice(): MessengerService {
        registerUser("alice")
        val (socks, control, relay) = StandIns.args().split(' ').map { it.toInt() }
        useStandIns(ctx, socks, control, relay)
        val service = Robolectric.setupService(MessengerService::class.java)
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
            .setComponentNameAndServiceForBindService(ComponentName(ctx, MessengerService::class.java), service.onBind(null))
        waitFor { service.isOnline }
        return service
    }

    /**
     * Scrolls the list until a clickable node with that text is composed, then returns the matcher
     * for it.
     */
    private fun bubble(text: String) = rule.onNode(hasText(text) and hasClickAction()).also {
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text) and hasClickAction())
    }
    /**
     * Matches by substring, so "в сети" also matches "не в сети"; the online check below tests
     * both.
     */
    private fun gone(text: String) = rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isEmpty()
    private fun menu(item: String) {
        rule.onNodeWithContentDescription("Меню").click()
        button(item).click()
    }
    private fun swipe(text: String, dx: Float) = bubble(text).performTouchInput {
        // Drags 20 steps from the bubble's centre by dx pixels; a negative dx swipes left, a
        // positive one right.
        swipe(Offset(centerX, centerY), Offset(centerX + dx, centerY), 20)
    }
    private fun send(text: String) {
        field("Сообщение").type(text)
        rule.onNodeWithContentDescription("Отправить").click()
    }

    @Test
    fun twoUsersChatWithReceiptsTypingEditsReactionsRepliesDeletesTimerKeyChangeAndVerification() {
        val service = connectAlice()
        val alice = service.username
        StandIns.peer().use { bob ->
            bob.send("register bob pw")
            bob.send("connect ${StandIns.args()}")
            val contact = InviteCodeManager.parseInviteCode(bob.send("invite"))!!
            ChatStorage.saveContact(ctx, contact)
            rule.setContent { ChatScreen(alice, contact.id, onBack = {}, onCallStart = { calls += it }) }
            waitFor { !gone("в сети") && gone("не в сети") }

            send("привет")
            // Bob replies with the message id and its text.
            val (firstId, firstText) = bob.send("await-message $alice").split(' ')
            assertEquals("привет", firstText)
            waitForText("✓")
            bob.send("read $alice")
            // A single tick shows delivery; two ticks appear only after Bob reports reading.
            waitForText("✓✓")

            bob.send("typing $alice")
            waitForText("печатает...")
            // 4.1 seconds of clock time pass with no further typing event, after which the
            // indicator must be gone.
            rule.mainClock.advanceTimeBy(4_100)
            waitFor { gone("печатает...") }

            // Bob replies to Alice's first message and returns his new message's id; Alice's
            // bubble then shows the quoted original.
            val bobsId = bob.send("send $alice здравствуй $firstId")
            waitForText("↩ привет")
            bob.send("react $alice $firstId 👍")
            waitForText("👍")
            // A left swipe opens the reaction picker, and Bob must receive the chosen emoji on his
            // own message.
            swipe("здравствуй", -200f)
            waitForText("Выбери реакцию")
            button("❤️").click()
            assertEquals("❤️", bob.send("await-reaction $alice $bobsId"))
            // A right swipe marks Bob's message as the reply target, so the next send carries
            // replyTo and Bob reports "id text replyTo".
            swipe("здравствуй", 200f)
            send("ответ")
            val (answerId, answer, replyTo) = bob.send("await-message $alice").split(' ')
            assertEquals("ответ" to bobsId, answer to replyTo)

            bubble("привет").performSemanticsAction(SemanticsActions.OnLongClick)
            button("✏️  Редактировать").click()
            send("приветище")
            waitForText("(изм.)")
            // Bob must see the edited text under the same id.
            assertEquals("приветище", bob.send("await-edit $alice $firstId"))
            bob.send("react $alice $firstId 😂")
            waitForText("😂")
            // The stored message keeps isEdited even after Bob reacts to it.
            assertTrue(ChatStorage.loadMessages(ctx, alice, contact.id).first { it.id == firstId }.isEdited)

            bubble("ответ").performSemanticsAction(SemanticsActions.OnLongClick)
            button("🗑  Удалить у всех").click()
            assertEquals("gone", bob.send("await-gone $alice $answerId"))

            bubble("здравствуй").performSemanticsAction(SemanticsActions.OnLongClick)
            button("📋  Копировать").click()
            val clipboard = ctx.getSystemService(ClipboardManager::class.java)
            assertEquals("здравствуй", clipboard.primaryClip!!.getItemAt(0).text)
            rule.mainClock.advanceTimeBy(61_000)
            // The copied text must be cleared from the clipboard once 61 seconds of clock time
            // have passed.
            waitFor { !clipboard.hasPrimaryClip() }

            rule.onNodeWithContentDescription("Поиск").click()
            // Searching "здрав" must hide the non-matching message; tapping the search icon again
            // brings it back.
            rule.onNode(hasText("Поиск") and androidx.compose.ui.test.hasSetTextAction()).type("здрав")
            waitFor { gone("приветище") }
            rule.onNodeWithContentDescription("Поиск").click()
            waitForText("приветище")

            menu("📞  Аудиозвонок")
            menu("🎥  Видеозвонок")
            assertEquals(listOf(false, true), calls)

            bubble("приветище").performSemanticsAction(SemanticsActions.OnLongClick)
            button("🗑  Удалить у себя").click()
            waitFor { rule.onAllNodes(hasText("приветище")).fetchSemanticsNodes().isEmpty() }
            assertTrue(ChatStorage.loadMessages(ctx, alice, contact.id).none { it.id == firstId })
            // Deleting only on Alice's side keeps Bob's copy, which still reports the edited text.
            assertEquals("приветище", bob.send("await-edit $alice $firstId"))

            menu("⏱ Исчезающие сообщения")
            button("30 сек").click()
            assertEquals("30", bob.send("await-timer $alice"))
            bob.send("send $alice исчезну")
            waitForText("исчезну")
            rule.mainClock.advanceTimeBy(31_000)
            // With a 30-second timer, Bob's new message must vanish after 31 seconds of clock
            // time.
            waitFor { gone("исчезну") }

            // After Bob replaces his keys, his next message raises the key-change warning until
            // Alice confirms it.
            bob.send("rekey")
            bob.send("send $alice новыйключ")
            waitForText("⚠️ ВНИМАНИЕ!")
            button("Я проверил(а), всё ОК").click()
            waitFor { gone("⚠️ ВНИМАНИЕ!") }
            assertFalse(ChatStorage.isKeyChanged(ctx, contact.id))

            menu("🔐  Верификация")
            val fingerprint = bob.send("fingerprint $alice")
            // The fingerprint is shown in groups of four characters and must equal keyFingerprint
            // for the contact.
            waitForText(fingerprint.chunked(4).joinToString(" "))
            assertTrue(fingerprint == keyFingerprint(ctx, contact.id))
        }
    }
}
