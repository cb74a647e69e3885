/*
 * Builds the sign-up screen and its restore-from-backup dialog in Jetpack Compose, keeping every
 * input, error and flag in remembered MutableState holders. The composable reads these holders
 * through delegated vars and passes the holders themselves to top-level helpers, which write new
 * values and so trigger recomposition. A valid sign-up runs on the IO dispatcher in a fixed order:
 * CryptoManager.generateKeyPair, then UserStorage.register, then
 * InviteCodeManager.generateInviteCode and UserStorage.saveInviteCode. It then returns to the main
 * thread to call onRegistered. The restore path instead hands the pasted text and password to
 * BackupManager.importBackup and calls the same onRegistered only when that reports success.
 */
package com.example.test

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext


/**
 * Background brush for the whole screen, running top to bottom between two fixed colors.
 */
private val BgGradientR = Brush.verticalGradient(
    colors = listOf(Color(0xFF141E4A), Color(0xFF0D1238))
)
/**
 * Public, unlike the private brush and colors around it, so code outside this file can reference
 * this accent color.
 */
val AccentR = Color(0xFF00E5FF)
private val TextPrimaryR = Color(0xFFE0E6FF)
/**
 * Same color as TextPrimaryR at alpha 0.6, used for placeholders, unfocused labels, disabled text
 * and hints; it is also public.
 */
val TextSecondaryR = Color(0xFFE0E6FF).copy(alpha = 0.6f)
private val FieldBorderR = Color(0xFF2A3B8F)
private val DialogBgR = Color(0xFF091A66)

/**
 * Screen composable. The context goes to the storage and backup calls, and onRegistered is invoked
 * on the main thread after either a successful sign-up or a successful restore.
 */
