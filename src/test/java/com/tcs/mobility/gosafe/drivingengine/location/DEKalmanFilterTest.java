package com.tcs.mobility.gosafe.drivingengine.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DEKalmanFilterTest {

    private static Location fix(double latitude, double longitude, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setSpeed(20);
        location.setBearing(0);
        location.setTime(time);
        return location;
    }

    @Test
    public void aJumpyFixIsPulledBackTowardsTheDeadReckonedPosition() {
        DEKalmanFilter filter = new DEKalmanFilter();
        filter.initKalmanFilter();
        Location first = fix(43.6, -79.4, 0);
        assertEquals(first, filter.kalmanFilter(first));

        // 20 m/s north for 1 s predicts 20 m north; the fix jumps 500 m east instead.
        Location jumpy = fix(43.6 + 20 / 111_195.0, -79.4 + 500 / 80_600.0, 1000);
        Location estimate = filter.kalmanFilter(jumpy);
        Location predicted = fix(43.6 + 20 / 111_195.0, -79.4, 1000);
        assertTrue(estimate.distanceTo(predicted) < 25);
        assertTrue(estimate.distanceTo(jumpy) > 450);
        assertEquals(jumpy.getTime(), estimate.getTime());
    }
}
