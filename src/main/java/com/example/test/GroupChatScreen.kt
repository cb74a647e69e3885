/*
 * Draws a group conversation with Compose and routes each user action to a top-level function that
 * receives the screen's state holders. GroupChatScreen owns that state: the message list, the
 * input text, the selected message, the reaction picker's message id, the playing voice id and the
 * attach menu flag. It binds to MessengerService while the screen is shown and merges stored
 * history into the same list that incoming messages reach. Sends, reactions and deletes change the
 * list first, then store the change on Dispatchers.IO and pass it to the service for the other
 * members. Most handlers close the other overlays before opening their own.
 */
package com.example.test

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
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
import androidx.compose.material.icons.automirrored.filled.Send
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
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.chat.AttachmentSource
import java.io.File
import java.io.IOException
import java.util.UUID

/**
 * The reaction picker's choices, in button order.
 */
private val GroupReactions = listOf("👍", "❤️", "😂", "😮", "😢", "🔥")

/**
 * Items are keyed by message id, so a removed or updated message keeps its own bubble and the
 * scroll position holds.
 */
fun groupMessageKey(message: GroupMessage): Any = message.id


fun toggleAttachMenu(state: MutableState<Boolean>) {
    state.value = !state.value
}

/**
 * One closer for any nullable dialog state: the selected message, the picker's message id or the
 * playing voice id.
 */
fun <T> closeGroupDialog(state: MutableState<T?>) { state.value = null }

fun groupChatDefault(): MutableState<Boolean> = mutableStateOf(false)

fun invokeGroupChatCallback(callback: () -> Unit) = callback()

/**
 * The phone button starts a voice call; the video button passes true directly.
 */
fun groupCallbackOnClick(onGroupCallStart: (isVideo: Boolean) -> Unit) = onGroupCallStart(false)

fun groupCallbackOnDismiss(callback: (String?) -> Unit) = callback(null)

/**
 * Fills the whole canvas with GroupBg behind the list.
 */
fun drawGroupChatCanvas(scope: DrawScope) = scope.drawRect(GroupBg)

fun onGroupChatToggle(context: Context, state: MutableState<Boolean>, menu: MutableState<Boolean>, enabled: Boolean) {
    state.value = enabled
    dismissChatMenu(menu)
}

/**
 * Closes the picker before opening the context menu for the long-pressed message.
 */
fun selectMessage(message: GroupMessage, contextMenuMessage: MutableState<GroupMessage?>, showReactionPicker: MutableState<String?>) {
    showReactionPicker.value = null
    contextMenuMessage.value = message
}

/**
 * The menu's reaction entry closes the menu and the attach menu, then opens the picker with the
 * message id that groupTextAction reads later.
 */
fun onGroupMessageAction(message: GroupMessage, contextMenuMessage: MutableState<GroupMessage?>, showReactionPicker: MutableState<String?>,
    showAttachMenu: MutableState<Boolean>) {
    closeGroupDialog(contextMenuMessage)
    dismissChatMenu(showAttachMenu)
    showReactionPicker.value = message.id
}

/**
 * Tapping the playing message stops it, and any other message replaces it, since a bubble plays
 * only while playingVoiceId equals its id.
 */
fun onGroupMessageAction(message: GroupMessage, playingVoiceId: MutableState<String?>, contextMenuMessage: MutableState<GroupMessage?>,
    showReactionPicker: MutableState<String?>, showAttachMenu: MutableState<Boolean>) {
    closeGroupDialog(contextMenuMessage)
    closeGroupDialog(showReactionPicker)
    dismissChatMenu(showAttachMenu)
    playingVoiceId.value = if (playingVoiceId.value == message.id) null else message.id
}

/**
 * Copies only the text, under the clip label "message".
 */
fun onGroupMessageSelect(context: Context, m: GroupMessage, scope: CoroutineScope, contextMenuMessage: MutableState<GroupMessage?>) {
    closeGroupDialog(contextMenuMessage)
    context.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText("message", m.text))
}

/** Writes the message's text to the file; onSaved on success, onError with the file's name otherwise. */
fun saveMessageToFile(name: String, message: GroupMessage, onSaved: () -> Unit, context: Context, file: File, onError: (String) -> Unit) {
    // Only IOException is caught; other exceptions from writeText reach the caller.
    try {
        file.writeText(message.text)
        onSaved()
    } catch (e: IOException) {
        onError(name)
    }
}