@Composable
fun RegisterScreen(onRegistered: () -> Unit, context: Context) {
    // Each field is kept twice. The MutableState holder is passed to top-level helpers so they can
    // write it, and the delegated var is read in the UI so reads are tracked for recomposition.
    // remember keeps values across recompositions, but not after the screen leaves composition.
    val usernameState = remember { mutableStateOf("") }
    var username by usernameState
    val passwordState = remember { mutableStateOf("") }
    var password by passwordState
    val confirmPasswordState = remember { mutableStateOf("") }
    var confirmPassword by confirmPasswordState
    val registerErrorState = remember { mutableStateOf("") }
    var registerError by registerErrorState
    // True while the sign-up coroutine runs. It disables all three fields and both buttons and
    // shows the spinner, so the text the coroutine later reads from the holders cannot change
    // under it.
    val isGeneratingKeysState = remember { mutableStateOf(false) }
    var isGeneratingKeys by isGeneratingKeysState
    // Scope tied to this composition; coroutines launched from it are cancelled when
    // RegisterScreen leaves composition, including one still generating keys.
    val coroutineScope = rememberCoroutineScope()

    // Restore-dialog state lives here rather than inside the dialog, so it persists while the
    // dialog is hidden; both dismiss paths clear it explicitly.
    val showImportDialogState = remember { mutableStateOf(false) }
    var showImportDialog by showImportDialogState
    val importPasswordState = remember { mutableStateOf("") }
    val importTextState = remember { mutableStateOf("") }
    val importErrorState = remember { mutableStateOf("") }

    // Shared by the three sign-up fields; the disabled colors matter because these fields are
    // disabled during key generation.
    val fieldColors = OutlinedTextFieldDefaults.colors(
        focusedTextColor = TextPrimaryR,
        unfocusedTextColor = TextPrimaryR,
        disabledTextColor = TextSecondaryR,
        focusedBorderColor = AccentR,
        unfocusedBorderColor = FieldBorderR,
        disabledBorderColor = FieldBorderR,
        cursorColor = AccentR,
        focusedLabelColor = AccentR,
        unfocusedLabelColor = TextSecondaryR,
        disabledLabelColor = TextSecondaryR
    )

    // The Box paints the gradient behind everything, and the Column inside centers the form
    // vertically with 32 dp padding on every side.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(BgGradientR)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(32.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "💬",
                fontSize = 64.sp,
                modifier = Modifier.padding(bottom = 16.dp)
            )
            Text(
                text = "Создать аккаунт",
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                color = AccentR,
                fontFamily = AppFont,
                modifier = Modifier.padding(bottom = 8.dp)
            )
            Text(
                text = "Все данные хранятся только на устройстве",
                fontSize = 15.sp,
                color = TextSecondaryR,
                fontFamily = AppFont,
                modifier = Modifier.padding(bottom = 32.dp)
            )

            // Username
            OutlinedTextField(
                value = username,
                onValueChange = { setUsername(usernameState, it) },
                label = { Text("Имя пользователя") },
                placeholder = { Text("Ваше имя", color = TextSecondaryR) },
                singleLine = true,
                enabled = !isGeneratingKeys,
                modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
                colors = fieldColors,
                textStyle = androidx.compose.ui.text.TextStyle(
                    color = TextPrimaryR,
                    fontFamily = AppFont
                )
            )
            OutlinedTextField(
                value = password,
                onValueChange = { setPassword(passwordState, it) },
                label = { Text("Пароль") },
                singleLine = true,
                enabled = !isGeneratingKeys,
                visualTransformation = PasswordVisualTransformation(),
                modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
                colors = fieldColors,
                textStyle = androidx.compose.ui.text.TextStyle(
                    color = TextPrimaryR,
                    fontFamily = AppFont
                )
            )
            OutlinedTextField(
                value = confirmPassword,
                onValueChange = { setConfirmPassword(confirmPasswordState, it) },
                label = { Text("Повторите пароль") },
                singleLine = true,
                enabled = !isGeneratingKeys,
                visualTransformation = PasswordVisualTransformation(),
                modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
                colors = fieldColors,
                textStyle = androidx.compose.ui.text.TextStyle(
                    color = TextPrimaryR,
                    fontFamily = AppFont
                )
            )

            // Shows the latest validation or sign-up failure; onRegisterClick sets it to an empty
            // string before starting work, which hides this text.
            if (registerError.isNotEmpty()) {
                Text(
                    text = registerError,
                    color = Color(0xFFFF4444),
                    fontSize = 13.sp,
                    fontFamily = AppFont,
                    modifier = Modifier.padding(bottom = 12.dp)
                )
            }

            // The spinner and caption appear only while isGeneratingKeys is true and push the
            // buttons below them down.
            if (isGeneratingKeys) {
                CircularProgressIndicator(
                    modifier = Modifier.padding(16.dp),
                    color = AccentR
                )
                Text(
                    text = "Генерация ключей шифрования...",
                    color = TextSecondaryR,
                    fontSize = 14.sp,
                    fontFamily = AppFont
                )
            }

            // The click passes holders rather than values, so onRegisterClick validates the
            // current text and can update the error and busy flag itself.
            Button(
                onClick = { onRegisterClick(coroutineScope, usernameState, passwordState, confirmPasswordState, registerErrorState, isGeneratingKeysState, context, onRegistered) },
                enabled = !isGeneratingKeys,
                modifier = Modifier.fillMaxWidth().height(50.dp),
                colors = ButtonDefaults.buttonColors(containerColor = DialogBgR)
            ) {
                Text(
                    text = "Создать аккаунт",
                    color = TextPrimaryR,
                    fontFamily = AppFont
                )
            }

            Spacer(modifier = Modifier.height(12.dp))

            // Кнопка восстановления из бэкапа
            OutlinedButton(
                onClick = { showDialog(showImportDialogState) },
                enabled = !isGeneratingKeys,
                modifier = Modifier.fillMaxWidth().height(50.dp),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = AccentR),
                border = BorderStroke(1.dp, AccentR)
            ) {
                Text(
                    text = "Восстановить из бэкапа",
                    color = AccentR,
                    fontFamily = AppFont
                )
            }
        }
    }

    // Диалог восстановления из бэкапа
    if (showImportDialog) {
        // Tapping outside the dialog and pressing Отмена both clear and close it through the same
        // reset; the confirm slot holds the restore button built by registerFormContent.
        AlertDialog(
            onDismissRequest = { updateRegisterState(showImportDialogState, importPasswordState, importTextState, importErrorState) },
            title = { Text("Восстановить из бэкапа", color = AccentR, fontFamily = AppFont) },
            text = { importDialogContent(importPasswordState, importTextState, importErrorState) },
            confirmButton = { registerFormContent(coroutineScope, context, onRegistered, importPasswordState, importTextState, importErrorState, showImportDialogState) },
            dismissButton = { importDialogButton(showImportDialogState, importPasswordState, importTextState, importErrorState) },
            containerColor = DialogBgR
        )
    }
}

/**
 * These setters only assign the new text, with no trimming or length limit while typing, so
 * onRegisterClick and onImportClick see the raw input.
 */
fun setUsername(state: MutableState<String>, text: String) { state.value = text }

fun setPassword(state: MutableState<String>, text: String) { state.value = text }

fun setConfirmPassword(state: MutableState<String>, text: String) { state.value = text }

fun setImportPassword(state: MutableState<String>, text: String) { state.value = text }

