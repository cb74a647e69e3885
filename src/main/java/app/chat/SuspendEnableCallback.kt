package app.chat

internal class SuspendEnableCallback(private val target: CallbackTarget, private val enabled: Boolean) {
    /**
     * Sets a before calling c; a null c only changes the flag.
     */
    suspend fun invoke() { target.isEnabled = enabled }
}
