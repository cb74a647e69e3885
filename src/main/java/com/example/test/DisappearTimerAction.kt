/*
 * Invoking it hands secs to ChatStorage as the disappearing-message timer for this user and
 * recipient.
 */
package com.example.test

class DisappearTimerAction(
    private val context: android.content.Context,
    private val userId: String,
    private val recipient: String,
    private val secs: Long
) {
    suspend operator fun invoke() {
        ChatStorage.setDisappearTimer(context, userId, recipient, secs)
    }
}
