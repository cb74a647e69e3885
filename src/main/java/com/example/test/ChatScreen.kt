/*
 * Builds the one-to-one chat screen in Jetpack Compose, along with the top-level helpers its
 * buttons, menus and effects call. ChatScreen keeps all UI state in remembered MutableState values
 * and the SnapshotStateList of messages, and passes those holders into small functions that flip
 * flags, edit the list, persist through ChatStorage and send through the bound MessengerService.
 * Edits, reactions and deletions change the visible list first, then store and send on
 * Dispatchers.IO. A new text is stored and sent first and added to the list afterwards. A null
 * service means a change is stored locally but not sent. Effects keyed on peerId bind the service,
 * load the history and collect picked photo and file URIs; other effects drive voice playback,
 * status polling, read receipts and disappearing messages.
 */
package com.example.test

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.net.Uri
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.chat.AttachmentSource
import app.chat.rememberAttachmentSource
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import backhandler.BackHandlers
import com.example.test.ComposableSingletons.ChatScreenLabels
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Suspends while reading storage on the caller's dispatcher (ChatScreen runs it on IO), then
 * replaces the whole list on the main thread. The previous contents are discarded rather than
 * merged. The last peer message in storage order is reported as read. The sender parameter is the
 * id the read receipt goes to.
 */
private suspend fun CoroutineScope.loadChatHistory(
    context: Context,
    userId: String,
    recipient: String,
    messages: SnapshotStateList<Message>,
    listState: LazyListState,
    sender: String,
    messengerService: MutableState<MessengerService?>
) {
    // Storage is read before switching to Main, so the disk read never runs on the UI thread.
    val history = ChatStorage.loadMessages(context, userId, recipient)
    // Each conversion gets the whole history keyed by message id, so one stored message can be
    // resolved against others in the same load; a duplicate id keeps only the last entry in this
    // map.
    val historyById = history.associateBy { it.id }

    // Rebuild the UI list on the main thread
    withContext(Dispatchers.Main) {
        // Clearing first makes a reload idempotent: loading twice leaves one copy of each message,
        // not two.
        messages.clear()
        history.forEach { stored ->
            messages.add(storedToMessage(context, stored, historyById))
        }
        // An empty history skips the scroll, since scrolling to index -1 would be out of range.
        if (messages.isNotEmpty()) {
            listState.animateScrollToItem(messages.size - 1)
        }
        // Mark latest peer message as read after history is loaded
        val latestOther = history.lastOrNull { !it.isOwn }
        // A history with only own messages, or no messages at all, sends no read receipt.
        if (latestOther != null) {
            messengerService.value?.sendRead(sender, latestOther.id)
        }
    }
}

/**
 * Colours for the screen background and for the own and peer bubbles, used by MessageBubble, the
 * reply bar and drawChatCanvas.
 */
private val ChatBg = Color(0xFF0D1238)
private val OwnBubble = Color(0xFF2A3B8F)
private val PeerBubble = Color(0xFF1F2B5E)
/**
 * The six emoji offered in the reaction dialog, in button order.
 */
private val REACTIONS = listOf("👍", "❤️", "😂", "😮", "😢", "🔥")
/**
 * Each pair is a timer length in seconds and its menu label. A value of 0 is the off choice: the
 * screen treats only values above 0 as an active timer, which shows the timer icon and schedules
 * removals.
 */
private val TIMER_OPTIONS = listOf(0L to "Выкл", 30L to "30 сек", 300L to "5 мин", 3600L to "1 час", 86400L to "1 день")

/** Stores an own text and sends it (encrypted and signed) to [peerId]; the screen and the tests' peer send this way. */
fun sendText(context: Context, service: MessengerService?, userId: String, peerId: String, text: String, replyToId: String?): ChatStorage.StoredMessage {
    // A fresh random UUID becomes the message id shared by the local copy and the network send, so
    // later edits, reactions and deletions on both sides refer to the same id.
    val stored = ChatStorage.StoredMessage(UUID.randomUUID().toString(), text, true, replyTo = replyToId)
    ChatStorage.saveOrUpdateMessage(context, userId, peerId, stored)
    service?.sendChatMessage(peerId, text, stored.id, replyToId)
    return stored
}

/**
 * Storage is updated before the key lookup, so the local edit is kept even when no shared secret
 * exists for the peer; in that case the function returns early and nothing is sent.
 */
suspend fun editText(context: Context, service: MessengerService?, userId: String, peerId: String, messageId: String, newText: String) {
    ChatStorage.updateMessage(context, userId, peerId, messageId) { it.copy(text = newText, isEdited = true) }
    val key = CryptoManager.getSharedSecret(peerId) ?: return
    service?.sendEdit(newText, key, peerId, messageId)
}

/**
 * The reactions map is keyed by user id, so a second reaction from the same user replaces the
 * first rather than adding another.
 */
fun reactToMessage(context: Context, service: MessengerService?, userId: String, peerId: String, messageId: String, emoji: String) {
    // Example: with reactions {peer→"👍"}, reacting "🔥" as user u gives {peer→"👍", u→"🔥"}; reacting
    // again with "😂" replaces u's entry.
    ChatStorage.updateMessage(context, userId, peerId, messageId) { it.copy(reactions = it.reactions + (userId to emoji)) }
    service?.sendReaction(peerId, messageId, emoji)
}

/**
 * The local delete finishes before the peer is told, so a failure in the local delete throws
 * before anything is sent.
 */
suspend fun deleteForEveryone(context: Context, service: MessengerService?, userId: String, peerId: String, messageId: String) {
    DeleteMessageAction(context, userId, peerId, messageId)()
    service?.sendDeleteForEveryone(peerId, messageId)
}

/**
 * The timer is stored locally first and then sent. A secs value of 0 is sent like any other value.
 */
suspend fun setDisappearTimer(context: Context, service: MessengerService?, userId: String, peerId: String, secs: Long) {
    DisappearTimerAction(context, userId, peerId, secs)()
    service?.sendDisappearTimer(peerId, secs)
}

/** Search on or off; the query starts empty each time. */
fun toggleSearchAndClearQuery(searchMode: MutableState<Boolean>, searchQuery: MutableState<String>) {
    toggleSearch(searchMode)
    searchQuery.value = ""
}

/** A chat menu item that opens its dialog. */
fun openDialogFromMenu(showMenu: MutableState<Boolean>, dialog: MutableState<Boolean>) {
    dismissChatMenu(showMenu)
    showChatDialog(dialog)
}

fun invokeChatCallback(callback: () -> Unit) = callback()

fun invokeChatAction(callback: () -> Unit) = callback()

fun openContextMenu(message: Message, onContextMenu: (Message) -> Unit) = onContextMenu(message)

