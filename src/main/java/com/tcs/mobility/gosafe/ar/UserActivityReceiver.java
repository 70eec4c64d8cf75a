/*
 * Turns activity recognition results into trip start and trip stop broadcasts, using counters kept
 * in shared static fields. onReceive stores the context and passes every probable activity to
 * validateIsValidMovement. With no trip recording and the controller service stopped, in-vehicle
 * readings count toward a start broadcast, gated by the is_vehicle_movement_identified flag.
 * During a trip, walking, still, tilting, cycling and vehicle readings drive stop broadcasts, a
 * tilt broadcast or counter resets. Still readings arm a shared CountDownTimer whose expiry sends
 * an auto-stop broadcast, and walking or vehicle readings cancel it.
 */
package com.tcs.mobility.gosafe.ar;

import static com.tcs.mobility.gosafe.ar.ActRegConstants.CYCLING_DETECTED;
import static com.tcs.mobility.gosafe.ar.ActRegConstants.MINIMUM_TIME_FOR_WALK_DETECTION;
import static com.tcs.mobility.gosafe.ar.ActRegConstants.NO_OF_STILL_DETECTED;
import static com.tcs.mobility.gosafe.ar.ActRegConstants.NO_OF_TILT_IDENTIFIED;
import static com.tcs.mobility.gosafe.ar.ActRegConstants.STILL_DETECTED;
import static com.tcs.mobility.gosafe.ar.ActRegConstants.TIME_OF_LAST_WALKING_DETECTED;
import static com.tcs.mobility.gosafe.ar.ActRegConstants.VEHICLE_IDENTIFIED_COUNT;
import static com.tcs.mobility.gosafe.ar.ActRegConstants.WALKING_DETECTED;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.drivingengine.utils.DEBuildSettings;
import com.tcs.mobility.gosafe.drivingengine.utils.DEConstants;
import com.tcs.mobility.gosafe.framework.GoSafeController;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.GosafeApplication;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import java.util.ArrayList;

/**
 * Receiver for the activities recognised through ActivityRecognitionClient
 */

public class UserActivityReceiver extends BroadcastReceiver {


    /**
     * Set on each onReceive and read by validateIsValidMovement and by the timer's onFinish, which
     * uses the context stored by the instance that started the timer.
     */
    private Context mContext;

