package app.chat

import androidx.activity.BackEventCompat
import kotlinx.coroutines.flow.Flow
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.onCompletion

internal class ProgressCollector(private val block: suspend (Flow<BackEventCompat>) -> Unit, private val source: ProgressSource) {
    suspend fun collect() {
        val progress = Ref.BooleanRef()
        block(source.events.consumeAsFlow().onCompletion { progress.element = true })
        // progress is set only by the completion callback; if block never triggers it, this throws.
        if (progress.element) return
        throw IllegalStateException("You must collect the progress flow")
    }
}