/** Deletes a message for this user only and closes its menu. */
fun handleGroupMessageAction(messages: SnapshotStateList<GroupMessage>, scope: CoroutineScope, m: GroupMessage, context: Context,
    groupId: String, userId: String, contextMenuMessage: MutableState<GroupMessage?>) {
    // The message leaves the list at once, and storage is updated later on the IO dispatcher, so
    // the UI does not wait on disk.
    closeGroupDialog(contextMenuMessage)
    messages.removeAll { it.id == m.id }
    scope.launch(Dispatchers.IO) { deleteContextMessageAgain(context, userId, groupId, m) }
}

/** Deletes an own message for everyone and closes its menu. */
fun groupMessageAction(messages: SnapshotStateList<GroupMessage>, scope: CoroutineScope, groupId: String, m: GroupMessage, context: Context,
    userId: String, group: MutableState<Group?>, messengerService: MutableState<MessengerService?>,
    contextMenuMessage: MutableState<GroupMessage?>) {
    // Always takes the for-everyone path; the menu offers this entry only for own messages.
    closeGroupDialog(contextMenuMessage)
    deleteGroupMessage(messages, scope, m, context, userId, group.value, messengerService, true)
}

/** Puts the picked emoji on the message the picker was opened for. */
fun groupTextAction(messages: SnapshotStateList<GroupMessage>, scope: CoroutineScope, groupId: String, userId: String,
    showReactionPicker: MutableState<String?>, emoji: String, context: Context, group: MutableState<Group?>,
    messengerService: MutableState<MessengerService?>) {
    // The id is read before the picker state is cleared. If the message was removed meanwhile, no
    // reaction is made.
    val id = showReactionPicker.value
    showReactionPicker.value = null
    messages.firstOrNull { it.id == id }?.let {
        reactToGroupMessage(messages, scope, it, emoji, context, userId, group.value, messengerService)
    }
}

/**
 * Closes every overlay, then animates to the newest message.
 */
fun groupScrollAction(context: Context, groupId: String, userId: String, messages: SnapshotStateList<GroupMessage>, scope: CoroutineScope,
    listState: LazyListState, contextMenuMessage: MutableState<GroupMessage?>, showReactionPicker: MutableState<String?>,
    showAttachMenu: MutableState<Boolean>) {
    closeGroupDialog(contextMenuMessage)
    closeGroupDialog(showReactionPicker)
    dismissChatMenu(showAttachMenu)
    // Guarded because an empty list would make the target index -1.
    if (messages.isNotEmpty()) scope.launch { listState.animateScrollToItem(messages.size - 1) }
}

/** Photos and files are not sent in groups yet ("скоро"): picking one only closes the menu. */
fun sendGroupAttachment(context: Context, launcher: AttachmentSource<*, *>, showAttachMenu: MutableState<Boolean>,
    input: MutableState<String>, scope: CoroutineScope, messengerService: MutableState<MessengerService?>, groupId: String, userId: String,
    userName: String, messages: SnapshotStateList<GroupMessage>, listState: LazyListState, group: MutableState<Group?>) {
    dismissChatMenu(showAttachMenu)
}

/** Binds the group chat to the service; disposing clears the service's group callbacks and unbinds. */
fun registerGroupConnectionEffect(
    context: Context,
    connection: GroupServiceConnection,
    messengerService: MutableState<MessengerService?>,
    scope: DisposableEffectScope,
): DisposableEffectResult {
    // BIND_AUTO_CREATE starts the service if needed. The returned result is what DisposableEffect
    // runs when groupId changes or the screen leaves composition.
    context.bindService(Intent(context, MessengerService::class.java), connection, Context.BIND_AUTO_CREATE)
    return GroupChatDisposable(context, connection, messengerService)
}

