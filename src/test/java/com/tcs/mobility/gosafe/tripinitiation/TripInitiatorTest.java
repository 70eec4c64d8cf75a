package com.tcs.mobility.gosafe.tripinitiation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.location.Geofence;
import com.tcs.mobility.gosafe.Await;
import com.tcs.mobility.gosafe.LocationServicesEvents;
import com.tcs.mobility.gosafe.geofencehandler.GeofenceRequester;
import com.tcs.mobility.gosafe.tripinitiation.datamodel.BTDevice;
import com.tcs.mobility.gosafe.tripinitiation.datamodel.TIBluetoothBean;
import com.tcs.mobility.gosafe.tripinitiation.datamodel.TIGeofenceBean;
import com.tcs.mobility.gosafe.tripinitiation.datamodel.TIModeInfo;
import com.tcs.mobility.gosafe.tripinitiation.interfaces.TripInitiationListener;
import com.tcs.mobility.gosafe.tripinitiation.utils.TIConfig;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TripInitiatorTest {

    private static final String CAR = "00:11:22:33:44:55";

    private Application app;
    private LocationManager locationManager;
    private TripInitiator initiator;
    private final List<String> calls = new ArrayList<>();
    private TIModeInfo ignitionMode;

    private final TripInitiationListener listener = new TripInitiationListener() {
        @Override
        public void onIgnition(TIModeInfo modeInfo, Location location) {
            calls.add("ignition");
            ignitionMode = modeInfo;
        }

        @Override
        public void onActivityRecognized() {
            calls.add("activity");
        }

        @Override
        public void onInterrupt(int type) {
            calls.add("interrupt " + type);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT);
        PreferencesManager.initializeInstance(app);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        initiator = new TripInitiator(app);
        TIConfig config = new TIConfig();
        // 20 mph to count a fix as driving, as the trip-start configuration gives it.
        config.setTripStartThreshold(20);
        config.setcTripStartThresholdWithActivityRecognition(5);
        initiator.config(config);
    }

    /**
     * Fixes a second apart heading north at the given speed.
     */
    private void fixes(int count, float speed) {
        fixes(count, speed, true);
    }

    /**
     * As above; with reported false the fixes carry no speed, as some devices give them.
     */
    private void fixes(int count, float speed, boolean reported) {
        for (int i = 0; i < count; i++) {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(43.6 + i * speed / 111_195.0);
            location.setLongitude(-79.4);
            if (reported) {
                location.setSpeed(speed);
            }
            location.setAccuracy(5);
            location.setTime(ShadowSystem.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locationManager).simulateLocation(location);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void gpsModeIgnitesAfterConsecutiveFastFixesAndInterruptsOnSlowOnes() {
        initiator.startInitiation(TIModeInfo.TITripMode.TIAllMode, listener, null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // 15 m/s is 33 mph: the fifth fast fix in a row is ignition.
        fixes(4, 15);
        assertTrue(calls.isEmpty());
        fixes(1, 15);
        assertEquals(Collections.singletonList("ignition"), calls);
        assertEquals(TIModeInfo.TITripMode.TIAllMode, ignitionMode.getTripMode());
        // Ignition stops the location updates.
        assertTrue(shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());

        calls.clear();
        initiator.startInitiation(TIModeInfo.TITripMode.TIAllMode, listener, null, null, null);
        // A fast fix in between restarts the count of slow ones.
        fixes(15, 1);
        fixes(1, 15);
        fixes(20, 1);
        assertTrue(calls.isEmpty());
        fixes(1, 1);
        assertEquals(Collections.singletonList("interrupt 3"), calls);
    }

    @Test
    public void gpsModeIgnitesOnFixesWithoutAReportedSpeed() {
        initiator.startInitiation(TIModeInfo.TITripMode.TIAllMode, listener, null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // 15 m a second apart is 33 mph, rebuilt from the fixes: the fifth after the first is
        // ignition. Taken as 15 against the 20 mph threshold, a drive on such a phone never started.
        fixes(6, 15, false);
        assertEquals(Collections.singletonList("ignition"), calls);
    }

    @Test
    public void bluetoothModeTakesTheSavedCarConnectingIntoTheIgnition() {
        TIBluetoothBean car = new TIBluetoothBean();
        car.setDeviceAddress(CAR);
        car.setDeviceName("My car");
        initiator.startInitiation(TIModeInfo.TITripMode.TIBluetoothMode, listener, Collections.singletonList(car), null, null);
        shadowOf(Looper.getMainLooper()).idle();

        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice("66:77:88:99:AA:BB")));
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(CAR)));
        shadowOf(Looper.getMainLooper()).idle();
        fixes(5, 15);

        assertEquals(Collections.singletonList("ignition"), calls);
        assertEquals(TIModeInfo.TITripMode.TIBluetoothMode, ignitionMode.getTripMode());
        assertEquals(CAR, ((BTDevice) ignitionMode.getTiParams()).getBluetoothDeviceAddress());
    }

    @Test
    public void locationModeWaitsForTheExitOfTheSavedPlace() throws Exception {
        TIGeofenceBean home = new TIGeofenceBean();
        home.setGeoFence("home", 43.6, -79.4, "", 200, Geofence.NEVER_EXPIRE, Geofence.GEOFENCE_TRANSITION_EXIT, true, null);
        initiator.startInitiation(TIModeInfo.TITripMode.TILocationMode, listener, null, Collections.singletonList(home), null);
        // Play services' client connects on threads of its own; the geofences are added once it has.
        Await.until(() -> !shadowOf(locationManager).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty()
                && shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(r -> r.getIntentFilter().hasAction(GeofenceRequester.TRANSITION_ACTION)), 5000);
        assertFalse(shadowOf(locationManager).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());

        // Location services report the exit to the geofences' PendingIntent.
        LocationServicesEvents.reportGeofenceTransition(app, Geofence.GEOFENCE_TRANSITION_EXIT, "home");

        // The exit ends the wait: the fence's location updates stop.
        assertTrue(shadowOf(locationManager).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
    }
}
