package com.example.test

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.json.JSONObject
import org.junit.Test
import org.robolectric.Robolectric
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import org.junit.Rule
import java.io.File

/**
 * The app as a second user, run by [PeerProcess] in its own JVM: reads one command a line from stdin, runs it
 * through the app's own code and prints [OK] with the answer (or [FAILED]). Surefire does not run it (its name is not a test's).
 * With -Dapp.data=DIR (the start, tools/start.sh) the app's data folder is restored from DIR at start and saved back there at the end.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class PeerApp {
    companion object {
        const val OK = "PEER-OK "
        const val FAILED = "PEER-FAILED "
    }

    @get:Rule val compose = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val data = System.getProperty("app.data")?.let(::File)
    private var activity: ActivityScenario<MainActivity>? = null

    private var service: MessengerService? = null
    private val typingFrom = mutableListOf<String>()
    private val received = mutableMapOf<String, Int>()
    private val attachments = mutableMapOf<String, Int>()
    private var callEnded: String? = null

    /** Lets the UI run (clock and main looper) until [done] or 30 s. */
    private fun settle(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            compose.mainClock.advanceTimeBy(100)
            compose.waitForIdle()
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)

    /** The texts that the activity shows, in order. */
    private fun screen() = compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().flatMap(::texts).joinToString(" | ")

    private fun words(args: List<String>) = args.joinToString(" ").replace('_', ' ')

    private fun stored(peer: String) = ChatStorage.loadMessages(context, service!!.username, peer)

    private val commands: Map<String, (List<String>) -> String> = mapOf(
        "register" to { (name, password) ->
            CryptoManager.init(context)
            CryptoManager.generateKeyPair()
            UserStorage.register(context, name, password)
            UserStorage.getUserId(context)
        },
        "connect" to { (socksPort, controlPort, relayPort) ->
            useStandIns(context, socksPort.toInt(), controlPort.toInt(), relayPort.toInt())
            service = Robolectric.setupService(MessengerService::class.java).apply {
                onTypingReceived = { typingFrom += it }
            }
            check(await { service!!.isOnline }) { "not online" }
            "online"
        },
        "typing" to { (to) ->
            service!!.sendWs(JSONObject().put("type", "typing").put("from", service!!.username).put("to", to).toString()).toString()
        },
        "invite" to { _ ->
            InviteCodeManager.generateInviteCode(CryptoManager.publicKey, CryptoManager.privateKeyPublic, UserStorage.getUsername(context))
        },
        "send" to { args ->
            sendText(context, service, service!!.username, args[0], args[1], args.getOrNull(2)).id
        },
        "await-message" to { (from) ->
            val seen = received.getOrDefault(from, 0)
            check(await { stored(from).count { !it.isOwn } > seen }) { "no message" }
            received[from] = seen + 1
            stored(from).filter { !it.isOwn }[seen].let { "${it.id} ${it.text} ${it.replyTo}" }
        },
        "read" to { (to) ->
            service!!.sendRead(to, stored(to).last { !it.isOwn }.id).toString()
        },
        "react" to { (to, id, emoji) ->
            reactToMessage(context, service, service!!.username, to, id, emoji).toString()
        },
        "await-edit" to { (peer, id) ->
            check(await { stored(peer).any { it.id == id && it.isEdited } }) { "not edited" }
            stored(peer).first { it.id == id }.text
        },
        "await-reaction" to { (peer, id) ->
            check(await { stored(peer).any { it.id == id && peer in it.reactions } }) { "no reaction" }
            stored(peer).first { it.id == id }.reactions.getValue(peer)
        },
        "await-gone" to { (peer, id) ->
            check(await { stored(peer).none { it.id == id } }) { "still there" }
            "gone"
        },
        "await-timer" to { (peer) ->
            check(await { ChatStorage.getDisappearTimer(context, service!!.username, peer) > 0 }) { "no timer" }
            ChatStorage.getDisappearTimer(context, service!!.username, peer).toString()
        },
        "rekey" to { _ ->
            CryptoManager.generateKeyPair()
            "ok"
        },
        "fingerprint" to { (peer) -> keyFingerprint(context, peer)!! },
        "await-typing" to { _ ->
            check(await { typingFrom.isNotEmpty() }) { "no typing" }
            typingFrom.removeAt(0)
        },
        // issue 9: channels
        "create-channel" to { (name) -> ChannelManager.createChannel(context, name, "").linkData.link },
        "subscribe" to { (link) ->
            val data = ChannelManager.parseChannelLink(link)!!
            ChannelManager.saveChannel(context, Channel(data.channelId, data.channelName, data.channelAvatar))
            service!!.onStartCommand(android.content.Intent().putExtra("channel_subscribe", data.channelId), 0, 0)
            data.channelId
        },
        "await-subscribers" to { (channelId, count) ->
            check(await { ChannelManager.getChannel(context, channelId)!!.subscribers.size == count.toInt() }) { "subscribers" }
            ChannelManager.getChannel(context, channelId)!!.subscribers.joinToString(",")
        },
        "post" to { (channelId, text) ->
            val post = ChannelPost(java.util.UUID.randomUUID().toString(), channelId, text).also { ChannelManager.addPost(context, it) }
            service!!.onStartCommand(android.content.Intent().putExtra("channel_post", channelId).putExtra("channel_post_id", post.id), 0, 0)
            "posted"
        },
        "await-post" to { (channelId, count) ->
            check(await { ChannelManager.loadPosts(context, channelId).size >= count.toInt() }) { "no post" }
            val post = ChannelManager.loadPosts(context, channelId)[count.toInt() - 1]
            "${post.text} ${ChannelManager.readImage(context, post)?.contentHashCode()}"
        },
        // issue 7: attachments
        "await-attachment" to { (from) ->
            val seen = attachments.getOrDefault(from, 0)
            val withFile = { stored(from).filter { !it.isOwn && (it.imagePath ?: it.filePath ?: it.audioPath) != null } }
            check(await { withFile().size > seen }) { "no attachment" }
            attachments[from] = seen + 1
            val m = withFile()[seen]
            val bytes = m.imagePath?.let { SecureFileStorage.read(context, java.io.File(it)) } ?: java.io.File(m.filePath ?: m.audioPath!!).readBytes()
            "${m.id} ${m.text.replace(' ', '_')} ${bytes.size} ${bytes.contentHashCode()} ${m.duration}"
        },
        "send-image" to { (to) ->
            val bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
            java.util.UUID.randomUUID().toString().also { service!!.sendImage(bitmapToChunks(bitmap), it, to) }
        },
        // issue 8: groups
        "add-contact" to { (invite) ->
            InviteCodeManager.parseInviteCode(invite)!!.also { ChatStorage.saveContact(context, it) }.id
        },
        "await-group" to { _ ->
            check(await { GroupManager.getGroups(context).isNotEmpty() }) { "no group" }
            GroupManager.getGroups(context).first().let { "${it.id} ${it.name} ${it.emoji}" }
        },
        "group-send" to { (groupId, text) ->
            val g = GroupManager.getGroup(context, groupId)!!
            val m = GroupMessage(java.util.UUID.randomUUID().toString(), groupId, service!!.username, "", text, true)
            GroupManager.saveGroupMessage(context, service!!.username, m)
            service!!.sendGroupMessage(CryptoManager.encrypt(text, g.key), g.members, groupId, m.id)
            m.id
        },
        "await-group-message" to { args ->
            val (groupId, text) = args[0] to args.drop(1).joinToString(" ")
            val found = { GroupManager.loadGroupMessages(context, service!!.username, groupId).firstOrNull { it.text == text } }
            check(await { found() != null }) { "no group message" }
            found()!!.let { "${it.id} ${it.senderName}" }
        },
        "await-group-reaction" to { (groupId, id) ->
            val found = { GroupManager.loadGroupMessages(context, service!!.username, groupId).first { it.id == id }.reactions.values.firstOrNull() }
            check(await { found() != null }) { "no reaction" }
            found()!!
        },
        "await-group-gone" to { (groupId, id) ->
            check(await { GroupManager.loadGroupMessages(context, service!!.username, groupId).none { it.id == id } }) { "still there" }
            "gone"
        },
        "await-group-change" to { (groupId, key, members) ->
            val g = { GroupManager.getGroup(context, groupId)!! }
            check(await { (members == "-" || g().members.sorted().joinToString(",") != members) && (key == "-" || g().key != key) }) { "unchanged" }
            "${g().key} ${g().members.sorted().joinToString(",")}"
        },
        "group-key" to { (groupId) -> GroupManager.getGroup(context, groupId)!!.key },
        "await-notification" to { _ ->
            val titles = { shadowOf(context.getSystemService(android.app.NotificationManager::class.java)).allNotifications
                .map { it.extras.getString("android.title") } }
            check(await { titles().any { it?.startsWith("👥") == true } }) { "no notification" }
            titles().first { it?.startsWith("👥") == true }!!
        },
        // issue 12: the start, MainActivity launched as Android does; labels take '_' for a space
        "launch" to { args ->
            if (args.size == 3) {
                val (socksPort, controlPort, relayPort) = args.map { it.toInt() }
                useStandIns(context, socksPort, controlPort, relayPort)
            }
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            activity = ActivityScenario.launch(intent)
            settle { TorManager.isConnected() }
            screen()
        },
        "type" to { (label, text) ->
            compose.onNode(hasText(label.replace('_', ' ')) and hasSetTextAction()).performTextInput(text)
            screen()
        },
        "click" to { args ->
            compose.onNode(hasText(words(args)) and hasClickAction()).performClick()
            settle { true }
            screen()
        },
        "await-text" to { args ->
            check(settle { words(args) in screen() }) { "not shown: ${screen()}" }
            screen()
        },
        "screen" to { _ -> screen() },
        "shot" to { (path) ->
            activity!!.onActivity { a ->
                val view = a.window.decorView
                val bitmap = android.graphics.Bitmap.createBitmap(view.width, view.height, android.graphics.Bitmap.Config.ARGB_8888)
                view.draw(android.graphics.Canvas(bitmap))
                File(path).apply { parentFile?.mkdirs() }.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
            }
            File(path).absolutePath
        },
        // issue 10: calls
        "call" to { (peer, video) ->
            CallManager.setOnCallEnded { callEnded = it }
            CallManager.startCall(context, peer, video.toBoolean())
            "calling"
        },
        "group-call" to { (groupId, members) ->
            CallManager.setOnCallEnded { callEnded = it }
            CallManager.startGroupCall(context, groupId, members.split(','), false)
            "calling"
        },
        "await-ringing" to { _ ->
            check(await { MainActivity.pendingIncomingCall.value != null }) { "no call" }
            val (_, video, from) = MainActivity.pendingIncomingCall.value!!
            MainActivity.pendingIncomingCall.value = null
            "$from $video ${CallManager.isGroupCall}"
        },
        "accept" to { _ ->
            CallManager.setOnCallEnded { callEnded = it }
            CallManager.acceptCall(context)
            "accepted"
        },
        "decline" to { _ -> CallManager.declineCall().let { "declined" } },
        "await-connected" to { (count) ->
            check(await { CallManager.connectedPeers.size == count.toInt() }) { "connected: ${CallManager.connectedPeers}" }
            CallManager.connectedPeers.sorted().joinToString(",")
        },
        "hangup" to { _ -> CallManager.endCall(context).let { "ended" } },
        "await-ended" to { _ ->
            check(await { callEnded != null }) { "not ended" }
            callEnded.also { callEnded = null }!!
        },
    )

    @Test
    fun serve() {
        data?.takeIf { it.exists() }?.copyRecursively(context.dataDir, overwrite = true)
        println(OK + "ready")
        val input = System.`in`.bufferedReader()
        while (true) {
            val words = (input.readLine() ?: break).split(' ')
            val answer = try {
                OK + (commands[words[0]] ?: error("unknown command ${words[0]}"))(words.drop(1))
            } catch (e: Throwable) {
                FAILED + e
            }
            println(answer)
        }
        activity?.close()
        android.app.QueuedWork.waitToFinish()
        data?.run { deleteRecursively(); context.dataDir.copyRecursively(this) }
    }
}
