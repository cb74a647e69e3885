/*
 * Drives backup from one screen. The password and confirmation fields feed both the export button
 * and the import dialog, and a status line reports each outcome. Export checks the fields, asks
 * BackupManager for the text, writes it to a file, copies it to the clipboard and shows it for
 * selection. Import opens a dialog for pasted text and runs BackupManager.importBackup with the
 * screen's password; on success it clears every field and closes the dialog. All state lives in
 * remembered MutableStates that BackupScreen owns and passes down to the builders and handlers.
 */
package com.example.test

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.io.File

val TextPrimaryB = Color(0xFFE0E6FF)
/**
 * The same colour at 60% alpha, used for labels, hints and the exported text.
 */
val TextSecondaryB = Color(0xFFE0E6FF).copy(alpha = 0.6f)

@Composable
fun BackupScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // Plain remember: these values survive recomposition but not recreation of the activity.
    val password = remember { mutableStateOf("") }
    val confirmPassword = remember { mutableStateOf("") }
    val status = remember { mutableStateOf("") }
    val exported = remember { mutableStateOf("") }
    val showImport = remember { mutableStateOf(false) }
    val importText = remember { mutableStateOf("") }
    // One colour set shared by both password fields.
    val colors = OutlinedTextFieldDefaults.colors(
        focusedTextColor = TextPrimaryB, unfocusedTextColor = TextPrimaryB,
        focusedBorderColor = AccentColor, unfocusedBorderColor = Color(0xFF2A3B8F),
        focusedLabelColor = AccentColor, unfocusedLabelColor = TextSecondaryB, cursorColor = AccentColor
    )
    Scaffold(topBar = { buildTopBar(onBack) }, containerColor = Color(0xFF0D1238)) { padding ->
        buildBackupContent(colors, context, password, confirmPassword, status, exported, showImport, padding)
    }
    // The dialog exists only while showImport is true. Dismissing it from outside clears the
    // pasted text and both passwords.
    if (showImport.value) {
        AlertDialog(
            onDismissRequest = { updateBackupState(showImport, importText, password, confirmPassword) },
            title = ComposableSingletonsBackupScreenKt.importBackupTitleLambda,
            text = { buildImportContent(importText) },
            confirmButton = { buildImportButton(context, password, confirmPassword, importText, status, showImport) },
            dismissButton = { buildCancelButton(showImport) },
            containerColor = Color(0xFF091A66)
        )
    }
}

@Composable
fun rerenderBackupScreen(onBack: () -> Unit, changed: Int) = BackupScreen(onBack)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun buildTopBar(onBack: () -> Unit) {
    // The title and back icon content come from shared composable lambdas, and the back icon calls
    // onBack directly.
    TopAppBar(
        title = ComposableSingletonsBackupScreenKt.backupTitleLambda,
        navigationIcon = { buildBackIcon(onBack) },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = Color(0xFF091A66))
    )
}

@Composable
fun buildBackIcon(onBack: () -> Unit) {
    IconButton(onClick = onBack, content = ComposableSingletonsBackupScreenKt.backIconContentLambda)
}

@Composable
fun buildBackupContent(
    colors: TextFieldColors, context: Context, password: MutableState<String>, confirmPassword: MutableState<String>,
    status: MutableState<String>, exported: MutableState<String>, showImport: MutableState<Boolean>, padding: PaddingValues
) {
    val field = TextStyle(color = TextPrimaryB, fontFamily = AppFont)
    // Scrolls vertically so the exported text, which can be long, stays reachable below the
    // buttons.
    Column(Modifier.fillMaxSize().padding(padding).padding(16.dp).verticalScroll(rememberScrollState())) {
        Card(colors = CardDefaults.cardColors(containerColor = Color(0xFF141E4A)), content = ComposableSingletonsBackupScreenKt.backupWarningContentLambda)
        Spacer(Modifier.height(16.dp))
        // This one password field serves both export and import; the import dialog tells the user
        // to type the password here.
        OutlinedTextField(
            value = password.value, onValueChange = { updateExportPassword(password, it) },
            label = ComposableSingletonsBackupScreenKt.passwordLabelLambda, singleLine = true, textStyle = field,
            visualTransformation = PasswordVisualTransformation(), colors = colors, modifier = Modifier.fillMaxWidth()
        )
        OutlinedTextField(
            value = confirmPassword.value, onValueChange = { updateConfirmPassword(confirmPassword, it) },
            label = ComposableSingletonsBackupScreenKt.repeatPasswordLabelLambda, singleLine = true, textStyle = field,
            visualTransformation = PasswordVisualTransformation(), colors = colors, modifier = Modifier.fillMaxWidth().padding(top = 8.dp)
        )
        // The colour is chosen by prefix: only success messages begin with the check mark, so
        // every other message shows in red.
        if (status.value.isNotEmpty()) {
            Text(
                status.value, fontSize = 13.sp, fontFamily = AppFont, modifier = Modifier.padding(top = 8.dp),
                color = if (status.value.startsWith("✅")) AccentColor else Color(0xFFFF4444)
            )
        }
        Spacer(Modifier.height(16.dp))
        Button(
            onClick = { onBackupAction(context, password, confirmPassword, status, exported) },
            modifier = Modifier.fillMaxWidth().height(50.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2A3B8F)),
            content = ComposableSingletonsBackupScreenKt.exportLabelLambda
        )
        Spacer(Modifier.height(8.dp))
        // Only opens the dialog; nothing is checked until Import is pressed there.
        OutlinedButton(
            onClick = { showImport.value = true },
            modifier = Modifier.fillMaxWidth().height(50.dp),
            colors = ButtonDefaults.outlinedButtonColors(contentColor = AccentColor),
            content = ComposableSingletonsBackupScreenKt.importBackupButtonLabelLambda
        )
        if (exported.value.isNotEmpty()) {
            // Wrapped in SelectionContainer so the user can select and copy the text by hand.
            SelectionContainer(Modifier.padding(top = 16.dp).background(Color(0xFF141E4A))) {
                Text(exported.value, color = TextSecondaryB, fontSize = 10.sp, fontFamily = AppFont, modifier = Modifier.padding(8.dp))
            }
        }
    }
}

