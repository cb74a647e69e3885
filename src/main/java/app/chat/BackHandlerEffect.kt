package app.chat

import androidx.activity.j0_2
import androidx.activity.z_2
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.u_2

internal class BackHandlerEffect(private val dispatcher: j0_2, private val lifecycleOwner: u_2, private val callback: z_2, private val kind: Int) :
    (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(p1: DisposableEffectScope): DisposableEffectResult = when (kind) {
        // kind selects the cast of callback, so a mismatched kind throws ClassCastException;
        // disposer variant 1 pairs with CallbackOwner, 2 with CallbackTarget.
        0 -> { val cb = callback as CallbackOwner; dispatcher.a(lifecycleOwner, cb); OwnerDisposer(cb, 1) }
        else -> { val cb = callback as CallbackTarget; dispatcher.a(lifecycleOwner, cb); OwnerDisposer(cb, 2) }
    }
}
