/*
 * Finds the OnBackPressedDispatcherOwner for the current composition by trying three sources in
 * order: the composition local, then an owner tagged on LocalView or one of its ancestors, then
 * the Context wrapper chain. It returns null when none of them yields an owner.
 */
package app.chat

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.activity.R
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView

object OnBackPressedOwnerLocator {
    /**
     * The default factory returns null, so when no value is provided the lookup falls through to
     * the view and context search.
     */
    val localOwner = compositionLocalOf<Any?>(defaultFactory = UuidSupplier.noBackPressedOwner)

    @Composable
    fun findOwner(): OnBackPressedDispatcherOwner? {
        var owner = localOwner.current as OnBackPressedDispatcherOwner?
        if (owner == null) {
            // Walks up from the composable's view through its parent Views and takes the first
            // view whose tag holds an owner; a parent that is not a View ends the walk.
            owner = LocalView.current.let { view ->
                generateSequence<View>(view) { it.parent as? View }
                    .mapNotNull { it.getTag(R.id.view_tree_on_back_pressed_dispatcher_owner) as? OnBackPressedDispatcherOwner }
                    .firstOrNull()
            }
        }
        if (owner == null) {
            // Fall back to walking the ContextWrapper chain.
            var context: Context? = LocalContext.current
            while (true) {
                if (context is ContextWrapper) {
                    // Unwraps until an OnBackPressedDispatcherOwner is found; reaching a context that is not a
                    // ContextWrapper yields null.
                    if (context !is OnBackPressedDispatcherOwner) {
                        context = context.baseContext
                        continue
                    }
                } else {
                    context = null
                }
                owner = context as OnBackPressedDispatcherOwner?
                break
            }
        }
        return owner
    }
}
