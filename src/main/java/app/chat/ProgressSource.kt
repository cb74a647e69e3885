package app.chat

import androidx.activity.BackEventCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * One back gesture: its progress events, and the job in which onBack collects them (ProgressCollector).
 */
internal class ProgressSource(scope: CoroutineScope, onBack: suspend (Flow<BackEventCompat>) -> Unit) {
    val events = Channel<BackEventCompat>(Channel.BUFFERED)
    private val job = scope.launch { ProgressCollector(onBack, this@ProgressSource).collect() }

    fun cancel() {
        events.cancel()
        job.cancel()
    }
}
