package com.example.test

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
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
import kotlin.collections.emptyList
import kotlin.collections.listOf
import kotlin.collections.toList
import kotlinx.coroutines.flow.MutableStateFlow

class MainActivity : FragmentActivity() {
    companion object {
        val pendingIncomingCall = MutableStateFlow<Triple<String, Boolean, String>?>(null)
        val pendingChannelLink = MutableStateFlow<String?>(null)
        val pendingOpenChannelId = MutableStateFlow<String?>(null)
        val pendingChatId = MutableStateFlow<String?>(null)
        val pendingChatType = MutableStateFlow<String?>(null)
        val selectedPhotoUri = MutableStateFlow<Uri?>(null)
        val selectedFileUri = MutableStateFlow<Uri?>(null)
        private val appLocked = MutableStateFlow(false)
        private var lastActiveTimeMs = 0L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CryptoManager.init(this)
        takeChannelLink(intent)
        setContent { AppNavigation() }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        takeChannelLink(intent)
    }

    private fun takeChannelLink(intent: Intent?) {
        intent?.data?.takeIf { it.scheme == "beacon" && it.host == "channel" }?.let { pendingChannelLink.value = it.toString() }
    }

    override fun onStart() {
        super.onStart()
        val autoLockMs = EncryptedPrefs.get(this).getLong("auto_lock_ms", 0L)
        if (autoLockMs > 0 && lastActiveTimeMs > 0 && System.currentTimeMillis() - lastActiveTimeMs > autoLockMs &&
            UserStorage.isRegistered(this)
        ) appLocked.value = true
    }

    override fun onStop() {
        super.onStop()
        setLastActiveTimeMs(System.currentTimeMillis())
    }

    fun isAppLocked(): MutableStateFlow<Boolean> = appLocked

    fun unlockApp() {
        appLocked.value = false
        setLastActiveTimeMs(System.currentTimeMillis())
    }

    fun setLastActiveTimeMs(timeMs: Long) {
        lastActiveTimeMs = timeMs
    }

    /** Deletes the keys and every stored file of the app, then ends the process. */
    fun emergencyWipe() {
        CryptoManager.deleteKeys()
        File(applicationInfo.dataDir, "shared_prefs").listFiles()?.forEach { it.delete() }
        cacheDir.deleteRecursively()
        filesDir.deleteRecursively()
        android.os.Process.killProcess(android.os.Process.myPid())
    }
}

