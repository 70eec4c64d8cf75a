package app.location;

import android.content.Context;

import com.google.android.gms.common.api.a_2;

public class LocationServices {
    public static final a_2<a_2.d_2.c_2> API;
    @Deprecated
    public static final LegacyLocationApi ActivityRecognitionApi;
    @Deprecated
    public static final DataRequest FusedLocationApi;
    @Deprecated
    public static final ConnectionRequest GeofencingApi;
    private static final a_2.g_2<location.internal.LocationClient> CLIENT_KEY = new a_2.g_2<>();
    private static final a_2.a_3<location.internal.LocationClient, a_2.d_2.c_2> CLIENT_BUILDER = new LocationClientBuilder();

    /**
     * Every call creates a new client, and none is cached.
     */
    public static FusedLocationClient getFusedLocationClient(Context context) {
        return new FusedLocationClient(context);
    }

    public static LocationSettingsClient getSettingsClient(Context context) {
        return new LocationSettingsClient(context);
    }

    static {
        // CLIENT_BUILDER and CLIENT_KEY are declared above this block, so they are already set
        // when API is built. Static initializers run in textual order, so moving them below would
        // pass null.
        a_2<a_2.d_2.c_2> api = new a_2<>("LocationServices.API", CLIENT_BUILDER, CLIENT_KEY);
        API = api;
        FusedLocationApi = new location.internal.FusedLocationApiImpl();
        GeofencingApi = new location.internal.GeofencingApiImpl();
        ActivityRecognitionApi = new location.internal.LegacyLocationApiImpl();
    }
}
