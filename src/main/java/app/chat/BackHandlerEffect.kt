/*
 * Runs as a disposable effect: adds the callback to the dispatcher, tied to lifecycleOwner, and
 * returns an OwnerDisposer that wraps it.
 */
package app.chat

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner

internal class BackHandlerEffect(private val dispatcher: OnBackPressedDispatcher, private val lifecycleOwner: LifecycleOwner, private val callback: OnBackPressedCallback, private val kind: Int) :
    (DisposableEffectScope) -> DisposableEffectResult {
    /**
     * Kind 0 expects a CallbackOwner and any other kind a CallbackTarget; a callback of the wrong
     * type fails the cast with ClassCastException.
     */
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult = when (kind) {
        0 -> { val cb = callback as CallbackOwner; dispatcher.addCallback(lifecycleOwner, cb); OwnerDisposer(cb, 1) }
        else -> { val cb = callback as CallbackTarget; dispatcher.addCallback(lifecycleOwner, cb); OwnerDisposer(cb, 2) }
    }
}