/** Sends the typed text encrypted with the group key to every other member and shows it as this user's. */
fun sendGroupMessage(
    messages: SnapshotStateList<GroupMessage>,
    scope: CoroutineScope,
    groupId: String,
    userId: String,
    userName: String,
    input: MutableState<String>,
    groupState: MutableState<Group?>,
    messengerService: MutableState<MessengerService?>,
    showAttachMenu: MutableState<Boolean>,
    context: Context,
    listState: LazyListState,
    contextMenuMessage: MutableState<GroupMessage?>,
) {
    // Trimmed, so input of only spaces sends nothing.
    val text = input.value.trim()
    val service = messengerService.value
    val group = groupState.value
    // Menus close even when the checks below return early.
    dismissChatMenu(showAttachMenu)
    closeGroupDialog(contextMenuMessage)
    // Nothing is sent until the group is loaded and the service is bound; until then the typed
    // text stays in the field.
    if (text.isEmpty() || group == null || service == null) return
    val message = GroupMessage(UUID.randomUUID().toString(), groupId, userId, userName, text, true)
    // Added before sending so the bubble shows at once; the input is cleared after that.
    messages.add(message)
    input.value = ""
    // The text is encrypted under the group key string, whose SHA-256 becomes the AES key. The
    // local bubble's id is passed along with it.
    service.sendGroupMessage(CryptoManager.encrypt(text, group.key), group.members, groupId, message.id)
    scope.launch {
        // Scrolls only after the save finishes, back in the screen's scope, to whatever is last in
        // the list at that time.
        withContext(Dispatchers.IO) { GroupManager.saveGroupMessage(context, userId, message) }
        listState.animateScrollToItem(messages.size - 1)
    }
}

/** This user's reaction: shown, stored and sent to the other members. */
fun reactToGroupMessage(
    messages: SnapshotStateList<GroupMessage>,
    scope: CoroutineScope,
    message: GroupMessage,
    emoji: String,
    context: Context,
    userId: String,
    group: Group?,
    messengerService: MutableState<MessengerService?>,
) {
    // Looked up again by id because the passed message may be an older copy.
    val i = messages.indexOfFirst { it.id == message.id }
    if (i == -1 || group == null) return
    // Reactions map user id to emoji, so each user keeps one reaction per message: {u1 → 👍} plus
    // u1 → ❤️ gives {u1 → ❤️}.
    val updated = messages[i].copy(reactions = messages[i].reactions + (userId to emoji))
    // The list recomposes this item because the element is replaced with a copy.
    messages[i] = updated
    scope.launch(Dispatchers.IO) { saveUpdatedMessage(context, userId, updated) }
    // When the service is not bound, the reaction is shown and stored but not sent.
    messengerService.value?.sendGroupReaction(group.id, message.id, emoji, group.members)
}

/** Deletes a message here; for everyone (own messages only) the other members are told too. */
fun deleteGroupMessage(
    messages: SnapshotStateList<GroupMessage>,
    scope: CoroutineScope,
    message: GroupMessage,
    context: Context,
    userId: String,
    group: Group?,
    messengerService: MutableState<MessengerService?>,
    forEveryone: Boolean,
) {
    // Removed from the list first, so the delete shows even if the storage or network step fails
    // later.
    messages.removeAll { it.id == message.id }
    // Read once here; the coroutine uses this value even if the service disconnects meanwhile.
    val service = messengerService.value
    scope.launch(Dispatchers.IO) {
        // Without a group or a bound service, a delete for everyone falls back to the local path
        // and the other members are not told.
        if (forEveryone && group != null && service != null) {
            deleteContextMessage(context, userId, message.groupId, message)
            service.sendGroupDeleteMessage(group.members, group.id, message.id)
        } else {
            deleteContextMessageAgain(context, userId, message.groupId, message)
        }
    }
}

fun messageItems(
    messages: SnapshotStateList<GroupMessage>,
    contextMenuMessage: MutableState<GroupMessage?>,
    showReactionPicker: MutableState<String?>,
    playingVoiceId: MutableState<String?>,
    scope: LazyListScope,
) {
    // One lazy item per message, with keys from groupMessageKey, which is the message id.
    scope.items(messages.size, key = GroupChatItemKey(::groupMessageKey, messages), contentType = GroupChatItemContentType({ null }, messages)) {
        GroupChatItemContent(messages, contextMenuMessage, showReactionPicker, playingVoiceId)(this, it)
    }
}

/**
 * Phone starts a voice call, camera a video call, and the third button opens group info.
 */
@Composable
fun topBarActions(onGroupCallStart: (isVideo: Boolean) -> Unit, onGroupInfo: () -> Unit, rowScope: RowScope) {
    IconButton(onClick = { groupCallbackOnClick(onGroupCallStart) }) { phoneIconLambda() }
    IconButton(onClick = { onGroupCallStart(true) }) { videoIconLambda() }
    IconButton(onClick = onGroupInfo) { moreIconLambda() }
}

