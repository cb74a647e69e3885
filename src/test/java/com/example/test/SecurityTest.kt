/*
 * Checks the app's security features: whether biometric login is offered, the diagnostics screen's
 * checks and attack runs, backup export and import, file encryption with a shared key, and the
 * auto-lock timer. UI parts run through the ScreenTest helpers. The biometric state comes from
 * Robolectric's ShadowBiometricManager, and the lock is driven through the activity scenario's
 * lifecycle.
 */
package com.example.test

import android.hardware.biometrics.BiometricManager
import androidx.compose.ui.test.hasText
import androidx.lifecycle.Lifecycle
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.test.security.EncryptedPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import java.io.File

@RunWith(AndroidJUnit4::class)
class SecurityTest : ScreenTest() {
    @Test
    fun biometricLoginIsOfferedOnlyWhenTheDeviceCanAuthenticate() {
        registerUser()
        val device = Shadow.extract<ShadowBiometricManager>(ctx.getSystemService(BiometricManager::class.java))
        // While the shadow cannot authenticate, biometrics must be reported unavailable; a strong
        // authenticator plus canAuthenticate makes them available.
        device.setCanAuthenticate(false)
        assertFalse(BiometricHelper.isBiometricAvailable(ctx))
        device.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        device.setCanAuthenticate(true)
        assertTrue(BiometricHelper.isBiometricAvailable(ctx))

        rule.setContent { LoginScreen(onLoggedIn = {}) }
        button("🔐 Вход по биометрии").click()
        waitForText("Ожидание биометрии...")
    }

    @Test
    fun diagnosticsReportTheChecksAndRefuseEveryAttack() {
        registerUser()
        rule.setContent { SecurityDiagnosticsScreen(onBack = {}) }
        button("▶️ Базовая диагностика").click()
        // Basic diagnostics must pass all seven checks, the stress run must reject all eight
        // attacks, and no result may read ПРОШЛО.
        waitForText("Итог: 7/7 проверок пройдено")
        button("💣 Стресс-тесты (должны провалиться)").click()
        waitForText("Итог: 8/8 атак отклонено")
        assertTrue(rule.onAllNodes(hasText("ПРОШЛО", substring = true)).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun backupExportChecksPasswordsAndImportRestoresTheAccount() {
        registerUser("carol", "pw123456")
        rule.setContent { BackupScreen(onBack = {}) }
        val export = button("📦 Экспорт резервной копии")
        // The first export click has no password yet and only asks for one; mismatched passwords
        // are refused next.
        export.click()
        waitForText("Введите пароль")
        field("Пароль").type("secret-1")
        field("Повторите пароль").type("secret-2")
        export.click()
        waitForText("Пароли не совпадают")
        field("Повторите пароль").type("secret-1")
        export.click()
        waitForText("✅ Резервная копия сохранена")
        val text = File(ctx.getExternalFilesDir(null), "beacon_messenger.backup").readText()
        // The backup file must start with its version header and must not contain the display name
        // in plain text.
        assertTrue(text.startsWith("BEACON-BACKUP-1:") && !text.contains("carol"))

        // Registering another account replaces the local one, so a successful import can be seen
        // restoring carol.
        UserStorage.register(ctx, "mallory", "other-pw")
        // The screen's password field is what the import decrypts with, here a wrong one, so the
        // import must fail.
        field("Пароль").type("wrong-pw")
        button("📥 Импорт резервной копии").click()
        field("Данные бэкапа").type(text)
        button("Импорт").click()
        waitForText("Ошибка: неверный пароль")
        button("Отмена").click()
        field("Пароль").type("secret-1")
        // The backup text is not typed again; the second import is confirmed without retyping the
        // data.
        button("📥 Импорт резервной копии").click()
        button("Импорт").click()
        waitForText("✅ Резервная копия восстановлена")
        assertEquals("carol", UserStorage.getUserDisplayName(ctx))
        assertTrue(UserStorage.checkPassword(ctx, "pw123456"))
    }

    @Test
    fun filesPackedForAContactOpenOnlyWithTheSharedKey() {
        // Bytes encrypted with a shared key and packed into a string decrypt only with that same
        // key.
        val packed = CryptoManager.packEncryptedFile(CryptoManager.encryptFile("photo".toByteArray(), "shared-1"))
        assertEquals("photo", CryptoManager.decrypt(packed, "shared-1"))
        assertTrue(runCatching { CryptoManager.decrypt(packed, "shared-2") }.isFailure)
        // Packing the same bytes with the same key twice must give different output.
        assertNotEquals(packed, CryptoManager.packEncryptedFile(CryptoManager.encryptFile("photo".toByteArray(), "shared-1")))
    }

    @Test
    fun appLocksAfterTheAutoLockTimeAndUnlocks() {
        registerUser()
        // One-minute limit: 30 s away must keep the app unlocked, while 120 s away must lock it.
        EncryptedPrefs.get(ctx).edit().putLong("auto_lock_ms", 60_000L).commit()
        val scenario = rule.activityRule.scenario
        scenario.onActivity { it.unlockApp() } // the lock state is the process's; an earlier test's activity may have left it set
        scenario.moveToState(Lifecycle.State.CREATED)
        scenario.onActivity { it.setLastActiveTimeMs(System.currentTimeMillis() - 30_000) }
        scenario.moveToState(Lifecycle.State.RESUMED)
        scenario.onActivity { assertFalse(it.isAppLocked().value) }
        scenario.moveToState(Lifecycle.State.CREATED)
        scenario.onActivity { it.setLastActiveTimeMs(System.currentTimeMillis() - 120_000) }
        scenario.moveToState(Lifecycle.State.RESUMED)
        scenario.onActivity {
            assertTrue(it.isAppLocked().value)
            it.unlockApp()
            assertFalse(it.isAppLocked().value)
        }
    }
}
