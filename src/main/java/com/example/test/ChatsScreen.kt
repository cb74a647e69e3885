/*
 * Builds the chats screen in Compose: a top bar, a LazyColumn of contact, group and channel rows,
 * a "+" dropdown, and dialogs for adding a contact, the support prompt, creating or subscribing to
 * a channel, and confirming a chat's deletion. ChatsScreen owns the screen state as remembered
 * MutableState holders and passes them down. The small top-level helpers only set or clear those
 * holders: a dialog shows while its Boolean is true or its nullable target is set, and it goes
 * away when that is cleared. The rows are loaded once by a LaunchedEffect; after that, new
 * contacts and channels are prepended to chatItems instead of reloading it.
 */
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
import androidx.compose.foundation.layout.wrapContentSize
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

/**
 * A fixed contact id opened from the help dialog; addDefaultContact stores it with no public or
 * signing key.
 */
internal const val SUPPORT_CONTACT_ID = "A0B1C2D3E4F50617"
/**
 * Background gradient drawn behind the whole list area.
 */
private val ChatsBg = Brush.verticalGradient(listOf(Color(0xFF141E4A), Color(0xFF0D1238)))
/**
 * Card colour shared by ChatRow and ChannelCard, so contact, group and channel rows look alike.
 */
private val CardBg = Color(0xFF1F2B5E)

/**
 * Hides the "+" dropdown; dismissAndRun calls it before running the chosen menu action.
 */
fun dismissMenu(state: MutableState<Boolean>) {
    state.value = false
}

/**
 * Hides whichever dialog the given flag controls; every dialog's dismiss and cancel path ends
 * here.
 */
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
    // parseInviteCode gives null for an unreadable code. The own-id check then stops the user from
    // adding themselves.
    val contact = InviteCodeManager.parseInviteCode(contactLink.value)
    if (contact == null) {
        errorMessage.value = "Неверный invite-код"
        return
    }
    if (contact.id == UserStorage.getUserId(context)) {
        errorMessage.value = "Это ваш собственный код"
        return
    }
    // The contact is saved on the IO dispatcher and its row is added back on Main. The lines below
    // run as soon as the coroutine is launched, so the dialog closes without waiting for the save.
    scope.launch(Dispatchers.IO) {
        ChatStorage.saveContact(context, contact)
        withContext(Dispatchers.Main) { addContactRow(contact, contacts, chatItems) }
    }
    // The error and the field are cleared before the dialog closes.
    errorMessage.value = null
    contactLink.value = ""
    closeDialog(showDialog)
}

private fun addContactRow(contact: ChatStorage.Contact, contacts: MutableState<List<String>>, chatItems: MutableState<List<ChatItem>>) {
    // A contact already listed is skipped, so adding the same code twice gives one row; a new row
    // goes to the top.
    if (contact.id in contacts.value) return
    contacts.value += contact.id
    chatItems.value = listOf(ChatItem.Contact(contact.id, contact.name)) + chatItems.value
}

/** Adds the support contact and opens its chat. */
fun addDefaultContact(context: Context, onChatClick: (String) -> Unit, showDialog: MutableState<Boolean>) {
    // Saved only when missing, so an existing support contact keeps its stored name and keys.
    if (ChatStorage.getContact(context, SUPPORT_CONTACT_ID) == null) {
        ChatStorage.saveContact(context, ChatStorage.Contact(SUPPORT_CONTACT_ID, "Поддержка", null, null))
    }
    // The help dialog is closed before navigating to the support chat.
    closeDialog(showDialog)
    onChatClick(SUPPORT_CONTACT_ID)
}

@Composable
fun contactCardContent(name: String, lastMessage: String) {
    Column {
        Text(name, color = TextPrimaryS, fontWeight = FontWeight.Bold, fontFamily = jetBrainsMono)
        // The second line is left out when lastMessage is empty; group rows always pass "", so
        // they show only the name here.
        if (lastMessage.isNotEmpty()) Text(lastMessage, color = TextSecondaryS, fontSize = 13.sp, maxLines = 1, fontFamily = jetBrainsMono)
    }
}

