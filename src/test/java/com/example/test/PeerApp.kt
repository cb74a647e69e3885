package com.example.test

import android.app.Activity
import android.app.Service
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.TouchInjectionScope
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.click
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performTextReplacement
import com.google.zxing.client.android.Intents
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import kotlin.math.abs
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
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import org.junit.Rule
import java.io.File
import java.lang.management.ManagementFactory
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import android.hardware.biometrics.BiometricPrompt
import androidx.lifecycle.Lifecycle
import androidx.test.platform.app.InstrumentationRegistry
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowConnectivityManager
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadow.api.Shadow
import androidx.compose.ui.test.ExperimentalTestApi
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.TestDispatcher
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import android.app.Application
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from

/**
 * The app as a second user, run by [PeerProcess] in its own JVM: reads one command a line from stdin, runs it
 * through the app's own code and prints [OK] with the answer (or [FAILED]). Surefire does not run it (its name is not a test's).
 * With -Dapp.data=DIR (the start, tools/start.sh) DIR is the app's data folder, the same at every start.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h760dp-xhdpi", shadows = [AndroidServices::class, PickedImages::class])
class PeerApp {
    companion object {
        const val OK = "PEER-OK "
        const val FAILED = "PEER-FAILED "
        const val PICKED = "picked.files"

        /**
         * The start's compose rule: effects resume on the main thread, as Android's UI dispatcher does (the rule's default resumes
         * them on the thread that woke them, and a LaunchedEffect back from Dispatchers.IO then measured a list off the main thread
         * and the screen never settled).
         */
        @OptIn(ExperimentalTestApi::class)
        fun composeRule() = createEmptyComposeRule(EffectDispatcher(StandardTestDispatcher()))
    }

    @get:Rule val compose = composeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val data = System.getProperty("app.data")?.let(::File)
    private var activity: ActivityScenario<MainActivity>? = null

    private var service: MessengerService? = null
    private val typingFrom = mutableListOf<String>()
    private val received = mutableMapOf<String, Int>()
    private val attachments = mutableMapOf<String, Int>()
    private var callEnded: String? = null
    private var granted: ShadowActivity.PermissionsRequest? = null
    private var toasts = 0
    private var clock = System.currentTimeMillis()
    private val cpu = ManagementFactory.getThreadMXBean()

    /** Lets the UI run (clock and main looper) until [done] or 30 s; its clock follows the time that passed, as a device's does. */
    private fun settle(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            val now = System.currentTimeMillis()
            val step = (now - clock).coerceAtLeast(100)
            compose.mainClock.advanceTimeBy(step)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            clock = now
            compose.waitForIdle()
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    /** The texts that the activity shows, in order, the biometric prompt if it is up, and a toast shown since the last look. */
    private fun screen(): String {
        val toast = if (ShadowToast.shownToastCount() > toasts) " | toast: " + ShadowToast.getTextOfLatestToast() else ""
        toasts = ShadowToast.shownToastCount()
        val prompt = ShadowBiometricPrompt.getCurrentPrompt()?.let { " | prompt: ${it.title} | ${it.negativeButtonText}" }.orEmpty()
        return texts() + prompt + toast
    }

    private fun texts() = nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }.joinToString(" | ")

    /**
     * For [settle]: true once the screen's texts, and the CPU time of each coroutine worker (Dispatchers.IO and Default), are
     * the same as at the pass before: the work that a command set off is done, on the main thread and on the workers (what
     * a worker handed back to the main thread before then has run in this pass).
     */
    private fun steady(): () -> Boolean {
        var last: Pair<String, Map<Long, Long>>? = null
        return {
            val workers = cpu.getThreadInfo(cpu.allThreadIds).filterNotNull().filter { it.threadName.startsWith("DefaultDispatcher-worker") }
            (texts() to workers.associate { it.threadId to cpu.getThreadCpuTime(it.threadId) }).let { now -> (now == last).also { last = now } }
        }
    }

    private fun words(args: List<String>) = args.joinToString(" ").replace('_', ' ')

    /** All semantics nodes on screen, dialogs included. */
    private fun nodes(): List<SemanticsNode> {
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        return compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().flatMap(::all)
    }

    private fun labels(node: SemanticsNode) = (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()).map { it.trim().replace(Regex("\\s+"), " ") }

    /**
     * What a tap on [label] (a visible text or a content description) reaches: the clickable node that holds it, else
     * the label's own button, the nearest clickable node above or below it.
     */
    private fun target(label: String, action: SemanticsPropertyKey<*> = SemanticsActions.OnClick): SemanticsNode? {
        val all = nodes()
        val clickable = all.filter { action in it.config }
        val ids = clickable.map { it.id }.toSet()
        val shown = all.filter { label in labels(it) }
        shown.asReversed().firstNotNullOfOrNull { n -> generateSequence(n) { it.parent }.firstOrNull { it.id in ids } }?.let { return it }
        return shown.firstNotNullOfOrNull { n ->
            val x = n.boundsInRoot.center.x
            clickable.filter { x in it.boundsInRoot.left..it.boundsInRoot.right }
                .minByOrNull { minOf(abs(it.boundsInRoot.bottom - n.boundsInRoot.top), abs(n.boundsInRoot.bottom - it.boundsInRoot.top)) }
        }
    }

    private fun tap(label: String, action: SemanticsPropertyKey<*>, gesture: TouchInjectionScope.() -> Unit): String {
        ShadowBiometricPrompt.getCurrentPrompt()?.takeIf { label == it.negativeButtonText }?.let { prompt ->
            // the prompt's negative button: the system's prompt closes and tells the app, as Android's does
            ReflectionHelpers.callInstanceMethod<Unit>(ReflectionHelpers.getField(prompt, "mBiometricServiceReceiver"), "onDialogDismissed",
                from(Int::class.java, BiometricPrompt.DISMISSED_REASON_NEGATIVE))
            ShadowBiometricPrompt.reset()
            settle(steady())
            return screen()
        }
        val target = target(label, action) ?: error("nothing to tap: $label")
        compose.onNode(SemanticsMatcher("node ${target.id}") { it.id == target.id }, useUnmergedTree = true).performTouchInput(gesture)
        settle(steady())
        return screen()
    }

    /** Answers the activity that the app started for a result (a picker, the scanner), as that activity would. */
    private fun answer(result: Intent): String {
        activity!!.onActivity { a ->
            val started = shadowOf(a).nextStartedActivityForResult ?: error("nothing waits for an answer")
            shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, result)
        }
        settle(steady())
        return screen()
    }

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
        // channels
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
        // attachments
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
        // groups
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
        // the start, MainActivity launched as Android does; labels take '_' for a space
        "launch" to { args ->
            if (args.size == 3) {
                val (socksPort, controlPort, relayPort) = args.map { it.toInt() }
                useStandIns(context, socksPort, controlPort, relayPort)
            }
            // the first time the app starts; once more (after `home`), the launcher icon brings it back from the background
            if (activity == null) start(context.packageManager.getLaunchIntentForPackage(context.packageName)!!)
            else {
                activity!!.moveToState(Lifecycle.State.RESUMED)
                settle(steady())
            }
            screen()
        },
        "home" to { _ ->
            activity!!.moveToState(Lifecycle.State.CREATED)
            settle { true }
            "home"
        },
        // a link that another app opens: Android routes it by the manifest's filters; the running activity (singleTop) gets it
        "open" to { (link) ->
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val found = context.packageManager.resolveActivity(intent, 0) ?: error("no app opens $link")
            intent.setClassName(found.activityInfo.packageName, found.activityInfo.name)
            if (activity == null) start(intent)
            else {
                activity!!.moveToState(Lifecycle.State.STARTED)
                activity!!.onActivity { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, intent) }
                activity!!.moveToState(Lifecycle.State.RESUMED)
                settle(steady())
            }
            screen()
        },
        // the enrolled finger on the sensor, while the biometric prompt is up
        "finger" to { _ ->
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
            settle(steady())
            screen()
        },
        "type" to { args ->
            compose.onNode(hasText(args[0].replace('_', ' ')) and hasSetTextAction()).performTextReplacement(args.drop(1).joinToString(" "))
            screen()
        },
        "click" to { args -> tap(words(args), SemanticsActions.OnClick) { click() } },
        "hold" to { args -> tap(words(args), SemanticsActions.OnLongClick) { longClick() } },
        // what the system answers: the pending picker (a file of this machine), a permission prompt, the position, the scanner
        "pick" to { args ->
            val file = File(args.joinToString(" ")).absoluteFile
            val uri = Uri.parse("content://$PICKED${file.path}")
            shadowOf(context.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
            answer(Intent().setData(uri))
        },
        "grant" to { _ ->
            activity!!.onActivity { a ->
                val request = shadowOf(a).lastRequestedPermission?.takeIf { it !== granted } ?: error("no permission asked")
                granted = request
                shadowOf(a.application).grantPermissions(*request.requestedPermissions)
                // the system's answer to the activity, as Android gives it: the request ends, and the next one is asked again
                val result = Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
                ReflectionHelpers.callInstanceMethod<Unit>(a, "dispatchActivityResult", from(String::class.java, "@android:requestPermissions:"),
                    from(Int::class.java, request.requestCode), from(Int::class.java, Activity.RESULT_OK), from(Intent::class.java, result),
                    from(String::class.java, "grant"))
            }
            settle(steady())
            screen()
        },
        "location" to { (latitude, longitude) ->
            shadowOf(context.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
                Location(LocationManager.GPS_PROVIDER).apply { this.latitude = latitude.toDouble(); this.longitude = longitude.toDouble() })
            "$latitude $longitude"
        },
        "scan" to { (text) -> answer(Intent().putExtra(Intents.Scan.RESULT, text).putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE")) },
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
        // calls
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

    /** The app's data folder is [dir] at every start, as a device keeps an app's folder in one place (the app stores absolute paths). */
    private fun keepDataFolder(dir: File) {
        val info = context.applicationInfo
        info.dataDir = dir.apply { mkdirs() }.absolutePath
        val apk = ReflectionHelpers.getField<Any>((context as Application).baseContext, "mPackageInfo")
        ReflectionHelpers.setField(apk, "mDataDir", info.dataDir)
        ReflectionHelpers.setField(apk, "mDataDirFile", File(info.dataDir))
    }

    private fun start(intent: Intent) {
        Robolectric.buildContentProvider(PickedFiles::class.java).create(PICKED)
        activity = ActivityScenario.launch(intent)
        settle { TorManager.isConnected() }
    }

    @Test
    fun serve() {
        data?.let(::keepDataFolder)
        shadowOf(context as Application).setUnbindServiceCallsOnServiceDisconnected(false) // as on Android: unbinding disconnects nothing
        println(OK + "ready")
        // one command a line; between commands the app's time goes on, as a device's does
        val input = LinkedBlockingQueue<List<String>>()
        thread(isDaemon = true) {
            System.`in`.bufferedReader().forEachLine { input.put(it.split(' ')) }
            input.put(emptyList())
        }
        while (true) {
            val words = input.poll(1, TimeUnit.SECONDS)
            if (words == null) {
                if (activity != null) settle { true }
                continue
            }
            if (words.isEmpty()) break
            val answer = try {
                if (activity != null) settle { true }
                OK + (commands[words[0]] ?: error("unknown command ${words[0]}"))(words.drop(1))
            } catch (e: Throwable) {
                e.printStackTrace()
                FAILED + e
            }
            println(answer)
        }
        activity?.close()
        android.app.QueuedWork.waitToFinish()
    }
}

/**
 * The compose rule's effect context: [dispatcher] runs the rule's clock and the app's effects. The rule adds its own
 * interceptor, which runs on [dispatcher], to this context under a key of its own, and CoroutineContext's plus kept both:
 * a coroutine that then added Dispatchers.IO replaced only the dispatcher (launch(Dispatchers.IO) ran on the main thread),
 * and withContext(Dispatchers.Main) inside it replaced only the rule's interceptor and left Dispatchers.IO in charge (the
 * block ran on an IO thread). Here an added interceptor takes the dispatcher's place, as a dispatcher's does, so each
 * coroutine has one.
 */
private class EffectDispatcher(private val dispatcher: TestDispatcher) : CoroutineContext by dispatcher {
    override fun plus(context: CoroutineContext) = if (context[ContinuationInterceptor] != null) context else dispatcher + context
}

/**
 * Android's part for the app's services under the start (Robolectric alone only records these calls). As on Android,
 * each call returns at once and the main thread does the work after: a service that the app starts is created with its
 * intent and gets onStartCommand, bindService gets the running service's binder (created first for BIND_AUTO_CREATE; a
 * null binder connects nothing), stopService destroys the service. (Done inside the app's own call, the controller's
 * idling of the main looper ran frames in the middle of the caller's composition, and a screen never settled again.)
 */
@Implements(className = "android.app.ContextImpl")
class AndroidServices : ShadowContextImpl() {
    companion object {
        private val running = mutableMapOf<ComponentName, ServiceController<out Service>>()
        private var startId = 0
    }

    private fun later(work: () -> Unit) = Handler(Looper.getMainLooper()).post(work)

    private fun service(intent: Intent, create: Boolean): Service? {
        val name = intent.component ?: return null
        if (create && name !in running) {
            @Suppress("UNCHECKED_CAST")
            val controller = Robolectric.buildService(Class.forName(name.className) as Class<Service>, intent)
            running[name] = controller // before create(), whose idling of the main looper may run the next start or bind
            controller.create()
        }
        return running[name]?.get()
    }

    private fun start(intent: Intent) = later { service(intent, true)?.onStartCommand(intent, 0, ++startId) }

    @Implementation
    override fun startService(intent: Intent): ComponentName? {
        start(intent)
        return super.startService(intent)
    }

    @Implementation
    override fun startForegroundService(intent: Intent): ComponentName? {
        start(intent)
        return super.startForegroundService(intent)
    }

    @Implementation
    override fun stopService(intent: Intent): Boolean {
        later {
            intent.component?.let { running.remove(it) }?.destroy()
            // Robolectric's record of every network callback ever registered, which Android does not keep: it held each destroyed service
            ReflectionHelpers.getStaticField<MutableSet<*>>(ShadowConnectivityManager::class.java, "historicallyRegisteredCallbacks").clear()
        }
        return super.stopService(intent)
    }

    @Implementation
    override fun unbindService(connection: ServiceConnection) {
        super.unbindService(connection)
        // Robolectric's records of unbound connections, which Android does not keep: they held the service each one reached
        val records = Shadow.extract<ShadowInstrumentation>(InstrumentationRegistry.getInstrumentation())
        ReflectionHelpers.getField<MutableList<ServiceConnection>>(records, "unboundServiceConnections").remove(connection)
        ReflectionHelpers.getField<MutableMap<ServiceConnection, *>>(records, "serviceConnectionDataForServiceConnection").remove(connection)
    }

    @Implementation
    override fun bindService(intent: Intent, connection: ServiceConnection, flags: Int): Boolean {
        later {
            service(intent, flags and Context.BIND_AUTO_CREATE != 0)?.onBind(intent)?.let { binder ->
                shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
                    .setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, binder)
                super.bindService(intent, connection, flags)
            }
        }
        return intent.component != null
    }
}

/** MediaStore's getBitmap as Android runs it: the picked image decoded (Robolectric's own gives a blank bitmap). */
@Implements(MediaStore.Images.Media::class)
class PickedImages {
    companion object {
        @JvmStatic @Implementation
        fun getBitmap(resolver: ContentResolver, uri: Uri): Bitmap = resolver.openInputStream(uri)!!.use(BitmapFactory::decodeStream)
    }
}

/** The system's document picker under the start: names the file of this machine that the user picked, and its type (`pick` serves its bytes). */
class PickedFiles : ContentProvider() {
    private fun file(uri: Uri) = File(uri.path!!)
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf(file(uri).name, file(uri).length())) }
    override fun getType(uri: Uri) = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file(uri).extension.lowercase())
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