fun openMessageFile(message: Message, context: Context) {
    message.filePath?.let { openFile(context, it) }
}

fun clearSelection(contextMenuMessage: MutableState<Message?>) {
    contextMenuMessage.value = null
}

fun showPreview(full: MutableState<Boolean>) {
    full.value = true
}

fun dismissPreview(full: MutableState<Boolean>) {
    full.value = false
}

/**
 * Formats one byte as two lowercase hex digits. Negative bytes are formatted as unsigned: 10
 * becomes "0a" and -1 becomes "ff".
 */
fun formatChatByte(b: Byte): CharSequence = "%02x".format(b)

fun chatDefault() {}

@Composable
fun reactionEmoji(emoji: String) {
    Text(emoji, fontSize = 22.sp)
}

@Composable
fun quotedReply(quoted: String) {
    // The quoted text sits on a translucent dark background and is cut to two lines, so long
    // replies do not grow the bubble.
    Text("↩ $quoted", Modifier.background(Color(0x33000000), RoundedCornerShape(6.dp)).padding(6.dp),
        color = TextSecondaryS, fontSize = 12.sp, maxLines = 2)
}

@Composable
fun chatDismissButton(dialog: MutableState<Boolean>) {
    // Only closes the dialog; no state other than the flag is changed.
    TextButton(onClick = { dismissChatDialog(dialog) }) { ChatScreenLabels.closeLabel(this) }
}

/** "Удалить у себя": the message leaves the list and the history. */
fun handleMessageAction(messages: SnapshotStateList<Message>, scope: CoroutineScope, m: Message, context: Context, peerId: String,
                        myUserId: String, contextMenuMessage: MutableState<Message?>) {
    // The context menu closes first, so the dialog is gone before the list recomposes without the
    // message.
    clearSelection(contextMenuMessage)
    messages.removeAll { it.id == m.id }
    // The message leaves the visible list at once; the storage delete runs later on IO and is not
    // awaited, so a failed delete is not reflected in the list.
    scope.launch(Dispatchers.IO) { DeleteMessageAction(context, myUserId, peerId, m.id)() }
}

/** "Удалить у всех": as [handleMessageAction], and the peer is told to delete it too. */
fun handleMessage(messages: SnapshotStateList<Message>, scope: CoroutineScope, myUserId: String, m: Message, context: Context, peerId: String,
                  contextMenuMessage: MutableState<Message?>, messengerService: MutableState<MessengerService?>) {
    clearSelection(contextMenuMessage)
    messages.removeAll { it.id == m.id }
    scope.launch(Dispatchers.IO) { deleteForEveryone(context, messengerService.value, myUserId, peerId, m.id) }
}

/** The message field and the send button. */
@Composable
fun MessageInputBar(text: String, hint: String = "Сообщение", onSend: () -> Unit, onChange: (String) -> Unit,
                    actions: @Composable RowScope.() -> Unit = {}) {
    // The text field takes all remaining width by weight; the extra actions and the send button
    // keep their natural size.
    Row(verticalAlignment = Alignment.CenterVertically) {
        OutlinedTextField(text, onChange, Modifier.weight(1f), label = { Text(hint) })
        actions()
        // The send button is enabled only when the text has a non-whitespace character, so "   "
        // cannot be sent from here.
        PortholeSendButton(text.isNotBlank(), onSend, Modifier.padding(start = 4.dp))
    }
}

/**
 * Bit 2 of default selects the built-in hint. Example: default = 2 gives "Сообщение" whatever hint
 * was passed; default = 0 uses the given hint.
 */
@Composable
fun chatInputBar(text: String, hint: String, onSend: () -> Unit, onChange: (String) -> Unit, changed: Int, default: Int) =
    MessageInputBar(text, if (default and 2 != 0) "Сообщение" else hint, onSend, onChange)

/** "Копировать": the clipboard is cleared a minute later. */
fun onMessageSelect(context: Context, m: Message, scope: CoroutineScope, contextMenuMessage: MutableState<Message?>) {
    copyText(context, m.text, contextMenuMessage)
    // Copying and closing the menu happen at once; the clipboard clear runs in the screen's scope
    // and is cancelled if the screen leaves composition before it fires.
    scope.launch { clearClipboardAfterDelay(context.getSystemService(ClipboardManager::class.java)) }
}

/** The disappearing-message timer choices; a choice is stored and sent to the peer. */
@Composable
fun chatActionContent(scope: CoroutineScope, context: Context, myUserId: String, peerId: String, showTimerDialog: MutableState<Boolean>,
                      disappearTimerSecs: MutableState<Long>, messengerService: MutableState<MessengerService?>) {
    // One button per TIMER_OPTIONS entry. Tapping a button closes the dialog, updates the local
    // timer state, then stores and sends the new length on IO.
    Column {
        // The current choice is drawn in the accent colour and all others in white, so exactly one
        // label is highlighted when the state holds one of the listed values.
        TIMER_OPTIONS.forEach { (secs, label) ->
            TextButton(onClick = {
                dismissChatDialog(showTimerDialog)
                updateDisappearTimer(disappearTimerSecs, secs)
                scope.launch(Dispatchers.IO) { setDisappearTimer(context, messengerService.value, myUserId, peerId, secs) }
            }) { Text(label, color = if (disappearTimerSecs.value == secs) AccentColor else Color.White) }
        }
    }
}

fun toggleSearch(searchMode: MutableState<Boolean>) {
    searchMode.value = !searchMode.value
}

fun clearReply(replyToMessage: MutableState<Message?>) {
    replyToMessage.value = null
}

fun setInputText(input: MutableState<String>, text: String) {
    input.value = text
}

fun openChatMenu(menu: MutableState<Boolean>) {
    menu.value = true
}

fun dismissChatMenu(menu: MutableState<Boolean>) {
    menu.value = false
}

fun showChatDialog(dialog: MutableState<Boolean>) {
    dialog.value = true
}

fun dismissChatDialog(dialog: MutableState<Boolean>) {
    dialog.value = false
}

/** Copies a message's text and closes its menu; the screen clears the clipboard a minute later. */
fun copyText(context: Context, text: String, contextMenuMessage: MutableState<Message?>) {
    context.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText("message", text))
    contextMenuMessage.value = null
}

/** Input typed: keeps the text and tells the peer "typing" at most every 3 s. */
fun onInputChanged(peerId: String, input: MutableState<String>, messengerService: MutableState<MessengerService?>, lastTypingSent: MutableState<Long>, text: String) {
    setInputText(input, text)
    val now = System.currentTimeMillis()
    // The gap must be strictly more than 3000 ms. Example: sent at 10 000, a key at 13 000 sends
    // nothing, and a key at 13 001 sends and records 13 001.
    if (now - lastTypingSent.value > 3_000) {
        lastTypingSent.value = now
        // The timestamp is recorded even when no service is bound, so typing while disconnected
        // also starts a 3 s silence.
        messengerService.value?.sendTyping(peerId)
    }
}

