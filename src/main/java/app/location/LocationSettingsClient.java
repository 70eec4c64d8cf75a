/*
 * Checks device location settings through LocationServices.API: checkLocationSettings wraps the
 * request in a remote call and submits it as a read, returning a Task that resolves to a
 * LocationResultHolder.
 */
package app.location;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;

public class LocationSettingsClient extends GoogleApi<Api.ApiOptions.NoOptions> {
    public Task<LocationResultHolder> checkLocationSettings(LocationSettingsRequest locationSettingsRequest) {
        return doRead(TaskApiCall.<location.internal.LocationClient, LocationResultHolder>builder().run(new LocationSettingsRemoteCall(locationSettingsRequest)).setMethodKey(2426).build());
    }

    public LocationSettingsClient(Context context) {
        super(context, LocationServices.API, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
    }
}
