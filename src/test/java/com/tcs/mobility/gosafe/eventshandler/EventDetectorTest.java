package com.tcs.mobility.gosafe.eventshandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.Geofence;
import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.driverdistractionlib.receivers.PhoneUnlockReceiver;
import com.tcs.mobility.gosafe.eventshandler.configuration.EventConfig;
import com.tcs.mobility.gosafe.eventshandler.model.Events;
import com.tcs.mobility.gosafe.eventshandler.model.Events.EventId;
import com.tcs.mobility.gosafe.eventshandler.model.LocationBean;
import com.tcs.mobility.gosafe.eventshandler.model.RiskyRouteAlert;
import com.tcs.mobility.gosafe.eventshandler.utils.GSEventsBuildSettings;
import com.tcs.mobility.gosafe.geofencehandler.GeofenceRequester;
import com.tcs.mobility.gosafe.utilities.GSUtil;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import com.tcs.mobility.gosafe.LocationServicesEvents;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EventDetectorTest {

    private Application app;
    private final List<Events> heard = Collections.synchronizedList(new ArrayList<Events>());

    /** Thresholds as the server's driving-engine configuration gives them (m/s², mph, s). */
    public static void configure() {
        EventConfig config = new EventConfig();
        config.setAccThresholdType1(3.0f);
        config.setAccThresholdType2(3.5f);
        config.setAccThresholdType3(4.0f);
        config.setAccThresholdType4(4.5f);
        config.setAccThresholdType5(5.0f);
        config.setBrakingThresholdType1(3.0f);
        config.setBrakingThresholdType2(3.5f);
        config.setBrakingThresholdType3(4.0f);
        config.setBrakingThresholdType4(4.5f);
        config.setBrakingThresholdType5(5.0f);
        config.setCorneringThreshold1(3.0f);
        config.setCorneringThreshold2(3.5f);
        config.setCorneringThreshold3(4.0f);
        config.setCorneringThreshold4(4.5f);
        config.setCorneringThreshold5(5.0f);
        config.setConsecutiveEventsSeperation(10);
        config.setConsecutiveBrakeEventsSeperation(10);
        config.setEventDetectionWaitTime(30);
        config.setOverSpeedingRef(80);
        GSEventsBuildSettings.configure(config);
        GSEventsBuildSettings.ONOFF_HIGHWAY_DETECTION = "0";
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PreferencesManager.initializeInstance(app);
        configure();
        UtilConstants.setIsPhoneUnLocked(false);
        UtilConstants.setIncomingCallStatus(0);
        DriverDistractionEventHandler.distractionEvents.clear();
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Play services' GoogleApiClient connects the in-tree location clients from a background
     * thread: waits until both the geofences' receiver and the location updates are registered.
     */
    private void awaitLocationClients() throws InterruptedException {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Intent transition = new Intent(GeofenceRequester.TRANSITION_ACTION).setPackage(app.getPackageName());
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty()
                    && !shadowOf(app).getReceiversForIntent(transition).isEmpty()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("location clients not connected");
    }

    private static Events only(Map<EventId, ArrayList<Events>> summary, EventId id) {
        assertEquals(id.name(), 1, summary.get(id).size());
        return summary.get(id).get(0);
    }

    private static long second(Events event) {
        return (event.endLocation.getTime() - Drive.START) / 1000;
    }

    @Test
    public void aDriveYieldsTheAppsEvents() throws Exception {
        PreferencesManager.getInstance().setBooleanValue("DISTRACTION_SENSING_CONFIGURED", true);
        PreferencesManager.getInstance().setValue(GSUtil.TRIPSTATE, 101L);
        app.registerReceiver(new PhoneUnlockReceiver(), new IntentFilter(Intent.ACTION_USER_PRESENT));
        EventDetector detector = new EventDetector(app, heard::add);

        Drive drive = new Drive(15).cruise(40);                 // 54 km/h while the checks wait 30 s
        Location risky = drive.fixes.get(20);
        RiskyRouteAlert alert = new RiskyRouteAlert();
        alert.setSeverity("high");
        alert.setLocation(new LocationBean(risky.getLatitude(), risky.getLongitude(), ""));
        ArrayList<RiskyRouteAlert> alerts = new ArrayList<>();
        alerts.add(alert);
        detector.setRouteAlerts(alerts);
        awaitLocationClients();

        drive.go(3, 4, 0).cruise(6)                             // 40 s: harsh acceleration to 27 m/s
                .go(6, -2, 0).cruise(4)                         // 49 s: easing back to 15 m/s
                .go(6, 0, 15).cruise(6)                         // 59 s: a 90° turn at 15 m/s
                .go(11, 2, 0).cruise(8).go(6, -2, 0).cruise(4); // 71 s: 37 m/s (82 mph) on an 80 mph limit
        int unlock = drive.fixes.size();                        // 100 s: the phone is unlocked
        drive.cruise(4).go(3, -5, 0).cruise(5);                 // 104 s: harsh braking 25 -> 10 m/s

        for (int i = 0; i < drive.fixes.size(); i++) {
            Location fix = drive.fixes.get(i);
            idle(1);
            UtilConstants.setCurrentGpsSpeed(fix.getSpeed());
            if (i == 12) LocationServicesEvents.reportGeofenceTransition(app, Geofence.GEOFENCE_TRANSITION_ENTER, "1000");
            if (i == 30) LocationServicesEvents.reportGeofenceTransition(app, Geofence.GEOFENCE_TRANSITION_EXIT, "1000");
            if (i == unlock) app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
            detector.performEventDetection(fix);
        }
        Map<EventId, ArrayList<Events>> summary = detector.getEventsSummaryOnTripStop();

        Events acceleration = only(summary, EventId.GSACCELERATION);
        assertTrue(acceleration.violatedValue >= 3.0f);
        assertTrue(second(acceleration) >= 41 && second(acceleration) <= 45);
        assertTrue(acceleration.type >= 5 && acceleration.type <= 9);

        Events cornering = only(summary, EventId.CORNERING);
        assertEquals(3.9f, cornering.violatedValue, 0.1f);
        assertTrue(second(cornering) >= 60 && second(cornering) <= 66);
        assertEquals(11, cornering.type);

        Events speeding = only(summary, EventId.SPEEDING);
        assertEquals(80f, speeding.thresholdValue, 0f);
        assertEquals(37 * 0.99565f * 2.2369f, speeding.violatedValue, 0.1f);
        assertTrue(speeding.distanceTravelled > 0.15f && speeding.distanceTravelled < 0.4f);

        Events braking = only(summary, EventId.CENTER_CORRECTED_BRAKING);
        assertTrue(braking.violatedValue <= -3.0f);
        assertTrue(second(braking) >= 105 && second(braking) <= 109);

        Events distraction = only(summary, EventId.DRIVER_DISTRACTION);
        assertEquals(20, distraction.type);
        assertEquals(25f, distraction.violatedValue, 0f);

        Events route = only(summary, EventId.ROUTEVIOLATION);
        assertEquals(19, route.type);
        assertNotNull(route.startLocation);
        assertTrue(route.endLocation.getTime() > route.startLocation.getTime());

        assertTrue(summary.get(EventId.GSBRAKING).isEmpty());
        for (EventId id : new EventId[]{EventId.GSACCELERATION, EventId.CORNERING, EventId.SPEEDING,
                EventId.CENTER_CORRECTED_BRAKING, EventId.DRIVER_DISTRACTION, EventId.ROUTEVIOLATION}) {
            assertTrue(id.name(), heard.contains(summary.get(id).get(0)));
        }
    }

    @Test
    public void anObdDriveBrakesThroughGsBrakeHandlerAndKeepsThePeak() {
        EventDetector detector = new EventDetector(app, heard::add);
        // The adapter's speeds: 25 m/s, then -4.4, -5.2 and -3.5 m/s² in one braking.
        Drive drive = new Drive(25).cruise(4).go(1, -4.4f, 0).go(1, -5.2f, 0).go(1, -3.5f, 0).cruise(4);
        int braking = 0;
        for (Location fix : drive.fixes) {
            if (detector.performOBDEventDetection(fix).getM_IsBraking()) braking++;
        }
        assertEquals(3, braking);
        Map<EventId, ArrayList<Events>> summary = detector.getEventsSummaryOnTripStop();
        Events event = only(summary, EventId.GSBRAKING);
        assertEquals(-5.2f, event.violatedValue, 0.01f);
        assertEquals(4, event.type);
        assertEquals(1, heard.size());
        assertTrue(summary.get(EventId.CENTER_CORRECTED_BRAKING).isEmpty());
    }

    @Test
    public void anEventIsSummarisedOnceItsWindowHasPassedAndHandedOutOnce() throws Exception {
        GSEventsBuildSettings.BRAKING_WINDOW_TIME = 2000;
        EventDetector detector = new EventDetector(app, heard::add);
        for (Location fix : new Drive(25).cruise(4).go(2, -5, 0).cruise(3).fixes) {
            detector.performOBDEventDetection(fix);
        }
        assertEquals(1, heard.size());
        assertTrue(detector.getEventsSummary().get(EventId.GSBRAKING).isEmpty());
        ArrayList<Events> braking = new ArrayList<>();
        for (int i = 0; i < 100 && braking.isEmpty(); i++) {
            Thread.sleep(50);
            braking = detector.getEventsSummary().get(EventId.GSBRAKING);
        }
        assertEquals(1, braking.size());
        assertEquals("N", braking.get(0).isDiscardable);
        assertEquals(Events.SensorType.GPS, braking.get(0).sensorType);
        assertEquals(20 / 1609.3, braking.get(0).distanceTravelled, 0.001);
        assertTrue(detector.getEventsSummaryOnTripStop().get(EventId.GSBRAKING).isEmpty());
    }

    @Test
    public void manoeuvresWaitForTheDelayAfterTripStartWhileSpeedingIsCheckedAtOnce() {
        EventDetector detector = new EventDetector(app, heard::add);
        // 38 m/s (85 mph), braking hard 10 s after the trip started.
        Drive drive = new Drive(38).cruise(10).go(4, -5, 0).go(4, 5, 0).cruise(5);
        for (Location fix : drive.fixes) {
            idle(1);
            detector.performEventDetection(fix);
        }
        Map<EventId, ArrayList<Events>> summary = detector.getEventsSummaryOnTripStop();
        assertTrue(summary.get(EventId.CENTER_CORRECTED_BRAKING).isEmpty());
        assertTrue(summary.get(EventId.GSACCELERATION).isEmpty());
        assertEquals(2, summary.get(EventId.SPEEDING).size());
    }

    @Test
    public void leavingARiskyZoneNeverEnteredIsNoViolation() throws Exception {
        EventDetector detector = new EventDetector(app, heard::add);
        RiskyRouteAlert alert = new RiskyRouteAlert();
        alert.setSeverity("High");
        alert.setLocation(new LocationBean(43.66, -79.38, ""));
        ArrayList<RiskyRouteAlert> alerts = new ArrayList<>();
        alerts.add(alert);
        detector.setRouteAlerts(alerts);
        awaitLocationClients();
        detector.performEventDetection(new Drive(15).cruise(1).last());
        LocationServicesEvents.reportGeofenceTransition(app, Geofence.GEOFENCE_TRANSITION_EXIT, "1000");
        assertTrue(detector.getEventsSummaryOnTripStop().get(EventId.ROUTEVIOLATION).isEmpty());
        assertTrue(heard.isEmpty());
    }

    @Test
    public void eachHighRiskZoneLeftOnARouteIsItsOwnViolation() throws Exception {
        EventDetector detector = new EventDetector(app, heard::add);
        ArrayList<RiskyRouteAlert> alerts = new ArrayList<>();
        for (double latitude : new double[]{43.66, 43.70}) {
            RiskyRouteAlert alert = new RiskyRouteAlert();
            alert.setSeverity("high");
            alert.setLocation(new LocationBean(latitude, -79.38, ""));
            alerts.add(alert);
        }
        detector.setRouteAlerts(alerts);
        awaitLocationClients();
        for (Location fix : new Drive(15).cruise(5).fixes) {
            idle(1);
            detector.performEventDetection(fix);
        }
        // Zones get the ids 1000 and 1001; leaving the first one must not stop the second's.
        for (String zone : new String[]{"1000", "1001"}) {
            LocationServicesEvents.reportGeofenceTransition(app, Geofence.GEOFENCE_TRANSITION_ENTER, zone);
            LocationServicesEvents.reportGeofenceTransition(app, Geofence.GEOFENCE_TRANSITION_EXIT, zone);
        }
        assertEquals(2, detector.getEventsSummaryOnTripStop().get(EventId.ROUTEVIOLATION).size());
        assertEquals(2, heard.size());
        // Once the trip has stopped, its zones are heard no more.
        LocationServicesEvents.reportGeofenceTransition(app, Geofence.GEOFENCE_TRANSITION_ENTER, "1001");
        LocationServicesEvents.reportGeofenceTransition(app, Geofence.GEOFENCE_TRANSITION_EXIT, "1001");
        assertEquals(2, heard.size());
    }
}
