/*
 * Runs as an Android foreground service that carries each trip from detection through recording to
 * scoring and storage. On creation it asks the database to mark any trip still in progress as
 * terminated, builds the driving engine and trip initiator, and starts detection. The initiator's
 * onIgnition callback then picks an engine mode and starts recording on the main thread. The
 * engine reports back through ITripStateInterface: an update saves GPS trails and refreshes the
 * stored trip, while a stop runs TripCalculationTask on a single-thread executor that scores,
 * validates and stores or deletes the trip, then posts broadcasts, upload and service shutdown
 * back to the main thread. The static currentTripState, mirrored to preferences under
 * GSUtil.TRIPSTATE, decides which callbacks and interrupts act, and local broadcasts carry
 * interrupts in and trip events out.
 */
package com.tcs.mobility.gosafe.framework;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tcs.mobility.gosafe.constants.LogConstants;
import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.drivingengine.AppNotificationSettings;
import com.tcs.mobility.gosafe.drivingengine.DrivingEngineFactory;
import com.tcs.mobility.gosafe.drivingengine.data.DEConfig;
import com.tcs.mobility.gosafe.drivingengine.data.DETripInfo;
import com.tcs.mobility.gosafe.drivingengine.data.GPSTrailBean;
import com.tcs.mobility.gosafe.drivingengine.interfaces.ITripStateInterface;
import com.tcs.mobility.gosafe.drivingengine.utils.DEBuildSettings;
import com.tcs.mobility.gosafe.drivingengine.utils.DEUtilities;
import com.tcs.mobility.gosafe.eventshandler.interfaces.IEventsListener;
import com.tcs.mobility.gosafe.eventshandler.model.Events;
import com.tcs.mobility.gosafe.eventshandler.utils.GSEventsBuildSettings;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.database.tables.TripTable;
import com.tcs.mobility.gosafe.framework.datamodel.BluetoothBean;
import com.tcs.mobility.gosafe.framework.datamodel.GPSTrailDBBean;
import com.tcs.mobility.gosafe.framework.datamodel.GeofenceBean;
import com.tcs.mobility.gosafe.framework.datamodel.TripBean;
import com.tcs.mobility.gosafe.framework.tripStitching.TripStitcher;
import com.tcs.mobility.gosafe.framework.tripsubmission.RawDataUploader;
import com.tcs.mobility.gosafe.framework.tripsubmission.TripSubmissionHandler;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.utils.FrameworkConstants.ServiceConstants;
import com.tcs.mobility.gosafe.framework.utils.FrameworkConstants.TripStateConstants;
import com.tcs.mobility.gosafe.framework.utils.FrameworkUtils;
import com.tcs.mobility.gosafe.framework.utils.LocalNotificationBuilder;
import com.tcs.mobility.gosafe.gstripvalidator.TripValidator;
import com.tcs.mobility.gosafe.gstripvalidator.datamodel.TripValidatorBean;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.plugin.obd.OBDDeviceConfig;
import com.tcs.mobility.gosafe.scoringlibrary.gs.GSCalculateTripScore;
import com.tcs.mobility.gosafe.scoringlibrary.gs.GSTripScoreParameterValues;
import com.tcs.mobility.gosafe.scoringlibrary.gs.GSTripScoreResultVal;
import com.tcs.mobility.gosafe.scoringlibrary.gsphase3.GSCalculateTripScorePhase3;
import com.tcs.mobility.gosafe.tripinitiation.TripInitiator;
import com.tcs.mobility.gosafe.tripinitiation.datamodel.BTDevice;
import com.tcs.mobility.gosafe.tripinitiation.datamodel.OBDDeviceParams;
import com.tcs.mobility.gosafe.tripinitiation.datamodel.TIBluetoothBean;
import com.tcs.mobility.gosafe.tripinitiation.datamodel.TIGeofenceBean;
import com.tcs.mobility.gosafe.tripinitiation.datamodel.TIModeInfo;
import com.tcs.mobility.gosafe.tripinitiation.interfaces.TripInitiationListener;
import com.tcs.mobility.gosafe.tripinitiation.utils.TIConfig;
import com.tcs.mobility.gosafe.utilities.GSUtil;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A started, unbound service that lives until the stop-controller broadcast or the end of a final
 * trip calculation calls stopSelf; START_STICKY asks the system to recreate it if it is killed.
 */
public class GoSafeController extends Service {

    private DrivingEngineFactory drivingEngine;
    /**
     * Shared by every callback and thread here. It is written by creation, initiation, engine
     * start and the manual-stop path (102), and read by onIgnition, the interrupt handlers and
     * insertDETripInfoToDB to decide whether to act or stitch. Each write is followed by
     * persisting the value with PreferencesManager under GSUtil.TRIPSTATE.
     */
    public static int currentTripState;
    private TripInitiator tripInitiator;
    private InterruptsReceiver interruptsReceiver;
    private BroadcastReceiver interruptBroadcastReceiver;
    private BroadcastReceiver stopServiceReceiver;
    /**
     * Local broadcast actions sent at the end of a final calculation: TRIP_INVALID when a trip
     * fails the minimum checks and is deleted, and TRIP_UPDATE after every final pass.
     */
    private static final String TRIP_UPDATE = "TRIP_UPDATE";
    private static final String TRIP_INVALID = "TRIP_INVALID";
    /**
     * Holds the most recent calculation task; each trip update or stop replaces it with a new one.
     */
    private TripCalculationTask tripStopTask;
    /**
     * Used to set the score-viewed flag after a valid stop that was not a manual stop.
     */
    private PreferencesManager hasTripScoreViewedPref;
    /**
     * Single-thread executor for TripCalculationTask bodies. tripCalculationTaskWithExecutors
     * creates it lazily, and the trip callbacks shut it down and null it before queuing each new
     * task.
     */
    private ExecutorService tripCalculationTaskService;

    private NotificationManager notificationManager;
    private NotificationChannel mChannel = null;
    /**
     * Built once, on the first startForegroundNotification call; later calls change only the text,
     * time and click intent on this same builder.
     */
    private Notification.Builder mBuilder = null;
    /**
     * Click Intent for the foreground notification, created together with mBuilder and reused by
     * later calls.
     */
    private Intent intent;
    private int resId = 0;

    /**
     * Highway threshold in mph, used when the highwaySpeedLimit preference is not set.
     */
    private static final int MINIMUM_SPEED_TO_BE_HIGHWAY = 50;
    private static final String TAG = "GoSafeController";
    int notificationId = 80;
    /**
     * Set to the current time when a manual stop finishes its final calculation.
     */
    private long lastTripStopTime;

    /**
     * True from onTripStarted until onTripStopped. It is static so that it can be read without an
     * instance.
     */
    public static boolean isTripRecording = false;

    /**
     * Notification channel id on Android 8.0 and above. It is not the notification id that is
     * passed to startForeground.
     */
    private static final String NOTIFICATION_ID = "0050";

    /**
     * Get call back of various trip states.
     */
    private ITripStateInterface iTripStateInterface = new ITripStateInterface() {
        @Override
        public void onTripStarted(DETripInfo deTripInfo) {
            // Marks recording before anything else runs, so readers of isTripRecording see the new
            // state while the trip-start work below runs.
            isTripRecording = true;


            // Switches the foreground notification from detection text to recording text. The
            // notification id stays the same, so the system replaces the existing notification
            // instead of adding a second one.
            startForegroundNotification(getApplicationContext().getResources().getString(R.string.trip_recording));

            showPseudoLog(TAG, "onTripStarted", " Trip Started " + deTripInfo.getTripId(), false);

            // loading latitude Longitude List
            try {
                // Loads the public transport coordinates into the static
                // DEBuildSettings.latLongList for the engine to use; the final calculation clears
                // this list again. A database failure is only logged and leaves the field as it
                // was.
                if (DbEngine.getInstance(GoSafeController.this).getAllPublicTransportLatLng() != null) {
                    DEBuildSettings.latLongList = DbEngine.getInstance(GoSafeController.this)
                            .getAllPublicTransportLatLng();
                }
            } catch (IllegalStateException e) {
                showPseudoLog(TAG, "onTripStarted", " LatLng DB Fetch Exception =  "
                        + e.getLocalizedMessage(), false);
            } catch (Exception e) {
                showPseudoLog(TAG, "onTripStarted", " LatLng DB Fetch Exception e=  "
                        + e.getLocalizedMessage(), false);
            }
            // end of loading latitude Longitude List

            // notify trip start to ui
            Intent intent = new Intent("tripStarted");
            // Tells UI listeners in the same process that recording has begun.
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            // end notify trip start to ui

            // Registering for time changing broadcast
            interruptsReceiver.registerForTimeChangingBroadcast(System.currentTimeMillis());
        }

        @Override
        public void onTripStopped(DETripInfo deTripInfo) {
            // Final callback for a trip. It saves the trails still held in memory, resets the
            // shared GPS speed, stores the speed limit in use, stops the engine and queues the
            // final calculation with isWithinUpdate set to false.
            isTripRecording = false;

            showPseudoLog(TAG, "onTripStopped", "Ar Detection values reset method called", false);
            // The trails are saved before the calculation is queued, because scoring and the
            // duration check read the first trail from the database.
            updateGPSTails(deTripInfo.getGpsTrailList(), deTripInfo.getTripId());
            UtilConstants.setCurrentGpsSpeed(0.0);

            if (deTripInfo.getGpsTrailList() != null && deTripInfo.getGpsTrailList().size() > 0)
                showPseudoLog(TAG, "onTripStopped", "saving gps trials for full trip "
                        + deTripInfo.getGpsTrailList().get(0).getTimeStamp() + " trials count "
                        + deTripInfo.getGpsTrailList().size(), false);


            // Stores the speed limit in force at stop time under the key trip id plus
            // "speedlimitthreshold"; for example, trip T42 stores it under T42speedlimitthreshold.
            PreferencesManager.getInstance().setFloatValue(deTripInfo.getTripId() + "speedlimitthreshold", GSEventsBuildSettings.SPEED_LIMIT);

            showPseudoLog(TAG, "onTripStopped", "Trip Stopped", false);
            // shutdown() keeps the old executor from taking new work but lets a calculation it
            // already holds finish. Nulling the field makes tripCalculationTaskWithExecutors
            // create a fresh executor for the task queued below.
            if (tripCalculationTaskService != null) {
                if (!tripCalculationTaskService.isShutdown()) {
                    tripCalculationTaskService.shutdown();
                    tripCalculationTaskService = null;
                }
            }
            // The engine is stopped before the final calculation is queued.
            stopDrivingEngine();

            tripStopTask = new TripCalculationTask(false);
            tripStopTask.tripCalculationTaskWithExecutors(deTripInfo);
        }

        @Override
        public void onTripUpdated(DETripInfo deTripInfo) {
            showPseudoLog(TAG, "onTripUpdated", "Trip Updated", false);

            // updateGPSTails returns true whenever it completes. After each save the in-memory
            // trails are therefore cleared, so this object does not insert the same trails again
            // on the next update.
            if (updateGPSTails(deTripInfo.getGpsTrailList(), deTripInfo.getTripId())) {
                if (deTripInfo.getGpsTrailList() != null && deTripInfo.getGpsTrailList().size() > 0)
                    showPseudoLog(TAG, "onTripUpdated", "saving gps trials for 3 miles "
                            + deTripInfo.getGpsTrailList().get(0).getTimeStamp() + " trials count "
                            + deTripInfo.getGpsTrailList().size(), false);

                deTripInfo.clearGPSTrails();

            }
            if (tripCalculationTaskService != null) {
                if (!tripCalculationTaskService.isShutdown()) {
                    tripCalculationTaskService.shutdown();
                    tripCalculationTaskService = null;
                }
            }

            // An update task refreshes the stored trip row and score, but skips validation,
            // broadcasts and service shutdown.
            tripStopTask = new TripCalculationTask(true);
            tripStopTask.tripCalculationTaskWithExecutors(deTripInfo);
        }
    };

