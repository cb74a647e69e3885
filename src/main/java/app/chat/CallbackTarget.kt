package app.chat

import androidx.activity.BackEventCompat
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * The callback ProgressBackHandler registers. A back gesture gets its own ProgressSource, whose flow the
 * latest onBack collects: progress events go into it, completing the gesture ends the flow, cancelling it
 * cancels the collection. A Back press without a gesture hands onBack a flow that ends at once.
 */
internal class CallbackTarget(enabled: Boolean, private val scope: CoroutineScope, private val onBack: State<suspend (Flow<BackEventCompat>) -> Unit>) : OnBackPressedCallback(enabled) {
    private var source: ProgressSource? = null

    override fun handleOnBackStarted(backEvent: BackEventCompat) {
        source?.cancel()
        source = ProgressSource(scope, onBack.value)
    }

    override fun handleOnBackProgressed(backEvent: BackEventCompat) { source?.events?.trySend(backEvent) }

    override fun handleOnBackPressed() {
        (source ?: ProgressSource(scope, onBack.value)).events.close()
        source = null
    }

    override fun handleOnBackCancelled() {
        source?.cancel()
        source = null
    }
}
