/*
 * Runs the app's single activity and its screen navigation. Requests that arrive outside the UI
 * (incoming calls, channel links, chats and channels to open) wait in process-wide StateFlows in
 * the companion. AppNavigation collects them and turns them into screen changes. The current
 * screen is a remembered string, and small top-level functions set it, along with the opened chat,
 * channel and call state, through the MutableState objects passed to them. The activity records
 * when it stops and locks the UI on the next start once the configured auto-lock time has passed.
 * Until Tor connects, a registered user sees only a loading screen.
 */
package com.example.test

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.MutableState
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.biometric.BiometricPrompt
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.example.test.security.EncryptedPrefs
import java.io.File
import java.util.concurrent.Executor
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A FragmentActivity because BiometricPrompt, used by the unlock button, needs one.
 */
class MainActivity : FragmentActivity() {
    /**
     * These flows are static, so every instance of the activity in the process shares them, and
     * they keep their values across recreation of the activity.
     */
    companion object {
        /**
         * Holds (call id, is video, caller id), in the order AppNavigation destructures it. Null
         * means no call is waiting.
         */
        val pendingIncomingCall = MutableStateFlow<Triple<String, Boolean, String>?>(null)
        val pendingChannelLink = MutableStateFlow<String?>(null)
        /**
         * Null and "" are both ignored. A value is cleared only after AppNavigation has opened
         * that channel.
         */
        val pendingOpenChannelId = MutableStateFlow<String?>(null)
        val pendingChatId = MutableStateFlow<String?>(null)
        /**
         * Used directly as the screen name when the chat opens. Null means "chat".
         */
        val pendingChatType = MutableStateFlow<String?>(null)
        val selectedPhotoUri = MutableStateFlow<Uri?>(null)
        val selectedFileUri = MutableStateFlow<Uri?>(null)
        /**
         * Exposed through isAppLocked(). It starts false in each new process, so a fresh launch is
         * never locked.
         */
        private val appLocked = MutableStateFlow(false)
        /**
         * 0 means the activity has not stopped yet in this process. The check in onStart needs a
         * value above 0, so the first start never locks.
         */
        private var lastActiveTimeMs = 0L

        /**
         * The root content that onCreate sets.
         */
        @JvmStatic @Composable fun activityContent(activity: MainActivity) = AppNavigation()
        @JvmStatic @Composable fun activitySecondaryContent(activity: MainActivity) = AppNavigation()
        @JvmStatic @Composable fun activityFontContent(activity: MainActivity, jb: FontFamily) =
            Text("Приложение заблокировано", fontSize = 18.sp, color = Color.White, fontFamily = jb)
        @JvmStatic @Composable fun fontContent(jb: FontFamily) = Text("Beacon Messenger", color = AccentColor, fontFamily = jb)
        @JvmStatic @Composable fun fontSecondaryContent(jb: FontFamily) = Text("Подключение через Tor...", color = TextPrimary, fontFamily = jb)
        /**
         * Shows the text only while locked.value is true.
         */
        @JvmStatic @Composable fun renderLockScreen(locked: MutableState<Boolean>, jb: FontFamily) {
            if (locked.value) Text("Приложение заблокировано", fontSize = 18.sp, color = Color.White, fontFamily = jb)
        }
        @JvmStatic @Composable fun renderLockDialog(locked: MutableState<Boolean>, jb: FontFamily) {
            if (locked.value) Text("Подтвердите личность", color = Color.White, fontFamily = jb)
        }
        @JvmStatic @Composable fun renderButtonLabel(jb: FontFamily, scope: RowScope) = Text("Разблокировать Beacon", fontFamily = jb)
        @JvmStatic @Composable fun renderDialogButtonLabel(jb: FontFamily, scope: RowScope) = Text("Отмена", fontFamily = jb)
        @JvmStatic @Composable fun renderActionLabel(jb: FontFamily, scope: RowScope) = Text("Разблокировать", fontFamily = jb)
        /**
         * Lists the reasons, one per line, only when the result reports rooting. The secondary
         * version below shows them in every case.
         */
        @JvmStatic @Composable fun rootCheckContent(jb: FontFamily, result: RootDetector.RootCheckResult) {
            if (result.isRooted) Text(result.reasons.joinToString("\n"), color = Color(0xFFFF4444), fontFamily = jb)
        }
        @JvmStatic @Composable fun rootCheckSecondaryContent(jb: FontFamily, result: RootDetector.RootCheckResult) =
            Text(result.reasons.joinToString("\n"), color = TextPrimary, fontFamily = jb)
        @JvmStatic fun activityDefault(): MutableState<Boolean> = mutableStateOf(false)
        /**
         * Keeps the part before the first '/', for example "com.a.b/.Svc" gives "com.a.b". A name
         * without '/' comes back whole.
         */
        @JvmStatic fun mapServiceName(name: String): String = name.substringBefore('/')
        @JvmStatic fun mapAccessibilityService(info: AccessibilityServiceInfo): String = info.resolveInfo.serviceInfo.packageName
        @JvmStatic fun mapComponentName(name: ComponentName): String = name.packageName
        @JvmStatic fun onDialogConfirm(activity: MainActivity, dialog: DialogInterface, which: Int) = dialog.dismiss()
        /**
         * Dismisses the dialog and then finishes the activity.
         */
        @JvmStatic fun onDialogCancel(activity: MainActivity, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            activity.finish()
        }
        /**
         * Setting null closes the call prompt that reads this state.
         */
        @JvmStatic fun dismissIncomingCall(call: MutableState<Triple<String, Boolean, String>?>) { call.value = null }
        @JvmStatic fun closeCallScreen(shown: MutableState<Boolean>) { shown.value = false }
        @JvmStatic fun dismissPermissionRequest(shown: MutableState<Boolean>) { shown.value = false }
    }

