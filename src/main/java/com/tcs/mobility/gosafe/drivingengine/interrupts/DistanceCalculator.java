/*
 * Accumulates trip distance from successive location fixes and raises IDistanceListener callbacks
 * at thresholds. onNewLocationReceived measures each fix against the previous one, either by
 * haversine on coordinates or by speed times elapsed time, depending on the mode. Distance covered
 * below the slow-speed threshold is held back until a faster fix arrives. Added distance feeds the
 * running total, a safety-point counter and the time-slot totals kept by DurationCalculator. A
 * flight-mode local broadcast or repeated over-limit speeds report a plane trip, and
 * resetVariables clears per-trip totals.
 */
package com.tcs.mobility.gosafe.drivingengine.interrupts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tcs.mobility.gosafe.drivingengine.interfaces.IDistanceListener;
import com.tcs.mobility.gosafe.drivingengine.utils.DEBuildSettings;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.tripinitiation.utils.TIConstants;

public class DistanceCalculator {
    /**
     * Whole-mph threshold compared with the output of convertMpsToMph; fixes below it only grow
     * the pending slow-speed distance.
     */
    public final static float SPEED_TO_DETECT_SLOW_SPEED = 20;
    private final String TAG = "DistanceCalculator";
    /**
     * The mode field defaults to 0, so haversine on coordinates applies until
     * setDistanceCalculationMode changes it.
     */
    public final static int CALCULATE_DISTANCE_FROM_LOCATION = 0;
    public final static int CALCULATE_DISTANCE_FROM_SPEED = 1;
    protected int distanceCalculationMode;
    public Context context;
    private Location previousLocation;
    private boolean isTripDetected = false;
    private IDistanceListener mListener;
    private boolean isMaximumDistanceAttained = false;
    private DurationCalculator tripMilesTimeCalculator;
    private double distanceForSafetyPoint = 0.0;
    private double totalDistance = 0.0;
    private double[] tripMilesTime = {0.0, 0.0, 0.0, 0.0, 0.0};
    /**
     * Distance from fixes under SPEED_TO_DETECT_SLOW_SPEED, held back until a fix at or above it
     * flushes the whole amount into totalDistance.
     */
    private float distanceCoveredInMinimumMovingSpeed = 0.0F;
    private boolean isDistanceForSafetyPointReached = false;
    /**
     * Counts accepted fixes above TIConstants.MAX_SPEED_LIMIT_PERMITTED. Slower fixes do not clear
     * it; only reaching the trigger or receiving the flight-mode broadcast does.
     */
    private int OVER_SPEED_PERMITTED_COUNT = 0;

    public DistanceCalculator(IDistanceListener listener) {
        this.mListener = listener;
        tripMilesTimeCalculator = new DurationCalculator();
        registerFlightModeReceiver();
    }

    /**
     * An unrecognised mode yields 0, which onNewLocationReceived treats as no movement.
     */
    private float getDistance(Location previousLocation, Location currentLocation) {
        switch (distanceCalculationMode) {
            case CALCULATE_DISTANCE_FROM_LOCATION:
                return (float) haversine(previousLocation.getLatitude(),previousLocation.getLongitude(),currentLocation.getLatitude(),currentLocation.getLongitude());

            case CALCULATE_DISTANCE_FROM_SPEED:
                return getDistanceFromSpeed(previousLocation, currentLocation);
        }

        return 0.0f;
    }

