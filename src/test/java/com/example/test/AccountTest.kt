/*
 * Compose UI tests for RegisterScreen and LoginScreen, together with direct calls to UserStorage,
 * LoginAttemptManager and BackupManager, built on ScreenTest's rule, ctx, field, button and wait
 * helpers. They cover the registration checks, the stored account and invite code, backup restore
 * at registration, login, lockout and its expiry, and the panic password and emergency wipe, which
 * must clear keys, prefs and files and kill the process. registerUser() without arguments is
 * relied on to create user bob with password pass1234.
 */
package com.example.test

import android.content.Context
import android.os.Process
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowProcess
import java.io.File
import java.util.Base64

@RunWith(AndroidJUnit4::class)
class AccountTest : ScreenTest() {
    private fun showLogin(onLoggedIn: () -> Unit = {}) = rule.setContent { LoginScreen(onLoggedIn = onLoggedIn) }

    private fun login(password: String) {
        field("Пароль").type(password)
        button("Войти").click()
        rule.waitForIdle()
    }

    @Test
    fun registerChecksFieldsThenCreatesAccountWithKeysAndInviteCode() {
        var registered = false
        rule.setContent { RegisterScreen(onRegistered = { registered = true }, context = ctx) }
        val create = button("Создать аккаунт")
        // The first click is on an empty form, so the name check is shown.
        create.click()
        rule.onNodeWithText("Введите имя").assertExists()
        // The name is padded with spaces; the stored display name must be trimmed to "alice".
        field("Имя пользователя").type("  alice  ")
        field("Пароль").type("abc")
        create.click()
        rule.onNodeWithText("Пароль минимум 4 символа").assertExists()
        field("Пароль").type("abcd")
        // The repeat field differs from the password, so the mismatch message is expected.
        field("Повторите пароль").type("abce")
        create.click()
        rule.onNodeWithText("Пароли не совпадают").assertExists()
        field("Повторите пароль").type("abcd")
        create.click()
        waitFor { registered }

        assertTrue(UserStorage.isRegistered(ctx) && CryptoManager.hasKeys())
        assertEquals("alice", UserStorage.getUserDisplayName(ctx))
        // Sixteen uppercase hex characters, as UserStorage.register builds from eight digest
        // bytes.
        assertTrue(UserStorage.getUserId(ctx).matches(Regex("[0-9A-F]{16}")))
        val code = EncryptedStorage.getEncryptedPrefs(ctx, "user_prefs").getString("invite_code", null)!!
        // The invite code is URL-safe base64 of a JSON object holding name, pk and spk.
        val invite = JSONObject(String(Base64.getUrlDecoder().decode(code)))
        assertEquals("alice", invite.getString("name"))
        assertEquals(CryptoManager.publicKey, invite.getString("pk"))
        assertEquals(CryptoManager.privateKeyPublic, invite.getString("spk"))
    }

    @Test
    fun restoreFromBackupAtRegistrationNeedsTheRightPassword() {
        registerUser("bob", "pass1234")
        // A string entry and a long entry are seeded, so the restore is checked for both types.
        EncryptedStorage.getEncryptedPrefs(ctx, "chats").edit().putString("bob_peer", "[\"hello\"]").putLong("del_timer", 30L).commit()
        val keys = CryptoManager.publicKey to CryptoManager.privateKeyPublic
        val backup = BackupManager.exportBackup(ctx, "backup-pass")
        // Deleting every encrypted store and re-running CryptoManager.init returns the app to a
        // state with no account and no keys.
        EncryptedStorage.storeNames(ctx).forEach { ctx.deleteSharedPreferences(EncryptedStorage.PREFIX + it) }
        CryptoManager.init(ctx)
        assertFalse(UserStorage.isRegistered(ctx) || CryptoManager.hasKeys())

        var registered = false
        rule.setContent { RegisterScreen(onRegistered = { registered = true }, context = ctx) }
        button("Восстановить из бэкапа").click()
        // Clicking with empty fields shows the password prompt first; once a password is typed,
        // the next click shows the backup data prompt.
        button("Восстановить").click()
        rule.onNodeWithText("Введите пароль").assertExists()
        field("Пароль бэкапа").type("wrong-pass")
        button("Восстановить").click()
        rule.onNodeWithText("Вставьте данные бэкапа").assertExists()
        field("Данные бэкапа").type(backup)
        button("Восстановить").click()
        // A wrong password with real backup data fails and must not register the account.
        waitForText("Ошибка: неверный пароль")
        assertFalse(registered || UserStorage.isRegistered(ctx))

        field("Пароль бэкапа").type("backup-pass")
        button("Восстановить").click()
        waitFor { registered }
        assertEquals("bob", UserStorage.getUserDisplayName(ctx))
        // The restore brings back the original key pair and the account password, not only the
        // chats.
        assertEquals(keys, CryptoManager.publicKey to CryptoManager.privateKeyPublic)
        assertTrue(UserStorage.checkPassword(ctx, "pass1234"))
        val chats = EncryptedStorage.getEncryptedPrefs(ctx, "chats")
        assertEquals("[\"hello\"]", chats.getString("bob_peer", null))
        assertEquals(30L, chats.getLong("del_timer", 0L))
    }

