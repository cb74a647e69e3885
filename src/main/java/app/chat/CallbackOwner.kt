package app.chat

import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.State

/**
 * The callback BackHandler registers: a Back press runs the onBack of the latest composition.
 */
internal class CallbackOwner(enabled: Boolean, private val onBack: State<Function0<*>>) : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() { onBack.value.invoke() }
}
