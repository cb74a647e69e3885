/*
 * Builds a Compose screen with a group name field, an emoji avatar chosen in a dialog, a checkbox
 * list of contacts that have a public key, and a create button. CreateGroupScreen keeps all of its
 * state in remembered MutableState holders and passes them to top-level helpers, which read and
 * write them. While the screen is in composition it stays bound to MessengerService, and the
 * connection is given the messengerService holder. onCreateClicked needs that holder to be
 * non-null before it saves the group locally and starts sending invites on the service's scope.
 * Any validation message goes into error, which is shown above the button.
 */
package com.example.test

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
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
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import java.util.UUID

internal val GroupBg = Color(0xFF0D1238)
internal val GroupBar = Color(0xFF091A66)
/**
 * The avatar choices in the order the picker grid shows them; the first one is the default for a
 * new group.
 */
internal val GroupEmojis = listOf("👥", "🚀", "🔥", "💬", "🎮", "🎵", "📚", "⚽", "🏠", "💼", "🌍", "🐱", "🍕", "🎉", "🔒", "⭐")

/**
 * Stores the text exactly as typed; trimming happens only when the group is created.
 */
fun updateGroupName(state: MutableState<String>, text: String) {
    state.value = text
}

/**
 * Sets the avatar and closes the picker together, so one tap both chooses an emoji and dismisses
 * the dialog.
 */
fun selectEmoji(emoji: MutableState<String>, showPicker: MutableState<Boolean>, selected: String) {
    emoji.value = selected
    showPicker.value = false
}

/** Binds a screen that only calls the service; disposing unbinds. */
fun createConnectionEffect(context: Context, connection: GroupInfoServiceConnection, scope: DisposableEffectScope): DisposableEffectResult {
    // BIND_AUTO_CREATE creates the service if needed, so the binding works even when nothing else
    // has started it.
    context.bindService(Intent(context, MessengerService::class.java), connection, Context.BIND_AUTO_CREATE)
    // DisposableEffect keeps this result and runs it when the screen leaves composition.
    return GroupServiceDisposable(context, connection)
}

/**
 * Creates the group with a new key, this user its admin, and sends each picked member an invite carrying the key
 * encrypted for that member; an empty name or no member gives an error instead.
 */
fun onCreateClicked(
    groupName: String,
    context: Context,
    onGroupCreated: (String) -> Unit,
    selected: MutableState<Set<String>>,
    emoji: MutableState<String>,
    error: MutableState<String?>,
    messengerService: MutableState<MessengerService?>,
) {
    // Trimming makes a name of only spaces count as empty, and the trimmed form is what gets
    // stored.
    val name = groupName.trim()
    // The checks run in order and only the first failure is shown. For example, an empty name with
    // no members selected yields only the name message.
    error.value = when {
        name.isEmpty() -> "Введите название группы"
        selected.value.isEmpty() -> "Выберите хотя бы одного участника"
        messengerService.value == null -> "Нет соединения с сервисом"
        else -> null
    }
    // Read into a local so the null check below narrows it. Any error stops here, before anything
    // is saved.
    val service = messengerService.value
    if (error.value != null || service == null) return
    val me = UserStorage.getUserId(context)
    val key = GroupManager.generateGroupKey()
    // This user is not in members. Only the invite targets go to createGroup.
    val members = selected.value.toList()
    // If {a, b} are picked, the group stores members [a, b, me], admins [me] and the key in text
    // form.
    val group = Group(UUID.randomUUID().toString(), name, emoji.value, members + me, listOf(me), key = GroupManager.keyText(key))
    // Saved locally before the send is launched, so the group exists even while invites are still
    // going out.
    GroupManager.saveGroup(context, group)
    // Runs on the service's coroutine scope rather than one tied to this composition.
    service.serviceScope.launch { service.createGroup(members, key, name, group.id, group.emoji) }
    // Called right after the launch, without waiting for the invites to finish.
    onGroupCreated(group.id)
}

