package com.example.test

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.biometric.BiometricPrompt
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.example.test.security.EncryptedPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.TorStandIn
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class AppNavigationTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val peer = "A0B1C2D3E4F50617"

    private fun waitForText(text: String) {
        val end = System.currentTimeMillis() + 20_000
        while (rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isEmpty()) {
            assertTrue("no $text", System.currentTimeMillis() < end)
            Thread.sleep(50)
            rule.mainClock.advanceTimeBy(100)
            rule.waitForIdle()
        }
    }

    @Before @After fun disconnect() = disconnectTor()

    private fun torAt(controlPort: Int) = ctx.getSharedPreferences("tor_prefs", Context.MODE_PRIVATE).edit()
        .putString("tor_host", "127.0.0.1").putInt("control_port", controlPort).commit()

    private fun login() {
        waitForText("Войти")
        rule.onNode(hasText("Пароль") and hasSetTextAction()).performTextInput("pass1234")
        rule.onNodeWithText("Войти").performClick()
    }

    @Test
    fun firstRunRegistersLaterRunsWaitForTorThenLoginOpensThePendingChat() {
        val port = ServerSocket(0).use { it.localPort }
        torAt(port)
        ActivityScenario.launch(MainActivity::class.java).use { waitForText("Создать аккаунт") }

        CryptoManager.generateKeyPair()
        UserStorage.register(ctx, "bob", "pass1234")
        MainActivity.pendingChatId.value = peer
        MainActivity.pendingChatType.value = "chat"
        MainActivity.pendingIncomingCall.value = Triple("call1", false, peer)
        val service = Robolectric.buildService(MessengerService::class.java).create()
        shadowOf(ctx as Application).setComponentNameAndServiceForBindService(ComponentName(ctx, MessengerService::class.java),
            service.get().onBind(null))
        ActivityScenario.launch(MainActivity::class.java).use {
            waitForText("Подключение через Tor")
            TorStandIn(0, port).use {
                login()
                waitForText(peer)
                assertNull(MainActivity.pendingChatId.value)
                assertEquals("call1", MainActivity.pendingIncomingCall.value?.first)
            }
        }
        MainActivity.pendingIncomingCall.value = null
        service.destroy()
    }

    @Test
    fun channelLinkPendingChannelCallAndAutoLockAfterLogin() {
        CryptoManager.generateKeyPair()
        UserStorage.register(ctx, "bob", "pass1234")
        TorStandIn(0, 0).use { tor ->
            torAt(tor.controlPort())
            val link = ChannelManager.ChannelLinkData("${peer}_01020304", "Новости", "📢").link
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(ctx, MainActivity::class.java)
            ActivityScenario.launch<MainActivity>(intent).use { scenario ->
                login()
                waitForText("Новости")
                assertNull(MainActivity.pendingChannelLink.value)

                MainActivity.pendingOpenChannelId.value = ChannelManager.createChannel(ctx, "Свой канал", "").id
                waitForText("Свой канал")

                MainActivity.pendingIncomingCall.value = Triple("call2", true, peer)
                waitForText("Ответить?")
                assertNull(MainActivity.pendingIncomingCall.value)

                EncryptedPrefs.get(ctx).edit().putLong("auto_lock_ms", 1L).commit()
                scenario.moveToState(Lifecycle.State.CREATED)
                Thread.sleep(20)
                scenario.moveToState(Lifecycle.State.RESUMED)
                waitForText("Приложение заблокировано")
                val success = BiometricPrompt.AuthenticationResult::class.java
                    .getDeclaredConstructor(BiometricPrompt.CryptoObject::class.java, Int::class.java).apply { isAccessible = true }
                scenario.onActivity { BiometricAuthCallback(it).onAuthenticationSucceeded(success.newInstance(null, 2)) }
                waitForText("Ответить?")
            }
        }
    }
}
