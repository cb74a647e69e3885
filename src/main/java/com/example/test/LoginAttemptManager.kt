package com.example.test

import android.content.Context

/** Failed logins: after MAX_ATTEMPTS in a row, each further failure locks login for LOCK_MS. */
object LoginAttemptManager {
    const val MAX_ATTEMPTS = 5
    const val LOCK_MS = 5 * 60 * 1000L

    private fun prefs(context: Context) = context.getSharedPreferences("login_attempts", Context.MODE_PRIVATE)

    /** (allowed, seconds left until the lock ends). */
    fun canAttemptLogin(context: Context): Pair<Boolean, Long> {
        val left = prefs(context).getLong("locked_until", 0L) - System.currentTimeMillis()
        return if (left > 0) false to (left + 999) / 1000 else true to 0L
    }

    fun recordFailedAttempt(context: Context) {
        val failures = prefs(context).getInt("failures", 0) + 1
        val edit = prefs(context).edit().putInt("failures", failures)
        if (failures >= MAX_ATTEMPTS) edit.putLong("locked_until", System.currentTimeMillis() + LOCK_MS)
        edit.apply()
    }

    fun reset(context: Context) {
        prefs(context).edit().clear().apply()
    }
}