    @Test
    fun loginAcceptsOnlyTheRightPassword() {
        registerUser()
        var loggedIn = false
        showLogin { loggedIn = true }
        rule.onNodeWithText("Привет, bob").assertExists()
        button("Войти").click()
        rule.onNodeWithText("Введите пароль").assertExists()
        login("wrong")
        waitForText("Неверный пароль")
        assertFalse(loggedIn)
        login("pass1234")
        waitFor { loggedIn }
    }

    @Test
    fun lockoutFollowsConsecutiveFailuresAndEndsWhenTheWaitIsOver() {
        registerUser()
        // Four failures, then the right password, which resets the count.
        repeat(4) { assertFalse(UserStorage.checkPassword(ctx, "bad")) }
        assertTrue(UserStorage.checkPassword(ctx, "pass1234"))
        repeat(4) { UserStorage.checkPassword(ctx, "bad") }
        // Four failures in a row still allow a login.
        assertTrue(LoginAttemptManager.canAttemptLogin(ctx).first)

        var loggedIn = false
        showLogin { loggedIn = true }
        // The fifth consecutive failure locks the account, so the right password on the next try
        // is refused.
        login("still-bad")
        waitForText("Неверный пароль")
        login("pass1234")
        waitForText("Слишком много попыток. Попробуйте через")
        // Either text is accepted, allowing the countdown to have dropped a few seconds below five
        // minutes.
        rule.onNode(hasText("через 5м 0с", substring = true) or hasText("через 4м 5", substring = true)).assertExists()
        assertFalse(loggedIn)

        // Moving locked_until into the past ends the lockout without waiting.
        ctx.getSharedPreferences("login_attempts", Context.MODE_PRIVATE).edit()
            .putLong("locked_until", System.currentTimeMillis() - 1).commit()
        login("pass1234")
        waitFor { loggedIn }
        assertTrue(LoginAttemptManager.canAttemptLogin(ctx).first)
        UserStorage.checkPassword(ctx, "bad")
        // The successful login reset the counter, so one new failure does not lock again.
        assertTrue(LoginAttemptManager.canAttemptLogin(ctx).first)
    }

    /**
     * One file goes in filesDir and one in cacheDir, so the wipe is checked in both.
     */
    private fun seedFiles(): List<File> = listOf(File(ctx.filesDir, "media/a.enc"), File(ctx.cacheDir, "files/b")).onEach {
        it.parentFile!!.mkdirs(); it.writeText("data")
    }

    private fun assertWiped(files: List<File>) {
        // The wipe ends by killing the process, which ShadowProcess records.
        waitFor { ShadowProcess.wasKilled(Process.myPid()) }
        assertFalse(CryptoManager.hasKeys())
        // Every shared preferences file must be gone, not only the encrypted stores.
        assertTrue(File(ctx.applicationInfo.dataDir, "shared_prefs").listFiles().orEmpty().isEmpty())
        assertTrue(files.none { it.exists() })
    }

    @Test
    fun panicPasswordWipesEverythingBeforeTheProcessEnds() {
        registerUser()
        UserStorage.setPanicPassword(ctx, "panic-now")
        val files = seedFiles()
        var loggedIn = false
        showLogin { loggedIn = true }
        login("panic-now")
        assertWiped(files)
        assertFalse(loggedIn)
    }

    @Test
    fun emergencyWipeButtonWipesAfterConfirmation() {
        registerUser()
        val files = seedFiles()
        showLogin()
        button("🚨 ЭКСТРЕННОЕ УДАЛЕНИЕ").click()
        // Cancelling the confirmation must leave the process running.
        button("Отмена").click()
        assertFalse(ShadowProcess.wasKilled(Process.myPid()))
        button("🚨 ЭКСТРЕННОЕ УДАЛЕНИЕ").click()
        button("УДАЛИТЬ ВСЁ").click()
        assertWiped(files)
    }
}
