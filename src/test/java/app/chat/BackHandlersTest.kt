/*
 * Robolectric tests for BackHandlers and rememberAttachmentSource inside a real ComponentActivity,
 * whose onBackPressedDispatcher receives presses and predictive-back gesture events. show sets the
 * Compose content and idles the main looper so the handlers' callbacks are registered before
 * anything is dispatched. After changing state, the tests idle again so recomposition updates or
 * removes the callbacks. The progress handler logs each collected progress value, then "done" when
 * its flow completes or "cancelled" when the collection is cancelled.
 */
package app.chat

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.activity.BackEventCompat
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import backhandler.BackHandlers
import kotlinx.coroutines.flow.Flow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BackHandlersTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val dispatcher get() = activity.onBackPressedDispatcher

    private fun show(content: @Composable () -> Unit) { activity.setContent(content = content); idle() }
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * BackEventCompat takes touch x, touch y, progress and swipe edge; only progress is checked.
     */
    private fun gesture(progress: Float) = BackEventCompat(0f, 0f, progress, BackEventCompat.EDGE_LEFT)

    @Suppress("UNCHECKED_CAST")
    private fun progressHandler(log: MutableList<String>) {
        val onBack: suspend (Flow<BackEventCompat>) -> Unit = { flow ->
            try { flow.collect { log += "progress ${it.progress}" }; log += "done" } catch (e: Exception) { log += "cancelled"; throw e }
        }
        show { BackHandlers.ProgressBackHandler(true, onBack as Function2<Any?, Any?, Any?>, currentComposer, 0) }
    }

    @Test
    fun backPressReachesOnBackOnlyWhileEnabled() {
        var enabled by mutableStateOf(true)
        var presses = 0
        show { BackHandlers.BackHandler(enabled, { presses++ }, currentComposer, 0) }
        dispatcher.onBackPressed()
        assertEquals(1, presses)
        enabled = false
        // Without idling, recomposition has not yet disabled the callback, and the second press
        // would still count.
        idle()
        dispatcher.onBackPressed()
        assertEquals(1, presses)
    }

    @Test
    fun leavingTheCompositionRemovesTheCallback() {
        var shown by mutableStateOf(true)
        var presses = 0
        show { if (shown) BackHandlers.BackHandler(true, { presses++ }, currentComposer, 0) }
        shown = false
        idle()
        assertEquals(false, dispatcher.hasEnabledCallbacks())
        assertEquals(0, presses)
    }

    @Test
    fun gestureProgressIsCollectedUntilTheBackPress() {
        val log = mutableListOf<String>()
        progressHandler(log)
        dispatcher.dispatchOnBackStarted(gesture(0f))
        dispatcher.dispatchOnBackProgressed(gesture(0.5f))
        dispatcher.onBackPressed()
        idle()
        // The start event's progress of 0 is not in the log; the 0.5 update is collected, and the
        // press completes the flow.
        assertEquals(listOf("progress 0.5", "done"), log)
    }

    @Test
    fun cancelledGestureCancelsTheCollectionAndPlainPressEndsAtOnce() {
        val log = mutableListOf<String>()
        progressHandler(log)
        dispatcher.dispatchOnBackStarted(gesture(0f))
        idle()
        dispatcher.dispatchOnBackCancelled()
        idle()
        dispatcher.onBackPressed()
        idle()
        // After the cancel, the plain press starts a fresh collection that ends at once, logging
        // "done" with no progress.
        assertEquals(listOf("cancelled", "done"), log)
    }

    @Test
    fun launcherDeliversTheResultToTheLatestOnResult() {
        var tag by mutableStateOf("first")
        val results = mutableListOf<String>()
        var launcher: AttachmentSource<String, Uri?>? = null
        show {
            val current = tag
            // Each composition captures the current tag in a new onResult lambda.
            launcher = rememberAttachmentSource(ActivityResultContracts.GetContent()) { results += "$current $it" }
        }
        launcher!!.launch("image/*")
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.action)
        tag = "second"
        idle()
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://x/1")))
        // The result arrives after tag has changed, and only the lambda from the latest
        // composition receives it.
        assertEquals(listOf("second content://x/1"), results)
    }
}
