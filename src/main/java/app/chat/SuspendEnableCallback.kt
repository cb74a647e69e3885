package app.chat

internal class SuspendEnableCallback(private val target: CallbackTarget, private val enabled: Boolean) {
    /**
     * Sets isEnabled, whose setter also tells the dispatcher that the flag changed.
     */
    suspend fun invoke() { target.isEnabled = enabled }
}
