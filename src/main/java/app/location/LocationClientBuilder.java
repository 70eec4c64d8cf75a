/*
 * Supplies LocationServices.API with its client factory: each buildClient call creates a new
 * LocationClient tagged locationServices on the given looper, wired to the caller's callbacks.
 */
package app.location;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

/**
 * Typed on NoOptions, so the options argument carries no settings into the client.
 */
final class LocationClientBuilder extends Api.AbstractClientBuilder<location.internal.LocationClient, Api.ApiOptions.NoOptions> {
    @Override
    public final location.internal.LocationClient buildClient(Context context, Looper looper, ClientSettings clientConfig, Api.ApiOptions.NoOptions options,
            GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failureListener) {
        Api.ApiOptions.NoOptions noOptions = (Api.ApiOptions.NoOptions) options;
        // Passes on the caller's ClientSettings. ActivityRecognitionClientBuilder derives its config
        // from the context instead.
        return new location.internal.LocationClient(context, looper, callbacks, failureListener, "locationServices", clientConfig);
    }
}
