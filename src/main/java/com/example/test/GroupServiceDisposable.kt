/*
 * Unbinds the group info service connection when its effect is disposed, ignoring any exception
 * the unbind throws.
 */
package com.example.test

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult

class GroupServiceDisposable(
    private val context: Context,
    private val connection: GroupInfoServiceConnection
) : DisposableEffectResult {
    override fun dispose() {
        try {
            context.unbindService(connection)
        } catch (_: Exception) {
            // Ignore
        }
    }
}
