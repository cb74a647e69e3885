package com.example.test

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch

internal const val GROUP_DESCRIPTION_MAX = 300

fun showAvatarPicker(state: MutableState<Boolean>) {
    state.value = true
}

fun hideAvatarPicker(state: MutableState<Boolean>) {
    state.value = false
}

fun showRenameDialog(state: MutableState<Boolean>) {
    state.value = true
}

fun hideRenameDialog(state: MutableState<Boolean>) {
    state.value = false
}

fun showDescriptionEditor(state: MutableState<Boolean>) {
    state.value = true
}

fun hideDescriptionEditor(state: MutableState<Boolean>) {
    state.value = false
}

fun showAddMemberDialog(state: MutableState<Boolean>) {
    state.value = true
}

fun hideAddMemberDialog(state: MutableState<Boolean>) {
    state.value = false
}

fun showLeaveDialog(state: MutableState<Boolean>) {
    state.value = true
}

fun hideLeaveDialog(state: MutableState<Boolean>) {
    state.value = false
}

fun showDeleteDialog(state: MutableState<Boolean>) {
    state.value = true
}

fun hideDeleteDialog(state: MutableState<Boolean>) {
    state.value = false
}

fun updateDescriptionText(state: MutableState<String>, text: String) {
    state.value = text.take(GROUP_DESCRIPTION_MAX)
}

fun updateInviteCode(state: MutableState<String>, text: String) {
    state.value = text
}

fun startEditDescription(editing: MutableState<Boolean>, draft: MutableState<String>, group: MutableState<Group>) {
    draft.value = group.value.description
    showDescriptionEditor(editing)
}

private fun MutableState<Group>.save(context: Context, change: (Group) -> Group) {
    value = change(value).also { GroupManager.saveGroup(context, it) }
}

fun saveGroupName(context: Context, group: MutableState<Group>, newName: MutableState<String>, showRename: MutableState<Boolean>) {
    if (newName.value.isBlank()) return
    group.save(context) { it.copy(name = newName.value.trim()) }
    hideRenameDialog(showRename)
}

fun emojiItems(emojis: List<String>, context: Context, group: MutableState<Group>, showPicker: MutableState<Boolean>, scope: LazyGridScope) {
    scope.items(emojis.size, key = GroupGridItemKey({ it }, emojis), contentType = GroupGridContentType(GroupGridNoContentType, emojis)) {
        GroupGridItemContent(emojis, context, group, showPicker)(this, it)
    }
}

/** Adds a member: the new member list goes to every member in an invite with the group key, which the newcomer joins by. */
fun addGroupMember(context: Context, memberId: String, group: MutableState<Group>, messengerService: MutableState<MessengerService?>) {
    val service = messengerService.value ?: return
    if (memberId in group.value.members) return
    group.save(context) { it.copy(members = it.members + memberId) }
    val g = group.value
    service.serviceScope.launch {
        service.createGroup(g.members - service.username, GroupManager.keyBytes(g.key), g.name, g.id, g.emoji)
    }
}

/** Removes a member: the others are told, and they get a new group key that the removed member never sees. */
fun removeGroupMember(context: Context, memberId: String, group: MutableState<Group>, messengerService: MutableState<MessengerService?>) {
    val service = messengerService.value ?: return
    val before = group.value
    val newKey = GroupManager.generateGroupKey()
    group.save(context) { it.copy(members = it.members - memberId, admins = it.admins - memberId, key = GroupManager.keyText(newKey)) }
    service.serviceScope.launch {
        service.notifyMemberRemoved(before.members, memberId, before.id)
        service.rotateGroupKey(group.value.members, before.id, newKey)
    }
}

/** Leaving tells the other members, then the group and its history are gone here. */
fun onLeaveGroupConfirmed(context: Context, groupId: String, userId: String, onBack: () -> Unit, group: MutableState<Group>,
                          messengerService: MutableState<MessengerService?>) {
    val service = messengerService.value ?: return
    val members = group.value.members
    service.serviceScope.launch { service.notifyMemberRemoved(members, userId, groupId) }
    GroupManager.deleteGroup(context, userId, groupId)
    onBack()
}

fun deleteGroupAndExit(context: Context, groupId: String, onBack: () -> Unit, showDeleteDialog: MutableState<Boolean>) {
    GroupManager.deleteGroup(context, UserStorage.getUserId(context), groupId)
    hideDeleteDialog(showDeleteDialog)
    onBack()
}

