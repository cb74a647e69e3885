package app.chat

import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.DisposableEffectResult

/**
 * Undoes a registration when its effect leaves the composition: kind 0 unregisters an EffectOwner's
 * launcher, kinds 1 and 2 remove a back callback.
 */
internal class OwnerDisposer(private val owner: Any, private val kind: Int) : DisposableEffectResult {
    override fun dispose() { if (kind == 0) (owner as EffectOwner).unregister() else (owner as OnBackPressedCallback).remove() }
}
