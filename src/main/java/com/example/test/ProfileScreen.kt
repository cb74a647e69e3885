/*
 * Draws the profile settings screen in Compose and holds the click handlers behind it.
 * ProfileScreen keeps the dialog flags and the auto-lock value as remembered state and passes them
 * to the sections, which flip them through small setter functions. Each dialog is composed only
 * while its flag is true. Settings are written to EncryptedPrefs or UserStorage the moment they
 * change. Scanning a contact's QR code goes through the camera permission launcher first, whose
 * answer comes to onSettingToggled.
 */
package com.example.test

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import app.chat.rememberAttachmentSource
import com.example.test.security.EncryptedPrefs
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanIntentResult
import com.journeyapps.barcodescanner.ScanOptions
import kotlinx.coroutines.MainScope
import java.security.MessageDigest

internal val TextPrimary = Color(0xFFE0E6FF)
/**
 * TextPrimary at 60% opacity.
 */
internal val TextSecondaryP = TextPrimary.copy(alpha = 0.6f)
private val ProfileBg = Brush.verticalGradient(listOf(Color(0xFF141E4A), Color(0xFF0D1238)))
private val DangerColor = Color(0xFFFF4444)
/**
 * Internal so other files can read the same EncryptedPrefs key; renaming it in one place alone
 * loses the saved choice.
 */
internal const val HIDE_NOTIFICATIONS_KEY = "hide_notification_content"
/**
 * Maps labels to timeouts in milliseconds, for example 300_000 for five minutes. linkedMapOf keeps
 * this insertion order for the picker list, and 0 is the off value that is also the stored
 * default.
 */
private val AUTO_LOCK_OPTIONS = linkedMapOf("Выкл" to 0L, "1 мин" to 60_000L, "5 мин" to 300_000L, "15 мин" to 900_000L, "1 час" to 3_600_000L)

/**
 * Holds the composable label lambdas passed as title and content arguments throughout the screen.
 */
private val labels = ComposableSingletonsProfileScreen

/**
 * A fresh false flag; each dialog and toggle on the screen starts from one.
 */
fun profileDefault(): MutableState<Boolean> = mutableStateOf(false)

/**
 * The two Int parameters are ignored; only the callbacks are forwarded.
 */
@Composable
fun ProfileScreenUpdate(onBack: () -> Unit, onServers: () -> Unit, onBackup: () -> Unit, onSecurityDiag: () -> Unit,
    onContactDeveloper: () -> Unit, changed: Int, default: Int) = ProfileScreen(onBack, onServers, onBackup, onSecurityDiag, onContactDeveloper)

