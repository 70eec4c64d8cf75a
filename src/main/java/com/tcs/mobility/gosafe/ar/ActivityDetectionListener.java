/*
 * Turns activity-recognition broadcasts into automatic trip start and stop. onReceive handles two
 * actions: the activity-detection action starts the GoSafeController service when it is not
 * running, the battery and sleep checks pass, and GPS is on in high-accuracy mode. The transition
 * action registers a Play services activity-recognition client on an in-vehicle enter event, with
 * a PendingIntent aimed at UserActivityReceiver. Other activity and transition pairs schedule a
 * two-minute check that can broadcast a trip stop and remove the updates. The client and
 * PendingIntent are static and shared across calls; a failed registration or a successful removal
 * clears the client, so the next enter event registers again.
 */
package com.tcs.mobility.gosafe.ar;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import com.tcs.mobility.gosafe.framework.GoSafeController;
import com.tcs.mobility.gosafe.framework.utils.FrameworkConstants;
import com.tcs.mobility.gosafe.framework.utils.FrameworkUtils;
import com.tcs.mobility.gosafe.framework.utils.TwentyFourHourTask;
import com.tcs.mobility.gosafe.framework.webservices.ITwentyFourHrInterface;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;


public class ActivityDetectionListener {

    /**
     * Assigned at the start of each onReceive call; the log calls in
     * isTripDetectionConditionSatisfies and TwentyFourHourRunnable read it, so it is null until
     * onReceive has run once.
     */
    public Context context;

    /**
     * Created lazily by getInstance and shared afterwards.
     */
    static ActivityDetectionListener _instance = null;
    // create an activity recognition client
    public static ActivityRecognitionClient userActivityRecognitionClient;
    /**
     * Explicit intent addressed to UserActivityReceiver; it is rebuilt on each new registration
     * and nulled after a successful removal.
     */
    private Intent userActivityIntent;
    /**
     * Static so removeUserActivityUpdates can pass the same PendingIntent used for registration,
     * which the API needs to find the registration.
     */
    public static PendingIntent userActivityPendingIntent;

    CountDownTimer falseTripCountDownTimer;

    /**
     * Ensures at most one delayed stop check is pending. It becomes true when the check is posted
     * and false when the check runs or is cancelled.
     */
    private boolean isHandlerStarted = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so the
     * delayed check runs on that thread.
     */
    private Handler handler = new Handler();
    private Runnable runnable;

    /**
     * Reads the system location mode. If the setting is missing, it logs and returns 0, the value
     * of LOCATION_MODE_OFF, so callers treat the device as not being in high-accuracy mode.
     */
    private int getLocationMode(Context context) {
        int locationMode = 0;
        try {
            locationMode = android.provider.Settings.Secure.getInt(context.getContentResolver(),
                    android.provider.Settings.Secure.LOCATION_MODE);

        } catch (Settings.SettingNotFoundException e) {
            if (e.getMessage() != null) {
                GSLogger.savePseudoLog("ActivityDetectionListener", "getLocationMode", "Exception = " + e.getMessage(), false);
                GSLogger.savePseudoLogV2("ActivityDetectionListener", "getLocationMode", "Exception = " + e.getMessage(), false, context);
            } else {
                GSLogger.savePseudoLog("ActivityDetectionListener", "getLocationMode", "Exception = is null or no message", false);
                GSLogger.savePseudoLogV2("ActivityDetectionListener", "getLocationMode", "Exception = is null or no message", false, context);
            }
            e.printStackTrace();
        }
        return locationMode;
    }

    //TODO Need to check this synchronized initialization
    public static synchronized ActivityDetectionListener getInstance() {
        if (_instance == null) {
            synchronized (PreferencesManager.class) {
                if (_instance == null)
                    _instance = new ActivityDetectionListener();
            }
        }
        return _instance;
    }

