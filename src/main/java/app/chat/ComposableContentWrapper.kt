/*
 * Restart lambda for a composition: each call re-runs BackHandler when kind is 0 and
 * ProgressBackHandler otherwise, with the stored flag and content and bit 0 of changedFlags set.
 */
package app.chat

import androidx.compose.runtime.Composer
import backhandler.BackHandlers

internal class ComposableContentWrapper(private val flag: Boolean, private val content: Function<*>, private val changedFlags: Int, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, p2: Int) { when (kind) { 0 -> BackHandlers.BackHandler(flag, content as Function0<*>, composer, changedFlags or 1); else -> BackHandlers.ProgressBackHandler(flag, content as Function2<*, *, *>, composer, changedFlags or 1) } }
}
