/*
 * Result of a location settings check, pairing a Status with the LocationSettingsStates, written
 * as a safe-parcel record that LocationSettingsResultCreator reads back. As a Result, it lets the
 * Google API framework read its status.
 */
package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class LocationSettingsResult extends AbstractSafeParcelable implements Result {
    public static final Parcelable.Creator<LocationSettingsResult> CREATOR = new LocationSettingsResultCreator();
    /**
     * Both fields are final and set only by the constructor.
     */
    private final Status status;
    private final LocationSettingsStates settingsStates;

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Written through the getters, so status goes in field 1 and states in field 2, the ids
        // the creator expects.
        SafeParcelWriter.writeParcelable(parcel, 1, getStatus(), flags, false);
        SafeParcelWriter.writeParcelable(parcel, 2, getSettingsStates(), flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public LocationSettingsResult(Status status, LocationSettingsStates settingsStates) {
        this.status = status;
        this.settingsStates = settingsStates;
    }

    public LocationSettingsStates getSettingsStates() {
        return this.settingsStates;
    }

    @Override
    public Status getStatus() {
        return this.status;
    }
}