fun updateExportPassword(state: MutableState<String>, text: String) { state.value = text }

fun updateConfirmPassword(state: MutableState<String>, text: String) { state.value = text }

fun updateImportText(state: MutableState<String>, text: String) { state.value = text }

/** Export: the backup text is saved to beacon_messenger.backup, copied to the clipboard and shown. */
fun onBackupAction(context: Context, password: MutableState<String>, confirmPassword: MutableState<String>, status: MutableState<String>, exported: MutableState<String>) {
    // Checks run in order, and an empty password wins over a mismatch, so two empty fields report
    // the missing password.
    when {
        password.value.isEmpty() -> status.value = "Введите пароль"
        password.value != confirmPassword.value -> status.value = "Пароли не совпадают"
        else -> try {
            val text = BackupManager.exportBackup(context, password.value)
            // getExternalFilesDir returns null when external storage is unavailable, so the
            // internal files dir is used instead. Each export overwrites the same file name.
            val file = File(context.getExternalFilesDir(null) ?: context.filesDir, "beacon_messenger.backup")
            file.writeText(text)
            (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                .setPrimaryClip(ClipData.newPlainText("backup", text))
            // Fields are cleared only after the file, clipboard and display steps have all
            // succeeded; on an exception the typed passwords remain.
            exported.value = text
            password.value = ""
            confirmPassword.value = ""
            status.value = "✅ Резервная копия сохранена: ${file.absolutePath}"
        } catch (e: Exception) {
            // Any exception from export, from writing the file or from the clipboard is shown with
            // its message.
            status.value = "Ошибка: ${e.message}"
        }
    }
}

/** Leaving the import dialog forgets the pasted text and the typed passwords. */
fun updateBackupState(showImport: MutableState<Boolean>, importText: MutableState<String>, password: MutableState<String>, confirmPassword: MutableState<String>) {
    hidePasswordPrompt(showImport)
    importText.value = ""
    password.value = ""
    confirmPassword.value = ""
}

@Composable
fun buildImportContent(importText: MutableState<String>) {
    Column {
        Text("Вставьте текст резервной копии. Пароль — из поля «Пароль» на экране.", color = TextSecondaryB, fontSize = 12.sp, fontFamily = AppFont)
        // Shows four to eight lines, since the pasted backup is a long line of Base64.
        OutlinedTextField(
            value = importText.value, onValueChange = { updateImportText(importText, it) },
            label = { Text("Данные бэкапа", fontFamily = AppFont) }, minLines = 4, maxLines = 8,
            textStyle = TextStyle(color = TextPrimaryB, fontFamily = AppFont), modifier = Modifier.fillMaxWidth().padding(top = 8.dp)
        )
    }
}

@Composable
fun buildImportButton(
    context: Context, password: MutableState<String>, confirmPassword: MutableState<String>, importText: MutableState<String>,
    status: MutableState<String>, showImport: MutableState<Boolean>
) {
    // confirmPassword is passed only so that a successful import can clear it too.
    TextButton(onClick = { runImport(context, password, confirmPassword, importText, status, showImport) }, content = ComposableSingletonsBackupScreenKt.importLabelLambda)
}

fun runImport(
    context: Context, password: MutableState<String>, confirmPassword: MutableState<String>, importText: MutableState<String>,
    status: MutableState<String>, showImport: MutableState<Boolean>
) {
    // Only the password is required here; confirmPassword is never compared.
    when {
        password.value.isEmpty() -> status.value = "Введите пароль"
        // isBlank also rejects text made only of spaces or line breaks.
        importText.value.isBlank() -> status.value = "Вставьте данные бэкапа"
        else -> {
            // trim strips whitespace around the pasted text, since a leading space would fail the
            // header check in open.
            val result = BackupManager.importBackup(context, importText.value.trim(), password.value)
            // On failure the dialog stays open and keeps the pasted text, so the password can be
            // corrected and Import pressed again.
            if (result.isSuccess) {
                password.value = ""
                confirmPassword.value = ""
                importText.value = ""
                hidePasswordPrompt(showImport)
                status.value = "✅ Резервная копия восстановлена"
            } else {
                // The message comes from the exception BackupManager raised, for example its
                // wrong-password text.
                status.value = "Ошибка: ${result.exceptionOrNull()?.message}"
            }
        }
    }
}

@Composable
fun buildCancelButton(showImport: MutableState<Boolean>) {
    TextButton(onClick = { dismissDialog(showImport) }, content = ComposableSingletonsBackupScreenKt.cancelLabelLambda)
}

/**
 * Unlike a dismiss from outside the dialog, Cancel only hides the dialog and keeps the pasted text
 * and passwords.
 */
fun dismissDialog(showImport: MutableState<Boolean>) { showImport.value = false }

/**
 * Has the same effect as dismissDialog; it is used after a successful import and when the dialog
 * is dismissed.
 */
fun hidePasswordPrompt(showImport: MutableState<Boolean>) { showImport.value = false }
