package app.chat

import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityOptionsCompat

/**
 * Holds the registration that EffectRegistrar makes while its effect is in the composition.
 */
internal class EffectOwner {
    var registration: ActivityResultLauncher<Any?>? = null

    fun launch(input: Any?, options: ActivityOptionsCompat?) { checkNotNull(registration) { "Launcher has not been initialized" }.launch(input, options) }

    fun unregister() { checkNotNull(registration) { "Launcher has not been initialized" }.unregister() }
}
