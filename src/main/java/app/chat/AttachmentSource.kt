package app.chat

import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.core.app.ActivityOptionsCompat

/**
 * The launcher that rememberAttachmentSource returns (pickers, the QR scanner, permission requests). It
 * stays one object across recompositions and launches through the registration its EffectOwner holds;
 * the registration ends with the composition, so it cannot be unregistered by hand.
 */
class AttachmentSource<I, O> internal constructor(private val owner: EffectOwner, private val currentContract: State<ActivityResultContract<I, O>>) : ActivityResultLauncher<I>() {
    override val contract: ActivityResultContract<I, *> get() = currentContract.value

    override fun launch(input: I, options: ActivityOptionsCompat?) = owner.launch(input, options)

    override fun unregister(): Unit = throw UnsupportedOperationException("Registration is automatically handled by rememberAttachmentSource")
}

/**
 * Registers contract with the composition's ActivityResultRegistry under a key kept across recreation,
 * and delivers each result to the latest onResult.
 */
@Composable
fun <I, O> rememberAttachmentSource(contract: ActivityResultContract<I, O>, onResult: (O) -> Unit): AttachmentSource<I, O> {
    val currentContract = rememberUpdatedState(contract)
    val currentOnResult = rememberUpdatedState(onResult)
    val key = rememberSaveable { UuidSupplier.uuid() as String }
    val registry = checkNotNull(LocalActivityResultRegistryOwner.current) {
        "No ActivityResultRegistryOwner was provided via LocalActivityResultRegistryOwner"
    }.activityResultRegistry
    val owner = remember { EffectOwner() }
    val launcher = remember { AttachmentSource(owner, currentContract) }
    @Suppress("UNCHECKED_CAST")
    DisposableEffect(registry, key, contract, effect = EffectRegistrar(owner, registry, key, contract as ActivityResultContract<Any?, Any?>, currentOnResult))
    return launcher
}