/** Adds a contact, or the user an invite code stands for, to the group. */
@Composable
fun AddMemberDialog(context: Context, group: MutableState<Group>, showDialog: MutableState<Boolean>, inviteCode: MutableState<String>,
                    messengerService: MutableState<MessengerService?>) {
    val error = remember { mutableStateOf<String?>(null) }
    val candidates = remember { ChatStorage.getContacts(context).filter { it.id !in group.value.members && it.publicKey != null } }
    AlertDialog(
        onDismissRequest = { hideAddMemberDialog(showDialog) },
        containerColor = GroupBar,
        title = { renderAddMemberLabel() },
        text = {
            Column {
                candidates.forEach { c ->
                    TextButton(onClick = { addGroupMember(context, c.id, group, messengerService); hideAddMemberDialog(showDialog) }) {
                        Text(c.name.ifBlank { c.id }, color = TextPrimaryS, fontFamily = jetBrainsMono)
                    }
                }
                OutlinedTextField(inviteCode.value, { updateInviteCode(inviteCode, it) }, label = { renderInviteCodeLabel() }, singleLine = true)
                error.value?.let { Text(it, color = Color(0xFFFF4444), fontFamily = jetBrainsMono) }
            }
        },
        confirmButton = {
            TextButton(onClick = {
                val contact = InviteCodeManager.parseInviteCode(inviteCode.value.trim())
                if (contact == null) {
                    error.value = "Неверный invite-код"
                } else {
                    if (ChatStorage.getContact(context, contact.id) == null) ChatStorage.saveContact(context, contact)
                    addGroupMember(context, contact.id, group, messengerService)
                    hideAddMemberDialog(showDialog)
                }
            }) { renderAddLabel() }
        },
        dismissButton = { TextButton(onClick = { hideAddMemberDialog(showDialog) }) { renderCancelLabel() } },
    )
}

@Composable
private fun MemberRow(context: Context, memberId: String, userId: String, group: MutableState<Group>,
                      messengerService: MutableState<MessengerService?>) {
    val menu = remember { mutableStateOf(false) }
    val name = if (memberId == userId) "Вы" else ChatStorage.getContactName(context, memberId).ifBlank { memberId }
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(name + if (memberId in group.value.admins) "  👑 админ" else "", Modifier.weight(1f), color = TextPrimaryS, fontFamily = jetBrainsMono)
        if (userId in group.value.admins && memberId != userId) {
            Box {
                IconButton(onClick = { menu.value = true }) { renderMoreIcon() }
                DropdownMenu(expanded = menu.value, onDismissRequest = { menu.value = false }) {
                    if (memberId !in group.value.admins) {
                        TextButton(onClick = { menu.value = false; group.save(context) { it.copy(admins = it.admins + memberId) } }) {
                            renderMakeAdminLabel()
                        }
                    }
                    TextButton(onClick = { menu.value = false; removeGroupMember(context, memberId, group, messengerService) }) {
                        renderRemoveFromGroupLabel()
                    }
                }
            }
        }
    }
}