@Composable
fun deleteContactText(contact: ChatItem.Contact) {
    Text("История переписки с ${contact.name} и её файлы будут удалены.", color = TextSecondaryS, fontFamily = jetBrainsMono)
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ChatRow(onClick: () -> Unit, onLongClick: (() -> Unit)?, avatar: @Composable () -> Unit, body: @Composable () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp)
            .combinedClickable(onClick = onClick, onLongClick = onLongClick),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = CardBg),
    ) {
        Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            avatar()
            Spacer(Modifier.width(12.dp))
            body()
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
        // The hint sits in the same Box as the LazyColumn, which is still composed with no items.
        if (chatItems.value.isEmpty()) {
            Text("Нет чатов. Нажмите «+», чтобы добавить контакт.", Modifier.align(Alignment.Center).padding(24.dp),
                color = TextSecondaryS, fontFamily = jetBrainsMono)
        }
        LazyColumn(Modifier.fillMaxSize()) {
            // Rows are picked by ChatItem subtype. Only contact rows get a long-press action, and
            // it is built from deleteTarget, the holder that shows the delete dialog in
            // ChatsScreen while it is non-null.
            items(chatItems.value) { item ->
                when (item) {
                    is ChatItem.Contact -> ContactCard(item.name, item.lastMessage, onClick = OpenContactAction(onChatClick, item),
                        onLongClick = DeleteContactAction(item, deleteTarget))
                    is ChatItem.GroupChat -> GroupChatCard(item.group, item.group.id, OpenGroupChatAction(onGroupClick, item))
                    is ChatItem.ChannelItem -> ChannelCard(item.channel, item.channel.description, OpenChannelItemAction(onChannelClick, item))
                }
            }
        }
    }
}

@Composable
fun ContactCard(name: String, lastMessage: String, avatar: String = "👤", onClick: () -> Unit, onLongClick: (() -> Unit)?) {
    ChatRow(onClick, onLongClick, { Text(avatar, fontSize = 24.sp) }) { contactCardContent(name, lastMessage) }
}

@Composable
fun updateContactCard(name: String, lastMessage: String, avatar: String, onClick: () -> Unit, onLongClick: () -> Unit, changed: Int, default: Int) =
    ContactCard(name, lastMessage, if (default and 4 != 0) "👤" else avatar, onClick, onLongClick)

@Composable
fun groupChatRow(group: Group, groupId: String) {
    // Passes "" as the last message, so the group name is followed only by the member count line.
    Column { contactCardContent(group.name, ""); groupMemberCount(group) }
}

@Composable
fun GroupChatCard(group: Group, groupId: String, onOpenGroupChat: () -> Unit) {
    // Group rows pass null for the long press, so they cannot be deleted from this list.
    ChatRow(onOpenGroupChat, null, { groupAvatarText(group) }) { groupChatRow(group, groupId) }
}

@Composable
fun updateGroupChatCard(group: Group, groupId: String, onOpenGroupChat: () -> Unit, changedFlags: Int) =
    GroupChatCard(group, groupId, onOpenGroupChat)

/** Deletes the marked chat: its history and attachment files go, and so does its row. */
fun onContactAction(scope: CoroutineScope, context: Context, target: ChatItem.Contact, chatItems: MutableState<List<ChatItem>>,
                    deleteTarget: MutableState<ChatItem.Contact?>) {
    // The deletion runs on the IO dispatcher, and the action receives the launched coroutine's
    // scope as its argument.
    scope.launch(Dispatchers.IO) { DeleteChatAction(context, target, chatItems, deleteTarget)(this) }
}

@Composable
fun contactChatButton(scope: CoroutineScope, context: Context, target: ChatItem.Contact, chatItems: MutableState<List<ChatItem>>,
                      deleteTarget: MutableState<ChatItem.Contact?>) {
    TextButton(onClick = { onContactAction(scope, context, target, chatItems, deleteTarget) }) {
        with(ComposableSingletonsChatsScreen) { DeleteButtonText() }
    }
}

fun clearPendingContact(deleteTarget: MutableState<ChatItem.Contact?>) {
    deleteTarget.value = null
}

fun clearSelectedContact(deleteTarget: MutableState<ChatItem.Contact?>) {
    deleteTarget.value = null
}

@Composable
fun clearContactButton(deleteTarget: MutableState<ChatItem.Contact?>) {
    // Clearing the target is enough to remove the confirm dialog, because ChatsScreen shows it
    // only while deleteTarget is non-null.
    TextButton(onClick = { clearSelectedContact(deleteTarget) }) { with(ComposableSingletonsChatsScreen) { CancelTextDimmed() } }
}

fun showPanel(showHelp: MutableState<Boolean>) {
    showHelp.value = true
}

