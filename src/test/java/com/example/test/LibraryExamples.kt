/*
 * Runs three library pieces under Robolectric and prints what each gives. run calls the MAC
 * example first, then the parcel round trip, then the layout-params comparison. Only the refused
 * wrap is caught, so any other throw stops the examples after it. macSet builds the two-key
 * PrimitiveSet for the MAC example, and ExampleNoteParcelizer writes and reads the note in the
 * parcel example.
 */
package com.example.test

import android.os.Parcel
import android.text.Layout
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import androidx.versionedparcelable.VersionedParcel
import androidx.versionedparcelable.VersionedParcelable
import com.google.crypto.tink.CleartextKeysetHandle
import com.google.crypto.tink.KeyTemplates
import com.google.crypto.tink.KeysetHandle
import com.google.crypto.tink.KeysetManager
import com.google.crypto.tink.Mac
import com.google.crypto.tink.PrimitiveSet
import com.google.crypto.tink.Registry
import com.google.crypto.tink.mac.MacConfig
import mac.MacKeyValidator
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import parcel.VersionedParcelImpl
import text.TextLayoutParams
import java.security.GeneralSecurityException

/** A caller's note, written and read through VersionedParcelImpl by [ExampleNoteParcelizer]. */
data class ExampleNote(val id: Int, val title: String?, val pinned: Boolean) : VersionedParcelable

object ExampleNoteParcelizer {
    /**
     * Field ids 1, 2 and 3 match those used by write; 0, null and false are the defaults when a
     * field is absent.
     */
    @JvmStatic fun read(p: VersionedParcel) = ExampleNote(p.readInt(0, 1), p.readString(null, 2), p.readBoolean(false, 3))

    @JvmStatic fun write(o: ExampleNote, p: VersionedParcel) {
        p.writeInt(o.id, 1)
        p.writeString(o.title, 2)
        p.writeBoolean(o.pinned, 3)
    }
}

/**
 * One short example each of the library pieces MacKeyValidator, VersionedParcelImpl and TextLayoutParams, printing what
 * each got. Run by tools/examples.sh; surefire does not run it (its name is not a test's).
 */
@RunWith(RobolectricTestRunner::class)
class LibraryExamples {
    @Test
    fun run() {
        macKeyValidator()
        versionedParcelImpl()
        textLayoutParams()
    }

    private fun macSet(): PrimitiveSet<Mac> {
        MacConfig.register()
        // generateNew makes the SHA256 key primary, and add appends the SHA512 key without making
        // it primary, so the set gets two entries.
        val handle = KeysetManager.withKeysetHandle(KeysetHandle.generateNew(KeyTemplates.get("HMAC_SHA256_128BITTAG")))
            .add(KeyTemplates.get("HMAC_SHA512_256BITTAG")).keysetHandle
        val set = PrimitiveSet.newPrimitiveSet(Mac::class.java)
        // The cleartext keyset gives each key's KeyData and id, which the set's entries need.
        val keyset = CleartextKeysetHandle.getKeyset(handle)
        for (key in keyset.keyList) {
            val entry = set.addPrimitive(Registry.getPrimitive(key.keyData, Mac::class.java), key)
            // Only the entry whose key id equals primaryKeyId becomes primary.
            if (key.keyId == keyset.primaryKeyId) set.setPrimary(entry)
        }
        return set
    }

    private fun macKeyValidator() {
        val text = "Встречаемся в 18:00".toByteArray()
        val mac = MacKeyValidator.INSTANCE.wrap(macSet())
        val tag = mac.computeMac(text)
        // Each byte becomes two lowercase hex digits, read as unsigned: 10 gives 0a and -1 gives
        // ff.
        println("MacKeyValidator: tag " + tag.joinToString("") { "%02x".format(it) })
        // verifyMac throws GeneralSecurityException on a bad tag, so the next line prints only
        // after a match.
        mac.verifyMac(tag, text)
        println("MacKeyValidator: tag verified")
        // A set whose primary entry was stored under another prefix than its key's output prefix.
        val wrong = macSet()
        // identifier is private, so reflection makes it accessible, and the next line changes one
        // byte of the primary entry's array in place.
        val identifier = PrimitiveSet.Entry::class.java.getDeclaredField("identifier").apply { isAccessible = true }
        (identifier.get(wrong.primary) as ByteArray)[4]++
        try {
            // If wrap throws GeneralSecurityException, the refusal is printed with its message; if
            // it returns, acceptance is printed.
            MacKeyValidator.INSTANCE.wrap(wrong)
            println("MacKeyValidator: mismatched prefix accepted")
        } catch (e: GeneralSecurityException) {
            println("MacKeyValidator: mismatched prefix refused: ${e.message}")
        }
    }

    private fun versionedParcelImpl() {
        val parcel = Parcel.obtain()
        VersionedParcelImpl(parcel).apply { writeVersionedParcelable(ExampleNote(7, "Список покупок", true), 1); closeField() }
        // Rewinding to 0 lets the second reader start at the bytes just written; it reads field 1,
        // as written, with null as the default.
        parcel.setDataPosition(0)
        val note = VersionedParcelImpl(parcel).readVersionedParcelable<ExampleNote>(null, 1)
        println("VersionedParcelImpl: read back id=${note.id} title=${note.title} pinned=${note.pinned}")
        // recycle returns the parcel to its pool, so it must not be used after this.
        parcel.recycle()
    }

    private fun textLayoutParams() {
        fun params(size: Float) = TextLayoutParams(TextPaint().apply { textSize = size }, TextDirectionHeuristics.LTR,
            Layout.BREAK_STRATEGY_SIMPLE, Layout.HYPHENATION_FREQUENCY_NONE)
        val a = params(14f)
        // Each params call makes a new TextPaint, so an equal result means equality follows the
        // paints' settings, not object identity.
        println("TextLayoutParams: two paints of size 14: " + if (a == params(14f)) "equal" else "not equal")
        println("TextLayoutParams: paints of size 14 and 15: " + if (a == params(15f)) "equal" else "not equal")
    }
}