@Composable
fun groupChatBackButton(onBack: () -> Unit) {
    IconButton(onClick = onBack) { backIconLambda() }
}

@Composable
fun groupChatHeader(title: String, onBack: () -> Unit, onGroupInfo: () -> Unit, onGroupCallStart: (isVideo: Boolean) -> Unit,
    changed: Int, default: Int) = GroupChatHeader(title, onBack, onGroupInfo, onGroupCallStart)

/**
 * The title is clickable as well and opens the same group info as the third action button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun GroupChatHeader(title: String, onBack: () -> Unit, onGroupInfo: () -> Unit, onGroupCallStart: (isVideo: Boolean) -> Unit) {
            TopAppBar(
                title = {
                    Text(title, Modifier.clickable(onClick = onGroupInfo),
                        color = Color.White, fontFamily = jetBrainsMono, maxLines = 1)
                },
                navigationIcon = { groupChatBackButton(onBack) },
                actions = { topBarActions(onGroupCallStart, onGroupInfo, this) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = GroupBar),
            )
}

@Composable
fun groupChatInputBar(text: String, onSend: () -> Unit, onAttach: () -> Unit, onChange: (String) -> Unit, changed: Int, default: Int) =
    GroupChatInputBar(text, onSend, onAttach, onChange)

/**
 * The send button is always enabled; sendGroupMessage ignores empty input.
 */
@Composable
private fun GroupChatInputBar(text: String, onSend: () -> Unit, onAttach: () -> Unit, onChange: (String) -> Unit) {
            Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = onAttach) { attachIconLambda() }
                OutlinedTextField(text, onChange, Modifier.weight(1f),
                    placeholder = { Text("Сообщение", fontFamily = jetBrainsMono) })
                IconButton(onClick = onSend) {
                    Icon(Icons.AutoMirrored.Filled.Send, contentDescription = "Отправить", tint = AccentColor)
                }
            }
}

@Composable
fun groupMessageContent(message: GroupMessage) {
                Text(message.text, color = Color.White, fontFamily = jetBrainsMono)
}

/**
 * Long press opens the context menu and double tap opens the reaction picker. Play and stop only
 * set or clear playingVoiceId.
 */
@Composable
fun groupMessageItemContent(message: GroupMessage, context: Context, scope: CoroutineScope, groupId: String, userId: String,
    contextMenuMessage: MutableState<GroupMessage?>, showReactionPicker: MutableState<String?>, playingVoiceId: MutableState<String?>,
    showAttachMenu: MutableState<Boolean>, input: MutableState<String>, messages: SnapshotStateList<GroupMessage>,
    group: MutableState<Group?>, messengerService: MutableState<MessengerService?>) {
    GroupMessageBubble(message, { selectMessage(it, contextMenuMessage, showReactionPicker) }, { showReactionPicker.value = it },
        playingVoiceId.value, { playingVoiceId.value = it }, { closeGroupDialog(playingVoiceId) })
}

/** The message list of a group without its bars, scrolled by listState. */
@Composable
fun groupChatBody(context: Context, groupId: String, title: String, scope: CoroutineScope, listState: LazyListState,
    contextMenuMessage: MutableState<GroupMessage?>, messages: SnapshotStateList<GroupMessage>, showReactionPicker: MutableState<String?>,
    playingVoiceId: MutableState<String?>) {
    // Scrolls with the caller's listState.
    LazyColumn(Modifier.fillMaxSize().drawBehind { drawGroupChatCanvas(this) }, state = listState) {
        messageItems(messages, contextMenuMessage, showReactionPicker, playingVoiceId, this)
    }
}

/** The group's title above its message list. */
@Composable
fun groupChatContent(title: String, scope: CoroutineScope, context: Context, groupId: String, messages: SnapshotStateList<GroupMessage>,
    contextMenuMessage: MutableState<GroupMessage?>, showReactionPicker: MutableState<String?>, playingVoiceId: MutableState<String?>) {
    Column(Modifier.fillMaxSize()) {
        Text(title, Modifier.padding(8.dp), color = Color.White, fontFamily = jetBrainsMono)
        // Remembers its own list state, so scrolling here does not follow the screen's listState.
        groupChatBody(context, groupId, title, scope, rememberLazyListState(), contextMenuMessage, messages, showReactionPicker, playingVoiceId)
    }
}