fun showDialogFlag(showMenu: MutableState<Boolean>) {
    showMenu.value = true
}

/**
 * Generic setter used by the menu helpers to open a dialog.
 */
fun openDialogState(state: MutableState<Boolean>) {
    state.value = true
}

fun hideDialogState(state: MutableState<Boolean>) {
    state.value = false
}

@Composable
fun dialogOpenButton(showHelp: MutableState<Boolean>) {
    // The question-mark button opens the support dialog.
    IconButton(onClick = { showPanel(showHelp) }) { ComposableSingletonsChatsScreen.QuestionMark() }
}

@Composable
fun floatingAddButton(showMenu: MutableState<Boolean>) {
    // Opens the "+" dropdown that ChatsScreen anchors at the top end.
    IconButton(onClick = { showDialogFlag(showMenu) }) { ComposableSingletonsChatsScreen.CreateIcon() }
}

@Composable
fun errorText(error: String) {
    Text(error, color = Color(0xFFFF4444), fontFamily = jetBrainsMono)
}

fun openAddContactFromMenu(showMenu: MutableState<Boolean>, showAddContact: MutableState<Boolean>) {
    // The menu is dismissed first, then the add-contact dialog flag is set.
    dismissAndRun({ openDialogState(showAddContact) }, showMenu)
}

fun openSubscribeFromMenu(showMenu: MutableState<Boolean>, showSubscribe: MutableState<Boolean>) {
    dismissAndRun({ openDialogState(showSubscribe) }, showMenu)
}

fun openCreateChannelFromMenu(showMenu: MutableState<Boolean>, showCreateChannel: MutableState<Boolean>) {
    dismissAndRun({ openDialogState(showCreateChannel) }, showMenu)
}

fun cancelAddContact(showDialog: MutableState<Boolean>, contactLink: MutableState<String>) {
    // Clears the typed code as well as closing, so a stale code is not left in the holder.
    setContactLink(contactLink, "")
    closeDialog(showDialog)
}

fun cancelLinkSubscribe(pending: MutableState<ChannelManager.ChannelLinkData?>, showSubscribe: MutableState<Boolean>) {
    // The pending link is cleared first, which removes the subscribe prompt; then the subscribe
    // flag is cleared.
    clearChannelLink(pending)
    closeDialog(showSubscribe)
}

fun ignoreText(text: String) {}

fun ignoreName(text: String) {}

fun noopAction() {}

fun noopUnit() {}

/**
 * The menu is always hidden before the action runs, whichever item was chosen.
 */
fun dismissAndRun(action: () -> Unit, menu: MutableState<Boolean>) {
    dismissMenu(menu)
    action()
}

@Composable
fun topBarActions(onProfileClick: () -> Unit, showMenu: MutableState<Boolean>, showHelp: MutableState<Boolean>, rowScope: RowScope) {
    // Actions appear in this order: help, profile, then the "+" menu button.
    dialogOpenButton(showHelp)
    IconButton(onClick = onProfileClick) { Icon(Icons.Default.Person, contentDescription = "Профиль", tint = Color.White) }
    floatingAddButton(showMenu)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun chatsTopBar(onProfileClick: () -> Unit, showMenu: MutableState<Boolean>, showHelp: MutableState<Boolean>) {
    TopAppBar(
        title = { ComposableSingletonsChatsScreen.TitleText() },
        actions = { topBarActions(onProfileClick, showMenu, showHelp, this) },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = Color(0xFF091A66)),
    )
}

/** The "+" menu. */
@Composable
fun chatsMenuContent(
    onCreateGroup: () -> Unit,
    showMenu: MutableState<Boolean>,
    showAddContact: MutableState<Boolean>,
    showSubscribe: MutableState<Boolean>,
    showCreateChannel: MutableState<Boolean>,
) {
    // Every item closes the menu first. Three of them open a dialog owned by ChatsScreen; creating
    // a group is handed to the caller's callback instead.
    TextButton(onClick = { openAddContactFromMenu(showMenu, showAddContact) }) {
        with(ComposableSingletonsChatsScreen) { AddContactText() }
    }
    TextButton(onClick = { dismissAndRun(onCreateGroup, showMenu) }) { with(ComposableSingletonsChatsScreen) { CreateGroupText() } }
    TextButton(onClick = { openSubscribeFromMenu(showMenu, showSubscribe) }) {
        with(ComposableSingletonsChatsScreen) { SubscribeChannelText() }
    }
    TextButton(onClick = { openCreateChannelFromMenu(showMenu, showCreateChannel) }) {
        with(ComposableSingletonsChatsScreen) { CreateChannelText() }
    }
}

