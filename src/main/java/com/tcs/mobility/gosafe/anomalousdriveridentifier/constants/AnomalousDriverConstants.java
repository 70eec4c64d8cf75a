/*
 * Shared static state for the detectors: the action strings used for the alert and tilt
 * broadcasts, the running score every source adds to, and a timer slot.
 */
package com.tcs.mobility.gosafe.anomalousdriveridentifier.constants;

import android.os.CountDownTimer;

public class AnomalousDriverConstants {

    public static final String ANOMALOUS_DRIVER_NOTIFICATION = "com.tcs.mobility.gosafe.show.anomalous.notification";
    public static final String CALL_STATE_LISTENER = "com.tcs.mobility.gosafe.anomalousdriver.phonestate";
    public static final String MOBILE_TILT_INTENT = "com.tcs.mobility.gosafe.tilt";
    public static int ANOMALOUS_DRIVER_WEIGHTAGE_VALUE = 0;

    public static CountDownTimer lockTimer;
}
