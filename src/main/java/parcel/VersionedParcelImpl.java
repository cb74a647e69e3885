package parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import c1.a_2;
import o.f_2;

/**
 * Each field is stored as a record: an int size, an int field id, then the payload. The size
 * counts the whole record.
 */
public final class VersionedParcelImpl extends a_2 {

    public final Parcel parcel;
    public final int startPosition;
    public final int endPosition;
    public final String prefix;

    /**
     * -1 means that no record has been read yet.
     */
    public int readFieldId = -1;
    public int currentPosition;
    /**
     * -1 means that no field has been started yet.
     */
    public int lastFieldId = -1;
    public final SparseIntArray offsets = new SparseIntArray();

    public VersionedParcelImpl(Parcel parcel) {
        // Covers the parcel from the current position to dataSize, with an empty prefix.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new f_2(0), new f_2(0), new f_2(0));
    }

    public VersionedParcelImpl(Parcel parcel, int start, int end,
      String prefix, f_2 readMap, f_2 writeMap, f_2 sizeMap) {
        super(readMap, writeMap, sizeMap);
        this.parcel = parcel;
        this.startPosition = start;
        this.endPosition = end;
        this.currentPosition = start;
        this.prefix = prefix;
    }

    @Override
    public final VersionedParcelImpl a() {
        Parcel parcel = this.parcel;
        int dataPos = parcel.dataPosition();
        int currentPos = this.currentPosition;
        // If at the start, jump to the end
        int newEnd = (currentPos == this.startPosition) ? this.endPosition : currentPos;
        // Each nesting level adds two spaces to the prefix.
        String newPrefix = androidx.activity.b_2.t(new StringBuilder(), this.prefix, "  ");
        return new VersionedParcelImpl(parcel, dataPos, newEnd, newPrefix, this.a, this.b, this.c);
    }

    @Override
    public final boolean e(int fieldId) {
        while (this.currentPosition < this.endPosition) {
            if (this.readFieldId == fieldId) {
                return true;
            } else if (String.valueOf(this.readFieldId).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            }
            this.parcel.setDataPosition(this.currentPosition);
            int size = this.parcel.readInt();
            this.readFieldId = this.parcel.readInt();
            // The record size includes its header, so this moves to the start of the next record.
            this.currentPosition = size + this.currentPosition;
        }
        return this.readFieldId == fieldId;
    }

    @Override
    public final void h(int fieldId) {
        // Backfills the previous field's size slot with the bytes written since it began. For
        // example, a field started at 100 with the parcel now at 140 gets 40 written at offset
        // 100.
        if (this.lastFieldId >= 0) {
            int pos = this.lastFieldId;
            SparseIntArray offsets = this.offsets;
            int position = offsets.get(pos);
            Parcel parcel = this.parcel;
            int endPos = parcel.dataPosition();
            parcel.setDataPosition(position);
            parcel.writeInt(endPos - position);
            parcel.setDataPosition(endPos);
        }

        this.lastFieldId = fieldId;
        SparseIntArray offsets = this.offsets;
        Parcel parcel = this.parcel;
        offsets.put(fieldId, parcel.dataPosition());
        // A placeholder, overwritten when the next field starts.
        parcel.writeInt(0);

        parcel.writeInt(fieldId);
    }
}
