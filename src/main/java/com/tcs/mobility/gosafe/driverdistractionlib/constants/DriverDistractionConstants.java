/*
 * Holds the broadcast action names used by the distraction code, a request code, and two mutable
 * shared statics: the screen-off lock timer and a weightage value.
 */
package com.tcs.mobility.gosafe.driverdistractionlib.constants;

import android.os.CountDownTimer;

public class DriverDistractionConstants {

    public static final String DRIVER_DISTRACTION_NOTIFICATION = "com.tcs.mobility.gosafe.show.driverdistraction.notification";
    public static final String CALL_STATE_LISTENER = "com.tcs.mobility.gosafe.driverdistraction.phonestate";
    public static final String MOBILE_TILT_INTENT = "com.tcs.mobility.gosafe.tilt";
    /**
     * DeviceLockUnlockReceiver replaces this with a newly started ten-second timer each time the
     * screen turns off. It stays null until then.
     */
    public static CountDownTimer lockTimer = null;
    public static int DISTRACTED_DRIVER_WEIGHTAGE_VALUE = 0;
    public static final int TRIP_RECORDING = 101;

}