    /**
     * Get call backs for various trip initiation states.
     */
    private TripInitiationListener tripInitiationListener = new TripInitiationListener() {
        @Override
        public void onIgnition(TIModeInfo tiModeInfo, Location startLocation) {
            // Ignores the ignition while the state is recording or 103, or while UtilConstants
            // reports a stopped trip, so a second detection cannot start a parallel recording.
            // Otherwise it stops detection, gets a new trip id and starts the engine in a mode
            // chosen from the trip mode: OBD uses 4, Bluetooth 2, location 1, disabled 5, and all
            // or unknown modes use 0.
            if (currentTripState == TripStateConstants.TRIP_RECORDING
                    || currentTripState == 103 || UtilConstants.isTripStopped()) {
                return;
            } else {
                int drivingEngineMode;
                GSLogger.savePseudoLog(TAG, "onIgnition", " starting driving engine", false);
                // Detection is stopped first, so the initiator does not fire again while the
                // engine is starting.
                stopTripInitiation();
                String tripId = generateTripId(startLocation);
                switch (tiModeInfo.getTripMode()) {
                    case TIVehicleODB:
                        drivingEngineMode = 4;
                        // In OBD mode getTiParams must hold an OBDDeviceParams; the device config
                        // inside it is passed on to the engine.
                        OBDDeviceParams obdDeviceParams = (OBDDeviceParams) tiModeInfo.getTiParams();
                        OBDDeviceConfig obDDeviceConfig = obdDeviceParams.getObDDeviceParams();
                        startDrivingEngine(drivingEngineMode, tripId, startLocation, obDDeviceConfig);
                        break;
                    case TIBluetoothMode:
                        drivingEngineMode = 2;
                        BTDevice currentBTDevice = (BTDevice) tiModeInfo.getTiParams();
                        if (currentBTDevice != null) {
                            showPseudoLog(TAG, "onIgnition", "Bluetooth Mode - Connected Device is :"
                                    + currentBTDevice.getBluetoothDeviceAddress(), false);
                            // Stores the connected device address under "BT" plus the trip id, so
                            // each trip keeps the Bluetooth device it started with. With no device
                            // the engine still starts, and nothing is stored.
                            PreferencesManager preferencesManager = new PreferencesManager(getApplicationContext());
                            preferencesManager.setStringValue("BT" + tripId,
                                    currentBTDevice.getBluetoothDeviceAddress());
                        }
                        startDrivingEngine(drivingEngineMode, tripId, startLocation, null);
                        break;
                    case TILocationMode:
                        drivingEngineMode = 1;
                        startDrivingEngine(drivingEngineMode, tripId, startLocation, null);
                        break;
                    case TIAllMode:
                        // In all-modes the params may carry a Bluetooth device. If one is present
                        // its address is stored just as in Bluetooth mode; either way the engine
                        // starts in mode 0.
                        BTDevice presentBTDevice = (BTDevice) tiModeInfo.getTiParams();
                        GSLogger.showLog("Bluetooth connection checking ");
                        if (presentBTDevice != null) {
                            GSLogger.showLog("Bluetooth connection identified trip initiation ");
                            showPseudoLog(TAG, "onIgnition", "Bluetooth Mode - Connected Device is :"
                                    + presentBTDevice.getBluetoothDeviceAddress(), false);
                            PreferencesManager preferencesManager = new PreferencesManager(getApplicationContext());
                            preferencesManager.setStringValue("BT" + tripId,
                                    presentBTDevice.getBluetoothDeviceAddress());
                        }
                        startDrivingEngine(0, tripId, startLocation, null);
                        break;
                    case TIDisabledMode:
                        startDrivingEngine(5, tripId, startLocation, null);
                        break;
                    default:
                        startDrivingEngine(0, tripId, startLocation, null);
                        break;
                }
            }
        }

        @Override
        public void onInterrupt(int interruptId) {
            // Routes an initiator interrupt by state. During initiation it stops detection; during
            // recording it passes the interrupt id on to the engine. In both cases the service
            // then stops receiving interrupt broadcasts. In any other state the interrupt is only
            // logged.
            if (currentTripState == TripStateConstants.TRIP_INITIATION) {
                stopTripInitiation();
                unregisterForInterrupts();
                GSLogger.savePseudoLog(TAG, "onInterrupt", " Inside onInterrupt() method ", false);

            } else if (currentTripState == TripStateConstants.TRIP_RECORDING) {
                drivingEngine.interruptTrip(interruptId);
                unregisterForInterrupts();
            } else {
                GSLogger.savePseudoLog(TAG, "onInterrupt", "else ", false);
            }

        }

        @Override
        public void onActivityRecognized() {

        }
    };

    /**
     * Get events detected while the driving engine records a trip.
     */
    private IEventsListener iEventsListener = new IEventsListener() {
        @Override
        public void onEvent(Events events) {
            // Forwards detected events to the UI only when real-time notifications are on. They
            // are throttled by the time saved under realTimeAlertInvokeTimeInMillis: an event
            // passes if it starts more than 4500 ms after that time, or if nothing has been saved
            // yet. Only SPEEDING events move the saved time, to their own end time. Example: with
            // 10000 saved, an event starting at 13000 gives 3000 and is dropped, while one
            // starting at 15000 gives 5000 and is sent.
            if (AppSettings.getRealTimeNotification(getApplicationContext())) {
                if ((events.startLocation.getTime() - PreferencesManager.getInstance()
                        .getValue("realTimeAlertInvokeTimeInMillis")) > 4500L
                        || PreferencesManager.getInstance().getValue("realTimeAlertInvokeTimeInMillis") == 0L) {
                    if (events.getId().name().equalsIgnoreCase("SPEEDING")) {
                        PreferencesManager.getInstance()
                                .setValue("realTimeAlertInvokeTimeInMillis", events.endLocation.getTime());
                    }
                    Intent intent = new Intent("event");
                    intent.putExtra("event", String.valueOf(events.getId()));
                    LocalBroadcastManager.getInstance(GoSafeController.this.getApplicationContext()).sendBroadcast(intent);
                }
            } else {
                // Nothing to do.
                return;
            }
        }
    };

    @Override
    @SuppressLint("MissingPermission")
    public void onCreate() {
        // Created before anything else, because the trip callbacks and the final calculation use
        // it to set the score-viewed flag.
        hasTripScoreViewedPref = new PreferencesManager(getApplicationContext());
        showPseudoLog(TAG, "onCreate", "Service Started", false);

        // Create Notification Channel - This is for android8.0 and above
        try {
            // Any earlier foreground state is dropped first. The NotificationManager must be
            // fetched before startForegroundNotification, which uses it to create the channel on
            // Android 8.0 and above. A failure here is only logged, and creation carries on.
            stopNotification();

            notificationManager = (NotificationManager) getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            startForegroundNotification(
                    getApplicationContext().getResources().getString(R.string.detecting_trip));
        } catch (Exception e) {
            if (e.getMessage() != null) {
                GSLogger.savePseudoLog(TAG, "onCreate", "Inside Catch : " + e.getMessage(), false);
            } else {
                GSLogger.savePseudoLog(TAG, "onCreate", "Inside Catch : null", false);
            }
        }

        checkNetworkAvailabilityPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        super.onCreate();

        // The state is set to initiation before initiateController runs, so initTripInitator,
        // which does nothing while recording, goes on to start detection.
        currentTripState = TripStateConstants.TRIP_INITIATION;
        PreferencesManager.getInstance().setValue(GSUtil.TRIPSTATE, currentTripState);
        showPseudoLog(TAG, "Trip Status on onCreate", "Trip Status" + currentTripState, true);
        // Must come after the state is set, and before the stop receiver exists, so a stop
        // broadcast cannot arrive before the engine and initiator are built.
        initiateController();
        initializeServiceStopReceiver();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients start the service and talk to it through local
        // broadcasts.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // All setup happens in onCreate, so repeated start requests change nothing. START_STICKY
        // asks the system to recreate the service after it has been killed, and that runs onCreate
        // again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Removes the stop-controller receiver and the foreground notification. Any failure is
        // only logged, so super.onDestroy still runs.
        try {
            if (stopServiceReceiver != null)
                LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(stopServiceReceiver);
            stopForeground(true);
        } catch (Exception e) {
            showPseudoLog(TAG, "onDestroy() Exception", " Exception = " + e.getLocalizedMessage(), true);
        }
        super.onDestroy();

        showPseudoLog(TAG, "onDestroy()", " Inside onDestroy() method", true);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        showPseudoLog(TAG, "onLowMemory", LogConstants.TRIP_RECORDING_FAILED + LogConstants.LOW_MEMORY, false);
        // Turns low memory into an interrupt broadcast that InterruptsReceiver sends to whatever
        // receivers handle that action.
        InterruptsReceiver.getInstance(getApplicationContext())
                .broadcastInterruptActionIntent("com.tcs.mobility.gosafe.interruptonlowmemory");
    }

    @Override
    public void onTrimMemory(int level) {
        // Only the complete and running-critical levels are logged. Every level, these two
        // included, is still passed on to the superclass.
        switch (level) {
            case 80/*TRIM_MEMORY_COMPLETE*/:
                showPseudoLog(TAG, "onTrimMemory", "TRIM_MEMORY_COMPLETE", false);
                break;
            case 15/*TRIM_MEMORY_RUNNING_CRITICAL*/:
                showPseudoLog(TAG, "onTrimMemory", "TRIM_MEMORY_RUNNING_CRITICAL", false);
                break;
        }
        super.onTrimMemory(level);
    }

    private String generateTripId(Location startLocation) {
        // Asks the database to derive a trip id from the current system time in milliseconds.
        return DbEngine.getInstance(getApplicationContext())
                .getTripId(FrameworkUtils.getCurrentSystemTimeInMillis());
    }