fun addContactItems(contacts: List<ChatStorage.Contact>, context: Context, selected: MutableState<Set<String>>, scope: LazyListScope) {
    // Rows are keyed by contact id, and whether that id is in the selected set decides each
    // checkbox.
    scope.items(contacts, key = { it.id }) { contact ->
        val checked = contact.id in selected.value
        Row(
            Modifier.fillMaxWidth().clickable { selected.value = if (checked) selected.value - contact.id else selected.value + contact.id }
                .padding(horizontal = 16.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null onCheckedChange makes the box display-only; the row's click does the
            // toggling.
            Checkbox(checked, onCheckedChange = null)
            Spacer(Modifier.width(8.dp))
            // Falls back to the id when the name is blank.
            Text(contact.name.ifBlank { contact.id }, color = TextPrimaryS, fontFamily = jetBrainsMono)
        }
    }
}

/** The grid of avatar emoji; a tap picks one. */
@Composable
fun renderEmojiPicker(emojis: List<String>, emoji: MutableState<String>, showPicker: MutableState<Boolean>) {
    // The confirm button is empty, so the dialog closes only by picking an emoji or dismissing it.
    AlertDialog(
        onDismissRequest = { dismissDialog(showPicker) },
        containerColor = GroupBar,
        title = { ComposableSingletonsCreateGroupScreen.chooseAvatarLabel() },
        text = { EmojiGrid(emojis) { selectEmoji(emoji, showPicker, it) } },
        confirmButton = {},
    )
}

@Composable
private fun EmojiGrid(emojis: List<String>, onPick: (String) -> Unit) {
    // Adaptive(44.dp) fits as many columns of at least 44 dp as the width allows.
    LazyVerticalGrid(GridCells.Adaptive(44.dp)) {
        // Items are addressed by index, and each tap passes emojis[i] to onPick.
        items(emojis.size, key = GroupGridItemKey({ it }, emojis), contentType = GroupGridContentType(GroupGridNoContentType, emojis)) { i ->
            TextButton(onClick = { onPick(emojis[i]) }) { Text(emojis[i], fontSize = 24.sp) }
        }
    }
}

/**
 * Draws the screen again with the same callbacks; the changed value is not forwarded.
 */
@Composable
fun recomposeCreateGroupScreen(onBack: () -> Unit, onGroupCreated: (groupId: String) -> Unit, changed: Int) =
    CreateGroupScreen(onBack, onGroupCreated)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun renderTopBar(onBack: () -> Unit) {
            // The navigation icon calls onBack directly, with no confirmation.
            TopAppBar(
                title = { ComposableSingletonsCreateGroupScreen.newGroupTitle() },
                navigationIcon = { IconButton(onClick = onBack) { ComposableSingletonsCreateGroupScreen.backIcon() } },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = GroupBar),
            )
}

/** The typed group name, centred. */
@Composable
fun renderCenteredTitle(groupName: MutableState<String>) {
    Text(groupName.value, Modifier.fillMaxWidth(), color = Color.White, fontFamily = jetBrainsMono, textAlign = TextAlign.Center)
}

/** The texts and icons the create-group screen shows. */
object ComposableSingletonsCreateGroupScreen {
    @JvmStatic @Composable fun newGroupTitle() { Text("Новая группа", color = Color.White, fontFamily = jetBrainsMono) }

    @JvmStatic @Composable fun backIcon() = renderBackIcon()

    @JvmStatic @Composable fun groupNameLabel() { Text("Название группы", fontFamily = jetBrainsMono) }

    @JvmStatic @Composable fun membersHeader() {
        Text("Участники", color = TextSecondaryS, fontFamily = jetBrainsMono, modifier = Modifier.padding(top = 12.dp))
    }

    @JvmStatic @Composable fun chooseAvatarLabel() = renderChooseAvatarLabel()

    @JvmStatic @Composable fun createGroupLabel(rowScope: RowScope) { Text("Создать группу", fontFamily = jetBrainsMono) }
}

/** Creating a group: name, emoji avatar and members picked from the contacts. */
@Composable
fun CreateGroupScreen(onBack: () -> Unit, onGroupCreated: (groupId: String) -> Unit) {
    val context = LocalContext.current
    // Every holder is remembered, so it survives recomposition and can be shared with the helpers
    // that write it.
    val groupName = remember { mutableStateOf("") }
    val emoji = remember { mutableStateOf(GroupEmojis.first()) }
    val showPicker = remember { mutableStateOf(false) }
    val selected = remember { mutableStateOf(emptySet<String>()) }
    val error = remember { mutableStateOf<String?>(null) }
    val messengerService = remember { mutableStateOf<MessengerService?>(null) }
    // Contacts without a public key are left out, since the group key must be encrypted for each
    // member. remember reads storage only once while the screen stays in composition.
    val contacts = remember { ChatStorage.getContacts(context).filter { it.publicKey != null } }
    // Keyed on Unit, so binding happens once on entry and unbinding on exit, not on each
    // recomposition.
    DisposableEffect(Unit) { createConnectionEffect(context, GroupInfoServiceConnection(messengerService), this) }

    Scaffold(
        topBar = { renderTopBar(onBack) },
        containerColor = GroupBg,
    ) { padding ->
        Column(Modifier.fillMaxSize().background(GroupBg).padding(padding).padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The button's content is the current emoji itself, and tapping it opens the
                // picker.
                TextButton(onClick = { showDialog(showPicker) }) { Text(emoji.value, fontSize = 32.sp) }
                OutlinedTextField(groupName.value, { updateGroupName(groupName, it) }, Modifier.fillMaxWidth(),
                    label = { ComposableSingletonsCreateGroupScreen.groupNameLabel() }, singleLine = true)
            }
            ComposableSingletonsCreateGroupScreen.membersHeader()
            // weight(1f) gives the list the remaining height, which keeps the error and the button
            // at the bottom.
            LazyColumn(Modifier.weight(1f)) { addContactItems(contacts, context, selected, this) }
            // Shown only while error is non-null; it is cleared on the next successful check.
            error.value?.let { Text(it, color = Color(0xFFFF4444), fontFamily = jetBrainsMono) }
            // Passes the current name string and the state holders, so onCreateClicked can write
            // the error or read the selection.
            Button(onClick = { onCreateClicked(groupName.value, context, onGroupCreated, selected, emoji, error, messengerService) },
                Modifier.fillMaxWidth()) { ComposableSingletonsCreateGroupScreen.createGroupLabel(this) }
        }
    }
    // Drawn after the Scaffold and only while showPicker is true; choosing an emoji sets
    // showPicker back to false.
    if (showPicker.value) renderEmojiPicker(GroupEmojis, emoji, showPicker)
}