@Composable
fun AppNavigation() {
    val context = LocalContext.current
    // remember keeps the start screen from being recomputed on recomposition. Later changes come
    // only from the callbacks below.
    var screen         by remember { mutableStateOf(if (!UserStorage.isRegistered(context)) "register" else "login") }
    var openedChat     by remember { mutableStateOf("") }
    var openedChannelId by remember { mutableStateOf("") }
    // Starting from the current state skips the loading screen when Tor is already connected.
    var torConnected      by remember { mutableStateOf(TorManager.isConnected()) }
    var bootstrapProgress by remember { mutableStateOf(TorManager.bootstrapProgress) }
    var bootstrapStatus   by remember { mutableStateOf("Запуск...") }
    var torError          by remember { mutableStateOf("") }

    // Запуск Tor и отслеживание прогресса подключения
    LaunchedEffect(Unit) {
        TorManager.start(
            context,
            onProgress  = { progress, status ->
                bootstrapProgress = progress
                bootstrapStatus   = status
            },
            onConnected = { torConnected = true },
            onError     = { error -> torError = error }
        )
    }

    // Звонок
    var callFromUser   by remember { mutableStateOf("") }
    var callIsVideo    by remember { mutableStateOf(false) }
    var callIsGroup    by remember { mutableStateOf(false) }
    var callGroupId    by remember { mutableStateOf("") }

    // Входящий звонок — переходим на экран звонка прямо из навигации
    val pendingCall by MainActivity.pendingIncomingCall.collectAsState()

    // Требуется биометрия — показываем lock screen поверх всего
    val appLocked by (context as? MainActivity)?.isAppLocked()?.collectAsState()
        ?: remember { mutableStateOf(false) }

    // Login and register are never covered by the lock screen, so unlocking there goes through
    // LoginScreen instead.
    if (appLocked && screen != "login" && screen != "register") {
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
                Text("🔒", fontSize = 64.sp, modifier = Modifier.padding(bottom = 24.dp))
                Text("Приложение заблокировано",
                    fontSize = 18.sp, color = Color.White, fontFamily = jb)
                Spacer(Modifier.height(24.dp))
                Button(
                    onClick = {
                        val activity = context as? FragmentActivity ?: return@Button
                        val executor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            activity.mainExecutor
                        } else {
                            val handler = Handler(activity.mainLooper)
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
                    Text("🔓  Разблокировать", fontSize = 16.sp, fontFamily = jb)
                }
            }
        }
        // This return also skips the effects below while the app is locked, so pending calls,
        // channels and chats stay in their flows and are handled once they enter composition after
        // unlocking. The Tor start above still runs while locked.
        return
    }

    // This effect restarts only when pendingCall changes, not when screen changes. A call skipped
    // on login or register stays in the flow unconsumed until a new value arrives.
    LaunchedEffect(pendingCall) {
        pendingCall?.also { (callId, isVideo, fromId) ->
            // На экранах входа и регистрации звонок не показываем
            if (screen != "login" && screen != "register") {
                callFromUser = fromId
                callIsVideo  = isVideo
                // Group state is read from CallManager when the call is shown, not from the
                // pending value.
                callIsGroup  = CallManager.isGroupCall
                callGroupId  = CallManager.groupId
                screen       = "incoming_call"
                // The value is cleared only after navigating, so the same call does not open the
                // screen again. It stays set when skipped.
                MainActivity.pendingIncomingCall.value = null
            }
        }
    }

    val pendingChannelLink     by MainActivity.pendingChannelLink.collectAsState()
    val pendingOpenChannel     by MainActivity.pendingOpenChannelId.collectAsState()
    val pendingChatId          by MainActivity.pendingChatId.collectAsState()
    val pendingChatType        by MainActivity.pendingChatType.collectAsState()

    LaunchedEffect(pendingOpenChannel) {
        val cid = pendingOpenChannel ?: return@LaunchedEffect
        if (cid.isEmpty()) return@LaunchedEffect
        if (screen == "login" || screen == "register") return@LaunchedEffect
        openedChannelId = cid
        screen = "channel_feed"
        MainActivity.pendingOpenChannelId.value = null
    }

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
    if (!torConnected && UserStorage.isRegistered(context)) {
        TorLoadingScreen(bootstrapProgress, bootstrapStatus)
        return
    }

    when (screen) {
        "register" -> RegisterScreen(
            onRegistered = {
                // После регистрации — запускаем мессенджер и открываем чаты
                if (CryptoManager.hasKeys()) {
                    // The messenger service starts only if keys exist. Either way the chats screen
                    // opens.
                    context.startForegroundService(Intent(context, MessengerService::class.java))
                }
                screen = "chats"
            },
            context = context
        )

        "login" -> LoginScreen(
            onLoggedIn = {
                // Запускаем мессенджер и открываем ожидающий чат или список чатов
                if (CryptoManager.hasKeys()) {
                    context.startForegroundService(Intent(context, MessengerService::class.java))
                }
                val chatId   = MainActivity.pendingChatId.value
                val chatType = MainActivity.pendingChatType.value ?: "chat"
                if (!chatId.isNullOrEmpty()) {
                    openedChat = chatId
                    screen = chatType
                    MainActivity.pendingChatId.value   = null
                    MainActivity.pendingChatType.value = null
                } else {
                    // Unlocking without a registered user leads to register rather than chats.
                    screen = if (UserStorage.isRegistered(context)) "chats" else "register"
                }
            }
        )

        "profile" -> ProfileScreen(
            onBack             = { screen = "chats" },
            onServers          = { screen = "servers" },
            onBackup           = { screen = "backup" },
            onSecurityDiag     = { screen = "security_diagnostics" },
            // Открыть чат с заранее заданным ID
            onContactDeveloper = { openedChat = "A0B1C2D3E4F50617"; screen = "chat" }
        )

        "backup" -> BackupScreen(
            onBack = { screen = "profile" }
        )

        "chats" -> ChatsScreen(
            onChatClick   = { id -> openedChat = id; screen = "chat" },
            onGroupClick  = { id -> openedChat = id; screen = "group_chat" },
            onProfileClick = { screen = "profile" },
            onCreateGroup = { screen = "create_group" },
            onChannelClick = { id -> openedChannelId = id; screen = "channel_feed" },
            pendingDeepLink = pendingChannelLink,
            onDeepLinkHandled = { MainActivity.pendingChannelLink.value = null }
        )

        "create_group" -> CreateGroupScreen(
            onBack         = { screen = "chats" },
            onGroupCreated = { id -> openedChat = id; screen = "group_chat" }
        )

        "group_chat" -> GroupChatScreen(
            groupId          = openedChat,
            onBack           = { screen = "chats" },
            onGroupInfo      = { screen = "group_info" },
            onGroupCallStart = { isVideo ->
                val group = GroupManager.getGroup(context, openedChat)
                val members = group?.members?.toList() ?: emptyList()
                callFromUser = openedChat
                callIsVideo  = isVideo
                callIsGroup  = true
                callGroupId  = openedChat
                CallManager.startGroupCall(context, openedChat, members, isVideo)
                val intent = Intent(context, CallService::class.java).apply {
                    action = "ACTION_ACTIVE_CALL"
                    putExtra("peer_name", "Группа")
                    putExtra("is_group", true)
                }
                context.startForegroundService(intent)
                screen = "active_call"
            }
        )

        "group_info" -> GroupInfoScreen(
            groupId = openedChat,
            onBack  = { screen = "group_chat" }
        )

        "channel_feed" -> ChannelFeedScreen(
            channelId           = openedChannelId,
            onBack              = { screen = "chats" }
        )

        "chat" -> ChatScreen(
            myUserId    = UserStorage.getUserId(context),
            peerId      = openedChat,
            onBack      = { screen = "chats" },
            onCallStart = { isVideo ->
                callFromUser = openedChat
                callIsVideo  = isVideo
                callIsGroup  = false
                callGroupId  = ""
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
        )

        "active_call" -> {
            // For group calls peerId is passed empty, since callFromUser holds the group id there.
            ActiveCallScreen(
                peerId  = if (!callIsGroup) callFromUser else "",
                isVideo = callIsVideo,
                isGroup = callIsGroup,
                onEnd   = { screen = if (openedChat.isNotEmpty()) "chat" else "chats" }
            )
        }

        "incoming_call" -> {
            IncomingCallScreen(
                contactId        = callFromUser,
                isVideo          = callIsVideo,
                isGroup          = callIsGroup,
                groupId          = callGroupId,
                onAccept         = { screen = "active_call" },
                onDecline        = { screen = if (openedChat.isNotEmpty()) "chat" else "chats" }
            )
        }

        "servers" -> ServersScreen(
            onBack = { screen = "profile" }
        )

        "security_diagnostics" -> SecurityDiagnosticsScreen(
            onBack = { screen = "profile" }
        )
    }
}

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

            Text(
                "Ваш IP скрыт",
                color      = Color(0xFFE0E6FF).copy(alpha = 0.4f),
                fontSize   = 12.sp,
                fontFamily = jb
            )
        }
    }
}
