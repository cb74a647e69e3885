/*
 * Shows a group's info screen in Jetpack Compose and carries out the edits made from it.
 * GroupInfoScreen keeps the UI state as remembered MutableState values and passes them down to the
 * row and dialog composables. The small show and hide helpers flip the Boolean flags that decide
 * which AlertDialog is composed. Group edits go through the private save extension, which builds a
 * changed copy, writes it with GroupManager.saveGroup and then replaces the state, so storage and
 * screen move together. Member changes also launch work in the MessengerService's serviceScope,
 * and they return early while the service connection has not yet filled messengerService.
 */
package com.example.test

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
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

/**
 * Upper bound on description length: updateDescriptionText cuts input to it, and descriptionEditor
 * shows the current count against it.
 */
internal const val GROUP_DESCRIPTION_MAX = 300

/**
 * Each show and hide helper below only writes true or false into the flag it is given;
 * GroupInfoScreen composes the matching dialog for as long as that flag is true.
 */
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

fun showInviteCode(state: MutableState<Boolean>) {
    state.value = true
}

fun hideInviteCode(state: MutableState<Boolean>) {
    state.value = false
}

/**
 * Inverts the current value, so two calls in a row leave the flag where it started.
 */
fun toggleMembersExpanded(state: MutableState<Boolean>) {
    state.value = !state.value
}

/**
 * take keeps only the first GROUP_DESCRIPTION_MAX characters: pasting 350 characters stores 300,
 * while a 10-character input is stored unchanged.
 */
fun updateDescriptionText(state: MutableState<String>, text: String) {
    state.value = text.take(GROUP_DESCRIPTION_MAX)
}

/**
 * Stored exactly as typed; addMemberByInviteCode trims the code only when it parses it.
 */
fun updateInviteCode(state: MutableState<String>, text: String) {
    state.value = text
}

/**
 * Seeds the draft from the saved description before opening the editor, so the dialog starts from
 * the stored text rather than a leftover draft.
 */
fun startEditDescription(editing: MutableState<Boolean>, draft: MutableState<String>, group: MutableState<Group>) {
    draft.value = group.value.description
    showDescriptionEditor(editing)
}

/**
 * Computes the new Group from the current value and persists it inside also, before the
 * assignment, so the state only changes once saveGroup has returned; if saveGroup throws, the
 * state keeps the old group.
 */
private fun MutableState<Group>.save(context: Context, change: (Group) -> Group) {
    value = change(value).also { GroupManager.saveGroup(context, it) }
}

/**
 * A blank or whitespace-only name is ignored and the dialog stays open; otherwise the name is
 * trimmed before saving, e.g. "  Team " is stored as "Team", and the dialog closes.
 */
fun saveGroupName(context: Context, group: MutableState<Group>, newName: MutableState<String>, showRename: MutableState<Boolean>) {
    if (newName.value.isBlank()) return
    group.save(context) { it.copy(name = newName.value.trim()) }
    hideRenameDialog(showRename)
}

/**
 * One grid cell per emoji, addressed by its index; the key and content type are built by
 * GroupGridItemKey and GroupGridContentType from the emoji list, and GroupGridItemContent draws
 * the cell for that index.
 */
fun emojiItems(emojis: List<String>, context: Context, group: MutableState<Group>, showPicker: MutableState<Boolean>, scope: LazyGridScope) {
    scope.items(emojis.size, key = GroupGridItemKey({ it }, emojis), contentType = GroupGridContentType(GroupGridNoContentType, emojis)) {
        GroupGridItemContent(emojis, context, group, showPicker)(this, it)
    }
}

/** Adds a member: the new member list goes to every member in an invite with the group key, which the newcomer joins by. */
fun addGroupMember(context: Context, memberId: String, group: MutableState<Group>, messengerService: MutableState<MessengerService?>) {
    // Without a connected service nothing is saved either, so the member list only grows while
    // connected.
    val service = messengerService.value ?: return
    // An id that is already a member is ignored, so a repeated tap neither duplicates the member
    // nor re-sends the invite.
    if (memberId in group.value.members) return
    group.save(context) { it.copy(members = it.members + memberId) }
    // Read after the save, so the launched coroutine sees the member list that already includes
    // the newcomer.
    val g = group.value
    service.serviceScope.launch {
        // Recipients are all members except the one equal to service.username; e.g. with members
        // [u, a], username u and new member b, the invite goes to [a, b].
        service.createGroup(g.members - service.username, GroupManager.keyBytes(g.key), g.name, g.id, g.emoji)
    }
}

