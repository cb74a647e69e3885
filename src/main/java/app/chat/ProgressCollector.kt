package app.chat

import flows.CompletionFlow
import flows.SourceFlow
import kotlin.jvm.internal.Ref

internal class ProgressCollector(private val block: suspend (CompletionFlow) -> Unit, private val source: ProgressSource) {
    suspend fun collect() {
        val progress = Ref.BooleanRef()
        block(CompletionFlow(SourceFlow(source.events, true)) { _, _ -> progress.element = true })
        // progress is set only by the completion callback; if block never triggers it, a_2.z runs.
        if (progress.element) return
        okhttp3.a_2.z("You must collect the progress flow")
    }
}
