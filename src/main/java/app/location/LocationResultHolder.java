package app.location;

import com.google.android.gms.common.api.k_2;

/**
 * Holds a LocationSettingsResult. This type is returned by
 * LocationSettingsClient.checkLocationSettings.
 */
public class LocationResultHolder extends k_2<LocationSettingsResult> {
    public LocationResultHolder() {
    }

    public LocationResultHolder(LocationSettingsResult locationSettingsResult) {
        super(locationSettingsResult);
    }
}
