package app.location;

/**
 * Base for calls bound to LocationServices.API on the given client.
 */
public abstract class LocationApiCall<R extends com.google.android.gms.common.api.l_2>
        extends com.google.android.gms.common.api.internal.b_2<R, location.internal.LocationClient> {
    public LocationApiCall(com.google.android.gms.common.api.f_2 apiClient) {
        super(LocationServices.API, apiClient);
    }
}