@Composable
fun contactLinkField(contactLink: MutableState<String>) {
    OutlinedTextField(contactLink.value, { setContactLink(contactLink, it) },
        label = { ComposableSingletonsChatsScreen.InviteCodeText() }, singleLine = true)
}

@Composable
fun addContactFromLinkButton(
    context: Context,
    scope: CoroutineScope,
    contactLink: MutableState<String>,
    errorMessage: MutableState<String?>,
    showDialog: MutableState<Boolean>,
    contacts: MutableState<List<String>>,
    chatItems: MutableState<List<ChatItem>>,
) {
    TextButton(onClick = { addContactFromLink(context, contactLink, errorMessage, scope, showDialog, contacts, chatItems) }) {
        with(ComposableSingletonsChatsScreen) { AddTextAccent() }
    }
}

@Composable
fun cancelButton(showDialog: MutableState<Boolean>, contactLink: MutableState<String>) {
    TextButton(onClick = { cancelAddContact(showDialog, contactLink) }) {
        with(ComposableSingletonsChatsScreen) { CancelTextDimmedAlt() }
    }
}

/** "Написать" in the support dialog: adds the support contact and opens its chat. */
@Composable
fun addContactButton(context: Context, onChatClick: (String) -> Unit, showHelp: MutableState<Boolean>) {
    TextButton(onClick = { addDefaultContact(context, onChatClick, showHelp) }) { with(ComposableSingletonsChatsScreen) { WriteText() } }
}

@Composable
fun groupAvatarText(group: Group) {
    Text(group.emoji, fontSize = 24.sp)
}

@Composable
fun groupMemberCount(group: Group) {
    // Member count taken from the size of group.members.
    Text("${group.members.size} участн.", color = TextSecondaryS, fontSize = 13.sp, fontFamily = jetBrainsMono)
}

