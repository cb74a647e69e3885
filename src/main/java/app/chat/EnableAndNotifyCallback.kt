package app.chat

internal class EnableAndNotifyCallback(private val owner: CallbackOwner, private val enabled: Boolean) : () -> Unit {
    /**
     * Sets a before calling c; a null c only changes the flag.
     */
    override fun invoke() { owner.isEnabled = enabled }
}
