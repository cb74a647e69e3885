/*
 * Checks that coroutine dispatchers under Robolectric behave as on a device: a LaunchedEffect
 * starts an IO child that switches back to Main, and the effect itself resumes after an IO
 * withContext. Each of the three places records its thread in a shared map. The test then drives
 * the compose clock until all three entries exist or ten seconds pass. Last, it compares the
 * recorded threads with the main looper's thread.
 */
package com.example.test

import android.content.ComponentName
import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.ConcurrentHashMap

/** The start's compose rule ([PeerApp.composeRule]): the app's coroutines run where their dispatchers say, as on Android. */
@RunWith(RobolectricTestRunner::class)
class StartCoroutinesTest {
    @get:Rule val compose = PeerApp.composeRule()

    @Test
    fun mainFromAnIoCoroutineAndAnEffectBackFromIoRunOnTheMainThread() {
        val context: Context = ApplicationProvider.getApplicationContext()
        // ActivityScenario launches by component, so the plain ComponentActivity is registered
        // with the shadow package manager first; otherwise there is no activity to resolve.
        shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        // A concurrent map, because the IO entry is written off the main thread while the test
        // thread polls its size.
        val threads = ConcurrentHashMap<String, Thread>()
        ActivityScenario.launch(ComponentActivity::class.java).onActivity { activity ->
            activity.setContent {
                LaunchedEffect(Unit) {
                    launch(Dispatchers.IO) {
                        threads["io"] = Thread.currentThread()
                        withContext(Dispatchers.Main) { threads["main"] = Thread.currentThread() }
                    }
                    // An empty round trip through IO: the entry written after it shows which
                    // thread the effect resumes on.
                    withContext(Dispatchers.IO) { }
                    threads["effect"] = Thread.currentThread()
                }
            }
        }
        val end = System.currentTimeMillis() + 10_000
        // Each pass advances the virtual frame clock by 100 ms and lets compose settle, and the
        // short real sleep gives the IO thread time to run. The ten-second cap ends the loop if
        // something never runs, and the size assertion then lists which keys did arrive.
        while (threads.size < 3 && System.currentTimeMillis() < end) {
            compose.mainClock.advanceTimeBy(100)
            compose.waitForIdle()
            Thread.sleep(20)
        }
        val main = Looper.getMainLooper().thread
        assertTrue("ran: ${threads.keys}", threads.size == 3)
        // The IO child must run off the main thread, while its withContext(Main) block and the
        // effect's resumption must run on it.
        assertNotEquals(main, threads["io"])
        assertEquals(main, threads["main"])
        assertEquals(main, threads["effect"])
    }
}
