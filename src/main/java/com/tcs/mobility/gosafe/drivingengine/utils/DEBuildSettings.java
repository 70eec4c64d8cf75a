/*
 * Holds the driving engine's tuning values as static fields. The final fields are fixed, while the
 * mutable ones start with defaults and are replaced when configure is called with a DEConfig,
 * which also passes its event settings on to GSEventsBuildSettings. Code that reads the mutable
 * fields before configure runs sees the defaults.
 */
package com.tcs.mobility.gosafe.drivingengine.utils;

import com.tcs.mobility.gosafe.drivingengine.data.DEConfig;
import com.tcs.mobility.gosafe.eventshandler.utils.GSEventsBuildSettings;

import java.util.List;

public class DEBuildSettings {


    public static final boolean DEVELOPER_BUILD = false;

    public static final long GPS_LOCATION_UPDATE_TIME_INTERVAL = 1 * 1000;
    public static final float GPS_LOCATION_UPDATE_DISTANCE = 5;

    public static double MAX_DISTANCE_BETWEEN_SUCCESSIVE_LOCATIONUPDATE = 25;
    public static long MAX_WAITING_TIMEGAP_BETWEEN_LOCATIONUPDATE = 15 * 1000 * 60;
    public static float MAXIMUM_DISTANCE_FOR_TRIP_COMPLETION = 1000;
    public static long AUTO_STOP_DURATION = 5 * 60 * 1000;//300000
    public static long AUTO_STOP_DURATION_WITH_ACTIVITY_RECOGNITION = 5 * 60 * 1000;//300000
    public static float FIVE_MILES_MODE_SPEED = 5;// miles mode Speed

    public static List<String> latLongList;
    public static final float IDLE_SPEED_THRESHOLD = 5.0f;
    public static float DISTANCE_FOR_SAFETYPOINT = 3;


    /**
     * Throws IllegalArgumentException on null before any field is changed. Durations given in
     * minutes are converted to milliseconds, so an auto-stop duration of 5 gives 5 * 60 * 1000 =
     * 300000.
     */
    public static void configure(final DEConfig deConfig) {
        if (deConfig == null) {
            throw new IllegalArgumentException("Error in the Driving Engine configuration values provided!!");
        }
        DISTANCE_FOR_SAFETYPOINT = deConfig.getTripSavingDistance();
        MAX_DISTANCE_BETWEEN_SUCCESSIVE_LOCATIONUPDATE = deConfig.getcMaxDistanceBetweenLocationForTripStop();
        MAX_WAITING_TIMEGAP_BETWEEN_LOCATIONUPDATE = (long) deConfig.getcMaxDurationBetweenLocationForTripStop() * 60 * 1000;
        MAXIMUM_DISTANCE_FOR_TRIP_COMPLETION = deConfig.getTripMaxDistance();
        // The int cast drops any fraction before scaling, so 2.7 minutes becomes 120000 ms. The
        // 1000L keeps the product in long arithmetic.
        AUTO_STOP_DURATION = (int) deConfig.getAutoStopDuration() * 60 * 1000L;
        AUTO_STOP_DURATION_WITH_ACTIVITY_RECOGNITION = (int) deConfig.getAutoStopDurationActRecogntn() * 60 * 1000L;
        FIVE_MILES_MODE_SPEED = (int) deConfig.getSpeedForTriggeringAutoStopWithActRec();
        GSEventsBuildSettings.configure(deConfig.getEventConfig());
    }
}
