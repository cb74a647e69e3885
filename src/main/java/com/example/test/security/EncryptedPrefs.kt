/*
 * Returns the encrypted "secure_prefs" store from EncryptedStorage on each call.
 */
package com.example.test.security

import android.content.Context
import android.content.SharedPreferences
import com.example.test.EncryptedStorage

object EncryptedPrefs {
    fun get(context: Context): SharedPreferences = EncryptedStorage.getEncryptedPrefs(context, "secure_prefs")
}
