/*
 * Exercises ChatsScreen against local storage alone: adding a contact from an invite code, the
 * support and profile entries, and deleting a chat. The callbacks append what the screen asked to
 * open to opened, and the assertions read that list in order.
 */
package com.example.test

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performSemanticsAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.security.KeyPairGenerator
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class ChatsScreenTest : ScreenTest() {
    private val opened = mutableListOf<String>()

    private fun showChats() = rule.setContent {
        ChatsScreen(onChatClick = { opened += it }, onGroupClick = {}, onProfileClick = { opened += "profile" }, onCreateGroup = {},
            onChannelClick = {}, pendingDeepLink = null, onDeepLinkHandled = {})
    }

    /**
     * Builds an invite code for freshly generated keys, as another user would share it.
     */
    private fun otherUsersCode(name: String): String {
        val b64 = { k: java.security.Key -> Base64.getEncoder().encodeToString(k.encoded) }
        return InviteCodeManager.generateInviteCode(b64(KeyPairGenerator.getInstance("X25519").generateKeyPair().public),
            b64(KeyPairGenerator.getInstance("Ed25519").generateKeyPair().public), name)
    }

    private fun openAddContact() {
        rule.onNodeWithContentDescription("Создать").click()
        button("👤 Добавить контакт").click()
    }

    @Test
    fun addsContactsByInviteCodeRefusesInvalidOnesAndOpensRows() {
        registerUser("alice")
        showChats()
        openAddContact()
        val code = otherUsersCode("carol")
        // Decodes the code, swaps the name and re-encodes it, so the parser must notice that the
        // name no longer matches the rest of the code.
        val forged = String(Base64.getUrlDecoder().decode(code)).replace("carol", "mallory")
        field("Invite-код").type(Base64.getUrlEncoder().withoutPadding().encodeToString(forged.toByteArray()))
        button("Добавить").click()
        waitForText("Неверный invite-код")
        field("Invite-код").type("beacon://contact?code=$code")
        button("Добавить").click()
        waitForText("carol")
        val carol = ChatStorage.getContacts(ctx).single()
        assertEquals(InviteCodeManager.parseInviteCode(code), carol)
        // Saving the contact must leave CryptoManager able to derive a shared secret with it.
        assertTrue(CryptoManager.getSharedSecret(carol.id) != null)
        rule.onNode(hasText("carol") and hasClickAction()).click()
        assertEquals(listOf(carol.id), opened)

        button("?").click()
        waitForText("Поддержка")
        button("Написать").click()
        rule.waitForIdle()
        // "Написать" on the support dialog opens SUPPORT_CONTACT_ID and saves that contact under
        // the name "Поддержка".
        assertEquals(SUPPORT_CONTACT_ID, opened.last())
        assertEquals("Поддержка", ChatStorage.getContactName(ctx, SUPPORT_CONTACT_ID))
        rule.onNodeWithContentDescription("Профиль").click()
        assertEquals("profile", opened.last())
    }

    @Test
    fun deletingAChatRemovesItsHistoryAndAttachmentFiles() {
        registerUser("alice")
        val me = UserStorage.getUserId(ctx)
        val voice = File(ctx.filesDir, "voice_1.m4a").apply { writeText("audio") }
        // Contact without keys, enough for the list to show a row.
        ChatStorage.saveContact(ctx, ChatStorage.Contact("B0B", "bob", null, null))
        // The first message points at a real file through audioPath, so deletion can be checked on
        // disk.
        ChatStorage.saveOrUpdateMessage(ctx, me, "B0B", ChatStorage.StoredMessage("1", "🎤", false, audioPath = voice.path))
        ChatStorage.saveOrUpdateMessage(ctx, me, "B0B", ChatStorage.StoredMessage("2", "last words", true))
        showChats()
        waitForText("last words")
        // A long press on the row asks whether to delete the chat.
        rule.onNode(hasText("bob") and hasClickAction()).performSemanticsAction(SemanticsActions.OnLongClick)
        waitForText("Удалить чат?")
        button("Удалить").click()
        waitFor { rule.onAllNodes(hasText("bob")).fetchSemanticsNodes().isEmpty() }
        assertTrue(ChatStorage.loadMessages(ctx, me, "B0B").isEmpty())
        assertNull(ChatStorage.getContact(ctx, "B0B"))
        // Deleting the chat must remove its messages, the contact and the attachment file.
        assertFalse(voice.exists())
    }
}
