package app.chat

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.activity.l0_2
import androidx.activity.m0_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView

object OnBackPressedOwnerLocator {
    /**
     * The default factory yields null, so an unprovided local defers to the later lookups.
     */
    val localOwner = compositionLocalOf<Any?>(defaultFactory = UuidSupplier.emptyTwo)

    @Composable
    fun findOwner(): l0_2? {
        // Order: composition local, then views from LocalView, then the Context chain; the first
        // non-null result wins.
        var owner = localOwner.current as l0_2?
        if (owner == null) {
            owner = LocalView.current.let { view ->
                generateSequence<View>(view, m0_2.d)
                    .mapNotNull(m0_2.e)
                    .firstOrNull()
            }
        }
        if (owner == null) {
            // Fall back to walking the ContextWrapper chain.
            var context: Context? = LocalContext.current
            while (true) {
                if (context is ContextWrapper) {
                    // Unwraps until an l0_2 is found; reaching a context that is not a
                    // ContextWrapper yields null.
                    if (context !is l0_2) {
                        context = context.baseContext
                        continue
                    }
                } else {
                    context = null
                }
                owner = context as l0_2?
                break
            }
        }
        return owner
    }
}
