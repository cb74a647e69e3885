package app.chat

internal class EnableAndNotifyCallback(private val owner: CallbackOwner, private val enabled: Boolean) : () -> Unit {
    /**
     * Sets isEnabled, whose setter also tells the dispatcher that the flag changed.
     */
    override fun invoke() { owner.isEnabled = enabled }
}
