/*
 * Shared activity-recognition settings: broadcast action names, intent extra keys, request codes
 * and timing values in milliseconds, plus mutable static counters and thresholds.
 * ActivityDetectionListener reads the detection interval, the extra keys and the actions it
 * handles, and it resets the detection counters here when activity updates are removed.
 */
package com.tcs.mobility.gosafe.ar;

public class ActRegConstants {
    public static final int ACTIVITY_RECOGNITION_REQUEST_CODE = 9999;

    public static final String ACTIVITY_RECOGNITION_INTENT_FILTER_ACTION = "com.tcs.mobility.gosafe.engine.ar.ACTIVITY_RECOGNITION_DATA";

    /**
     * 10 * 1000 = 10,000 ms; the field is not final, so any code can change it at run time.
     */
    public static int TIME_INTERVAL_FOR_UPDATES = 10 * 1000;

    /**
     * Mutable static counters shared by every class in the process; they start at zero and are not
     * persisted.
     */
    public static int NO_OF_TILT_IDENTIFIED = 0;
    public static int NO_OF_STILL_DETECTED = 0;

    /**
     * ActivityDetectionListener's delayed check stops a trip only while this is 0, and a
     * successful removal of activity updates resets it, WALKING_DETECTED and STILL_DETECTED to 0.
     */
    public static int VEHICLE_IDENTIFIED_COUNT = 0;
    public static int WALKING_DETECTED = 0;
    public static int STILL_DETECTED = 0;
    public static int CYCLING_DETECTED = 0;

    public static int MINIMUM_ACTIVITY_COUNT_FOR_START_DETECT_TRIP = 2;
    public static int MINIMUM_PROBABILITY_COUNT_FOR_START_DETECT_TRIP = 3;

    public static int MINIMUM_TIME_TO_RESET_ACTIVITY_FACTORS = 120 * 1000; // 2 Minutes
    public static int MINIMUM_TIME_FOR_WALK_DETECTION = 60 * 1000; // 1 Minute

    public static int MINIMUM_TIME_TO_RESET_ACTIVITY_PROBABILITY_FACTORS = 60 * 1000; // 1 Minute

    public static long TIME_OF_LAST_WALKING_DETECTED = 0L;

    public static int MINIMUM_AVERAGE_CONFIDENCE_LEVEL = 45;
    public static int MINIMUM_AVERAGE_PROBABILITY_CONFIDENCE_LEVEL = 50;

    /**
     * Extra keys read from the transition broadcast; ActivityDetectionListener requires both the
     * activity and the transition key to be present before acting.
     */
    public static final String ACTIVITY_TYPE = "activity_type";
    public static final String TRANSITION_TYPE = "transition_type";
    public static final String ACTIVITY_CONFIDENCE = "activity_confidence";

    /**
     * Interval passed to requestActivityUpdates, so results are requested about every 5 seconds.
     */
    public static final long DETECTION_INTERVAL_IN_MILLISECONDS = 5000;

    /**
     * Action for the second branch of ActivityDetectionListener.onReceive, which handles vehicle
     * enter and exit transitions.
     */
    public static final String TRANSITION_API_BROADCAST = "com.tcs.mobility.gosafe.location.transition";

    /**
     * 1 * 60 * 1000 * 2 = 120,000 ms, that is two minutes.
     */
    public static long RESTART_ACTIVITY_RECOGNITION_DURATION = 1 * 60 * 1000*2; //120000;

    public static final String LOCAL_PUBLIC_TRANSPORT_UI_NOTIFICATIONS = "com.tcs.mobility.gosafe.public.transport.ui";
    public static final String LOCATION_DISABLED = "com.tcs.mobility.gosafe.location.disabled";
    public static final String ENABLE_ACTIVITY_RECOGNITION_IF_VEHICLE_DETECTED = "com.tcs.mobility.gosafe.location.enable.activity.recognition";
    public static final String REMOVE_ACTIVITY_RECOGNITION = "com.tcs.mobility.gosafe.location.disable.googleapiclient";

    public static final String ACTIVITY_MANUAL_TRIP_STOP = "com.tcs.mobility.gosafe.engine.ar.manual.detection.trip.stop";
    public static final String ACTIVITY_WALKING_DETECTED_STOP_TRIP = "com.tcs.mobility.gosafe.engine.ar.walking.detection.trip.stop";

    public static final String ACTIVITY_FENCE_DETECTION_INTENT = "activity_fence_detection";
    /**
     * Action that makes ActivityDetectionListener.onReceive try to start GoSafeController; it is
     * also broadcast locally after a successful update request when mocking is enabled.
     */
    public static final String ACTIVITY_DETECTION_INTENT = "com.tcs.mobility.gosafe.engine.ar.activitydetection";
    public static final String TRIP_AUTO_STOP = "com.tcs.mobility.gosafe.trip.autostop";

    public static final String STOP_GOSAFE_CONTROLLER = "com.tcs.mobility.gosafe.stop.gosafe.controller";

    public static final String USER_DETECTED_ACTIVITY = "com.tcs.mobility.gosafe.activity.recognition";

    /**
     * Sent locally by the delayed check in ActivityDetectionListener when a trip must end.
     */
    public static final String TRIP_STOP_INTENT = "com.tcs.mobility.gosafe.trip.stop.intent";

    /**
     * 1 * 60 * 1000 * 5 = 300,000 ms, that is five minutes.
     */
    public static long NO_UPDATES_FROM_AR_CLIENT_DURATION = 1 * 60 * 1000 * 5;

    public static final String NO_UPDATES_FROM_AR_CLIENT = "com.tcs.mobility.gosafe.ar.noupdates";

    public static final int NO_UPDATES_FROM_AR_CLIENT_REQUEST_CODE = 800;

    public static final String ACTIVITY_RECOGNITION_SERVICE_INTENT_FILTER_ACTION = "com.tcs.mobility.gosafe.engine.ar";

    /**
     * Preference key set to true on an in-vehicle enter transition and to false on an in-vehicle
     * exit.
     */
    public static final String IS_VEHICLE_ENTER_IDENTIFIED = "is_vehicle_movement_identified";
}
