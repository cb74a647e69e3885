/*
 * Reacts to successful biometric authentication by unlocking the app through MainActivity.
 */
package com.example.test

import android.content.Context
import androidx.biometric.BiometricPrompt

internal class BiometricAuthCallback(
    private val context: Context
) : BiometricPrompt.AuthenticationCallback() {
    /**
     * Any context other than MainActivity is ignored without error.
     */
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        (context as? MainActivity)?.unlockApp()
    }
}