    /**
     * CryptoManager is initialised before the launch intent is read and before any UI is composed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CryptoManager.init(this)
        takeChannelLink(intent)
        setContent { activityContent(this) }
    }

    /**
     * A link sent to the running instance takes the same path. The changed flow is what makes the
     * composed UI react.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        takeChannelLink(intent)
    }

    private fun takeChannelLink(intent: Intent?) {
        // Only URIs with scheme "beacon" and host "channel" are taken, and the whole URI string is
        // stored. Any other intent leaves an earlier pending link unchanged.
        intent?.data?.takeIf { it.scheme == "beacon" && it.host == "channel" }?.let { pendingChannelLink.value = it.toString() }
    }

    override fun onStart() {
        super.onStart()
        // 0 (the default) turns auto-lock off. For example, with 60000 ms, a stop followed by a
        // start 90000 ms later locks the app, because 90000 > 60000.
        val autoLockMs = EncryptedPrefs.get(this).getLong("auto_lock_ms", 0L)
        // Unregistered users are never locked, since login and register are not covered by the
        // lock screen anyway.
        if (autoLockMs > 0 && lastActiveTimeMs > 0 && System.currentTimeMillis() - lastActiveTimeMs > autoLockMs &&
            UserStorage.isRegistered(this)
        ) appLocked.value = true
    }

    override fun onStop() {
        super.onStop()
        // Marks when the app left the foreground, which onStart measures against.
        setLastActiveTimeMs(System.currentTimeMillis())
    }

    /**
     * Returns the mutable flow itself, so AppNavigation can collect it and other code can change
     * it.
     */
    fun isAppLocked(): MutableStateFlow<Boolean> = appLocked

    fun unlockApp() {
        appLocked.value = false
        // Refreshing the timestamp makes the next elapsed-time check count from the unlock.
        setLastActiveTimeMs(System.currentTimeMillis())
    }

    fun setLastActiveTimeMs(timeMs: Long) {
        lastActiveTimeMs = timeMs
    }

