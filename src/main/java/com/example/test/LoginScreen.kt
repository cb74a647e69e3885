/*
 * Draws the app's login screen and handles its three exits: a password check, a biometric prompt
 * and an emergency wipe. LoginScreen keeps all screen state in remembered MutableState holders. It
 * passes those holders into top-level handler functions, whose writes trigger recomposition. A
 * login press goes through onLoginClick, which checks the lockout, then tests the panic password
 * before the real one in a coroutine; a panic match erases keys and app data and ends the process.
 * The wipe button opens a dialog whose confirm button hands off to MainActivity.emergencyWipe.
 */
package com.example.test

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import android.content.Context
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File

/**
 * Font family used by every text on this screen; jetBrainsMono is a second name for the same
 * object.
 */
val AppFont = FontFamily(Font(R.font.jetbrainsmono_regular))
val jetBrainsMono = AppFont

/**
 * Screen palette: the private values are visible only in this file, while the public and internal
 * ones can be used elsewhere in the package.
 */
private val BgGradient   = Brush.verticalGradient(listOf(Color(0xFF141E4A), Color(0xFF0D1238)))
val TextPrimaryL         = Color(0xFFE0E6FF)
/**
 * Same tint as TextPrimaryL at 60% opacity, used for labels and secondary lines.
 */
val TextSecondaryL       = Color(0xFFE0E6FF).copy(alpha = 0.6f)
private val FieldBorderL = Color(0xFF2A3B8F)
private val DialogBgL    = Color(0xFF091A66)
internal val AccentColor = Color(0xFF00E5FF)

@Composable
fun LoginScreen(onLoggedIn: () -> Unit) {
    // Both biometric paths cast this context to FragmentActivity, and that cast throws if the
    // screen is hosted by anything else.
    val context = LocalContext.current
    // remember keeps these holders across recompositions, and they reset when LoginScreen leaves
    // the composition. error is shown only when non-empty, isLoading disables the login button,
    // showBiometric swaps the form for a waiting spinner, and showWipe shows the wipe dialog.
    val password = remember { mutableStateOf("") }
    val error = remember { mutableStateOf("") }
    val isLoading = remember { mutableStateOf(false) }
    val showBiometric = remember { mutableStateOf(false) }
    val showWipe = remember { mutableStateOf(false) }

    // Read from storage on every recomposition, not remembered.
    val userDisplayName = UserStorage.getUserDisplayName(context)

    val scope = rememberCoroutineScope()

    // Keyed on Unit, so the effect runs only on the first composition and reads showBiometric as
    // it is then. Later changes to the flag don't restart it, so startBiometricLogin opens the
    // prompt itself.
    LaunchedEffect(Unit) {
        if (showBiometric.value) {
            BiometricHelper.authenticate(
                activity = context as FragmentActivity,
                onSuccess = { completeLogin(onLoggedIn) },
                onError = { msg -> onBiometricError(error, showBiometric, msg) }
            )
        }
    }

    Box(Modifier.fillMaxSize().background(BgGradient), contentAlignment = Alignment.TopStart) {
        Column(Modifier.fillMaxSize().padding(32.dp), Arrangement.Center, Alignment.CenterHorizontally) {
            Text("💬", fontSize = 64.sp, modifier = Modifier.padding(bottom = 16.dp))

            Text("Beacon Messenger", color = AccentColor, fontSize = 24.sp, fontWeight = FontWeight.Bold, fontFamily = AppFont, modifier = Modifier.padding(bottom = 8.dp))

            Text("Привет, $userDisplayName", color = TextSecondaryL, fontSize = 16.sp, fontFamily = AppFont, modifier = Modifier.padding(bottom = 48.dp))

            if (!showBiometric.value) {
                OutlinedTextField(
                    value = password.value,
                    onValueChange = { setPasswordText(password, it) },
                    label = { ComposableSingletonsLoginScreen.passwordLabel() },
                    modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                    textStyle = TextStyle(color = TextPrimaryL, fontFamily = AppFont),
                    visualTransformation = PasswordVisualTransformation(),
                    singleLine = true,
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = TextPrimaryL, unfocusedTextColor = TextPrimaryL,
                        focusedBorderColor = AccentColor, unfocusedBorderColor = FieldBorderL,
                        focusedLabelColor = AccentColor, unfocusedLabelColor = TextSecondaryL, cursorColor = AccentColor
                    )
                )

                // Nothing in this file resets error to empty, so a message stays until a later
                // attempt replaces it.
                if (error.value.isNotEmpty()) {
                    Text(error.value, color = Color(0xFFFF4444), fontSize = 13.sp, fontFamily = AppFont, modifier = Modifier.padding(bottom = 8.dp))
                }

                // Disabled while the coroutine in onLoginClick runs, which blocks a second
                // submission during the 500 ms wait; the spinner replaces the label for the same
                // period.
                Button(
                    onClick = { onLoginClick(context, scope, password, error, onLoggedIn, isLoading) },
                    modifier = Modifier.fillMaxWidth().height(56.dp),
                    enabled = !isLoading.value,
                    colors = ButtonDefaults.buttonColors(containerColor = DialogBgL)
                ) {
                    if (isLoading.value) CircularProgressIndicator(Modifier.size(24.dp), AccentColor)
                    else Text("Войти", color = Color.White, fontSize = 18.sp, fontFamily = AppFont)
                }

                Spacer(Modifier.height(8.dp))

                // Checked on each recomposition; where no biometric is available, the button is
                // not drawn at all.
                if (BiometricHelper.isBiometricAvailable(context)) {
                    OutlinedButton(
                        onClick = { startBiometricLogin(context, showBiometric, onLoggedIn, error) },
                        modifier = Modifier.fillMaxWidth().height(50.dp),
                        colors = ButtonDefaults.outlinedButtonColors(contentColor = AccentColor),
                        border = BorderStroke(1.dp, AccentColor)
                    ) {
                        with(ComposableSingletonsLoginScreen) { biometricButtonLabel() }
                    }
                }
            } else {
                // Shown from startBiometricLogin until onBiometricError sets showBiometric back to
                // false; on success the flag stays true and control leaves through onLoggedIn.
                CircularProgressIndicator(modifier = Modifier.padding(16.dp), color = AccentColor)
                Text("Ожидание биометрии...", color = TextSecondaryL, fontSize = 14.sp, fontFamily = AppFont)
            }
        }

        // Sits outside the Column, aligned to the bottom of the Box, so it stays reachable in both
        // the password and the biometric state; it only opens the confirmation dialog.
        TextButton(
            onClick = { showImportDialog(showWipe) },
            modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 32.dp)
        ) {
            with(ComposableSingletonsLoginScreen) { wipeButtonLabel() }
        }
    }

    // A tap outside the dialog and the cancel button both go through dismissErrorDialog, which
    // only hides the dialog.
    if (showWipe.value) {
        AlertDialog(
            onDismissRequest = { dismissErrorDialog(showWipe) },
            confirmButton = { confirmWipeButton(context, showWipe) },
            dismissButton = { renderDismissButton(showWipe) },
            title = { ComposableSingletonsLoginScreen.wipeDialogTitle() },
            text = { ComposableSingletonsLoginScreen.wipeDialogText() },
            containerColor = DialogBgL
        )
    }
}

