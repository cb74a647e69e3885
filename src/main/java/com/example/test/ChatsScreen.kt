package com.example.test

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal const val SUPPORT_CONTACT_ID = "A0B1C2D3E4F50617"
private val ChatsBg = Brush.verticalGradient(listOf(Color(0xFF141E4A), Color(0xFF0D1238)))
private val CardBg = Color(0xFF1F2B5E)

fun dismissMenu(state: MutableState<Boolean>) {
    state.value = false
}

fun closeDialog(state: MutableState<Boolean>) {
    state.value = false
}

fun setContactLink(state: MutableState<String>, text: String) {
    state.value = text
}

/** Adds the contact an invite code or link stands for; an invalid code leaves an error. */
fun addContactFromLink(
    context: Context,
    contactLink: MutableState<String>,
    errorMessage: MutableState<String?>,
    scope: CoroutineScope,
    showDialog: MutableState<Boolean>,
    contacts: MutableState<List<String>>,
    chatItems: MutableState<List<ChatItem>>,
) {
    val contact = InviteCodeManager.parseInviteCode(contactLink.value)
    if (contact == null) {
        errorMessage.value = "Неверный invite-код"
        return
    }
    if (contact.id == UserStorage.getUserId(context)) {
        errorMessage.value = "Это ваш собственный код"
        return
    }
    scope.launch(Dispatchers.IO) {
        ChatStorage.saveContact(context, contact)
        withContext(Dispatchers.Main) { addContactRow(contact, contacts, chatItems) }
    }
    errorMessage.value = null
    contactLink.value = ""
    closeDialog(showDialog)
}

private fun addContactRow(contact: ChatStorage.Contact, contacts: MutableState<List<String>>, chatItems: MutableState<List<ChatItem>>) {
    if (contact.id in contacts.value) return
    contacts.value += contact.id
    chatItems.value = listOf(ChatItem.Contact(contact.id, contact.name)) + chatItems.value
}

/** Adds the support contact and opens its chat. */
fun addDefaultContact(context: Context, onChatClick: (String) -> Unit, showDialog: MutableState<Boolean>) {
    if (ChatStorage.getContact(context, SUPPORT_CONTACT_ID) == null) {
        ChatStorage.saveContact(context, ChatStorage.Contact(SUPPORT_CONTACT_ID, "Поддержка", null, null))
    }
    closeDialog(showDialog)
    onChatClick(SUPPORT_CONTACT_ID)
}

@Composable
fun contactCardContent(name: String, lastMessage: String) {
    Column {
        Text(name, color = TextPrimaryS, fontWeight = FontWeight.Bold, fontFamily = jetBrainsMono)
        if (lastMessage.isNotEmpty()) Text(lastMessage, color = TextSecondaryS, fontSize = 13.sp, maxLines = 1, fontFamily = jetBrainsMono)
    }
}

@Composable
fun deleteContactText(contact: ChatItem.Contact) {
    Text("История переписки с ${contact.name} и её файлы будут удалены.", color = TextSecondaryS, fontFamily = jetBrainsMono)
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ChatRow(title: String, subtitle: String, avatar: String, onClick: () -> Unit, onLongClick: (() -> Unit)? = null) {
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp)
            .combinedClickable(onClick = onClick, onLongClick = onLongClick),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = CardBg),
    ) {
        Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(avatar, fontSize = 24.sp)
            Spacer(Modifier.width(12.dp))
            contactCardContent(title, subtitle)
        }
    }
}

@Composable
fun chatsListContent(
    onChatClick: (String) -> Unit,
    onGroupClick: (String) -> Unit,
    onChannelClick: (String) -> Unit,
    chatItems: MutableState<List<ChatItem>>,
    deleteTarget: MutableState<ChatItem.Contact?>,
    padding: PaddingValues,
) {
    Box(Modifier.fillMaxSize().background(ChatsBg).padding(padding)) {
        if (chatItems.value.isEmpty()) {
            Text("Нет чатов. Нажмите «+», чтобы добавить контакт.", Modifier.align(Alignment.Center).padding(24.dp),
                color = TextSecondaryS, fontFamily = jetBrainsMono)
        }
        LazyColumn(Modifier.fillMaxSize()) {
            items(chatItems.value) { item ->
                when (item) {
                    is ChatItem.Contact -> ChatRow(item.name, item.lastMessage, "👤", OpenContactAction(onChatClick, item),
                        DeleteContactAction(item, deleteTarget))
                    is ChatItem.GroupChat -> ChatRow(item.group.name, "${item.group.members.size} участн.", item.group.emoji,
                        OpenGroupChatAction(onGroupClick, item))
                    is ChatItem.ChannelItem -> ChatRow(item.channel.name, "канал", item.channel.avatar,
                        OpenChannelItemAction(onChannelClick, item))
                }
            }
        }
    }
}

