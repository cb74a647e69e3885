package app.chat

import androidx.activity.result.ActivityResultCallback
import androidx.compose.runtime.State

/**
 * Hands a result to the onResult that the state holds now, so a recomposed onResult gets it.
 */
internal class StateCallback(private val state: State<*>, private val kind: Int) : ActivityResultCallback<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(result: Any?) { (state.value as (Any?) -> Unit)(result) }
}