    private void startDrivingEngine(final int mode, final String tripId, final Location startLocation,
                                    final OBDDeviceConfig obdDeviceConfig) {

        // Posts to the main looper, so the engine is set up and started on the main thread
        // whichever thread the initiator calls from. The mode and the raw-data flag are set, then
        // the stored DEConfig is applied before recording starts. Recording starts only if the
        // state is not already recording. An exception during configuration or start skips the
        // state change and is only logged.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                try {

                    showPseudoLog(TAG, "Trip Status on startDrivingEngine",
                            "Trip Status" + currentTripState, true);
                    drivingEngine.setCurrentDrivingEngineMode(mode);
                    drivingEngine.setRawDataLoggingStatus(FrameworkBuildSettings.RAW_DATA_COLLECTION_FLAG);
                    DEConfig deConfig = DbEngine.getInstance(getApplicationContext())
                            .retrieveDrivingEngineConfigBean().getDEConfig();
                    drivingEngine.configure(deConfig);
                    if (currentTripState != TripStateConstants.TRIP_RECORDING)
                        drivingEngine.startTripRecording(tripId, iEventsListener, startLocation, obdDeviceConfig);
                    currentTripState = TripStateConstants.TRIP_RECORDING;
                    PreferencesManager.getInstance().setValue(GSUtil.TRIPSTATE, currentTripState);
                } catch (NullPointerException e) {
                    if (e.getMessage() != null) {
                        GSLogger.savePseudoLog(TAG, "run()", "Exception = " + e.getMessage(), false);
                    } else {
                        GSLogger.savePseudoLog(TAG, "run()", "Exception = null message", false);
                    }
                } catch (Exception e) {
                    if (e.getMessage() != null) {
                        GSLogger.savePseudoLog(TAG, "run()", "Exception e = " + e.getMessage(), false);
                    } else {
                        GSLogger.savePseudoLog(TAG, "run()", "Exception = null message", false);
                    }
                }
            }
        });

    }

    private void startTripInitiation(TIModeInfo.TITripMode tiTripMode) {
        TIConfig tiConfig;
        // Registers for interrupts before the checks, so battery, GPS, manual-stop and time-change
        // broadcasts are handled even when detection does not start.
        registerForInterrupts();
        boolean isBatterySafe = FrameworkUtils.isBatteryStatusSafe(getApplicationContext());
        if (isBatterySafe) {
            long sleepWakeupTime = 0;
            PreferencesManager preferencesManager = new PreferencesManager(getApplicationContext());
            // sleepWakeupTimeinMillis holds an epoch time in milliseconds as a decimal string. A
            // missing or empty value leaves sleepWakeupTime at 0, which lies in the past.
            if (preferencesManager.getStringValue("sleepWakeupTimeinMillis") != null
                    && preferencesManager.getStringValue("sleepWakeupTimeinMillis").length() > 0) {

                sleepWakeupTime = Long.parseLong(
                        preferencesManager
                                .getStringValue("sleepWakeupTimeinMillis"));
            }

            // While the stored wake-up time lies ahead of now, detection stays paused; for
            // example, a value one hour ahead skips initiation. The initiator starts only when a
            // TIConfig is stored. It receives the saved Bluetooth devices, geofences and selected
            // OBD devices, and tripInitiationListener as its callback.
            if (sleepWakeupTime < System.currentTimeMillis()) {
                showPseudoLog(TAG, "startTripInitiation",
                        "Battery Safe and app not paused ,Start Trip Initiation", false);
                if (DbEngine.getInstance(getApplicationContext()).retrieveTripInitConfigBean() != null
                        && DbEngine.getInstance(getApplicationContext()).retrieveTripInitConfigBean()
                        .getTIConfig() != null) {
                    tiConfig = DbEngine.getInstance(getApplicationContext()).retrieveTripInitConfigBean()
                            .getTIConfig();
                    tripInitiator.config(tiConfig);
                    tripInitiator.startInitiation(tiTripMode, tripInitiationListener, retrieveFromBluetoothTable(),
                            retrieveFromGeoFenceTable(), retrieveFromOBDTable());
                    currentTripState = TripStateConstants.TRIP_INITIATION;
                    PreferencesManager.getInstance().setValue(GSUtil.TRIPSTATE, currentTripState);
                    showPseudoLog(TAG, "Trip Status on isBatteryStatusSafe and app not paused ",
                            "Trip Status" + currentTripState, true);
                }

            } else {
                currentTripState = TripStateConstants.TRIP_INITIATION;
                PreferencesManager.getInstance().setValue(GSUtil.TRIPSTATE, currentTripState);
                showPseudoLog(TAG, "triptracking paused manuallyT", "Trip Status" + currentTripState, true);

            }

        } else {
            currentTripState = TripStateConstants.TRIP_INITIATION;
            PreferencesManager.getInstance().setValue(GSUtil.TRIPSTATE, currentTripState);
            showPseudoLog(TAG, "Trip Status on Battery unsafe", "Trip Status" + currentTripState, true);
        }

        // Sent in every outcome: started, paused, battery unsafe, or no config stored.
        LocalBroadcastManager.getInstance(getApplicationContext())
                .sendBroadcast(new Intent("com.tcs.mobility.framework.tripinitiated"));
    }

    private void stopTripInitiation() {
        // There is no separate idle state: stopping detection still records TRIP_INITIATION. The
        // final calculation relies on this, because insertDETripInfoToDB only tries stitching
        // outside the recording state.
        tripInitiator.stopInitiation();
        currentTripState = TripStateConstants.TRIP_INITIATION;
        PreferencesManager.getInstance().setValue(GSUtil.TRIPSTATE, currentTripState);
        showPseudoLog(TAG, "Trip Status on stopTripInitiation", "Trip Status" + currentTripState, true);
    }

    private void stopDrivingEngine() {
        // Does nothing if init has not yet created the engine.
        if (drivingEngine != null) {
            showPseudoLog(TAG, "stopDrivingEngine", " stopping driving engine" + currentTripState, true);
            drivingEngine.stopDrivingEngine();

        }
    }

    private void initiateController() {
        GSLogger.savePseudoLog("GOSAFECONTROLLER", "initiateController", "  ", true);

        // The order matters. First any stale in-progress trip is marked terminated, then init
        // creates the receiver, engine and initiator, and only after that may initTripInitator use
        // tripInitiator.
        checkAndUpdateTripInProgress();
        init();
        initTripInitator();
    }

    private void initializeServiceStopReceiver() {
        try {
            // Registered on LocalBroadcastManager, so it receives the stop action only from
            // senders in the same process.
            stopServiceReceiver = new BroadcastReceiver() {
                public Context context;

                @Override
                public void onReceive(Context context, Intent intent) {
                    this.context = context;
                    if (intent.getAction().equalsIgnoreCase("com.tcs.mobility.gosafe.stop.gosafe.controller")) {
                        // The cleanup mirrors the end of a final trip calculation: stop the
                        // engine, drop and cancel the notification, and stop receiving interrupts.
                        // The surrounding catch lets stopService and stopSelf run even if one of
                        // these steps throws.
                        try {
                            stopDrivingEngine();
                            stopNotification();
                            try {
                                showPseudoLog(TAG, "stopServiceReceiver - OnReceive", "cancel notification", false);
                                ((NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE))
                                        .cancel(ServiceConstants.START_FOREGROUND_NOTIFICATION_ID);
                            } catch (Exception e) {
                                showPseudoLog(TAG, "stopServiceReceiver - OnReceive",
                                        "cancel notification catch block : " + e.getLocalizedMessage(), false);
                                GSLogger.showLog(e.getMessage().toString());
                            }
                            unregisterForInterrupts();
                            showPseudoLog(TAG, "stopServiceReceiver - OnReceive", "Remove gosafe controller", false);
                        } catch (Exception e) {
                            showPseudoLog(TAG, " stopServiceReceiver - OnReceive",
                                    "Exception = " + e.getLocalizedMessage(), false);
                        }
                        stopService(new Intent(GoSafeController.this, GoSafeController.class));
                        stopSelf();
                    }
                }
            };
            IntentFilter stopServiceIntentFilter = new IntentFilter();
            stopServiceIntentFilter.addAction("com.tcs.mobility.gosafe.stop.gosafe.controller");
            LocalBroadcastManager.getInstance(getApplicationContext())
                    .registerReceiver(stopServiceReceiver, stopServiceIntentFilter);
        } catch (Exception e) {
            showPseudoLog(TAG, " Outer try stopServiceReceiver - OnReceive",
                    "Exception = " + e.getLocalizedMessage(), false);
        }
    }

    private void checkAndUpdateTripInProgress() {
        // Runs once at creation, before any trip can start, so a trip left marked in progress is
        // closed as terminated.
        DbEngine.getInstance(getApplicationContext()).updateTripInProgressAsTerminated();
    }

    private void init() {
        interruptsReceiver = InterruptsReceiver.getInstance(getApplicationContext());

        // The engine is given iTripStateInterface here; this is how trip start, update and stop
        // callbacks reach this service.
        drivingEngine = new DrivingEngineFactory(getApplicationContext(), iTripStateInterface);
        tripInitiator = new TripInitiator(getApplicationContext());
    }

    private void initTripInitator() {
        // Skips detection while recording. Otherwise it starts detection in the listening mode
        // read from AppSettings.
        if (currentTripState != TripStateConstants.TRIP_RECORDING) {
            GSLogger.savePseudoLog("GOSafeController", "Inside initTripInitator() method", "", true);
            startTripInitiation(AppSettings.getModeOfListening(getApplicationContext()));
        }
    }

    private boolean updateGPSTails(ArrayList<GPSTrailBean> gpsTrailList, String tripId) {

        // Copies each engine trail into a database bean and inserts the whole batch under the trip
        // id. A trail is flagged Y (noise) if its time is at most the first trail's time plus
        // TIME_AFTER_TRIP_INTIATION_TO_START_ACCELERATION_BRAKING_CHECK; the window is measured
        // from the first trail of this batch. Example: with a window of 180000 and a first time of
        // 1000000, a trail at 1150000 gets Y and one at 1200000 gets N. An empty list passes an
        // empty batch to insertGPSTrails.
        List<GPSTrailDBBean> gpsTrailDBList = new ArrayList<>(gpsTrailList.size());
        for (GPSTrailBean gpsTrailBean : gpsTrailList) {
            GPSTrailDBBean gpsTrailDBBean = new GPSTrailDBBean(gpsTrailBean);
            // trails recorded right after the trip start are flagged as noise
            long zeroToThreeMinuteTrialTime = gpsTrailList.get(0).getTime()
                    + GSEventsBuildSettings.TIME_AFTER_TRIP_INTIATION_TO_START_ACCELERATION_BRAKING_CHECK;
            if (gpsTrailBean.getTime() <= zeroToThreeMinuteTrialTime) {
                gpsTrailDBBean.setNoiseIndicator("Y");
            } else {
                gpsTrailDBBean.setNoiseIndicator("N");
            }
            gpsTrailDBList.add(gpsTrailDBBean);
        }
        DbEngine.getInstance(getApplicationContext()).insertGPSTrails(gpsTrailDBList, tripId);
        return true;
    }

    /**
     * One scoring and storage pass over a trip. isWithinUpdate true means a refresh during the
     * trip; false means the final pass after the engine has stopped. The final checks set
     * isValidTrip, and the main-thread tail reads it to choose which broadcast to send.
     */
    class TripCalculationTask {
        private boolean isWithinUpdate;
        private boolean isValidTrip = false;

        public TripCalculationTask(boolean isUpdate) {
            isWithinUpdate = isUpdate;
        }

        private void updateDeviceDetails(DETripInfo deTripInfo) {
            // Stamps the customer, app mode, OS, device, app version and real-time notification
            // setting onto the trip info before it is mapped and stored.
            deTripInfo.setCustomerId(DbEngine.getInstance(getApplicationContext()).getCustomerId());
            deTripInfo.setAppMode(AppSettings.getCurrentAppMode(getApplicationContext()));
            deTripInfo.setOs(FrameworkUtils.getOSName());
            deTripInfo.setDeviceName(FrameworkUtils.getPhoneModel());
            deTripInfo.setDeviceOSVersion(FrameworkUtils.getAndroidVersion());
            deTripInfo.setGoSafeVersion(FrameworkUtils.getApplicationVersion(getApplicationContext()));
            deTripInfo.setRealTimeNotification(AppSettings.getRealTimeNotification(getApplicationContext()));
        }


        private void tripCalculationTaskWithExecutors(DETripInfo deTripInfo) {
            // Lazily creates the executor that the trip callbacks nulled. The Handler is built
            // here on the caller's thread, but it is tied to Looper.getMainLooper, so the tail
            // posted through it runs on the main thread.
            if (tripCalculationTaskService == null) {
                tripCalculationTaskService = Executors.newSingleThreadExecutor();
            }
            final Handler handler = new Handler(Looper.getMainLooper());

            tripCalculationTaskService.execute(new Runnable() {

                @Override
                public void run() {

                    updateDeviceDetails(deTripInfo);
                    showPseudoLog(TAG, "TripCalculationTask", LogConstants.OVER_SPEEDING_REFERENCE_VALUE+" "+GSEventsBuildSettings.SPEED_LIMIT, true);

                    // Scoring runs before the in-memory trails are cleared below, because
                    // calculateTripScorePhaseThree may fall back to the first in-memory trail for
                    // the trip time.
                    calculateTripScorePhaseThree(isWithinUpdate, deTripInfo);

                    double distance = deTripInfo.getDistance();
                    long tripDuration = 0;

                    // The duration in ms is the end time minus the time of the first stored trail,
                    // or of the first in-memory trail if none is stored. If neither applies it
                    // stays 0 and is then held against MINIMUM_TRIP_TIME. The in-memory trails are
                    // cleared once they are no longer needed.
                    GPSTrailDBBean gpsTrailDBBean = DbEngine.getInstance(getApplicationContext()).getFirstGPSTrail(deTripInfo.getTripId());
                    if (gpsTrailDBBean != null && deTripInfo.getEndLocation() != null) {
                        tripDuration = (deTripInfo.getEndLocation().getTime() - gpsTrailDBBean.getTime());
                        deTripInfo.clearGPSTrails();
                    } else if (deTripInfo.getEndLocation() != null && deTripInfo.getStartLocation() != null && deTripInfo.getGpsTrailList() != null && deTripInfo.getGpsTrailList().size() > 0) {
                        tripDuration = (deTripInfo.getEndLocation().getTime() - deTripInfo.getGpsTrailList().get(0).getTime());
                        deTripInfo.clearGPSTrails();
                    }


                    if (!isWithinUpdate) {

                        // Returning the state to TRIP_INITIATION here lets insertDETripInfoToDB
                        // consider stitching, which it skips while recording.
                        stopTripInitiation();

                        // validate whether trip is valid or not. min. crit. check
                        boolean validMaxSpeedStatus;

                        if (isMaxSpeedCriteriaSatisfied(deTripInfo)) {
                            validMaxSpeedStatus = true;
                        } else {
                            validMaxSpeedStatus = false;
                        }

                        // a manual stop puts the trip state to 102
                        if (deTripInfo.getTerminationId() == 8) {
                            // Termination id 8 is the code that the manual-stop interrupt passes
                            // to interruptTrip. State 102 is checked again on the main thread
                            // before lastTripStopTime is stamped.
                            currentTripState = 102;
                            PreferencesManager.getInstance().setValue(GSUtil.TRIPSTATE, currentTripState);
                            showPseudoLog(TAG, "Trip Status on TripCalculationTask on Manual Stop", "Trip Status" + currentTripState, true);

                        }

                        boolean validMinSpeedStatus = true;

                        // a trip needs at least 3 GPS trails
                        DbEngine db = DbEngine.getInstance(getApplicationContext());
                        // Counts the trails stored in the database, so trails saved by earlier
                        // updates count as well.
                        int count = db.getGpsTrialCountOfTrip(deTripInfo.getTripId());
                        boolean isGpsCriteriaSatisfied = true;
                        if (count < 3) {
                            isGpsCriteriaSatisfied = false;
                            showPseudoLog(TAG, "TripCalculationTask", "GPSTrail count less than 3", false);
                        }
                        // Converts the duration from ms to seconds and takes idle time as a
                        // percentage of it. Example: 600000 ms gives 600 s, and an idle time of
                        // 500 gives about 83.3 percent, which is not below 80, so isValidAvgSpeed
                        // is stored as false. A zero duration yields a float infinity or NaN
                        // instead of an exception.
                        float totalDurationTime = (float) tripDuration / 1000.0F;
                        float percentageOfIdletimeVSTriptime = ((deTripInfo.getIdleTime() / totalDurationTime) * 100.0F);

                        // Only trips that average below 5 re-evaluate the idle share, and those
                        // trips also send interrupt 99 to the engine. Faster trips keep
                        // validMinSpeedStatus true and leave the stored preference as it was.
                        if (deTripInfo.getAvgSpeed() < 5.0F) {
                            validMinSpeedStatus = percentageOfIdletimeVSTriptime < 80.0F;
                            PreferencesManager.getInstance().setBooleanValue("isValidAvgSpeed", validMinSpeedStatus);
                            drivingEngine.interruptTrip(99);
                        }
                        showPseudoLog(TAG, "TripCalculationTask", "isValidAvgSpeed"+validMinSpeedStatus, true);
                        // minimum criteria check
                        // Distance, Time, MaxSpeed, GPS trail count
                        if (FrameworkBuildSettings.MINIMUM_DISTANCE_FOR_TRIP_INSERTION < 0.46602824F) {
                            FrameworkBuildSettings.MINIMUM_DISTANCE_FOR_TRIP_INSERTION = 0.46602824F;
                        }
                        // The trip is invalid if any one check fails: distance, duration, max
                        // speed, or fewer than 3 stored trails.
                        if (distance < FrameworkBuildSettings.MINIMUM_DISTANCE_FOR_TRIP_INSERTION
                                || tripDuration < FrameworkBuildSettings.MINIMUM_TRIP_TIME
                                || !validMaxSpeedStatus || !isGpsCriteriaSatisfied) {
                            // invalid trip
                            // identify the reason

                            // a stored trip that already meets the criteria is not deleted
                            boolean isDuplicateTripInsertRequest = false;
                            if (deTripInfo != null) {

                                DbEngine dbEngine = DbEngine.getInstance(getApplicationContext());
                                TripBean tripBean = dbEngine.IsTripAvailable(deTripInfo.getTripId());
                                if (FrameworkBuildSettings.MINIMUM_DISTANCE_FOR_TRIP_INSERTION < 0.46602824F) {
                                    FrameworkBuildSettings.MINIMUM_DISTANCE_FOR_TRIP_INSERTION = 0.46602824F;
                                }
                                // Deletion is skipped when the stored row already has a positive
                                // duration above MINIMUM_TRIP_TIME and a max speed of at least
                                // MINIMUM_MAX_SPEED_VALUE, and the current distance is above the
                                // minimum. A missing row always allows the deletion.
                                if (tripBean == null || tripBean.getTripDuration() <= 0
                                        || distance <= FrameworkBuildSettings.MINIMUM_DISTANCE_FOR_TRIP_INSERTION
                                        || tripBean.getTripDuration() <= FrameworkBuildSettings.MINIMUM_TRIP_TIME
                                        || tripBean.getMaxSpeed() < FrameworkBuildSettings.MINIMUM_MAX_SPEED_VALUE) {
                                    // not a duplicate request
                                } else {
                                    isDuplicateTripInsertRequest = true;
                                    showPseudoLog(TAG, "TripCalculationTask", "duplicate invalid trip delete request "+deTripInfo.getTripId(), true);
                                }
                            }

                            if (!isDuplicateTripInsertRequest) {

                                // The reason is picked in this order: distance, duration, max
                                // speed. A trip that fails only the GPS count check logs an empty
                                // reason.
                                String reason = "";
                                if (distance < FrameworkBuildSettings.MINIMUM_DISTANCE_FOR_TRIP_INSERTION) {
                                    reason = LogConstants.TRIP_RECORDING_MIN_DISTANCE + distance;
                                } else if (tripDuration < FrameworkBuildSettings.MINIMUM_TRIP_TIME) {
                                    reason = LogConstants.TRIP_RECORDING_MIN_TIME + " duration " + tripDuration;
                                } else if (!validMaxSpeedStatus) {
                                    reason = LogConstants.TRIP_RECORDING_MIN_SPEED;
                                }

                                showPseudoLog(TAG, "TripCalculationTask", LogConstants.INVALID_TRIP + deTripInfo.getTripId() + " REASON "+reason, true);
                                GSLogger.showLog("TripCalculationTask invalid trip "+reason);
                                isValidTrip = false;
                                // The trip row is deleted before TRIP_INVALID is broadcast.
                                deleteTripFromDB(deTripInfo);
                                try {
                                    new File(getApplicationContext().getFilesDir().getAbsolutePath()
                                            + "/" + deTripInfo.getTripId());

                                    Intent invalidTripIntent = new Intent();
                                    invalidTripIntent.setAction(TRIP_INVALID);
                                    LocalBroadcastManager.getInstance(getApplicationContext())
                                            .sendBroadcast(invalidTripIntent);
                                } catch (Exception e) {
                                    if (e.getLocalizedMessage() != null) {
                                        GSLogger.savePseudoLog(TAG, "TripCalculationTask",
                                                "Exception = " + e.getLocalizedMessage(), false);
                                    } else {
                                        GSLogger.savePseudoLog(TAG, "TripCalculationTask", "Exception = null message",
                                                false);
                                    }
                                }

                            }
                        } else {
                            // valid trip.
                            showPseudoLog(TAG, "TripCalculationTask", " Valid Trip " + deTripInfo.getTripId()+" duration : "+tripDuration, true);
                            isValidTrip = true;

                            GSLogger.savePseudoLog(TAG, "TripCalculationTask", "posted speedlimit status "+AppNotificationSettings.getPostedSpeedLimitStatus(getApplicationContext()), false);
                            // insertDETripInfoToDB may also store a stitched trip. The bean it
                            // returns, with resolved addresses, supplies the start and end points
                            // for the geofence check.
                            TripBean tripBean = insertDETripInfoToDB(deTripInfo);


                            insertToGeoFenceTable(tripBean);

                        }
                    } else {
                        // the trip is ongoing: update its record in the db
                        showPseudoLog(TAG, "TripCalculationTask", "updating trip ongoing in db ", true);
                        // During a trip the state is TRIP_RECORDING, so this insert skips
                        // stitching and only refreshes the trip row with the latest score.
                        insertDETripInfoToDB(deTripInfo);
                    }
                    // Update passes post this Runnable too, but everything inside it is guarded by
                    // the !isWithinUpdate check.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isWithinUpdate) {
                                // The manual-stop stamp needs both termination id 8 and state 102
                                // at the moment this runs on the main thread.
                                if (deTripInfo.getTerminationId() == 8 && currentTripState == 102) {
                                    int snoozeTime = FrameworkBuildSettings.SNOOZE;
                                    lastTripStopTime = System.currentTimeMillis();
                                }
                                Intent tripStoppedIntent = new Intent();
                                if (isValidTrip) {
                                    // Manual stops leave the score-viewed flag alone; other valid
                                    // stops set it.
                                    if (deTripInfo.getTerminationId() != 8) {
                                        hasTripScoreViewedPref.setBooleanValue("GoSafeViewScorePref", true);
                                    }
                                    tripStoppedIntent.setAction("tripStopped");
                                } else {
                                    tripStoppedIntent.setAction("tripInValid");
                                }
                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(tripStoppedIntent);
                                // Unregister for time change broadcast
                                interruptsReceiver.unregisterForTimeChangingBroadcast();

                                // TRIP_IN_PROGRESS is set before the submission runs, so a later
                                // final pass does not start another submission while the flag
                                // stays set. Nothing is submitted without a network.
                                if (!UtilConstants.TRIP_IN_PROGRESS) {
                                    if (DEUtilities.isNetworkAvailable(getApplicationContext())) {
                                        UtilConstants.TRIP_IN_PROGRESS = true;
                                        GSLogger.showLog("TripUploadMapperClass from gosafe controller ");
                                        new TripSubmissionHandler(getApplicationContext()).run();
                                    }
                                }
                                // Broadcast trip update
                                Intent updateIntent = new Intent();
                                updateIntent.setAction(TRIP_UPDATE);
                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(updateIntent);

                                // Raw data upload starts for any flag value other than null or
                                // "0".
                                if (FrameworkBuildSettings.RAW_DATA_COLLECTION_FLAG != null
                                        && !FrameworkBuildSettings.RAW_DATA_COLLECTION_FLAG.equals("0")) {
                                    new RawDataUploader(getApplicationContext(), deTripInfo.getTripId()).start();
                                }
                                try {
                                    // The notification is removed and interrupts are unregistered
                                    // before the service stops; a failure while cancelling is only
                                    // logged.
                                    stopNotification();

                                    try {
                                        showPseudoLog(TAG, "onTripStopped", "cancel notification", false);
                                        ((NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE))
                                                .cancel(ServiceConstants.START_FOREGROUND_NOTIFICATION_ID);
                                    } catch (Exception e) {
                                        showPseudoLog(TAG, "onTripStopped", "cancel notification catch block : " + e.getLocalizedMessage(), false);
                                        GSLogger.showLog(e.getMessage().toString());
                                    }

                                    unregisterForInterrupts();
                                    showPseudoLog(TAG, "onTripStopped", "onTripStopped", false);


                                } catch (Exception e) {
                                    if (e.getLocalizedMessage() != null) {
                                        GSLogger.savePseudoLog(TAG, "onPostExecute", "Exception = " + e.getLocalizedMessage(), false);
                                    } else {
                                        GSLogger.savePseudoLog(TAG, "onPostExecute", "Exception = null message", false);
                                    }
                                }

                                // clear latLongList values
                                if (DEBuildSettings.latLongList != null && DEBuildSettings.latLongList.size() > 0) {
                                    DEBuildSettings.latLongList.clear();
                                    DEBuildSettings.latLongList = null;
                                }

                                // The service ends after every final pass, whether the trip was
                                // valid or not.
                                stopService(new Intent(GoSafeController.this, GoSafeController.class));
                                stopSelf();

                            }

                        }
                    });
                }
            });
        }

        private boolean isMaxSpeedCriteriaSatisfied(DETripInfo deTripInfo) {

            // The test is inclusive: a max speed equal to MINIMUM_MAX_SPEED_VALUE passes.
            if (deTripInfo.getMaxSpeed() >= FrameworkBuildSettings.MINIMUM_MAX_SPEED_VALUE)
                return true;

            else
                return false;
        }

    }

    private void deleteTripFromDB(DETripInfo deTripInfo) {
        DbEngine.getInstance(getApplicationContext()).deleteTrip(deTripInfo.getTripId());
    }

    private TripBean insertDETripInfoToDB(DETripInfo deTripInfo) {

        // Records whether READ_PHONE_STATE is granted under is_phone_permission_enabled, each time
        // a trip is written.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // permission enabled
            PreferencesManager.getInstance().setBooleanValue("is_phone_permission_enabled", true);
        } else {
            PreferencesManager.getInstance().setBooleanValue("is_phone_permission_enabled", false);
        }
        boolean stitchTrip = false;
        // The mapping leaves out the trails, which are stored separately by updateGPSTails.
        TripBean tripBean = DataModelMapper.getTripBeanWithoutGPSTrails(deTripInfo);

        // The first stored trail overrides the mapped start, so a trip that is refreshed several
        // times keeps the point and time of its earliest saved trail.
        GPSTrailDBBean gpsTrailDBBean = DbEngine.getInstance(GoSafeController.this).getFirstGPSTrail(tripBean.getTripId());
        if (gpsTrailDBBean != null) {
            tripBean.setStartLocation(gpsTrailDBBean.getLatLong());
            tripBean.setStartTime(gpsTrailDBBean.getTime());
            GSLogger.savePseudoLog("GOSAFECONTROLLER", " insertDETripInfoToDB ", "GOSAFECONTROLLER SAVING TRIPBEAN " + gpsTrailDBBean.getTime(), false);

        }

        String startLocation = "", endLocation = "";
        // resolve address

        startLocation = tripBean.getStartLocationAddress();
        // A stored address is kept. Otherwise the "lat,lng" string is split on commas and
        // geocoded, with "Resolving location..." as a placeholder when the lookup returns empty. A
        // missing end location gives an empty end address.
        if (startLocation == null || tripBean.getStartLocationAddress().length() <= 0) {
            startLocation = FrameworkUtils.returnLocationAddress(getApplicationContext(), tripBean
                    .getStartLocation().split(","));
            if (TextUtils.isEmpty(startLocation)) {
                startLocation = "Resolving location...";
            }
        } else {
            startLocation = tripBean.getStartLocationAddress();
        }

        if (tripBean.getEndLocationAddress() == null
                || tripBean.getEndLocationAddress().length() <= 0) {
            if (tripBean.getEndLocation() != null) {
                endLocation = FrameworkUtils.returnLocationAddress(getApplicationContext(), tripBean
                        .getEndLocation().split(","));
                if (TextUtils.isEmpty(endLocation)) {
                    endLocation = "Resolving location...";
                }
            } else {
                endLocation = "";
            }
        } else {
            endLocation = tripBean.getEndLocationAddress();
        }
        tripBean.setStopReason(deTripInfo.getStopReason());

        TripBean clonedTripBean = null;
        tripBean.setStartLocationAddress(startLocation);
        tripBean.setEndLocationAddress(endLocation);
        // New rows start with no child trips, recorded as "0".
        tripBean.setchildTripIds("0");
        tripBean.setChildTripIdsList("0");
        // The config id is read from the default shared preferences as an int, defaulting to 0,
        // and stored as a string.
        tripBean.setConfigID(PreferenceManager.getDefaultSharedPreferences(this).getInt("GoSafeConfigPref", 0) + "");
        DbEngine db = DbEngine.getInstance(getApplicationContext());
        // Stitching is tried only outside recording and only when at least one trip is stored. The
        // previous trip and this one are compared against the configured stitching duration. If
        // they qualify, a combined bean is built, the previous trip is flagged as stitched unless
        // it already is, and this trip gets HasStitchedTrip 1.
        if (currentTripState != TripStateConstants.TRIP_RECORDING && db.getTripsCount() > 0) {
            TripBean lastTripBean = db.getLastTripBean(tripBean.getTripId());

            if (lastTripBean != null) {
                float stitchingTime = db.retrieveGenericConfigBean().getTripStitchingDuration();
                TripValidator objTripValidator = new TripValidator(this);
                boolean val = objTripValidator.validateTripStitching(getTripBean(lastTripBean), getTripBean(tripBean), stitchingTime);
                if (val) {
                    TripStitcher objDisplayTripStitcher = new TripStitcher(this);
                    clonedTripBean = objDisplayTripStitcher.CreateStitchedTripBean(lastTripBean, tripBean);
                    clonedTripBean.getTripId();
                    tripBean.setIsDummyTrip(false);
                    tripBean.setIsStitchedTrip(false);
                    // Flag the Last Trip as Stitched
                    if (!lastTripBean.getIsStitchedTrip())
                        new TripTable(this).updateHasStitchedTripFlag(1, lastTripBean.getTripId());
                    tripBean.setHasStitchedTrip(1);
                    stitchTrip = true;
                }

            } else {
                stitchTrip = false;
            }
        }

        // Both addresses are looked up again here and replace the values chosen above.
        tripBean.setStartLocationAddress(FrameworkUtils.returnLocationAddress(
                this,
                tripBean.getStartLocation().split(",")));
        tripBean.setEndLocationAddress(FrameworkUtils.returnLocationAddress(
                this,
                tripBean.getEndLocation().split(",")));

        // The posted speed limit status is reset to 0 on every write.
        tripBean.setPostedSpeedLimitReceivedStatus(0);

        // inserting trip data.
        db.insertOrUpdateTrip(tripBean);
        // The combined bean is written only when stitching succeeded above, and it is written
        // after the trip itself.
        if (stitchTrip == true && currentTripState != TripStateConstants.TRIP_RECORDING) {
            db.insertOrUpdateTrip(clonedTripBean);
        }

        return tripBean;

    }

    private void insertToGeoFenceTable(TripBean tripBean) {
        // adding the start and end locations to the geofence table
        String tripStartLocation = tripBean.getStartLocation();
        // Splits "lat,lng" at the first comma; for example, "10.5,20.25" gives 10.5 and 20.25.
        String firstLat = tripStartLocation.substring(0, tripStartLocation.indexOf(","));
        String secondLng = tripStartLocation.substring(tripStartLocation.indexOf(",") + 1,
                tripStartLocation.length());
        double startLat = Double.parseDouble(firstLat);
        double startLng = Double.parseDouble(secondLng);
        String endTripLatLng = tripBean.getEndLocation();

        String endLat = endTripLatLng.substring(0, endTripLatLng.indexOf(","));
        String endlng = endTripLatLng.substring(endTripLatLng.indexOf(",") + 1, endTripLatLng.length());
        double endLatitude = Double.parseDouble(endLat);
        double endLongitude = Double.parseDouble(endlng);

        DbEngine dbEngine = DbEngine.getInstance(getApplicationContext());
        List<GeofenceBean> geofences = dbEngine.getAllGeoFences();
        GeofenceBean geofenceBean = new GeofenceBean();
        boolean startLocationExist = false;
        // The end point counts as covered when it lies within 1000 m of the start, so a round trip
        // adds no end geofence. Each stored geofence is then tested against both points, and a
        // point stops being tested once it is found.
        boolean endLocationExist = isLocationsWithinRadius(startLat, startLng, endLatitude,
                endLongitude);

        if (geofences != null) {
            for (GeofenceBean bean : geofences) {
                if (!startLocationExist)
                    startLocationExist = isLocationsWithinRadius(bean.getLatitude(), bean.getLongitude(),
                            startLat, startLng);
                if (!endLocationExist)
                    endLocationExist = isLocationsWithinRadius(bean.getLatitude(), bean.getLongitude(),
                            endLatitude, endLongitude);
            }
        }

        if (!startLocationExist) {
            // An uncovered point gets a geofence with id "1" and file name "GPX" plus the trip id.
            // The same bean object is reused for the end point after it has been inserted for the
            // start.
            geofenceBean.setGeoFence("1", startLat, startLng, tripBean.getStartLocationAddress(), 100, 1000L,
                    100, false,
                    "GPX" + tripBean.getTripId());
            dbEngine.insertGeoFence(geofenceBean);
        }

        if (!endLocationExist) {
            geofenceBean.setGeoFence("1", endLatitude, endLongitude, tripBean.getEndLocationAddress(), 100, 1000L,
                    100, false,
                    "GPX" + tripBean.getTripId());
            dbEngine.insertGeoFence(geofenceBean);
        }
    }

    private boolean isLocationsWithinRadius(double latitude, double longitude, double endLatitude,
                                            double endLongitude) {

        // Compares two locations with an empty provider string using Location.distanceTo.
        Location locationG = new Location("");
        Location locationH = new Location("");

        locationG.setLatitude(latitude);
        locationG.setLongitude(longitude);

        locationG.set(locationG);

        locationH.setLatitude(endLatitude);
        locationH.setLongitude(endLongitude);

        locationH.set(locationH);

        float meters = locationG.distanceTo(locationH);

        // Only distances strictly under 1000 m count as within, so exactly 1000 does not. For
        // example, points 0.005 degrees of latitude apart are about 556 m apart, which returns
        // true.
        if (meters < 1000.0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * A second scorer. It reloads the trip's stored trails, flags highway stretches, derives speed
     * statistics from them, passes these with the engine counts to GSCalculateTripScore, and
     * writes the scores back onto tripinfo.
     */
    private void calculateTripScorePhase(DETripInfo tripinfo, Boolean iswithinupdate) {
        ArrayList<GPSTrailBean> convtrailbeans;
        List<GPSTrailDBBean> gpsTrialDBList;
        gpsTrialDBList = DbEngine.getInstance(getApplicationContext()).getAllGPSTrails(tripinfo.getTripId());
        convtrailbeans = convertDBtoGPStrails(gpsTrialDBList);

        ArrayList<GPSTrailBean> highway_nonhighwaychecktrails = rawConversionOfGPSTrailsToHighwayNonHighway(convtrailbeans);

        int highwayCount = 0;
        int nonhighwayCount = 0;
        double avgspeed = 0.0;
        double square = 0.0;
        double variance = 0;
        double standard_deviation_velocity_highway = 0.0;
        double totalNonHighwayTime = 0;
        double totalnonhighwayDistance = 0;
        double totalhighwayTime = 0;
        double totalhighwayDistance = 0;
        double totalgpstraildistance = 0;
        double totalgpstrailTime = 0;
        double percentageofhigwaytime = 0;
        double decelarationtimebytotaltime = 0;

        double averageSpeedhighway = 0.0;
        double averageSpeednonhighway = 0.0;

        double idletimebytrip = 0;

        ArrayList<String> speedlist = new ArrayList<String>();

        // For each trail after the first, the gap to the previous trail in seconds is added to
        // total time, and speed times gap is added to distance; a gap in which speed dropped also
        // counts as deceleration time. The first trail seeds the total, and its own bucket, with 1
        // second.
        for (int i = 0; i < highway_nonhighwaychecktrails.size(); i++) {

            double cal_speed = highway_nonhighwaychecktrails.get(i).getGpsSpeed();

            if ((cal_speed > 0)) {
                speedlist.add(String.valueOf(cal_speed));
            }

            if ((i == 0)) {
                totalgpstrailTime = 1;
            } else {
                if (((highway_nonhighwaychecktrails.get(i).getGpsSpeed() - highway_nonhighwaychecktrails.get(i - 1).getGpsSpeed()) < 0)) {
                    decelarationtimebytotaltime += Math.abs(highway_nonhighwaychecktrails.get(i).getTime() - highway_nonhighwaychecktrails.get(i - 1).getTime()) / 1000.00;
                }
                // Example: trails at 0 and 10000 ms with speeds 15 and then 20 add 10 s and a
                // distance of 200. There is no deceleration because the speed rose.
                totalgpstrailTime += Math.abs(highway_nonhighwaychecktrails.get(i).getTime() - highway_nonhighwaychecktrails.get(i - 1).getTime()) / 1000.00;
                totalgpstraildistance += getDistance(highway_nonhighwaychecktrails.get(i - 1), highway_nonhighwaychecktrails.get(i));
            }

            if ((highway_nonhighwaychecktrails.get(i).getFlagHighway() == 1)) {


                highwayCount = highwayCount + 1;
                if (i == 0) {
                    totalhighwayTime = 1;
                } else {

                    totalhighwayTime += Math.abs(highway_nonhighwaychecktrails.get(i).getTime() - highway_nonhighwaychecktrails.get(i - 1).getTime()) / 1000.00;
                    totalhighwayDistance += getDistance(highway_nonhighwaychecktrails.get(i - 1), highway_nonhighwaychecktrails.get(i));
                }
            } else {
                if (i == 0) {
                    totalNonHighwayTime = 1;
                } else {
                    totalNonHighwayTime += Math.abs(highway_nonhighwaychecktrails.get(i).getTime() - highway_nonhighwaychecktrails.get(i - 1).getTime()) / 1000.00;
                    totalnonhighwayDistance += getDistance(highway_nonhighwaychecktrails.get(i - 1), highway_nonhighwaychecktrails.get(i));

                }

                nonhighwayCount = nonhighwayCount + 1;
            }


        }

        // Average speed is distance over time; in the example above, 200 / 11 is about 18.2.
        avgspeed = (totalgpstraildistance / totalgpstrailTime);

        for (int a = 0; a < speedlist.size(); a++) {
            square += Math.pow(Double.parseDouble(speedlist.get(a)) - avgspeed, 2);
        }

        // The squared deviations come only from positive speeds, but the divisor is the count of
        // all trails.
        variance = (square / highway_nonhighwaychecktrails.size());

        if (variance != 0) {
            standard_deviation_velocity_highway = Math.sqrt(variance);
        }


        // The per-bucket average is computed only when that bucket has trails; otherwise it stays
        // 0.
        if (highwayCount != 0) {
            averageSpeedhighway = totalhighwayDistance / totalhighwayTime;

        }
        if (nonhighwayCount != 0) {
            averageSpeednonhighway = totalnonhighwayDistance / totalNonHighwayTime;
        }


        GSTripScoreParameterValues tripScoreParameterValues = new GSTripScoreParameterValues();
        tripScoreParameterValues.setGpsList(convtrailbeans);
        tripScoreParameterValues.setAccelerationCount(tripinfo.getAccelerationCount());
        tripScoreParameterValues.setArrTripAccelerationInterval(tripinfo.getArrAccelInterval());
        tripScoreParameterValues.setBrakeCount(tripinfo.getBrakingCount());
        tripScoreParameterValues.setArrTripBrakeInterval(tripinfo.getArrBrakeInterval());
        tripScoreParameterValues.setCorneringCount(tripinfo.getCorneringCount());
        tripScoreParameterValues.setArrTripCorneringInterval(tripinfo.getArrCorneringInterval());
        tripScoreParameterValues.setMilesArray(tripinfo.getArrTripMilesTime());
        tripScoreParameterValues.setTotalDistance(tripinfo.getDistanceInMile());
        tripScoreParameterValues.setSpeedCount(tripinfo.getSpeedViolationCount());
        tripScoreParameterValues.setArrTripSpeedingInterval(tripinfo.getArrMilesSpeedRange());
        tripScoreParameterValues.setMaxSpeed(tripinfo.getMaxSpeed());
        tripScoreParameterValues.setAverageSpeed(tripinfo.getAvgSpeed());

        long tripTime = 0;

        // Trip time here uses only the in-memory trails and is in whole seconds.
        if (tripinfo.getEndLocation() != null && tripinfo.getStartLocation() != null && tripinfo.getGpsTrailList() != null && tripinfo.getGpsTrailList().size() > 0) {
            tripTime = ((tripinfo.getEndLocation().getTime() - tripinfo.getGpsTrailList().get(0).getTime()) / 1000);
        }

        // The ratios are fractions of total trail time; for example, 150 s of highway out of 600 s
        // gives 0.25.
        if (totalgpstrailTime != 0) {
            idletimebytrip = (tripinfo.getIdleTime() / totalgpstrailTime);
            decelarationtimebytotaltime = (decelarationtimebytotaltime / totalgpstrailTime);
            if (totalhighwayTime != 0) {
                percentageofhigwaytime = (totalhighwayTime / totalgpstrailTime);
            }

        }
        tripScoreParameterValues.setIdleTimeByTripTime(idletimebytrip);
        tripScoreParameterValues.setMaxAcceleration(tripinfo.getMaxAcceleration());
        tripScoreParameterValues.setStdVelocity(standard_deviation_velocity_highway);
        tripScoreParameterValues.setDecelerationTimeByTotalTime(decelarationtimebytotaltime);
        tripScoreParameterValues.setAvgSpeedHighway(averageSpeedhighway);
        tripScoreParameterValues.setAvgSpeedNonHighway(averageSpeednonhighway);
        tripScoreParameterValues.setPercentageHighway(percentageofhigwaytime);
        tripScoreParameterValues.setDuration(tripTime);
        tripScoreParameterValues.setIdleTime(tripinfo.getIdleTime());


        GSCalculateTripScore gsCalculateTripScore = new GSCalculateTripScore(getApplicationContext());
        GSTripScoreResultVal gsTripScoreResultVal = gsCalculateTripScore.tripScoreValue(tripScoreParameterValues);
        tripinfo.setAccelerationScore(gsTripScoreResultVal.accelerationScore);
        tripinfo.setBrakingScore(gsTripScoreResultVal.brakeScore);
        tripinfo.setCorneringScore(gsTripScoreResultVal.corneringScore);
        tripinfo.setSpeedViolationScore(gsTripScoreResultVal.overSpeedScore);
        tripinfo.setScore(gsTripScoreResultVal.totalScore);
        GSLogger.savePseudoLog("SCORING NORMAL ", "calculateTripScorePhaseThree", "tripScoreParameterValues => tripid " + tripinfo.getTripId() + "total distance of gpstrials" + "" + totalgpstraildistance + " totalNonHighwayTime : " + "" + totalNonHighwayTime + " totalNonHighwayDistance : " + totalnonhighwayDistance + "  highwayCount : " + highwayCount + "  nonHighwayCount : " + nonhighwayCount + "  speedListCount : " + speedlist.size() + "  avgSpeed : " + avgspeed + "  sum : " + square + "  variance : " + variance + "  avgSpeedHighway : " + averageSpeedhighway + "  maxspeed : " + tripinfo.getMaxSpeed() + "  maxacceleration : " + tripinfo.getMaxAcceleration() + " decelarationtimebytotaltime : " + decelarationtimebytotaltime + " standarddeviationvelocity : " + standard_deviation_velocity_highway + "  avgSpeedNonHighway : " + averageSpeednonhighway, true);

    }

    private ArrayList<GPSTrailBean> rawConversionOfGPSTrailsToHighwayNonHighway(
            ArrayList<GPSTrailBean> trailbeans) {

        // Flags each trail as highway when the mean speed in a window around it, converted to mph,
        // reaches the highwaySpeedLimit preference, which defaults to 50. The preference is read
        // again on each iteration. The returned list holds the same objects as the input, so the
        // input beans themselves are flagged.
        ArrayList<GPSTrailBean> highway_nonhighwaychecctrailbeans = new ArrayList<>(trailbeans.size());

        int HIGHWAY_COUNT = 0;
        int GPS_SPEED_LIST_FOR_RAW_CONVERSION = 1;
        // The window half-width is 60 trails for up to 1200 trails, 90 for 1201 to 1800 trails,
        // and 120 above that.
        if (trailbeans.size() <= 1200) {
            GPS_SPEED_LIST_FOR_RAW_CONVERSION = 60;
        } else if (trailbeans.size() >= 1200 && trailbeans.size() <= 1800) {

            GPS_SPEED_LIST_FOR_RAW_CONVERSION = 90;
        } else {
            GPS_SPEED_LIST_FOR_RAW_CONVERSION = 120;
        }


        for (int i = 0; i < trailbeans.size(); i++) {

            // The window runs from i minus the half-width to i plus the half-width, with the end
            // excluded, clipped to the list. Example: with 100 trails and a half-width of 60,
            // trail 10 averages trails 0 to 69.
            int startlimit = i - GPS_SPEED_LIST_FOR_RAW_CONVERSION;
            int endlimit = i + GPS_SPEED_LIST_FOR_RAW_CONVERSION;
            if (startlimit <= 0) startlimit = 0;
            if (endlimit > trailbeans.size()) endlimit = trailbeans.size();

            // m/s to mph
            double average_mph = calculateMovingSpeed(trailbeans, startlimit, endlimit) * 2.23694;
            String highwayspeedlimit = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString(
                    "highwaySpeedLimit",
                    String.valueOf(MINIMUM_SPEED_TO_BE_HIGHWAY));


            if (average_mph < Double.parseDouble(highwayspeedlimit)) {

                highway_nonhighwaychecctrailbeans.add(trailbeans.get(i));
                highway_nonhighwaychecctrailbeans.get(i).setFlagHighway(0);

            } else {
                HIGHWAY_COUNT = HIGHWAY_COUNT + 1;
                highway_nonhighwaychecctrailbeans.add(trailbeans.get(i));
                highway_nonhighwaychecctrailbeans.get(i).setFlagHighway(1);
            }
        }

        // Fewer than 60 highway trails resets every flag to non-highway, so short highway
        // stretches do not count.
        if (HIGHWAY_COUNT < 60) {
            for (int j = 0; j < trailbeans.size(); j++) {

                highway_nonhighwaychecctrailbeans.get(j).setFlagHighway(0);
            }

        }

        return highway_nonhighwaychecctrailbeans;
    }


    private float calculateMovingSpeed(List<GPSTrailBean> gpsTrailList, int minRange, int maxRange) {
        // calculate moving speed at a particular moment
        float movingSpeed = 0;
        float count = 0;
        // Averages getGpsSpeed over the range from minRange up to but not including maxRange. An
        // empty range returns 0 instead of dividing by zero.
        for (int i = minRange; i < maxRange; i++) {
            movingSpeed = movingSpeed + gpsTrailList.get(i).getGpsSpeed();
            count++;
        }

        if (count == 0) {
            return 0;
        } else {
            return movingSpeed / count;
        }
    }


    private double getDistance(GPSTrailBean gpStrailBean, GPSTrailBean gpStrailBean2) {

        // The distance for one gap is the later trail's absolute speed times the gap in seconds;
        // for example, speed 12 over 5000 ms gives 60.
        double duration = Math.abs(gpStrailBean2.getTime() - gpStrailBean.getTime()) / 1000.00;
        return Math.abs(gpStrailBean2.getGpsSpeed()) * duration;


    }

    private ArrayList<GPSTrailBean> convertDBtoGPStrails(List<GPSTrailDBBean> gpsTrialDBList) {
        ArrayList<GPSTrailBean> gpsTrailsList = new ArrayList<>();

        long previousTime = 0;


        // Keeps only trails whose time is strictly greater than the last trail kept, so duplicate
        // and out-of-order rows are dropped. For example, times 100, 100, 90, 200 keep 100 and
        // 200. A time of 0 or less is never kept, and a null list yields an empty list.
        if (gpsTrialDBList != null) {

            for (GPSTrailDBBean trailDB : gpsTrialDBList) {
                GPSTrailBean gpsTrailBean = new GPSTrailBean();
                gpsTrailBean = getAssignedGPSTrail(trailDB);

                if (previousTime < gpsTrailBean.getTime()) {

                    previousTime = gpsTrailBean.getTime();
                    gpsTrailsList.add(gpsTrailBean);


                }


            }

        }

        return gpsTrailsList;

    }


    private GPSTrailBean getAssignedGPSTrail(GPSTrailDBBean trailDBBean) {
        GPSTrailBean gpsTrailBean = new GPSTrailBean();
        // Rebuilds an engine trail from a stored row. Latitude and longitude are stored as strings
        // and parsed here, gap flags stored as 1 become true, and the highway flag starts at 0.
        gpsTrailBean.setLatLong(trailDBBean.getLatLong());
        gpsTrailBean.setGpsSpeed(trailDBBean.getSpeed());
        gpsTrailBean.setLatitude(Double.parseDouble(trailDBBean.getLatitude()));
        gpsTrailBean.setLongitude(Double.parseDouble(trailDBBean.getLongitude()));
        gpsTrailBean.setAltitude(trailDBBean.getAltitude());
        gpsTrailBean.setCourse(trailDBBean.getCourse());
        gpsTrailBean.setAccuracy(trailDBBean.getAccuracy());
        gpsTrailBean.setCorrectedSpeed(trailDBBean.getCorrectedSpeed());
        gpsTrailBean.setHasGap(trailDBBean.getHasGap() == 1 ? true : false);
        gpsTrailBean.setTime(trailDBBean.getTime());
        gpsTrailBean.setHasThresholdGap(trailDBBean.getHasThresholdGap() == 1 ? true : false);
        gpsTrailBean.setFlagHighway(0);
        return gpsTrailBean;

    }


    private void calculateTripScorePhaseThree(Boolean iswithinupdate, DETripInfo deTripInfo) {

        // Scores the trip with GSCalculateTripScorePhase3 from the engine's counts and intervals
        // plus the moving time, then writes the five scores back onto deTripInfo, where the trip
        // insert picks them up.
        GSTripScoreParameterValues tripScoreParameterValues = new GSTripScoreParameterValues();
        tripScoreParameterValues.setAccelerationCount(deTripInfo.getAccelerationCount());
        tripScoreParameterValues.setArrTripAccelerationInterval(deTripInfo.getArrAccelInterval());
        tripScoreParameterValues.setBrakeCount(deTripInfo.getBrakingCount());
        tripScoreParameterValues.setArrTripBrakeInterval(deTripInfo.getArrBrakeInterval());
        tripScoreParameterValues.setCorneringCount(deTripInfo.getCorneringCount());
        tripScoreParameterValues.setArrTripCorneringInterval(deTripInfo.getArrCorneringInterval());
        tripScoreParameterValues.setMilesArray(deTripInfo.getArrTripMilesTime());
        tripScoreParameterValues.setTotalDistance(deTripInfo.getDistanceInMile());
        tripScoreParameterValues.setSpeedCount(deTripInfo.getSpeedViolationCount());
        tripScoreParameterValues.setArrTripSpeedingInterval(deTripInfo.getArrMilesSpeedRange());
        tripScoreParameterValues.setMaxSpeed(deTripInfo.getMaxSpeed());
        tripScoreParameterValues.setAverageSpeed(deTripInfo.getAvgSpeed());

        long tripTime = 0;

        GPSTrailDBBean gpsTrailDBBean = DbEngine.getInstance(this)
                .getFirstGPSTrail(deTripInfo.getTripId());

        // Trip time is in whole seconds, from the first stored trail (or else the first in-memory
        // trail) to the end location; it is 0 if neither applies.
        if (gpsTrailDBBean != null && deTripInfo.getEndLocation() != null) {
            tripTime = ((deTripInfo.getEndLocation().getTime() - gpsTrailDBBean.getTime()) / 1000);
        } else if (deTripInfo.getEndLocation() != null && deTripInfo.getStartLocation() != null
                && deTripInfo.getGpsTrailList() != null && deTripInfo.getGpsTrailList().size() > 0) {
            tripTime = ((deTripInfo.getEndLocation().getTime() - deTripInfo.getGpsTrailList().get(0).getTime()) / 1000);
        }

        // The duration passed on is moving time, trip time minus idle time. Example: an end at
        // 700000 ms and a first trail at 100000 ms give 600 s, and with an idle time of 120 the
        // duration is 480.
        tripScoreParameterValues.setDuration(tripTime - deTripInfo.getIdleTime());
        tripScoreParameterValues.setIdleTime(deTripInfo.getIdleTime());

        GSCalculateTripScorePhase3 gsCalculateTripScore = new GSCalculateTripScorePhase3(getApplicationContext());
        GSTripScoreResultVal gsTripScoreResultVal = gsCalculateTripScore.tripScoreValue(tripScoreParameterValues);
        deTripInfo.setAccelerationScore(gsTripScoreResultVal.accelerationScore);
        deTripInfo.setBrakingScore(gsTripScoreResultVal.brakeScore);
        deTripInfo.setCorneringScore(gsTripScoreResultVal.corneringScore);
        deTripInfo.setSpeedViolationScore(gsTripScoreResultVal.overSpeedScore);
        deTripInfo.setScore(gsTripScoreResultVal.totalScore);
        GSLogger.savePseudoLog("SCORING NORMAL phase3 ", "calculateTripScorePhaseThree",
                "tripScoreParameterValues => tripid " + deTripInfo.getTripId() + " idletime"
                        + deTripInfo.getIdleTime() + "  duration : " + tripTime + "  totalNonHighwayDistance : "
                        + tripScoreParameterValues.getTotalDistance() + "  brakingcount : " + deTripInfo.getBrakingCount()
                        + "  corneringcount : " + deTripInfo.getCorneringCount() + "  accelerationcount : "
                        + deTripInfo.getAccelerationCount() + "  speedListCount : " + tripScoreParameterValues.getSpeedCount()
                        + "  avgSpeed : " + deTripInfo.getAvgSpeed() + "  maxspeed : " + deTripInfo.getMaxSpeed()
                        + "  maxacceleration : " + deTripInfo.getMaxAcceleration() + " tripscore : "
                        + gsTripScoreResultVal.totalScore + " accelscore : "
                        + gsTripScoreResultVal.accelerationScore + " speedingscore : "
                        + gsTripScoreResultVal.overSpeedScore + " brakingscore : "
                        + gsTripScoreResultVal.brakeScore + "  corneringscore : "
                        + gsTripScoreResultVal.corneringScore,
                true);

    }

    public TripValidatorBean getTripBean(TripBean tripBean) {
        // Copies only the fields that TripValidator needs for the stitching check: ids, start and
        // end locations, and times.
        TripValidatorBean tBean = new TripValidatorBean();
        tBean.setEndLocation(tripBean.getEndLocation());
        tBean.setEndTime(tripBean.getEndTime());
        tBean.setStartLocation(tripBean.getStartLocation());
        tBean.setTripId(tripBean.getTripId());
        tBean.setStartTime(tripBean.getStartTime());
        tBean.setCustomerId(tripBean.getCustomerId());
        return tBean;
    }

    public static List<TIGeofenceBean> getGeofenceBean(List<GeofenceBean> geofenceBeanList) {
        // Converts stored geofences for the initiator. A null or empty input returns null, not an
        // empty list.
        List<TIGeofenceBean> tiGeofenceBeanList = null;
        if (geofenceBeanList != null && geofenceBeanList.size() > 0) {
            tiGeofenceBeanList = new ArrayList<>();
            for (GeofenceBean geofenceBean : geofenceBeanList) {
                TIGeofenceBean tiGeofenceBean = new TIGeofenceBean();
                tiGeofenceBean.setGeoFence(geofenceBean.getId(), geofenceBean.getLatitude(),
                        geofenceBean.getLongitude(), geofenceBean.getAddress(), geofenceBean.getRadius(),
                        geofenceBean.getExpirationDuration(), geofenceBean.getTransitionType(),
                        geofenceBean.isGeoFenceSelected(), geofenceBean.getGpsCoordFileName());
                tiGeofenceBeanList.add(tiGeofenceBean);
            }
        }

        return tiGeofenceBeanList;
    }

    public static List<TIBluetoothBean> getBluetoothBean(List<BluetoothBean> bluetoothBeanList) {
        // Converts stored Bluetooth devices for the initiator. A null or empty input returns null,
        // not an empty list.
        List<TIBluetoothBean> tiBluetoothBeanList = null;
        if (bluetoothBeanList != null && bluetoothBeanList.size() > 0) {
            tiBluetoothBeanList = new ArrayList<>();
            for (BluetoothBean bluetoothBean : bluetoothBeanList) {
                TIBluetoothBean tiBluetoothBean = new TIBluetoothBean();
                tiBluetoothBean.setDeviceName(bluetoothBean.getDeviceName());
                tiBluetoothBean.setDeviceAddress(bluetoothBean.getDeviceAddress());
                tiBluetoothBean.setMemberShipID(bluetoothBean.getMemberShipID());
                tiBluetoothBeanList.add(tiBluetoothBean);
            }
        }
        return tiBluetoothBeanList;
    }

    private void intializeInterruptReceiver() {
        // Builds the receiver that maps each interrupt broadcast to an action based on the current
        // state; it is registered separately by registerForInterrupts.
        interruptsReceiver = InterruptsReceiver.getInstance(getApplicationContext());
        GSLogger.showLog("Intialize InterruptReceiver");
        interruptBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                GSLogger.savePseudoLog(TAG, "intializeInterruptReceiver", "interrupt received "+intent.getAction(), true);
                LocalNotificationBuilder localNotificationBuilder = new LocalNotificationBuilder(context);
                if ("com.tcs.mobility.gosafe.interruptbatteryunsafeaction".equals(intent.getAction())) {
                    localNotificationBuilder.createNonActionableNotification(LocalNotificationBuilder.BATTERY_LOW);
                    GSLogger.savePseudoLog(TAG, "",
                            LogConstants.TRIP_RECORDING_FAILED + "Low Battery Detected", false);

                    // stopForeground(false) ends foreground status but leaves the notification,
                    // which clearNotification then removes. Detection is then stopped, or, while
                    // recording, the engine gets interrupt 0.
                    stopForeground(false);

                    GSUtil.clearNotification(GoSafeController.this, ServiceConstants.START_FOREGROUND_NOTIFICATION_ID);
                    if (currentTripState == TripStateConstants.TRIP_INITIATION)
                        stopTripInitiation();
                    else if (currentTripState == TripStateConstants.TRIP_RECORDING)
                        drivingEngine.interruptTrip(0);

                } else if ("com.tcs.mobility.gosafe.interruptbatterysafeaction".equals(intent.getAction())) {
                    // nothing to do when the battery is safe again

                } else if (intent.getAction()
                        .equals("com.tcs.mobility.gosafe.interruptgpsdisabled")) {
                    localNotificationBuilder.createNonActionableNotification(LocalNotificationBuilder.LOCATION_DISABLED);
                    GSLogger.savePseudoLog(TAG, "",
                            LogConstants.TRIP_INTERRUPTED + "GPS Disabled", false);
                    // While recording, the engine gets interrupt 1; otherwise only the detection
                    // notification is removed.
                    if (currentTripState == TripStateConstants.TRIP_RECORDING) {

                        drivingEngine.interruptTrip(1);
                    } else {

                        GSLogger.savePseudoLog("GoSafeConntroller ", "cleaTripDetectionNotification", "currentTripState != TripStateConstants.TRIP_RECORDING ", false);
                        cleaTripDetectionNotification();

                    }

                } else if ("com.tcs.mobility.gosafe.interruptmanualstop".equals(intent.getAction())) {
                    GSLogger.savePseudoLog(TAG, "",
                            LogConstants.TRIP_STOPPED + "TripInProgress - Manual Stop", false);
                    // A manual stop acts only while recording. Interrupt 8 is the termination id
                    // that the final calculation treats as a manual stop.
                    if (currentTripState == TripStateConstants.TRIP_RECORDING) {
                        GSLogger.savePseudoLog(TAG, "intializeInterruptReceiver", "Trip manual stop !! 8", true);
                        drivingEngine.interruptTrip(8);
                    }
                } else if ("com.tcs.mobility.gosafe.interrupttimechangeaction".equals(intent.getAction())) {
                    localNotificationBuilder.createNonActionableNotification(LocalNotificationBuilder.SYSTEM_TIME_CHANGE_INTERRUPT);
                    showPseudoLog(TAG, "interruptBroadcastReceiver", LogConstants.TRIP_INTERRUPTED + LogConstants.TIME_CHANGE_INTERRUPTION, false);
                    // While recording, a system time change sends interrupt 5; otherwise only the
                    // detection notification is removed.
                    if (currentTripState == TripStateConstants.TRIP_RECORDING) {
                        drivingEngine.interruptTrip(5);
                    } else {
                        GSLogger.savePseudoLog("GoSafeConntroller ", "cleaTripDetectionNotification", "TIME_CHANGE_INTERRUPTION ", false);
                        cleaTripDetectionNotification();
                    }

                }

            }
        };
    }

    private void cleaTripDetectionNotification() {
        // Removes foreground status and the notification; the service itself keeps running.
        stopForeground(true);
        GSUtil.clearNotification(this, ServiceConstants.START_FOREGROUND_NOTIFICATION_ID);

    }

    private void registerForInterrupts() {
        // Registers at most once: a non-null receiver means it is already registered.
        // unregisterForInterrupts nulls the field, so the next call builds and registers a new
        // receiver.
        if (interruptBroadcastReceiver == null) {
            intializeInterruptReceiver();
            IntentFilter interruptIntentFilter = new IntentFilter();

            interruptIntentFilter.addAction("com.tcs.mobility.gosafe.interruptbatterysafeaction");
            interruptIntentFilter.addAction("com.tcs.mobility.gosafe.interruptbatteryunsafeaction");
            interruptIntentFilter.addAction("com.tcs.mobility.gosafe.interruptgpsdisabled");
            interruptIntentFilter.addAction("com.tcs.mobility.gosafe.interruptmanualstop");
            interruptIntentFilter.addAction("com.tcs.mobility.gosafe.interruptnetworkconnectivityon");
            interruptIntentFilter.addAction("com.tcs.mobility.gosafe.interrupttimechangeaction");
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(interruptBroadcastReceiver, interruptIntentFilter);
        }
    }

    private void unregisterForInterrupts() {
        // Does nothing if no interrupt receiver is registered, so it can be called more than once
        // on the stop paths.
        if (interruptBroadcastReceiver != null) {
            GSLogger.showLog("Unregister For Interrupts");
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(interruptBroadcastReceiver);
            interruptBroadcastReceiver = null;
        }
    }

    private List<TIGeofenceBean> retrieveFromGeoFenceTable() {
        DbEngine dbEngine = DbEngine.getInstance(this.getApplicationContext());

        List<GeofenceBean> geofenceBeans = dbEngine.getAllGeoFences();
        return getGeofenceBean(geofenceBeans);
    }

    private List<TIBluetoothBean> retrieveFromBluetoothTable() {
        DbEngine dbEngine = DbEngine.getInstance(this.getApplicationContext());

        List<BluetoothBean> bluetoothBeans = dbEngine.getAllBlueToothDevices();
        return getBluetoothBean(bluetoothBeans);
    }

    private List<OBDDeviceConfig> retrieveFromOBDTable() {
        DbEngine dbEngine = DbEngine.getInstance(this.getApplicationContext());

        return dbEngine.getAllSelectedOBDDevices();
    }

    private void startForegroundNotification(String message) {

        GSLogger.savePseudoLog("GoSafeController ", "startForegroundNotification() ", "Inside startForegroundNotification() method - Message:= " + message, false);
        // The first call creates the channel on Android 8.0 and above, along with the builder, the
        // small icon and the dashboard click intent. Later calls reuse them all.
        if (mBuilder == null) {
            intent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mChannel = new NotificationChannel(NOTIFICATION_ID
                        , getApplicationContext().getString(R.string.app_name)
                        , NotificationManager.IMPORTANCE_LOW);
                mBuilder = new Notification.Builder(getApplicationContext(), NOTIFICATION_ID);
            } else
                mBuilder = new Notification.Builder(getApplicationContext());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(mChannel);
            }
            resId = R.drawable.gosafe_notification_ic;

            intent.setClassName(UtilConstants.PACKAGE_NAME, "com.tcs.mobility.gosafe.ui.activities.DashboardActivity");
            intent.putExtra("activity", 0);
        }

        // The click action depends on the message: the detecting-trip text marks a detection
        // click, and any other text marks a trip click.
        if (message.equalsIgnoreCase(getApplicationContext().getResources().getString(R.string.detecting_trip))) {
            intent.putExtra("trip_detection_notification_click", 1);
            intent.setAction("trip_detection_in_progress_clicked");
        } else {
            intent.putExtra("trip_notification_click", 1);
            intent.setAction("trip_in_progress_clicked");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pendingIntent;

        // Android 12 and above require the mutability to be stated. Request code 1 with
        // FLAG_UPDATE_CURRENT updates the extras of the same PendingIntent on each call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // specifying if PendingIntent is immutable or mutable for Android 12 or higher
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        mBuilder.setContentText(message)
                .setSmallIcon(resId).setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent);
        mBuilder.setColor(ContextCompat.getColor(this, R.color.green));
        mBuilder.setAutoCancel(true);

        // Reusing START_FOREGROUND_NOTIFICATION_ID replaces the notification being shown; this is
        // how the detection text becomes the recording text.
        startForeground(ServiceConstants.START_FOREGROUND_NOTIFICATION_ID, mBuilder.build());
    }

    private void showPseudoLog(String tagName, String stepMethod,
                               String result, boolean isFileLog) {
        GSLogger.savePseudoLog(tagName, stepMethod, result, isFileLog);
    }

    /**
     * Removes foreground status together with the notification. It runs at creation, on the stop
     * action and at the end of a final trip.
     */
    public void stopNotification() {
        GSLogger.savePseudoLog("GoSafeController ", "stopNotification() ", "Inside stopNotification() method", false);
        stopForeground(true);
    }

    private SharedPreferences checkNetworkAvailabilityPref;

}
