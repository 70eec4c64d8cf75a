package com.tcs.mobility.gosafe.gstripvalidator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.tcs.mobility.gosafe.gstripvalidator.datamodel.TripValidatorBean;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TripValidatorTest {

    private TripValidator validator;

    @Before
    public void setUp() {
        PreferencesManager.initializeInstance(RuntimeEnvironment.getApplication());
        PreferencesManager.getInstance().setBooleanValue("walk_detected", false);
        validator = new TripValidator(RuntimeEnvironment.getApplication());
    }

    private static TripValidatorBean trip(String start, long startTime, String end, long endTime) {
        TripValidatorBean bean = new TripValidatorBean();
        bean.setStartLocation(start);
        bean.setStartTime(startTime);
        bean.setEndLocation(end);
        bean.setEndTime(endTime);
        return bean;
    }

    @Test
    public void haversineGivesMiles() {
        // One degree of latitude is about 69.1 miles.
        assertEquals(69.09, TripValidator.haversine("43.0", "-79.0", "44.0", "-79.0"), 0.05);
        assertEquals(69.09, validator.getIdleDistance("43.0,-79.0", "44.0,-79.0"), 0.05);
    }

    @Test
    public void stitchesOnlyCloseTripsWithinTheGap() {
        TripValidatorBean ended = trip("43.60,-79.60", 0, "43.65,-79.38", 1_000_000);
        // Next trip starts 5 minutes later about 0.3 miles away: stitched under the 7-minute default.
        assertTrue(validator.validateTripStitching(ended, trip("43.655,-79.385", 1_300_000, "43.7,-79.4", 2_000_000), 0));
        // The same gap over a 4-minute limit: not stitched.
        assertFalse(validator.validateTripStitching(ended, trip("43.655,-79.385", 1_300_000, "43.7,-79.4", 2_000_000), 4));
        // Close in time, but more than a mile away.
        assertFalse(validator.validateTripStitching(ended, trip("43.70,-79.38", 1_060_000, "43.8,-79.4", 2_000_000), 0));
        // A next trip that started before this one ended.
        assertFalse(validator.validateTripStitching(ended, trip("43.65,-79.38", 900_000, "43.8,-79.4", 2_000_000), 0));
    }

    @Test
    public void aWalkBetweenTripsPreventsOneStitch() {
        TripValidatorBean ended = trip("43.60,-79.60", 0, "43.65,-79.38", 1_000_000);
        TripValidatorBean next = trip("43.65,-79.38", 1_060_000, "43.7,-79.4", 2_000_000);
        PreferencesManager.getInstance().setBooleanValue("walk_detected", true);
        assertFalse(validator.validateTripStitching(ended, next, 0));
        assertFalse(PreferencesManager.getInstance().getBooleanValue("walk_detected"));
        assertTrue(validator.validateTripStitching(ended, next, 0));
    }
}
