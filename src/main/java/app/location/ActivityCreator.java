package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class ActivityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Fields are read by id until the object's end position. Unknown ids are skipped, and
        // absent fields stay 0.
        int end = ParcelReader.readObjectHeader(parcel);
        int secondValue = 0;
        int firstValue = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId == 1) {
                firstValue = ParcelReader.readInt(parcel, header);
            } else if (fieldId != 2) {
                ParcelReader.skipField(parcel, header);
            } else {
                secondValue = ParcelReader.readInt(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // Field 1 becomes the first constructor argument and field 2 the second.
        return new ActivityEvent(firstValue, secondValue);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ActivityEvent[size];
    }
}