    /** Deletes the keys and every stored file of the app, then ends the process. */
    fun emergencyWipe() {
        // Keys are deleted first. The preference files are deleted one by one, which keeps the
        // shared_prefs directory, and a null listing is skipped.
        CryptoManager.deleteKeys()
        File(applicationInfo.dataDir, "shared_prefs").listFiles()?.forEach { it.delete() }
        cacheDir.deleteRecursively()
        filesDir.deleteRecursively()
        // Killing the process means no in-memory state of this process, such as the static flows,
        // outlives the wipe.
        android.os.Process.killProcess(android.os.Process.myPid())
    }
}

/**
 * Checks run in a fixed order: the lock screen returns early, then the Tor loading screen, and
 * only then is the screen chosen by name. Effects placed after an early return do not run while
 * that return is taken.
 */
@Composable
fun AppNavigation() {
    val context = LocalContext.current
    // remember keeps the start screen from being recomputed on recomposition. Later changes come
    // only from the callbacks below.
    val screenState = remember { mutableStateOf(if (!UserStorage.isRegistered(context)) "register" else "login") }
    var screen by screenState
    // Id of the open chat or group. Both kinds share this state, and "" means none, which makes
    // the call screens close to "chats".
    val chatState = remember { mutableStateOf("") }
    var openedChat by chatState
    val channelState = remember { mutableStateOf("") }
    var openedChannelId by channelState
    // Starting from the current state skips the loading screen when Tor is already connected.
    var torConnected      by remember { mutableStateOf(TorManager.isConnected()) }
    // Starts from TorManager's current progress, so the bar does not jump back to 0 when
    // AppNavigation is recomposed from scratch.
    var bootstrapProgress by remember { mutableStateOf(TorManager.bootstrapProgress) }
    var bootstrapStatus   by remember { mutableStateOf("Запуск...") }
    // Empty means no error. Any message ends the Tor wait below.
    var torError          by remember { mutableStateOf("") }

    // Запуск Tor и отслеживание прогресса подключения
    LaunchedEffect(Unit) {
        // Runs once each time AppNavigation enters composition. The callbacks write the remembered
        // state, which recomposes the loading screen.
        TorManager.start(
            context,
            onProgress  = { progress, status ->
                bootstrapProgress = progress
                bootstrapStatus   = status
            },
            onConnected = { torConnected = true },
            onError     = { error -> torError = error; Toast.makeText(context, error, Toast.LENGTH_LONG).show() }
        )
    }

    // Звонок
    val callFrom = remember { mutableStateOf("") }
    // Holds the peer id for a direct call, or the group id for a group call.
    var callFromUser by callFrom
    val callVideo = remember { mutableStateOf(false) }
    var callIsVideo by callVideo
    val callGroup = remember { mutableStateOf(false) }
    var callIsGroup by callGroup
    val callGroupIdState = remember { mutableStateOf("") }
    var callGroupId by callGroupIdState

    // Входящий звонок — переходим на экран звонка прямо из навигации
    val pendingCall by MainActivity.pendingIncomingCall.collectAsState()

    // Требуется биометрия — показываем lock screen поверх всего
    val appLocked by (context as? MainActivity)?.isAppLocked()?.collectAsState()
        ?: remember { mutableStateOf(false) }

    // Login and register are never covered by the lock screen, so unlocking there goes through
    // LoginScreen instead.
    if (appLocked && screen != "login" && screen != "register") {
        // The same monospace font is loaded here and in TorLoadingScreen.
        val jb = FontFamily(Font(R.font.jetbrainsmono_regular))
        Box(
            modifier = Modifier.fillMaxSize()
                .background(Brush.verticalGradient(listOf(Color(0xFF141E4A), Color(0xFF0D1238)))),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier.padding(32.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ComposableSingletonsMainActivity.lockIcon()
                Text("Приложение заблокировано",
                    fontSize = 18.sp, color = Color.White, fontFamily = jb)
                Spacer(Modifier.height(24.dp))
                // A new prompt is built on each click, and nothing happens if the context is not a
                // FragmentActivity. The negative button text is required when device credentials
                // are not allowed, or build() throws.
                Button(
                    onClick = {
                        val activity = context as? FragmentActivity ?: return@Button
                        val executor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            // From API 28 on, the activity's main executor runs the prompt
                            // callbacks on the main thread.
                            activity.mainExecutor
                        } else {
                            val handler = Handler(activity.mainLooper)
                            // Before API 28, a Handler on the main looper gives the same
                            // main-thread delivery.
                            Executor { handler.post(it) }
                        }
                        val prompt = BiometricPrompt(
                            activity, executor,
                            BiometricAuthCallback(context)
                        )
                        val promptInfo = BiometricPrompt.PromptInfo.Builder()
                            .setTitle("Разблокировать Beacon")
                            .setSubtitle("Подтвердите личность")
                            .setNegativeButtonText("Отмена")
                            .build()
                        prompt.authenticate(promptInfo)
                    },
                    colors  = ButtonDefaults.buttonColors(containerColor = Color(0xFF2481CC))
                ) {
                    // Receives the Button content's RowScope.
                    renderUnlockLabel(jb, this)
                }
            }
        }
        // This return also skips the effects below while the app is locked, so pending calls,
        // channels and chats stay in their flows and are handled once they enter composition after
        // unlocking. The Tor start above still runs while locked.
        return
    }

    // This effect restarts when pendingCall or the screen changes, so a call skipped on login or
    // register stays in the flow and is shown once the user is past them.
    LaunchedEffect(pendingCall, screen) {
        // The call id is not used for navigation. Only the type and the caller are copied into the
        // call state.
        pendingCall?.also { (callId, isVideo, fromId) ->
            // На экранах входа и регистрации звонок не показываем
            if (screen != "login" && screen != "register") {
                callFromUser = fromId
                callIsVideo  = isVideo
                // Group state is read from CallManager when the call is shown, not from the
                // pending value.
                callIsGroup  = CallManager.isGroupCall
                // CallManager's group id is read together with isGroupCall, so the incoming screen
                // gets a consistent pair.
                callGroupId  = CallManager.groupId
                screen       = "incoming_call"
                // The value is cleared only after navigating, so the same call does not open the
                // screen again. It stays set when skipped.
                MainActivity.pendingIncomingCall.value = null
            }
        }
    }

    // These start collecting only once AppNavigation gets past the lock and its return.
    val pendingChannelLink     by MainActivity.pendingChannelLink.collectAsState()
    val pendingOpenChannel     by MainActivity.pendingOpenChannelId.collectAsState()
    val pendingChatId          by MainActivity.pendingChatId.collectAsState()
    val pendingChatType        by MainActivity.pendingChatType.collectAsState()

    // Screen is a key, so an id skipped on login or register is retried when the screen changes.
    LaunchedEffect(pendingOpenChannel, screen) {
        val cid = pendingOpenChannel ?: return@LaunchedEffect
        // An empty id is ignored and stays set, because only a successful open clears it.
        if (cid.isEmpty()) return@LaunchedEffect
        if (screen == "login" || screen == "register") return@LaunchedEffect
        openedChannelId = cid
        screen = "channel_feed"
        MainActivity.pendingOpenChannelId.value = null
    }

    // Only the id is a key. A chat skipped on login or register is not retried here;
    // handlePendingChat picks it up after login. The type is read when the id changes, not
    // watched, so callers set pendingChatType before pendingChatId.
    LaunchedEffect(pendingChatId) {
        val chatId = pendingChatId ?: return@LaunchedEffect
        if (chatId.isEmpty()) return@LaunchedEffect
        if (screen == "login" || screen == "register") return@LaunchedEffect
        openedChat = chatId
        // The chat type is used directly as the screen name, and null falls back to "chat". Any
        // value with no matching branch in the when below renders nothing.
        screen     = pendingChatType ?: "chat"
        // Both values are cleared together so that a stale type cannot apply to a later chat id.
        MainActivity.pendingChatId.value   = null
        MainActivity.pendingChatType.value = null
    }

    // Tor bootstrap экран
    // A Tor error (shown as a toast) ends the wait; the messenger service keeps retrying its connection.
    if (!torConnected && torError.isEmpty() && UserStorage.isRegistered(context)) {
        // Only registered users wait for Tor. A new user goes straight to register.
        TorLoadingScreen(bootstrapProgress, bootstrapStatus)
        return
    }

    // A screen name with no branch renders nothing and leaves the user with an empty screen.
    when (screen) {
        "register" -> RegisterScreen(
            onRegistered = { startMessengerAndOpenChats(context, screenState) },
            context = context
        )

        "login" -> LoginScreen(
            onLoggedIn = { handlePendingChat(context, chatState, screenState) }
        )

        "profile" -> ProfileScreen(
            onBack             = { navigateToChats(screenState) },
            onServers          = { openServers(screenState) },
            onBackup           = { openBackup(screenState) },
            onSecurityDiag     = { openSecurityDiagnostics(screenState) },
            // Открыть чат с заранее заданным ID
            onContactDeveloper = { openDeveloperChat(chatState, screenState) }
        )

        "backup" -> BackupScreen(
            onBack = { openProfileFromMenu(screenState) }
        )

        "chats" -> ChatsScreen(
            onChatClick   = { id -> openChat(chatState, screenState, id) },
            onGroupClick  = { id -> openGroupChat(chatState, screenState, id) },
            onProfileClick = { openProfile(screenState) },
            onCreateGroup = { openCreateGroup(screenState) },
            onChannelClick = { id -> openChannelFeed(channelState, screenState, id) },
            pendingDeepLink = pendingChannelLink,
            onDeepLinkHandled = { clearPendingChannelLink() }
        )

        "create_group" -> CreateGroupScreen(
            onBack         = { closeToChats(screenState) },
            onGroupCreated = { id -> openCreatedGroup(chatState, screenState, id) }
        )

        "group_chat" -> GroupChatScreen(
            groupId          = openedChat,
            onBack           = { navigateBackToChats(screenState) },
            onGroupInfo      = { openGroupInfo(screenState) },
            onGroupCallStart = { isVideo -> startGroupCall(context, chatState, callFrom, callVideo, callGroup, callGroupIdState, screenState, isVideo) }
        )

        "group_info" -> GroupInfoScreen(
            groupId = openedChat,
            onBack  = { openGroupChatScreen(screenState) }
        )

        "channel_feed" -> ChannelFeedScreen(
            channelId           = openedChannelId,
            onBack              = { showChatsList(screenState) }
        )

        "chat" -> ChatScreen(
            myUserId    = UserStorage.getUserId(context),
            peerId      = openedChat,
            onBack      = { showChatsScreen(screenState) },
            onCallStart = { isVideo -> startDirectCall(context, chatState, callFrom, callVideo, callGroup, callGroupIdState, screenState, isVideo) }
        )

        "active_call" -> {
            // For group calls peerId is passed empty, since callFromUser holds the group id there.
            ActiveCallScreen(
                peerId  = if (!callIsGroup) callFromUser else "",
                isVideo = callIsVideo,
                isGroup = callIsGroup,
                onEnd   = { closeActiveCall(chatState, screenState); openGroupChatIfGroup(context, chatState, screenState) }
            )
        }

        "incoming_call" -> {
            // Declining closes to the open chat, or to the list when none is open, and then
            // corrects a group id to its group chat.
            IncomingCallScreen(
                contactId        = callFromUser,
                isVideo          = callIsVideo,
                isGroup          = callIsGroup,
                groupId          = callGroupId,
                onAccept         = { openActiveCall(screenState) },
                onDecline        = { closeIncomingCall(chatState, screenState); openGroupChatIfGroup(context, chatState, screenState) }
            )
        }

        "servers" -> ServersScreen(
            onBack = { openProfileSettings(screenState) }
        )

        "security_diagnostics" -> SecurityDiagnosticsScreen(
            onBack = { openProfileFromHeader(screenState) }
        )
    }
}

