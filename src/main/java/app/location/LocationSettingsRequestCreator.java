/*
 * Reads a LocationSettingsRequest back from a safe-parcel record, dispatching each field header by
 * id: 1 is a typed list of LocationRequest, 2 and 3 are flags, 5 is a nested ClientIdentity, and
 * other ids are skipped.
 */
package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class LocationSettingsRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Absent fields keep these values: a record with no field 1 yields a null request list,
        // not an empty one, and missing flags read as false.
        ArrayList requests = null;
        boolean alwaysShow = false;
        boolean needsBle = false;
        ClientIdentity clientIdentity = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                requests = SafeParcelReader.createTypedList(parcel, header, LocationRequest.CREATOR);
            } else if (fieldId == 2) {
                alwaysShow = SafeParcelReader.readBoolean(parcel, header);
            } else if (fieldId == 3) {
                needsBle = SafeParcelReader.readBoolean(parcel, header);
            } else if (fieldId != 5) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                // Delegates to ClientIdentity.CREATOR, so the nested record must use
                // ClientIdentity's field ids.
                clientIdentity = SafeParcelReader.createParcelable(parcel, header, ClientIdentity.CREATOR);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new LocationSettingsRequest(requests, alwaysShow, needsBle, clientIdentity);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LocationSettingsRequest[size];
    }
}
