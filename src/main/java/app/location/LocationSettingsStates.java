/*
 * Immutable snapshot of six location-related settings flags, written as a safe-parcel record with
 * one boolean field per flag. The constructor, the field ids and the getters all follow the same
 * order: GPS, network, BLE, passive, Wi-Fi, airplane mode.
 */
package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class LocationSettingsStates extends AbstractSafeParcelable {

    private final boolean gpsUsable;
    private final boolean networkUsable;
    private final boolean bleUsable;
    private final boolean passiveUsable;
    private final boolean wifiUsable;
    private final boolean airplaneModeOn;

    public static final Parcelable.Creator<LocationSettingsStates> CREATOR = new LocationSettingsStatesCreator();

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The start offset must reach finishObjectHeader, which writes the record length; every
        // field write must stay between the two calls.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Ids run 1 to 6 in constructor order, so a reader mapping ids to constructor arguments in
        // turn rebuilds the same flags.
        SafeParcelWriter.writeBoolean(parcel, 1, isGpsUsable());
        SafeParcelWriter.writeBoolean(parcel, 2, isNetworkUsable());
        SafeParcelWriter.writeBoolean(parcel, 3, isBleUsable());
        SafeParcelWriter.writeBoolean(parcel, 4, isPassiveUsable());
        SafeParcelWriter.writeBoolean(parcel, 5, isWifiUsable());
        SafeParcelWriter.writeBoolean(parcel, 6, isAirplaneModeOn());
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    /**
     * Arguments are positional booleans in the fixed order above, so a swapped pair still compiles
     * but exchanges two flags.
     */
    public LocationSettingsStates(boolean gpsUsable, boolean networkUsable, boolean bleUsable, boolean passiveUsable, boolean wifiUsable, boolean airplaneModeOn) {
        this.gpsUsable = gpsUsable;
        this.networkUsable = networkUsable;
        this.bleUsable = bleUsable;
        this.passiveUsable = passiveUsable;
        this.wifiUsable = wifiUsable;
        this.airplaneModeOn = airplaneModeOn;
    }

    public boolean isAirplaneModeOn() {
        return this.airplaneModeOn;
    }

    public boolean isBleUsable() {
        return this.bleUsable;
    }

    public boolean isPassiveUsable() {
        return this.passiveUsable;
    }

    public boolean isGpsUsable() {
        return this.gpsUsable;
    }

    public boolean isWifiUsable() {
        return this.wifiUsable;
    }

    public boolean isNetworkUsable() {
        return this.networkUsable;
    }
}
