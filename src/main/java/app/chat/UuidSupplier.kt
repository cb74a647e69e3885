/*
 * Supplies a random UUID string for variant 0 and null for every other variant; each shared
 * instance covers one case.
 */
package app.chat

import java.util.UUID

internal class UuidSupplier(private val variant: Int) : () -> Any? {   // 0=uuid,1=noResultRegistryOwner,2=noBackPressedOwner
    override fun invoke(): Any? = when (variant) {
        0 -> UUID.randomUUID().toString()
        else -> null
    }
    companion object {
        val uuid = UuidSupplier(0)
        val noResultRegistryOwner = UuidSupplier(1)
        val noBackPressedOwner = UuidSupplier(2)
    }
}
