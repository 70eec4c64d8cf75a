/*
 * Groups compile-time constants in nested classes: trip termination ids, the three termination
 * types that DEUtilities.getTerminationType maps those ids onto, trip submission states, and trip
 * speed and accuracy thresholds. Because they are constants, the values can serve as switch case
 * labels.
 */
package com.tcs.mobility.gosafe.drivingengine.utils;

public class DEConstants {

    /**
     * The ids are not ordered by meaning. SPEED_BELOW_MINIMUM_FOR_5_MIN and
     * SPEED_BELOW_MINIMUM_FOR_20_MIN share the value 3, so code that receives an id cannot tell
     * those two apart.
     */
    public class TerminationId {
        public static final int LOCATION_DISABLED = 1;
        public static final int BATTERY_LOW = 0;
        public static final int MEMORY_LOW = 6;
        public static final int APP_KILLED_BY_USER = 2;
        public static final int MANUAL_STOP = 8;
        public static final int SPEED_BELOW_MINIMUM_FOR_5_MIN = 3;
        public static final int SPEED_BELOW_MINIMUM_FOR_20_MIN = 3;
        public static final int DISTANCE_BETWEEN_UPDATE_IS_VERY_LONG = 4;
        public static final int SYSTEM_TIME_CHANGE_INTERRUPT = 5;
        public static final int TIME_BETWEEN_UPDATE_IS_VERY_LONG = 7;
        public static final int USER_ACTIVITY_WALKING_DETECTED = 9;
        public static final int TRIP_MAX_DISTANCE_REACHED = 10;
        public static final int BLUETOOTH_OFF = 11;
        public static final int TRIP_MAX_TIME_REACHED = 12;
        public static final int ON_PLANE_TRIP_DETECTED = 13;
        public static final int MODE_CHANGE = 43;
        public static final int LOW_LOCATION_ACCURACY = 99;
        public static final int OBD_DEVICE_CONNECTION_FAILURE = 44;
        public static final int GEOFENCING = 42;
        public static final int ZERO_RPM_VALUE = 45;
        public static final int TRIP_IN_PROGRESS = 9999;
        public static final int TRIP_NOT_SAVED = (-100);
    }

    /**
     * getTerminationType returns MANUAL only for MANUAL_STOP, SYSTEM for five system-caused ids,
     * and AUTO for every other id.
     */
    public class TerminationType {
        public static final int AUTO = 0;
        public static final int SYSTEM = 1;
        public static final int MANUAL = 2;
    }

    public class TripStatusConstants {
        public static final int NOT_SUBMITTED = 0;
        public static final int SUBMITTED = 1;
    }

    public class TripConstants {
        public static final float MIN_LOCATION_ACCURACY = 163;
        public static final float SPEED_TO_DETECT_DRIVE_MODE = 20;
        public static final float SPEED_TO_UPDATE_END_LOCATION = 5;
        public static final float MAX_SPEED_TO_REJECT_UPDATE = 300;
    }
}
