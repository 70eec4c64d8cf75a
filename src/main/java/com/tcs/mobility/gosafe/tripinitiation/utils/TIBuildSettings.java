package com.tcs.mobility.gosafe.tripinitiation.utils;

public class TIBuildSettings {
    public static final boolean DEVELOPER_BUILD = false;
    public static final boolean CLIENT_BUILD = true;
    // speed to start trip detecting
    public static float SPEED_TO_DETECT_DRIVE_MODE_20;

    public static boolean MOCK_LOCATION_UPDATES_ALLOWED = false;
    /**
     * Trip Detection speed based on activity recognition.
     */

    public static float SPEED_TO_DETECT_DRIVE_MODE_5 = 5.00f;
    public static int MINIMUM_SPEED_ABOVE_THRESHOLD_COUNT_FOR_START_DETECT_TRIP = 4;

    /**
     * This method is used to set the configruaitons injected by the client to have the necessary values for Trip Initiation
     *
     * @param config the trip initiation configuration, must not be null
     */
    public static void config(TIConfig config) {
        // A null config throws instead of keeping the current values. Until this runs,
        // SPEED_TO_DETECT_DRIVE_MODE_20 stays at the float default 0f.
        if (config != null) {
            SPEED_TO_DETECT_DRIVE_MODE_20 = config.getTripStartThreshold();
            // Replaces the 5.00f default with the value from the config.
            SPEED_TO_DETECT_DRIVE_MODE_5 = config.getcTripStartThresholdWithActivityRecognition();
        } else {
            throw new IllegalArgumentException("Error in the Trip Initiator configuration values provided!!");
        }
    }

}
