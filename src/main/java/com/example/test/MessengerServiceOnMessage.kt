package com.example.test

import org.json.JSONObject

/**
 * Parses one incoming text frame as JSON and passes it to handleMessage; all errors are only
 * logged.
 */
suspend fun MessengerService.onMessage(text: String) {
    try {
        val json = JSONObject(text)
        handleMessage(json)
    } catch (e: Exception) {
        android.util.Log.e("MessengerService", "onMessage error: ${e.message}")
    }
}
