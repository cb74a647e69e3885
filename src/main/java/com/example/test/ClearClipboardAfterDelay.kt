/*
 * Waits 60 seconds, then empties the clipboard; releases before Android 9 lack clearPrimaryClip,
 * so an empty plain-text clip overwrites it instead.
 */
package com.example.test

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Build
import kotlinx.coroutines.delay

suspend fun clearClipboardAfterDelay(cm: ClipboardManager) {
    delay(60_000)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) cm.clearPrimaryClip()
    else cm.setPrimaryClip(ClipData.newPlainText("", ""))
}