@Composable
fun topBarActions(onProfileClick: () -> Unit, onCreateGroup: () -> Unit, showMenu: MutableState<Boolean>, showAddContact: MutableState<Boolean>, rowScope: RowScope) {
    IconButton(onClick = onProfileClick) { Icon(Icons.Default.Person, contentDescription = "Профиль", tint = Color.White) }
    Box {
        IconButton(onClick = { showMenu.value = true }) { ComposableSingletonsChatsScreen.CreateIcon() }
        DropdownMenu(expanded = showMenu.value, onDismissRequest = { dismissMenu(showMenu) }) {
            TextButton(onClick = { dismissMenu(showMenu); showAddContact.value = true }) {
                with(ComposableSingletonsChatsScreen) { AddContactText() }
            }
            TextButton(onClick = { dismissMenu(showMenu); onCreateGroup() }) {
                with(ComposableSingletonsChatsScreen) { CreateGroupText() }
            }
        }
    }
}

@Composable
private fun AddContactDialog(
    context: Context,
    scope: CoroutineScope,
    onChatClick: (String) -> Unit,
    showDialog: MutableState<Boolean>,
    contacts: MutableState<List<String>>,
    chatItems: MutableState<List<ChatItem>>,
) {
    val contactLink = remember { mutableStateOf("") }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    AlertDialog(
        onDismissRequest = { closeDialog(showDialog) },
        containerColor = Color(0xFF091A66),
        title = { ComposableSingletonsChatsScreen.AddContactPlain() },
        text = {
            Column {
                OutlinedTextField(contactLink.value, { setContactLink(contactLink, it) },
                    label = { ComposableSingletonsChatsScreen.InviteCodeText() }, singleLine = true)
                errorMessage.value?.let { Text(it, color = Color(0xFFFF4444), fontFamily = jetBrainsMono) }
                TextButton(onClick = { addDefaultContact(context, onChatClick, showDialog) }) {
                    ComposableSingletonsChatsScreen.SupportText()
                }
            }
        },
        confirmButton = {
            TextButton(onClick = { addContactFromLink(context, contactLink, errorMessage, scope, showDialog, contacts, chatItems) }) {
                with(ComposableSingletonsChatsScreen) { AddTextAccent() }
            }
        },
        dismissButton = {
            TextButton(onClick = { closeDialog(showDialog) }) { with(ComposableSingletonsChatsScreen) { CancelTextDimmedAlt() } }
        },
    )
}

/** The chats list: contacts, groups and channels, the profile button and the "+" menu. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatsScreen(
    onChatClick: (String) -> Unit,
    onGroupClick: (String) -> Unit,
    onProfileClick: () -> Unit,
    onCreateGroup: () -> Unit,
    onChannelClick: (String) -> Unit,
    pendingDeepLink: String?,
    onDeepLinkHandled: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val contacts = remember { mutableStateOf<List<String>>(emptyList()) }
    val groups = remember { mutableStateOf<List<Group>>(emptyList()) }
    val chatItems = remember { mutableStateOf<List<ChatItem>>(emptyList()) }
    val showMenu = remember { mutableStateOf(false) }
    val showAddContact = remember { mutableStateOf(false) }
    val deleteTarget = remember { mutableStateOf<ChatItem.Contact?>(null) }
    LaunchedEffect(Unit) {
        groups.value = withContext(Dispatchers.IO) { GroupManager.getGroups(context) }
        loadChats(scope, context, contacts, groups, chatItems)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { ComposableSingletonsChatsScreen.TitleText() },
                actions = { topBarActions(onProfileClick, onCreateGroup, showMenu, showAddContact, this) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color(0xFF091A66)),
            )
        },
        containerColor = Color.Transparent,
    ) { padding -> chatsListContent(onChatClick, onGroupClick, onChannelClick, chatItems, deleteTarget, padding) }

    if (showAddContact.value) AddContactDialog(context, scope, onChatClick, showAddContact, contacts, chatItems)
    deleteTarget.value?.let { target ->
        AlertDialog(
            onDismissRequest = { deleteTarget.value = null },
            containerColor = Color(0xFF091A66),
            title = { ComposableSingletonsChatsScreen.DeleteChatQuestion() },
            text = { deleteContactText(target) },
            confirmButton = {
                TextButton(onClick = { scope.launch(Dispatchers.IO) { DeleteChatAction(context, target, chatItems, deleteTarget)(this) } }) {
                    with(ComposableSingletonsChatsScreen) { DeleteButtonText() }
                }
            },
            dismissButton = {
                TextButton(onClick = { deleteTarget.value = null }) { with(ComposableSingletonsChatsScreen) { CancelTextDimmed() } }
            },
        )
    }
}
