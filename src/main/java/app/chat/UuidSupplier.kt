package app.chat

import java.util.UUID

internal class UuidSupplier(private val variant: Int) : () -> Any? {   // 0=uuid,1=emptyOne,2=emptyTwo
    /**
     * Only variant 0 yields a value: a fresh random UUID string each call.
     */
    override fun invoke(): Any? = when (variant) {
        0 -> UUID.randomUUID().toString()
        else -> null
    }
    companion object {
        val uuid = UuidSupplier(0)
        val emptyOne = UuidSupplier(1)
        val emptyTwo = UuidSupplier(2)
    }
}