/** Removes a member: the others are told, and they get a new group key that the removed member never sees. */
fun removeGroupMember(context: Context, memberId: String, group: MutableState<Group>, messengerService: MutableState<MessengerService?>) {
    // Without a connected service the member stays and no key is generated.
    val service = messengerService.value ?: return
    // Snapshot taken before the change, so the removal notice goes to the old list, which still
    // includes the removed member.
    val before = group.value
    // The key is generated once and used both for the stored group and for the rotation, so both
    // hold the same key.
    val newKey = GroupManager.generateGroupKey()
    // Admin rights are dropped along with membership, so a member added back later comes back
    // without them.
    group.save(context) { it.copy(members = it.members - memberId, admins = it.admins - memberId, key = GroupManager.keyText(newKey)) }
    service.serviceScope.launch {
        // Runs before the rotation in the same coroutine; group.value is read only once it runs,
        // after the save, so the new key goes to the remaining members only.
        service.notifyMemberRemoved(before.members, memberId, before.id)
        service.rotateGroupKey(group.value.members, before.id, newKey)
    }
}

/** Leaving tells the other members, then the group and its history are gone here. */
fun onLeaveGroupConfirmed(context: Context, groupId: String, userId: String, onBack: () -> Unit, showLeave: MutableState<Boolean>,
                          group: MutableState<Group>, messengerService: MutableState<MessengerService?>) {
    // The dialog closes first, so it also closes when there is no service and the function returns
    // without leaving or going back.
    hideLeaveDialog(showLeave)
    val service = messengerService.value ?: return
    // Captured before the local delete, so the coroutine still has the member list to notify.
    val members = group.value.members
    // Launched without waiting; the local delete and navigation go ahead at once.
    service.serviceScope.launch { service.notifyMemberRemoved(members, userId, groupId) }
    GroupManager.deleteGroup(context, userId, groupId)
    onBack()
}

/**
 * Deletes only the local copy under the stored user id; no service call is made here, unlike
 * leaving.
 */
fun deleteGroupAndExit(context: Context, groupId: String, onBack: () -> Unit, showDeleteDialog: MutableState<Boolean>) {
    GroupManager.deleteGroup(context, UserStorage.getUserId(context), groupId)
    hideDeleteDialog(showDeleteDialog)
    onBack()
}

/**
 * Closes the member menu and adds the member to admins; MemberMenu only offers this for members
 * who are not admins yet.
 */
fun onGroupInfoAction(context: Context, memberId: String, groupId: String, menu: MutableState<Boolean>, group: MutableState<Group>) {
    menu.value = false
    group.save(context) { it.copy(admins = it.admins + memberId) }
}

/**
 * Saves the draft as it stands, already cut to GROUP_DESCRIPTION_MAX by updateDescriptionText,
 * then closes the editor.
 */
fun saveDescription(context: Context, groupId: String, group: MutableState<Group>, description: MutableState<String>, editing: MutableState<Boolean>,
      showPicker: MutableState<Boolean>) {
    group.save(context) { it.copy(description = description.value) }
    hideDescriptionEditor(editing)
}

/** Adds the user an invite code stands for; false, with the error set, when the code is not one. */
fun addMemberByInviteCode(context: Context, groupId: String, code: String, error: MutableState<String?>, group: MutableState<Group>,
      messengerService: MutableState<MessengerService?>): Boolean {
    // Trimmed before parsing, so spaces or line breaks picked up when pasting do not make a valid
    // code fail.
    val contact = InviteCodeManager.parseInviteCode(code.trim())
    if (contact == null) {
        // Returning false keeps the dialog open, with this message shown under the code field.
        error.value = "Неверный invite-код"
        return false
    }
    // Saves the contact only when it is unknown, so an existing stored entry for that id is left
    // as it is.
    if (ChatStorage.getContact(context, contact.id) == null) ChatStorage.saveContact(context, contact)
    // Goes the same way as picking a contact, so duplicates and a missing service are handled
    // there; this function still returns true in those cases.
    addGroupMember(context, contact.id, group, messengerService)
    return true
}