/**
 * Clears the text, the reply target and the edit target together; the reply/edit bar in ChatScreen
 * disappears because both holders become null.
 */
fun resetInput(input: MutableState<String>, replyToMessage: MutableState<Message?>, editingMessage: MutableState<Message?>) {
    setInputText(input, "")
    clearReply(replyToMessage)
    editingMessage.value = null
}

/** "Я проверил(а), всё ОК": the new key is accepted and the warning goes. */
@Composable
fun chatDialogConfirmButton(context: Context, peerId: String, showKeyWarning: MutableState<Boolean>) {
    // Hides the dialog and clears the stored key-changed flag; since ChatScreen reads that flag
    // only when its state is first created, the warning stays hidden on later openings too.
    TextButton(onClick = {
        showKeyWarning.value = false
        ChatStorage.setKeyChanged(context, peerId, false)
    }) { ChatScreenLabels.verifiedConfirmLabel(this) }
}

@Composable
fun chatBackButton(onBack: () -> Unit) {
    IconButton(onClick = onBack) { ChatScreenLabels.backIcon() }
}

/**
 * Builds annotated text in which every case-insensitive match of query gets a yellow background
 * and black text.
 */
private fun highlighted(text: String, query: String) = buildAnnotatedString {
    var start = 0
    // A blank query never enters the loop, so the whole text is appended unstyled.
    while (query.isNotBlank()) {
        // The search resumes just after the previous match, so matches never overlap.
        val i = text.indexOf(query, start, ignoreCase = true)
        if (i == -1) break
        append(text.substring(start, i))
        withStyle(SpanStyle(background = Color(0xFFFFD54F), color = Color.Black)) { append(text.substring(i, i + query.length)) }
        start = i + query.length
    }
    // Appends whatever follows the last match. Example: text "Hello hello", query "ll" appends
    // "He", marks "ll", appends "o he", marks "ll", then this line appends "o".
    append(text.substring(start))
}

/** One message: the quoted reply, text (search matches marked), edit mark, time, receipts and reactions. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MessageBubble(
    message: Message,
    onContextMenu: (Message) -> Unit,
    onSwipeToReply: (Message) -> Unit,
    playingVoiceId: String?,
    onVoicePlay: (String) -> Unit,
    onVoiceStop: () -> Unit,
    searchQuery: String,
    onReactionClick: ((Message) -> Unit)? = null,
) {
    // Own messages are aligned to the end of the row and peer messages to the start.
    Box(Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 3.dp),
        contentAlignment = if (message.isOwn) Alignment.CenterEnd else Alignment.CenterStart) {
        // The pointer input is keyed on the message, so the swipe detector restarts when the
        // bubble shows a different message. The long press opens the context menu, and a plain tap
        // does nothing.
        Column(
            Modifier.widthIn(max = 300.dp)
                .background(if (message.isOwn) OwnBubble else PeerBubble, RoundedCornerShape(12.dp))
                .pointerInput(message) { detectMessageSwipe(message, onSwipeToReply, onReactionClick) }
                .combinedClickable(onClick = {}, onLongClick = { openContextMenu(message, onContextMenu) })
                .padding(10.dp)
        ) {
            // The parts appear in a fixed order: quote, image, map, file button, voice button,
            // then the text, the status row and the reactions. Any of the optional parts may be
            // missing.
            message.replyTo?.let { quotedReply(it.text) }
            message.image?.let { Image(it.asImageBitmap(), "Фото", Modifier.widthIn(max = 260.dp)) }
            // Only text that parseGeo accepts gets a map preview. The remembered flag belongs to
            // this bubble, so each geo message opens its own full-screen map.
            parseGeo(message.text)?.let { (lat, lon) ->
                val full = remember { mutableStateOf(false) }
                // Tapping the preview sets the flag; the dialog stays shown until the map view or
                // a dismiss request clears it.
                mapPreviewContent(lat, lon) { showPreview(full) }
                // The platform default width is turned off so the map dialog can use more than the
                // standard dialog width.
                if (full.value) Dialog({ dismissPreview(full) }, DialogProperties(usePlatformDefaultWidth = false)) {
                    mapViewContent(lat, lon) { dismissPreview(full) }
                }
            }
            message.filePath?.let {
                val context = LocalContext.current
                TextButton(onClick = { openMessageFile(message, context) }) { Text("Открыть", color = AccentColor) }
            }
            message.voiceFile?.let {
                // Only the bubble whose id matches playingVoiceId shows the stop symbol; tapping
                // it stops playback, while tapping any other voice bubble starts that one.
                val playing = playingVoiceId == message.id
                TextButton(onClick = { if (playing) onVoiceStop() else onVoicePlay(message.id) }) {
                    Text(if (playing) "⏹ ${message.voiceDuration} с" else "▶ ${message.voiceDuration} с", color = Color.White)
                }
            }
            // The text is always shown, even for photo, voice or file messages; with an empty
            // query highlighted returns it unstyled.
            Text(highlighted(message.text, searchQuery), color = Color.White, fontFamily = jetBrainsMono)
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                if (message.isEdited) Text("(изм.)", color = TextSecondaryS, fontSize = 11.sp)
                // A new formatter is built on each composition. The time is shown as 24-hour HH:mm
                // in the device's default locale.
                Text(SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(message.timestamp)), color = TextSecondaryS, fontSize = 11.sp)
                // Receipts apply only to own messages. Read wins over delivered, and neither shows
                // the pending clock.
                if (message.isOwn) Text(if (message.isRead) "✓✓" else if (message.isDelivered) "✓" else "🕓", color = AccentColor, fontSize = 11.sp)
            }
            // Shows only the emoji, one per reacting user, joined by spaces in map order; who
            // reacted is not shown.
            if (message.reactions.isNotEmpty()) Text(message.reactions.values.joinToString(" "), fontSize = 16.sp)
        }
    }
}

@Composable
private fun MenuLabel(onClick: () -> Unit, label: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit) {
    // Full-width text button used for every menu and sheet entry.
    TextButton(onClick = onClick, modifier = Modifier.fillMaxWidth(), content = label)
}

/** Binds the chat to the service; disposing clears the service's callbacks and unbinds. */
fun registerConnectionEffect(
    context: Context,
    connection: ChatScreenConnection,
    messengerService: MutableState<MessengerService?>,
    scope: DisposableEffectScope,
): DisposableEffectResult {
    // BIND_AUTO_CREATE starts the service if it is not already running.
    context.bindService(Intent(context, MessengerService::class.java), connection, Context.BIND_AUTO_CREATE)
    // The returned effect result is what tears the binding down when the effect leaves composition
    // or its key changes.
    return ChatScreenDisposeEffect(context, connection, messengerService)
}

