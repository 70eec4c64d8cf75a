package com.tcs.mobility.gosafe.scoringlibrary.gsphase3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import com.tcs.mobility.gosafe.scoringlibrary.gs.GSCalculateTripScore;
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

    @Test
    public void moreEventsOrHarderBandsLowerEachEventScore() {
        // With speed, duration and idle time 0 the logistic part is whole: one event in band 1 of
        // 5 gives 1.27 * (60 - 4 + 4) - 26, in band 5 1.27 * (60 - 20 + 4) - 26.
        GSCalculateBrakingScorePhase3 braking = new GSCalculateBrakingScorePhase3();
        assertEquals(101.0, braking.calculateScore(0, 0, 0, 0, 0, new int[5]), 1e-9);
        assertEquals(50.2, braking.calculateScore(0, 0, 0, 1, 0, new int[]{1, 0, 0, 0, 0}), 1e-9);
        assertEquals(29.88, braking.calculateScore(0, 0, 0, 1, 0, new int[]{0, 0, 0, 0, 1}), 1e-9);
        // Each acceleration event also lowers the braking score's logistic part.
        assertEquals(1.27 * (56 + 4 * logistic(1.3153 - 0.5775) / logistic(1.3153)) - 26,
                braking.calculateScore(0, 0, 0, 1, 1, new int[]{1, 0, 0, 0, 0}), 1e-9);
        GSCalculateAccelerationScorePhase3 acceleration = new GSCalculateAccelerationScorePhase3();
        assertEquals(101.0, acceleration.calculateScore(0, 0, 0, 0, 0, new int[5]), 1e-9);
        GSCalculateCorneringScorePhase3 cornering = new GSCalculateCorneringScorePhase3();
        assertEquals(101.0, cornering.calculateScore(0, 0, 0, 0, new int[5]), 1e-9);
        assertEquals(1.27 * (40 - 8 + 4) - 26, cornering.calculateScore(0, 0, 0, 1, new int[]{0, 1, 0, 0, 0}), 1e-9);
        // From three events on the scores are fixed: 10 (the floor), 9, 8, then 7.
        double[] fixed = {10, 9, 8, 7};
        for (int count = 3; count <= 6; count++) {
            int[] bands = {count, 0, 0, 0, 0};
            assertEquals(fixed[count - 3], braking.calculateScore(0, 0, 0, count, 0, bands), 1e-9);
            assertEquals(fixed[count - 3], acceleration.calculateScore(0, 0, 0, 0, count, bands), 1e-9);
            assertEquals(fixed[count - 3], cornering.calculateScore(0, 0, 0, count, bands), 1e-9);
        }
    }

    private static double logistic(double x) {
        return Math.exp(x) / (Math.exp(x) + 1);
    }

    @Test
    public void overSpeedingScoresTheMilesOverTheLimitByBand() {
        // No speeding at 49 mph average: 1.27 * (100 - 30 + 30 * 0.5) - 26.
        assertEquals(81.95, new GSCalculateOverSpeedingScorePhase3().calculateScore(49, new float[5]), 1e-9);
        // One mile within 110% of the limit: 1.27 * (70 - 8 + 8 * 0.5) - 26; above 140%: 70 - 40.
        assertEquals(57.82, new GSCalculateOverSpeedingScorePhase3().calculateScore(49, new float[]{1, 0, 0, 0, 0}), 1e-6);
        assertEquals(17.18, new GSCalculateOverSpeedingScorePhase3().calculateScore(49, new float[]{0, 0, 0, 0, 1}), 1e-6);
        // Exactly 1.5 miles is scored by its band too, not the floor: 1.27 * (30 - 1 + 1 * 0.5) - 26.
        assertEquals(11.465, new GSCalculateOverSpeedingScorePhase3().calculateScore(49, new float[]{1.5f, 0, 0, 0, 0}), 1e-6);
        // From 4.5 miles on the scores are fixed.
        assertEquals(9.0, new GSCalculateOverSpeedingScorePhase3().calculateScore(49, new float[]{5, 0, 0, 0, 0}), 0);
        assertEquals(8.0, new GSCalculateOverSpeedingScorePhase3().calculateScore(49, new float[]{3, 4, 0, 0, 0}), 0);
        assertEquals(7.0, new GSCalculateOverSpeedingScorePhase3().calculateScore(49, new float[]{8, 0, 0, 0, 0}), 0);
    }

    @Test
    public void theTripScoreWeighsTheEventScoresAndFallsWithMilesInTheLastTwoTimeSlots() {
        GSCalculateTripScorePhase3 scorer = new GSCalculateTripScorePhase3(app);
        // 0.45 * 80 + 0.05 * 90 + 0.10 * 70 + 0.40 * 60 = 71.5
        assertEquals(71.5, scorer.calculateTripScore(80, 90, 70, 60, 0, 0), 1e-9);
        // 0.7 * (40 + 20) = 42 weighted miles of 80 take 42/80 of the way to the floor of 0.
        assertEquals(71.5 * (1 - 42 / 80.0), scorer.calculateTripScore(80, 90, 70, 60, 40, 20), 1e-9);
        assertEquals(0.0, scorer.calculateTripScore(80, 90, 70, 60, 60, 60), 0);
        // Only a score above 100 keeps a floor: its tens.
        assertEquals(100.0, scorer.calculateTripScore(101, 101, 101, 101, 60, 60), 1e-9);

        // Without cornering intervals the cornering score is the full 100.
        GSTripScoreParameterValues values = parameters(new DETripInfo(), 0, 0);
        values.setArrTripCorneringInterval(null);
        GSTripScoreResultVal score = scorer.tripScoreValue(values);
        assertEquals(100.0, score.corneringScore, 0);
        assertEquals(101 * 0.60 + 100 * 0.40, score.totalScore, 1e-9);
    }

    @Test
    public void theEarlierScoringGivesATripWithoutCorneringIntervalsOrFixesItsTopSubScores() {
        GSTripScoreParameterValues values = parameters(new DETripInfo(), 0, 0);
        values.setArrTripCorneringInterval(null);
        values.setGpsList(new ArrayList<>());
        GSTripScoreResultVal score = new GSCalculateTripScore(app).tripScoreValue(values);
        // Its sub-scores are percentiles over 10: no cornering interval and no fix over the limit
        // each score the top, 10, and the weighted total stays within 10.
        assertEquals(10.0, score.corneringScore, 0);
        assertEquals(10.0, score.overSpeedScore, 0);
        assertTrue(score.totalScore <= 10);
    }
}