/**
 * Expects progress from 0 to 100. The inner bar is drawn at progress/100 of the width, so 45 fills
 * 45 percent.
 */
@Composable
fun TorLoadingScreen(progress: Int, status: String) {
    val jb = FontFamily(Font(R.font.jetbrainsmono_regular))
    Box(
        modifier = Modifier.fillMaxSize()
            .background(Brush.verticalGradient(listOf(Color(0xFF141E4A), Color(0xFF0D1238)))),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.padding(32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Логотип
            Text("🧅", fontSize = 64.sp, modifier = Modifier.padding(bottom = 24.dp))

            Text(
                "Beacon Messenger",
                color      = Color(0xFF00E5FF),
                fontSize   = 22.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = jb,
                modifier   = Modifier.padding(bottom = 8.dp)
            )
            Text(
                "Подключение через Tor...",
                color    = Color(0xFFE0E6FF).copy(alpha = 0.7f),
                fontSize = 14.sp,
                fontFamily = jb,
                modifier = Modifier.padding(bottom = 32.dp)
            )

            // Прогресс-бар
            Box(
                modifier = Modifier.fillMaxWidth()
                    .height(6.dp)
                    .background(Color(0xFF1F2B5E), RoundedCornerShape(3.dp))
            ) {
                // The inner box is the filled part of the progress bar, drawn over the dark track.
                Box(
                    modifier = Modifier.fillMaxWidth(progress / 100f)
                        .height(6.dp)
                        .background(
                            Brush.horizontalGradient(listOf(Color(0xFF091A66), Color(0xFF00E5FF))),
                            RoundedCornerShape(3.dp)
                        )
                )
            }

            Spacer(Modifier.height(12.dp))

            // Статус + процент
            Text(
                "$progress%  $status",
                color      = Color(0xFF00E5FF),
                fontSize   = 13.sp,
                fontFamily = jb
            )

            Spacer(Modifier.height(48.dp))

            // Fixed text, not tied to the connection state.
            Text(
                "Ваш IP скрыт",
                color      = Color(0xFFE0E6FF).copy(alpha = 0.4f),
                fontSize   = 12.sp,
                fontFamily = jb
            )
        }
    }
}

