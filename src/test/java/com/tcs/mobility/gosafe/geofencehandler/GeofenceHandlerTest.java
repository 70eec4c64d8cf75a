package com.tcs.mobility.gosafe.geofencehandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.location.Geofence;
import com.tcs.mobility.gosafe.Await;
import com.tcs.mobility.gosafe.LocationServicesEvents;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GeofenceHandlerTest {

    private Application app;
    private LocationManager locationManager;
    private final List<String> transitions = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    @Test
    public void entryAndExitOfARegisteredGeofenceReachTheListener() throws Exception {
        GeofenceHandler handler = new GeofenceHandler(app, new GeofenceListener() {
            @Override
            public void onGeofenceEntry(String geofenceId) {
                transitions.add("entry " + geofenceId);
            }

            @Override
            public void onGeofenceExit(String geofenceId) {
                transitions.add("exit " + geofenceId);
            }
        });
        handler.registerMockGeoFenceLocations("1000", 43.65, -79.38, "", 200, -1, Geofence.GEOFENCE_TRANSITION_EXIT);
        handler.requestGeofenceUpdates();
        // Play services' client connects on threads of its own; the geofences are added once it has.
        Await.until(() -> !shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty()
                && shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(r -> r.getIntentFilter().hasAction(GeofenceRequester.TRANSITION_ACTION)), 5000);
        assertTrue(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
        assertEquals(1, shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).size());

        LocationServicesEvents.reportGeofenceTransition(app, Geofence.GEOFENCE_TRANSITION_ENTER, "1000");
        LocationServicesEvents.reportGeofenceTransition(app, Geofence.GEOFENCE_TRANSITION_EXIT, "1000");
        assertEquals(Arrays.asList("entry 1000", "exit 1000"), transitions);
        // An exit leaves the fences watched for the other zones; unregistering stops location
        // updates and the handler listens no more.
        handler.unRegisterMockGeoFenceLocations();
        assertTrue(shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        LocationServicesEvents.reportGeofenceTransition(app, Geofence.GEOFENCE_TRANSITION_EXIT, "1000");
        assertEquals(2, transitions.size());
    }
}