fun setImportText(state: MutableState<String>, text: String) { state.value = text }

/**
 * Only opens the dialog; it is closed by updateRegisterState or by a successful import.
 */
fun showDialog(state: MutableState<Boolean>) { state.value = true }

/** Closing the restore dialog drops what was typed in it. */
fun updateRegisterState(showImportDialog: MutableState<Boolean>, importPassword: MutableState<String>, importText: MutableState<String>, importError: MutableState<String>) {
    // Hides the dialog and empties all three import fields in one handler, so a reopened dialog
    // starts blank and shows no old error.
    showImportDialog.value = false; importPassword.value = ""; importText.value = ""; importError.value = ""
}

/**
 * Same reset under another name: the Отмена button calls this, while the dialog's onDismissRequest
 * calls updateRegisterState directly.
 */
fun resetRegisterState(showImportDialog: MutableState<Boolean>, importPassword: MutableState<String>, importText: MutableState<String>, importError: MutableState<String>) =
    updateRegisterState(showImportDialog, importPassword, importText, importError)

/**
 * Called on the main thread from the button click. It validates synchronously and starts the
 * background sign-up only when input is valid.
 */
fun onRegisterClick(
    coroutineScope: CoroutineScope, username: MutableState<String>, password: MutableState<String>, confirmPassword: MutableState<String>,
    registerError: MutableState<String>, isGeneratingKeys: MutableState<Boolean>, context: Context, onRegistered: () -> Unit
) {
    // Checks run in order and only the first failure is shown, e.g. an empty name with mismatched
    // passwords reports just the name error. Password length counts raw characters, so "abc" (3)
    // fails while "ab c" (4) passes; the name only needs one non-whitespace character.
    when {
        username.value.isBlank() -> registerError.value = "Введите имя"
        password.value.length < 4 -> registerError.value = "Пароль минимум 4 символа"
        password.value != confirmPassword.value -> registerError.value = "Пароли не совпадают"
        else -> {
            // Set before launching, so the UI disables the inputs and button before any IO work
            // starts; the error is cleared so an old message does not sit above the spinner.
            isGeneratingKeys.value = true
            registerError.value = ""
            // Key generation and storage run on Dispatchers.IO, off the main thread; every state
            // write after them switches back to Dispatchers.Main.
            coroutineScope.launch(Dispatchers.IO) {
                try {
                    // Сначала генерируем ключи шифрования
                    CryptoManager.generateKeyPair()
                    // Потом регистрируем пользователя
                    UserStorage.register(context, username.value.trim(), password.value)
                    // The invite code depends on the earlier steps: it uses the key pair made by
                    // generateKeyPair and the same trimmed name that was registered, e.g. "  ab "
                    // is stored and encoded as "ab". If any step throws, the later ones are
                    // skipped and the catch below reports it; earlier steps are not undone.
                    val inviteCode = InviteCodeManager.generateInviteCode(
                        CryptoManager.publicKey,
                        CryptoManager.privateKeyPublic,
                        username.value.trim()
                    )
                    UserStorage.saveInviteCode(context, inviteCode)
                    // The busy flag is cleared before onRegistered, so the form is re-enabled if
                    // it stays visible after the callback.
                    withContext(Dispatchers.Main) {
                        isGeneratingKeys.value = false
                        onRegistered()
                    }
                } catch (e: Exception) {
                    // Any exception from the chain ends here. Its message follows a fixed prefix
                    // and reads "null" when the exception has none; clearing the flag re-enables
                    // the form, and a retry runs generateKeyPair again.
                    withContext(Dispatchers.Main) {
                        registerError.value = "Ошибка: ${e.message}"
                        isGeneratingKeys.value = false
                    }
                }
            }
        }
    }
}

/**
 * Body of the restore dialog. It reads the holders' .value directly, so the fields and error line
 * recompose when those holders change.
 */
