package app.location;

import android.content.Context;

import tasks.PendingTask;

public class LocationSettingsClient extends com.google.android.gms.common.api.e_2<com.google.android.gms.common.api.a_2.d_2.c_2> {
    public PendingTask<LocationResultHolder> checkLocationSettings(LocationSettingsRequest locationSettingsRequest) {
        // Wraps the request in a remote read call. The returned task yields a
        // LocationResultHolder.
        return doRead(com.google.android.gms.common.api.internal.h_2.a().b(new LocationSettingsRemoteCall(locationSettingsRequest)).e(2426).a());
    }

    public LocationSettingsClient(Context context) {
        // Binds to LocationServices.API with no options.
        super(context, LocationServices.API, com.google.android.gms.common.api.a_2.d_2.c, com.google.android.gms.common.api.e_2.a_2.c);
    }
}