fun startMessengerAndOpenChats(context: Context, screenState: MutableState<String>) {
    // The delegate writes through to the MutableState passed in, so the assignment below updates
    // AppNavigation's screen and recomposes it.
    var screen by screenState
                // После регистрации — запускаем мессенджер и открываем чаты
                if (CryptoManager.hasKeys()) {
                    // The messenger service starts only if keys exist. Either way the chats screen
                    // opens.
                    context.startForegroundService(Intent(context, MessengerService::class.java))
                }
                screen = "chats"
}

/**
 * The login path. It reads the pending chat flows' current values directly, because the
 * LaunchedEffect in AppNavigation skips chats while on login.
 */
fun handlePendingChat(context: Context, chatState: MutableState<String>, screenState: MutableState<String>) {
    var openedChat by chatState
    var screen by screenState
                // Запускаем мессенджер и открываем ожидающий чат или список чатов
                if (CryptoManager.hasKeys()) {
                    context.startForegroundService(Intent(context, MessengerService::class.java))
                }
                val chatId   = MainActivity.pendingChatId.value
                // A missing type opens the one-to-one chat screen.
                val chatType = MainActivity.pendingChatType.value ?: "chat"
                if (!chatId.isNullOrEmpty()) {
                    openedChat = chatId
                    // The stored type becomes the screen name, for example "group_chat" for a
                    // group.
                    screen = chatType
                    // Both values are cleared only when a chat was opened, so an empty id leaves
                    // them set.
                    MainActivity.pendingChatId.value   = null
                    MainActivity.pendingChatType.value = null
                } else {
                    // Unlocking without a registered user leads to register rather than chats.
                    screen = if (UserStorage.isRegistered(context)) "chats" else "register"
                }
}

