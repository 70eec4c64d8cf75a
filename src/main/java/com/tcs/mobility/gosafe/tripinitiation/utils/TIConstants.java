/*
 * Shared numbers and code tables for trip initiation: the speed and accuracy limits that
 * TILocationManager checks on every fix, a waiting gap in milliseconds, termination ids and types,
 * storage states and start request codes. The limit fields are non-final statics, so any code can
 * change them at run time and every reader then sees the new value.
 */
package com.tcs.mobility.gosafe.tripinitiation.utils;

public class TIConstants {

    public static final int LOCATION_ACCURACY_MIN_VALUE = 20;

    public static float MIN_LOCATION_ACCURACY  = 163;
    public static float MIN_LOCATION_ACCURACY_FOR_PLANE_TRIP  = 100;
    public static int MAX_SPEED_LIMIT  = 300;
    public static int MAX_SPEED_LIMIT_PERMITTED  = 150;
    /**
     * 20 × 60 × 1000 = 1,200,000 ms, that is 20 minutes.
     */
    public static int MAX_WAITING_TIMEGAP_BETWEEN_LOCATIONUPDATE = 20 *  60 * 1000;

    /**
     * <p>
     * Codes describing which type of termination occurred
     * </p>
     */
    public static class TerminationId {
        public static final int AUTO = 0;
        public static final int SYSTEM = 1;
        public static final int MANUAL = 2;

    }

    public static class TerminationType {
        public static final int SPEED_BELOW_MINIMUM_FOR_20_MIN = 3;
        public static final int BLUETOOTH_OFF = 11;
        public static final int SPEED_BELOW_MINIMUM_FOR_5_MIN = 3;
        public static final int GEOFENCING = 13;
        public static final int MODE_CHANGE = 14;
    }

    public static enum SdcardStatus {
        MOUNTED,
        UNMOUNTED,
        WRITEPROTECTED,
        INSUFFICENTSIZE
    }


    public static final class ServiceConstants {
    }

    public  static class StartTipRequestCode{
        public static final int START_BY_ALARM = 1;
        public static final int START_BY_BOOTUP = 2;
    }

}