/**
 * Dismissing the dialog or pressing its cancel button clears the dialog state; the other state
 * passed in is not touched.
 */
@Composable
fun <T> groupChatDialogContent(dialog: MutableState<T?>, other: MutableState<String?>, content: @Composable () -> Unit) {
        AlertDialog(
            onDismissRequest = { closeGroupDialog(dialog) },
            containerColor = GroupBar,
            text = content,
            confirmButton = { groupChatDismissButton(dialog) },
        )
}

@Composable
fun groupChatDialogTitle(showReactionPicker: MutableState<String?>) = chooseReactionLabelLambda()

@Composable
fun <T> groupChatDismissButton(dialog: MutableState<T?>) {
    TextButton(onClick = { closeGroupDialog(dialog) }, content = cancelButtonLabelLambda)
}

/** One group message: the sender's name above others' texts, the text or a voice to play, and the reactions. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun GroupMessageBubble(
    message: GroupMessage,
    onContextMenu: (GroupMessage) -> Unit,
    onReactionPicker: (String) -> Unit,
    playingVoiceId: String?,
    onVoicePlay: (String) -> Unit,
    onVoiceStop: () -> Unit,
) {
    // Playback depends only on this comparison, so only the bubble whose id matches gets a player.
    val playing = playingVoiceId == message.id
    if (playing && message.voicePath != null) {
        // The player lives while this bubble is playing. When playingVoiceId changes, this branch
        // leaves composition and onDispose releases the player.
        DisposableEffect(message.id) {
            val player = MediaPlayer()
            try {
                player.setDataSource(message.voicePath)
                // Reaching the end clears playingVoiceId, which disposes the effect and frees the
                // player.
                player.setOnCompletionListener { onVoiceStop() }
                player.prepare()
                player.start()
            } catch (e: Exception) {
                onVoiceStop()
            }
            onDispose { player.release() }
        }
    }
    Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 3.dp),
        horizontalArrangement = if (message.isOwn) Arrangement.End else Arrangement.Start) {
        Column(
            Modifier.widthIn(max = 300.dp).background(if (message.isOwn) Color(0xFF2A3B8F) else Color(0xFF1F2B5E), RoundedCornerShape(12.dp))
                .combinedClickable(onClick = {}, onLongClick = { onContextMenu(message) }, onDoubleClick = { onReactionPicker(message.id) })
                .padding(10.dp),
        ) {
            // The sender's name shows only on others' messages.
            if (!message.isOwn) Text(message.senderName, color = AccentColor, fontSize = 12.sp, fontFamily = jetBrainsMono)
            if (message.voicePath != null) {
                // The duration is split into minutes and a zero-padded rest: 75 shows as 1:15.
                Text((if (playing) "⏸ " else "▶ ") + "%d:%02d".format(message.voiceDuration / 60, message.voiceDuration % 60),
                    Modifier.clickable { if (playing) onVoiceStop() else onVoicePlay(message.id) }, color = Color.White, fontFamily = jetBrainsMono)
            } else {
                groupMessageContent(message)
            }
            // One emoji per reacting user, in the map's order.
            if (message.reactions.isNotEmpty()) Text(message.reactions.values.joinToString(" "), fontSize = 14.sp)
        }
    }
}

@Composable
private fun MenuEntry(onClick: () -> Unit, label: @Composable RowScope.() -> Unit) {
    TextButton(onClick = onClick, modifier = Modifier.fillMaxWidth(), content = label)
}

/** The group chat: texts, reactions and deletes with the members, the call buttons and the group info. */
@Composable
fun GroupChatScreen(groupId: String, onBack: () -> Unit, onGroupInfo: () -> Unit, onGroupCallStart: (isVideo: Boolean) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Remembered, so the stored user id and name are read once per screen rather than on every
    // recomposition.
    val userId = remember { UserStorage.getUserId(context) }
    val userName = remember { UserStorage.getUsername(context) }
    val messages = remember { mutableStateListOf<GroupMessage>() }
    val listState = rememberLazyListState()
    val messengerService = remember { mutableStateOf<MessengerService?>(null) }
    val input = remember { mutableStateOf("") }
    val contextMenuMessage = remember { mutableStateOf<GroupMessage?>(null) }
    val showReactionPicker = remember { mutableStateOf<String?>(null) }
    val playingVoiceId = remember { mutableStateOf<String?>(null) }
    val showAttachMenu = remember { groupChatDefault() }
    val group = remember { mutableStateOf<Group?>(null) }
    // Not remembered: the group is read again on every recomposition, so a saved change shows at
    // the next redraw.
    group.value = GroupManager.getGroup(context, groupId)

    // Keyed by groupId: opening another group disposes the old binding and binds again with a new
    // connection.
    DisposableEffect(groupId) {
        registerGroupConnectionEffect(context, GroupServiceConnection(groupId, messengerService, scope, messages, listState, context, userId),
            messengerService, this)
    }
    LaunchedEffect(groupId) {
        // Stored history is read and converted off the main thread.
        val history = withContext(Dispatchers.IO) { GroupManager.loadGroupMessages(context, userId, groupId).map { it.toDisplay(context) } }
        // Stored messages go in front, skipping ids already present. Messages the connection
        // delivered during loading therefore stay last and are not doubled. With m5 live and
        // history m1..m5, only m1..m4 are inserted at index 0.
        messages.addAll(0, history.filter { h -> messages.none { it.id == h.id } })
        // Jumps to the newest message without animation after the first load.
        if (messages.isNotEmpty()) listState.scrollToItem(messages.size - 1)
    }

    // Until the group loads, the title is a single space.
    Scaffold(
        topBar = { GroupChatHeader("${group.value?.emoji.orEmpty()} ${group.value?.name.orEmpty()}", onBack, onGroupInfo, onGroupCallStart) },
        containerColor = GroupBg,
    ) { padding ->
        Column(Modifier.fillMaxSize().drawBehind { drawGroupChatCanvas(this) }.padding(padding)) {
            // weight(1f) gives the list all the height left above the input bar.
            LazyColumn(Modifier.weight(1f), state = listState) {
                messageItems(messages, contextMenuMessage, showReactionPicker, playingVoiceId, this)
            }
            Box {
                GroupChatInputBar(input.value,
                    { sendGroupMessage(messages, scope, groupId, userId, userName, input, group, messengerService, showAttachMenu, context,
                        listState, contextMenuMessage) },
                    { toggleAttachMenu(showAttachMenu) }, { setInputText(input, it) })
                // Both entries only close the menu; nothing is picked or sent.
                DropdownMenu(expanded = showAttachMenu.value, onDismissRequest = { dismissChatMenu(showAttachMenu) }) {
                    attachLabelLambda()
                    MenuEntry({ dismissChatMenu(showAttachMenu) }, photoLabelLambda)
                    MenuEntry({ dismissChatMenu(showAttachMenu) }, fileLabelLambda)
                }
            }
        }
    }

    // Shown while a message is selected; each entry closes it as part of its action.
    contextMenuMessage.value?.let { m ->
        groupChatDialogContent(contextMenuMessage, showReactionPicker) {
                Column {
                    MenuEntry({ onGroupMessageAction(m, contextMenuMessage, showReactionPicker, showAttachMenu) }, reactionLabelLambda)
                    MenuEntry({ onGroupMessageSelect(context, m, scope, contextMenuMessage) }, copyLabelLambda)
                    // Delete for everyone is offered only for own messages; delete for self is
                    // offered for every message.
                    if (m.isOwn) {
                        MenuEntry({ groupMessageAction(messages, scope, groupId, m, context, userId, group, messengerService, contextMenuMessage) },
                            deleteForAllLabelLambda)
                    }
                    MenuEntry({ handleGroupMessageAction(messages, scope, m, context, groupId, userId, contextMenuMessage) },
                        deleteForSelfLabelLambda)
                }
        }
    }
    if (showReactionPicker.value != null) {
        // The confirm button is empty, so the picker closes only by choosing an emoji or by
        // dismissing it.
        AlertDialog(
            onDismissRequest = { closeGroupDialog(showReactionPicker) },
            containerColor = GroupBar,
            title = { groupChatDialogTitle(showReactionPicker) },
            text = {
                Row {
                    // One button per entry of GroupReactions.
                    GroupReactions.forEach { emoji ->
                        TextButton(onClick = {
                            groupTextAction(messages, scope, groupId, userId, showReactionPicker, emoji, context, group, messengerService)
                        }) { Text(emoji, fontSize = 22.sp) }
                    }
                }
            },
            confirmButton = {},
        )
    }
}