/** The one-to-one chat with [peerId]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatScreen(myUserId: String, peerId: String, onBack: () -> Unit, onCallStart: (isVideo: Boolean) -> Unit) {
    // All state below is remembered per composition. Because most state is not keyed on peerId,
    // switching peers in place keeps flags such as search mode and reply target, while the
    // peerId-keyed effects reload the data.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val messages = remember { mutableStateListOf<Message>() }
    val listState = rememberLazyListState()
    val messengerService = remember { mutableStateOf<MessengerService?>(null) }
    val isOnline = remember { mutableStateOf(false) }
    val peerOnline = remember { mutableStateOf(false) }
    val isTyping = remember { mutableStateOf(false) }
    val typingJob = remember { mutableStateOf<Job?>(null) }
    // Read from storage once when the state is created, so a later change to the stored flag does
    // not show the warning until the screen is rebuilt.
    val showKeyWarning = remember { mutableStateOf(ChatStorage.isKeyChanged(context, peerId)) }
    val disappearTimerSecs = remember { mutableStateOf(0L) }
    // Sampled once here; ChatScreenConnection receives this holder, so only code there can update
    // it later.
    val isTorConnected = remember { mutableStateOf(TorManager.isConnected()) }
    val searchMode = remember { mutableStateOf(false) }
    val searchQuery = remember { mutableStateOf("") }
    val playingVoiceId = remember { mutableStateOf<String?>(null) }
    val contextMenuMessage = remember { mutableStateOf<Message?>(null) }
    val replyToMessage = remember { mutableStateOf<Message?>(null) }
    val reactionTarget = remember { mutableStateOf<Message?>(null) }
    val editingMessage = remember { mutableStateOf<Message?>(null) }
    val showMenu = remember { mutableStateOf(false) }
    val showTimerDialog = remember { mutableStateOf(false) }
    val showVerify = remember { mutableStateOf(false) }
    val input = remember { mutableStateOf("") }
    val lastTypingSent = remember { mutableStateOf(0L) }
    // Ids of messages already handled by the disappear-timer logic. It is a plain set, not
    // snapshot state, so adding to it never triggers recomposition.
    val scheduled = remember { mutableSetOf<String>() }
    val sheet = remember { mutableStateOf(false) }
    // Records which picker launched, since one GetContent launcher serves both photos and files
    // and its result must go to the matching flow.
    val pickKind = remember { mutableStateOf("photo") }
    val locationRequested = remember { mutableStateOf(false) }
    val recorder = remember { mutableStateOf<VoiceRecorder?>(null) }
    // A finished recording and its length in seconds, waiting for the effect below to send it.
    val recorded = remember { mutableStateOf<Pair<VoiceRecorder, Int>?>(null) }
    // An action waiting on a runtime permission answer; it is set by withPermission and consumed
    // by onPermissionsResult.
    val pendingPermission = remember { mutableStateOf<((Context) -> Unit)?>(null) }
    val player = remember { mutableStateOf<MediaPlayer?>(null) }
    val snackbar = remember { SnackbarHostState() }
    // The URI is routed by pickKind into the matching MainActivity flow. A cancelled pick delivers
    // null, which is also stored.
    val picker = rememberAttachmentSource(ActivityResultContracts.GetContent()) { uri ->
        if (pickKind.value == "photo") MainActivity.selectedPhotoUri.value = uri else MainActivity.selectedFileUri.value = uri
    }
    // Results that arrive with no pending action are ignored.
    val permissions = rememberAttachmentSource(ActivityResultContracts.RequestMultiplePermissions()) { results ->
        pendingPermission.value?.let { onPermissionsResult(context, it, pendingPermission, results) }
    }
    // A blank contact name falls back to showing the raw peer id.
    val peerName = remember(peerId) { ChatStorage.getContactName(context, peerId).ifBlank { peerId } }
    val service = messengerService.value

    // Keyed on peerId: a new peer unbinds the old connection and binds a new one carrying the new
    // peer's callbacks.
    DisposableEffect(peerId) {
        registerConnectionEffect(context, ChatScreenConnection(peerId, scope, messengerService, isOnline, isTyping, typingJob,
            showKeyWarning, messages, context, myUserId, disappearTimerSecs, listState, isTorConnected), messengerService, this)
    }
    // History is loaded off the main thread; loadChatHistory itself switches back to Main to touch
    // the list.
    LaunchedEffect(peerId) {
        launch(Dispatchers.IO) { loadChatHistory(context, myUserId, peerId, messages, listState, peerId, messengerService) }
    }
    // Both flows are collected for the life of this effect, which is cancelled when the screen
    // leaves or peerId changes.
    LaunchedEffect(peerId) {
        // collect never returns for these flows, so the photo collection runs in a child
        // coroutine; otherwise the file collection below would never start.
        launch { MainActivity.selectedPhotoUri.collect(PhotoCollector(context, peerId, messages, myUserId, scope, messengerService, listState)) }
        MainActivity.selectedFileUri.collect(FileCollector(context, peerId, messages, myUserId, scope, messengerService, listState))
    }
    // Runs again whenever the message count changes. A photo placeholder with no decoded image
    // shows an error snackbar.
    LaunchedEffect(messages.size) {
        if (messages.any { it.text == "📷 Фото" && it.image == null }) showImageLoadError(snackbar)
    }
    // Restarts on every change of the playing id. The previous player is always released first, so
    // starting a new message stops the old one and a null id simply stops playback.
    LaunchedEffect(playingVoiceId.value) {
        player.value?.release()
        player.value = null
        // An id with no matching message, or a message without a voice file, ends the effect with
        // nothing playing.
        val file = messages.firstOrNull { it.id == playingVoiceId.value }?.voiceFile ?: return@LaunchedEffect
        player.value = try {
            MediaPlayer().apply {
                setDataSource(file.absolutePath)
                // On completion the playing id is cleared, which restarts this effect and releases
                // the finished player.
                setOnCompletionListener { PlayingVoiceIdClearer(playingVoiceId)() }
                prepare()
                start()
            }
        } catch (e: Exception) {
            // If setup fails the id is cleared, so the bubble returns to its play state instead of
            // showing stop.
            playingVoiceId.value = null
            null
        }
    }
    // Releases whichever player is current when the screen leaves composition.
    DisposableEffect(Unit) { onDispose { player.value?.release() } }
    LaunchedEffect(recorded.value) {
        val (voice, secs) = recorded.value ?: return@LaunchedEffect
        // Setting the state back to null restarts this effect, which then returns at the
        // destructuring line; together they make each recording sent only once.
        recorded.value = null
        messages.add(Message(voice.id, "🎤 Голосовое сообщение", true, voiceFile = voice.file, voiceDuration = secs))
        ChatStorage.saveOrUpdateMessage(context, myUserId, peerId,
            ChatStorage.StoredMessage(voice.id, "🎤 Голосовое сообщение", true, audioPath = voice.file.absolutePath, duration = secs))
        // The message is added to the list and stored before sending. With no bound service the
        // voice note stays local.
        service?.sendVoice(peerId, voice.file, secs, voice.id)
        scope.launch { ScrollToLastItem(listState, messages)() }
    }
    LaunchedEffect(locationRequested.value) {
        if (!locationRequested.value) return@LaunchedEffect
        // The flag is reset at once so the same request is not handled twice; a new tap sets it
        // true again.
        locationRequested.value = false
        // When the permission is already held this runs immediately; otherwise the block waits in
        // pendingPermission until the user answers. No fix (null position) sends nothing.
        withPermission(context, permissions, Manifest.permission.ACCESS_FINE_LOCATION, pendingPermission) { ctx ->
            currentPosition(ctx)?.let { (lat, lon) ->
                sendChatMessage(messages, ctx, peerId, myUserId, messengerService, geoText(lat, lon), sheet)
                scope.launch { ScrollToLastItem(listState, messages)() }
            }
        }
    }
    LaunchedEffect(service) {
        if (service == null) return@LaunchedEffect
        // Only status events for this peer update the indicator; events for other ids are ignored.
        service.onPeerStatus = { id, online -> if (id == peerId) peerOnline.value = online }
        // Polls the peer's status every 5 s until the effect is cancelled by leaving the screen or
        // by a change of service.
        while (true) {
            service.requestStatus(peerId)
            delay(5_000)
        }
    }
    // Keyed on the last message's id, so each new last message sends at most one read receipt; own
    // messages send none.
    LaunchedEffect(service, messages.lastOrNull()?.id) {
        val last = messages.lastOrNull()
        if (service != null && last != null && !last.isOwn) service.sendRead(peerId, last.id)
    }
    // When the timer value changes, every message now in the list is marked as handled. This
    // effect is declared before the scheduling one, and this mark keeps messages already on screen
    // from being scheduled.
    LaunchedEffect(disappearTimerSecs.value) { messages.forEach { scheduled.add(it.id) } }
    LaunchedEffect(messages.size, disappearTimerSecs.value) {
        // scheduled.add returns true only for ids not seen before, so each message is scheduled at
        // most once. With the timer at 0, nothing is scheduled, but ids are not marked either.
        if (disappearTimerSecs.value > 0) messages.filter { scheduled.add(it.id) }.forEach { m ->
            scope.launch { removeMessageAfterTimer(messages, disappearTimerSecs, m.id, context, myUserId, peerId) }
        }
    }
    // Back is intercepted only while search, a reply or an edit is active. It clears all four
    // states at once; otherwise back goes to the next handler.
    BackHandlers.BackHandler(searchMode.value || replyToMessage.value != null || editingMessage.value != null, {
        searchMode.value = false; searchQuery.value = ""; replyToMessage.value = null; editingMessage.value = null
    }, currentComposer, 0)

    // Verification replaces the whole screen; returning here skips the scaffold and every dialog
    // below until it closes.
    if (showVerify.value) {
        VerifyKeyScreen(peerId) { showVerify.value = false }
        return
    }

    // Local helper that captures this composition's state holders, so the send button needs no
    // arguments.
    fun send() = sendMessage(messages, context, peerId, myUserId, scope, input, replyToMessage, editingMessage, messengerService,
        contextMenuMessage, reactionTarget, listState)

    Scaffold(
        snackbarHost = { SnackbarHost(snackbar) },
        topBar = {
            TopAppBar(
                title = {
                    if (searchMode.value) OutlinedTextField(searchQuery.value, { searchQuery.value = it },
                        label = { Text("Поиск") }, singleLine = true)
                    else Column {
                        Text(peerName, color = Color.White, fontFamily = jetBrainsMono)
                        Text(if (isTyping.value) "печатает..." else if (peerOnline.value) "в сети" else "не в сети",
                            color = if (isTyping.value || peerOnline.value) AccentColor else TextSecondaryS, fontSize = 12.sp)
                    }
                },
                navigationIcon = { chatBackButton(onBack) },
                actions = {
                    IconButton(onClick = { toggleSearchAndClearQuery(searchMode, searchQuery) }) {
                        Icon(Icons.Default.Search, contentDescription = "Поиск", tint = Color.White)
                    }
                    if (disappearTimerSecs.value > 0) ChatScreenLabels.timerIcon()
                    Box {
                        IconButton(onClick = { openChatMenu(showMenu) }) { ChatScreenLabels.menuIcon() }
                        DropdownMenu(expanded = showMenu.value, onDismissRequest = { dismissChatMenu(showMenu) }) {
                            MenuLabel({ dismissChatMenu(showMenu); onCallStart(false) }) { ChatScreenLabels.audioCallLabel() }
                            MenuLabel({ dismissChatMenu(showMenu); onCallStart(true) }) { ChatScreenLabels.videoCallLabel() }
                            MenuLabel({ openDialogFromMenu(showMenu, showVerify) }) { ChatScreenLabels.verificationLabel() }
                            MenuLabel({ openDialogFromMenu(showMenu, showTimerDialog) }) { ChatScreenLabels.disappearingMessagesLabel() }
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color(0xFF091A66)),
            )
        },
        containerColor = ChatBg,
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            // The filter applies only in search mode with a non-blank query; otherwise the full
            // list is shown. The filtered list is built again on each recomposition.
            val shown = if (searchMode.value && searchQuery.value.isNotBlank())
                messages.filter { it.text.contains(searchQuery.value, ignoreCase = true) } else messages
            val itemContent = ChatScreenItemContent(shown, disappearTimerSecs, searchMode, searchQuery, playingVoiceId,
                contextMenuMessage, replyToMessage, reactionTarget)
            LazyColumn(Modifier.weight(1f).fillMaxWidth(), state = listState) {
                // Item keys are message ids, so ids must be unique within the shown list; the lazy
                // list rejects duplicate keys.
                items(shown.size, key = { shown[it].id }) { itemContent(this, it) }
            }
            (editingMessage.value ?: replyToMessage.value)?.let { quoted ->
                Row(Modifier.fillMaxWidth().background(PeerBubble).padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // Editing takes precedence over replying when both are set: the bar shows the
                    // pencil and the edited text.
                    Text((if (editingMessage.value != null) "✏️ " else "↩ ") + quoted.text, Modifier.weight(1f), color = TextSecondaryS, maxLines = 1)
                    // Closing the bar also clears the input, so an edit is abandoned rather than
                    // sent as a new message.
                    IconButton(onClick = { resetInput(input, replyToMessage, editingMessage) }) {
                        ChatScreenLabels.closeGlyph()
                    }
                }
            }
            Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.weight(1f)) {
                    // Each keystroke both updates the input and may send the throttled typing
                    // signal.
                    MessageInputBar(input.value, onSend = { send() }, onChange = { onInputChanged(peerId, input, messengerService, lastTypingSent, it) }) {
                        chatInputActions(sheet, recorder, recorded, permissions, pendingPermission, input, this)
                    }
                }
            }
        }
    }

    // A non-null selection shows the message menu. Reply, react and edit first close the menu and
    // then open their own state, so only one dialog is up at a time.
    contextMenuMessage.value?.let { m ->
        val close = { clearSelection(contextMenuMessage) }
        chatDialogContent(contextMenuMessage, reactionTarget) {
            Column {
                MenuLabel({ close(); replyToMessage.value = m }) { ChatScreenLabels.replyLabel(this) }
                MenuLabel({ onMessageSelect(context, m, scope, contextMenuMessage) }) { ChatScreenLabels.copyLabel(this) }
                MenuLabel({ close(); reactionTarget.value = m }) { ChatScreenLabels.reactionItem(this) }
                // Editing is offered only for own messages; the input is preloaded with the
                // current text, so sending saves an edit instead of a new message.
                if (m.isOwn) MenuLabel({ close(); editingMessage.value = m; input.value = m.text }) { ChatScreenLabels.editLabel(this) }
                MenuLabel({ handleMessageAction(messages, scope, m, context, peerId, myUserId, contextMenuMessage) }) {
                    ChatScreenLabels.deleteForSelfLabel(this)
                }
                // Deleting for everyone is offered only for own messages; deleting for self is
                // offered for all.
                if (m.isOwn) MenuLabel({ handleMessage(messages, scope, myUserId, m, context, peerId, contextMenuMessage, messengerService) }) {
                    ChatScreenLabels.deleteForEveryoneLabel(this)
                }
            }
        }
    }

    // Cancel and dismiss both just close the sheet; each sheet entry closes it itself before
    // acting.
    if (sheet.value) {
        AlertDialog(
            onDismissRequest = { dismissSheet(sheet) },
            containerColor = Color(0xFF091A66),
            title = { ChatScreenLabels.attachLabel() },
            text = { Column { attachmentSheetContent(picker, sheet, pickKind, locationRequested, this) } },
            confirmButton = { TextButton(onClick = { dismissSheet(sheet) }) { ChatScreenLabels.cancelLabel(this) } },
        )
    }

    // The list entry is changed at once so the reaction shows before storage and network finish.
    // If the message was removed meanwhile, only the stored copy is updated.
    reactionTarget.value?.let { m ->
        AlertDialog(
            onDismissRequest = { reactionTarget.value = null },
            containerColor = Color(0xFF091A66),
            title = { chatDialogTitle(reactionTarget) },
            text = {
                Row {
                    // One button per emoji in REACTIONS; the dialog closes before any update runs.
                    REACTIONS.forEach { emoji ->
                        TextButton(onClick = {
                            reactionTarget.value = null
                            val i = messages.indexOfFirst { it.id == m.id }
                            if (i != -1) messages[i] = messages[i].copy(reactions = messages[i].reactions + (myUserId to emoji))
                            scope.launch(Dispatchers.IO) { reactToMessage(context, service, myUserId, peerId, m.id, emoji) }
                        }) { reactionEmoji(emoji) }
                    }
                }
            },
            confirmButton = { TextButton(onClick = { reactionTarget.value = null }) { ChatScreenLabels.cancelLabel(this) } },
        )
    }

    // The timer dialog; choosing an option or dismissing it clears showTimerDialog.
    if (showTimerDialog.value) {
        AlertDialog(
            onDismissRequest = { dismissChatDialog(showTimerDialog) },
            containerColor = Color(0xFF091A66),
            title = { ChatScreenLabels.disappearingMessagesLabel() },
            text = { chatActionContent(scope, context, myUserId, peerId, showTimerDialog, disappearTimerSecs, messengerService) },
            confirmButton = { chatDismissButton(showTimerDialog) },
        )
    }

    // Drawn last so the key warning appears above the other dialogs.
    chatDialogs(showKeyWarning, showVerify, context, peerId, showMenu, onBack, showTimerDialog, sheet)
}

fun showSheet(sheet: MutableState<Boolean>) { sheet.value = true }

fun dismissSheet(sheet: MutableState<Boolean>) { sheet.value = false }

fun clearPendingFlag(pending: MutableState<Boolean>) { pending.value = false }

/** Picks a photo: the picker's answer goes to MainActivity.selectedPhotoUri (PhotoCollector). */
fun pickPhoto(picker: AttachmentSource<String, Uri?>, sheet: MutableState<Boolean>, pickKind: MutableState<String>) {
    dismissSheet(sheet)
    // pickKind must be set before launching, because the picker callback reads it when the result
    // arrives.
    pickKind.value = "photo"
    picker.launch("image/*")
}