@Composable
fun importDialogContent(importPassword: MutableState<String>, importText: MutableState<String>, importError: MutableState<String>) {
    Column {
        Text(
            "Вставьте содержимое файла .backup и введите пароль которым он был зашифрован",
            fontSize = 12.sp, color = TextSecondaryR, fontFamily = AppFont,
            modifier = Modifier.padding(bottom = 12.dp)
        )
        // Password field for the backup. Unlike the sign-up fields it is never disabled, so its
        // color set leaves the disabled colors at their defaults.
        OutlinedTextField(
            value = importPassword.value,
            onValueChange = { setImportPassword(importPassword, it) },
            label = { Text("Пароль бэкапа") },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = TextPrimaryR,
                unfocusedTextColor = TextPrimaryR,
                focusedBorderColor = AccentR,
                unfocusedBorderColor = FieldBorderR,
                cursorColor = AccentR,
                focusedLabelColor = AccentR,
                unfocusedLabelColor = TextSecondaryR
            ),
            textStyle = androidx.compose.ui.text.TextStyle(color = TextPrimaryR, fontFamily = AppFont)
        )
        // Multi-line field for pasted backup text that starts at 4 visible lines and grows to 8.
        // Pasted line breaks are kept; onImportClick trims only the ends.
        OutlinedTextField(
            value = importText.value,
            onValueChange = { setImportText(importText, it) },
            label = { Text("Данные бэкапа") },
            maxLines = 8,
            minLines = 4,
            modifier = Modifier.fillMaxWidth(),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = TextPrimaryR,
                unfocusedTextColor = TextPrimaryR,
                focusedBorderColor = AccentR,
                unfocusedBorderColor = FieldBorderR,
                cursorColor = AccentR,
                focusedLabelColor = AccentR,
                unfocusedLabelColor = TextSecondaryR
            ),
            textStyle = androidx.compose.ui.text.TextStyle(color = TextPrimaryR, fontFamily = AppFont)
        )
        // Error line filled by onImportClick. Only the dialog reset clears it, so editing a field
        // or retrying does not.
        if (importError.value.isNotEmpty()) {
            Text(importError.value, color = Color(0xFFFF4444), fontSize = 12.sp, fontFamily = AppFont,
                modifier = Modifier.padding(top = 8.dp))
        }
    }
}

/**
 * Confirm slot of the restore dialog: a single button that starts the import with the current
 * holders.
 */
@Composable
fun registerFormContent(
    coroutineScope: CoroutineScope, context: Context, onRegistered: () -> Unit, importPassword: MutableState<String>,
    importText: MutableState<String>, importError: MutableState<String>, showImportDialog: MutableState<Boolean>
) {
    TextButton(onClick = { onImportClick(coroutineScope, importPassword, importText, importError, context, onRegistered, showImportDialog) }) {
        Text("Восстановить", color = AccentR, fontFamily = AppFont)
    }
}

/**
 * Validates on the main thread, then imports in the background. Unlike sign-up it sets no busy
 * flag, so the dialog stays editable while the import runs.
 */
fun onImportClick(
    coroutineScope: CoroutineScope, importPassword: MutableState<String>, importText: MutableState<String>, importError: MutableState<String>,
    context: Context, onRegistered: () -> Unit, showImportDialog: MutableState<Boolean>
) {
    // The password is checked before the text, so with both empty only the password prompt shows.
    // These are isEmpty checks, so input made only of spaces passes them.
    if (importPassword.value.isEmpty()) { importError.value = "Введите пароль"; return }
    if (importText.value.isEmpty()) { importError.value = "Вставьте данные бэкапа"; return }
    // The launched coroutine reads importText and importPassword when it runs, so it uses their
    // values at that moment.
    coroutineScope.launch(Dispatchers.IO) {
        try {
            // The text is trimmed at both ends and the password is passed unchanged. Failure
            // arrives either as a failed Result, handled below, or as a thrown exception, handled
            // by the catch.
            val result = BackupManager.importBackup(context, importText.value.trim(), importPassword.value)
            withContext(Dispatchers.Main) {
                // On success the dialog is hidden without clearing its fields, and onRegistered
                // then runs on the main thread.
                if (result.isSuccess) {
                    showImportDialog.value = false
                    onRegistered()
                } else {
                    // A failed Result has a non-null exception, but that exception's message may
                    // be null, which prints as "null" after the prefix.
                    importError.value = "Ошибка: ${result.exceptionOrNull()?.message}"
                }
            }
        } catch (e: Exception) {
            // Thrown exceptions get the same prefix as failed results, so the two cases look the
            // same to the user.
            withContext(Dispatchers.Main) { importError.value = "Ошибка: ${e.message}" }
        }
    }
}

/**
 * Dismiss slot: cancels the restore by clearing and closing the dialog through resetRegisterState.
 */
@Composable
fun importDialogButton(showImportDialog: MutableState<Boolean>, importPassword: MutableState<String>, importText: MutableState<String>, importError: MutableState<String>) {
    TextButton(onClick = { resetRegisterState(showImportDialog, importPassword, importText, importError) }) {
        Text("Отмена", color = TextSecondaryR, fontFamily = AppFont)
    }
}

/**
 * Calls RegisterScreen with the same callback and context; the changed argument is not used.
 */
@Composable
fun recomposeRegisterScreen(onRegistered: () -> Unit, context: Context, changed: Int) = RegisterScreen(onRegistered, context)
