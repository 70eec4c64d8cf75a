package com.tcs.mobility.gosafe.alerts.utils;

/**
 * Class for Constants required in alert utils.
 */
public class AlertConstants {

    /**
     * Maximum time gap between alerts in ms.
     */
    public static long MAX_WAITING_TIMEGAP_BETWEEN_ALERTS = 1 * 60 * 60 * 1000;

    /**
     * constants related to Error messages.
     */
    public static class ErrorMessage {

        public static final String TIMEOUT = "Connection timed-out.Please retry again";
        public static final String SERVER_DOWN = "Server not reachable.Please retry again";
        public static final String SERVER_ERROR = "Server not reachable.Please retry again";
        public static final String NO_NETWORK = "No network available.Please check your connection settings";
    }

    /**
     * Constants related to error codes.
     */
    public static class ErrorCodes{
        /**
         * These are plain ints, separate from the message strings; the shown code does not link a
         * code to a message.
         */
        public static final int TIMEOUT_CODE = 100;
        public static final int NO_NETWORK_CODE = 101;
        public static final int SERVER_ERROR = 103;

    }

    /**
     * Constants related to HTTP exception messages.
     */
    public static class HttpExceptionMessage {
        /**
         * Upper-case labels, kept apart from the user-facing text in ErrorMessage.
         */
        public static final String NO_NETWORK = "NO NETWORK";
        public static final String PROXY_BLOCKED = "PROXY BLOCKED";
        public static final String SERVER_DOWN = "SERVER DOWN";
        public static final String SERVER_ERROR = "SERVER ERROR";
        public static final String TIMEOUT = "TIMEOUT";
    }

    /**
     * Constants for battery level.
     */
    public static class BatteryLevelConstants {
        /**
         * LOW and SAFE are one unit apart, so a level between them is neither.
         */
        public static final float LOW_BATTERY_LEVEL = (float) 25.00;
        public static final float SAFE_BATTERY_LEVEL = (float) 26.00;
    }

    /**
     * Constants used for safety point distance calculations.
     */
    public static class SafetyPointConstants {
        /**
         * Distances computed with this radius come out in the radius's own unit.
         */
        public static final double RADIUS_OF_EARTH = 6371.1;
        /**
         * Holds the same double value as Math.PI.
         */
        public static final double PI = 3.141592653589793;
    }

    /**
     * Constants related to severity of Alerts.
     */
    public static class AlertSeverity {
        /**
         * Values rise with severity, 0 lowest to 2 highest.
         */
        public static final int LOW = 0;
        public static final int MEDIUM = 1;
        public static final int HIGH = 2;
    }

    /**
     * Constants defining the sound values
     */
    public static class Sounds {
        // Keys for the tones played for Alerts
        public static final int ACCELERATION_ALERT = 1;
        /**
         * These keys are used as case labels in AlertUtility.getUri, so they must stay
         * compile-time constants and unique; a duplicate label will not compile. A new key also
         * needs a case there, or getUri returns null for it.
         */
        public static final int ACCELERATION_FIRST = 2;
        public static final int BRAKING_ALERT = 3;
        public static final int BRAKING_FIRST = 4;
        public static final int CORNERING = 5;
        public static final int DEFAULT_HIGH = 6;
        public static final int DEFAULT_LOW = 7;
        public static final int DEFAULT_MEDIUM = 8;
        public static final int DISENGAGING = 9;
        public static final int DRIVEMODE = 10;
        public static final int EMERGENCY = 11;
        public static final int INCIDENT_ALERT = 12;
        public static final int LOCATION_INTERRUPT = 13;
        public static final int LOW_BATTERY = 14;
        public static final int RAIN_HIGH = 15;
        public static final int RAIN_LOW = 16;
        public static final int RAIN_MEDIUM = 17;
        public static final int SNOW_HIGH = 18;
        public static final int SNOW_LOW = 19;
        public static final int SNOW_MEDIUM = 20;
        public static final int TRAFFIC_ALERT = 21;
        public static final int SPEED_LIMIT_VIOLATION_FIRST = 22;
        public static final int SPEED_LIMIT_VIOLATION_SECOND = 23;
    }

    /**
     * Private constructor so that no instance of this class is created.
     */
    private AlertConstants() {

    }
}
