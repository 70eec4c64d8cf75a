package app.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.OnTokenCanceledListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's fused location client: each ClientListener gets the fixes of the platform
 * LocationManager, as its LocationRequest asks for them, until its updates are removed.
 */
public class FusedLocationClient {
    private static final Map<ClientListener, LocationRequestManager> REQUESTS = new HashMap<>();
    private final LocationManager locationManager;

    public FusedLocationClient(Context context) {
        this.locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * A null looper means the calling thread's looper, or the main looper where it has none.
     * Requesting again for the same listener replaces its earlier request.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, ClientListener listener, Looper looper) {
        if (looper == null) {
            looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        }
        LocationRequestManager manager = new LocationRequestManager(locationManager, request, listener, looper);
        LocationRequestManager previous;
        synchronized (REQUESTS) {
            previous = REQUESTS.put(listener, manager);
        }
        if (previous != null) {
            previous.setRequestsEnabled(false);
        }
        manager.setRequestsEnabled(true);
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        done.setResult(null);
        return done.getTask();
    }

    public Task<Void> removeLocationUpdates(ClientListener listener) {
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        LocationRequestManager manager;
        synchronized (REQUESTS) {
            manager = REQUESTS.get(listener);
        }
        CompletionCallback setResult = new SetResultTask(done);
        if (manager == null) {
            setResult.run();
        } else {
            new RemoveListenerTask(this, manager, listener, setResult).run();
        }
        return done.getTask();
    }

    /**
     * The next fix of the provider that the priority asks for.
     */
    @SuppressLint("MissingPermission")
    public Task<Location> getCurrentLocation(int priority, CancellationToken cancellationToken) {
        final TaskCompletionSource<Location> result = cancellationToken != null
                ? new TaskCompletionSource<Location>(cancellationToken) : new TaskCompletionSource<Location>();
        String provider = priority == Priority.PRIORITY_HIGH_ACCURACY ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        final android.location.LocationListener singleListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                result.trySetResult(location);
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        locationManager.requestSingleUpdate(provider, singleListener, Looper.getMainLooper());
        if (cancellationToken != null) {
            cancellationToken.onCanceledRequested(new OnTokenCanceledListener() {
                @Override
                public void onCanceled() {
                    locationManager.removeUpdates(singleListener);
                }
            });
        }
        return result.getTask();
    }

    void removeListener(ClientListener listener) {
        synchronized (REQUESTS) {
            REQUESTS.remove(listener);
        }
    }
}
