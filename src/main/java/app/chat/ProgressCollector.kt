package app.chat

import androidx.activity.BackEventCompat
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.onCompletion

internal class ProgressCollector(private val block: suspend (Flow<BackEventCompat>) -> Unit, private val source: ProgressSource) {
    suspend fun collect() {
        var completed = false
        block(source.events.consumeAsFlow().onCompletion { completed = true })
        // completed is set only by the completion callback; if block never triggers it, this throws.
        if (completed) return
        throw IllegalStateException("You must collect the progress flow")
    }
}