    public UserActivityReceiver() {
        Log.d("UserActivityReceiver", "inside");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            GSLogger.savePseudoLog("UserActivityReceiver", "UserActivityReceiver - OnReceive", "inside onReceive", false);
            mContext = context;
            if (ActivityRecognitionResult.hasResult(intent)) {
                ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
                // Validate each probable activity associated with the current state of the
                // device. Each activity is associated with a confidence level, which is an int
                // between 0 and 100.
                ArrayList<DetectedActivity> detectedActivities = (ArrayList) result.getProbableActivities();
                // Every listed activity is checked, not just the most probable one. So a single
                // result with both WALKING and ON_FOOT at 75 or more advances the walking count
                // twice.
                for (DetectedActivity activity : detectedActivities) {
                    validateIsValidMovement(activity);
                }
            }
        } catch (Exception e) {
            GSLogger.savePseudoLog("UserActivityReceiver", "UserActivityReceiver - OnReceive - Exception", "" + e.getLocalizedMessage(), false);
        }
    }


    private boolean validateIsValidMovement(DetectedActivity activity) {
        try {
            // A start is considered only while no trip records and the controller service is
            // absent. In the else branch every case also requires isTripRecording, so a running
            // controller without a recording trip leaves the reading unused.
            if (!GoSafeController.isTripRecording && !(isGoSafeControllerRunning(GoSafeController.class, mContext))) {
                PreferencesManager preferencesManager = PreferencesManager.getInstance();

                // TransitionDetectionReceiver clears this flag on leaving a vehicle or on walking,
                // still or cycling entry; while it is false, no vehicle reading is counted.
                if (preferencesManager.getBooleanValue("is_vehicle_movement_identified")) {
                    if (activity.getConfidence() > 50 && activity.getType() == DetectedActivity.IN_VEHICLE) {

                        // A vehicle reading clears the trip-stop evidence: it cancels any still
                        // timer and zeroes the tilt, walking and still counts.
                        resetStillCountDownTimer();
                        NO_OF_TILT_IDENTIFIED = 0;
                        WALKING_DETECTED = 0;
                        STILL_DETECTED = 0;
                        NO_OF_STILL_DETECTED = 0;

                        VEHICLE_IDENTIFIED_COUNT++;
                        // Two qualifying readings are needed. For example, IN_VEHICLE at 60 in one
                        // result and 55 in the next give counts 1 and 2 and send the start
                        // broadcast, after which resetCounterValues returns the count to 0.
                        if (VEHICLE_IDENTIFIED_COUNT >= 2) {
                            GSLogger.savePseudoLog("UserActivityReceiver", "validateIsValidMovement", "Inside validateIsValidMovement - CASE 1 - before TRIP  Initiation" + " - GoSafeController Running Status " + (isGoSafeControllerRunning(GoSafeController.class, mContext)), false);
                            Intent intentStart = new Intent("com.tcs.mobility.gosafe.engine.ar.activitydetection");
                            intentStart.setAction("com.tcs.mobility.gosafe.engine.ar.activitydetection");
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentStart);
                            resetCounterValues();
                        }
                    }
                }
            } else
            {
                if (GoSafeController.isTripRecording && (activity.getType() == DetectedActivity.ON_FOOT || activity.getType() == DetectedActivity.WALKING)) {
                    // walk_detected is set and the still timer cancelled on every qualifying
                    // reading, before the stop test.
                    if (activity.getConfidence() >= 75) {
                        PreferencesManager preferencesManager = PreferencesManager.getInstance();
                        preferencesManager.setBooleanValue("walk_detected", true);
                        resetStillCountDownTimer();
                        // The gap is measured on the monotonic elapsedRealtime clock from the
                        // previous qualifying walking reading, before that time is updated below.
                        long timeDiffOfWalkingDetection = (SystemClock.elapsedRealtime()) - TIME_OF_LAST_WALKING_DETECTED;
                        ++WALKING_DETECTED;
                        // The stop needs a sixth qualifying reading whose gap to the previous one
                        // is within MINIMUM_TIME_FOR_WALK_DETECTION. Only the latest gap is
                        // checked, and a long gap does not reset the count. After a stop the time
                        // is zeroed, then set again below, so the next run is timed from this
                        // reading.
                        if (TIME_OF_LAST_WALKING_DETECTED != 0 && timeDiffOfWalkingDetection <= MINIMUM_TIME_FOR_WALK_DETECTION && WALKING_DETECTED > 5 && GoSafeController.isTripRecording) {
                            GSLogger.savePseudoLog("UserActivityReceiver", "validateIsValidMovement", "Inside validateIsValidMovement - CASE 2 Walking Before TripStop intent", false);
                            Intent intentStart = new Intent("com.tcs.mobility.gosafe.engine.ar.walking.detection.trip.stop");
                            intentStart.setAction("com.tcs.mobility.gosafe.engine.ar.walking.detection.trip.stop");
                            intentStart.putExtra("termination_id", DEConstants.TerminationId.USER_ACTIVITY_WALKING_DETECTED);
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentStart);
                            // Activity updates are removed only when no vehicle movement is
                            // flagged, so they keep arriving while the flag is set.
                            if (!preferencesManager.getBooleanValue("is_vehicle_movement_identified")) {
                                GosafeApplication.getApp().removeUserActivityUpdates();// remove activity update
                            }
                            resetCounterValues();
                        }
                        TIME_OF_LAST_WALKING_DETECTED = SystemClock.elapsedRealtime();
                    }
                } else if (GoSafeController.isTripRecording && (activity.getType() == DetectedActivity.STILL)) {
                    // Strictly above 75, unlike the walking test, so a STILL reading at exactly 75
                    // is ignored.
                    if (activity.getConfidence() > 75) {
                        NO_OF_STILL_DETECTED++;
                        // From the fourth qualifying still reading on, the auto-stop timer is
                        // requested. startTimer ignores requests while a timer exists, so further
                        // still readings do not restart the countdown.
                        if (NO_OF_STILL_DETECTED > 3) {

                            startTimer(DEBuildSettings.AUTO_STOP_DURATION_WITH_ACTIVITY_RECOGNITION);

                        }
                    }
                } else if (GoSafeController.isTripRecording && (activity.getType() == DetectedActivity.TILTING)) {
                    if (activity.getConfidence() > 70) {

                        // The tilt count is not reset in this branch, so from the third qualifying
                        // reading on, every further tilt reading sends another broadcast until a
                        // reset clears the count.
                        NO_OF_TILT_IDENTIFIED++;
                        if (NO_OF_TILT_IDENTIFIED > 2) {
                            GSLogger.savePseudoLog("UserActivityReceiver", "sendBroadcast", " Before send TILT broadcast", false);
                            Intent intentStart = new Intent("com.tcs.mobility.gosafe.tilt");
                            intentStart.setAction("com.tcs.mobility.gosafe.tilt");
                            // The tilt receivers (anomalous driver, distraction) are registered with the context.
                            mContext.sendBroadcast(intentStart);
                        }
                    }

                } else if (GoSafeController.isTripRecording && (activity.getType() == DetectedActivity.ON_BICYCLE)) {

                    if (activity.getConfidence() > 75) {
                        // resetCounterValues does not clear CYCLING_DETECTED. After four readings,
                        // a stop broadcast is sent and the count starts again from zero.
                        ++CYCLING_DETECTED;
                        if (CYCLING_DETECTED > 3) {
                            GSLogger.savePseudoLog("UserActivityReceiver", "validateIsValidMovement", "Inside validateIsValidMovement -  Cycling Before TripStop intent", false);
                            Intent intentStart = new Intent("com.tcs.mobility.gosafe.engine.ar.walking.detection.trip.stop");
                            intentStart.setAction("com.tcs.mobility.gosafe.engine.ar.walking.detection.trip.stop");
                            intentStart.putExtra("termination_id", 9);
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentStart);
                            CYCLING_DETECTED = 0;
                        }
                    }
                } else if (GoSafeController.isTripRecording && (activity.getType() == DetectedActivity.IN_VEHICLE)) {
                    // A confident vehicle reading during a trip cancels a pending still auto-stop
                    // and clears the walking, still and tilt counts.
                    if (activity.getConfidence() > 75) {
                        resetCounterValues();
                        resetStillCountDownTimer();
                    }
                }
            }
        } catch (Exception e) {
            GSLogger.savePseudoLog("UserActivityReceiver", "Exception - validateIsValidMovement", "" + e.getLocalizedMessage(), false);
            return false;
        }
        return true;
    }

    /**
     * Creates and starts the shared still timer only if none exists. onTick does nothing, so the
     * timer acts as a single delay of the given duration with one-second ticks.
     */
    private void startTimer(long duration) {
        if (UtilConstants.countDownTimer == null) {
            UtilConstants.countDownTimer = new CountDownTimer(duration, 1000) {

                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    // Clearing the shared field first lets a later still run arm a new timer.
                    UtilConstants.countDownTimer = null;
                    GSLogger.savePseudoLog("UserActivityReceiver", "onFinish - CountDownTimer", "Inside validateIsValidMovement - CASE 3 STILL" + " - STILL_COUNTER_VALUE = " + NO_OF_STILL_DETECTED, false);

                    // Expiry sends the stop only if a trip is still recording and the still count
                    // remains above 3; otherwise the timer ends without effect.
                    if (GoSafeController.isTripRecording && NO_OF_STILL_DETECTED > 3) {

                        Intent intentStart = new Intent("com.tcs.mobility.gosafe.engine.ar.walking.detection.trip.stop");
                        // setAction replaces the action given to the constructor, so receivers see
                        // the autostop action with termination id 3.
                        intentStart.setAction("com.tcs.mobility.gosafe.trip.autostop");
                        intentStart.putExtra("termination_id", 3);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentStart);
                        PreferencesManager preferencesManager = PreferencesManager.getInstance();
                        if (!preferencesManager.getBooleanValue("is_vehicle_movement_identified")) {
                            GosafeApplication.getApp().removeUserActivityUpdates();// remove activity update
                        }
                        resetCounterValues();
                    }
                }

            }.start();
        }
    }

    /**
     * Cancels any pending still timer and zeroes the still count. Walking and vehicle readings
     * call it, so movement restarts still counting from 0.
     */
    private void resetStillCountDownTimer() {
        if (UtilConstants.countDownTimer != null) {
            GSLogger.savePseudoLog("UserActivityReceiver", "resetStillCountDownTimer() Method ", "Inside resetStillCountDownTimer() method &&&&" + " Inside if condition", false);
            UtilConstants.countDownTimer.cancel();
            UtilConstants.countDownTimer = null;
        }
        NO_OF_STILL_DETECTED = 0;
    }

    /**
     * Zeroes the walking, vehicle, still and tilt counters and the last walking time. It does not
     * cancel the still timer, so the paths that need that also call resetStillCountDownTimer.
     */
    private void resetCounterValues() {
        WALKING_DETECTED = 0;
        TIME_OF_LAST_WALKING_DETECTED = 0;
        VEHICLE_IDENTIFIED_COUNT = 0;
        NO_OF_STILL_DETECTED = 0;
        NO_OF_TILT_IDENTIFIED = 0;
    }

    /**
     * Same service scan as in FenceReceiver: returns true on the first running service whose class
     * name equals serviceClass.
     */
    public boolean isGoSafeControllerRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i("Service already", "running");
                return true;
            }
        }
        Log.i("Service not", "running");
        return false;
    }
}