    /**
     * Runs only when no client exists, so repeated enter events do not register twice. The client
     * becomes null again after a failed request or a successful removal, which allows a fresh
     * registration.
     */
    private void initiateARClient(Context context) {
        if (userActivityRecognitionClient == null) {
            GSLogger.savePseudoLog("ActivityDetectionListener", "initiateARClient", "initiateARClient - before initializing AR Client", false);
            GSLogger.savePseudoLogV2("ActivityDetectionListener", "initiateARClient", "initiateARClient - before initializing AR Client", false, context);

            userActivityRecognitionClient = ActivityRecognition.getClient(context);
            userActivityIntent = new Intent(context,
                    UserActivityReceiver.class);

            // From Android 12 (S) on, a PendingIntent must declare its mutability. It is mutable
            // here because activity-recognition results are filled into the delivered intent.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                // FLAG_NO_CREATE returns an existing PendingIntent with the same request code (1)
                // and intent, or null. An existing one is reused, and a new one is created only
                // when none exists.
                userActivityPendingIntent = PendingIntent.getBroadcast(context, 1, userActivityIntent, PendingIntent.FLAG_NO_CREATE);
                if (userActivityPendingIntent == null) {
                    userActivityPendingIntent = PendingIntent.getBroadcast(context, 1, userActivityIntent, 0);
                }
            } else {
                userActivityPendingIntent = PendingIntent.getBroadcast(
                        context,
                        1,
                        userActivityIntent,
                        PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE
                );
                if (userActivityPendingIntent == null) {
                    userActivityPendingIntent = PendingIntent.getBroadcast(
                            context,
                            1,
                            userActivityIntent,
                            PendingIntent.FLAG_MUTABLE
                    );
                }

            }
            // Called only after the client and PendingIntent above are both set, because the
            // request uses both.
            requestUserActivityUpdates(context);
        }
    }

    /**
     * Returns the status of trip detection to start or stop.
     *
     * @param context
     * @return true to start trip detection else false to not.
     */
    private boolean isTripDetectionConditionSatisfies(Context context) {
        // Battery state is checked first; the sleep wake-up check runs only when the battery is
        // safe. A missing or empty stored time counts as 0, so detection is allowed. A stored time
        // 5,000 ms ahead of now returns false until that time passes. A non-numeric stored value
        // makes Long.parseLong throw NumberFormatException, which this method does not catch.
        if (FrameworkUtils.isBatteryStatusSafe(context)) {
            GSLogger.savePseudoLog("ActivityDetectionListener ", "isTripDetectionConditionSatisfies() -  ", " Battery Safe", false);
            GSLogger.savePseudoLogV2("ActivityDetectionListener ", "isTripDetectionConditionSatisfies() -  ", " Battery Safe", false, this.context);

            PreferencesManager pref = new PreferencesManager(context);

            long lastSleepWakedUpTime = 0L;
            // Trip tracking stays paused until the stored sleep wake-up time has passed
            if (pref.getStringValue("sleepWakeupTimeinMillis") != null && pref.getStringValue("sleepWakeupTimeinMillis").length() > 0) {
                lastSleepWakedUpTime = Long.parseLong(pref.getStringValue("sleepWakeupTimeinMillis"));
            }
            if (lastSleepWakedUpTime < System.currentTimeMillis()) {
                return true;
            } else {
                GSLogger.savePseudoLog("ActivityDetectionListener ", "isTripDetectionConditionSatisfies() -  ", " triptracking paused manually", false);
                GSLogger.savePseudoLogV2("ActivityDetectionListener ", "isTripDetectionConditionSatisfies() -  ", " triptracking paused manually", false, this.context);
                return false;
            }
        } else {
            GSLogger.savePseudoLog("ActivityDetectionListener ", "isTripDetectionConditionSatisfies() -  ", " Battery unsafe", false);
            GSLogger.savePseudoLogV2("ActivityDetectionListener ", "isTripDetectionConditionSatisfies() -  ", " Battery unsafe", false, this.context);
            return false;
        }
    }

    private void requestUserActivityUpdates(final Context context) {
        GSLogger.savePseudoLog("ActivityDetectionListener", "requestUserActivityUpdates", "Inside requestUserActivityUpdates " +
                " UserActivityRecognitionClient value = " + userActivityRecognitionClient, false);
        GSLogger.savePseudoLogV2("ActivityDetectionListener", "requestUserActivityUpdates", "Inside requestUserActivityUpdates " +
                " UserActivityRecognitionClient value = " + userActivityRecognitionClient, false, context);

        // Requests a result every DETECTION_INTERVAL_IN_MILLISECONDS (5,000 ms), delivered through
        // the shared PendingIntent.
        Task<Void> task =
                userActivityRecognitionClient.requestActivityUpdates(
                        ActRegConstants.DETECTION_INTERVAL_IN_MILLISECONDS,
                        userActivityPendingIntent);

        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                GSLogger.savePseudoLog("ActivityDetectionListener", "requestUserActivityUpdates - onSuccess", "AR Client task added success", false);
                GSLogger.savePseudoLogV2("ActivityDetectionListener", "requestUserActivityUpdates - onSuccess", "AR Client task added success", false, context);
                // With fence mocking enabled, a successful registration immediately sends the same
                // action that onReceive's first branch uses to start GoSafeController.
                if (PreferencesManager.getInstance().getBooleanValue(FrameworkConstants.isMockEnabledForFence)) {
                    Intent broadcastIntent = new Intent(ActRegConstants.ACTIVITY_DETECTION_INTENT);
                    broadcastIntent.setAction(ActRegConstants.ACTIVITY_DETECTION_INTENT);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
                }
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                GSLogger.savePseudoLog("ActivityDetectionListener", "requestUserActivityUpdates - onFailure", "AR Client task adding failed : " + e.getMessage(), false);
                GSLogger.savePseudoLogV2("ActivityDetectionListener", "requestUserActivityUpdates - onFailure", "AR Client task adding failed : " + e.getMessage(), false, context);
                // A failure clears the client, so the next vehicle enter registers again through
                // initiateARClient.
                userActivityRecognitionClient = null;
            }
        });
    }


    /**
     * Both callbacks are empty, so expiry results from TwentyFourHourTask have no effect here.
     */
    ITwentyFourHrInterface twentyFourInterface = new ITwentyFourHrInterface() {
        @Override
        public void onUserExpired() {
        }

        @Override
        public void onTokenExpired(String authToken) {

        }
    };

    /**
     * Runs the twenty-four-hour task on a new thread so its work stays off the calling thread. The
     * catch covers only failures in creating or starting the thread, not exceptions thrown inside
     * run.
     */
    public void checkforTwentyFourHourService() {
        try {
            TwentyFourHourRunnable twentyFourhourtask = new TwentyFourHourRunnable();
            new Thread(twentyFourhourtask).start();

        } catch (Exception e) {
            GSLogger.savePseudoLog("ActivityDetectionListener", "checkforTwentyFourHourService", "Exception" + e.getLocalizedMessage(), false);
        }
    }

    /**
     * Skips the task while a trip is in progress. It passes the outer context, which onReceive
     * assigns before starting this thread.
     */
    class TwentyFourHourRunnable implements Runnable {

        @Override
        public void run() {
            PreferencesManager getSet = PreferencesManager.getInstance();
            if (!getSet.getBooleanValue(FrameworkConstants.isTripInProgressForFence)) {
                new TwentyFourHourTask(context, twentyFourInterface).performTasks();
            }

        }
    }

    /**
     * Matches the given class's full name against the running-service list. A match returns true
     * at once, and no match returns false.
     */
    public boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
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

    /**
     * Branches on the intent action, compared without regard to case; an intent with no action
     * throws NullPointerException at the first comparison.
     */
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if (intent.getAction().equalsIgnoreCase(ActRegConstants.ACTIVITY_DETECTION_INTENT)) {
            // The first running-service check skips the battery and settings work when the
            // controller already runs; the inner check repeats it just before the start.
            if (!isMyServiceRunning(GoSafeController.class, context)) {
                if (isTripDetectionConditionSatisfies(context)) {
                    int locationMode = getLocationMode(context);
                    // Both conditions are required: GPS enabled, and the location mode exactly
                    // equal to high accuracy.
                    if (FrameworkUtils.isGPSEnabled(context) && Settings.Secure.LOCATION_MODE_HIGH_ACCURACY == locationMode) {
                        if (!isMyServiceRunning(GoSafeController.class, context)) {
                            GSLogger.savePseudoLog("GoSafeApplication ", "activityDetectionListener - onReceive ", "GoSafeController not running", false);
                            GSLogger.savePseudoLogV2("GoSafeApplication ", "activityDetectionListener - onReceive ", "GoSafeController not running", false, context);
                            try {
                                // Starts the twenty-four-hour task thread before the controller
                                // service is launched.
                                checkforTwentyFourHourService();
                                Intent intent1 = new Intent(context, GoSafeController.class);
                                // From Android O on, a service started from the background must go
                                // through startForegroundService, and the service is then expected
                                // to call startForeground promptly. Older versions use
                                // startService.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    context.startForegroundService(intent1);
                                } else {
                                    context.startService(intent1);
                                }
                            } catch (Exception e) {
                                if (e.getMessage() != null) {
                                    GSLogger.savePseudoLog("GosafeApplication", "onReceive", "Exception = " + e.getMessage(), false);
                                    GSLogger.savePseudoLogV2("GosafeApplication", "onReceive", "Exception = " + e.getMessage(), false, context);
                                } else {
                                    GSLogger.savePseudoLog("GosafeApplication", "onReceive", "Exception = is null or no message", false);
                                    GSLogger.savePseudoLogV2("GosafeApplication", "onReceive", "Exception = is null or no message", false, context);
                                }
                            }
                        }
                    }
                } else {
                    // Reached whenever isTripDetectionConditionSatisfies returns false, that is,
                    // an unsafe battery or an unexpired sleep wake-up time.
                    GSLogger.savePseudoLog("GoSafeApplication ", "activityDetectionListener - onReceive ", " User not logged in", false);
                    GSLogger.savePseudoLogV2("GoSafeApplication ", "activityDetectionListener - onReceive ", " User not logged in", false, context);
                }
            }
        } else if (intent.getAction().equalsIgnoreCase(ActRegConstants.TRANSITION_API_BROADCAST)) {
            GSLogger.savePseudoLog("ActivityDetectionListener", "registerReceiverForTransition", "inside registerReceiverForTransition method - ", false);
            GSLogger.savePseudoLogV2("ActivityDetectionListener", "registerReceiverForTransition", "inside registerReceiverForTransition method - ", false, context);
            // Both extras must be present; if either is missing, nothing happens beyond the log
            // lines above.
            if (intent.hasExtra(ActRegConstants.ACTIVITY_TYPE) && intent.hasExtra(ActRegConstants.TRANSITION_TYPE)) {
                // activity type 0 is "in vehicle"; transition type 0 is enter, 1 is exit
                if (intent.getIntExtra(ActRegConstants.ACTIVITY_TYPE, -1) == 0
                        && intent.getIntExtra(ActRegConstants.TRANSITION_TYPE, 1) == 0) {
                    GSLogger.savePseudoLog("ActivityDetectionListener", "onRecieve - activityDetectionListener", "identified VEHICLE & Enter Event", false);
                    GSLogger.savePseudoLogV2("ActivityDetectionListener", "onRecieve - activityDetectionListener", "identified VEHICLE & Enter Event", false, context);

                    // The enter flag is stored before the location checks, so it becomes true even
                    // when the client is not registered below.
                    PreferencesManager.getInstance().setBooleanValue(ActRegConstants.IS_VEHICLE_ENTER_IDENTIFIED, true);
                    try {
                        // A vehicle enter cancels any pending two-minute stop check.
                        if (isHandlerStarted) {
                            handler.removeCallbacks(runnable);
                            isHandlerStarted = false;
                        }
                    } catch (Exception ex) {
                        GSLogger.savePseudoLog("ActivityDetectionListener", "Exception handler remove TOP", "Values - " + " Exception = " + ex.getLocalizedMessage(), false);
                        GSLogger.savePseudoLogV2("ActivityDetectionListener", "Exception handler remove TOP", "Values - " + " Exception = " + ex.getLocalizedMessage(), false, context);

                    }
                    // The client is registered only with GPS on and high-accuracy mode. Otherwise
                    // this enter event registers nothing, and a later enter event has to try
                    // again.
                    int locationMode = getLocationMode(context);
                    if (FrameworkUtils.isGPSEnabled(context) && Settings.Secure.LOCATION_MODE_HIGH_ACCURACY == locationMode) {

                        initiateARClient(context);
                    }
                } else if (intent.getIntExtra(ActRegConstants.ACTIVITY_TYPE, -1) == 0
                        && intent.getIntExtra(ActRegConstants.TRANSITION_TYPE, 0) == 1) {
                    // Reached for an in-vehicle exit; this branch only clears the enter flag and
                    // does not schedule the stop check.
                    GSLogger.savePseudoLog("ActivityDetectionListener", "onRecieve - activityDetectionListener", "identified VEHICLE & EXIT ** Event", false);
                    GSLogger.savePseudoLogV2("ActivityDetectionListener", "onRecieve - activityDetectionListener", "identified VEHICLE & EXIT ** Event", false, context);
                    PreferencesManager.getInstance().setBooleanValue(ActRegConstants.IS_VEHICLE_ENTER_IDENTIFIED, false);
                } else {
                    GSLogger.savePseudoLog("ActivityDetectionListener", "onRecieve - activityDetectionListener Else",
                            "ELSE Case : " + " ActivityType = " + intent.getIntExtra(ActRegConstants.ACTIVITY_TYPE, -1) + " -- TransitionType = " + intent.getIntExtra(ActRegConstants.TRANSITION_TYPE, 0), false);

                    GSLogger.savePseudoLogV2("ActivityDetectionListener", "onRecieve - activityDetectionListener Else",
                            "ELSE Case : " + " ActivityType = " + intent.getIntExtra(ActRegConstants.ACTIVITY_TYPE, -1) + " -- TransitionType = " + intent.getIntExtra(ActRegConstants.TRANSITION_TYPE, 0), false, context);

                    // Reached for any other activity and transition pair. It schedules a check
                    // only when no trip is in progress and no check is already pending.
                    if (!PreferencesManager.getInstance().getBooleanValue(FrameworkConstants.isTripInProgressForFence)
                            && !isHandlerStarted) {
                        isHandlerStarted = true;
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                // The conditions are tested again at run time, because a trip may
                                // have started or a vehicle may have been counted during the
                                // two-minute wait.
                                if (!PreferencesManager.getInstance().getBooleanValue(FrameworkConstants.isTripInProgressForFence)
                                        && ActRegConstants.VEHICLE_IDENTIFIED_COUNT == 0) {
                                    // The trip-stop broadcast is sent only when the controller is
                                    // running, but updates are removed in either case.
                                    if (isMyServiceRunning(GoSafeController.class, context)) {
                                        GSLogger.savePseudoLog("ActivityDetectionListener", " OnFinish() method of GoSafeApplication ", "OnFinish() method of GoSafeApplication -  falseTripCounter  = " + falseTripCountDownTimer +
                                                " Inside if before GoSafeController stop initiation ", false);


                                        GSLogger.savePseudoLogV2("ActivityDetectionListener", " OnFinish() method of GoSafeApplication ", "OnFinish() method of GoSafeApplication -  falseTripCounter  = " + falseTripCountDownTimer +
                                                " Inside if before GoSafeController stop initiation ", false, context);

                                        Intent broadcastIntent = new Intent(ActRegConstants.TRIP_STOP_INTENT);
                                        broadcastIntent.setAction(ActRegConstants.TRIP_STOP_INTENT);
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
                                    }
                                    if (userActivityRecognitionClient != null) {
                                        removeUserActivityUpdates(context);
                                    }
                                }
                                // Cleared on every run, whether or not the stop happened, so a
                                // later transition can schedule a new check.
                                isHandlerStarted = false;
                            }
                        };

                        // 120,000 ms is two minutes.
                        handler.postDelayed(runnable, 120000L);
                    } else if (PreferencesManager.getInstance().getBooleanValue(FrameworkConstants.isTripInProgressForFence)) {
                        try {
                            if (isHandlerStarted) {
                                handler.removeCallbacks(runnable);
                                isHandlerStarted = false;
                            }
                        } catch (Exception ex) {
                            GSLogger.savePseudoLog("ActivityDetectionListener", "Exception handler remove Bottom", "Values - " + " Exception = " + ex.getLocalizedMessage(), false);
                            GSLogger.savePseudoLogV2("ActivityDetectionListener", "Exception handler remove Bottom", "Values - " + " Exception = " + ex.getLocalizedMessage(), false, context);
                        }
                    }
                }
            }
        }
    }

    /**
     * Unregisters using the same static PendingIntent that was used for registration. Nothing
     * happens while the client is null.
     */
    public void removeUserActivityUpdates(final Context context) {
        GSLogger.savePseudoLog("ActivityDetectionListener", "removeUserActivityUpdates", "Inside removeUserActivityUpdates", false);
        GSLogger.savePseudoLogV2("ActivityDetectionListener", "removeUserActivityUpdates", "Inside removeUserActivityUpdates", false, context);
        if (userActivityRecognitionClient != null) {

            final Task<Void> task = userActivityRecognitionClient.removeActivityUpdates(userActivityPendingIntent);

            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {

                    // Success resets the shared detection counters and nulls the client, so the
                    // next vehicle enter goes through initiateARClient again.
                    ActRegConstants.VEHICLE_IDENTIFIED_COUNT = 0;
                    ActRegConstants.WALKING_DETECTED = 0;
                    ActRegConstants.STILL_DETECTED = 0;
                    userActivityRecognitionClient = null;
                    userActivityIntent = null;
                    PreferencesManager.getInstance().setBooleanValue("", true);
                    GSLogger.savePseudoLog("ActivityDetectionListener", "removeUserActivityUpdates - onSuccess", "Remove Activity Updates - Success", false);
                    GSLogger.savePseudoLogV2("ActivityDetectionListener", "removeUserActivityUpdates - onSuccess", "Remove Activity Updates - Success", false, context);

                }
            });
            // On failure the client stays non-null, so initiateARClient will not re-register until
            // something clears it, and a later stop check will try the removal again.
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    GSLogger.savePseudoLog("ActivityDetectionListener", "removeUserActivityUpdates - onFailure", "Remove Activity Updates - Failed  " + e.getMessage(), false);
                    GSLogger.savePseudoLogV2("ActivityDetectionListener", "removeUserActivityUpdates - onFailure", "Remove Activity Updates - Failed  " + e.getMessage(), false, context);
                }
            });

        }
    }
}