/** Picks a file: the picker's answer goes to MainActivity.selectedFileUri (FileCollector). */
fun pickFile(picker: AttachmentSource<String, Uri?>, sheet: MutableState<Boolean>, pickKind: MutableState<String>) {
    dismissSheet(sheet)
    pickKind.value = "file"
    picker.launch("*/*")
}

/** Runs [action] once [permission] is held, asking for it first (the answer comes to [onPermissionsResult]). */
fun withPermission(context: Context, permissions: AttachmentSource<Array<String>, Map<String, Boolean>>, permission: String,
                   pending: MutableState<((Context) -> Unit)?>, action: (Context) -> Unit) {
    // Already granted: the action runs at once with the given context and nothing is stored.
    if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) return action(context)
    pending.value = action
    permissions.launch(arrayOf(permission))
}

fun onPermissionsResult(context: Context, action: (Context) -> Unit, pending: MutableState<((Context) -> Unit)?>, results: Map<String, Boolean>) {
    // The pending action is cleared before it runs, so a later permission result cannot run it
    // again.
    pending.value = null
    // Every requested permission must be granted. An empty result, which the request can return
    // when it is interrupted, counts as denied and shows the toast.
    if (results.isNotEmpty() && results.values.all { it }) action(context)
    else Toast.makeText(context, "Нет разрешения", Toast.LENGTH_SHORT).show()
}