fun startGroupCall(context: Context, chatState: MutableState<String>, callFrom: MutableState<String>, callVideo: MutableState<Boolean>,
    callGroup: MutableState<Boolean>, callGroupIdState: MutableState<String>, screenState: MutableState<String>, isVideo: Boolean) {
    val openedChat by chatState
    var callFromUser by callFrom
    var callIsVideo by callVideo
    var callIsGroup by callGroup
    var callGroupId by callGroupIdState
    var screen by screenState
                // A group that is not stored gives an empty member list, and the call still
                // starts.
                val group = GroupManager.getGroup(context, openedChat)
                val members = group?.members?.toList() ?: emptyList()
                // The group id goes into callFromUser, which is why ActiveCallScreen gets an empty
                // peerId for group calls.
                callFromUser = openedChat
                callIsVideo  = isVideo
                callIsGroup  = true
                callGroupId  = openedChat
                // CallManager is told about the call before the foreground service starts and the
                // screen switches.
                CallManager.startGroupCall(context, openedChat, members, isVideo)
                val intent = Intent(context, CallService::class.java).apply {
                    action = "ACTION_ACTIVE_CALL"
                    // The service gets a fixed group label instead of a contact name.
                    putExtra("peer_name", "Группа")
                    putExtra("is_group", true)
                }
                context.startForegroundService(intent)
                screen = "active_call"
}