/** The account, its invite code and QR, the security settings and the links to the other settings screens. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileScreen(onBack: () -> Unit, onServers: () -> Unit, onBackup: () -> Unit, onSecurityDiag: () -> Unit, onContactDeveloper: () -> Unit) {
    val context = LocalContext.current
    // Both launchers come from rememberAttachmentSource, given an activity result contract and a
    // result callback. The permission answer can start the scan, and the scan result adds a
    // contact.
    val scanLauncher = rememberAttachmentSource(ScanContract()) { onScanResult(context, it) }
    val permissionLauncher = rememberAttachmentSource(ActivityResultContracts.RequestPermission()) { onSettingToggled(scanLauncher, context, it) }
    // remember keeps one ClipboardManager and each flag across recompositions. Without it, every
    // flag would reset to false on each redraw.
    val clipboard = remember { context.getSystemService(ClipboardManager::class.java) }
    val copied = remember { profileDefault() }
    val qrShown = remember { profileDefault() }
    // Read from EncryptedPrefs only at first composition. The value is 0 when nothing was saved,
    // which shows as the off label.
    val autoLockMs = remember { mutableStateOf(EncryptedPrefs.get(context).getLong("auto_lock_ms", 0L)) }
    val autoLockPicker = remember { profileDefault() }
    val supportDialog = remember { profileDefault() }
    Scaffold(topBar = { ProfileTopBar(onBack) }, containerColor = Color.Transparent) { padding ->
        Column(Modifier.fillMaxSize().background(ProfileBg).padding(padding).padding(16.dp).verticalScroll(rememberScrollState())) {
            // Display name and id are read from UserStorage on every recomposition of the column.
            Text(UserStorage.getUserDisplayName(context), color = TextPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold, fontFamily = AppFont)
            secondaryText("ID: ${UserStorage.getUserId(context)}")
            // The fingerprint is recomputed on every recomposition as well.
            FingerprintSection(ownKeyFingerprint(), this)
            InviteCodeRow(context, scanLauncher, permissionLauncher, UserStorage.getInviteCode(context), clipboard, copied, qrShown, this)
            AutoLockSection(AUTO_LOCK_OPTIONS, autoLockMs, autoLockPicker, this)
            PanicPasswordSection(context, this)
            HideNotificationsRow(context, this)
            SettingsButton(onServers, labels.serversHeader)
            SettingsButton(onBackup, labels.backupHeader)
            SettingsButton(onSecurityDiag, labels.securityDiagnosticsHeader)
            // Unlike the other settings buttons, this one only raises the support dialog's flag.
            SettingsButton({ supportDialog.value = true }, labels.supportHeader)
            EmergencyWipeRow(context, this)
        }
    }
    // Dialogs are composed after the Scaffold and appear only while their flag is true.
    if (autoLockPicker.value) AutoLockOptions(AUTO_LOCK_OPTIONS, context, autoLockMs, autoLockPicker)
    // Tapping outside and the close button both just clear the flag; only the confirm button goes
    // through SupportContactButton.
    if (supportDialog.value) AlertDialog(
        onDismissRequest = { dismissSupportDialog(supportDialog) },
        title = labels.supportTitle,
        text = labels.supportText,
        confirmButton = { SupportContactButton(context, onContactDeveloper, supportDialog) },
        dismissButton = { TextButton(onClick = { dismissSupportDialog(supportDialog) }, content = labels.closeLabel) },
    )
}

@Composable
private fun SettingsButton(onClick: () -> Unit, label: @Composable RowScope.() -> Unit) {
    Button(onClick = onClick, modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
        colors = ButtonDefaults.buttonColors(containerColor = CardBgS, contentColor = TextPrimary), content = label)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileTopBar(onBack: () -> Unit) {
    TopAppBar(title = labels.profileTitle, navigationIcon = { BackIconButton(onBack) },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = Color(0xFF091A66)))
}

@Composable
fun BackIconButton(onBack: () -> Unit) {
    IconButton(onClick = onBack, content = labels.backIcon)
}

/**
 * The small dimmed text style shared by every section.
 */
@Composable
fun secondaryText(text: String) {
    Text(text, color = TextSecondaryP, fontSize = 13.sp, fontFamily = AppFont)
}

/**
 * Hashes the public key's bytes with SHA-256, keeps the first 16 of the 32 digest bytes, turns
 * each to text with byteToHex, then cuts the result into groups of four characters joined with
 * spaces. With two hex digits per byte, that gives 32 characters in eight groups.
 */
private fun ownKeyFingerprint(): String = MessageDigest.getInstance("SHA-256").digest(CryptoManager.publicKey.toByteArray())
    .take(16).joinToString("") { byteToHex(it) }.chunked(4).joinToString(" ")

@Composable
fun FingerprintSection(fingerprint: String, scope: ColumnScope) {
    Spacer(Modifier.height(12.dp))
    secondaryText("Отпечаток ключа")
    Text(fingerprint, color = AccentColor, fontSize = 13.sp, fontFamily = AppFont)
}

@Composable
fun QrCodeImage(bitmap: Bitmap) {
    // Modifier.size makes the image a fixed 220 dp square, whatever the bitmap's size.
    Image(bitmap.asImageBitmap(), contentDescription = "QR-код", modifier = Modifier.size(220.dp))
}

