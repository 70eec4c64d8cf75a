package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class ClientIdentityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        // Absent fields become empty strings rather than null.
        String packageName = "";
        String attributionTag = "";
        String featureId = "";
        // Unknown ids, including 3 and 4, are skipped.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    packageName = ParcelReader.readString(parcel, header);
                    break;
                case 2:
                    attributionTag = ParcelReader.readString(parcel, header);
                    break;
                case 5:
                    featureId = ParcelReader.readString(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // featureId is passed first even though it is field 5. Argument order differs from field
        // id order.
        return new ClientIdentity(featureId, packageName, attributionTag);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ClientIdentity[size];
    }
}
