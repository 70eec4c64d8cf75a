package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class LocationRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        // These defaults apply when a field is absent: enabled true, interval 50, minChange 0,
        // expireAt Long.MAX_VALUE and maxCount Integer.MAX_VALUE.
        float minChange = 0.0f;
        boolean enabled = true;
        long interval = 50;
        long expireAt = Long.MAX_VALUE;
        int maxCount = Integer.MAX_VALUE;
        // Fields may arrive in any order. Unknown ids are skipped so that extra fields still
        // parse.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    enabled = ParcelReader.readBoolean(parcel, header);
                    break;
                case 2:
                    interval = ParcelReader.readLong(parcel, header);
                    break;
                case 3:
                    minChange = ParcelReader.readFloat(parcel, header);
                    break;
                case 4:
                    expireAt = ParcelReader.readLong(parcel, header);
                    break;
                case 5:
                    maxCount = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        // Checks that reading stopped exactly at the object's end position.
        ParcelReader.ensureAtEnd(parcel, end);
        return new LocationRequestInternal(enabled, interval, minChange, expireAt, maxCount);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LocationRequestInternal[size];
    }
}