/**
 * Both wrappers ignore changedFlags and compose GroupInfoScreen with the same two arguments.
 */
@Composable
fun groupInfoScreenRestart(groupId: String, onBack: () -> Unit, changedFlags: Int) = GroupInfoScreen(groupId, onBack)

@Composable
fun groupInfoScreenUpdate(groupId: String, onBack: () -> Unit, changedFlags: Int) = GroupInfoScreen(groupId, onBack)

/**
 * TopAppBar in Material3 is experimental, hence the opt-in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GroupTopBar(onBack: () -> Unit) {
    TopAppBar(
        title = { renderGroupInfoTitle() },
        navigationIcon = { BackButton(onBack) },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = GroupBar),
    )
}

@Composable
fun BackButton(onBack: () -> Unit) {
    IconButton(onClick = onBack) { renderBackIcon() }
}

@Composable
fun AvatarText(group: MutableState<Group>) {
    Text(group.value.emoji, fontSize = 56.sp)
}

/**
 * fillParentMaxWidth needs the LazyItemScope receiver, hence with(scope); the click is only
 * enabled for admins, so other members cannot open the avatar picker.
 */
@Composable
fun AvatarRow(isAdmin: Boolean, group: MutableState<Group>, showPicker: MutableState<Boolean>, scope: LazyItemScope) {
    Box(with(scope) { Modifier.fillParentMaxWidth() }.padding(16.dp), contentAlignment = Alignment.Center) {
        Box(Modifier.clickable(enabled = isAdmin) { showAvatarPicker(showPicker) }) { AvatarText(group) }
    }
}

@Composable
fun RenameButton(showRename: MutableState<Boolean>) {
    TextButton(onClick = { showRenameDialog(showRename) }) { renderEditIcon() }
}

@Composable
fun SaveNameButton(context: Context, group: MutableState<Group>, newName: MutableState<String>, showRename: MutableState<Boolean>) {
    TextButton(onClick = { saveGroupName(context, group, newName, showRename) }) { renderSaveLabel() }
}

/**
 * weight(1f) lets the text take the remaining width, so the edit button stays at the end of the
 * row even with a long description.
 */
@Composable
fun groupTextContent(context: Context, text: String, onEdit: () -> Unit, group: MutableState<Group>) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(text, Modifier.weight(1f), color = TextSecondaryS, fontFamily = jetBrainsMono)
        TextButton(onClick = onEdit) { renderEditIcon() }
    }
}

/**
 * The counter recomposes on each keystroke, e.g. "120/300"; input past the limit is dropped by
 * updateDescriptionText.
 */
@Composable
fun descriptionEditor(description: MutableState<String>) {
    Column {
        OutlinedTextField(description.value, { updateDescriptionText(description, it) }, label = { renderDescriptionHint() })
        Text("${description.value.length}/$GROUP_DESCRIPTION_MAX", color = TextSecondaryS, fontSize = 12.sp)
    }
}

/**
 * Only clears the flag it is given; nothing is saved.
 */
@Composable
fun ConfirmButton(state: MutableState<Boolean>) {
    TextButton(onClick = { state.value = false }) { renderSaveLabel() }
}

@Composable
fun CancelButton(editing: MutableState<Boolean>) {
    TextButton(onClick = { hideDescriptionEditor(editing) }) { renderCancelButton() }
}

@Composable
fun CancelDeleteButton(showDelete: MutableState<Boolean>) {
    TextButton(onClick = { hideDeleteDialog(showDelete) }) { renderCancelDialogButton() }
}

@Composable
fun AddMemberCloseButton(showDialog: MutableState<Boolean>) {
    TextButton(onClick = { hideAddMemberDialog(showDialog) }) { renderCancelLabel() }
}

@Composable
fun InviteCodeField(inviteCode: MutableState<String>) {
    OutlinedTextField(inviteCode.value, { updateInviteCode(inviteCode, it) }, label = { renderInviteCodeLabel() }, singleLine = true)
}

