/*
 * Checks MacKeyValidator.INSTANCE.wrap on a Tink primitive set built by hand from a new
 * HMAC-SHA256 keyset with 128-bit tags. With a matching set, the wrapped Mac's tags start with the
 * primary entry's identifier, and they verify only over the data they were computed on. After one
 * byte of the stored identifier is changed by reflection, wrap must refuse the set.
 */
package mac

import com.google.crypto.tink.CleartextKeysetHandle
import com.google.crypto.tink.KeyTemplates
import com.google.crypto.tink.KeysetHandle
import com.google.crypto.tink.Mac
import com.google.crypto.tink.PrimitiveSet
import com.google.crypto.tink.Registry
import com.google.crypto.tink.mac.MacConfig
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.security.GeneralSecurityException

class MacKeyValidatorTest {
    private val data = "hello".toByteArray()

    private fun macSet(): PrimitiveSet<Mac> {
        MacConfig.register()
        val keyset = CleartextKeysetHandle.getKeyset(KeysetHandle.generateNew(KeyTemplates.get("HMAC_SHA256_128BITTAG")))
        val set = PrimitiveSet.newPrimitiveSet(Mac::class.java)
        // Every key is added and made primary in turn; a keyset generated from one template holds
        // one key, so that key ends as primary.
        for (key in keyset.keyList) set.setPrimary(set.addPrimitive(Registry.getPrimitive(key.keyData, Mac::class.java), key))
        return set
    }

    @Test
    fun matchingKeysetComputesAndVerifiesATag() {
        val set = macSet()
        val mac = MacKeyValidator.INSTANCE.wrap(set)
        val tag = mac.computeMac(data)
        // The template's keys use Tink's 5-byte output prefix (a version byte and the 4-byte key
        // id), so the tag's first 5 bytes equal the primary identifier.
        assertArrayEquals(set.primary!!.identifier, tag.copyOf(5))
        mac.verifyMac(tag, data)
        assertThrows(GeneralSecurityException::class.java) { mac.verifyMac(tag, "other".toByteArray()) }
    }

    @Test
    fun mismatchingOutputPrefixIsRefused() {
        val set = macSet()
        // identifier is private, and reflection reaches the array the entry holds, so incrementing
        // its byte at index 4 alters the set's prefix while the key in the keyset stays as it was.
        val identifier = PrimitiveSet.Entry::class.java.getDeclaredField("identifier").apply { isAccessible = true }
        (identifier.get(set.primary) as ByteArray)[4]++
        val e = assertThrows(GeneralSecurityException::class.java) { MacKeyValidator.INSTANCE.wrap(set) }
        assertTrue(e.message, e.message!!.startsWith("Mac Key with parameters ") && "has wrong output prefix" in e.message!!)
    }
}