@Composable
private fun AddContactDialog(
    context: Context,
    scope: CoroutineScope,
    showDialog: MutableState<Boolean>,
    contacts: MutableState<List<String>>,
    chatItems: MutableState<List<ChatItem>>,
) {
    // The field and error are remembered inside the dialog, so they are dropped when it leaves
    // composition and a reopened dialog starts empty.
    val contactLink = remember { mutableStateOf("") }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    // Dismissing only clears the flag; the typed code goes with the dialog's own state.
    AlertDialog(
        onDismissRequest = { closeDialog(showDialog) },
        containerColor = Color(0xFF091A66),
        title = { ComposableSingletonsChatsScreen.AddContactPlain() },
        text = {
            Column {
                contactLinkField(contactLink)
                errorMessage.value?.let { errorText(it) }
            }
        },
        confirmButton = { addContactFromLinkButton(context, scope, contactLink, errorMessage, showDialog, contacts, chatItems) },
        dismissButton = { cancelButton(showDialog, contactLink) },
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
    // Ids of listed contacts, used by addContactRow to skip duplicates; chatItems holds the rows
    // the list draws.
    val contacts = remember { mutableStateOf<List<String>>(emptyList()) }
    val groups = remember { mutableStateOf<List<Group>>(emptyList()) }
    val chatItems = remember { mutableStateOf<List<ChatItem>>(emptyList()) }
    val showMenu = remember { mutableStateOf(false) }
    val showAddContact = remember { mutableStateOf(false) }
    val showHelp = remember { mutableStateOf(false) }
    val showSubscribe = remember { mutableStateOf(false) }
    val showCreateChannel = remember { mutableStateOf(false) }
    val deleteTarget = remember { mutableStateOf<ChatItem.Contact?>(null) }
    // Keyed on Unit, so the load runs once per entry into composition. Groups are fetched on IO
    // first, and then loadChats receives the filled groups holder.
    LaunchedEffect(Unit) {
        groups.value = withContext(Dispatchers.IO) { GroupManager.getGroups(context) }
        loadChats(scope, context, contacts, groups, chatItems)
    }
    // Channel code, error and parsed link live here rather than in the dialog, so the deep-link
    // effect can set them.
    val channelCode = remember { mutableStateOf("") }
    val channelError = remember { mutableStateOf<String?>(null) }
    val pendingSubscribe = remember { mutableStateOf<ChannelManager.ChannelLinkData?>(null) }
    // Runs again whenever pendingDeepLink changes, and ignores null. On a valid link the code is
    // cleared and pendingSubscribe is set, so the prompt shows with the subscribe dialog closed.
    // On an invalid one the link stays in channelCode and the dialog opens with the error.
    // onDeepLinkHandled is called in both cases.
    LaunchedEffect(pendingDeepLink) {
        if (pendingDeepLink == null) return@LaunchedEffect
        channelCode.value = pendingDeepLink
        joinChannelByLink(context, channelCode, channelError, pendingSubscribe)
        showSubscribe.value = channelError.value != null
        onDeepLinkHandled()
    }

    Scaffold(topBar = { chatsTopBar(onProfileClick, showMenu, showHelp) }, containerColor = Color.Transparent) { padding ->
        chatsListContent(onChatClick, onGroupClick, onChannelClick, chatItems, deleteTarget, padding)
        // The dropdown is anchored to the top-end corner inside the same padding as the list.
        Box(Modifier.fillMaxWidth().padding(padding).wrapContentSize(Alignment.TopEnd)) {
            DropdownMenu(expanded = showMenu.value, onDismissRequest = { dismissMenu(showMenu) }) {
                chatsMenuContent(onCreateGroup, showMenu, showAddContact, showSubscribe, showCreateChannel)
            }
        }
    }

    // Each dialog is composed after the Scaffold and shown only while its flag or holder is set.
    if (showAddContact.value) AddContactDialog(context, scope, showAddContact, contacts, chatItems)
    if (showHelp.value) {
        AlertDialog(
            onDismissRequest = { closeDialog(showHelp) },
            containerColor = Color(0xFF091A66),
            title = { ComposableSingletonsChatsScreen.SupportText() },
            text = { ComposableSingletonsChatsScreen.HelpText() },
            confirmButton = { addContactButton(context, onChatClick, showHelp) },
            dismissButton = { TextButton(onClick = { closeDialog(showHelp) }) { with(ComposableSingletonsChatsScreen) { CloseTextDimmed() } } },
        )
    }
    if (showCreateChannel.value) CreateChannelDialog(context, showCreateChannel, chatItems)
    // The subscribe dialog gives way once a link is parsed. Its confirm sets pendingSubscribe
    // while showSubscribe is still true, so this check hides the dialog and the prompt below takes
    // over.
    if (showSubscribe.value && pendingSubscribe.value == null) SubscribeChannelDialog(context, showSubscribe, channelCode, channelError, pendingSubscribe)
    // The subscribe lambda first closes the subscribe flag, then launches the subscription on IO.
    pendingSubscribe.value?.let { data ->
        val subscribe = {
            closeDialog(showSubscribe)
            launchChannelSubscribe(scope, context, data, onChannelClick, pendingSubscribe, contacts, groups, chatItems)
        }
        // A channel that is already stored is opened without a prompt, once per parsed link
        // because the effect is keyed on data; an unknown channel shows the prompt, and cancelling
        // it goes through cancelLinkSubscribe.
        if (ChannelManager.getChannel(context, data.channelId) != null) LaunchedEffect(data) { subscribe() }
        else ChannelSubscribePrompt(data, subscribe) { cancelLinkSubscribe(pendingSubscribe, showSubscribe) }
    }
    // A long-pressed contact sets deleteTarget, and the confirm dialog shows for as long as it
    // stays set.
    deleteTarget.value?.let { target ->
        AlertDialog(
            onDismissRequest = { clearPendingContact(deleteTarget) },
            containerColor = Color(0xFF091A66),
            title = { ComposableSingletonsChatsScreen.DeleteChatQuestion() },
            text = { deleteContactText(target) },
            confirmButton = { contactChatButton(scope, context, target, chatItems, deleteTarget) },
            dismissButton = { clearContactButton(deleteTarget) },
        )
    }
}

@Composable
fun channelAvatar(channel: Channel) {
    Text(channel.avatar, fontSize = 24.sp)
}

@Composable
fun channelCardContent(channel: Channel, subtitle: String) {
    Column {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(channel.name, color = TextPrimaryS, fontWeight = FontWeight.Bold, fontFamily = jetBrainsMono)
            // The channel tag is drawn right after the name, on the same line.
            ComposableSingletonsChatsScreen.ChannelTag()
        }
        if (subtitle.isNotEmpty()) Text(subtitle, color = TextSecondaryS, fontSize = 13.sp, maxLines = 1, fontFamily = jetBrainsMono)
    }
}