/** The own invite code with copy, share, its QR code and the scanner for a contact's code. */
@Composable
fun InviteCodeRow(context: Context, scanLauncher: ActivityResultLauncher<ScanOptions>, permissionLauncher: ActivityResultLauncher<String>,
    code: String, clipboard: ClipboardManager, copied: MutableState<Boolean>, qrShown: MutableState<Boolean>, scope: ColumnScope) {
    Spacer(Modifier.height(12.dp))
    secondaryText("Invite-код")
    Row(verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the code the width left by the two icon buttons, and it wraps to at
        // most two lines.
        Text(code, color = TextPrimary, fontSize = 12.sp, maxLines = 2, fontFamily = AppFont, modifier = Modifier.weight(1f))
        IconButton(onClick = { copyInviteCode(clipboard, code, copied) }, content = labels.clipboardEmoji)
        IconButton(onClick = { shareInviteCode(context, code) }, content = labels.outboxEmoji)
    }
    if (copied.value) {
        secondaryText("Скопировано (буфер очистится через 60 с)")
        // The effect is keyed on Unit, so it starts once when copied becomes true. Copying again
        // while the notice is shown doesn't restart the wait. copied returns to false only after
        // clearClipboardAfterDelay returns.
        LaunchedEffect(Unit) {
            clearClipboardAfterDelay(clipboard)
            copied.value = false
        }
    }
    Row {
        TextButton(onClick = { toggleQrVisibility(qrShown) }) {
            Text(if (qrShown.value) "Скрыть QR" else "Показать QR", color = AccentColor, fontFamily = AppFont)
        }
        TextButton(onClick = { launchScanOrRequestPermission(context, scanLauncher, permissionLauncher) }, content = labels.scanQrLabel)
    }
    // The QR bitmap is built once per code value and reused across redraws.
    if (qrShown.value) QrCodeImage(remember(code) { qrBitmap(code) })
}

fun copyInviteCode(clipboard: ClipboardManager, code: String, copied: MutableState<Boolean>) {
    // Sets the clip, then raises the flag that shows the notice and starts the clearing effect.
    clipboard.setPrimaryClip(ClipData.newPlainText("invite", code))
    copied.value = true
}

/** Shares the invite code through the system share sheet. */
fun shareInviteCode(context: Context, code: String) {
    // FLAG_ACTIVITY_NEW_TASK lets the chooser start from a context that may not be an Activity.
    // The chooser has a null title.
    context.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, code), null)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

fun toggleQrVisibility(state: MutableState<Boolean>) {
    state.value = !state.value
}

fun launchScanOrRequestPermission(context: Context, scanLauncher: ActivityResultLauncher<ScanOptions>, permissionLauncher: ActivityResultLauncher<String>) {
    // With the camera permission, scanning starts at once. Otherwise the permission is requested,
    // and the answer arrives at onSettingToggled.
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) launchScan(scanLauncher)
    else permissionLauncher.launch(Manifest.permission.CAMERA)
}

/**
 * Only QR codes are accepted, and the scanner's beep is off.
 */
private fun launchScan(scanLauncher: ActivityResultLauncher<ScanOptions>) =
    scanLauncher.launch(ScanOptions().setDesiredBarcodeFormats(ScanOptions.QR_CODE).setPrompt("Наведите камеру на QR-код").setBeepEnabled(false))

/** The camera permission's answer: scans once it is granted. */
fun onSettingToggled(scanLauncher: ActivityResultLauncher<ScanOptions>, context: Context, granted: Boolean) {
    // A denial shows a toast and changes nothing else, so the user can tap scan again.
    if (granted) launchScan(scanLauncher)
    else Toast.makeText(context, "Нет доступа к камере", Toast.LENGTH_SHORT).show()
}

/** A scanned invite code adds its contact as the chats list does; a cancelled scan changes nothing. */
fun onScanResult(context: Context, result: ScanIntentResult) {
    // contents is null when the scan is cancelled, and the function returns without a toast.
    val code = result.contents ?: return
    val error = mutableStateOf<String?>(null)
    // addContactFromLink gets fresh states created here, holding the scanned code and empty lists,
    // so nothing on this screen observes them. The error state is read right after the call to
    // choose the toast text.
    addContactFromLink(context, mutableStateOf(code), error, MainScope(), mutableStateOf(true), mutableStateOf(emptyList()), mutableStateOf(emptyList()))
    Toast.makeText(context, error.value ?: "Контакт добавлен", Toast.LENGTH_SHORT).show()
}

@Composable
fun AutoLockSection(options: Map<String, Long>, selected: MutableState<Long>, picker: MutableState<Boolean>, scope: ColumnScope) {
    Row(Modifier.fillMaxWidth().padding(top = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            labels.autoLockTitle()
            // Shows the matching option's label, or the raw seconds for a value not in the list;
            // for example, 120_000 becomes "120 с".
            secondaryText(options.entries.firstOrNull { it.value == selected.value }?.key ?: "${selected.value / 1000} с")
        }
        TextButton(onClick = { showAutoLockPicker(picker) }, content = labels.changeLabel)
    }
}

