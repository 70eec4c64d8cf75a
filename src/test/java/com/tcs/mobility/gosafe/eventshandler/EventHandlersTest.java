package com.tcs.mobility.gosafe.eventshandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.driverdistractionlib.receivers.PhoneStateListening;
import com.tcs.mobility.gosafe.driverdistractionlib.receivers.PhoneUnlockReceiver;
import com.tcs.mobility.gosafe.eventshandler.model.CompositeFilterEngine;
import com.tcs.mobility.gosafe.eventshandler.model.Events;
import com.tcs.mobility.gosafe.eventshandler.model.GSLocation;
import com.tcs.mobility.gosafe.eventshandler.utils.GSEventsBuildSettings;
import com.tcs.mobility.gosafe.utilities.GSUtil;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules each handler applies to the filtered fixes: thresholds, minimum speeds, time gaps and
 * accuracy, with the configuration of {@link EventDetectorTest#configure()}.
 */
@RunWith(RobolectricTestRunner.class)
public class EventHandlersTest {

    private final List<Events> heard = new ArrayList<>();
    private double lat = 43.65;

    @Before
    public void setUp() {
        PreferencesManager.initializeInstance(RuntimeEnvironment.getApplication());
        EventDetectorTest.configure();
    }

    /** A filtered fix at the given second, moved on from the last by its speed. */
    private GSLocation fix(int second, float composite, float raw, float accuracy, float bearing) {
        lat += raw / 111_320.0;
        Location location = new Location("gps");
        location.setTime(Drive.START + second * 1000L);
        location.setLatitude(lat);
        location.setLongitude(-79.38);
        location.setSpeed(raw);
        location.setAccuracy(accuracy);
        location.setBearing(bearing);
        GSLocation fix = new GSLocation(location);
        fix.setRawSpeed(raw);
        fix.setCompositeFilterSpeed(composite);
        return fix;
    }

    private static Location shifted(Location fix, long millis, float accuracy) {
        Location copy = new Location(fix);
        copy.setTime(fix.getTime() + millis);
        copy.setAccuracy(accuracy);
        return copy;
    }

    @Test
    public void theFilterDropsAFixTooSoonAndRestartsAfterTwoInaccurateFixesOrAGap() {
        CompositeFilterEngine filter = new CompositeFilterEngine();
        List<Location> fixes = new Drive(15).cruise(16).fixes;
        // Each filtered point is the fix two before the one that completes its window of four.
        for (int i = 0; i < 3; i++) assertNull(filter.processLocation(fixes.get(i)));
        assertEquals(fixes.get(1).getTime(), filter.processLocation(fixes.get(3)).get(0).getTime());
        assertNull(filter.processLocation(shifted(fixes.get(3), 500, 5)));
        assertEquals(fixes.get(2).getTime(), filter.processLocation(fixes.get(4)).get(0).getTime());
        // Two fixes in a row over 20 m restart the window from the second.
        assertEquals(fixes.get(3).getTime(), filter.processLocation(shifted(fixes.get(5), 0, 30)).get(0).getTime());
        assertNull(filter.processLocation(shifted(fixes.get(6), 0, 30)));
        assertNull(filter.processLocation(fixes.get(7)));
        assertNull(filter.processLocation(fixes.get(8)));
        assertEquals(fixes.get(7).getTime(), filter.processLocation(fixes.get(9)).get(0).getTime());
        // So does a fix 3 s after the last.
        assertNotNull(filter.processLocation(fixes.get(12)));
        assertNull(filter.processLocation(fixes.get(13)));
        assertNull(filter.processLocation(fixes.get(14)));
        assertEquals(fixes.get(13).getTime(), filter.processLocation(fixes.get(15)).get(0).getTime());
    }

    /** Feeds speeds (composite = raw) one a second; true if any fix reported braking. */
    private boolean brakes(CenterCorrectedBrakeHandler handler, float accuracy, float... speeds) {
        boolean braking = false;
        for (int i = 0; i < speeds.length; i++) {
            braking |= handler.onLocationChanged(fix(i, speeds[i], speeds[i], accuracy, 0));
        }
        return braking;
    }

    @Test
    public void brakingCountsFromTheThresholdAtFiveMphAndOneSecondSteps() {
        assertFalse(brakes(new CenterCorrectedBrakeHandler(heard::add), 10, 20, 20, 17.1f, 17.1f));
        CenterCorrectedBrakeHandler handler = new CenterCorrectedBrakeHandler(heard::add);
        assertTrue(brakes(handler, 10, 20, 20, 16.9f, 16.9f));
        Events event = handler.getEventsOnTripStop().get(0);
        assertEquals(-3.1f, event.violatedValue, 1e-4f);
        assertEquals(0, event.type);
        assertFalse(event.isRawSpeedToBeUsed);
        // Braking from under 5 mph (2.2352 m/s) at the oldest fix of the window does not count.
        assertFalse(brakes(new CenterCorrectedBrakeHandler(heard::add), 10, 2.2f, 6, 2.5f, 2.5f));
        assertTrue(brakes(new CenterCorrectedBrakeHandler(heard::add), 10, 2.3f, 6, 2.5f, 2.5f));
        // Fixes 3 s apart are no braking pair, however hard the drop.
        CenterCorrectedBrakeHandler gap = new CenterCorrectedBrakeHandler(heard::add);
        boolean braking = false;
        int[] seconds = {0, 1, 4, 5};
        float[] speeds = {20, 20, 8, 8};
        for (int i = 0; i < 4; i++) braking |= gap.onLocationChanged(fix(seconds[i], speeds[i], speeds[i], 5, 0));
        assertFalse(braking);
    }

    @Test
    public void rawBrakingCountsWhenTheFilteredSpeedHidesItOnlyOnAccurateFixes() {
        for (float accuracy : new float[]{5, 8}) {
            CenterCorrectedBrakeHandler handler = new CenterCorrectedBrakeHandler(heard::add);
            float[] composite = {20, 20, 18, 18};
            float[] raw = {20, 20, 16.4f, 16.4f};
            boolean braking = false;
            for (int i = 0; i < 4; i++) braking |= handler.onLocationChanged(fix(i, composite[i], raw[i], accuracy, 0));
            ArrayList<Events> events = handler.getEventsOnTripStop();
            assertEquals(accuracy <= 6, braking);
            if (accuracy <= 6) {
                assertTrue(events.get(0).isRawSpeedToBeUsed);
                assertEquals(-3.6f, events.get(0).violatedValue, 1e-4f);
                assertEquals(1, events.get(0).type);
            } else {
                assertTrue(events.isEmpty());
            }
        }
    }

    @Test
    public void eventTypesFollowTheConfiguredBands() {
        CenterCorrectedBrakeHandler braking = new CenterCorrectedBrakeHandler(null);
        GSAccelerationHandler acceleration = new GSAccelerationHandler(null);
        CorneringHandler cornering = new CorneringHandler(null);
        Events event = new Events(Events.EventId.CENTER_CORRECTED_BRAKING);
        float[] brakingValues = {-2.9f, -3.0f, -3.5f, -3.6f, -5.0f, -5.1f};
        int[] brakingTypes = {-1, 0, 0, 1, 3, 4};
        float[] accelerationValues = {2.9f, 3.0f, 3.5f, 3.6f, 5.0f, 5.1f};
        int[] accelerationTypes = {-1, 5, 5, 6, 8, 9};
        float[] corneringValues = {2.9f, 3.0f, 3.5f, 4.5f, 5.0f, 5.1f};
        int[] corneringTypes = {-1, 10, 11, 13, 13, 14};
        for (int i = 0; i < 6; i++) {
            event.violatedValue = brakingValues[i];
            assertEquals(brakingTypes[i], braking.getType(event));
            event.violatedValue = accelerationValues[i];
            assertEquals(accelerationTypes[i], acceleration.getType(event));
            event.violatedValue = corneringValues[i];
            assertEquals(corneringTypes[i], cornering.getType(event));
        }
    }

    @Test
    public void accelerationCountsFromTheThreshold() {
        for (float gain : new float[]{2.9f, 3.0f}) {
            GSAccelerationHandler handler = new GSAccelerationHandler(heard::add);
            float[] speeds = {15, 15, 15 + gain, 15 + gain};
            boolean accelerating = false;
            for (int i = 0; i < 4; i++) accelerating |= handler.onLocationChanged(fix(i, speeds[i], speeds[i], 10, 0));
            assertEquals(gain >= 3.0f, accelerating);
            assertEquals(gain >= 3.0f ? 1 : 0, handler.getEventsOnTripStop().size());
        }
    }

    @Test
    public void aNearZeroFilteredSpeedDoesNotStallAccelerationDetection() {
        // Pulling away after a stop (filtered speed 5.0E-4) must still count a later harsh acceleration.
        GSAccelerationHandler handler = new GSAccelerationHandler(heard::add);
        float[] speeds = {0.0005f, 0.0005f, 15, 15, 18, 18};
        boolean accelerating = false;
        for (int i = 0; i < speeds.length; i++) accelerating |= handler.onLocationChanged(fix(i, speeds[i], speeds[i], 10, 0));
        assertTrue(accelerating);
        assertEquals(1, handler.getEventsOnTripStop().size());
    }

    @Test
    public void afterRawSpeedAccelerationTheFilteredSpeedCountsAgainOnceTheAccelerationIsOver() {
        GSAccelerationHandler handler = new GSAccelerationHandler(heard::add);
        // Raw speed shows 4 m/s² on accurate fixes where the filtered speed shows 1; later the
        // filtered speed shows 5 m/s² on fixes of 10 m accuracy.
        float[] composite = {15, 15, 16, 17, 17, 17, 22, 22};
        float[] raw = {15, 15, 19, 19, 19, 19, 24, 24};
        float[] accuracy = {5, 5, 5, 10, 10, 10, 10, 10};
        boolean[] detected = {false, false, false, true, false, false, false, true};
        for (int i = 0; i < composite.length; i++) {
            assertEquals("fix " + i, detected[i], handler.onLocationChanged(fix(i, composite[i], raw[i], accuracy[i], 0)));
        }
        Events event = handler.getEventsOnTripStop().get(0);
        assertEquals(5f, event.violatedValue, 1e-4f);
        assertFalse(event.isRawSpeedToBeUsed);
    }

    @Test
    public void withHighwayDetectionAnAccelerationIsKeptOnlyIfTheMinuteAfterIsFaster() throws Exception {
        GSEventsBuildSettings.ONOFF_HIGHWAY_DETECTION = "1";
        GSEventsBuildSettings.ACCELERATION_CORNERING_WINDOW_TIME = 2000;
        // Both drives accelerate at 5 m/s² from 15 m/s after 70 s; one keeps 25 m/s, the other
        // is back to 15 m/s in 4 s.
        GSAccelerationHandler onto = new GSAccelerationHandler(heard::add);
        GSAccelerationHandler burst = new GSAccelerationHandler(heard::add);
        float[] ontoSpeeds = new float[150];
        float[] burstSpeeds = new float[150];
        for (int i = 0; i < 150; i++) {
            ontoSpeeds[i] = i < 70 ? 15 : i == 70 ? 20 : 25;
            burstSpeeds[i] = i < 70 || i > 75 ? 15 : i == 70 ? 20 : i == 71 ? 25 : 25 - 2.5f * (i - 71);
        }
        for (int i = 0; i < 150; i++) {
            if (i == 75) {
                for (int wait = 0; wait < 100 && (onto.events.isEmpty() || burst.events.isEmpty()); wait++) {
                    Thread.sleep(50);    // each event is kept when its window has passed
                }
            }
            onto.onLocationChanged(fix(i, ontoSpeeds[i], ontoSpeeds[i], 10, 0));
            burst.onLocationChanged(fix(i, burstSpeeds[i], burstSpeeds[i], 10, 0));
        }
        assertEquals("N", onto.getEvents().get(0).isDiscardable);
        assertEquals("Y", burst.getEvents().get(0).isDiscardable);
    }

    /** Three fixes a second apart with the given bearings; true if the turn was hard cornering. */
    private boolean corners(CorneringHandler handler, float speed, float... bearings) {
        boolean cornering = false;
        for (int i = 0; i < bearings.length; i++) {
            cornering |= handler.onLocationChanged(fix(i, speed, speed, 5, bearings[i]));
        }
        return cornering;
    }

    @Test
    public void corneringIsTheTurnRateTimesSpeedAboveTheThresholdFromTheSafeCorneringSpeed() {
        // At 15 m/s, 22.15° in 2 s is 2.9 m/s² and 23.68° is 3.1 m/s².
        assertFalse(corners(new CorneringHandler(heard::add), 15, 0, 11.07f, 22.15f));
        CorneringHandler handler = new CorneringHandler(heard::add);
        assertTrue(corners(handler, 15, 0, 11.84f, 23.68f));
        assertEquals(3.1f, handler.getEventsOnTripStop().get(0).violatedValue, 1e-3f);
        // Across north the shorter way round counts: 350° to 13.68° is the same turn.
        CorneringHandler acrossNorth = new CorneringHandler(heard::add);
        assertTrue(corners(acrossNorth, 15, 350, 1.84f, 13.68f));
        assertEquals(3.1f, acrossNorth.getEventsOnTripStop().get(0).violatedValue, 1e-3f);
        // Under 9.73 m/s no turn counts, however sharp.
        assertFalse(corners(new CorneringHandler(heard::add), 9.7f, 0, 30, 60));
    }

    @Test
    public void speedingRunsFromAboveTheLimitToTheFirstFixAtOrUnderIt() {
        SpeedViolationHandler handler = new SpeedViolationHandler(heard::add);
        // 80 mph is 35.764 m/s
        float[] speeds = {30, 35.76f, 35.8f, 38, 45, 44.8f, 30, 30};
        boolean[] over = {false, false, true, true, true, true, false, false};
        for (int i = 0; i < speeds.length; i++) {
            assertEquals("fix " + i, over[i], handler.onLocationChanged(fix(i, speeds[i], speeds[i], 5, 0)));
        }
        ArrayList<Events> events = handler.getEventsOnTripStop();
        assertEquals(1, events.size());
        Events run = events.get(0);
        assertEquals(45 * 2.2369f, run.violatedValue, 1e-3f);
        // 100.7 mph peaks 20.7 mph over the 80 mph limit: the 20-30 mph band.
        assertEquals(101, run.type);
        assertEquals(4000, handler.getDurationAtOverSpeed());
        // Each over-limit fix adds its distance from the fix before, in miles, to its band: 35.8 and
        // 38 m/s (80.1 and 85 mph) are within 110% of the limit, 45 and 44.8 m/s (100.7 and 100.2
        // mph) within 120-130%.
        float[] bands = handler.getSpeedRangeDistance();
        assertEquals((35.8 + 38) / 1609.3, bands[0], 0.001);
        assertEquals((45 + 44.8) / 1609.3, bands[2], 0.001);
        assertEquals(0, bands[1] + bands[3] + bands[4], 0);
        assertEquals(bands[0] + bands[2], handler.getDistanceAtOverSpeedInMiles(), 0.001);
        assertEquals(1, heard.size());
    }

    @Test
    public void speedingSkipsInaccurateFixesAndTheFixAfterAGapThenGoesOn() {
        SpeedViolationHandler handler = new SpeedViolationHandler(heard::add);
        handler.onLocationChanged(fix(0, 30, 30, 5, 0));
        assertFalse(handler.onLocationChanged(fix(1, 40, 40, 25, 0)));
        assertFalse(handler.onLocationChanged(fix(5, 40, 40, 5, 0)));   // 4 s after the last fix
        assertTrue(handler.onLocationChanged(fix(6, 40, 40, 5, 0)));    // 89.5 mph
        assertTrue(handler.onLocationChanged(fix(7, 40, 40, 5, 0)));
        float[] bands = handler.getSpeedRangeDistance();
        assertEquals(80 / 1609.3, bands[1], 0.001);
        assertEquals(0, bands[0] + bands[2] + bands[3] + bands[4], 0);
        assertEquals(1, handler.getEventsOnTripStop().size());
    }

    @Test
    public void anUnlockDuringATripAbove5MphIsOneDistractionEvent() {
        Application app = RuntimeEnvironment.getApplication();
        PreferencesManager.getInstance().setBooleanValue("DISTRACTION_SENSING_CONFIGURED", true);
        UtilConstants.setIsPhoneUnLocked(false);
        UtilConstants.setIncomingCallStatus(0);
        DriverDistractionEventHandler.distractionEvents.clear();
        app.registerReceiver(new PhoneUnlockReceiver(), new IntentFilter(Intent.ACTION_USER_PRESENT));
        DriverDistractionEventHandler handler = new DriverDistractionEventHandler(heard::add);
        double[] speeds = {2.2, 10, 10};
        long[] tripStates = {101, 100, 101};
        for (int i = 0; i < 3; i++) {
            UtilConstants.setCurrentGpsSpeed(speeds[i]);
            PreferencesManager.getInstance().setValue(GSUtil.TRIPSTATE, tripStates[i]);
            app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i == 2, handler.onLocationChanged(fix(i, 10, 10, 5, 0)));
        }
        assertFalse(handler.onLocationChanged(fix(3, 10, 10, 5, 0)));
        ArrayList<Events> events = handler.getEventsOnTripStop();
        assertEquals(1, events.size());
        assertEquals(20, events.get(0).type);
    }

    @Test
    public void aCallAnsweredAbove5MphIsOneDistractionEventUntilItEnds() throws Exception {
        PreferencesManager.getInstance().setBooleanValue("DISTRACTION_SENSING_CONFIGURED", true);
        UtilConstants.recentState = TelephonyManager.CALL_STATE_IDLE;
        UtilConstants.setIncomingCallStatus(0);
        DriverDistractionEventHandler.distractionEvents.clear();
        PhoneStateListening phone = new PhoneStateListening(RuntimeEnvironment.getApplication());
        DriverDistractionEventHandler handler = new DriverDistractionEventHandler(heard::add);

        UtilConstants.setCurrentGpsSpeed(2.2);                       // 4.9 mph
        phone.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, "");
        phone.onCallStateChanged(TelephonyManager.CALL_STATE_OFFHOOK, "");
        assertFalse(handler.onLocationChanged(fix(0, 2.2f, 2.2f, 5, 0)));
        phone.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "");

        UtilConstants.setCurrentGpsSpeed(20);
        phone.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, "");
        phone.onCallStateChanged(TelephonyManager.CALL_STATE_OFFHOOK, "");
        assertTrue(handler.onLocationChanged(fix(1, 20, 20, 5, 0)));
        for (int second = 2; second <= 6; second++) {
            assertFalse(handler.onLocationChanged(fix(second, 20, 20, 5, 0)));
        }
        // The event follows the fixes on its one-second timer.
        List<Events> recorded = DriverDistractionEventHandler.distractionEvents;
        for (int i = 0; i < 100 && (recorded.isEmpty() || recorded.get(0).duration < 5); i++) {
            Thread.sleep(50);
        }
        phone.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "");
        ArrayList<Events> events = handler.getEventsOnTripStop();
        assertEquals(1, events.size());
        assertEquals(21, events.get(0).type);
        assertEquals(20f, events.get(0).violatedValue, 0);
        assertEquals(5, events.get(0).duration);
        assertEquals(21, heard.get(0).type);
    }

    @Test
    public void aCallAnsweredWhileDrivingReachesTheRulesAsThePhoneStateBroadcast() {
        UtilConstants.setIncomingCallStatus(0);
        DriverDistractionEventHandler.distractionEvents.clear();
        DriverDistractionEventHandler handler = new DriverDistractionEventHandler(heard::add);
        UtilConstants.setCurrentGpsSpeed(20);
        // Until the server's configuration turns distraction sensing on, calls are not told.
        PreferencesManager.getInstance().setBooleanValue("DISTRACTION_SENSING_CONFIGURED", false);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertFalse(handler.onLocationChanged(fix(0, 20, 20, 5, 0)));
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);

        PreferencesManager.getInstance().setBooleanValue("DISTRACTION_SENSING_CONFIGURED", true);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertTrue(handler.onLocationChanged(fix(1, 20, 20, 5, 0)));
        assertEquals(21, heard.get(0).type);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(2, UtilConstants.getIncomingCallStatus());
        handler.getEventsOnTripStop();
        UtilConstants.setIncomingCallStatus(0);
    }

    @Test
    public void anOutgoingCallOnTheCarsBluetoothIsACarModeEvent() {
        PreferencesManager.getInstance().setBooleanValue("DISTRACTION_SENSING_CONFIGURED", true);
        // As BluetoothReciever stores a connected car audio device.
        PreferencesManager preferences = new PreferencesManager(RuntimeEnvironment.getApplication());
        preferences.setStringValue("BluetoothConnected", "CAR_AUDIO");
        UtilConstants.setIncomingCallStatus(0);
        DriverDistractionEventHandler.distractionEvents.clear();
        DriverDistractionEventHandler handler = new DriverDistractionEventHandler(heard::add);
        UtilConstants.setCurrentGpsSpeed(20);
        try {
            // Dialled: off-hook without ringing.
            phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
            assertTrue(handler.onLocationChanged(fix(0, 20, 20, 5, 0)));
            assertEquals(24, heard.get(0).type);
            phoneState(TelephonyManager.EXTRA_STATE_IDLE);
            assertEquals(2, UtilConstants.getIncomingCallStatus());
        } finally {
            handler.getEventsOnTripStop();
            UtilConstants.setIncomingCallStatus(0);
            preferences.setStringValue("BluetoothConnected", "0");
        }
    }

    /** What the system broadcasts to the manifest's CallReceiver as a call changes state. */
    private static void phoneState(String... states) {
        for (String state : states) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                    .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5551234"));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