/** The attachment sheet: photo, file and location. */
@Composable
fun attachmentSheetContent(picker: AttachmentSource<String, Uri?>, sheet: MutableState<Boolean>, pickKind: MutableState<String>,
                           locationRequested: MutableState<Boolean>, scope: ColumnScope) {
    MenuLabel({ pickPhoto(picker, sheet, pickKind) }) { ChatScreenLabels.photoLabel(this) }
    MenuLabel({ pickFile(picker, sheet, pickKind) }) { ChatScreenLabels.fileLabel(this) }
    MenuLabel({ dismissSheet(sheet); locationRequested.value = true }) { ChatScreenLabels.locationLabel(this) }
}

/** Beside the input: attach, and while nothing is typed, record a voice message (tap to start, tap again to send). */
@Composable
fun chatInputActions(sheet: MutableState<Boolean>, recorder: MutableState<VoiceRecorder?>, recorded: MutableState<Pair<VoiceRecorder, Int>?>,
                     permissions: AttachmentSource<Array<String>, Map<String, Boolean>>, pending: MutableState<((Context) -> Unit)?>,
                     input: MutableState<String>, scope: RowScope) {
    val context = LocalContext.current
    IconButton(onClick = { showSheet(sheet) }) { ChatScreenLabels.attachIcon() }
    // The mic button appears only while the input is blank; once text is typed, the send button in
    // MessageInputBar takes over.
    if (input.value.isBlank()) WaveformMicButton(recorder.value != null, {
        val running = recorder.value
        if (running != null) {
            recorder.value = null
            // Clearing the recorder before stopping switches the button back at once; the stopped
            // recorder and its length go to ChatScreen's effect for sending.
            recorded.value = running to running.stop()
        } else withPermission(context, permissions, Manifest.permission.RECORD_AUDIO, pending) {
            // If the recorder cannot be created, the state stays null and the button stays in its
            // idle look.
            recorder.value = try { VoiceRecorder(it) } catch (e: Exception) { null }
        }
    })
}