/** The login button: lockout, blank check, then the panic password, then the real one. */
fun onLoginClick(context: Context, scope: CoroutineScope, password: MutableState<String>, error: MutableState<String>, onLoggedIn: () -> Unit, isLoading: MutableState<Boolean>) {
    // remaining is treated as seconds: for example, 125 becomes 2 minutes and 5 seconds in the
    // message. The lockout and blank checks run synchronously, before any coroutine starts.
    val (canAttempt, remaining) = LoginAttemptManager.canAttemptLogin(context)

    if (!canAttempt) {
        val minutes = remaining / 60
        val seconds = remaining % 60
        error.value = "Слишком много попыток. Попробуйте через ${minutes}м ${seconds}с"
        return
    }

    if (password.value.isBlank()) { error.value = "Введите пароль"; return }

    // Runs on the composition's coroutine scope, so it is cancelled if LoginScreen leaves the
    // composition. password.value is read after the delay, so the check uses the text as it is at
    // that moment.
    scope.launch {
        isLoading.value = true
        kotlinx.coroutines.delay(500)

        // ✅ ПРОВЕРКА PANIC PASSWORD
        if (UserStorage.isPanicPassword(context, password.value)) {
            // The panic check comes before checkPassword, so a text that matches both takes the
            // wipe path.
            android.util.Log.d("LoginScreen", "=== PANIC PASSWORD ВВЕДЁН ===")

            // Удаление ключей
            CryptoManager.deleteKeys()

            // Очистка всех SharedPreferences
            val prefsDir = File(context.applicationInfo.dataDir, "shared_prefs")
            // listFiles returns null when the directory can't be listed, hence the ?. call. Only
            // files directly inside shared_prefs are deleted, and a failed delete is ignored.
            if (prefsDir.exists() && prefsDir.isDirectory) {
                prefsDir.listFiles()?.forEach { it.delete() }
            }

            // Both directories are removed with everything in them, and the Boolean results are
            // ignored.
            context.cacheDir.deleteRecursively()
            context.filesDir.deleteRecursively()

            // Убийство приложения
            android.os.Process.killProcess(android.os.Process.myPid())
        } else if (UserStorage.checkPassword(context, password.value)) {
            // isLoading is reset after onLoggedIn returns; on the panic path the process ends
            // before it can be reset.
            onLoggedIn()
        } else {
            error.value = "Неверный пароль"
        }

        isLoading.value = false
    }
}

