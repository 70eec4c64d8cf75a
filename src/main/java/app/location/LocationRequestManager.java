package app.location;

import android.annotation.SuppressLint;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.Priority;

import java.util.Collections;

/**
 * The platform LocationManager registration behind one ClientListener: fixes of the provider that
 * the request's priority asks for are handed on while requests are enabled.
 */
final class LocationRequestManager implements LocationListener {
    private final LocationManager locationManager;
    private final LocationRequest request;
    private final ClientListener listener;
    private final Looper looper;
    private boolean enabled;

    LocationRequestManager(LocationManager locationManager, LocationRequest request, ClientListener listener, Looper looper) {
        this.locationManager = locationManager;
        this.request = request;
        this.listener = listener;
        this.looper = looper;
    }

    @SuppressLint("MissingPermission")
    synchronized void setRequestsEnabled(boolean requestsEnabled) {
        if (requestsEnabled == enabled) {
            return;
        }
        enabled = requestsEnabled;
        if (requestsEnabled) {
            String provider = request.getPriority() == Priority.PRIORITY_HIGH_ACCURACY
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            locationManager.requestLocationUpdates(provider, request.getInterval(),
                    request.getSmallestDisplacement(), this, looper);
        } else {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (enabled) {
            listener.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