@Composable
fun LeaveWarningText(group: MutableState<Group>) {
    Text(group.value.name, color = TextSecondaryS, fontFamily = jetBrainsMono)
}

/**
 * Same name text as the leave dialog, but in red.
 */
@Composable
fun DeleteWarningText(group: MutableState<Group>) {
    Text(group.value.name, color = Color(0xFFFF4444), fontFamily = jetBrainsMono)
}

@Composable
fun ConfirmLeaveButton(context: Context, groupId: String, userId: String, onBack: () -> Unit, showLeave: MutableState<Boolean>,
                       group: MutableState<Group>, messengerService: MutableState<MessengerService?>) {
    TextButton(onClick = { onLeaveGroupConfirmed(context, groupId, userId, onBack, showLeave, group, messengerService) }) { renderLeaveLabel() }
}

/** Adds a contact, or the user an invite code stands for, to the group. */
@Composable
fun AddMemberDialog(context: Context, groupId: String, group: MutableState<Group>, showDialog: MutableState<Boolean>,
                    inviteCode: MutableState<String>, messengerService: MutableState<MessengerService?>) {
    // Lives only while the dialog is composed, so an error does not carry over after the dialog is
    // closed and reopened.
    val error = remember { mutableStateOf<String?>(null) }
    // Computed once per groupId while the dialog stays open; contacts who are already members or
    // have no public key are left out.
    val candidates = remember(groupId) { ChatStorage.getContacts(context).filter { it.id !in group.value.members && it.publicKey != null } }
    AlertDialog(
        onDismissRequest = { hideAddMemberDialog(showDialog) },
        containerColor = GroupBar,
        title = { renderAddMemberLabel() },
        text = {
            Column {
                // Picking a contact adds it and closes the dialog straight away, with no error
                // path.
                candidates.forEach { c ->
                    TextButton(onClick = { addGroupMember(context, c.id, group, messengerService); hideAddMemberDialog(showDialog) }) {
                        // A contact with a blank name is listed by its id.
                        Text(c.name.ifBlank { c.id }, color = TextPrimaryS, fontFamily = jetBrainsMono)
                    }
                }
                InviteCodeField(inviteCode)
                error.value?.let { Text(it, color = Color(0xFFFF4444), fontFamily = jetBrainsMono) }
            }
        },
        confirmButton = {
            TextButton(onClick = {
                if (addMemberByInviteCode(context, groupId, inviteCode.value, error, group, messengerService)) hideAddMemberDialog(showDialog)
            }) { renderAddLabel() }
        },
        dismissButton = { AddMemberCloseButton(showDialog) },
    )
}

@Composable
fun MemberMenu(canMakeAdmin: Boolean, context: Context, memberId: String, groupId: String, menu: MutableState<Boolean>,
               group: MutableState<Group>, messengerService: MutableState<MessengerService?>, scope: ColumnScope) {
    // Offered only for members who are not admins yet; removal is offered for every member.
    if (canMakeAdmin) TextButton(onClick = { onGroupInfoAction(context, memberId, groupId, menu, group) }) { renderMakeAdminLabel() }
    // The menu closes before removal starts.
    TextButton(onClick = { menu.value = false; removeGroupMember(context, memberId, group, messengerService) }) {
        renderRemoveFromGroupLabel()
    }
}

@Composable
private fun MemberRow(context: Context, memberId: String, userId: String, group: MutableState<Group>,
                      messengerService: MutableState<MessengerService?>) {
    // Each row keeps its own menu flag, so opening one member's menu leaves the others closed.
    val menu = remember { mutableStateOf(false) }
    // The current user gets a fixed label instead of a contact name; a member with no stored name
    // falls back to the raw id.
    val name = if (memberId == userId) "Вы" else ChatStorage.getContactName(context, memberId).ifBlank { memberId }
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        // An admin mark is appended to the names of members found in admins.
        Text(name + if (memberId in group.value.admins) "  👑 админ" else "", Modifier.weight(1f), color = TextPrimaryS, fontFamily = jetBrainsMono)
        // The menu appears only for an admin looking at someone else's row, so an admin cannot
        // remove or promote themselves from here.
        if (userId in group.value.admins && memberId != userId) {
            Box {
                IconButton(onClick = { menu.value = true }) { renderMoreIcon() }
                DropdownMenu(expanded = menu.value, onDismissRequest = { menu.value = false }) {
                    MemberMenu(memberId !in group.value.admins, context, memberId, group.value.id, menu, group, messengerService, this)
                }
            }
        }
    }
}

