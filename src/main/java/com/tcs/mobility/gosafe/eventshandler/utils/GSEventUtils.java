package com.tcs.mobility.gosafe.eventshandler.utils;

import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GSEventUtils {

    private static final String APP_DATE_TIME_PATTERN = "dd MMM yyyy HH:mm:ss";

    public static String currentDateTimeFormat() {
        // A new formatter is made on each call because SimpleDateFormat keeps mutable state.
        // Locale.US keeps month names in English whatever the device locale is.
        return new SimpleDateFormat(APP_DATE_TIME_PATTERN, Locale.US).format(new Date(System.currentTimeMillis()));
    }

    /**
     * This function will provide the distance in metres
     * @param firstLocation
     * @param currentLocation
     * @return distance
     */
    public static float getDistance(Location firstLocation, Location currentLocation) {
        // Zero is returned when either location is null.
        float distance = 0;
        if(currentLocation != null && firstLocation != null){
            float lhs_distance = Math.abs(currentLocation.distanceTo(firstLocation));
            float lhs_height_difference = Math.abs((float)(currentLocation.getAltitude() - firstLocation.getAltitude()));

            distance = (float) Math.abs(Math.sqrt((lhs_distance * lhs_distance) +
                    (lhs_height_difference * lhs_height_difference)));

        }

        return distance; // Returns the distance in meters
    }

    /**
     * This function will return the speed in meters per sec
     * @param location1
     * @param location2
     * @param distance Distance between the locations
     * @return speed
     */
    public static float getSpeed(Location location1, Location location2, float distance){
        if(location1 == null){
            return 0;
        }

        // Location times are in milliseconds. For example, 50 m over 2000 ms gives 50 / 2 = 25
        // m/s.
        long lhs_time_duration = location2.getTime() - location1.getTime();

        if(lhs_time_duration !=0)
        {
            return (distance / ((float)lhs_time_duration / 1000));
        }

        // If the time difference is zero, then we cannot divide - so, we return zero speed
        return 0;
    }

    /**
     * This function will check whether the gap between the two trail timestamps exceeds 3 seconds
     * @param previousTrail
     * @param currentTrail
     * @return boolean
     */
    public static boolean checkGapBetweenTrails(Long previousTrail, Long currentTrail) {
        // The gap must be strictly more than 3000 ms, so exactly 3000 returns false. Null
        // arguments throw when they are unboxed.
        if((currentTrail - previousTrail) > 3000){
            return true;
        }
        return false;
    }

    /**
     * This function will convert the meters to kilometers.
     * @param meters
     * @return distance in Kilometer
     */
    public static float converstMeterIntoKms(double meters) {
        return (float)(meters / 1000);
    }

    /**
     * This function will convert the meters to miles.
     * @param meters
     * @return  distance in miles
     */
    public static float converstMeterIntoMiles(double meters) {
        // For example, 1609.34 m is 1.60934 km, and times 0.621371 that is about 1.0 mile.
        return (float)((meters/1000) * 0.621371);
    }

    public static float converstMilesToKms(double miles){
        return (float) (miles / 0.621371);


    }
    public static float convertMpsToMph(float mps){
        // For example, 10 m/s gives 22.369 mph.
        return (float) (mps * 2.2369);
    }
}