/**
 * Used as the onSuccess callback by both biometric calls; it only forwards to onLoggedIn.
 */
fun completeLogin(onLoggedIn: () -> Unit) = onLoggedIn()

/**
 * Puts the failure text into error and restores the password form, where that text appears under
 * the field.
 */
fun onBiometricError(error: MutableState<String>, showBiometric: MutableState<Boolean>, message: String) {
    error.value = message
    showBiometric.value = false
}

fun setPasswordText(password: MutableState<String>, text: String) {
    password.value = text
}

fun togglePasswordVisible(visible: MutableState<Boolean>) {
    visible.value = !visible.value
}

/**
 * Sets the flag that shows the emergency wipe dialog in LoginScreen.
 */
fun showImportDialog(dialog: MutableState<Boolean>) {
    dialog.value = true
}

fun dismissErrorDialog(dialog: MutableState<Boolean>) {
    dialog.value = false
}

/**
 * Sets showBiometric first, so the screen switches to the waiting spinner before the prompt
 * appears. The FragmentActivity cast throws if context is any other kind.
 */
fun startBiometricLogin(context: Context, showBiometric: MutableState<Boolean>, onLoggedIn: () -> Unit, error: MutableState<String>) {
    showBiometric.value = true
    BiometricHelper.authenticate(
        activity = context as FragmentActivity,
        onSuccess = { completeLogin(onLoggedIn) },
        onError = { msg -> onBiometricError(error, showBiometric, msg) }
    )
}

/**
 * The dialog is hidden first; the wipe then runs only when context is a MainActivity, and
 * otherwise nothing more happens.
 */
fun triggerEmergencyWipe(context: Context, showWipe: MutableState<Boolean>) {
    showWipe.value = false
    (context as? MainActivity)?.emergencyWipe()
}

@Composable
fun confirmWipeButton(context: Context, showWipe: MutableState<Boolean>) {
    TextButton(onClick = { triggerEmergencyWipe(context, showWipe) }) { with(ComposableSingletonsLoginScreen) { wipeConfirmLabel() } }
}

@Composable
fun renderDismissButton(showWipe: MutableState<Boolean>) {
    TextButton(onClick = { dismissErrorDialog(showWipe) }) { with(ComposableSingletonsLoginScreen) { wipeCancelLabel() } }
}

@Composable
fun recomposeLoginScreen(onLoggedIn: () -> Unit, changed: Int) = LoginScreen(onLoggedIn)

/** Fixed labels of the login screen. */
object ComposableSingletonsLoginScreen {
    // Each label is a fixed Text in AppFont. The RowScope labels are called through
    // with(ComposableSingletonsLoginScreen) inside button content lambdas, which provide the
    // RowScope receiver.
    @JvmStatic @Composable fun passwordLabel() = Text("Пароль", fontFamily = AppFont)
    @JvmStatic @Composable fun wipeDialogTitle() = Text("Экстренное удаление", color = TextPrimaryL, fontFamily = AppFont)
    @JvmStatic @Composable fun wipeDialogText() =
        Text("Все данные будут удалены без возможности восстановления.", color = TextSecondaryL, fontFamily = AppFont)
    @JvmStatic @Composable fun RowScope.biometricButtonLabel() = Text("🔐 Вход по биометрии", fontSize = 16.sp, fontFamily = AppFont)
    // Smaller red text sets the wipe entry apart from the main buttons.
    @JvmStatic @Composable fun RowScope.wipeButtonLabel() =
        Text("🚨 ЭКСТРЕННОЕ УДАЛЕНИЕ", color = Color(0xFFFF5C5C), fontSize = 11.sp, fontFamily = AppFont)
    @JvmStatic @Composable fun RowScope.wipeConfirmLabel() = Text("УДАЛИТЬ ВСЁ", color = Color(0xFFFF5C5C), fontFamily = AppFont)
    @JvmStatic @Composable fun RowScope.wipeCancelLabel() = Text("Отмена", color = AccentColor, fontFamily = AppFont)
}
