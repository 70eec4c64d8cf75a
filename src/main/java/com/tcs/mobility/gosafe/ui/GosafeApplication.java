/*
 * Sets up the app process at start. It registers system and local broadcast receivers, asks Google
 * Play services for activity transition and activity recognition updates, and places exit location
 * fences of 150, 200 and 250 meters around the device's current position. Transition broadcasts
 * set the "is_vehicle_movement_identified" preference and start the recognition client, and
 * activity-detection broadcasts start GoSafeController and remove the fences. Trip status
 * broadcasts drive onTripStarted, onTripStopped and onInvalidTrip, which flip the static trip
 * flags and re-add fences when a trip ends. State is shared through static fields,
 * PreferencesManager keys and the recognition client field, which initiateARClient must build
 * before requestUserActivityUpdates uses it.
 */
package com.tcs.mobility.gosafe.ui;

import static com.tcs.mobility.gosafe.logs.GSLogger.savePseudoLog;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.awareness.Awareness;
import com.google.android.gms.awareness.fence.AwarenessFence;
import com.google.android.gms.awareness.fence.FenceUpdateRequest;
import com.google.android.gms.awareness.fence.LocationFence;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import com.tcs.mobility.gosafe.anomalousdriveridentifier.core.AnomalousDriverIdentifier;
import com.tcs.mobility.gosafe.ar.ActRegConstants;
import com.tcs.mobility.gosafe.ar.FenceReceiver;
import com.tcs.mobility.gosafe.ar.TransitionDetectionReceiver;
import com.tcs.mobility.gosafe.ar.UserActivityReceiver;
import com.tcs.mobility.gosafe.constants.LogConstants;
import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.driverdistractionlib.receivers.CallReceiver;
import com.tcs.mobility.gosafe.driverdistractionlib.receivers.PhoneUnlockReceiver;
import com.tcs.mobility.gosafe.eventshandler.model.Events;
import com.tcs.mobility.gosafe.eventshandler.utils.GSEventsBuildSettings;
import com.tcs.mobility.gosafe.framework.AppSettings;
import com.tcs.mobility.gosafe.framework.GoSafeController;
import com.tcs.mobility.gosafe.framework.InterruptsReceiver;
import com.tcs.mobility.gosafe.framework.clients.GsResultReceiver;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.GenericConfigBean;
import com.tcs.mobility.gosafe.framework.utils.FrameworkConstants;
import com.tcs.mobility.gosafe.framework.utils.FrameworkUtils;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.notifications.ManageNotification;
import com.tcs.mobility.gosafe.notifications.utility.NotificationConstants;
import com.tcs.mobility.gosafe.tripinitiation.datamodel.TIModeInfo;
import com.tcs.mobility.gosafe.ui.activities.DashboardActivity;
import com.tcs.mobility.gosafe.ui.activities.TripInProgressActivity;
import com.tcs.mobility.gosafe.ui.receivers.AirplaneModeReceiver;
import com.tcs.mobility.gosafe.ui.receivers.BluetoothReciever;
import com.tcs.mobility.gosafe.ui.receivers.DeviceLocationChangeReceiver;
import com.tcs.mobility.gosafe.ui.receivers.LowBatteryReceiver;
import com.tcs.mobility.gosafe.ui.utils.GSBuildSettings;
import com.tcs.mobility.gosafe.ui.utils.GUiSharedPreferenceUtils;
import com.tcs.mobility.gosafe.ui.utils.SessionManager;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import java.util.ArrayList;
import java.util.List;


import app.listeners.NorlaVoHooks;
import app.location.LocationServices;
import instrumentation.ClickGuard;


/**
 * Acts as the process-wide object that getApp returns once onCreate has stored it, and the
 * receivers defined here call back into its trip methods. It is also the listener passed to
 * ProviderInstaller.installIfNeededAsync, so provider install results arrive in
 * onProviderInstalled and onProviderInstallFailed.
 */
