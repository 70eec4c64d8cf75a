/*
 * Base for calls on LocationServices.API: each call binds to the given GoogleApiClient and runs
 * against its LocationClient, yielding result type R.
 */
package app.location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.internal.BaseImplementation;

public abstract class LocationApiCall<R extends Result>
        extends BaseImplementation.ApiMethodImpl<R, location.internal.LocationClient> {
    public LocationApiCall(GoogleApiClient apiClient) {
        super(LocationServices.API, apiClient);
    }
}