fun showAutoLockPicker(state: MutableState<Boolean>) {
    state.value = true
}

fun hideAutoLockPicker(state: MutableState<Boolean>) {
    state.value = false
}

fun openAutoLockDialog(state: MutableState<Boolean>) = showAutoLockPicker(state)

/** The inactivity timeouts to choose from; MainActivity locks after the chosen one in the background. */
@Composable
fun AutoLockOptions(options: Map<String, Long>, context: Context, selected: MutableState<Long>, picker: MutableState<Boolean>) {
    AlertDialog(
        onDismissRequest = { hideAutoLockPicker(picker) },
        title = labels.autoLockTitle,
        text = {
            Column {
                // Each choice writes auto_lock_ms to EncryptedPrefs, updates the shown value and
                // closes the picker. The current value is drawn in AccentColor.
                options.forEach { (label, ms) ->
                    TextButton(onClick = {
                        EncryptedPrefs.get(context).edit().putLong("auto_lock_ms", ms).apply()
                        selected.value = ms
                        hideAutoLockPicker(picker)
                    }) { Text(label, color = if (ms == selected.value) AccentColor else TextPrimary, fontFamily = AppFont) }
                }
            }
        },
        confirmButton = { TextButton(onClick = { hideAutoLockPicker(picker) }, content = labels.cancelLabel) },
    )
}

@Composable
fun PanicPasswordSection(context: Context, scope: ColumnScope) {
    val dialog = remember { profileDefault() }
    // Keyed on dialog.value, so hasPanicPassword is asked again each time the dialog opens or
    // closes, and the status updates after a save.
    val isSet = remember(dialog.value) { UserStorage.hasPanicPassword(context) }
    Row(Modifier.fillMaxWidth().padding(top = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            labels.panicPasswordTitle()
            secondaryText(if (isSet) "Установлен" else "Не установлен")
        }
        // Both buttons open the same dialog; only their labels differ.
        if (isSet) TextButton(onClick = { openPanicEntry(dialog) }, content = labels.changeDangerLabel)
        else TextButton(onClick = { openPanicDialog(dialog) }, content = labels.setLabel)
    }
    if (dialog.value) {
        // Remembered inside the if, so the input is dropped when the dialog closes and starts
        // empty the next time.
        val input = remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { hidePanicDialog(dialog) },
            title = labels.panicPasswordTitle,
            text = { PanicPasswordDialogContent(input) },
            confirmButton = { PanicConfirmButton(context, input, dialog) },
            dismissButton = { PanicCancelButton(dialog) },
        )
    }
}

fun openPanicDialog(state: MutableState<Boolean>) {
    state.value = true
}

fun openPanicEntry(state: MutableState<Boolean>) = openPanicDialog(state)

fun closePanicDialog(state: MutableState<Boolean>) {
    state.value = false
}

fun hidePanicDialog(state: MutableState<Boolean>) = closePanicDialog(state)

fun setPanicPasswordInput(state: MutableState<String>, text: String) {
    state.value = text
}

@Composable
fun PanicPasswordDialogContent(input: MutableState<String>) {
    Column {
        secondaryText("Вход с этим паролем удалит все данные")
        // The field is single-line and masked, and it asks for a password keyboard.
        OutlinedTextField(input.value, { setPanicPasswordInput(input, it) }, label = labels.panicPasswordFieldLabel, singleLine = true,
            visualTransformation = PasswordVisualTransformation(), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password))
    }
}

@Composable
fun PanicConfirmButton(context: Context, input: MutableState<String>, dialog: MutableState<Boolean>) {
    TextButton(onClick = { savePanicPassword(context, input, dialog) }, content = labels.saveLabel)
}

@Composable
fun PanicCancelButton(dialog: MutableState<Boolean>) {
    TextButton(onClick = { closePanicDialog(dialog) }, content = labels.cancelLabel)
}

