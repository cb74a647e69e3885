package com.example.test

import android.content.Context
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
import org.junit.Rule

/** Screens are shown as AppNavigation shows them, in MainActivity. */
abstract class ScreenTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    protected val ctx: Context get() = rule.activity

    protected fun field(label: String) = rule.onNode(hasText(label) and hasSetTextAction())
    protected fun button(label: String) = rule.onNode(hasText(label) and hasClickAction())
    protected fun SemanticsNodeInteraction.click() = performSemanticsAction(SemanticsActions.OnClick)
    protected fun SemanticsNodeInteraction.type(text: String) = apply { performTextClearance(); performTextInput(text) }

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

    protected fun registerUser(name: String = "bob", password: String = "pass1234") {
        CryptoManager.generateKeyPair()
        UserStorage.register(ctx, name, password)
    }
}
