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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID

private val GroupReactions = listOf("👍", "❤️", "😂", "😮", "😢", "🔥")

fun groupMessageKey(message: GroupMessage): Any = message.id


fun toggleAttachMenu(state: MutableState<Boolean>) {
    state.value = !state.value
}

/** Binds the group chat to the service; disposing clears the service's group callbacks and unbinds. */
fun registerGroupConnectionEffect(
    context: Context,
    connection: GroupServiceConnection,
    messengerService: MutableState<MessengerService?>,
    scope: DisposableEffectScope,
): DisposableEffectResult {
    context.bindService(Intent(context, MessengerService::class.java), connection, Context.BIND_AUTO_CREATE)
    return GroupChatDisposable(context, connection, messengerService)
}

/** Sends the typed text encrypted with the group key to every other member and shows it as this user's. */
fun sendGroupMessage(
    messages: SnapshotStateList<GroupMessage>,
    scope: CoroutineScope,
    groupId: String,
    userId: String,
    input: MutableState<String>,
    group: Group?,
    messengerService: MutableState<MessengerService?>,
    context: Context,
    listState: LazyListState,
) {
    val text = input.value.trim()
    val service = messengerService.value
    if (text.isEmpty() || group == null || service == null) return
    val message = GroupMessage(UUID.randomUUID().toString(), groupId, userId, UserStorage.getUsername(context), text, true)
    messages.add(message)
    input.value = ""
    service.sendGroupMessage(CryptoManager.encrypt(text, group.key), group.members, groupId, message.id)
    scope.launch {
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
    val i = messages.indexOfFirst { it.id == message.id }
    if (i == -1 || group == null) return
    val updated = messages[i].copy(reactions = messages[i].reactions + (userId to emoji))
    messages[i] = updated
    scope.launch(Dispatchers.IO) { saveUpdatedMessage(context, userId, updated) }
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
    messages.removeAll { it.id == message.id }
    val service = messengerService.value
    scope.launch(Dispatchers.IO) {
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
    scope.items(messages.size, key = GroupChatItemKey(::groupMessageKey, messages), contentType = GroupChatItemContentType({ null }, messages)) {
        GroupChatItemContent(messages, contextMenuMessage, showReactionPicker, playingVoiceId)(this, it)
    }
}

@Composable
fun topBarActions(onGroupCallStart: (isVideo: Boolean) -> Unit, onGroupInfo: () -> Unit, rowScope: RowScope) {
    IconButton(onClick = { onGroupCallStart(false) }) { phoneIconLambda() }
    IconButton(onClick = { onGroupCallStart(true) }) { videoIconLambda() }
    IconButton(onClick = onGroupInfo) { moreIconLambda() }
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
    val playing = playingVoiceId == message.id
    if (playing && message.voicePath != null) {
        DisposableEffect(message.id) {
            val player = MediaPlayer()
            try {
                player.setDataSource(message.voicePath)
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
            if (!message.isOwn) Text(message.senderName, color = AccentColor, fontSize = 12.sp, fontFamily = jetBrainsMono)
            if (message.voicePath != null) {
                Text((if (playing) "⏸ " else "▶ ") + "%d:%02d".format(message.voiceDuration / 60, message.voiceDuration % 60),
                    Modifier.clickable { if (playing) onVoiceStop() else onVoicePlay(message.id) }, color = Color.White, fontFamily = jetBrainsMono)
            } else {
                Text(message.text, color = Color.White, fontFamily = jetBrainsMono)
            }
            if (message.reactions.isNotEmpty()) Text(message.reactions.values.joinToString(" "), fontSize = 14.sp)
        }
    }
}

@Composable
private fun MenuEntry(onClick: () -> Unit, label: @Composable RowScope.() -> Unit) {
    TextButton(onClick = onClick, modifier = Modifier.fillMaxWidth(), content = label)
}

/** The group chat: texts, reactions and deletes with the members, the call buttons and the group info. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GroupChatScreen(groupId: String, onBack: () -> Unit, onGroupInfo: () -> Unit, onGroupCallStart: (isVideo: Boolean) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val userId = remember { UserStorage.getUserId(context) }
    val messages = remember { mutableStateListOf<GroupMessage>() }
    val listState = rememberLazyListState()
    val messengerService = remember { mutableStateOf<MessengerService?>(null) }
    val input = remember { mutableStateOf("") }
    val contextMenuMessage = remember { mutableStateOf<GroupMessage?>(null) }
    val showReactionPicker = remember { mutableStateOf<String?>(null) }
    val playingVoiceId = remember { mutableStateOf<String?>(null) }
    val showAttachMenu = remember { mutableStateOf(false) }
    val group = GroupManager.getGroup(context, groupId)

    DisposableEffect(groupId) {
        registerGroupConnectionEffect(context, GroupServiceConnection(groupId, messengerService, scope, messages, listState, context, userId),
            messengerService, this)
    }
    LaunchedEffect(groupId) {
        val history = withContext(Dispatchers.IO) { GroupManager.loadGroupMessages(context, userId, groupId).map { it.toDisplay(context) } }
        messages.addAll(0, history.filter { h -> messages.none { it.id == h.id } })
        if (messages.isNotEmpty()) listState.scrollToItem(messages.size - 1)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text("${group?.emoji.orEmpty()} ${group?.name.orEmpty()}", Modifier.clickable(onClick = onGroupInfo),
                        color = Color.White, fontFamily = jetBrainsMono, maxLines = 1)
                },
                navigationIcon = { IconButton(onClick = onBack) { backIconLambda() } },
                actions = { topBarActions(onGroupCallStart, onGroupInfo, this) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = GroupBar),
            )
        },
        containerColor = GroupBg,
    ) { padding ->
        Column(Modifier.fillMaxSize().background(GroupBg).padding(padding)) {
            LazyColumn(Modifier.weight(1f), state = listState) {
                messageItems(messages, contextMenuMessage, showReactionPicker, playingVoiceId, this)
            }
            Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                Box {
                    IconButton(onClick = { toggleAttachMenu(showAttachMenu) }) { attachIconLambda() }
                    DropdownMenu(expanded = showAttachMenu.value, onDismissRequest = { showAttachMenu.value = false }) {
                        attachLabelLambda()
                        MenuEntry({ showAttachMenu.value = false }, photoLabelLambda)
                        MenuEntry({ showAttachMenu.value = false }, fileLabelLambda)
                    }
                }
                OutlinedTextField(input.value, { setInputText(input, it) }, Modifier.weight(1f),
                    placeholder = { Text("Сообщение", fontFamily = jetBrainsMono) })
                IconButton(onClick = { sendGroupMessage(messages, scope, groupId, userId, input, group, messengerService, context, listState) }) {
                    Icon(Icons.AutoMirrored.Filled.Send, contentDescription = "Отправить", tint = AccentColor)
                }
            }
        }
    }

    contextMenuMessage.value?.let { m ->
        val close = { contextMenuMessage.value = null }
        AlertDialog(
            onDismissRequest = close,
            containerColor = GroupBar,
            text = {
                Column {
                    MenuEntry({ close(); showReactionPicker.value = m.id }, reactionLabelLambda)
                    MenuEntry({
                        close()
                        context.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText("message", m.text))
                    }, copyLabelLambda)
                    if (m.isOwn) {
                        MenuEntry({ close(); deleteGroupMessage(messages, scope, m, context, userId, group, messengerService, true) },
                            deleteForAllLabelLambda)
                    }
                    MenuEntry({ close(); deleteGroupMessage(messages, scope, m, context, userId, group, messengerService, false) },
                        deleteForSelfLabelLambda)
                }
            },
            confirmButton = { TextButton(onClick = close, content = cancelButtonLabelLambda) },
        )
    }
    showReactionPicker.value?.let { id ->
        AlertDialog(
            onDismissRequest = { showReactionPicker.value = null },
            containerColor = GroupBar,
            title = chooseReactionLabelLambda,
            text = {
                Row {
                    GroupReactions.forEach { emoji ->
                        TextButton(onClick = {
                            showReactionPicker.value = null
                            messages.firstOrNull { it.id == id }?.let {
                                reactToGroupMessage(messages, scope, it, emoji, context, userId, group, messengerService)
                            }
                        }) { Text(emoji, fontSize = 22.sp) }
                    }
                }
            },
            confirmButton = {},
        )
    }
}
