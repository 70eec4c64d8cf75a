/*
 * Reacts to Awareness fence callbacks by deciding whether to start the GoSafeController service.
 * onReceive extracts the FenceState. A FENCELIST fence key in TRUE state records the exit in
 * preferences, requests removal of the stored fences and then runs validateIsValidMovement. An
 * in-vehicle fence in TRUE state goes straight to that check. The check starts the service only
 * when no trip is recording, the service is not running, battery and pause settings allow it, GPS
 * is on and the location mode reads 3. broadCastFenceIntent builds the PendingIntent that routes
 * fence callbacks to this class.
 */
package com.tcs.mobility.gosafe.ar;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.awareness.Awareness;
import com.google.android.gms.awareness.FenceClient;
import com.google.android.gms.awareness.fence.AwarenessFence;
import com.google.android.gms.awareness.fence.DetectedActivityFence;
import com.google.android.gms.awareness.fence.FenceState;
import com.google.android.gms.awareness.fence.FenceUpdateRequest;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import com.tcs.mobility.gosafe.constants.LogConstants;
import com.tcs.mobility.gosafe.framework.GoSafeController;
import com.tcs.mobility.gosafe.framework.utils.FrameworkUtils;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

public class FenceReceiver extends BroadcastReceiver {

    boolean isFenceExitConditionSatisfied = false;
    String TAG = "FenceReceiver";
    /**
     * A fence that is true while walking is detected; it is rebuilt each time the receiver is
     * constructed.
     */
    AwarenessFence walkingFence = null;
    String FENCE_RECEIVER_ACTION = "FENCE_RECIEVE";
    private PendingIntent myPendingIntent;


    public FenceReceiver() {
        walkingFence = DetectedActivityFence.during(DetectedActivityFence.WALKING);
        Log.d("fenceReceiver","inside FenceReceiver");
    }

