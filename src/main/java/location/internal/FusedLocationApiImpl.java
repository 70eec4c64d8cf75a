package location.internal;

import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;

import app.location.DataRequest;
import app.location.LocationApiCall;
import app.location.LocationListener;

/**
 * LocationServices.FusedLocationApi: runs each call on the LocationClient of a connected
 * GoogleApiClient. Updates come on the looper of the thread that asked, or the main looper.
 */
public final class FusedLocationApiImpl implements DataRequest {

    @Override
    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, final LocationRequest request, final LocationListener listener) {
        final Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        return client.execute(new StatusCall(client) {
            @Override
            protected void doExecute(LocationClient locationClient) {
                locationClient.requestLocationUpdates(request, listener, looper);
                setResult(Status.RESULT_SUCCESS);
            }
        });
    }

    @Override
    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, final LocationListener listener) {
        return client.execute(new StatusCall(client) {
            @Override
            protected void doExecute(LocationClient locationClient) {
                locationClient.removeLocationUpdates(listener);
                setResult(Status.RESULT_SUCCESS);
            }
        });
    }

    /**
     * A call whose result is only its status.
     */
    abstract static class StatusCall extends LocationApiCall<Status> {
        StatusCall(GoogleApiClient client) {
            super(client);
        }

        @Override
        protected Status createFailedResult(Status status) {
            return status;
        }
    }
}
