/*
 * Covers groups three ways. In a three-user run, Alice creates and administers a group through the
 * create, chat and info screens, while Bob and Carol are peer processes. A second test checks that
 * refused envelopes leave storage unchanged, and a third that the chats list shows a group row.
 * The screen field is snapshot state read inside setContent, so the callbacks switch screens by
 * assigning it. onGroupCreated fills groupId before any later screen or assertion reads it. Key
 * rotation is checked by comparing the key Alice stores with what each peer reports after a
 * membership change.
 */
package com.example.test

import android.content.ComponentName
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CompletableFuture

/** Alice creates and runs a group here; Bob and Carol are two more app instances, each in its own process. */
@RunWith(RobolectricTestRunner::class)
class GroupTest : ScreenTest() {
    /**
     * Holds "create", "chat", "info" or "gone"; "gone" matches no branch, so nothing is shown
     * after leaving.
     */
    private val screen = mutableStateOf("create")
    private var groupId = ""
    private val calls = mutableListOf<Boolean>()

    /**
     * With online false, no endpoints are set and the test does not wait for a connection, so
     * envelopes can be fed straight to handleMessage.
     */
    private fun service(online: Boolean): MessengerService {
        registerUser("alice")
        if (online) {
            val (socks, control, relay) = StandIns.args().split(' ').map { it.toInt() }
            useStandIns(ctx, socks, control, relay)
        }
        val service = Robolectric.setupService(MessengerService::class.java)
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
            .setComponentNameAndServiceForBindService(ComponentName(ctx, MessengerService::class.java), service.onBind(null))
        if (online) waitFor { service.isOnline }
        return service
    }

    /**
     * Registers and connects the peer, has it add Alice from her invite, and saves the peer's
     * invite on Alice's side, so both know each other before the group exists.
     */
    private fun peer(name: String, alice: String, process: PeerProcess) = process.apply {
        send("register $name pw")
        send("connect ${StandIns.args()}")
        send("add-contact $alice")
        ChatStorage.saveContact(ctx, InviteCodeManager.parseInviteCode(send("invite"))!!)
    }

    private fun longPress(text: String) = rule.onNode(hasText(text) and hasClickAction()).performSemanticsAction(SemanticsActions.OnLongClick)
    private fun group() = GroupManager.getGroup(ctx, groupId)!!
    /**
     * Sorted and comma-joined, the same form the peers use in their replies.
     */
    private fun members() = group().members.sorted().joinToString(",")

    @Test
    fun threeUsersCreateChatAndAdministerAGroup() {
        val service = service(online = true)
        val alice = service.username
        // Starts Carol's process on another thread while Bob's starts; use closes both at the end.
        val carolStart = CompletableFuture.supplyAsync { StandIns.peer() }
        StandIns.peer().use { bobProcess -> carolStart.get().use { carolProcess ->
            val invite = InviteCodeManager.generateInviteCode(CryptoManager.publicKey, CryptoManager.privateKeyPublic, "alice")
            val bob = peer("bob", invite, bobProcess)
            val carol = peer("carol", invite, carolProcess)
            rule.setContent {
                when (screen.value) {
                    "create" -> CreateGroupScreen(onBack = {}, onGroupCreated = { groupId = it; screen.value = "chat" })
                    "chat" -> GroupChatScreen(groupId, onBack = {}, onGroupInfo = { screen.value = "info" }, onGroupCallStart = { calls += it })
                    "info" -> GroupInfoScreen(groupId, onBack = { screen.value = "gone" })
                }
            }
            // The first tap with no name and the second with no members must each show their error
            // before the group can be created.
            button("Создать группу").click()
            waitForText("Введите название группы")
            field("Название группы").type("Друзья")
            button("Создать группу").click()
            waitForText("Выберите хотя бы одного участника")
            button("bob").click()
            button("carol").click()
            button("👥").click()
            button("🚀").click()
            button("Создать группу").click()
            waitFor { screen.value == "chat" }
            // Each peer replies with the group id, the name and the emoji it received.
            assertEquals("$groupId Друзья 🚀", bob.send("await-group"))
            assertEquals("$groupId Друзья 🚀", carol.send("await-group"))
            assertEquals("👥 Приглашение в группу", bob.send("await-notification"))

            field("Сообщение").type("привет всем")
            rule.onNodeWithContentDescription("Отправить").click()
            // Bob replies with the message id and the sender's name.
            val (greetingId, sender) = bob.send("await-group-message $groupId привет всем").split(' ')
            assertEquals("alice", sender)
            carol.send("await-group-message $groupId привет всем")
            bob.send("group-send $groupId ответ")
            waitForText("ответ")
            waitForText("bob")
            longPress("ответ")
            button("😊  Реакция").click()
            button("👍").click()
            // Bob's message id is read from Alice's store, since the reaction is addressed by it.
            val bobsId = GroupManager.loadGroupMessages(ctx, alice, groupId).first { it.text == "ответ" }.id
            assertEquals("👍", bob.send("await-group-reaction $groupId $bobsId"))
            longPress("привет всем")
            button("🗑  Удалить у всех").click()
            assertEquals("gone", bob.send("await-group-gone $groupId $greetingId"))
            button("📞").click()
            button("🎥").click()
            assertEquals(listOf(false, true), calls)
            button("📎").click()
            waitForText("📷 Фото (скоро)")
            rule.onNodeWithContentDescription("Инфо").click()

            waitFor { screen.value == "info" }
            waitForText("👑 админ")
            val before = group()
            val carolUser = ChatStorage.getContacts(ctx).first { it.name == "carol" }.id
            val bobUser = ChatStorage.getContacts(ctx).first { it.name == "bob" }.id
            val order = before.members
            // One "⋮" per member other than Alice, in members order, so Carol's position among the
            // others picks her menu.
            rule.onAllNodes(hasText("⋮"))[order.filter { it != alice }.indexOf(carolUser)].click()
            button("Удалить из группы").click()
            waitFor { carolUser !in group().members }
            // Bob waits for a change from the old key and member list, then replies with the new
            // key and members, which must match Alice's.
            val (bobKey, bobMembers) = bob.send("await-group-change $groupId ${before.key} ${before.members.sorted().joinToString(",")}").split(' ')
            assertEquals(group().key to members(), bobKey to bobMembers)
            // Carol, once removed, still holds the old key while Alice's key has changed, so the
            // new key was not sent to her.
            assertEquals(before.key, carol.send("group-key $groupId"))
            assertNotEquals(before.key, group().key)

            // With Carol gone, Bob is the only other member, so index 0 is his menu.
            rule.onAllNodes(hasText("⋮"))[0].click()
            button("Сделать админом").click()
            waitFor { bobUser in group().admins }

            button("➕").click()
            button("carol").click()
            // Re-added, Carol must receive the current key and member list.
            val (carolKey, carolMembers) = carol.send("await-group-change $groupId ${before.key} -").split(' ')
            assertEquals(group().key to members(), carolKey to carolMembers)

            rule.onAllNodes(hasText("✏️") and hasClickAction())[0].click()
            rule.onNode(hasSetTextAction()).type("Семья")
            button("Сохранить").click()
            waitForText("Семья")
            rule.onAllNodes(hasText("✏️") and hasClickAction())[1].click()
            // 320 characters are typed, but the counter stops at 300/300 and the saved description
            // is exactly 300 long.
            rule.onNode(hasSetTextAction()).type("о".repeat(320))
            waitForText("300/300")
            button("Сохранить").click()
            waitFor { group().description.length == 300 }
            rule.onNode(hasText("🚀") and hasClickAction()).click()
            button("🔥").click()
            waitFor { group().emoji == "🔥" && group().name == "Семья" }

            val all = members()
            rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Покинуть группу"))
            button("Покинуть группу").click()
            button("Выйти").click()
            waitFor { screen.value == "gone" }
            assertNull(GroupManager.getGroup(ctx, groupId))
            // After Alice leaves, her group is deleted locally and Bob sees the same members
            // without her.
            assertEquals(all.split(',').filter { it != alice }.joinToString(","), bob.send("await-group-change $groupId - $all").substringAfter(' '))
        } }
    }

