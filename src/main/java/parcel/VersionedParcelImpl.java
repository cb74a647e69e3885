/*
 * Reads and writes versioned fields in an Android Parcel, each field framed as an int size, an int
 * field id and then its payload. When writing, setOutputField is called before each field and
 * closeField after the last one. Each size slot is therefore filled in once the next field begins
 * or the writing ends. When reading, readField hops from header to header by those sizes inside
 * the window from startPosition to endPosition. Values go straight through the Parcel, so reads
 * must follow the same order and types as the writes.
 */
package parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;
import androidx.versionedparcelable.VersionedParcel;

public final class VersionedParcelImpl extends VersionedParcel {

    public final Parcel parcel;
    public final int startPosition;
    public final int endPosition;
    public final String prefix;

    /**
     * Id from the last header readField consumed; -1 until one is read.
     */
    public int readFieldId = -1;
    /**
     * Position of the next header readField will parse.
     */
    public int currentPosition;
    /**
     * Id of the field setOutputField last began; -1 means no size slot is waiting to be filled.
     */
    public int lastFieldId = -1;
    /**
     * Maps each written field id to the position of its size slot.
     */
    public final SparseIntArray offsets = new SparseIntArray();

    public VersionedParcelImpl(Parcel parcel) {
        // Covers the parcel from its current position to its data size, with fresh empty method
        // caches.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<>(0), new ArrayMap<>(0), new ArrayMap<>(0));
    }

    public VersionedParcelImpl(Parcel parcel, int start, int end,
      String prefix, ArrayMap<String, java.lang.reflect.Method> readMap, ArrayMap<String, java.lang.reflect.Method> writeMap, ArrayMap<String, Class> sizeMap) {
        super(readMap, writeMap, sizeMap);
        this.parcel = parcel;
        this.startPosition = start;
        this.endPosition = end;
        this.currentPosition = start;
        this.prefix = prefix;
    }

    @Override
    public final VersionedParcelImpl createSubParcel() {
        Parcel parcel = this.parcel;
        int dataPos = parcel.dataPosition();
        int currentPos = this.currentPosition;
        // If at the start, jump to the end
        int newEnd = (currentPos == this.startPosition) ? this.endPosition : currentPos;
        String newPrefix = this.prefix + "  ";
        return new VersionedParcelImpl(parcel, dataPos, newEnd, newPrefix, this.mReadCache, this.mWriteCache, this.mParcelizerCache);
    }

    @Override
    public final boolean readField(int fieldId) {
        while (this.currentPosition < this.endPosition) {
            // Checked before the next header is read, so a match leaves the parcel just after the
            // matching id, at the payload.
            if (this.readFieldId == fieldId) {
                return true;
            } else if (String.valueOf(this.readFieldId).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            }
            this.parcel.setDataPosition(this.currentPosition);
            int size = this.parcel.readInt();
            this.readFieldId = this.parcel.readInt();
            // The size counts from the size slot, so adding it to this header's position gives the
            // next header. Example: a header at 100 with size 16 moves currentPosition to 116.
            this.currentPosition = size + this.currentPosition;
        }
        // Reached when the window is used up; true only if the last header read had the requested
        // id.
        return this.readFieldId == fieldId;
    }

    @Override
    public final void setOutputField(int fieldId) {
        // Backfills the previous field's size slot before starting a new one, then restores the
        // write position.
        if (this.lastFieldId >= 0) {
            int previousFieldId = this.lastFieldId;
            SparseIntArray offsets = this.offsets;
            int position = offsets.get(previousFieldId);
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
        // Placeholder size, overwritten later. Example: a slot at 100, the id at 104 and an 8-byte
        // payload end at 116, so 16 is written at 100.
        parcel.writeInt(0);

        parcel.writeInt(fieldId);
    }

    @Override
    public final void closeField() {
        // Backfills the size slot of the last field started, as setOutputField does for the one before.
        if (this.lastFieldId >= 0) {
            int position = this.offsets.get(this.lastFieldId);
            int endPos = this.parcel.dataPosition();
            this.parcel.setDataPosition(position);
            this.parcel.writeInt(endPos - position);
            this.parcel.setDataPosition(endPos);
        }
    }

    @Override
    public final void writeByteArray(byte[] bytes) {
        if (bytes != null) {
            // Writes a length ahead of the Parcel's own array encoding; readByteArray reads this
            // length first and uses it to size the buffer.
            this.parcel.writeInt(bytes.length);
            this.parcel.writeByteArray(bytes);
        } else {
            // -1 marks null, which readByteArray turns back into null.
            this.parcel.writeInt(-1);
        }
    }

    @Override
    public final void writeByteArray(byte[] bytes, int offset, int len) {
        if (bytes != null) {
            this.parcel.writeInt(bytes.length);
            this.parcel.writeByteArray(bytes, offset, len);
        } else {
            this.parcel.writeInt(-1);
        }
    }

    @Override
    public final void writeCharSequence(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.parcel, 0);
    }

    @Override
    public final void writeInt(int value) {
        this.parcel.writeInt(value);
    }

    @Override
    public final void writeLong(long value) {
        this.parcel.writeLong(value);
    }

    @Override
    public final void writeFloat(float value) {
        this.parcel.writeFloat(value);
    }

    @Override
    public final void writeDouble(double value) {
        this.parcel.writeDouble(value);
    }

    @Override
    public final void writeString(String value) {
        this.parcel.writeString(value);
    }

    @Override
    public final void writeStrongBinder(IBinder binder) {
        this.parcel.writeStrongBinder(binder);
    }

    @Override
    public final void writeParcelable(Parcelable parcelable) {
        this.parcel.writeParcelable(parcelable, 0);
    }

    @Override
    public final void writeBoolean(boolean value) {
        // Booleans travel as ints; readBoolean treats any nonzero value as true.
        this.parcel.writeInt(value ? 1 : 0);
    }

    @Override
    public final void writeStrongInterface(IInterface value) {
        this.parcel.writeStrongInterface(value);
    }

    @Override
    public final void writeBundle(Bundle bundle) {
        this.parcel.writeBundle(bundle);
    }

    @Override
    public final int readInt() {
        return this.parcel.readInt();
    }

    @Override
    public final long readLong() {
        return this.parcel.readLong();
    }

    @Override
    public final float readFloat() {
        return this.parcel.readFloat();
    }

    @Override
    public final double readDouble() {
        return this.parcel.readDouble();
    }

    @Override
    public final String readString() {
        return this.parcel.readString();
    }

    @Override
    public final IBinder readStrongBinder() {
        return this.parcel.readStrongBinder();
    }

    @Override
    public final byte[] readByteArray() {
        int len = this.parcel.readInt();
        if (len < 0) {
            return null;
        }
        byte[] bytes = new byte[len];
        this.parcel.readByteArray(bytes);
        return bytes;
    }

    @Override
    public final CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T extends Parcelable> T readParcelable() {
        return (T) this.parcel.readParcelable(getClass().getClassLoader());
    }

    @Override
    public final Bundle readBundle() {
        return this.parcel.readBundle(getClass().getClassLoader());
    }

    @Override
    public final boolean readBoolean() {
        return this.parcel.readInt() != 0;
    }
}
