package location.internal;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.location.ClientListener;
import app.location.Features;
import app.location.FusedLocationClient;
import app.location.LocationListener;
import app.location.LocationSettingsRequest;
import app.location.LocationSettingsResult;
import app.location.LocationSettingsStates;

/**
 * The client behind LocationServices.API. It needs no Google Play services: location updates come
 * from the platform LocationManager through FusedLocationClient, and geofences are kept here, keyed
 * by request id, for the PendingIntent that their transition events are sent to.
 */
public class LocationClient implements Api.Client {
    private static final Map<String, PendingIntent> GEOFENCES = new HashMap<>();

    private final Context context;
    private final GoogleApiClient.ConnectionCallbacks callbacks;
    private final String tag;
    private final Handler handler;
    private final FusedLocationClient fusedLocationClient;
    private final Map<LocationListener, ClientListener> listeners = new HashMap<>();
    private boolean connected;

    public LocationClient(Context context, Looper looper, GoogleApiClient.ConnectionCallbacks callbacks,
            GoogleApiClient.OnConnectionFailedListener failureListener, String tag, ClientSettings clientSettings) {
        this.context = context.getApplicationContext();
        this.callbacks = callbacks;
        this.tag = tag;
        this.handler = new Handler(looper);
        this.fusedLocationClient = new FusedLocationClient(context);
    }

    public void requestLocationUpdates(LocationRequest request, final LocationListener listener, Looper looper) {
        ClientListener clientListener;
        synchronized (listeners) {
            clientListener = listeners.get(listener);
            if (clientListener == null) {
                clientListener = new ClientListener() {
                    @Override
                    public void onLocationResult(LocationResult result) {
                        for (Location location : result.getLocations()) {
                            listener.onLocationChanged(location);
                        }
                    }
                };
                listeners.put(listener, clientListener);
            }
        }
        fusedLocationClient.requestLocationUpdates(request, clientListener, looper);
    }

    public void removeLocationUpdates(LocationListener listener) {
        ClientListener clientListener;
        synchronized (listeners) {
            clientListener = listeners.remove(listener);
        }
        if (clientListener != null) {
            fusedLocationClient.removeLocationUpdates(clientListener);
        }
    }

    public void addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        synchronized (GEOFENCES) {
            for (Geofence geofence : request.getGeofences()) {
                GEOFENCES.put(geofence.getRequestId(), pendingIntent);
            }
        }
    }

    public void removeGeofences(List<String> requestIds) {
        synchronized (GEOFENCES) {
            GEOFENCES.keySet().removeAll(requestIds);
        }
    }

    public void removeGeofences(PendingIntent pendingIntent) {
        synchronized (GEOFENCES) {
            Iterator<PendingIntent> registered = GEOFENCES.values().iterator();
            while (registered.hasNext()) {
                if (registered.next().equals(pendingIntent)) {
                    registered.remove();
                }
            }
        }
    }

    /**
     * The states of the platform's location providers and airplane mode; the settings are
     * satisfied when the GPS provider is on.
     */
    public LocationSettingsResult checkLocationSettings(LocationSettingsRequest request) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean airplaneMode = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        LocationSettingsStates states = new LocationSettingsStates(gps, network, false,
                locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER), network, airplaneMode);
        Status status = gps ? Status.RESULT_SUCCESS : new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED);
        return new LocationSettingsResult(status, states);
    }

    @Override
    public void connect(final BaseGmsClient.ConnectionProgressReportCallbacks progressCallbacks) {
        // Reported on the client's looper, as a bound service would report.
        handler.post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                progressCallbacks.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS);
                callbacks.onConnected(null);
            }
        });
    }

    @Override
    public void disconnect() {
        connected = false;
        List<LocationListener> registered;
        synchronized (listeners) {
            registered = new ArrayList<>(listeners.keySet());
        }
        for (LocationListener listener : registered) {
            removeLocationUpdates(listener);
        }
    }

    @Override
    public void disconnect(String reason) {
        disconnect();
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isConnecting() {
        return false;
    }

    @Override
    public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
    }

    @Override
    public boolean requiresSignIn() {
        return false;
    }

    @Override
    public void onUserSignOut(BaseGmsClient.SignOutCallbacks signOutCallbacks) {
        signOutCallbacks.onSignOutComplete();
    }

    @Override
    public boolean requiresAccount() {
        return false;
    }

    @Override
    public boolean requiresGooglePlayServices() {
        return false;
    }

    @Override
    public boolean providesSignIn() {
        return false;
    }

    @Override
    public Intent getSignInIntent() {
        return null;
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        writer.append(prefix).append(tag).append(connected ? " connected" : " disconnected").println();
    }

    @Override
    public IBinder getServiceBrokerBinder() {
        return null;
    }

    @Override
    public Feature[] getRequiredFeatures() {
        return new Feature[0];
    }

    @Override
    public String getEndpointPackageName() {
        return context.getPackageName();
    }

    @Override
    public int getMinApkVersion() {
        return 0;
    }

    @Override
    public Feature[] getAvailableFeatures() {
        return Features.ALL_FEATURES;
    }

    @Override
    public String getLastDisconnectMessage() {
        return null;
    }

    @Override
    public Set<Scope> getScopesForConnectionlessNonSignIn() {
        return Collections.emptySet();
    }
}
