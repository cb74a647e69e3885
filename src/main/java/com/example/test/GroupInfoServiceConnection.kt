/*
 * Publishes the bound messaging service into a Compose state holder, setting it on connect and
 * clearing it to null on disconnect.
 */
package com.example.test

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import androidx.compose.runtime.MutableState

class GroupInfoServiceConnection(
    private val messengerService: MutableState<MessengerService?>
) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName, binder: IBinder) {
        // The cast expects MessengerService's LocalBinder; any other binder throws
        // ClassCastException.
        messengerService.value = (binder as MessengerService.LocalBinder).getService()
    }
    override fun onServiceDisconnected(name: ComponentName) {
        messengerService.value = null
    }
}
