package com.tcs.mobility.gosafe.scoringlibrary.gsphase3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.os.Looper;

import com.tcs.mobility.gosafe.drivingengine.data.DETripInfo;
import com.tcs.mobility.gosafe.eventshandler.Drive;
import com.tcs.mobility.gosafe.eventshandler.EventDetector;
import com.tcs.mobility.gosafe.eventshandler.EventDetectorTest;
import com.tcs.mobility.gosafe.eventshandler.model.Events;
import com.tcs.mobility.gosafe.eventshandler.model.Events.EventId;
import com.tcs.mobility.gosafe.scoringlibrary.gs.GSTripScoreParameterValues;
import com.tcs.mobility.gosafe.scoringlibrary.gs.GSTripScoreResultVal;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GSCalculateTripScorePhase3Test {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PreferencesManager.initializeInstance(app);
        EventDetectorTest.configure();
    }

    /** The parameters as the controller fills them from a recorded trip. */
    private static GSTripScoreParameterValues parameters(DETripInfo trip, long duration, long idle) {
        GSTripScoreParameterValues values = new GSTripScoreParameterValues();
        values.setAccelerationCount(trip.getAccelerationCount());
        values.setArrTripAccelerationInterval(trip.getArrAccelInterval());
        values.setBrakeCount(trip.getBrakingCount());
        values.setArrTripBrakeInterval(trip.getArrBrakeInterval());
        values.setCorneringCount(trip.getCorneringCount());
        values.setArrTripCorneringInterval(trip.getArrCorneringInterval());
        values.setMilesArray(trip.getArrTripMilesTime());
        values.setTotalDistance(trip.getDistanceInMile());
        values.setSpeedCount(trip.getSpeedViolationCount());
        values.setArrTripSpeedingInterval(trip.getArrMilesSpeedRange());
        values.setMaxSpeed(trip.getMaxSpeed());
        values.setAverageSpeed(trip.getAvgSpeed());
        values.setDuration(duration - idle);
        values.setIdleTime(idle);
        return values;
    }

    @Test
    public void aDrivesEventsDistanceAndDurationGiveItsScore() {
        EventDetector detector = new EventDetector(app, null);
        Drive drive = new Drive(15).cruise(40).go(3, 4, 0).cruise(10).go(3, -5, 0).cruise(10);
        double miles = 0;
        Location previous = null;
        for (Location fix : drive.fixes) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            detector.performEventDetection(fix);
            if (previous != null) miles += previous.distanceTo(fix) / 1609.344;
            previous = fix;
        }
        Map<EventId, ArrayList<Events>> summary = detector.getEventsSummaryOnTripStop();
        DETripInfo trip = new DETripInfo();
        for (Events event : summary.get(EventId.GSACCELERATION)) trip.increaseAccelerationCount(event.violatedValue);
        for (Events event : summary.get(EventId.CENTER_CORRECTED_BRAKING)) trip.increaseBrakingCount(event.violatedValue);
        trip.setArrMilesSpeedRange(detector.getSpeedRangeDistance());
        trip.setDistance(miles);
        trip.setMaxSpeed(27 * 2.2369f);
        trip.setAvgSpeed((float) (miles / (drive.fixes.size() / 3600.0)));
        // One harsh acceleration (4 m/s²) and one harsh braking land in the second bands.
        assertArrayEquals(new int[]{0, 1, 0, 0, 0}, trip.getArrAccelInterval());
        assertArrayEquals(new int[]{0, 1, 0, 0, 0}, trip.getArrBrakeInterval());
        assertEquals(0.679, miles, 0.001);

        GSTripScoreResultVal score = new GSCalculateTripScorePhase3(app).tripScoreValue(parameters(trip, drive.fixes.size(), 0));
        // One acceleration event scores the floor of 10. Braking: 1.27 * (52 + 4 * logistic) - 26.
        // No speeding distance and no cornering event score near the top; the trip is the
        // 0.45/0.05/0.10/0.40 weighted average, as it drove no miles in the last two time slots.
        assertEquals(10.0, score.accelerationScore, 1e-3);
        assertEquals(42.949, score.brakeScore, 1e-3);
        assertEquals(86.599, score.overSpeedScore, 1e-3);
        assertEquals(85.058, score.corneringScore, 1e-3);
        assertEquals(58.680, score.totalScore, 1e-3);
    }
}