/** Sends [text] from the attachment sheet (the location) through the text send path. */
fun sendChatMessage(messages: SnapshotStateList<Message>, context: Context, peerId: String, myUserId: String,
                    messengerService: MutableState<MessengerService?>, text: String, sheet: MutableState<Boolean>) {
    dismissSheet(sheet)
    // Storing and the send call run on whichever thread calls this function; no reply is attached.
    val stored = sendText(context, messengerService.value, myUserId, peerId, text, null)
    // Added after storing so the list entry reuses the stored id and timestamp.
    messages.add(Message(stored.id, stored.text, true, stored.timestamp))
}

/** Sends the typed text (or saves the edit), quoting the reply if one is set. */
fun sendMessage(messages: SnapshotStateList<Message>, context: Context, peerId: String, myUserId: String, scope: CoroutineScope,
                input: MutableState<String>, replyToMessage: MutableState<Message?>, editingMessage: MutableState<Message?>,
                messengerService: MutableState<MessengerService?>, contextMenuMessage: MutableState<Message?>,
                reactionTarget: MutableState<Message?>, listState: LazyListState) {
    // Leading and trailing spaces are trimmed. Input that is only whitespace returns here, leaving
    // the input unchanged.
    val text = input.value.trim()
    if (text.isEmpty()) return
    val editing = editingMessage.value
    val reply = replyToMessage.value
    // The edit and reply targets are read into locals before the reset clears them; the field
    // empties at once, before any storage work.
    resetInput(input, replyToMessage, editingMessage)
    if (editing != null) {
        val i = messages.indexOfFirst { it.id == editing.id }
        // An edit keeps the message's place in the list; if the message is gone, only storage and
        // the peer are updated.
        if (i != -1) messages[i] = messages[i].copy(text = text, isEdited = true)
        scope.launch(Dispatchers.IO) { editText(context, messengerService.value, myUserId, peerId, editing.id, text) }
        return
    }
    // The message appears only after it is stored and sent on IO, so it never shows in the list
    // before it has an id.
    scope.launch {
        // The quoted message's id is stored and sent as the reply reference; the full quoted
        // Message is kept only in the list entry.
        val stored = withContext(Dispatchers.IO) { sendText(context, messengerService.value, myUserId, peerId, text, reply?.id) }
        messages.add(Message(stored.id, text, true, stored.timestamp, replyTo = reply))
        ScrollToLastItem(listState, messages)()
    }
}

/**
 * Plain send with no reply, edit, menu or reaction state: fresh null holders are passed, so the
 * text is always sent as a new message.
 */
fun sendMessage(context: Context, peerId: String, messages: SnapshotStateList<Message>, myUserId: String, scope: CoroutineScope,
                input: MutableState<String>, messengerService: MutableState<MessengerService?>, listState: LazyListState) =
    sendMessage(messages, context, peerId, myUserId, scope, input, mutableStateOf(null), mutableStateOf(null), messengerService,
        mutableStateOf(null), mutableStateOf(null), listState)

fun onChatToggle(context: Context, state: MutableState<Boolean>, menu: MutableState<Boolean>, enabled: Boolean) {
    state.value = enabled
    dismissChatMenu(menu)
}