public class GosafeApplication extends MultiDexApplication implements GsResultReceiver.Receiver, Application.ActivityLifecycleCallbacks,
        ProviderInstaller.ProviderInstallListener {
    private static final String TAG = "GosafeApplication";
    /**
     * Set to true by onTripStarted and to false by onTripStopped, onInvalidTrip and
     * onSnoozePressed. notifyEvent posts nothing while it is false, and the false-trip timer is
     * only armed, and only stops work, while it is false.
     */
    public static boolean isTripInProgress;
    /**
     * Assigned inside onCreate's try block, so getApp returns null before that point, or when an
     * earlier step in that try block throws.
     */
    private static GosafeApplication _goSafeApp;
    /**
     * Written by isAppVisible and appNotVisible; onTripStarted opens the dashboard only when it is
     * true.
     */
    public static boolean isappvisible;
    /**
     * True while the forced update dialog is being offered; either dialog button sets it back to
     * false.
     */
    public static boolean isAppUpdateAvailable;
    /**
     * showalertForAppUpdate builds its dialog, its preferences and its store intents on this
     * Activity, so it must hold a live Activity whenever the "app_version_update" broadcast
     * arrives.
     */
    public static Activity currentActivity;
    private String customerID;
    /**
     * Set by onMissingTrip together with missingTrips; the public getter and setter let callers
     * read it and clear it.
     */
    public boolean isMissingTripReceived = false;
    private PendingIntent geofencePendingIntent;
    private String[] missingTrips;
    private ManageNotification manageNotification;
    private ArrayList<String> geoFences = new ArrayList<String>();
    /**
     * Built once by registerReceiverForTransition; the null check there keeps the transition
     * receiver from being created and registered twice. The activity-detection receiver in
     * onCreate is a local variable with the same name and does not touch this field.
     */
    private BroadcastReceiver activityDetectionListener;
    /**
     * Rebuilt each time the activity-detection receiver starts GoSafeController.
     */
    public Intent serviceIntent;
    /**
     * Null means this object holds no recognition updates. initiateARClient creates it, a
     * successful removeUserActivityUpdates clears it, and requestUserActivityUpdates dereferences
     * it without a check.
     */
    private ActivityRecognitionClient userActivityRecognitionClient;
    /**
     * Broadcast to UserActivityReceiver with request code 1. It survives a successful removal, so
     * the next initiateARClient looks it up again with FLAG_NO_CREATE.
     */
    private PendingIntent userActivityPendingIntent;
    private Intent userActivityIntent;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the Application, which
     * is the main thread, so the false-trip runnable runs there.
     */
    private Handler handler = new Handler();
    /**
     * Holds the pending false-trip check so that handler.removeCallbacks can cancel that exact
     * instance.
     */
    private Runnable runnable;
    /**
     * True from the moment the false-trip runnable is posted until it runs or is cancelled; it
     * stops a second runnable from being queued on top of the first.
     */
    private boolean isHandlerStarted = false;
    /**
     * Each retry flag allows one immediate repeat of a failed call. A second failure resets the
     * flag, so the next outside call again gets one retry.
     */
    private boolean isRemoveUpdatesRetried = false;
    private boolean isRequestUpdatesRetried = false;
    private DeviceLocationChangeReceiver deviceLocationChangeReceiver;
    private SessionManager sessionManager;
    public static boolean isBadgeAlertVisible;
    private PendingIntent fencePendingIntent;
    private GenericConfigBean genericBean;
    private CountDownTimer falseTripCountDownTimer;
    public static boolean isEulaAlertVisible;
    private Intent fenceIntent;
    public static boolean isMockInabled;

    /**
     * Registers one exiting fence under the key FENCELIST.get(1) plus the radius id; for example,
     * id "150" gives that prefix followed by "150". addFence calls this three times and each
     * callback overwrites "fence_added", so the flag matches whichever of the three registrations
     * reports last.
     */
    private void addMultipleFence(Context mContext, Location location, PendingIntent fencePendingIntentV2, AwarenessFence geoFence, String id) {

         Awareness.getFenceClient(mContext).updateFences(new FenceUpdateRequest.Builder().addFence(LogConstants.FENCELIST.get(1) + id, geoFence, fencePendingIntentV2).build()).addOnSuccessListener(new OnSuccessListener<Void>() {
             @Override
             public void onSuccess(Void unused) {
                 Log.e("fence150","fence reg success");
                 savePseudoLog(" GoSafeApplication","addMultipleFence","Success"+id,false);
                 PreferencesManager.getInstance().setBooleanValue("fence_added",true);
             }
         }).addOnFailureListener(new OnFailureListener() {
             @Override
             public void onFailure(Exception e) {
                 Log.e("fence150","fence reg fail");
                 savePseudoLog(" GoSafeApplication","addMultipleFence","Failure "+id,false);
                 PreferencesManager.getInstance().setBooleanValue("fence_added",false);
             }
         });
    }

    /**
     * Reads the system location mode as an int, and callers act only when it equals
     * LOCATION_MODE_HIGH_ACCURACY. A missing setting is logged and returns 0, the value of
     * LOCATION_MODE_OFF, which fails that comparison.
     */
    private int getLocationMode(Context mContext) {
        try {
            return Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE);

        } catch (Settings.SettingNotFoundException e) {
            if (e.getMessage() != null) {
                savePseudoLog("GosafeApplication", "getLocationMode", "Exception = " + e.getMessage(), false);
            } else {
                savePseudoLog("GosafeApplication", "getLocationMode", "Exception = is null or no message", false);
            }
            e.printStackTrace();
            return 0;
        }
    }

    public static void appNotVisible()
    {
        isappvisible = false;
    }

    public static GosafeApplication getApp() {
        return _goSafeApp;
    }

    /**
     * Places three exiting fences around the current location without waiting for them. The first
     * check lets the call go on with either fine or coarse permission, but registering the fences
     * further down needs fine permission.
     */
    public void addFence(Context mContext) {
        if(ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // The fences are built inside the success callback, so this method returns before any
        // fence exists. A null location ends the callback before any preference is written.
        LocationServices.getFusedLocationClient(mContext).getCurrentLocation(100, null).addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if(location==null)
                    return;

                // Stores the position as "latitude,longitude"; for example, 12.97 and 77.59 become
                // "12.97,77.59". It then marks the trip location fence as added before any fence
                // is registered.
                new PreferencesManager(mContext).setStringValue("last_location_fence", location.getLatitude() + "," + location.getLongitude());
                PreferencesManager.getInstance().setBooleanValue("is_trip_locationfence_added",true);
                fenceIntent = new Intent(getApplicationContext(), FenceReceiver.class);
                savePseudoLog(" GoSafeApplication","AddFence","LatLong"+location.getLatitude()+","+location.getLongitude(),false);
                // The lookup with FLAG_NO_CREATE returns the existing broadcast PendingIntent for
                // request code 2, or null, and only then is a new one created. From Android 12 a
                // PendingIntent must state its mutability, hence FLAG_MUTABLE on this branch; both
                // branches leave the intent in fencePendingIntent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

                    fencePendingIntent = PendingIntent.getBroadcast(mContext, 2,
                            fenceIntent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);

                    if(fencePendingIntent==null)fencePendingIntent = PendingIntent.getBroadcast(mContext, 2,
                            fenceIntent, PendingIntent.FLAG_MUTABLE);

                    Log.e("GoSafeApplication", "fencePendingIntent" +fencePendingIntent+" : "+ fenceIntent +"LATLONG "+ location.getLatitude()+": "+location.getLongitude());
                    savePseudoLog("GoSafeApplication", "AddFence", "onSuccess" + fencePendingIntent, false);
                }else{
                    fencePendingIntent = PendingIntent.getBroadcast(mContext, 2,
                            fenceIntent, PendingIntent.FLAG_NO_CREATE);

                    if(fencePendingIntent==null)fencePendingIntent = PendingIntent.getBroadcast(mContext, 2,
                            fenceIntent, 0);

                    Log.e("GoSafeApplication", "fencePendingIntent" +fencePendingIntent+" : "+ fenceIntent +"LATLONG "+ location.getLatitude()+": "+location.getLongitude());
                    savePseudoLog("GoSafeApplication", "AddFence", "onSuccess" + fencePendingIntent, false);
                }

                // With only coarse permission the callback stops here. By then the two preference
                // values above are already written and the PendingIntent is built, but no fence is
                // registered.
                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                // LocationFence.exiting takes a radius in meters. The three radii of 150, 200 and
                // 250 share one PendingIntent to FenceReceiver and are told apart only by their
                // keys.
                AwarenessFence geofence150 = LocationFence.exiting(location.getLatitude(), location.getLongitude(), 150.0);

                addMultipleFence(mContext,location,fencePendingIntent,geofence150,"150");

                AwarenessFence geofence200 = LocationFence.exiting(location.getLatitude(), location.getLongitude(), 200.0);

                addMultipleFence(mContext,location,fencePendingIntent,geofence200,"200");

                AwarenessFence geofence250 = LocationFence.exiting(location.getLatitude(), location.getLongitude(), 250.0);

                addMultipleFence(mContext,location,fencePendingIntent,geofence250,"250");

            }
        });

    }

    /**
     * This method will be called whenever application is created
     * This class is used for initializations
     */
    @Override
    public void onCreate() {
        // These two calls run before super.onCreate and outside the try block, so the catch below
        // does not see their exceptions.
        NorlaVoHooks.initialize(this);
        ClickGuard.install(this);
        super.onCreate();
        // Every later step sits in one try block. An exception at any step skips all the
        // registrations after it and lands in the single catch at the end.
        try {
            MultiDex.install(this);
            // framework initializations
            GUiSharedPreferenceUtils.init(getApplicationContext());
            // The location receiver is kept in a field, while the Bluetooth, battery and airplane
            // receivers below are held only by their system registration.
            deviceLocationChangeReceiver = new DeviceLocationChangeReceiver();
            // Context-registered for PROVIDERS_CHANGED, so DeviceLocationChangeReceiver hears
            // location provider switches while this process is alive.
            registerReceiver(deviceLocationChangeReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
            // Bluetooth initialiazation
            BluetoothReciever bluetoothReciever = new BluetoothReciever();
            IntentFilter bluetoothFilter = new IntentFilter();
            bluetoothFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            bluetoothFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
            bluetoothFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            bluetoothFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            bluetoothFilter.addAction(BluetoothDevice.ACTION_FOUND);
            // One receiver handles adapter state, connection state, ACL connect and disconnect,
            // and device discovery events.
            registerReceiver(bluetoothReciever, bluetoothFilter);
            // Battery Status broadcast reciever
            LowBatteryReceiver lowBatteryReceiver = new LowBatteryReceiver();
            IntentFilter lowBatteryFilter = new IntentFilter();
            lowBatteryFilter.addAction(Intent.ACTION_BATTERY_OKAY);
            lowBatteryFilter.addAction(Intent.ACTION_BATTERY_LOW);
            // ACTION_BATTERY_CHANGED is sticky, so registering for it delivers the last battery
            // status at once as well as later changes.
            lowBatteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(lowBatteryReceiver, lowBatteryFilter);
            // Airplane mode change receiver
            AirplaneModeReceiver airplaneModeReceiver = new AirplaneModeReceiver();
            registerReceiver(airplaneModeReceiver, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
            // Built before the transition receiver is registered, because that receiver and the
            // ones below read sessionManager to require a logged-in user.
            sessionManager = new SessionManager(getApplicationContext());
            showLog("sessionManager.isLoggedIn()" + sessionManager.isLoggedIn());
            // Registered before any transition request below, so the receiver for
            // "com.tcs.mobility.gosafe.location.transition" already exists when transitions are
            // requested.
            registerReceiverForTransition();
            // From Android 10 activity recognition is a runtime permission, so transitions are
            // requested only once it has been granted. On older versions they are requested
            // without a check.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.ACTIVITY_RECOGNITION)
                        == PackageManager.PERMISSION_GRANTED) {
                    initializeTransitionAPI();
                }
            } else {
                initializeTransitionAPI();
            }

            // Exit fences are placed at start only for a logged-in user.
            if (sessionManager.isLoggedIn()) {
                addFence(this);
            }
            // manageNotification and _goSafeApp are set here and set again in the isExistingUser
            // block below; notifyEvent and the trip callbacks post through manageNotification.
            manageNotification = new ManageNotification(getApplicationContext());
            _goSafeApp = this;
            showLog("Application Oncreate Called");
            showLog("sessionManager.isLoggedIn()" + sessionManager.isLoggedIn());
            // The body runs only while IS_REAUTH_DONE is false. For a logged-in user it sets
            // isExistingUser and IS_REAUTH_DONE to true, so later starts skip it. If
            // READ_PHONE_STATE is denied at that first start, isExistingUser becomes false and the
            // trip status, network and boot receivers below are not registered for this run. A
            // user who is not logged in keeps isExistingUser true.
            boolean isReauthDone = new PreferencesManager(getApplicationContext()).getBooleanValue("IS_REAUTH_DONE");
            boolean isExistingUser = true;
            if (!isReauthDone) {
                if (sessionManager.isLoggedIn()) {
                    PreferencesManager.getInstance().setBooleanValue("isExistingUser", true);
                    PreferencesManager.getInstance().setBooleanValue("IS_REAUTH_DONE", true);
                    if (ContextCompat.checkSelfPermission(getApplicationContext(),
                            Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
                        isExistingUser = false;
                    }
                }
            }

            // With encryption_lockout set, "DEVICE_CHANGED" is sent through LocalBroadcastManager at every
            // application start.
            if(PreferencesManager.getInstance().getBooleanValue("encryption_lockout")){
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("DEVICE_CHANGED"));
            }
            // Registers tripStatusBroacastReceiver for the six local actions. Without this
            // registration, those broadcasts never reach onTripStarted, onTripStopped,
            // onInvalidTrip, notifyEvent, onMissingTrip or the update dialog.
            if (isExistingUser) {
                manageNotification = new ManageNotification(getApplicationContext());
                _goSafeApp = this;
                showLog("Application Oncreate Called");
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("tripStarted");
                intentFilter.addAction("tripStopped");
                intentFilter.addAction("tripInValid");
                intentFilter.addAction("event");
                intentFilter.addAction("missingTrip");
                intentFilter.addAction("app_version_update");
                LocalBroadcastManager.getInstance(this).registerReceiver(tripStatusBroacastReceiver, intentFilter);
                GSBuildSettings.initializeAppSettings(getApplicationContext());
                // Clears the stored PIN unlock time to 0 on each start that reaches this block.
                new PreferencesManager(GosafeApplication.this).setValue("last_pin_unlocked_time", 0L);
                NetworkStateBroadcastReceiver networkStateBroadcastReceiver = new NetworkStateBroadcastReceiver();
                IntentFilter networkFilter = new IntentFilter();
                // CONNECTIVITY_ACTION is delivered to context-registered receivers such as this
                // one.
                networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                registerReceiver(networkStateBroadcastReceiver, networkFilter);
                GSBootBroadcastReceiver gsBootBroadcastReceiver = new GSBootBroadcastReceiver();
                IntentFilter boolBroadcastfilter = new IntentFilter();
                boolBroadcastfilter.addAction(Intent.ACTION_BOOT_COMPLETED);
                registerReceiver(gsBootBroadcastReceiver, boolBroadcastfilter);
            }
            // The phone unlock and call receivers are registered only when distraction sensing was
            // already configured at process start; this check runs only in onCreate.
            if (PreferencesManager.getInstance().getBooleanValue("DISTRACTION_SENSING_CONFIGURED")) {
                registerReceiver(new PhoneUnlockReceiver(), new IntentFilter(Intent.ACTION_USER_PRESENT));
                CallReceiver callReceiver = new CallReceiver();
                IntentFilter callIntentFilter = new IntentFilter();
                callIntentFilter.addAction(Intent.ACTION_CALL);
                callIntentFilter.addAction(Intent.ACTION_CALL_BUTTON);
                callIntentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
                registerReceiver(callReceiver, callIntentFilter);
            }
            // Starts trip recording when the engine's activity-detection broadcast arrives. The
            // controller is started only if it is not already running,
            // isTripDetectionConditionSatisfies passes, the user is logged in, GPS is enabled and
            // the location mode is high accuracy. Otherwise the broadcast is dropped.
            BroadcastReceiver activityDetectionListener = new BroadcastReceiver() {
                public Context context;

                @Override
                public void onReceive(Context context, Intent intent) {
                    this.context = context;
                    // The action is compared ignoring case. The running-controller check is made
                    // here and again just before the start.
                    if (intent.getAction().equalsIgnoreCase("com.tcs.mobility.gosafe.engine.ar.activitydetection")) {
                        if (!isMyServiceRunning(GoSafeController.class, context)) {
                            if (isTripDetectionConditionSatisfies()) {
                                showLog("sessionManager.isLoggedIn()" + sessionManager.isLoggedIn());
                                if (sessionManager.isLoggedIn()) {
                                    int mode = getLocationMode(context);
                                    boolean gpsEnabled = FrameworkUtils.isGPSEnabled(getApplicationContext());
                                    if (gpsEnabled == true && Settings.Secure.LOCATION_MODE_HIGH_ACCURACY == mode) {
                                        if (!isMyServiceRunning(GoSafeController.class, context)) {
                                            savePseudoLog("GoSafeApplication ", "activityDetectionListener - onReceive ", "GoSafeController not running", false);
                                            try {

                                                serviceIntent = new Intent(getApplicationContext(), GoSafeController.class);
                                                // On Android 8 and later the code uses
                                                // startForegroundService, which obliges the service
                                                // to call startForeground shortly after it starts.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                    startForegroundService(serviceIntent);
                                                } else {
                                                    startService(serviceIntent);
                                                }

                                                // Once the controller is started, the exit fences
                                                // are removed by id. Each preference flag decides
                                                // whether its set of three keys is removed, and each
                                                // removal success clears that flag.
                                                if(PreferencesManager.getInstance().getBooleanValue("fence_added")) {
                                                    removeCurrentFence(context,"150");
                                                    removeCurrentFence(context,"200");
                                                    removeCurrentFence(context,"250");
                                                }

                                                if(PreferencesManager.getInstance().getBooleanValue("is_trip_locationfence_added")) {
                                                    removeLastFence(context,"150");
                                                    removeLastFence(context,"200");
                                                    removeLastFence(context,"250");
                                                }

                                            } catch (Exception e) {
                                                // Any exception from the service start or the fence
                                                // removal is logged with its message, and the
                                                // broadcast is then dropped.
                                                if (e.getMessage() != null) {
                                                    savePseudoLog("GosafeApplication", "onReceive", "Exception = " + e.getMessage(), false);
                                                } else {
                                                    savePseudoLog("GosafeApplication", "onReceive", "Exception = is null or no message", false);
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                savePseudoLog("GoSafeApplication ", "activityDetectionListener - onReceive ", " User not logged in", false);
                            }
                        }
                    }
                }
            };
            IntentFilter activityDetectionIntentFilter = new IntentFilter();
            activityDetectionIntentFilter.addAction("com.tcs.mobility.gosafe.engine.ar.activitydetection");
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(activityDetectionListener, activityDetectionIntentFilter);
            // Switches user activity recognition on or off by local broadcast. The enable action
            // requires "is_vehicle_movement_identified", a logged-in user, GPS and high accuracy
            // mode. It then either builds the client, which also requests updates, or re-requests
            // on the existing client. The disable action removes the updates.
            BroadcastReceiver enableOrRemoveActivityRecognition = new BroadcastReceiver() {
                public Context context;

                @Override
                public void onReceive(Context context, Intent intent) {
                    savePseudoLog("GoSafeApplication ", "locationChangeOnActivityDetection - onReceive ", " Inside OnReceive  Intent Action = " + intent.getAction(), false);
                    this.context = context;
                    try {
                        if (intent.getAction().equalsIgnoreCase("com.tcs.mobility.gosafe.location.enable.activity.recognition")) {
                            if (PreferencesManager.getInstance().getBooleanValue("is_vehicle_movement_identified") && sessionManager != null) {
                                if (sessionManager.isLoggedIn()) {
                                    int mode = getLocationMode(context);
                                    boolean gpsEnabled = FrameworkUtils.isGPSEnabled(getApplicationContext());
                                    if (gpsEnabled == true && Settings.Secure.LOCATION_MODE_HIGH_ACCURACY == mode) {
                                        savePseudoLog("GoSafeApplication ", "locationChangeOnActivityDetection - onReceive ", " B4 ActRegConstants.ACTIVITY_DETECTION_INTENT", false);
                                        if (userActivityRecognitionClient == null) {
                                            savePseudoLog("GoSafeApplication ", "locationChangeOnActivityDetection - onReceive ", " userActivityRecognitionClient was NULL", false);
                                            initiateARClient();
                                        } else {
                                            savePseudoLog("GoSafeApplication ", "locationChangeOnActivityDetection - onReceive ", " Before requestUserActivityUpdates() method initialize", false);
                                            requestUserActivityUpdates();
                                        }
                                    }
                                }
                            }
                        } else if (intent.getAction().equalsIgnoreCase("com.tcs.mobility.gosafe.location.disable.googleapiclient")) {
                            savePseudoLog("GoSafeApplication ", "locationChangeOnActivityDetection - onReceive ", " Disable Activity Recognition", false);
                            removeUserActivityUpdates();
                        }
                    } catch (Exception e) {
                        savePseudoLog("GoSafeApplication ", "locationChangeOnActivityDetection - exception ", "Exception = " + e.getLocalizedMessage(), false);
                    }
                }
            };
            IntentFilter enableOrDisableARFilter = new IntentFilter();
            enableOrDisableARFilter.addAction("com.tcs.mobility.gosafe.location.enable.activity.recognition");
            enableOrDisableARFilter.addAction("com.tcs.mobility.gosafe.location.disable.googleapiclient");
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(enableOrRemoveActivityRecognition, enableOrDisableARFilter);
            // Turns a walking-based stop request into an auto-stop broadcast, but only while a
            // trip is recording.
            BroadcastReceiver tripStopWalkingBroadcastReceiver = new BroadcastReceiver() {
                public Context context;

                @Override
                public void onReceive(Context context, Intent intent) {
                    savePseudoLog("GoSafeApplication ", "tripStopIntentReceiver - onReceive ", " Inside OnReceive", false);
                    this.context = context;
                    try {
                        if (intent.getAction().equalsIgnoreCase("com.tcs.mobility.gosafe.trip.stop.intent")) {
                            savePseudoLog("GoSafeApplication ", "tripStopIntentReceiver - onReceive ", " Inside OnReceive - Intent Matched", false);
                            if (GoSafeController.isTripRecording) {
                                savePseudoLog("GoSafeApplication ", "tripStopIntentReceiver - onReceive ", " Inside OnReceive - Intent Matched - Before tripStop intent trigger", false);
                                // setAction replaces the action given to the constructor, so
                                // listeners see "com.tcs.mobility.gosafe.trip.autostop" with
                                // termination_id 3.
                                Intent i = new Intent("com.tcs.mobility.gosafe.engine.ar.walking.detection.trip.stop");
                                i.setAction("com.tcs.mobility.gosafe.trip.autostop");
                                i.putExtra("termination_id", 3);
                                LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                                // Recognition updates are removed after the stop unless the
                                // vehicle flag is set; while it is set they keep running.
                                if (!PreferencesManager.getInstance().getBooleanValue("is_vehicle_movement_identified")) {
                                    removeUserActivityUpdates();
                                }
                            }
                        }
                    } catch (Exception e) {
                        savePseudoLog("GoSafeApplication ", "tripStopIntentReceiver - exception ", "Exception = " + e.getLocalizedMessage(), false);
                    }
                }
            };
            IntentFilter tripStopWalkingReceiver = new IntentFilter();
            tripStopWalkingReceiver.addAction("com.tcs.mobility.gosafe.trip.stop.intent");
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(tripStopWalkingBroadcastReceiver, tripStopWalkingReceiver);
            // Only writes log lines, including the one inside the recording check, and changes no
            // state.
            BroadcastReceiver publicTransportUIBroadcastReceiver = new BroadcastReceiver() {
                public Context context;

                @Override
                public void onReceive(Context context, Intent intent) {
                    savePseudoLog("GoSafeApplication ", "publicTransportUIbroadcastReceiver - onReceive ", " Inside OnReceive", false);
                    this.context = context;
                    try {
                        if (intent.getAction().equalsIgnoreCase("com.tcs.mobility.gosafe.public.transport.ui")) {
                            savePseudoLog("GoSafeApplication ", "publicTransportUIbroadcastReceiver - onReceive ", " Inside OnReceive - Intent Matched", false);
                            if (GoSafeController.isTripRecording) {
                                savePseudoLog("GoSafeApplication ", "publicTransportUIbroadcastReceiver - onReceive ", " Inside OnReceive - Intent Matched - Before show notification call trigger", false);
                            }
                        }
                    } catch (Exception e) {
                        savePseudoLog("GoSafeApplication ", "publicTransportUIbroadcastReceiver - exception ", "Exception = " + e.getLocalizedMessage(), false);
                    }
                }
            };
            IntentFilter publicTransportUIReceiverFilter = new IntentFilter();
            publicTransportUIReceiverFilter.addAction("com.tcs.mobility.gosafe.public.transport.ui");
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(publicTransportUIBroadcastReceiver, publicTransportUIReceiverFilter);
            // Sets UtilConstants.IS_ANOMALOUS_DRIVER_IDENTIFIED to "1" when this broadcast arrives
            // during a recording trip. initializeFunctionalVariablesValues sets it back to "0" at
            // the next trip start.
            BroadcastReceiver anomalousDriverIdentificationReceiver = new BroadcastReceiver() {
                public Context context;

                @Override
                public void onReceive(Context context, Intent intent) {
                    savePseudoLog("GoSafeApplication ", "anomalousDriverIdentificationReceiver - onReceive ", " Inside OnReceive", false);
                    this.context = context;
                    try {
                        if (intent.getAction().equalsIgnoreCase("com.tcs.mobility.gosafe.show.anomalous.notification")) {
                            savePseudoLog("GoSafeApplication ", "anomalousDriverIdentificationReceiver - onReceive ", " Inside OnReceive - Intent Matched", false);
                            if (GoSafeController.isTripRecording) {
                                UtilConstants.IS_ANOMALOUS_DRIVER_IDENTIFIED = "1";
                                savePseudoLog("GoSafeApplication ", "anomalousDriverIdentificationReceiver - onReceive ", " Inside OnReceive - Intent Matched - Anomalous driver broadcast", false);
                            }
                        }
                    } catch (Exception e) {
                        savePseudoLog("GoSafeApplication ", "anomalousDriverIdentificationReceiver - exception ", "Exception = " + e.getLocalizedMessage(), false);
                    }
                }
            };
            IntentFilter anomalousDriverIdentificationIntent = new IntentFilter();
            anomalousDriverIdentificationIntent.addAction("com.tcs.mobility.gosafe.show.anomalous.notification");
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(anomalousDriverIdentificationReceiver, anomalousDriverIdentificationIntent);
            // Requests a security provider update in the background; the outcome arrives in
            // onProviderInstalled or onProviderInstallFailed on this object.
            ProviderInstaller.installIfNeededAsync(this, this);
        } catch (Exception e) {
            // Only the localized message is logged, and every setup step after the failing one
            // stays skipped for this process.
            savePseudoLog("GoSafeApplication ", "Exception  -initializations " + e.getLocalizedMessage(), "", false);
        }
    }

    /**
     * Builds the recognition client and its PendingIntent only when none exists, then requests
     * updates. When a client is already set the call does nothing, so callers that need a fresh
     * request call requestUserActivityUpdates directly, as the enable receiver does.
     */
    private void initiateARClient() {
        if (userActivityRecognitionClient == null) {
            savePseudoLog("GoSafeApplication", "initiateARClient", "initiateARClient - before initializing AR Client", false);
            userActivityRecognitionClient = ActivityRecognition.getClient(this);
            userActivityIntent = new Intent(this, UserActivityReceiver.class);
            // As in addFence, FLAG_NO_CREATE reuses an existing PendingIntent for request code 1,
            // and a new one is made only when none exists. FLAG_MUTABLE is needed from Android 12.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                userActivityPendingIntent = PendingIntent.getBroadcast(this, 1, userActivityIntent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
                if(userActivityPendingIntent==null)userActivityPendingIntent = PendingIntent.getBroadcast(this, 1, userActivityIntent, PendingIntent.FLAG_MUTABLE);
            }
            else
            {
                userActivityPendingIntent = PendingIntent.getBroadcast(this, 1, userActivityIntent, PendingIntent.FLAG_NO_CREATE);
                if(userActivityPendingIntent==null)userActivityPendingIntent = PendingIntent.getBroadcast(this, 1, userActivityIntent, 0);
            }
            requestUserActivityUpdates();
        }
    }

    /**
     * Returns true only when the battery is reported safe and any manual pause has ended.
     */
    private boolean isTripDetectionConditionSatisfies() {
        if (FrameworkUtils.isBatteryStatusSafe(getApplicationContext())) {
            savePseudoLog("GoSafeApplication ", "isTripDetectionConditionSatisfies() -  ", " Battery Safe", false);
            /**
             * Pause manual condition check
             */
            PreferencesManager objPrefManager = new PreferencesManager(getApplicationContext());
            // The pause end is stored as a string of epoch milliseconds. Null or empty leaves
            // sleepingTime at 0, which is before now, so detection goes ahead; a stored time ten
            // minutes ahead makes the method return false until those ten minutes pass. A
            // non-numeric value makes Long.parseLong throw out of this method.
            long sleepingTime = 0;
            if (objPrefManager.getStringValue("sleepWakeupTimeinMillis") != null && objPrefManager.getStringValue("sleepWakeupTimeinMillis").length() > 0) {
                sleepingTime = Long.parseLong(objPrefManager.getStringValue("sleepWakeupTimeinMillis"));
            }
            if (sleepingTime < System.currentTimeMillis()) {
                return true;
            } else {
                savePseudoLog("GoSafeApplication ", "isTripDetectionConditionSatisfies() -  ", " triptracking paused manually", false);
                return false;
            }

        } else {
            savePseudoLog("GoSafeApplication ", "isTripDetectionConditionSatisfies() -  ", " Battery unsafe", false);
            return false;
        }
    }

    /**
     * Eight entries: each of the four activity types is paired once with transition 0 and once with
     * transition 1. The result is recorded in activity_trasition_registered, spelled as stored.
     */
    public void initializeTransitionAPI() {
        List<ActivityTransition> transitions = new ArrayList<>();
        transitions.add(new ActivityTransition.Builder()
                .setActivityType(0)
                .setActivityTransition(0)
                .build());

        transitions.add(new ActivityTransition.Builder()
                .setActivityType(0)
                .setActivityTransition(1)
                .build());

        transitions.add(new ActivityTransition.Builder()
                .setActivityType(7)
                .setActivityTransition(0)
                .build());

        transitions.add(new ActivityTransition.Builder()
                .setActivityType(7)
                .setActivityTransition(1)
                .build());

        transitions.add(new ActivityTransition.Builder()
                .setActivityType(3)
                .setActivityTransition(0)
                .build());

        transitions.add(new ActivityTransition.Builder()
                .setActivityType(3)
                .setActivityTransition(1)
                .build());

        transitions.add(new ActivityTransition.Builder()
                .setActivityType(1)
                .setActivityTransition(0)
                .build());

        transitions.add(new ActivityTransition.Builder()
                .setActivityType(1)
                .setActivityTransition(1)
                .build());


        // The request lists all eight transitions. TransitionDetectionReceiver gets them through a
        // broadcast PendingIntent with request code 0, found or created the same way as the other
        // PendingIntents here.
        ActivityTransitionRequest request = new ActivityTransitionRequest(transitions);

        Intent intent = new Intent(this, TransitionDetectionReceiver.class);

        PendingIntent recognizerIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            recognizerIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
            if(recognizerIntent==null )recognizerIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_MUTABLE);

        }else{
            recognizerIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_NO_CREATE);
            if(recognizerIntent==null)recognizerIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        }

        // A new client is taken for each call. The outcome changes only the preference flag and
        // the log, and a failure is not retried.
        Task<Void> task = ActivityRecognition.getClient(this)
                .requestActivityTransitionUpdates(request, recognizerIntent);

        task.addOnSuccessListener(new OnSuccessListener<Void>() {

                    @Override
                    public void onSuccess(final Void obj) {
                        PreferencesManager.getInstance().setBooleanValue("activity_trasition_registered", true);
                        savePseudoLog("GoSafeApplication ", "initializeTransitionAPI() -  ", " OnSuccess", false);
                    }
                });

        task.addOnFailureListener(new OnFailureListener() {

                    @Override
                    public void onFailure(Exception e) {
                        PreferencesManager.getInstance().setBooleanValue("activity_trasition_registered", false);
                        savePseudoLog("GoSafeApplication ", "initializeTransitionAPI() -  ", " Failed", false);
                    }
                });


    }

    /**
     * Compares the class name with each running service entry, and Integer.MAX_VALUE asks for the
     * full list. From Android 8 getRunningServices returns only the caller's own services, which
     * still includes GoSafeController because this app starts it.
     */
    public boolean isMyServiceRunning(Class<?> serviceClass, Context mContext) {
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
     * Sets the fence trip flag, sends the same local activity-detection broadcast the engine uses
     * and builds the recognition client, so the start path runs without a detected activity.
     */
    private void mockTripForTesting() {
        isMockInabled = true;
        PreferencesManager.getInstance().setBooleanValue(FrameworkConstants.isTripInProgressForFence, true);
        Intent i = new Intent("com.tcs.mobility.gosafe.engine.ar.activitydetection");
        i.setAction("com.tcs.mobility.gosafe.engine.ar.activitydetection");
        LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(i);
        initiateARClient();
    }

    /**
     * This method will be called whenever notification will be generated
     * if event detected will used to notify the event notification.
     */
    private void notifyEvent(Events.EventId eventId) {
        // Starts at -1 and stays there for any event id not listed in the switch.
        int notification = -1;
        // No notification is posted unless a trip is in progress.
        if (isTripInProgress) {

            switch (eventId) {
                case ACCELERATION:

                    showLog("Event Detected is: ACCELERATION");
                    notification = NotificationConstants.EventNotificationsIDS.ACCELERATION_ALERT;
                    break;

                case GSACCELERATION:

                    showLog("Event Detected is: GS_ACCELERATION");
                    notification = NotificationConstants.EventNotificationsIDS.ACCELERATION_ALERT;
                    break;

                case BRAKING:

                    showLog("Event Detected is: BRAKING");
                    notification = NotificationConstants.EventNotificationsIDS.BRAKING_ALERT;
                    break;

                // Both braking variants fall through to the same braking alert.
                case GSBRAKING:
                case CENTER_CORRECTED_BRAKING:

                    showLog("Event Detected is: GS_BRAKING");
                    notification = NotificationConstants.EventNotificationsIDS.BRAKING_ALERT;
                    break;

                case CORNERING:

                    showLog("Event Detected is: CORNERING");
                    notification = NotificationConstants.EventNotificationsIDS.CORNERING;
                    break;

                case SPEEDING:

                    showLog("Event Detected is: SPEEDING");
                    notification = NotificationConstants.EventNotificationsIDS.SPEEDING;
                    break;
                case ROUTEVIOLATION:
                    showLog("Event Detected is: ROUTEVIOLATION");
                    notification = 19;
                    break;
                default:

                    break;
            }
            showLog("executing Notification");
            // Hands the chosen id to ManageNotification for every event during a trip, including
            // -1 for an unlisted event.
            manageNotification.notifyEvents(notification);
        }
    }

    /**
     * This method will be called called whenever trip started successfully.
     */
    public void onTripStarted() {
        // The flags are set first, then the start notification is posted, then the dashboard opens
        // when the app is visible, then fresh config values are read, then the anomaly listeners
        // are registered. Reading the anomaly flag after initializeFunctionalVariablesValues means
        // a non-null stored config value replaces the earlier one before it is checked. Any
        // exception is logged and the remaining steps are skipped.
        try {
            isTripInProgress = true;
            PreferencesManager.getInstance().setBooleanValue(FrameworkConstants.isTripInProgressForFence, true);
            GoSafeController.isTripRecording = true;
            manageNotification.notifyTripStarted();
            showLog("Application class onTrip Started called");
            // The dashboard opens only while the app is marked visible; a trip that starts in the
            // background only raises the notification.
            if (isappvisible) {
                showTripInProgressActivity();
            }
            /**
             * initialize functional variable values
             */
            initializeFunctionalVariablesValues();
            // Integer.parseInt throws on a null or non-numeric flag; the catch below logs it and
            // the listeners are not registered.
            if (1 == Integer.parseInt(GSEventsBuildSettings.ONOFF_ANOMALOUS_DETECTION)) {
                /**
                 * Auto identification of driver started
                 */
                AnomalousDriverIdentifier.getInstance().registerListeners(this);
            }

        } catch (Exception e) {
            savePseudoLog("GosafeApplication", "onTripStarted", "Exception = " + e.getLocalizedMessage(), false);
        }
    }

    /**
     * Initialize Basic functional variable values
     * Read generic config values and initialize its corresponding functionality values
     */
    private void initializeFunctionalVariablesValues() {
        // Both detection markers are reset to "0" for the new trip. A config bean field that is
        // null leaves the matching ONOFF setting as it was.
        UtilConstants.IS_PUBLIC_TRANSPORT_IDENTIFIED = "0";
        UtilConstants.IS_ANOMALOUS_DRIVER_IDENTIFIED = "0";
        // When DbEngine returns null, all three ONOFF settings keep their current values.
        genericBean = DbEngine.getInstance(this).retrieveGenericConfigBean();
        if (genericBean != null) {
            if (genericBean.getPublicTransportFlag() != null) {
                GSEventsBuildSettings.ONOFF_PUBLIC_TRANSPORT_DETECTION = genericBean.getPublicTransportFlag();
            }
            if (genericBean.getAnomalousTripFlag() != null) {
                GSEventsBuildSettings.ONOFF_ANOMALOUS_DETECTION = genericBean.getAnomalousTripFlag();
            }
            if (genericBean.getHighwayDetectionFlag() != null) {
                GSEventsBuildSettings.ONOFF_HIGHWAY_DETECTION = genericBean.getHighwayDetectionFlag();
            }
        }
    }

    /**
     * The array is null when the broadcast carried no "missingTrips" extra, and it is stored as
     * given.
     */
    private void onMissingTrip(String[] missingTrip) {
        missingTrips = missingTrip;
        isMissingTripReceived = true;
        showLog("Application class onTrip Started called");
    }


    /**
     * Posts the invalid-trip notification, clears both trip flags and closes
     * TripInProgressActivity when one is open. Unlike onTripStopped, it places no new fences and
     * leaves the anomaly listeners registered.
     */
    public void onInvalidTrip() {
        manageNotification.notifyTripEnded(NotificationConstants.TripRelatedNotificationsIDS.TRIP_INVALID_TRIP);
        showLog("InValid Trip");
        isTripInProgress = false;
        PreferencesManager.getInstance().setBooleanValue(FrameworkConstants.isTripInProgressForFence, false);
        if (TripInProgressActivity.currentActivity != null) {
            TripInProgressActivity.currentActivity.finish();

            showLog("TripInProgress.a is finished ,\n isTripInProgress : " + isTripInProgress);
        } else {
            showLog("TripInProgress.a is null ,\n isTripInProgress : " + isTripInProgress);
        }
    }

    /**
     * Ends a valid trip. It clears both trip flags, closes TripInProgressActivity if one is
     * present, places fresh exit fences at the stop position, resets the trip mode to all modes
     * and the listening mode to 0, and unregisters the anomaly listeners when that detection is
     * on.
     */
    public void onTripStopped() {
        showLog("Valid Trip");
        isTripInProgress = false;
        PreferencesManager.getInstance().setBooleanValue(FrameworkConstants.isTripInProgressForFence, false);
        if (TripInProgressActivity.currentActivity != null) {
            TripInProgressActivity.currentActivity.finish();
            Log.e("onTripStopped", "TripInProgress.a is finished ,\n isTripInProgress : " + isTripInProgress);
        } else {
            Log.e("onTripStopped", "TripInProgress.a is null ,\n isTripInProgress : " + isTripInProgress);
        }
        // Fences are placed around wherever the device is when the trip ends, so leaving that spot
        // later fires FenceReceiver again.
        addFence(getApplicationContext());
        new TIModeInfo().setTripMode(TIModeInfo.TITripMode.TIAllMode);
        AppSettings.setModeOfListening(getApplicationContext(), 0);

        // The null and blank check keeps parseInt from failing on those values; a non-numeric
        // value still throws out of this method.
        if (GSEventsBuildSettings.ONOFF_ANOMALOUS_DETECTION != null && GSEventsBuildSettings.ONOFF_ANOMALOUS_DETECTION.trim().length() > 0) {
            if (1 == Integer.parseInt(GSEventsBuildSettings.ONOFF_ANOMALOUS_DETECTION)) {
                AnomalousDriverIdentifier.getInstance().unRegisterListeners(this);
            }
        }
    }

    /**
     * isBack decides whether the trip screen is closed here. The trip flags are cleared before the
     * manual-stop interrupt is broadcast, and GoSafeController.isTripRecording is cleared after
     * it.
     */
    public void onSnoozePressed(Activity tripActivity, boolean isBack) {
        if (isBack) {
            tripActivity.finish();
        }
        isTripInProgress = false;
        PreferencesManager.getInstance().setBooleanValue(FrameworkConstants.isTripInProgressForFence, false);
        // The interrupt action string is broadcast through the InterruptsReceiver instance for the
        // application context.
        InterruptsReceiver.getInstance(getApplicationContext()).broadcastInterruptActionIntent("com.tcs.mobility.gosafe.interruptmanualstop");
        GoSafeController.isTripRecording = false;
        savePseudoLog("GosafeApplication", "onSnoozePressed", "Interrupt action on manual stop", false);
    }

    /**
     * Both this method and showMissingTripActivity open DashboardActivity. FLAG_ACTIVITY_NEW_TASK
     * is needed to start an activity from the application context, and together with
     * FLAG_ACTIVITY_CLEAR_TASK the existing task is cleared first, so the dashboard becomes its
     * only activity.
     */
    public void showTripInProgressActivity() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(this, DashboardActivity.class);
        startActivity(intent);
    }

    public void showMissingTripActivity() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(this, DashboardActivity.class);
        startActivity(intent);
    }

    public static void isAppVisible() {

        isappvisible = true;

    }


    /**
     * The lifecycle callbacks only write debug logs; onActivityResumed and
     * onActivitySaveInstanceState are empty.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, "Activity Created");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.d(TAG, "Activity Started");
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.d(TAG, "Activity Paused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.d(TAG, "Activity Stoped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d(TAG, "Activity destroyed");
    }

    protected void showLog(String trace) {
        GSLogger.showLog("GosafeApplication>> " + trace);
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String clientID) {
        this.customerID = clientID;
    }

    public boolean getIsMissingTripReceive() {
        return isMissingTripReceived;
    }

    public void setIsMissingTripReceived(Boolean value) {
        isMissingTripReceived = value;
    }

    public String[] getMissingTrips() {
        return missingTrips;
    }

    public void setMissingTrips(String[] trips) {
        this.missingTrips = trips;
    }

    /**
     * TRIM_MEMORY_UI_HIDDEN is reported once all of the app's UI has been hidden; here it is only
     * logged.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            Log.d(TAG, "app went to background");
        }
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
    }

    /**
     * Created as a field initializer, so it exists before onCreate registers it. It sends each
     * local trip action to its handler and ignores an intent without an action.
     */
    BroadcastReceiver tripStatusBroacastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("tripStarted")) {
                    onTripStarted();
                } else if (action.equals("tripStopped")) {
                    onTripStopped();
                } else if (action.equals("tripInValid")) {
                    onInvalidTrip();
                } else if (action.equals("event")) {
                    // Enum.valueOf throws IllegalArgumentException for a name that is not an
                    // EventId, and NullPointerException when the "event" extra is missing; nothing
                    // here catches either.
                    Events.EventId eventId = Events.EventId.valueOf(intent.getStringExtra("event"));
                    notifyEvent(eventId);
                } else if (action.equals("missingTrip")) {
                    onMissingTrip(intent.getStringArrayExtra("missingTrips"));
                } else if (action.equals("app_version_update")) {
                    showalertForAppUpdate();
                }
            }
        }
    };

    /**
     * Shows a non-cancelable update dialog on currentActivity. OK opens the store listing for this
     * package, while Cancel dismisses the dialog and calls this method again, so the dialog comes
     * back until OK is chosen.
     */
    public static void showalertForAppUpdate() {
        isAppUpdateAvailable = true;
        PreferencesManager prefs = new PreferencesManager(currentActivity);
        AlertDialog.Builder alterDialog = new AlertDialog.Builder(currentActivity).setTitle(R.string.app_name)
                .setMessage(currentActivity
                        .getResources().getString(R.string.app_version_update_forced_text))
                .setCancelable(false)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                isAppUpdateAvailable = false;
                                String CurrentActivityName = currentActivity.getPackageName();
                                // The market scheme needs an installed store app. When none
                                // handles it, ActivityNotFoundException switches to the store's
                                // web page for the same package id.
                                try {
                                    currentActivity.startActivity(new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id="
                                                    + CurrentActivityName)));
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    currentActivity.startActivity(new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id="
                                                    + CurrentActivityName)));
                                }

                            }
                        })
                .setNegativeButton(R.string.label_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                    isAppUpdateAvailable = false;
                                    dialog.dismiss();
                                    // Re-entering the method builds and shows a new dialog on
                                    // currentActivity.
                                    showalertForAppUpdate();
                            }
                        });
        alterDialog.show();
    }

    /**
     * Success resets the three ActRegConstants counters to 0 and clears the client. A failure
     * calls this method again at once, one time only, with the client still set, so the same pending intent is
     * used.
     */
    public void removeUserActivityUpdates() {
        savePseudoLog("GoSafeApplication", "removeUserActivityUpdates", "Inside removeUserActivityUpdates", false);
        // Does nothing when no client is held.
        if (userActivityRecognitionClient != null) {
            Task<Void> task = userActivityRecognitionClient.removeActivityUpdates(userActivityPendingIntent);
            task.addOnSuccessListener(new OnSuccessListener<Void>() {

                @Override
                public void onSuccess(final Void obj) {
                    ActRegConstants.VEHICLE_IDENTIFIED_COUNT = 0;
                    ActRegConstants.WALKING_DETECTED = 0;
                    ActRegConstants.STILL_DETECTED = 0;
                    /**
                     * Make object as null so we can initialize object while request activity update
                     */
                    userActivityRecognitionClient = null;
                    // userActivityIntent is cleared but userActivityPendingIntent is kept, and
                    // initiateARClient finds it again later.
                    userActivityIntent = null;
                    isRemoveUpdatesRetried = false;
                    savePseudoLog("GoSafeApplication", "removeUserActivityUpdates - onSuccess", "Remove Activity Updates - Success", false);
                }
            });

            task.addOnFailureListener(new OnFailureListener() {

                @Override
                public void onFailure(Exception e) {
                    savePseudoLog("GoSafeApplication", "removeUserActivityUpdates - onFailure", "Remove Activity Updates - Failed  " + e.getMessage(), false);
                    // On the first failure the flag becomes true and the method calls itself. If
                    // that call fails too, the flag returns to false and no further call is made.
                    if (isRemoveUpdatesRetried) {
                        isRemoveUpdatesRetried = false;
                    } else {
                        isRemoveUpdatesRetried = true;
                        removeUserActivityUpdates();
                    }
                }
            });
        }
    }

    private void requestUserActivityUpdates() {
        // Asks for activity updates every 5000 ms, delivered through the UserActivityReceiver
        // PendingIntent; a success clears the retry flag.
        savePseudoLog("GoSafeApplication", "requestUserActivityUpdates", "Inside requestUserActivityUpdates  UserActivityRecognitionClient value = " + userActivityRecognitionClient, false);
        // Precondition: userActivityRecognitionClient is non-null. Callers reach this only after
        // initiateARClient has built it. A failure calls this method again at once, one time only.
        Task<Void> task = userActivityRecognitionClient.requestActivityUpdates(5000L, userActivityPendingIntent);
        task.addOnSuccessListener(new OnSuccessListener<Void>() {

            @Override
            public void onSuccess(final Void obj) {
                savePseudoLog("GoSafeApplication", "requestUserActivityUpdates - onSuccess", "AR Client task added success", false);
                isRequestUpdatesRetried = false;
                /**
                 * Activity Recognition success
                 */
            }
        });

        task.addOnFailureListener(new OnFailureListener() {

            @Override
            public void onFailure(Exception e) {
                savePseudoLog("GoSafeApplication", "requestUserActivityUpdates - onFailure", "AR Client task adding failed : " + e.getMessage(), false);
                // As in removeUserActivityUpdates, at most one immediate retry follows a failure,
                // and the second failure resets the flag.
                if (isRequestUpdatesRetried) {
                    isRequestUpdatesRetried = false;
                } else {
                    isRequestUpdatesRetried = true;
                    requestUserActivityUpdates();
                }
            }

        });

    }

    @Override
    public void onProviderInstalled() {

    }

    /**
     * ConnectionResult.SUCCESS is 0, so the body acts only when Play services are missing or
     * unusable. A user-resolvable error starts another background install, which reports back to
     * this listener; no resolution dialog is shown here.
     */
    @Override
    public void onProviderInstallFailed(int i, Intent intent) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int result = availability.isGooglePlayServicesAvailable(this);
        if (result != 0) {
            // Retry the provider installation when the error is user-resolvable
            if (availability.isUserResolvableError(result)) {
                ProviderInstaller.installIfNeededAsync(this, this);
            }
        }

    }

    /**
     * Registers, at most once per process, the local receiver for transition broadcasts. Vehicle
     * enter, vehicle exit and every other transition each take their own branch.
     */
    private void registerReceiverForTransition() {
        savePseudoLog("GoSafeApplication", "registerReceiverForTransition", "inside registerReceiverForTransition method - ", false);
        if (activityDetectionListener == null) {
            savePseudoLog("GoSafeApplication", "registerReceiverForTransition", "Broadcast receiver initialized - ", false);
            activityDetectionListener = new BroadcastReceiver() {
                public Context context;

                @Override
                public void onReceive(Context context, Intent intent) {
                    this.context = context;
                    if (intent.getAction().equalsIgnoreCase("com.tcs.mobility.gosafe.location.transition")) {
                        // Both extras must be present, so the defaults passed to getIntExtra below
                        // are never used.
                        if (intent.hasExtra("activity_type") && intent.hasExtra("transition_type")) {
                            // Activity type 0 with transition 0 is what the log calls vehicle
                            // enter. It sets "is_vehicle_movement_identified", cancels any pending
                            // false-trip check and starts recognition behind the login, GPS and
                            // high-accuracy checks.
                            if (intent.getIntExtra("activity_type", -1) == 0 && intent.getIntExtra("transition_type", 1) == 0) {
                                savePseudoLog("GoSafeApplication", "onRecieve - activityDetectionListener", "identified VEHICLE & Enter Event", false);
                                PreferencesManager.getInstance().setBooleanValue("is_vehicle_movement_identified", true);
                                try {
                                    // Cancelling here means a check armed by an earlier transition
                                    // can no longer stop the controller once a vehicle is seen
                                    // entering.
                                    if (isHandlerStarted) {

                                        savePseudoLog("GoSafeApplication", " Inside else case PostDelayed TOP",
                                                "Values -  isTripInProgress  = " + isTripInProgress + "isHandlerStarted = " + isHandlerStarted, false);
                                        handler.removeCallbacks(runnable);
                                        isHandlerStarted = false;


                                    }
                                }
                                catch (Exception exception)
                                {

                                    savePseudoLog("GoSafeApplication", "Exception handler remove TOP",
                                            "Values -  Exception = " + exception.getLocalizedMessage(), false);

                                }


                                if (sessionManager != null && sessionManager.isLoggedIn()) {
                                    int mode = getLocationMode(context);
                                    boolean gpsEnabled = FrameworkUtils.isGPSEnabled(getApplicationContext());
                                    if (gpsEnabled == true && Settings.Secure.LOCATION_MODE_HIGH_ACCURACY == mode) {
                                        initiateARClient();
                                    }
                                }
                            } else if (intent.getIntExtra("activity_type", -1) == 0 && intent.getIntExtra("transition_type", 0) == 1) {
                                // Activity type 0 with transition 1, the vehicle exit in the log,
                                // only clears the vehicle flag and leaves any pending check
                                // running.
                                savePseudoLog("GoSafeApplication", "onRecieve - activityDetectionListener", "identified VEHICLE & EXIT ** Event", false);
                                PreferencesManager.getInstance().setBooleanValue("is_vehicle_movement_identified", false);
                            } else {
                                // Every other pair arms or disarms the false-trip check. With no
                                // trip and no pending check it posts one; otherwise it cancels any
                                // pending one. For example, a first non-vehicle transition arms
                                // the two-minute check, and a second one within those two minutes
                                // cancels it instead of arming a new one.
                                savePseudoLog("GoSafeApplication", "onRecieve - activityDetectionListener Else", "ELSE Case :  ActivityType = " + intent.getIntExtra("activity_type", -1) + " -- TransitionType = " + intent.getIntExtra("transition_type", 0), false);
                                savePseudoLog("GoSafeApplication", " Before Runnable if ",
                                        "Values -  isTripInProgress  = " + isTripInProgress + "isHandlerStarted = " + isHandlerStarted, false);
                                /**
                                 * For unwanted trips
                                 *
                                 */
                                if (!isTripInProgress && !isHandlerStarted) {

                                    isHandlerStarted = true;
                                    runnable = new Runnable() {
                                        @Override
                                        public void run() {

                                            savePseudoLog("GoSafeApplication", " OnFinish() method of PostDelayed ",
                                                    "Values -  falseTripCounter  = " + falseTripCountDownTimer + " Counter Value = " + ActRegConstants.VEHICLE_IDENTIFIED_COUNT + " Trip Condition = " + isTripInProgress, false);
                                            // After the delay, if there is still no trip and
                                            // VEHICLE_IDENTIFIED_COUNT is 0, a running
                                            // GoSafeController is told to stop and recognition
                                            // updates are removed. Either way isHandlerStarted is
                                            // then cleared, so the next transition can arm a new
                                            // check.
                                            if (!isTripInProgress && ActRegConstants.VEHICLE_IDENTIFIED_COUNT == 0) {

                                                if (isMyServiceRunning(GoSafeController.class, getApplicationContext())) {

                                                    savePseudoLog("GoSafeApplication", " OnFinish() method of GoSafeApplication ",
                                                            "OnFinish() method of GoSafeApplication -  falseTripCounter  = " + falseTripCountDownTimer +
                                                                    " Inside if before GoSafeController stop initiation ", false);
                                                    Intent i = new Intent("com.tcs.mobility.gosafe.stop.gosafe.controller");
                                                    i.setAction("com.tcs.mobility.gosafe.stop.gosafe.controller");
                                                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(i);
                                                }

                                                // removeUserActivityUpdates checks the client too;
                                                // this test also skips its log line when no client
                                                // is held.
                                                if (userActivityRecognitionClient != null) {
                                                    removeUserActivityUpdates();
                                                }

                                            }

                                            isHandlerStarted = false;

                                        }
                                    };
                                    // postDelayed takes milliseconds, so the check runs 120000 ms,
                                    // two minutes, after the transition that armed it.
                                    handler.postDelayed(runnable, 120000L);
                                }
                                else {
                                    try {
                                        if (isHandlerStarted) {

                                            savePseudoLog("GoSafeApplication", " Inside else case PostDelayed Bottom",
                                                    "Values -  isTripInProgress  = " + isTripInProgress + "isHandlerStarted = " + isHandlerStarted, false);
                                            handler.removeCallbacks(runnable);
                                            isHandlerStarted = false;
                                        }
                                    }
                                    catch (Exception exception) {
                                        savePseudoLog("GoSafeApplication", "Exception handler remove Bottom",
                                                "Values -  Exception = " + exception.getLocalizedMessage(), false);
                                    }
                                }
                            }
                        }
                    }
                }
            };
            IntentFilter intentActivityRecognition = new IntentFilter();
            intentActivityRecognition.addAction("com.tcs.mobility.gosafe.location.transition");
            // Registered through LocalBroadcastManager, so only broadcasts sent within this
            // process reach it.
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(activityDetectionListener, intentActivityRecognition);
        }
    }

    /**
     * Removes the fence whose key matches what addMultipleFence added for the same id. Each
     * success writes false to "fence_added"; a failure is ignored and leaves the flag as it was.
     */
    private void removeCurrentFence(Context mContext, String id) {

         Awareness.getFenceClient(mContext).updateFences(new FenceUpdateRequest.Builder().removeFence(LogConstants.FENCELIST.get(1) + id).build()).addOnSuccessListener(new OnSuccessListener<Void>() {
             @Override
             public void onSuccess(Void unused) {

                 PreferencesManager.getInstance().setBooleanValue("fence_added",false);
             }
         }).addOnFailureListener(new OnFailureListener() {
             @Override
             public void onFailure(Exception e) {

             }
         });

    }

    /**
     * Removes the fence keyed by FENCELIST.get(0) plus the id and clears
     * "is_trip_locationfence_added" on success. A failure changes nothing.
     */
    private void removeLastFence(Context mContext, String id)
    {

         Awareness.getFenceClient(mContext).updateFences(new FenceUpdateRequest.Builder().removeFence(LogConstants.FENCELIST.get(0) + id).build()).addOnSuccessListener(new OnSuccessListener<Void>() {
             @Override
             public void onSuccess(Void unused) {
                 PreferencesManager.getInstance().setBooleanValue("is_trip_locationfence_added",false);
             }
         }).addOnFailureListener(new OnFailureListener() {
             @Override
             public void onFailure(Exception e) {

             }
         });

    }
}
