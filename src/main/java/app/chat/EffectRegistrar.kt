/*
 * Disposable effect that registers the contract with the ActivityResultRegistry under key, stores
 * the returned launcher on the owner, and returns an OwnerDisposer for that owner.
 */
package app.chat

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract

internal class EffectRegistrar(private val owner: EffectOwner, private val registry: ActivityResultRegistry, private val key: String, private val callback: ActivityResultContract<Any?, Any?>, private val state: State<*>) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val handle = registry.register(key, callback, StateCallback(state, 0))
        // Overwrites any launcher left on the owner by an earlier run of this effect.
        owner.registration = handle
        return OwnerDisposer(owner, 0)
    }
}
