/*
 * Tests VersionedParcelImpl over a Robolectric Parcel: values are written through one instance and
 * its field is closed. The parcel is then rewound and read back through a new instance. Point is a
 * nested VersionedParcelable that PointParcelizer reads and writes as fields 1 to 3, with
 * defaults. The tests check a nested round trip, skipping of a field that is never read, and the
 * default for an id that was never written.
 */
package parcel

import android.os.Parcel
import androidx.versionedparcelable.VersionedParcel
import androidx.versionedparcelable.VersionedParcelable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

data class Point(val x: Int, val inner: Point?, val label: String?) : VersionedParcelable

object PointParcelizer {
    @JvmStatic fun read(p: VersionedParcel) = Point(p.readInt(0, 1), p.readVersionedParcelable(null, 2), p.readString(null, 3))

    @JvmStatic fun write(o: Point, p: VersionedParcel) {
        p.writeInt(o.x, 1)
        p.writeVersionedParcelable(o.inner, 2)
        p.writeString(o.label, 3)
    }
}

@RunWith(RobolectricTestRunner::class)
class VersionedParcelImplTest {
    private fun written(write: VersionedParcelImpl.() -> Unit): VersionedParcelImpl {
        val parcel = Parcel.obtain()
        VersionedParcelImpl(parcel).apply { write(); closeField() }
        parcel.setDataPosition(0)
        return VersionedParcelImpl(parcel)
    }

    @Test
    fun parcelableFieldsRoundTripThroughSubParcels() {
        val point = Point(7, Point(3, null, "inner"), "outer")
        // The outer Point's field 2 carries a whole Point, whose own field 2 is null, so both a
        // nested value and a null pass through.
        assertEquals(point, written { writeVersionedParcelable(point, 1) }.readVersionedParcelable<Point>(null, 1))
    }

    @Test
    fun unknownFieldIsSkippedAndMissingFieldGivesDefault() {
        // Field 2 is written but never read, so reading field 3 after field 1 must step over it;
        // field 4 was never written, so its default comes back.
        val read = written { writeInt(5, 1); writeString("unknown", 2); writeInt(9, 3) }
        assertEquals(5, read.readInt(0, 1))
        assertEquals(9, read.readInt(0, 3))
        assertEquals("default", read.readString("default", 4))
    }
}