@Composable
fun ChannelCard(channel: Channel, subtitle: String, onOpenChannel: () -> Unit) {
    // Looks the same as ChatRow but uses Card's own onClick, so channel rows have no long-press
    // action.
    Card(
        onClick = onOpenChannel,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = CardBg),
    ) {
        Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            channelAvatar(channel)
            Spacer(Modifier.width(12.dp))
            channelCardContent(channel, subtitle)
        }
    }
}

@Composable
fun updateChannelCard(channel: Channel, subtitle: String, onOpenChannel: () -> Unit, changedFlags: Int) =
    ChannelCard(channel, subtitle, onOpenChannel)

fun setChannelName(state: MutableState<String>, text: String) {
    state.value = text
}

fun setChannelDescription(state: MutableState<String>, text: String) {
    state.value = text
}

fun setChannelCode(state: MutableState<String>, text: String) {
    state.value = text
}

fun setChannelCodeInput(state: MutableState<String>, text: String) {
    state.value = text
}

fun clearChannelLink(state: MutableState<ChannelManager.ChannelLinkData?>) {
    state.value = null
}

/** Creates the channel named in the form (the name is required) and lists it. */
fun submitChannelCreate(
    context: Context,
    name: MutableState<String>,
    description: MutableState<String>,
    error: MutableState<String?>,
    showDialog: MutableState<Boolean>,
    chatItems: MutableState<List<ChatItem>>,
) {
    // isBlank rejects a name made only of spaces; the description may be empty.
    if (name.value.isBlank()) {
        error.value = "Введите название канала"
        return
    }
    // The channel is created on the caller's thread, here the click handler, and its row is put at
    // the top of the list.
    val channel = ChannelManager.createChannel(context, name.value, description.value)
    chatItems.value = listOf(ChatItem.ChannelItem(channel)) + chatItems.value
    // Resets the form and closes the dialog only after a successful create; on error the dialog
    // stays open with the message.
    resetChatsState(name, description, error, showDialog)
}

/**
 * Clears the whole form and closes the dialog; both cancel and a successful create end here.
 */
fun resetChatsState(name: MutableState<String>, description: MutableState<String>, error: MutableState<String?>, showDialog: MutableState<Boolean>) {
    name.value = ""
    description.value = ""
    error.value = null
    closeDialog(showDialog)
}

@Composable
fun channelCreateForm(name: MutableState<String>, description: MutableState<String>, error: MutableState<String?>) {
    Column {
        OutlinedTextField(name.value, { setChannelName(name, it) }, label = { ComposableSingletonsChatsScreen.ChannelNameLabel() }, singleLine = true)
        OutlinedTextField(description.value, { setChannelDescription(description, it) },
            label = { ComposableSingletonsChatsScreen.ChannelDescriptionLabel() })
        // The error line appears under the fields only while error is set.
        error.value?.let { errorText(it) }
    }
}

@Composable
fun submitChannelButton(
    context: Context,
    name: MutableState<String>,
    description: MutableState<String>,
    error: MutableState<String?>,
    showDialog: MutableState<Boolean>,
    chatItems: MutableState<List<ChatItem>>,
) {
    TextButton(onClick = { submitChannelCreate(context, name, description, error, showDialog, chatItems) }) {
        with(ComposableSingletonsChatsScreen) { CreateTextAccent() }
    }
}

@Composable
fun resetChannelFormButton(name: MutableState<String>, description: MutableState<String>, error: MutableState<String?>, showDialog: MutableState<Boolean>) {
    TextButton(onClick = { resetChatsState(name, description, error, showDialog) }) {
        with(ComposableSingletonsChatsScreen) { CancelCreateChannelDimmed() }
    }
}

@Composable
private fun CreateChannelDialog(context: Context, showDialog: MutableState<Boolean>, chatItems: MutableState<List<ChatItem>>) {
    // Form state is remembered inside the dialog, so closing it by dismiss also drops what was
    // typed.
    val name = remember { mutableStateOf("") }
    val description = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    AlertDialog(
        onDismissRequest = { closeDialog(showDialog) },
        containerColor = Color(0xFF091A66),
        title = { ComposableSingletonsChatsScreen.CreateChannelButtonText() },
        text = { channelCreateForm(name, description, error) },
        confirmButton = { submitChannelButton(context, name, description, error, showDialog, chatItems) },
        dismissButton = { resetChannelFormButton(name, description, error, showDialog) },
    )
}