    /**
     * Only the current fix's speed is used, multiplied by the seconds between the fixes: 10 m/s
     * with times of 1000 ms and 3000 ms gives 10 × 2 = 20. Math.abs makes the order of the fixes
     * irrelevant, and a null location yields 0.
     */
    private float getDistanceFromSpeed(Location previousLocation, Location currentLocation) {
        float distance = 0.0f;
        if (previousLocation != null && currentLocation != null) {
            float speed1 = previousLocation.getSpeed();
            showLog("speed1 = " + speed1);
            float speed2 = currentLocation.getSpeed();
            showLog("speed2 = " + speed2);

            long time1 = previousLocation.getTime();
            showLog("time1 = " + time1);
            long time2 = currentLocation.getTime();
            showLog("time2 = " + time2);

            float timeDifference = (float) Math.abs(time2 - time1) / 1000.0f;
            showLog("timeDifference = " + timeDifference);
            float speedDifference = Math.abs(speed2);
            showLog("speedDifference = " + speedDifference);

            distance = (float) ((float) speedDifference * timeDifference);
        }
        return distance;
    }

    private void registerFlightModeReceiver() {
        BroadcastReceiver flightModeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context intentContext, Intent intent) {
                context = intentContext;

                // The action is matched case-insensitively. A match reports a plane trip and
                // clears the over-speed count and the safety-point flag, as the over-speed trigger
                // in onNewLocationReceived does.
                if (intent.getAction().equalsIgnoreCase("flight_mode_enabled")) {
                    GSLogger.savePseudoLog("DistanceCalculator ", "Flight Mode event receiver - onReceive ", " Flight Mode Matched - stop trip initiated", false);
                    mListener.onPlaneTripDetected();
                    OVER_SPEED_PERMITTED_COUNT = 0;
                    isDistanceForSafetyPointReached = false;
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("flight_mode_enabled");
        LocalBroadcastManager.getInstance(context).registerReceiver(flightModeReceiver, intentFilter);
    }

    public double getTotalDistance() {
        showLog("Distance travelled:" + totalDistance);
        return totalDistance;
    }

    /**
     * Great-circle distance in miles between coordinates given in degrees; e.g. one degree of
     * latitude along a meridian gives 3958.75 × π/180 ≈ 69.09.
     */
    public double haversine(double lat1, double lng1, double lat2, double lng2) {
        // earth radius in miles
        double r = 3958.75;

        double dlat = Math.toRadians(lat2-lat1);
        double dlng = Math.toRadians(lng2-lng1);
        double sindlat = Math.sin(dlat / 2);
        double sindlng = Math.sin(dlng / 2);
        double a = Math.pow(sindlat, 2) + Math.pow(sindlng, 2)
            * Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2));
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        double distance = r * c;
        return distance;
    }

    /**
     * Returns false when the fix is rejected as a jump or is the first to cross the trip maximum,
     * and true otherwise, including for the first fix.
     */
    public boolean onNewLocationReceived(Location currentLocation) {
        GSLogger.showLog("Idle Time calculation onLocationReceived DistanceCalculator " + currentLocation.getTime());

        // The first fix is paired with itself, so its distance is 0 and nothing accumulates.
        if (previousLocation == null) {
            showLog("Location coming in for the first time");
            previousLocation = currentLocation;
        }

        if (previousLocation != null) {
            double distance = getDistance(previousLocation, currentLocation);
            // previousLocation advances before the jump check, so the fix after a rejected jump is
            // measured from the rejected fix.
            previousLocation = currentLocation;
            // set callbacks based on distance covered
            if (distance > DEBuildSettings.MAX_DISTANCE_BETWEEN_SUCCESSIVE_LOCATIONUPDATE) {
                showLog("MAX DISTANCE BETWEEN SUCCESSIVE LOCATIONUPDATE");
                mListener.onMaximumDistanceBetweenTwoLocationUpdates();
                return false;
            }

            // Zero-distance fixes are skipped entirely, so they neither flush pending slow
            // distance nor count toward over-speed.
            if (distance > 0.0f) {

                int speed = convertMpsToMph(currentLocation.getSpeed());
                showLog("Speed Considered :" + speed);

                if (speed < 0) {
                    // negative speeds are ignored
                } else if (speed < SPEED_TO_DETECT_SLOW_SPEED) {
                    showLog("Current Speed is less than SPEED_TO_DETECT_SLOW_SPEED");
                    distanceCoveredInMinimumMovingSpeed += distance;
                    showLog(" Distance Traveled with <20 mph: " + distanceCoveredInMinimumMovingSpeed);
                } else if (speed >= SPEED_TO_DETECT_SLOW_SPEED) {
                    // A fast fix flushes the pending slow distance: 0.1 pending plus 0.2 now gives
                    // 0.3 added, and pending returns to 0.
                    distance += distanceCoveredInMinimumMovingSpeed;
                    showLog("Distance To Be Added to Total Distance : " + distance);
                    distanceCoveredInMinimumMovingSpeed = 0.0f;

                    // Only the first crossing reports and returns early. That fix's distance,
                    // including the flushed pending amount, is not added, and once the flag is
                    // set, later distances are added without this limit.
                    if (totalDistance + distance > DEBuildSettings.MAXIMUM_DISTANCE_FOR_TRIP_COMPLETION && !isMaximumDistanceAttained) {
                        isMaximumDistanceAttained = true;
                        mListener.onMaximumDistanceAttained();
                        return false;
                    } else {
                        totalDistance += distance;
                        distanceForSafetyPoint += distance;
                        // Passes the cumulative total; DurationCalculator credits the growth since
                        // its previous call to the time slot of this fix.
                        tripMilesTime = tripMilesTimeCalculator.calculateTripMilesDist(totalDistance, tripMilesTime, currentLocation.getTime(), false);
                        showLog("TotalDistance in DistanceCalculator:" + totalDistance);
                        showLog("Distance in miles for Safety Point calculation:" + distanceForSafetyPoint);
                        // Resetting to zero drops any excess beyond the threshold, so each
                        // interval starts from nothing.
                        if (distanceForSafetyPoint >= DEBuildSettings.DISTANCE_FOR_SAFETYPOINT) {
                            showLog("Safety Distance Attained");
                            distanceForSafetyPoint = 0;
                            showLog("distanceForSafetyPoint:" + distanceForSafetyPoint);
                            mListener.onFiveMileDistance();
                            isDistanceForSafetyPointReached = true;
                        }

                        if (speed > TIConstants.MAX_SPEED_LIMIT_PERMITTED) {
                            OVER_SPEED_PERMITTED_COUNT++;

                        }
                        // Six over-limit fixes in total, not necessarily consecutive, trigger the
                        // plane-trip callback.
                        if (OVER_SPEED_PERMITTED_COUNT > 5) {
                            mListener.onPlaneTripDetected();
                            OVER_SPEED_PERMITTED_COUNT = 0;
                            isDistanceForSafetyPointReached = false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Leaves previousLocation and OVER_SPEED_PERMITTED_COUNT as they are.
     */
    public void resetVariables() {
        totalDistance = 0.0;
        distanceForSafetyPoint = 0;
        isTripDetected = false;
        isMaximumDistanceAttained = false;
        distanceCoveredInMinimumMovingSpeed = 0.0f;
        tripMilesTime = new double[]{0.0, 0.0, 0.0, 0.0, 0.0};
    }

    private void showLog(String log) {
        GSLogger.showLog(TAG + " >> " + log);
    }

    /**
     * Truncates toward zero: 8.9 m/s × 2.2369 = 19.9 gives 19, which still counts as slow.
     */
    public int convertMpsToMph(double speedInMps) {
        return (int) (speedInMps * 2.2369);
    }

    /**
     * Returns the field itself. resetVariables installs a new array, so references taken earlier
     * keep the old values.
     */
    public double[] getTripMilesTimeArray() {
        return tripMilesTime;
    }

    public double mileToMeterConversion(double mile) {
        return (float) (mile * 1609.34);
    }

    public void setDistanceCalculationMode(int distanceCalcMode) {
        this.distanceCalculationMode = distanceCalcMode;
    }

}
