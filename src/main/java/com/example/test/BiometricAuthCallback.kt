package com.example.test

import android.content.Context
import androidx.biometric.BiometricPrompt

internal class BiometricAuthCallback(
    private val context: Context
) : BiometricPrompt.AuthenticationCallback() {
    /**
     * Has no effect unless context is a MainActivity; on success it also resets the last-active
     * time.
     */
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        (context as? MainActivity)?.isAppLocked()?.value = false
        (context as? MainActivity)?.setLastActiveTimeMs(System.currentTimeMillis())
    }
}
