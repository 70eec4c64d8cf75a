package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import safeparcel.ParcelWriter;
import safeparcel.SafeParcelBase;

/**
 * Result of a settings check, holding a Status and the per-source states. Field ids 1 and 2 must
 * match LocationSettingsResultCreator.
 */
public final class LocationSettingsResult extends SafeParcelBase implements com.google.android.gms.common.api.l_2 {
    public static final Parcelable.Creator<LocationSettingsResult> CREATOR = new LocationSettingsResultCreator();
    private final Status status;
    private final LocationSettingsStates settingsStates;

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel);
        // Either value is null if the parcel it was read from lacked that field.
        ParcelWriter.writeParcelable(parcel, 1, s(), flags, false);
        ParcelWriter.writeParcelable(parcel, 2, getSettingsStates(), flags, false);
        ParcelWriter.finishObjectHeader(parcel, start);
    }

    public LocationSettingsResult(Status status, LocationSettingsStates settingsStates) {
        this.status = status;
        this.settingsStates = settingsStates;
    }

    public LocationSettingsStates getSettingsStates() {
        return this.settingsStates;
    }

    @Override
    public Status s() {
        return this.status;
    }
}
