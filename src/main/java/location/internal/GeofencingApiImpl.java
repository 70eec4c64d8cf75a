package location.internal;

import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.GeofencingRequest;

import java.util.List;

import app.location.ConnectionRequest;

/**
 * LocationServices.GeofencingApi: runs each call on the LocationClient of a connected
 * GoogleApiClient.
 */
public final class GeofencingApiImpl implements ConnectionRequest {

    @Override
    public PendingResult<Status> addGeofences(GoogleApiClient client, final GeofencingRequest request, final PendingIntent pendingIntent) {
        return client.execute(new FusedLocationApiImpl.StatusCall(client) {
            @Override
            protected void doExecute(LocationClient locationClient) {
                locationClient.addGeofences(request, pendingIntent);
                setResult(Status.RESULT_SUCCESS);
            }
        });
    }

    @Override
    public PendingResult<Status> removeGeofences(GoogleApiClient client, final List<String> geofenceRequestIds) {
        return client.execute(new FusedLocationApiImpl.StatusCall(client) {
            @Override
            protected void doExecute(LocationClient locationClient) {
                locationClient.removeGeofences(geofenceRequestIds);
                setResult(Status.RESULT_SUCCESS);
            }
        });
    }

    @Override
    public PendingResult<Status> removeGeofences(GoogleApiClient client, final PendingIntent pendingIntent) {
        return client.execute(new FusedLocationApiImpl.StatusCall(client) {
            @Override
            protected void doExecute(LocationClient locationClient) {
                locationClient.removeGeofences(pendingIntent);
                setResult(Status.RESULT_SUCCESS);
            }
        });
    }
}
