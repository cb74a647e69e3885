/*
 * Checks equals and hashCode of TextLayoutParams, built from a TextPaint with direction, break
 * strategy and hyphenation held fixed, so that only text size and typeface vary. Every call builds
 * new objects, so equality has to come from the paint's attributes, not from object identity.
 */
package text

import android.graphics.Typeface
import android.text.Layout
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextLayoutParamsTest {
    private fun params(size: Float = 14f, typeface: Typeface? = null) = TextLayoutParams(
        TextPaint().apply { textSize = size; this.typeface = typeface },
        TextDirectionHeuristics.LTR, Layout.BREAK_STRATEGY_SIMPLE, Layout.HYPHENATION_FREQUENCY_NONE)

    @Test
    fun equalPaintAttributesAreEqualAndHashAlike() {
        assertEquals(params(), params())
        assertEquals(params().hashCode(), params().hashCode())
    }

    @Test
    fun differingSizeOrTypefaceIsUnequal() {
        assertNotEquals(params(), params(size = 15f))
        assertNotEquals(params(), params(typeface = Typeface.MONOSPACE))
        // Compared in both orders, so the result holds whichever side has the typeface, including
        // when the receiver's typeface is null.
        assertNotEquals(params(typeface = Typeface.MONOSPACE), params())
    }
}