    @Test
    fun refusedGroupEnvelopesChangeNothing() {
        val service = service(online = false)
        val me = service.username
        // A fresh group key in text form, used both to store the group and to encrypt accepted
        // messages.
        val key = GroupManager.keyText(GroupManager.generateGroupKey())
        fun envelope(type: String, from: String) = JSONObject().put("type", type).put("from", from).put("to", me).put("group_id", "g1")
        fun handle(json: JSONObject) = kotlinx.coroutines.runBlocking { service.handleMessage(json) }
        fun texts() = GroupManager.loadGroupMessages(ctx, me, "g1").map { it.text }

        // Refused: group_create from someone who is not a contact, with placeholder key and
        // signature.
        handle(envelope("group_create", "stranger").put("group_name", "x").put("encrypted_group_key", "k").put("signature", "s"))
        assertTrue(GroupManager.getGroups(ctx).isEmpty())

        // Bob is the only admin, which decides which of the envelopes below count.
        GroupManager.saveGroup(ctx, Group("g1", "g", members = listOf(me, "bob"), admins = listOf("bob"), key = key))
        // Refused: eve is not a member.
        handle(envelope("group_message", "eve").put("message_id", "m0").put("text", CryptoManager.encrypt("чужое", key)))
        // Refused: encrypted under another key, so it cannot be read with the group key.
        handle(envelope("group_message", "bob").put("message_id", "m1").put("text", CryptoManager.encrypt("старый ключ", "other")))
        handle(envelope("group_message", "bob").put("message_id", "m2").put("text", CryptoManager.encrypt("своё", key)))
        assertEquals(listOf("своё"), texts())

        handle(envelope("group_message_delete", "eve").put("message_id", "m2"))
        handle(envelope("group_member_removed", "eve").put("removed_member", "bob"))
        // None of these three may change anything: eve is not an admin, and the rotation's key and
        // signature cannot be verified.
        handle(envelope("group_key_rotation", "bob").put("encrypted_new_key", "k").put("signature", "s"))
        assertEquals(Triple(listOf("своё"), listOf(me, "bob"), key), Triple(texts(), group1().members, group1().key))

        // As admin, Bob may delete m2 and remove Alice; the group stays stored with only Bob as a
        // member.
        handle(envelope("group_message_delete", "bob").put("message_id", "m2"))
        handle(envelope("group_member_removed", "bob").put("removed_member", me))
        assertEquals(emptyList<String>() to listOf("bob"), texts() to group1().members)
    }

    @Test
    fun chatsListShowsGroupsAndOpensThem() {
        registerUser("alice")
        GroupManager.saveGroup(ctx, Group("g2", "Клуб", "🎮", listOf("a", "b", "c")))
        var opened = ""
        // Positional arguments: the second callback is onGroupClick, which records the opened id.
        rule.setContent { ChatsScreen({}, { opened = it }, {}, {}, {}, null, {}) }
        // Three members give the "3 участн." count on the group row.
        waitForText("3 участн.")
        button("Клуб").click()
        assertEquals("g2", opened)
    }

    private fun group1() = GroupManager.getGroup(ctx, "g1")!!
}
