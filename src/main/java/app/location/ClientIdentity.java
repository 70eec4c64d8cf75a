package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelWriter;
import safeparcel.SafeParcelBase;

@Deprecated
public final class ClientIdentity extends SafeParcelBase {
    /**
     * featureId is the first constructor argument but is written last, as field 5.
     */
    private final String featureId;
    private final String packageName;
    private final String attributionTag;

    public static final Parcelable.Creator<ClientIdentity> CREATOR = new ClientIdentityCreator();

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel);
        // Ids 1, 2 and 5 must match ClientIdentityCreator. Ids 3 and 4 are not written.
        ParcelWriter.writeString(parcel, 1, this.packageName, false);
        ParcelWriter.writeString(parcel, 2, this.attributionTag, false);
        ParcelWriter.writeString(parcel, 5, this.featureId, false);
        ParcelWriter.finishObjectHeader(parcel, start);
    }

    ClientIdentity(String featureId, String packageName, String attributionTag) {
        this.featureId = featureId;
        this.packageName = packageName;
        this.attributionTag = attributionTag;
    }
}
