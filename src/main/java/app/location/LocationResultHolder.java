/*
 * Response wrapper around a LocationSettingsResult, the value checkLocationSettings tasks resolve
 * to.
 */
package app.location;

import com.google.android.gms.common.api.Response;

public class LocationResultHolder extends Response<LocationSettingsResult> {
    public LocationResultHolder() {
    }

    public LocationResultHolder(LocationSettingsResult locationSettingsResult) {
        super(locationSettingsResult);
    }
}