@Composable
fun groupMembersContent(context: Context, members: List<String>, group: MutableState<Group>, messengerService: MutableState<MessengerService?>) {
    // Read once for as long as this composable stays in composition.
    val userId = remember { UserStorage.getUserId(context) }
    members.forEach { MemberRow(context, it, userId, group, messengerService) }
}

@Composable
fun membersSection(canAdd: Boolean, group: MutableState<Group>, showAddMember: MutableState<Boolean>, context: Context, groupId: String,
                   userId: String, messengerService: MutableState<MessengerService?>, scope: LazyItemScope) {
    Column(with(scope) { Modifier.fillParentMaxWidth() }) {
        Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            // Header shows the member count, taken from the current group state.
            Text("Участники (${group.value.members.size})", Modifier.weight(1f), color = Color.White, fontFamily = jetBrainsMono)
            // The add button needs both a connected service, passed in as canAdd, and admin
            // rights.
            if (canAdd && userId in group.value.admins) TextButton(onClick = { showAddMemberDialog(showAddMember) }) { renderAddIcon() }
        }
        groupMembersContent(context, group.value.members, group, messengerService)
    }
}

@Composable
fun actionButtons(isAdmin: Boolean, showLeave: MutableState<Boolean>, showDelete: MutableState<Boolean>, scope: LazyItemScope) {
    Column(with(scope) { Modifier.fillParentMaxWidth() }) {
        // Leaving is offered to everyone; deleting only to admins.
        TextButton(onClick = { showLeaveDialog(showLeave) }) { renderLeaveGroupRow() }
        if (isAdmin) TextButton(onClick = { showDeleteDialog(showDelete) }) { renderDeleteGroupRow() }
    }
}

/**
 * Adds four lazy items in fixed order: avatar, name with description, members, actions. It is not
 * a composable itself and runs inside the LazyColumn builder.
 */
fun GroupLazyContent(isAdmin: Boolean, group: MutableState<Group>, showPicker: MutableState<Boolean>, showRename: MutableState<Boolean>,
                     editingDescription: MutableState<Boolean>, showAddMember: MutableState<Boolean>, context: Context, groupId: String,
                     userId: String, messengerService: MutableState<MessengerService?>, connected: Boolean,
                     showLeave: MutableState<Boolean>, showDelete: MutableState<Boolean>, scope: LazyListScope) {
    scope.item { AvatarRow(isAdmin, group, showPicker, this) }
    scope.item {
        Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(group.value.name, color = Color.White, fontSize = 20.sp, fontFamily = jetBrainsMono)
                RenameButton(showRename)
            }
            renderGroupDescriptionLabel()
            groupTextContent(context, group.value.description, { showDescriptionEditor(editingDescription) }, group)
        }
    }
    // Whether the service is connected is passed as canAdd, so adding members is hidden until the
    // connection arrives.
    scope.item { membersSection(connected, group, showAddMember, context, groupId, userId, messengerService, this) }
    scope.item { actionButtons(isAdmin, showLeave, showDelete, this) }
}

