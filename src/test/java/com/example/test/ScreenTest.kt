/*
 * Base for the screen tests: it launches MainActivity through a Compose rule, clears its content
 * so each test can set one screen, and offers helpers that find fields and buttons by label,
 * click, type and wait. A Tor settings rule runs before the activity launches. waitFor drives both
 * real time and the Compose clock, so delayed UI and background work can both finish.
 */
package com.example.test

import android.content.Context
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runners.model.Statement

/** Screens are shown as AppNavigation shows them, in MainActivity. */
abstract class ScreenTest {
    private val torStandIn = TestRule { base, _ ->
        object : Statement() {
            override fun evaluate() {
                ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("tor_prefs", Context.MODE_PRIVATE).edit()
                    .putString("tor_host", "127.0.0.1").putInt("control_port", StandIns.tor.controlPort()).commit()
                base.evaluate()
            }
        }
    }
    private val compose = createAndroidComposeRule<MainActivity>()
    /**
     * The outer rule runs first, so the Tor prefs are already written when the compose rule
     * launches the activity.
     */
    @get:Rule val chain: RuleChain = RuleChain.outerRule(torStandIn).around(compose)
    val rule get() = compose

    /** MainActivity starts with AppNavigation; each test shows its own screen in its place. */
    @Before fun showScreenAlone() = rule.activity.findViewById<ViewGroup>(android.R.id.content).removeAllViews()
    protected val ctx: Context get() = rule.activity

    /**
     * onNode expects exactly one match, so a label shared by two nodes fails the lookup.
     */
    protected fun field(label: String) = rule.onNode(hasText(label) and hasSetTextAction())
    protected fun button(label: String) = rule.onNode(hasText(label) and hasClickAction())
    /**
     * Clicks through the semantics action rather than a touch gesture.
     */
    protected fun SemanticsNodeInteraction.click() = performSemanticsAction(SemanticsActions.OnClick)
    protected fun SemanticsNodeInteraction.type(text: String) = apply { performTextClearance(); performTextInput(text) }

    /**
     * Checks the condition first, then loops against a 10 s real-time deadline: each round sleeps
     * 20 ms, moves the Compose clock 100 ms and waits for idle, so coroutine delays and background
     * threads both advance.
     */
    protected fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            rule.mainClock.advanceTimeBy(100)
            rule.waitForIdle()
        }
    }

    protected fun waitForText(text: String) = waitFor {
        rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Keys are generated before register, and the defaults give a user bob with password pass1234.
     */
    protected fun registerUser(name: String = "bob", password: String = "pass1234") {
        CryptoManager.generateKeyPair()
        UserStorage.register(ctx, name, password)
    }
}