/** Group info: avatar, name, description, members with their admin marks, and (for admins) managing them. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GroupInfoScreen(groupId: String, onBack: () -> Unit) {
    val context = LocalContext.current
    val userId = remember { UserStorage.getUserId(context) }
    val group = remember(groupId) { mutableStateOf(GroupManager.getGroup(context, groupId) ?: Group(groupId, "")) }
    val messengerService = remember { mutableStateOf<MessengerService?>(null) }
    val showPicker = remember { mutableStateOf(false) }
    val showRename = remember { mutableStateOf(false) }
    val newName = remember { mutableStateOf("") }
    val editingDescription = remember { mutableStateOf(false) }
    val description = remember { mutableStateOf("") }
    val showAddMember = remember { mutableStateOf(false) }
    val inviteCode = remember { mutableStateOf("") }
    val showLeave = remember { mutableStateOf(false) }
    val showDelete = remember { mutableStateOf(false) }
    val isAdmin = userId in group.value.admins
    DisposableEffect(Unit) { createConnectionEffect(context, GroupInfoServiceConnection(messengerService), this) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { renderGroupInfoTitle() },
                navigationIcon = { IconButton(onClick = onBack) { renderBackIcon() } },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = GroupBar),
            )
        },
        containerColor = GroupBg,
    ) { padding ->
        LazyColumn(Modifier.fillMaxSize().background(GroupBg).padding(padding)) {
            item {
                Column(Modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(group.value.emoji, Modifier.clickable { showAvatarPicker(showPicker) }, fontSize = 56.sp)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(group.value.name, color = Color.White, fontSize = 20.sp, fontFamily = jetBrainsMono)
                        TextButton(onClick = { newName.value = group.value.name; showRenameDialog(showRename) }) { renderEditIcon() }
                    }
                    renderGroupDescriptionLabel()
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(group.value.description, Modifier.weight(1f), color = TextSecondaryS, fontFamily = jetBrainsMono)
                        TextButton(onClick = { startEditDescription(editingDescription, description, group) }) { renderEditIcon() }
                    }
                }
            }
            item {
                Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text("Участники (${group.value.members.size})", Modifier.weight(1f), color = Color.White, fontFamily = jetBrainsMono)
                    if (isAdmin) TextButton(onClick = { showAddMemberDialog(showAddMember) }) { renderAddIcon() }
                }
            }
            items(group.value.members) { MemberRow(context, it, userId, group, messengerService) }
            item {
                Column {
                    TextButton(onClick = { showLeaveDialog(showLeave) }) { renderLeaveGroupRow() }
                    if (isAdmin) TextButton(onClick = { showDeleteDialog(showDelete) }) { renderDeleteGroupRow() }
                }
            }
        }
    }

    if (showPicker.value) {
        AlertDialog(
            onDismissRequest = { hideAvatarPicker(showPicker) },
            containerColor = GroupBar,
            title = { renderChooseAvatarLabel() },
            text = { LazyVerticalGrid(GridCells.Adaptive(44.dp)) { emojiItems(GroupEmojis, context, group, showPicker, this) } },
            confirmButton = {},
        )
    }
    if (showRename.value) {
        AlertDialog(
            onDismissRequest = { hideRenameDialog(showRename) },
            containerColor = GroupBar,
            text = { OutlinedTextField(newName.value, { newName.value = it }, label = { Text("Название группы") }, singleLine = true) },
            confirmButton = { TextButton(onClick = { saveGroupName(context, group, newName, showRename) }) { renderSaveLabel() } },
            dismissButton = { TextButton(onClick = { hideRenameDialog(showRename) }) { renderCancelDialogRow() } },
        )
    }
    if (editingDescription.value) {
        AlertDialog(
            onDismissRequest = { hideDescriptionEditor(editingDescription) },
            containerColor = GroupBar,
            title = { renderGroupDescriptionLabel() },
            text = {
                Column {
                    OutlinedTextField(description.value, { updateDescriptionText(description, it) }, label = { renderDescriptionHint() })
                    Text("${description.value.length}/$GROUP_DESCRIPTION_MAX", color = TextSecondaryS, fontSize = 12.sp)
                }
            },
            confirmButton = {
                TextButton(onClick = { group.save(context) { it.copy(description = description.value) }; hideDescriptionEditor(editingDescription) }) {
                    renderSaveLabel()
                }
            },
            dismissButton = { TextButton(onClick = { hideDescriptionEditor(editingDescription) }) { renderCancelButton() } },
        )
    }
    if (showAddMember.value) AddMemberDialog(context, group, showAddMember, inviteCode, messengerService)
    if (showLeave.value) {
        AlertDialog(
            onDismissRequest = { hideLeaveDialog(showLeave) },
            containerColor = GroupBar,
            title = { renderLeaveConfirmLabel() },
            confirmButton = {
                TextButton(onClick = { hideLeaveDialog(showLeave); onLeaveGroupConfirmed(context, groupId, userId, onBack, group, messengerService) }) {
                    renderLeaveLabel()
                }
            },
            dismissButton = { TextButton(onClick = { hideLeaveDialog(showLeave) }) { renderCancelRow() } },
        )
    }
    if (showDelete.value) {
        AlertDialog(
            onDismissRequest = { hideDeleteDialog(showDelete) },
            containerColor = GroupBar,
            title = { renderDeleteConfirmLabel() },
            confirmButton = { TextButton(onClick = { deleteGroupAndExit(context, groupId, onBack, showDelete) }) { renderDeleteLabel() } },
            dismissButton = { TextButton(onClick = { hideDeleteDialog(showDelete) }) { renderCancelDialogButton() } },
        )
    }
}
