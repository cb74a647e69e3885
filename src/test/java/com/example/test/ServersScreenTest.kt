/*
 * Checks server management: the ServersScreen dialog for adding servers, plus switching, picking
 * and deleting them, and ServerManager's rotation over enabled servers. After each UI action the
 * current server is read back from ServerManager. A switch is also checked to restart
 * MessengerService through the shadow application's started services.
 */
package com.example.test

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class ServersScreenTest : ScreenTest() {
    /**
     * Fills in and submits the add dialog; callers check afterwards whether the dialog closed.
     */
    private fun add(host: String, name: String, port: String) {
        rule.onNode(hasContentDescription("Добавить сервер")).click()
        field("IP адрес / хост").type(host)
        field("Название").type(name)
        field("Порт").type(port)
        button("Добавить").click()
        rule.waitForIdle()
    }

    /**
     * Class name of the next service started on the application, or null if none was started.
     */
    private fun restartedService() = shadowOf(rule.activity.application).nextStartedService?.component?.className

    @Test
    fun addSwitchPickAndDeleteServers() {
        rule.setContent { ServersScreen(onBack = {}) }
        // With an empty name the dialog stays open, so it is cancelled.
        add("a.example", "", "1")
        rule.onNodeWithText("Добавить сервер").assertExists()
        button("Отмена").click()
        // Port abc is not a number, and the listing shows a.example with port 9000 instead.
        add("a.example", "Alpha", "abc")
        add("b.example", "Beta", "9443")
        rule.onNodeWithText("wss://a.example:9000").assertExists()
        rule.onNodeWithText("wss://b.example:9443").assertExists()
        // Only one row is marked connected, the first server added.
        assertEquals(1, rule.onAllNodesWithText("Подключено").fetchSemanticsNodes().size)
        assertEquals("a.example", ServerManager.getCurrentServer(ctx)?.host)

        button("🔄 Перейти на следующий сервер").click()
        assertEquals("b.example", ServerManager.getCurrentServer(ctx)?.host)
        assertEquals(MessengerService::class.java.name, restartedService())
        rule.onNode(hasText("Beta") and hasText("Подключено")).assertExists()

        rule.onNode(hasText("Alpha")).click()
        assertEquals("a.example", ServerManager.getCurrentServer(ctx)?.host)
        rule.onNode(hasText("Alpha") and hasText("Подключено")).assertExists()

        // Deleting the first row removes Alpha, the current server, so current moves to Beta.
        rule.onAllNodes(hasContentDescription("Удалить"))[0].click()
        rule.waitForIdle()
        rule.onNodeWithText("Alpha").assertDoesNotExist()
        rule.onNodeWithText("Beta").assertExists()
        assertEquals("b.example", ServerManager.getCurrentServer(ctx)?.host)
    }

    @Test
    fun currentServerIsCountedAmongEnabledServersOnly() {
        ServerManager.addServer(ctx, ServerManager.Server("off", 1, "off.example", enabled = false))
        ServerManager.addServer(ctx, ServerManager.Server("one", 1, "one.example"))
        ServerManager.addServer(ctx, ServerManager.Server("two", 2, "two.example"))
        // The disabled server, though added first, is skipped: rotation goes one, two, then back
        // to one.
        assertEquals("one.example", ServerManager.getCurrentServer(ctx)?.host)
        ServerManager.switchToNext(ctx)
        assertEquals("two.example", ServerManager.getCurrentServer(ctx)?.host)
        ServerManager.switchToNext(ctx)
        assertEquals("one.example", ServerManager.getCurrentServer(ctx)?.host)
    }
}
