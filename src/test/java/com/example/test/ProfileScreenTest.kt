package com.example.test

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Process
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Lifecycle
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.test.security.EncryptedPrefs
import com.google.zxing.client.android.Intents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.security.KeyPairGenerator
import java.util.Base64

@RunWith(AndroidJUnit4::class)
class ProfileScreenTest : ScreenTest() {
    /**
     * Labels appended by the screen's navigation callbacks, in click order;
     * rowsOpenTheirScreensAndSupportOpensItsChat compares the whole list.
     */
    private val opened = mutableListOf<String>()

    private fun showProfile(name: String = "alice") {
        registerUser(name)
        // The invite code the screen shows and shares; the scanning test feeds this same code back
        // in and expects the own-code toast.
        UserStorage.saveInviteCode(ctx, InviteCodeManager.generateInviteCode(CryptoManager.publicKey, CryptoManager.privateKeyPublic, name))
        rule.setContent {
            ProfileScreen(onBack = { opened += "back" }, onServers = { opened += "servers" }, onBackup = { opened += "backup" },
                onSecurityDiag = { opened += "diag" }, onContactDeveloper = { opened += "support" })
        }
    }

    /**
     * Matches substrings over all nodes, so a value inside a longer line still counts; it returns
     * false when nothing matches instead of failing the test.
     */
    private fun exists(text: String) = rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun showsIdentityCopiesSharesAndShowsTheInviteQr() {
        showProfile()
        val code = UserStorage.getInviteCode(ctx)
        assertTrue(exists("alice") && exists(UserStorage.getUserId(ctx)) && exists(code))
        waitForText("Отпечаток ключа")
        button("📋").click()
        val clipboard = ctx.getSystemService(ClipboardManager::class.java)
        assertEquals(code, clipboard.primaryClip!!.getItemAt(0).text)
        waitForText("Скопировано")
        // Moves the Compose clock 61 s ahead; the copied code must then be gone from the
        // clipboard, and waitFor keeps ticking the clock until it is.
        rule.mainClock.advanceTimeBy(61_000)
        waitFor { !clipboard.hasPrimaryClip() }

        button("📤").click()
        // The share button starts a wrapping intent, as Intent.createChooser builds one; the
        // actual share intent with the code is read from its EXTRA_INTENT.
        val share = shadowOf(rule.activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(code, share.getStringExtra(Intent.EXTRA_TEXT))

        button("Показать QR").click()
        rule.onNode(hasContentDescription("QR-код")).assertExists()
        button("Скрыть QR").click()
        rule.onNode(hasContentDescription("QR-код")).assertDoesNotExist()
    }

    @Test
    fun scanningAsksForTheCameraThenAddsTheScannedContact() {
        showProfile()
        val activity = rule.activity
        val scan = button("🔍 Сканировать QR")
        // Answers the pending permission request, which is itself an activity started for result:
        // it checks that only CAMERA was asked for, then returns the permission names and grant
        // codes as the platform would.
        val answerPermission = { result: Int ->
            val request = shadowOf(activity).nextStartedActivityForResult.intent
            assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(activity).lastRequestedPermission!!.requestedPermissions.toList())
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, arrayOf(Manifest.permission.CAMERA))
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(result)))
            rule.waitForIdle()
        }
        scan.click()
        answerPermission(PackageManager.PERMISSION_DENIED)
        // A denied camera permission must not start the scanner, only show the no-access toast.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertEquals("Нет доступа к камере", ShadowToast.getTextOfLatestToast())

        scan.click()
        // Grants the permission on the application as well, so its permission state agrees with
        // the granted answer fed back below.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        answerPermission(PackageManager.PERMISSION_GRANTED)
        val scanner = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intents.Scan.ACTION, scanner.action)
        // A cancelled scan returns no data and must add no contact.
        shadowOf(activity).receiveResult(scanner, Activity.RESULT_CANCELED, null)
        rule.waitForIdle()
        assertTrue(ChatStorage.getContacts(ctx).isEmpty())

        // Each scan clicks the button again; with the permission granted, the next activity
        // started for result is the scanner, answered with the given text as the scan result.
        val scanCode = { code: String ->
            scan.click()
            val next = shadowOf(activity).nextStartedActivityForResult.intent
            shadowOf(activity).receiveResult(next, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, code))
            rule.waitForIdle()
        }
        scanCode(UserStorage.getInviteCode(ctx))
        assertEquals("Это ваш собственный код", ShadowToast.getTextOfLatestToast())
        scanCode("not-a-code")
        assertEquals("Неверный invite-код", ShadowToast.getTextOfLatestToast())
        // A valid code for someone else is built from fresh X25519 and Ed25519 public keys in
        // Base64 of their encoded form, the shape generateInviteCode also receives from
        // CryptoManager.
        val b64 = { k: java.security.Key -> Base64.getEncoder().encodeToString(k.encoded) }
        val carol = InviteCodeManager.generateInviteCode(b64(KeyPairGenerator.getInstance("X25519").generateKeyPair().public),
            b64(KeyPairGenerator.getInstance("Ed25519").generateKeyPair().public), "carol")
        scanCode(carol)
        assertEquals("Контакт добавлен", ShadowToast.getTextOfLatestToast())
        waitFor { ChatStorage.getContacts(ctx).isNotEmpty() }
        // The stored contact must equal what parsing the same code yields.
        assertEquals(InviteCodeManager.parseInviteCode(carol), ChatStorage.getContacts(ctx).single())
    }

    @Test
    fun chosenAutoLockTimeLocksTheAppInTheBackground() {
        showProfile()
        waitForText("Выкл")
        button("Изменить").click()
        button("5 мин").click()
        waitForText("5 мин")
        // 5 min is stored as 5 × 60 000 = 300 000 ms under auto_lock_ms.
        assertEquals(300_000L, EncryptedPrefs.get(ctx).getLong("auto_lock_ms", 0))
        val scenario = rule.activityRule.scenario
        // CREATED puts the activity in the background; the last active time is then set 301 s
        // back, 1 s over the chosen limit, so resuming must lock the app.
        scenario.moveToState(Lifecycle.State.CREATED)
        scenario.onActivity { it.setLastActiveTimeMs(System.currentTimeMillis() - 301_000) }
        scenario.moveToState(Lifecycle.State.RESUMED)
        scenario.onActivity { assertTrue(it.isAppLocked().value) }
    }

    @Test
    fun panicPasswordMustDifferFromTheLoginPassword() {
        showProfile()
        button("Установить").click()
        // pass1234 is registerUser's default login password, so this panic password must be
        // refused and nothing stored.
        field("Panic пароль").type("pass1234")
        button("Сохранить").click()
        assertEquals("Panic пароль должен отличаться от пароля входа", ShadowToast.getTextOfLatestToast())
        assertFalse(UserStorage.hasPanicPassword(ctx))
        field("Panic пароль").type("panic-1")
        button("Сохранить").click()
        waitForText("Установлен")
        assertTrue(UserStorage.isPanicPassword(ctx, "panic-1") && UserStorage.checkPassword(ctx, "pass1234"))
        // Once a panic password is set there are two clickable Изменить nodes, the auto-lock one
        // and the panic one; the test takes the second to change the panic password.
        rule.onAllNodes(hasText("Изменить") and hasClickAction())[1].click()
        field("Panic пароль").type("panic-2")
        button("Сохранить").click()
        waitFor { UserStorage.isPanicPassword(ctx, "panic-2") }
    }

    @Test
    fun hiddenNotificationsShowNoSenderOrTextOfAPeersMessage() {
        showProfile()
        // args() gives three space-separated ports in the order socks, control, relay.
        val (socks, control, relay) = StandIns.args().split(' ').map { it.toInt() }
        useStandIns(ctx, socks, control, relay)
        val service = Robolectric.setupService(MessengerService::class.java)
        waitFor { service.isOnline }
        val notifications = shadowOf(ctx.getSystemService(NotificationManager::class.java))
        // Joins a notification's title, text and any inbox-style text lines into one string for
        // the substring checks below.
        val shown = { n: android.app.Notification -> "${NotificationCompat.getContentTitle(n)} ${NotificationCompat.getContentText(n)} " +
            n.extras.getCharSequenceArray(NotificationCompat.EXTRA_TEXT_LINES)?.joinToString() }
        StandIns.peer().use { bob ->
            bob.send("register bob pw")
            bob.send("connect ${StandIns.args()}")
            // Bob's invite reply is parsed into a contact and saved, so this user can address bob.
            val contact = InviteCodeManager.parseInviteCode(bob.send("invite"))!!
            ChatStorage.saveContact(ctx, contact)
            // Bob waits until this first message has arrived, so the two sides have exchanged a
            // message before bob sends anything.
            sendText(ctx, service, service.username, contact.id, "hi", null)
            bob.send("await-message ${service.username}")
            // The hide switch is the only toggleable node on the screen; waitFor confirms the
            // setting was written before bob sends.
            rule.onNode(isToggleable()).click()
            waitFor { EncryptedPrefs.get(ctx).getBoolean(HIDE_NOTIFICATIONS_KEY, false) }
            bob.send("send ${service.username} meet-at-noon")
            // A generic new-message notification must appear, and no notification may contain
            // bob's name or any part of the message text.
            waitFor { notifications.allNotifications.any { "Новое сообщение" in shown(it) } }
            assertFalse(notifications.allNotifications.any { "bob" in shown(it) || "noon" in shown(it) })
            // With the option off again, the next message must show both sender and text.
            rule.onNode(isToggleable()).click()
            bob.send("send ${service.username} bring-the-map")
            waitFor { notifications.allNotifications.any { "bob" in shown(it) && "bring-the-map" in shown(it) } }
        }
    }

    @Test
    fun rowsOpenTheirScreensAndSupportOpensItsChat() {
        showProfile()
        button("🌐 Серверы").click()
        button("📦 Резервное копирование").click()
        button("🔐 Диагностика безопасности").click()
        button("❓ Поддержка").click()
        // Написать confirms the support dialog; afterwards the support contact must exist under
        // the name Поддержка.
        button("Написать").click()
        rule.waitForIdle()
        assertEquals(listOf("servers", "backup", "diag", "support"), opened)
        assertEquals("Поддержка", ChatStorage.getContactName(ctx, SUPPORT_CONTACT_ID))
        // The back arrow is found by its content description and must be the last recorded label.
        rule.onNode(hasContentDescription("Назад")).click()
        assertEquals("back", opened.last())
    }

    @Test
    fun notMeResetWipesEverythingAfterConfirmation() {
        showProfile()
        // An encrypted-media file is planted so the reset can be seen deleting app files, not only
        // keys.
        val file = File(ctx.filesDir, "media/a.enc").apply { parentFile!!.mkdirs(); writeText("data") }
        button("❗ Это не я!").click()
        button("Отмена").click()
        // Cancelling the confirmation must leave the process alive.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()))
        button("❗ Это не я!").click()
        button("Да, сбросить всё").click()
        // The confirmed reset ends by killing its own process, read from ShadowProcess.
        waitFor { ShadowProcess.wasKilled(Process.myPid()) }
        assertFalse(CryptoManager.hasKeys() || file.exists())
        // orEmpty covers a shared_prefs directory that no longer exists, since listFiles returns
        // null then.
        assertTrue(File(ctx.applicationInfo.dataDir, "shared_prefs").listFiles().orEmpty().isEmpty())
    }
}
