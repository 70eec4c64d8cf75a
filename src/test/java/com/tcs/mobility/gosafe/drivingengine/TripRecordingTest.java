package com.tcs.mobility.gosafe.drivingengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationRequest;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tcs.mobility.gosafe.drivingengine.data.DEConfig;
import com.tcs.mobility.gosafe.drivingengine.data.DETripInfo;
import com.tcs.mobility.gosafe.drivingengine.interfaces.ITripStateInterface;
import com.tcs.mobility.gosafe.drivingengine.interrupts.DurationCalculator;
import com.tcs.mobility.gosafe.drivingengine.utils.DEBuildSettings;
import com.tcs.mobility.gosafe.eventshandler.utils.GSEventsBuildSettings;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TripRecordingTest {

    private Application app;
    private LocationManager locationManager;
    private final List<DETripInfo> started = new ArrayList<>();
    private final List<DETripInfo> stopped = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PreferencesManager.initializeInstance(app);
        // The generic configuration's flags, as the application sets them at its start.
        GSEventsBuildSettings.ONOFF_HIGHWAY_DETECTION = "0";
        GSEventsBuildSettings.ONOFF_PUBLIC_TRANSPORT_DETECTION = "1";
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    public static DEConfig config() {
        DEConfig config = new DEConfig();
        config.setEventDetectionWaitTime(1);
        config.setAccThresholdType1(7);
        config.setBrakingThresholdType1(7);
        config.setCorneringThreshold1(0.4f);
        config.setConsecutiveEventsSeperation(10);
        config.setConsecutiveBrakeEventsSeperation(10);
        config.setOverSpeedingRef(10);
        config.setTripSavingDistance(0.5f);
        config.setTripMaxDistance(1000);
        config.setcMaxDistanceBetweenLocationForTripStop(5);
        config.setcMaxDurationBetweenLocationForTripStop(15);
        config.setAutoStopDuration(5);
        config.setAutoStopDurationActRecogntn(5);
        config.setSpeedForTriggeringAutoStopWithActRec(5);
        return config;
    }

    /**
     * A fix as the GPS reports it, heading north from (43.6, -79.4).
     */
    static Location fix(double northMetres, float speed) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(43.6 + northMetres / 111_195.0);
        location.setLongitude(-79.4);
        location.setSpeed(speed);
        location.setAccuracy(5);
        location.setBearing(0);
        location.setTime(ShadowSystem.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    private DrivingEngineFactory startTrip(String rawDataLogging, DEConfig config) {
        DrivingEngineFactory factory = new DrivingEngineFactory(app, new ITripStateInterface() {
            @Override
            public void onTripStarted(DETripInfo trip) {
                started.add(trip);
            }

            @Override
            public void onTripUpdated(DETripInfo trip) {
            }

            @Override
            public void onTripStopped(DETripInfo trip) {
                stopped.add(trip);
            }
        });
        factory.configure(config);
        factory.setRawDataLoggingStatus(rawDataLogging);
        factory.startTripRecording("trip-1", null, fix(0, 0), null);
        return factory;
    }

    /**
     * Drives north at the given speed, one GPS fix a second, from the given distance.
     */
    private double drive(double fromMetres, float speed, int seconds) {
        double metres = fromMetres;
        for (int i = 0; i < seconds; i++) {
            metres += speed;
            shadowOf(locationManager).simulateLocation(fix(metres, speed));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        return metres;
    }

    @Test
    public void recordsADriveFromPlatformFixesUntilItIsStopped() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DEConfig config = config();
        startTrip("1", config);
        assertEquals(1, started.size());
        // The GPS mode's fix interval and distance reach the platform request.
        LocationRequest request =
                shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).get(0);
        assertEquals(1000, request.getIntervalMillis());
        assertEquals(5f, request.getMinUpdateDistanceMeters(), 0f);
        double metres = drive(0, 20, 180);

        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("com.tcs.mobility.gosafe.trip.autostop").putExtra("termination_id", 1));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, stopped.size());
        DETripInfo trip = stopped.get(0);
        assertEquals("trip-1", trip.getTripId());
        assertNotNull(trip.getStartLocation());
        // 3.6 km driven, about 2.2 miles.
        assertEquals(metres / 1609.34, trip.getDistance(), 0.3);
        assertTrue(trip.getMaxSpeed() > 40);
        // The trail: a point for each detected fix, in time order.
        assertTrue(trip.getGpsTrailList().size() > 170);
        assertTrue(trip.getGpsTrailList().get(0).getTime() < trip.getGpsTrailList().get(100).getTime());
        assertTrue(shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        // GPS raw data, in the first of the writer's rotating files: a header, then a row a fix.
        File rawGps = new File(app.getFilesDir(), ".GoSafe/rawdata/" + config.getRAW_DATA_FILE_NAME()
                + "/GPS" + config.getRAW_DATA_FILE_NAME() + ".csv.0");
        List<String> rows = Files.readAllLines(rawGps.toPath());
        assertTrue(rows.get(0).startsWith("timestamp UTC,"));
        assertTrue(rows.size() > 170);
    }

    @Test
    public void milesDrivenOnAnotherDayGoToTheirTimeSlot() {
        // Miles of a fix not dated today (a trip past midnight) must still count in the trip's time slots.
        DurationCalculator slots = new DurationCalculator();
        double[] miles = new double[5];
        // A Tuesday, then a Wednesday, at 10 AM: Monday to Thursday 4 AM to noon is the second slot.
        slots.calculateTripMilesDist(1.5, miles, new GregorianCalendar(2023, Calendar.NOVEMBER, 14, 10, 0).getTimeInMillis(), false);
        assertEquals(1.5, miles[1], 1e-9);
        slots.calculateTripMilesDist(3.0, miles, new GregorianCalendar(2023, Calendar.NOVEMBER, 15, 10, 0).getTimeInMillis(), false);
        assertEquals(3.0, miles[1], 1e-9);
    }

    /**
     * The recorder's local requests to stop the trip, as they come.
     */
    private List<Intent> stopRequests() {
        List<Intent> stopRequests = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                stopRequests.add(intent);
            }
        }, new android.content.IntentFilter("com.tcs.mobility.gosafe.trip.stop.intent"));
        return stopRequests;
    }

    @Test
    public void fiveMinutesBelow5MphAsksForTheTripToStop() {
        List<Intent> stopRequests = stopRequests();
        startTrip("0", config());
        double metres = drive(0, 20, 30);
        // Crawling at 1 m/s (2 mph), fixes still coming every second.
        metres = drive(metres, 1, 290);
        assertTrue(stopRequests.isEmpty());
        drive(metres, 1, 15);
        assertEquals(1, stopRequests.size());
    }

    @Test
    public void fiveMinutesWithoutAFixAsksForTheTripToStop() {
        List<Intent> stopRequests = stopRequests();
        startTrip("0", config());
        drive(0, 20, 30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertTrue(stopRequests.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1).plusSeconds(5));
        assertEquals(1, stopRequests.size());
    }

    @Test
    public void stopsAtThreeStationsAreTakenForPublicTransport() {
        List<Intent> detections = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                detections.add(intent);
            }
        }, new android.content.IntentFilter("com.tcs.mobility.gosafe.public.transport.ui"));
        // Stations 1, 2 and 3 km north of the start, as the server's station list gives them.
        DEBuildSettings.latLongList = new ArrayList<>();
        for (int km = 1; km <= 3; km++) {
            DEBuildSettings.latLongList.add((43.6 + km * 1000 / 111_195.0) + ", -79.4");
        }
        startTrip("0", config());
        double metres = 0;
        for (int station = 1; station <= 3; station++) {
            metres = drive(metres, 20, 50);
            // Halts at the station for ten seconds.
            drive(metres, 0.5f, 10);
            assertEquals(station == 3 ? 1 : 0, detections.size());
        }
    }
}