/** Stores the panic password unless it is empty or the login password. */
fun savePanicPassword(context: Context, input: MutableState<String>, dialog: MutableState<Boolean>) {
    // Checks run in order: blank input first, then a match with the value stored under password,
    // through UserStorage.matches.
    val error = when {
        input.value.isBlank() -> "Введите пароль"
        UserStorage.matches(context, "password", input.value) -> "Panic пароль должен отличаться от пароля входа"
        else -> null
    }
    // On error the dialog stays open so the input can be corrected.
    if (error == null) {
        UserStorage.setPanicPassword(context, input.value)
        closePanicDialog(dialog)
    }
    // One toast in every case: either the error text or the saved message.
    Toast.makeText(context, error ?: "Panic пароль сохранён", Toast.LENGTH_SHORT).show()
}

@Composable
fun HideNotificationsRow(context: Context, scope: ColumnScope) {
    // Read once at first composition; defaults to not hidden.
    val hidden = remember { mutableStateOf(EncryptedPrefs.get(context).getBoolean(HIDE_NOTIFICATIONS_KEY, false)) }
    Row(Modifier.fillMaxWidth().padding(top = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Text("Скрывать текст уведомлений", color = TextPrimary, fontFamily = AppFont, modifier = Modifier.weight(1f))
        Switch(checked = hidden.value, onCheckedChange = { saveHideNotifications(context, hidden, it) })
    }
}

/** Saves the hide-notification-content setting that MessengerService.notifyLine reads. */
fun saveHideNotifications(context: Context, state: MutableState<Boolean>, hide: Boolean) {
    // apply updates the in-memory preferences at once and writes to disk in the background. The
    // switch state follows right after.
    EncryptedPrefs.get(context).edit().putBoolean(HIDE_NOTIFICATIONS_KEY, hide).apply()
    state.value = hide
}

fun onHideNotificationsChanged(context: Context, state: MutableState<Boolean>, hide: Boolean) = saveHideNotifications(context, state, hide)

@Composable
fun SupportContactButton(context: Context, onContactDeveloper: () -> Unit, dialog: MutableState<Boolean>) {
    TextButton(onClick = { addSupportContact(context, onContactDeveloper, dialog) }, content = labels.writeLabel)
}

/**
 * Forwards the navigation callback and the dialog state to addDefaultContact.
 */
fun addSupportContact(context: Context, onContactDeveloper: () -> Unit, dialog: MutableState<Boolean>) =
    addDefaultContact(context, { onContactDeveloper() }, dialog)

fun dismissSupportDialog(state: MutableState<Boolean>) {
    state.value = false
}

/** "Это не я!": after confirmation wipes all data and keys; the app starts again at registration. */
@Composable
fun EmergencyWipeRow(context: Context, scope: ColumnScope) {
    val dialog = remember { profileDefault() }
    Spacer(Modifier.height(16.dp))
    DangerDialogButton(dialog)
    // The wipe runs only from this dialog's confirm button, never directly from the red button.
    if (dialog.value) AlertDialog(
        onDismissRequest = { hideEmergencyWipeDialog(dialog) },
        title = labels.notMeTitle,
        text = labels.resetConfirmText,
        confirmButton = { confirmResetButton(context, dialog) },
        dismissButton = { CancelWipeButton(dialog) },
    )
}

@Composable
fun DangerDialogButton(dialog: MutableState<Boolean>) {
    Button(onClick = { showEmergencyWipeDialog(dialog) }, modifier = Modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(containerColor = DangerColor), content = labels.notMeButtonLabel)
}

@Composable
fun confirmResetButton(context: Context, dialog: MutableState<Boolean>) {
    TextButton(onClick = { onEmergencyWipeConfirmed(context, dialog) }, content = labels.confirmResetLabel)
}

@Composable
fun CancelWipeButton(dialog: MutableState<Boolean>) {
    TextButton(onClick = { hideWipeWarning(dialog) }, content = labels.cancelResetLabel)
}

fun showEmergencyWipeDialog(state: MutableState<Boolean>) {
    state.value = true
}

fun hideEmergencyWipeDialog(state: MutableState<Boolean>) {
    state.value = false
}

fun hideWipeWarning(state: MutableState<Boolean>) = hideEmergencyWipeDialog(state)

fun dismissDangerDialog(state: MutableState<Boolean>) = hideEmergencyWipeDialog(state)

fun onEmergencyWipeConfirmed(context: Context, dialog: MutableState<Boolean>) {
    // The dialog closes first. The wipe then runs only when the context is a MainActivity;
    // otherwise only the dialog closes.
    dismissDangerDialog(dialog)
    (context as? MainActivity)?.emergencyWipe()
}