    /**
     * Reads the system location mode. If the setting cannot be found, the failure is logged and 0
     * is returned, a value that never passes the mode check in validateIsValidMovement.
     */
    private int getLocationMode(Context context) {
        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            // A null exception message is replaced by fixed text in the log entry.
            if(e.getMessage()!=null)
                GSLogger.savePseudoLog("FenceReceiver", "getLocationMode", "Exception = " + e.getMessage(), false);
            else{
                GSLogger.savePseudoLog("FenceReceiver", "getLocationMode", "Exception = " + "is null or no message", false);
            }
            e.printStackTrace();
        }
        return locationMode;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // An exception thrown anywhere below is caught and only logged, so onReceive returns
        // normally.
        try {
            // Both branches of this test carry out the same fence handling, so a change to one
            // needs the same change in the other.
            if(intent == null && intent.getAction() == null && !intent.getAction().equals("com.tcs.mobility.gosafe.engine.ar.activitydetection")){
                GSLogger.savePseudoLog("FenceReceiver","FenceReceiver - OnReceive", "inside onReceive", false);

                // FenceState.extract reads the fence key and current state that Awareness placed
                // in the intent.
                FenceState fenceState = FenceState.extract(intent);

                // Keys are matched with contains, so a key formed from a FENCELIST entry plus a
                // radius suffix, such as entry 1 followed by 150, matches here.
                if (fenceState.getFenceKey() != null && (fenceState.getFenceKey().contains(LogConstants.FENCELIST.get(0)) || fenceState.getFenceKey().contains(LogConstants.FENCELIST.get(1)))) {

                    if (fenceState.getFenceKey().contains(LogConstants.FENCELIST.get(0)) || fenceState.getFenceKey().contains(LogConstants.FENCELIST.get(1))) {
                        // Only a TRUE state counts as an exit; FALSE and UNKNOWN callbacks for
                        // these keys do nothing.
                        if (fenceState.getCurrentState() == FenceState.TRUE) {

                            // The exit flag is stored before any removal is requested and does not
                            // depend on removal succeeding.
                            PreferencesManager.getInstance().setBooleanValue("isFenceExited", true);
                            Log.e("fenceReceiver", "exited");

                            GSLogger.savePseudoLog("FenceReceiver", "onReceive", "Fence exit triggered ", false);

                            // Removal is requested for the keys with suffixes 150, 200 and 250 in
                            // each set, but only for a set whose preference flag says it was
                            // added.
                            if (PreferencesManager.getInstance().getBooleanValue("fence_added")) {
                                removeCurrentFence(context, "150");
                                removeCurrentFence(context, "200");
                                removeCurrentFence(context, "250");
                            }
                            if (PreferencesManager.getInstance().getBooleanValue("is_trip_locationfence_added")) {
                                removeLastFence(context, "150");
                                removeLastFence(context, "200");
                                removeLastFence(context, "250");
                            }

                            // Fence removal is asynchronous, so this check runs before the removal
                            // tasks finish.
                            validateIsValidMovement(context);
                        }
                    }
                }
                else if(TextUtils.equals(fenceState.getFenceKey(), "InVehicleFenceKey")){
                    // The switch only logs the FALSE case; the TRUE action is taken by the if
                    // below.
                    switch (fenceState.getCurrentState()) {
                        case FenceState.TRUE:
                            // Fence matches current state
                            break;
                        case FenceState.FALSE:
                            Log.i(TAG,"not invehicle");
                            // Fence does not match current state
                            break;
                        case FenceState.UNKNOWN:
                            // Fence state is currently unknown
                            break;
                    }
                    // An in-vehicle TRUE state runs the same start check as a fence exit but
                    // leaves the fences and the exit flag untouched.
                    if (fenceState.getCurrentState() == FenceState.TRUE) {
                        Log.i(TAG,"invehicle detected");
                        validateIsValidMovement(context);

                    }

                }
            }
            else {
                GSLogger.savePseudoLog("FenceReceiver","FenceReceiver - OnReceive", "inside onReceive", false);

                FenceState fenceState = FenceState.extract(intent);


                if (fenceState.getFenceKey() != null && (fenceState.getFenceKey().contains(LogConstants.FENCELIST.get(0)) || fenceState.getFenceKey().contains(LogConstants.FENCELIST.get(1)))) {

                    if (fenceState.getFenceKey().contains(LogConstants.FENCELIST.get(0)) || fenceState.getFenceKey().contains(LogConstants.FENCELIST.get(1))) {
                        if (fenceState.getCurrentState() == FenceState.TRUE) {

                            PreferencesManager.getInstance().setBooleanValue("isFenceExited", true);
                            Log.e("fenceReceiver", "exited");

                            GSLogger.savePseudoLog("FenceReceiver", "onReceive", "Fence exit triggered ", false);

                            if (PreferencesManager.getInstance().getBooleanValue("fence_added")) {
                                removeCurrentFence(context, "150");
                                removeCurrentFence(context, "200");
                                removeCurrentFence(context, "250");
                            }
                            if (PreferencesManager.getInstance().getBooleanValue("is_trip_locationfence_added")) {
                                removeLastFence(context, "150");
                                removeLastFence(context, "200");
                                removeLastFence(context, "250");
                            }

                            validateIsValidMovement(context);
                        }


                    }
                }
                else if(TextUtils.equals(fenceState.getFenceKey(), "InVehicleFenceKey")){
                    switch (fenceState.getCurrentState()) {
                        case FenceState.TRUE:
                            // Fence matches current state
                            break;
                        case FenceState.FALSE:
                            Log.i(TAG,"not invehicle");
                            // Fence does not match current state
                            break;
                        case FenceState.UNKNOWN:
                            // Fence state is currently unknown
                            break;
                    }
                    if (fenceState.getCurrentState() == FenceState.TRUE) {
                        Log.i(TAG,"invehicle detected");
                        validateIsValidMovement(context);

                    }


                }

            }
        }catch(Exception ex){
            // Prefixing an empty string turns a null localized message into the text null instead
            // of failing.
            GSLogger.savePseudoLog("FenceReceiver","FenceReceiver - OnReceive - Exception", ""+ex.getLocalizedMessage(), false);
        }

    }


    /**
     * Returns true only when the battery is reported safe and the stored wake-up time has passed.
     * For example, a stored value one hour ahead of the current clock returns false and logs a
     * manual pause.
     */
    private boolean isTripDetectionConditionSatisfies(Context context) {

        if (FrameworkUtils.isBatteryStatusSafe(context)) {
            GSLogger.savePseudoLog("FenceReceiver ", "isTripDetectionConditionSatisfies() -  ", " Battery Safe", false);

            PreferencesManager preferencesManager = PreferencesManager.getInstance();
            // The wake-up time is stored as text. A missing or empty value becomes 0, which is
            // always before the current time, so no pause applies. A non-numeric value makes
            // parseLong throw, and the catch in validateIsValidMovement then returns false.
            long wakeupTimeinMillis = preferencesManager.getStringValue("sleepWakeupTimeinMillis") != null && preferencesManager.getStringValue("sleepWakeupTimeinMillis").length() > 0
                    ? Long.parseLong(preferencesManager.getStringValue("sleepWakeupTimeinMillis"))
                    : 0;

            if (wakeupTimeinMillis < System.currentTimeMillis()) {
                return true;
            } else {
                GSLogger.savePseudoLog("FenceReceiver ", "isTripDetectionConditionSatisfies() -  ", " triptracking paused manually", false);
                return false;
            }

        } else {
            GSLogger.savePseudoLog("FenceReceiver ", "isTripDetectionConditionSatisfies() -  ", " Battery unsafe", false);
            return false;
        }
    }

    /**
     * Requests removal of the fence keyed by FENCELIST entry 1 plus the radius. Success sets
     * fence_added to false. A failure leaves the flag set, so the next exit requests removal
     * again.
     */
    private void removeCurrentFence( Context context,String radius) {
        String fenceKey = LogConstants.FENCELIST.get(1)+radius;
        FenceClient mFenceClient = Awareness.getFenceClient(context);
        FenceUpdateRequest fenceUpdateRequest = new FenceUpdateRequest.Builder()
                .removeFence(fenceKey)
                .build();

        // updateFences returns at once and the listeners run when the request completes; with
        // three calls per exit, any one success clears the flag even if the others fail.
        Task<Void> removeFenceTask = mFenceClient.updateFences(fenceUpdateRequest);
        removeFenceTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                PreferencesManager.getInstance().setBooleanValue("fence_added",false);
            }

        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });




    }

    /**
     * Same as removeCurrentFence but for keys built from FENCELIST entry 0, clearing
     * is_trip_locationfence_added on success.
     */
    private void removeLastFence(Context context, String radius) {
        String  fenceKey = LogConstants.FENCELIST.get(0)+radius;
        FenceClient mFenceClient = Awareness.getFenceClient(context);
        FenceUpdateRequest fenceUpdateRequest = new FenceUpdateRequest.Builder()
                .removeFence(fenceKey)
                .build();

        Task<Void> removeFenceTask = mFenceClient.updateFences(fenceUpdateRequest);
        removeFenceTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                PreferencesManager.getInstance().setBooleanValue("is_trip_locationfence_added",false);
            }

        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    /**
     * Checks run in this order: the static recording flag, two scans of running services, battery
     * and pause settings, GPS, then location mode. Returns false only when an exception is caught,
     * and the callers in this class ignore the result.
     */
    private boolean  validateIsValidMovement(Context context) {
        Log.d("FenceReceiver","inside validateIsValidMovement");
        try {
            if (!GoSafeController.isTripRecording) {
                if (!isGoSafeControllerRunning(GoSafeController.class, context) && !isMyServiceRunning(GoSafeController.class, context)) {
                    // A failed battery or pause check is logged in the else branch; GPS or mode
                    // failures leave no log entry.
                    if (isTripDetectionConditionSatisfies(context)) {

                        int locationmode = 0;
                        locationmode = getLocationMode(context);

                        if (FrameworkUtils.isGPSEnabled(context)) {
                            // Starting Go Foreground Services for starting Trip

                            if (3 == locationmode && !isMyServiceRunning(GoSafeController.class, context)) {

                                try {
                                    Intent data = new Intent(context, GoSafeController.class);
                                    // From API 26 a service started while the app may be in the
                                    // background must use startForegroundService, which requires
                                    // the service to call startForeground soon after starting.
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                        context.startForegroundService(data);
                                    } else {
                                        context.startService(data);
                                    }
                                } catch (Exception e) {

                                    if(e.getMessage()!=null)
                                        GSLogger.savePseudoLog("FenceReceiver", "onReceive", "Exception = " + e.getMessage(), false);
                                    else{
                                        GSLogger.savePseudoLog("FenceReceiver", "onReceive", "Exception = " + "is null or no message", false);
                                    }                                }
                            }
                        }
                    } else {
                        GSLogger.savePseudoLog("FenceReceiver ", "activityDetectionListener - onReceive ", " User not logged in", false);

                    }
                }
            }
        }catch (Exception e) {
            GSLogger.savePseudoLog("FenceReceiver","Exception - validateIsValidMovement", ""+e.getLocalizedMessage(), false);
            return false;
        }
        return true;
    }

    /**
     * Returns the broadcast PendingIntent with request code 10 that targets this receiver.
     * FLAG_NO_CREATE first looks for an existing one, and a new one is created only when none
     * exists, so repeated calls return a matching PendingIntent.
     */
    public PendingIntent broadCastFenceIntent(Context context) {
        Intent fenceIntent = new Intent(context, FenceReceiver.class);
        PendingIntent pendingIntent = null;
        // From API 31 every PendingIntent must declare its mutability, so FLAG_MUTABLE is added to
        // both the lookup and the creation.
        if (android.os.Build.VERSION.SDK_INT>= 31) {
            pendingIntent = PendingIntent.getBroadcast(context, 10, fenceIntent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
            if(pendingIntent == null){
                pendingIntent = PendingIntent.getBroadcast(context, 10, fenceIntent, PendingIntent.FLAG_MUTABLE);
            }
            Log.d("GoSafeApplication", "fencePendingIntent"+pendingIntent+" : "+fenceIntent);
            GSLogger.savePseudoLog("GoSafeApplication", "AddFence", "onSuccess"+pendingIntent, false);
        }else {
            pendingIntent = PendingIntent.getBroadcast(context, 10, fenceIntent, PendingIntent.FLAG_NO_CREATE);
            if(pendingIntent == null){
                pendingIntent = PendingIntent.getBroadcast(context, 10, fenceIntent, 0);
            }
            GSLogger.savePseudoLog("GoSafeApplication", "AddFence", "onSuccess"+pendingIntent, false);
        }
        return pendingIntent;
    }

    /**
     * Scans the services reported by ActivityManager for one whose class name equals serviceClass.
     * The first match returns true, and either outcome is also written to the pseudo log.
     */
    public boolean isGoSafeControllerRunning(Class<?> serviceClass, Context mContext) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i("Service already", "running");
                GSLogger.savePseudoLog("FenceReceiver", "isGoSafeControllerRunning ", "service running ", false);
                return true;
            }
        }
        Log.i("Service not", "running");
        GSLogger.savePseudoLog("FenceReceiver", "isGoSafeControllerRunning ", "service not running  ", false);
        return false;

    }

    /**
     * Check the service container is running
     */
    public boolean isMyServiceRunning(Class<?> serviceClass, Context mContext) {
        // Same scan as isGoSafeControllerRunning but without the pseudo log entries.
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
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
     * Runs validateIsValidMovement directly, skipping the fence key and state tests of onReceive.
     */
    private void enableMocking(Context context) {
        validateIsValidMovement(context);
    }
}