fun startDirectCall(context: Context, chatState: MutableState<String>, callFrom: MutableState<String>, callVideo: MutableState<Boolean>,
    callGroup: MutableState<Boolean>, callGroupIdState: MutableState<String>, screenState: MutableState<String>, isVideo: Boolean) {
    val openedChat by chatState
    var callFromUser by callFrom
    var callIsVideo by callVideo
    var callIsGroup by callGroup
    var callGroupId by callGroupIdState
    var screen by screenState
                callFromUser = openedChat
                callIsVideo  = isVideo
                callIsGroup  = false
                // Clearing the group id keeps an earlier group call's id from carrying over to
                // this call.
                callGroupId  = ""
                // Starts the call with the open chat's id as the peer.
                CallManager.startCall(context, openedChat, isVideo)
                val intent = Intent(context, CallService::class.java).apply {
                    action = "ACTION_ACTIVE_CALL"
                    // A blank contact name falls back to the raw peer id, so the call notification
                    // always has a name.
                    putExtra("peer_name", ChatStorage.getContactName(context, openedChat).ifBlank { openedChat })
                }
                context.startForegroundService(intent)
                screen = "active_call"
}

/**
 * Each of these helpers only sets the screen name, and the next recomposition of AppNavigation
 * draws that branch. Several of them set the same value.
 */
fun openProfile(screen: MutableState<String>) { screen.value = "profile" }
fun openProfileFromHeader(screen: MutableState<String>) { screen.value = "profile" }
fun openProfileFromMenu(screen: MutableState<String>) { screen.value = "profile" }
fun openProfileSettings(screen: MutableState<String>) { screen.value = "profile" }
fun openServers(screen: MutableState<String>) { screen.value = "servers" }
fun openBackup(screen: MutableState<String>) { screen.value = "backup" }
fun openSecurityDiagnostics(screen: MutableState<String>) { screen.value = "security_diagnostics" }
fun openCreateGroup(screen: MutableState<String>) { screen.value = "create_group" }
fun openGroupInfo(screen: MutableState<String>) { screen.value = "group_info" }
fun openGroupChatScreen(screen: MutableState<String>) { screen.value = "group_chat" }
fun openActiveCall(screen: MutableState<String>) { screen.value = "active_call" }
fun closeToChats(screen: MutableState<String>) { screen.value = "chats" }
fun navigateToChats(screen: MutableState<String>) { screen.value = "chats" }
fun navigateBackToChats(screen: MutableState<String>) { screen.value = "chats" }
fun showChatsList(screen: MutableState<String>) { screen.value = "chats" }
fun showChatsScreen(screen: MutableState<String>) { screen.value = "chats" }

