/*
 * Rebuilds a LocationRequestInternal from a safe-parcel record by reading fields 1 to 5 by id up
 * to the header's end offset, skipping unknown ids, then passing the values to the constructor in
 * field id order.
 */
package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class LocationRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // These defaults stand for any field the record lacks; an empty record gives enabled true,
        // interval 50, minChange 0, and the largest long and int for expireAt and maxCount.
        float minChange = 0.0f;
        boolean enabled = true;
        long interval = 50;
        long expireAt = Long.MAX_VALUE;
        int maxCount = Integer.MAX_VALUE;
        // A field repeated in the record overwrites the earlier read, so the last occurrence wins.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    enabled = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 2:
                    interval = SafeParcelReader.readLong(parcel, header);
                    break;
                case 3:
                    minChange = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 4:
                    expireAt = SafeParcelReader.readLong(parcel, header);
                    break;
                case 5:
                    maxCount = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new LocationRequestInternal(enabled, interval, minChange, expireAt, maxCount);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LocationRequestInternal[size];
    }
}
