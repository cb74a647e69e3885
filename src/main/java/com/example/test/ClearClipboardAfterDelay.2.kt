package com.example.test

import android.content.ClipboardManager

suspend fun clearClipboardAfterDelay(clipboardManager: ClipboardManager) {
    kotlinx.coroutines.delay(60_000)
    // Below API 28 there is no clear call, so an empty clip overwrites it.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
        clipboardManager.clearPrimaryClip()
    } else {
        clipboardManager.setPrimaryClip(android.content.ClipData.newPlainText("", ""))
    }
}
