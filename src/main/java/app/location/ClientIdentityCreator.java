/*
 * Reads a ClientIdentity back from a safe-parcel record: each field header is dispatched by id to
 * one of three strings, unknown ids are skipped, and the collected values go to the constructor.
 */
package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ClientIdentityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // A string whose field is absent keeps this empty default rather than null.
        String packageName = "";
        String attributionTag = "";
        String featureId = "";
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    packageName = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    attributionTag = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    featureId = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments go in constructor order, featureId first, not in field id order.
        return new ClientIdentity(featureId, packageName, attributionTag);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ClientIdentity[size];
    }
}