/** Reads a channel's invite code or link; a malformed one leaves an error, a valid one waits to be subscribed. */
fun joinChannelByLink(
    context: Context,
    code: MutableState<String>,
    error: MutableState<String?>,
    pending: MutableState<ChannelManager.ChannelLinkData?>,
) {
    // On success the error and the field are cleared and the parsed link becomes pending; on
    // failure the typed code stays so the user can correct it.
    val data = ChannelManager.parseChannelLink(code.value)
    if (data == null) {
        error.value = "Неверный код канала"
        return
    }
    error.value = null
    code.value = ""
    pending.value = data
}

@Composable
fun channelCodeField(code: MutableState<String>) {
    OutlinedTextField(code.value, { setChannelCode(code, it) }, label = { ComposableSingletonsChatsScreen.ChannelInviteCodeLabel() },
        placeholder = { ComposableSingletonsChatsScreen.ChannelLinkText() }, singleLine = true)
}

@Composable
fun joinLinkButton(context: Context, code: MutableState<String>, error: MutableState<String?>, pending: MutableState<ChannelManager.ChannelLinkData?>) {
    TextButton(onClick = { joinChannelByLink(context, code, error, pending) }) { with(ComposableSingletonsChatsScreen) { NextText() } }
}

/** Subscribes to the channel (when it is not stored yet) and opens it. */
fun launchChannelSubscribe(
    scope: CoroutineScope,
    context: Context,
    linkData: ChannelManager.ChannelLinkData,
    onOpenChannel: (String) -> Unit,
    pending: MutableState<ChannelManager.ChannelLinkData?>,
    contacts: MutableState<List<String>>,
    groups: MutableState<List<Group>>,
    chatItems: MutableState<List<ChatItem>>,
) {
    // OpenChannelLinkAction runs on the IO dispatcher with the launched coroutine's scope as its
    // argument.
    scope.launch(Dispatchers.IO) { OpenChannelLinkAction(onOpenChannel, linkData, pending, scope, context, contacts, groups, chatItems)(this) }
}

@Composable
private fun SubscribeChannelDialog(
    context: Context,
    showDialog: MutableState<Boolean>,
    code: MutableState<String>,
    error: MutableState<String?>,
    pending: MutableState<ChannelManager.ChannelLinkData?>,
) {
    // The confirm button only parses the code; the actual subscribe waits for the pending-link
    // handling in ChatsScreen.
    AlertDialog(
        onDismissRequest = { closeDialog(showDialog) },
        containerColor = Color(0xFF091A66),
        title = { ComposableSingletonsChatsScreen.SubscribeChannelPlain() },
        text = {
            Column {
                channelCodeField(code)
                error.value?.let { errorText(it) }
            }
        },
        confirmButton = { joinLinkButton(context, code, error, pending) },
        dismissButton = { TextButton(onClick = { closeDialog(showDialog) }) { with(ComposableSingletonsChatsScreen) { CancelSubscribeDimmed() } } },
    )
}

/** The create-channel form, opened empty. */
fun updateChatsState(name: MutableState<String>, description: MutableState<String>, error: MutableState<String?>, showDialog: MutableState<Boolean>) {
    name.value = ""
    description.value = ""
    error.value = null
    // Unlike resetChatsState, which clears and then closes, this clears the form and then opens
    // the dialog.
    openDialogState(showDialog)
}

fun cancelCodeSubscribe(showDialog: MutableState<Boolean>, code: MutableState<String>) {
    // The code is cleared before the dialog closes, so a reopened subscribe dialog starts empty.
    setChannelCode(code, "")
    closeDialog(showDialog)
}

fun closeDialogAndClearError(showDialog: MutableState<Boolean>, error: MutableState<String?>) {
    // The error is cleared first, so it is not shown again when the dialog next opens.
    error.value = null
    closeDialog(showDialog)
}

@Composable
fun dialogConfirmButton(showDialog: MutableState<Boolean>, code: MutableState<String>) {
    TextButton(onClick = { cancelCodeSubscribe(showDialog, code) }) { with(ComposableSingletonsChatsScreen) { CancelSubscribeDimmed() } }
}
