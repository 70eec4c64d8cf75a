package app.location;

import android.content.Context;
import android.os.Looper;

import common.ClientConfig;

final class LocationClientBuilder extends com.google.android.gms.common.api.a_2.a_3<location.internal.LocationClient, com.google.android.gms.common.api.a_2.d_2.c_2> {
    @Override
    public final com.google.android.gms.common.api.a_2.f_2 c(Context context, Looper looper, ClientConfig clientConfig, Object options,
            com.google.android.gms.common.api.f_2.b_2 callbacks, com.google.android.gms.common.api.f_2.c_2 failureListener) {
        // The cast only checks the options type, and the value itself is unused.
        com.google.android.gms.common.api.a_2.d_2.c_2 noOptions = (com.google.android.gms.common.api.a_2.d_2.c_2) options;
        // Passes on the caller's ClientConfig. ActivityRecognitionClientBuilder derives its config
        // from the context instead.
        return new location.internal.LocationClient(context, looper, callbacks, failureListener, "locationServices", clientConfig);
    }
}
