package app.location;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * The settings check that LocationSettingsClient runs on its connected client.
 */
final class LocationSettingsRemoteCall implements RemoteCall<location.internal.LocationClient, TaskCompletionSource<LocationResultHolder>> {
    private final LocationSettingsRequest request;

    LocationSettingsRemoteCall(LocationSettingsRequest request) {
        this.request = request;
    }

    @Override
    public void accept(location.internal.LocationClient client, TaskCompletionSource<LocationResultHolder> result) {
        result.setResult(new LocationResultHolder(client.checkLocationSettings(request)));
    }
}
