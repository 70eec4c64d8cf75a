/*
 * Carries three immutable strings identifying a client and writes them as a safe-parcel record
 * that ClientIdentityCreator reads back.
 */
package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

@Deprecated
public final class ClientIdentity extends AbstractSafeParcelable {
    private final String featureId;
    private final String packageName;
    private final String attributionTag;

    public static final Parcelable.Creator<ClientIdentity> CREATOR = new ClientIdentityCreator();

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Field ids 1, 2 and 5 must match the cases in ClientIdentityCreator; changing an id here
        // alone makes the reader skip that field, so the value comes back as its default.
        SafeParcelWriter.writeString(parcel, 1, this.packageName, false);
        SafeParcelWriter.writeString(parcel, 2, this.attributionTag, false);
        SafeParcelWriter.writeString(parcel, 5, this.featureId, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    /**
     * Takes featureId first, not in field id order.
     */
    ClientIdentity(String featureId, String packageName, String attributionTag) {
        this.featureId = featureId;
        this.packageName = packageName;
        this.attributionTag = attributionTag;
    }
}