/** Group info: avatar, name, description, members with their admin marks, and (for admins) managing them. */
@Composable
fun GroupInfoScreen(groupId: String, onBack: () -> Unit) {
    val context = LocalContext.current
    // The stored user id is read once and used for admin checks and leaving.
    val userId = remember { UserStorage.getUserId(context) }
    // Reloaded only when groupId changes; if no group is stored, a Group built from the id and an
    // empty string is shown instead.
    val group = remember(groupId) { mutableStateOf(GroupManager.getGroup(context, groupId) ?: Group(groupId, "")) }
    // Stays null until the service connection sets it, which disables member changes until then.
    val messengerService = remember { mutableStateOf<MessengerService?>(null) }
    val showPicker = remember { mutableStateOf(false) }
    val showRename = remember { mutableStateOf(false) }
    // Keyed on the dialog flag, so each opening gets fresh state seeded with the current name, and
    // edits from a cancelled dialog are dropped.
    val newName = remember(showRename.value) { mutableStateOf(group.value.name) }
    val editingDescription = remember { mutableStateOf(false) }
    // Same keying as newName: each opening of the editor starts from the saved description.
    val description = remember(editingDescription.value) { mutableStateOf(group.value.description) }
    val showAddMember = remember { mutableStateOf(false) }
    val inviteCode = remember { mutableStateOf("") }
    val showLeave = remember { mutableStateOf(false) }
    val showDelete = remember { mutableStateOf(false) }
    // Recomputed on every recomposition from the current group, so becoming or losing admin shows
    // at once.
    val isAdmin = userId in group.value.admins
    // The Unit key sets up the connection once when the screen enters composition;
    // GroupInfoServiceConnection holds messengerService so the connection can fill it.
    DisposableEffect(Unit) { createConnectionEffect(context, GroupInfoServiceConnection(messengerService), this) }

    Scaffold(topBar = { GroupTopBar(onBack) }, containerColor = GroupBg) { padding ->
        LazyColumn(Modifier.fillMaxSize().background(GroupBg).padding(padding)) {
            GroupLazyContent(isAdmin, group, showPicker, showRename, editingDescription, showAddMember, context, groupId, userId,
                messengerService, messengerService.value != null, showLeave, showDelete, this)
        }
    }

    // The picker has no confirm button; it closes on an outside tap or through the grid cells,
    // which get showPicker.
    if (showPicker.value) {
        AlertDialog(
            onDismissRequest = { hideAvatarPicker(showPicker) },
            containerColor = GroupBar,
            title = { renderChooseAvatarLabel() },
            text = { LazyVerticalGrid(GridCells.Adaptive(44.dp)) { emojiItems(GroupEmojis, context, group, showPicker, this) } },
            confirmButton = {},
        )
    }
    // The name field edits only the newName draft; the group changes only when SaveNameButton
    // passes the check in saveGroupName.
    if (showRename.value) {
        AlertDialog(
            onDismissRequest = { hideRenameDialog(showRename) },
            containerColor = GroupBar,
            text = { OutlinedTextField(newName.value, { newName.value = it }, label = { Text("Название группы") }, singleLine = true) },
            confirmButton = { SaveNameButton(context, group, newName, showRename) },
            dismissButton = { TextButton(onClick = { hideRenameDialog(showRename) }) { renderCancelDialogRow() } },
        )
    }
    if (editingDescription.value) {
        AlertDialog(
            onDismissRequest = { hideDescriptionEditor(editingDescription) },
            containerColor = GroupBar,
            title = { renderGroupDescriptionLabel() },
            text = { descriptionEditor(description) },
            confirmButton = {
                TextButton(onClick = { saveDescription(context, groupId, group, description, editingDescription, showPicker) }) { renderSaveLabel() }
            },
            dismissButton = { CancelButton(editingDescription) },
        )
    }
    // The dialog gets the screen-level inviteCode, so a typed code is kept between openings.
    if (showAddMember.value) AddMemberDialog(context, groupId, group, showAddMember, inviteCode, messengerService)
    if (showLeave.value) {
        AlertDialog(
            onDismissRequest = { hideLeaveDialog(showLeave) },
            containerColor = GroupBar,
            title = { renderLeaveConfirmLabel() },
            text = { LeaveWarningText(group) },
            confirmButton = { ConfirmLeaveButton(context, groupId, userId, onBack, showLeave, group, messengerService) },
            dismissButton = { TextButton(onClick = { hideLeaveDialog(showLeave) }) { renderCancelRow() } },
        )
    }
    // Confirming deletes the local group and navigates back through onBack.
    if (showDelete.value) {
        AlertDialog(
            onDismissRequest = { hideDeleteDialog(showDelete) },
            containerColor = GroupBar,
            title = { renderDeleteConfirmLabel() },
            text = { DeleteWarningText(group) },
            confirmButton = { TextButton(onClick = { deleteGroupAndExit(context, groupId, onBack, showDelete) }) { renderDeleteLabel() } },
            dismissButton = { CancelDeleteButton(showDelete) },
        )
    }
}
