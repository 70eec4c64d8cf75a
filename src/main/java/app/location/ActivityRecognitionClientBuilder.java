/*
 * Builds the LocationClient for an activity recognition connection: each buildClient call creates
 * a new client on the given looper, wired to the caller's connection and failure callbacks.
 */
package app.location;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

/**
 * Typed on NoOptions, so the options argument carries no settings; only the context, looper and
 * callbacks shape the client.
 */
final class ActivityRecognitionClientBuilder extends Api.AbstractClientBuilder<location.internal.LocationClient, Api.ApiOptions.NoOptions> {
    @Override
    public final location.internal.LocationClient buildClient(Context context, Looper looper, ClientSettings clientConfig, Api.ApiOptions.NoOptions options,
            GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failureListener) {
        Api.ApiOptions.NoOptions noOptions = (Api.ApiOptions.NoOptions) options;
        // Ignores the supplied ClientSettings and derives one from the context. The client is tagged
        // activity_recognition.
        return new location.internal.LocationClient(context, looper, callbacks, failureListener, "activity_recognition", ClientSettings.createDefault(context));
    }
}
