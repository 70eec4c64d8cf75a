/*
 * Estimates speed in mph from successive fixes and keeps the last fix in a static field that every
 * caller shares, so interleaved callers change each other's baseline. validateSpeed uses the
 * provider's speed when it is available and otherwise divides distance by elapsed time through
 * getSpeedBetweenLocation.
 */
package com.tcs.mobility.gosafe.tripinitiation.utils;

import android.location.Location;

import com.tcs.mobility.gosafe.logs.GSLogger;

public class TISpeedValidator {


    private static Location previousLocation;

    /**
     * Returns miles per second: the given miles divided by the seconds between the two fixes'
     * timestamps. The result is 0 when there is no earlier fix or the timestamps match.
     */
    private static float getSpeedBetweenLocation(Location previousLocation, Location currentLocation, float milesDifferenceB2ObjectsInMiles) {

        float currentSpeedinMilesPersecond = 0;
        if (previousLocation == null) {
            GSLogger.showLog("SpeedValidator", "previousLocation " + previousLocation);
            return currentSpeedinMilesPersecond;
        }
        GSLogger.showLog("SpeedValidator", "currentLocation.getTime() :" + currentLocation.getTime());
        long currentTimeMillis = currentLocation.getTime() - previousLocation.getTime();

        if (currentTimeMillis != 0) {
            currentSpeedinMilesPersecond = milesDifferenceB2ObjectsInMiles / (currentTimeMillis/1000f);
        }
        return currentSpeedinMilesPersecond;
    }

    public static float validateSpeed(Location currentLocation) {
        float speedinMph = 0;
        if (currentLocation == null) return speedinMph;
        // The first fix only seeds previousLocation and returns getSpeed() as reported, in meters
        // per second, with no conversion.
        if (previousLocation == null) {
            previousLocation = currentLocation;
             speedinMph = currentLocation.getSpeed();
             return speedinMph;
        }

        float milesDifferenceB2ObjectsInMeters = currentLocation.distanceTo(previousLocation);

        float milesDifferenceB2ObjectsInMiles = converstMeterIntoMiles(milesDifferenceB2ObjectsInMeters);


        StringBuffer speedChecker = new StringBuffer();

        //comparing loc provider speed and calculate speed from locations

        float speedBetweenLocation = 0;
        // Provider speed is used only when it is present and positive. Otherwise the speed comes
        // from distance and time: for example, 500 m in 30 s is 0.3107 mi, which is 0.01036 mi/s,
        // and × 3600 gives about 37.3 mph.
        if (currentLocation.hasSpeed() && currentLocation.getSpeed()>0) {
            speedinMph = convertMpsToMph(currentLocation.getSpeed());
            speedChecker.append("GPS Speed Considered \n");

        } else {
            GSLogger.showLog("SpeedValidator", "Manual Speed Considered");
            speedChecker.append("Manual Speed Considered \n");
            speedBetweenLocation = getSpeedBetweenLocation(previousLocation, currentLocation, milesDifferenceB2ObjectsInMiles);
            speedinMph = speedBetweenLocation * 3600f;
        }



        previousLocation = currentLocation;
        return speedinMph;
    }

    public static float converstMeterIntoMiles(float meters) {
        return (float) ((meters / 1000) * 0.621371);
    }

    public static int convertMpsToMph(double speedInMiles) {
        // 2.2369 converts meters per second to miles per hour; the cast truncates, so 13.4 gives
        // 29.
        return (int) (2.2369 * speedInMiles);
    }
}
