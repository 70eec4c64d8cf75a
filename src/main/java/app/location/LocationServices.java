/*
 * Entry point for location services: it assembles LocationServices.API from a client key and
 * LocationClientBuilder, exposes legacy API objects, and creates fused and settings clients bound
 * to the given context.
 */
package app.location;

import android.content.Context;

import com.google.android.gms.common.api.Api;

public class LocationServices {
    public static final Api<Api.ApiOptions.NoOptions> API;
    @Deprecated
    public static final LegacyLocationApi ActivityRecognitionApi;
    @Deprecated
    public static final DataRequest FusedLocationApi;
    @Deprecated
    public static final ConnectionRequest GeofencingApi;
    private static final Api.ClientKey<location.internal.LocationClient> CLIENT_KEY = new Api.ClientKey<>();
    private static final Api.AbstractClientBuilder<location.internal.LocationClient, Api.ApiOptions.NoOptions> CLIENT_BUILDER = new LocationClientBuilder();

    /**
     * Each call returns a new client; nothing is cached.
     */
    public static FusedLocationClient getFusedLocationClient(Context context) {
        return new FusedLocationClient(context);
    }

    public static LocationSettingsClient getSettingsClient(Context context) {
        return new LocationSettingsClient(context);
    }

    static {
        // Runs after CLIENT_KEY and CLIENT_BUILDER are initialised because static initialisers run
        // in source order; moving this block above them would build the Api with nulls.
        Api<Api.ApiOptions.NoOptions> api = new Api<>("LocationServices.API", CLIENT_BUILDER, CLIENT_KEY);
        API = api;
        FusedLocationApi = new location.internal.FusedLocationApiImpl();
        GeofencingApi = new location.internal.GeofencingApiImpl();
        ActivityRecognitionApi = new location.internal.LegacyLocationApiImpl();
    }
}