fun chatMessageItems(shown: List<Message>, searchMode: MutableState<Boolean>, searchQuery: MutableState<String>, playingVoiceId: MutableState<String?>,
      contextMenuMessage: MutableState<Message?>, replyToMessage: MutableState<Message?>, reactionTarget: MutableState<Message?>,
      scope: LazyListScope) {
    // A fresh timer state of 0 is passed, so this list treats the disappearing timer as off.
    val itemContent = ChatScreenItemContent(shown, mutableStateOf(0L), searchMode, searchQuery, playingVoiceId,
        contextMenuMessage, replyToMessage, reactionTarget)
    scope.items(shown.size, key = { shown[it].id }) { itemContent(this, it) }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun chatTopBar(onBack: () -> Unit, searchMode: MutableState<Boolean>, searchQuery: MutableState<String>) {
    TopAppBar(
        title = { if (searchMode.value) OutlinedTextField(searchQuery.value, { searchQuery.value = it }, label = { Text("Поиск") }, singleLine = true) },
        navigationIcon = { chatBackButton(onBack) },
        actions = {
            IconButton(onClick = { toggleSearchAndClearQuery(searchMode, searchQuery) }) { Icon(Icons.Default.Search, contentDescription = "Поиск", tint = Color.White) }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = Color(0xFF091A66)),
    )
}

@Composable
fun messageItemContent(message: Message, context: Context, scope: CoroutineScope, peerId: String, myUserId: String,
                       contextMenuMessage: MutableState<Message?>, replyToMessage: MutableState<Message?>, playingVoiceId: MutableState<String?>,
                       reactionTarget: MutableState<Message?>, searchMode: MutableState<Boolean>, searchQuery: MutableState<String>,
                       messages: SnapshotStateList<Message>, editingMessage: MutableState<Message?>) {
    // The search query reaches the bubble only in search mode, so leftover query text highlights
    // nothing after search closes.
    MessageBubble(message, { contextMenuMessage.value = it }, { replyToMessage.value = it }, playingVoiceId.value,
        { playingVoiceId.value = it }, { playingVoiceId.value = null }, if (searchMode.value) searchQuery.value else "",
        { reactionTarget.value = it })
}

/** The messages alone, scrolled by [listState]. */
@Composable
fun chatMessageList(context: Context, peerId: String, myUserId: String, scope: CoroutineScope, listState: LazyListState,
                    contextMenuMessage: MutableState<Message?>, messages: SnapshotStateList<Message>, playingVoiceId: MutableState<String?>) {
    // The list fills its space and paints the chat background behind the items.
    LazyColumn(Modifier.fillMaxSize().drawBehind { drawChatCanvas(this) }, state = listState) {
        items(messages.size, key = { messages[it].id }) {
            // In this list, swipe-to-reply does nothing and nothing is highlighted.
            MessageBubble(messages[it], { m -> contextMenuMessage.value = m }, {}, playingVoiceId.value,
                { id -> playingVoiceId.value = id }, { playingVoiceId.value = null }, "")
        }
    }
}

/** The key-change warning. */
@Composable
fun chatDialogs(showKeyWarning: MutableState<Boolean>, showVerify: MutableState<Boolean>, context: Context, peerId: String,
                showMenu: MutableState<Boolean>, onBack: () -> Unit, showTimerDialog: MutableState<Boolean>, sheet: MutableState<Boolean>) {
    // The dismiss request does nothing, so the warning cannot be closed by tapping outside or
    // pressing back; it ends by confirming or by opening verification.
    if (showKeyWarning.value) {
        AlertDialog(
            onDismissRequest = {},
            containerColor = Color(0xFF3A0D0D),
            title = { ChatScreenLabels.warningHeader() },
            text = { ChatScreenLabels.encryptionKeyChangedText() },
            confirmButton = { chatDialogConfirmButton(context, peerId, showKeyWarning) },
            dismissButton = {
                TextButton(onClick = { showVerify.value = true }) { ChatScreenLabels.contactVerificationLabel() }
            },
        )
    }
}

/** A message's dialog: [content] above a cancel button. */
@Composable
fun chatDialogContent(dialog: MutableState<Message?>, reactionTarget: MutableState<Message?>, content: @Composable () -> Unit) {
    // Tapping outside and pressing cancel both clear the selected message, which removes this
    // dialog.
    AlertDialog(
        onDismissRequest = { clearSelection(dialog) },
        containerColor = Color(0xFF091A66),
        text = content,
        confirmButton = { TextButton(onClick = { clearSelection(dialog) }) { ChatScreenLabels.cancelLabel(this) } },
    )
}

fun onChatMenuAction(context: Context, showMenu: MutableState<Boolean>) = dismissChatMenu(showMenu)

fun onChatConfirmAction(context: Context, dialog: MutableState<Boolean>) = dismissChatDialog(dialog)

/**
 * The dialog and the menu are closed before the action runs, so the action finds both already
 * false.
 */
fun confirmAction(action: () -> Unit, dialog: MutableState<Boolean>, menu: MutableState<Boolean>) {
    dismissChatDialog(dialog)
    dismissChatMenu(menu)
    action()
}

/** Launches the attachment picker for a photo. */
fun launchPicker(context: Context, picker: AttachmentSource<String, Uri?>, sheet: MutableState<Boolean>, pickKind: MutableState<String>,
                 peerId: String, messages: SnapshotStateList<Message>, myUserId: String, messengerService: MutableState<MessengerService?>) =
    pickPhoto(picker, sheet, pickKind)

/**
 * Fills the whole draw area with the chat background colour.
 */
fun drawChatCanvas(scope: DrawScope) = scope.drawRect(ChatBg)

/**
 * Clearing the reaction target first keeps the reaction dialog from staying open under the message
 * menu.
 */
fun openMessageMenu(message: Message, contextMenuMessage: MutableState<Message?>, reactionTarget: MutableState<Message?>) {
    reactionTarget.value = null
    contextMenuMessage.value = message
}

fun closeMessageMenu(message: Message, contextMenuMessage: MutableState<Message?>, reactionTarget: MutableState<Message?>) {
    reactionTarget.value = null
    clearSelection(contextMenuMessage)
}

/** Plays or stops a voice message, closing its menus. */
fun onMessageAction(message: Message, playingVoiceId: MutableState<String?>, contextMenuMessage: MutableState<Message?>,
                    reactionTarget: MutableState<Message?>, sheet: MutableState<Boolean>) {
    // All other open surfaces are closed before playback toggles.
    clearSelection(contextMenuMessage)
    reactionTarget.value = null
    dismissSheet(sheet)
    // Toggles playback. Example: with "a" playing, acting on "a" stops it; acting on "b" switches
    // to "b", and ChatScreen's player effect releases "a".
    playingVoiceId.value = if (playingVoiceId.value == message.id) null else message.id
}

/**
 * The callback gets the message before the action runs.
 */
fun onMessageCallback(text: String, message: Message, action: () -> Unit, context: Context, callback: (Message) -> Unit) {
    callback(message)
    action()
}

@Composable
fun updateChatStatusRow(peerName: String, status: String, context: Context, changedFlags: Int) {
    Column {
        Text(peerName, color = Color.White, fontFamily = jetBrainsMono)
        Text(status, color = TextSecondaryS, fontSize = 12.sp)
    }
}

@Composable
fun messageContent(message: Message) {
    Text(message.text, color = Color.White, fontFamily = jetBrainsMono)
}

/** The chat's title above its message list. */
@Composable
fun chatScreenContent(title: String, context: Context, peerId: String, messages: SnapshotStateList<Message>,
                      contextMenuMessage: MutableState<Message?>, playingVoiceId: MutableState<String?>) {
    Column(Modifier.fillMaxSize()) {
        Text(title, Modifier.padding(8.dp), color = Color.White, fontFamily = jetBrainsMono)
        // Each call remembers its own coroutine scope and list state, so the scroll position here
        // is not shared with ChatScreen's list.
        chatMessageList(context, peerId, "", rememberCoroutineScope(), rememberLazyListState(), contextMenuMessage, messages, playingVoiceId)
    }
}

@Composable
fun chatDialogTitle(reactionTarget: MutableState<Message?>) = ChatScreenLabels.pickReactionLabel()
