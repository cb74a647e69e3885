/*
 * Drives MainActivity under Robolectric through its startup path: account creation on a first run,
 * then a Tor connection stage, then login. After login the test checks whatever pending chat,
 * channel, call or lock state was put into MainActivity's companion flows. Each test points the
 * app at a local Tor control port by writing tor_prefs, and either TorStandIn or a raw
 * ServerSocket answers on that port. MessengerService is bound by handing Robolectric the
 * service's binder before launch. Static state (the Tor connection, CallManager's group flag) is
 * reset around each test so leftovers never change the next test's path.
 */
package com.example.test

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.biometric.BiometricPrompt
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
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
import org.robolectric.shadows.ShadowToast
import stubs.TorStandIn
import java.net.ServerSocket
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class AppNavigationTest {
    /**
     * The empty rule sets no content of its own, so nodes exist only while an ActivityScenario
     * launched in the test is open.
     */
    @get:Rule val rule = createEmptyComposeRule()
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val peer = "A0B1C2D3E4F50617"

    /**
     * Polls for up to 20 seconds of wall time for any node whose text contains the given text.
     * Each round sleeps 50 ms and advances the Compose main clock by 100 ms, so delayed effects
     * and animations move on. It fails with "no <text>" once the deadline passes.
     */
    private fun waitForText(text: String) {
        val end = System.currentTimeMillis() + 20_000
        while (rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isEmpty()) {
            assertTrue("no $text", System.currentTimeMillis() < end)
            Thread.sleep(50)
            rule.mainClock.advanceTimeBy(100)
            rule.waitForIdle()
        }
    }

    /**
     * Runs both before and after every test, so a Tor connection opened by one test, or left
     * behind by a failed one, never reaches the next.
     */
    @Before @After fun disconnect() = disconnectTor()

    /** The pending calls that tests set by hand are one-to-one calls: a group call ended in a test is not the next call's kind. */
    @After fun oneToOneCalls() = CallManager::class.java.getDeclaredField("isGroupCall").run { isAccessible = true; setBoolean(CallManager, false) }

    /**
     * commit writes synchronously, so the host and control port are stored before the activity
     * launched next reads them.
     */
    private fun torAt(controlPort: Int) = ctx.getSharedPreferences("tor_prefs", Context.MODE_PRIVATE).edit()
        .putString("tor_host", "127.0.0.1").putInt("control_port", controlPort).commit()

    /**
     * Types the password that each test registers with, into the "Пароль" field that accepts text
     * input.
     */
    private fun login() {
        waitForText("Войти")
        rule.onNode(hasText("Пароль") and hasSetTextAction()).performTextInput("pass1234")
        rule.onNodeWithText("Войти").performClick()
    }

    /** The incoming call screen's first button is the round one above "Отклонить". */
    private fun declineIncomingCall() = rule.onAllNodes(hasClickAction())[0].performClick()

    @Test
    fun firstRunRegistersLaterRunsWaitForTorThenLoginOpensThePendingChatAndCall() {
        // The OS hands out a free port, and the socket closes at once, so nothing listens there
        // yet. With no registered user, the first launch stops at account creation.
        val port = ServerSocket(0).use { it.localPort }
        torAt(port)
        ActivityScenario.launch(MainActivity::class.java).use { waitForText("Создать аккаунт") }

        // The user is registered outside the UI, so the second launch counts as a later run with
        // an account.
        CryptoManager.generateKeyPair()
        UserStorage.register(ctx, "bob", "pass1234")
        // This pending chat and incoming call are set before launch. They must survive until login
        // and be consumed then.
        MainActivity.pendingChatId.value = peer
        MainActivity.pendingChatType.value = "chat"
        MainActivity.pendingIncomingCall.value = Triple("call1", false, peer)
        val service = Robolectric.buildService(MessengerService::class.java).create()
        // Routing bindService to this instance's binder makes the activity talk to the service
        // created here.
        shadowOf(ctx as Application).setComponentNameAndServiceForBindService(ComponentName(ctx, MessengerService::class.java),
            service.get().onBind(null))
        ActivityScenario.launch(MainActivity::class.java).use {
            waitForText("Подключение через Tor")
            // The second launch shows the Tor stage because nothing listens on the port. The
            // TorStandIn opened here on that same port lets the connection finish.
            TorStandIn(0, port).use {
                login()
                waitForText("Ответить?")
                // The elvis yields the call only when the chat id is already null, so a null
                // result means both pending values were consumed.
                assertNull(MainActivity.pendingChatId.value ?: MainActivity.pendingIncomingCall.value)
                // Declining the call falls through to the pending chat, which shows its message
                // field and the peer id.
                declineIncomingCall()
                waitForText("Сообщение")
                waitForText(peer)
            }
        }
        service.destroy()
    }

    @Test
    fun aTorFailureIsShownAndLeadsOnToLogin() {
        CryptoManager.generateKeyPair()
        UserStorage.register(ctx, "bob", "pass1234")
        ServerSocket(0).use { control ->
            // a tor whose control port wants a password refuses the app's authentication
            thread { control.accept().use { it.getOutputStream().write("515 Authentication failed\r\n".toByteArray()) } }
            torAt(control.localPort)
            ActivityScenario.launch(MainActivity::class.java).use {
                waitForText("Войти")
                assertEquals("Tor недоступен: 515 Authentication failed", ShadowToast.getTextOfLatestToast())
            }
        }
    }

    @Test
    fun callScreensCloseBackToTheOpenGroupChat() {
        CryptoManager.generateKeyPair()
        UserStorage.register(ctx, "bob", "pass1234")
        // The group's members are this user and the peer. The pending type "group_chat" with id
        // "g1" opens the group once login is done.
        GroupManager.saveGroup(ctx, Group("g1", "Команда", members = listOf(UserStorage.getUserId(ctx), peer)))
        MainActivity.pendingChatType.value = "group_chat"
        MainActivity.pendingChatId.value = "g1"
        val service = Robolectric.buildService(MessengerService::class.java).create()
        shadowOf(ctx as Application).setComponentNameAndServiceForBindService(ComponentName(ctx, MessengerService::class.java),
            service.get().onBind(null))
        // The control port is not fixed in advance; it is read back from the TorStandIn through
        // controlPort().
        TorStandIn(0, 0).use { tor ->
            torAt(tor.controlPort())
            ActivityScenario.launch(MainActivity::class.java).use {
                login()
                waitForText("Команда")
                // The phone button starts a group call. Ending it must return to the open group
                // chat rather than the chat list.
                rule.onNodeWithText("📞").performClick()
                waitForText("Групповой звонок")
                rule.onNodeWithContentDescription("Завершить").performClick()
                waitForText("Команда")
                // An incoming call set while the group chat is open brings up the incoming screen.
                // Declining it must also return to the group. The @After hook resets the group
                // flag this call leaves set.
                MainActivity.pendingIncomingCall.value = Triple("call3", false, peer)
                waitForText("Отклонить")
                declineIncomingCall()
                waitForText("Команда")
            }
        }
        service.destroy()
    }

    @Test
    fun channelLinkPendingChannelCallAndAutoLockAfterLogin() {
        CryptoManager.generateKeyPair()
        UserStorage.register(ctx, "bob", "pass1234")
        TorStandIn(0, 0).use { tor ->
            torAt(tor.controlPort())
            // The channel link is built from ChannelLinkData and delivered as an ACTION_VIEW
            // intent. After login the channel opens by its name, and pendingChannelLink is
            // cleared.
            val link = ChannelManager.ChannelLinkData("${peer}_01020304", "Новости", "📢").link
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(ctx, MainActivity::class.java)
            ActivityScenario.launch<MainActivity>(intent).use { scenario ->
                login()
                waitForText("Новости")
                assertNull(MainActivity.pendingChannelLink.value)

                // createChannel returns the new channel, and only its id is passed through
                // pendingOpenChannelId to open it.
                MainActivity.pendingOpenChannelId.value = ChannelManager.createChannel(ctx, "Свой канал", "").id
                waitForText("Свой канал")

                MainActivity.pendingIncomingCall.value = Triple("call2", true, peer)
                waitForText("Ответить?")
                assertNull(MainActivity.pendingIncomingCall.value)

                // With auto_lock_ms at 1, a background stop of 20 ms between CREATED and RESUMED
                // exceeds the limit. Resuming therefore shows the lock screen.
                EncryptedPrefs.get(ctx).edit().putLong("auto_lock_ms", 1L).commit()
                scenario.moveToState(Lifecycle.State.CREATED)
                Thread.sleep(20)
                scenario.moveToState(Lifecycle.State.RESUMED)
                waitForText("Приложение заблокировано")
                // The AuthenticationResult constructor is not public, so reflection builds a
                // result with a null CryptoObject. Passing it to BiometricAuthCallback unlocks the
                // app, and the pending incoming call screen reappears behind the lock.
                val success = BiometricPrompt.AuthenticationResult::class.java
                    .getDeclaredConstructor(BiometricPrompt.CryptoObject::class.java, Int::class.java).apply { isAccessible = true }
                scenario.onActivity { BiometricAuthCallback(it).onAuthenticationSucceeded(success.newInstance(null, 2)) }
                waitForText("Ответить?")
            }
        }
    }
}