/**
 * Sets the id along with the screen. The chat and group helpers share chatState, so the screen
 * that reads it decides what the id means.
 */
fun openChat(chat: MutableState<String>, screen: MutableState<String>, id: String) { chat.value = id; screen.value = "chat" }
fun openGroupChat(chat: MutableState<String>, screen: MutableState<String>, id: String) { chat.value = id; screen.value = "group_chat" }
/**
 * Channels keep their own state, so opening a channel leaves the open chat's id in place.
 */
fun openChannelFeed(channel: MutableState<String>, screen: MutableState<String>, id: String) { channel.value = id; screen.value = "channel_feed" }
fun openCreatedGroup(chat: MutableState<String>, screen: MutableState<String>, id: String) { chat.value = id; screen.value = "group_chat" }
/**
 * Any open id, a group's included, leads to "chat". For example, after a call in group "g1" this
 * sets "chat", and openGroupChatIfGroup then switches to "group_chat".
 */
fun closeActiveCall(chat: MutableState<String>, screen: MutableState<String>) { screen.value = if (chat.value.isNotEmpty()) "chat" else "chats" }
fun closeIncomingCall(chat: MutableState<String>, screen: MutableState<String>) { screen.value = if (chat.value.isNotEmpty()) "chat" else "chats" }

/** A call screen closes back to the open chat: a group's id opens its group chat, not a one-to-one chat. */
fun openGroupChatIfGroup(context: Context, chat: MutableState<String>, screen: MutableState<String>) {
    // Acts only when the step before chose "chat". An id with no stored group stays a one-to-one
    // chat.
    if (screen.value == "chat" && GroupManager.getGroup(context, chat.value) != null) screen.value = "group_chat"
}
/**
 * Opens the one-to-one chat with SUPPORT_CONTACT_ID, replacing any open chat id.
 */
fun openDeveloperChat(chat: MutableState<String>, screen: MutableState<String>) { chat.value = SUPPORT_CONTACT_ID; screen.value = "chat" }

/**
 * ChatsScreen calls this after handling the link, so the link is not processed twice.
 */
fun clearPendingChannelLink() { MainActivity.pendingChannelLink.value = null }

fun updateBootstrapProgress(torProgress: MutableState<Int>, torStatus: MutableState<String>, pct: Int, msg: String) {
    // These setters have the same shape as the progress, connected and error callbacks of
    // TorManager.start, but write to state objects passed in.
    torProgress.value = pct
    torStatus.value = msg
}

fun markTorReady(torReady: MutableState<Boolean>) {
    torReady.value = true
}

fun reportTorError(torError: MutableState<String>, torReady: MutableState<Boolean>, msg: String) {
    torError.value = msg
    // An error also sets torReady, so anything waiting on it proceeds instead of blocking;
    // torError tells failure apart from success.
    torReady.value = true
}

/**
 * The value parameter is not read. Each of these just renders AppNavigation.
 */
@Composable fun recomposeAppNavigation(value: Int) = AppNavigation()
@Composable fun recomposeAppNavigationOnce(value: Int) = AppNavigation()
@Composable fun recomposeAppNavigationTwice(value: Int) = AppNavigation()

@Composable
fun renderUnlockLabel(jb: FontFamily, scope: RowScope) {
                    Text("🔓  Разблокировать", fontSize = 16.sp, fontFamily = jb)
}

/**
 * Holds the padlock glyph shown on the lock screen.
 */
object ComposableSingletonsMainActivity {
    @JvmStatic @Composable fun lockIcon() =
                Text("🔒", fontSize = 64.sp, modifier = Modifier.padding(bottom = 24.dp))
}
