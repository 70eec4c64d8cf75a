/*
 * Defines integer event type codes in a nested holder class, grouped into GPS-based braking,
 * acceleration and cornering tiers, sensor-based events, overspeeding tiers, a risky route code
 * and driver distraction codes.
 */
package com.tcs.mobility.gosafe.eventshandler.utils;

public class GSEventConstants {

    /*
            Contains all the event type constants for the Event Model class
             */
    public class EventTypeConstants {
        /**
         * Each value is cast to byte and then widened back to int. Every value here lies between 0
         * and 103, fits in a signed byte and so comes through the cast unchanged; a value above
         * 127 would wrap to a negative number.
         */
        public static final int GPS_BRAKING_TYPE1 = (byte) 0;
        public static final int GPS_BRAKING_TYPE2 = (byte) 1;
        public static final int GPS_BRAKING_TYPE3 = (byte) 2;
        public static final int GPS_BRAKING_TYPE4 = (byte) 3;
        public static final int GPS_BRAKING_TYPE5 = (byte) 4;
        public static final int GPS_ACCELERATION_TYPE1 = (byte) 5;
        public static final int GPS_ACCELERATION_TYPE2 = (byte) 6;
        public static final int GPS_ACCELERATION_TYPE3 = (byte) 7;
        public static final int GPS_ACCELERATION_TYPE4 = (byte) 8;
        public static final int GPS_ACCELERATION_TYPE5 = (byte) 9;
        public static final int GPS_CORNERING_TYPE1 = (byte) 10;
        public static final int GPS_CORNERING_TYPE2 = (byte) 11;
        public static final int GPS_CORNERING_TYPE3 = (byte) 12;
        public static final int GPS_CORNERING_TYPE4 = (byte) 13;
        public static final int GPS_CORNERING_TYPE5 = (byte) 14;
        public static final int ACC_BRAKING = (byte) 15;
        public static final int ACC_ACCELERATION = (byte) 16;
        public static final int OVERSPEEDING_1 =  (byte) 17;
        /**
         * Overspeeding tiers two to five use 100 to 103 rather than carrying on from 17, and 18 is
         * not assigned anywhere in this class.
         */
        public static final int OVERSPEEDING_2 = (byte) 100;
        public static final int OVERSPEEDING_3 = (byte) 101;
        public static final int OVERSPEEDING_4 = (byte) 102;
        public static final int OVERSPEEDING_5 = (byte) 103;
        public static final int RISKY_ROUTE = (byte) 19;
        public static final int DRIVER_DISTRACTION_PHONE_UNLOCK = (byte) 20;
        public static final int DRIVER_DISTRACTION_CALL = (byte) 21;
        public static final int DRIVER_DISTRACTION_WIRED_HEADSET_CONNECTED = (byte) 22;
        public static final int DRIVER_DISTRACTION_BLUETOOTH_WATCH = (byte) 23;
        public static final int DRIVER_DISTRACTION_BLUETOOTH_CAR_AUDIO = (byte) 24;
        public static final int DRIVER_DISTRACTION_BLUETOOTH_HEADPHONE = (byte) 25;
        /**
         * Shares 22 with DRIVER_DISTRACTION_WIRED_HEADSET_CONNECTED, so a switch on the event type
         * cannot hold both as separate case labels.
         */
        public static final int ACC_CORNERING = (byte) 22;
    }

}
