/*
 * Decides when a vehicle trip starts by watching one of several sources, picked by trip mode: GPS
 * speed, Bluetooth device connections, geofence exits, or an OBD plugin engine. startInitiation
 * stores the listener, the device lists and the mode, then takeControl tears down whatever is
 * registered and registers the sources for the new mode. It records them in currentIgnitionState
 * so unregisterUpdatesFromCurrentIgnitionState can undo them later. Callbacks then move control
 * between sources: a geofence exit switches to GPS, a run of slow fixes reports an interrupt and
 * places Awareness exit fences around the current position, and a run of fast fixes reports
 * ignition. config must be called before every start, because stopInitiation clears the configured
 * flag.
 */
package com.tcs.mobility.gosafe.tripinitiation;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.location.FusedLocationClient;
import app.location.LocationServices;
import com.google.android.gms.awareness.Awareness;
import com.google.android.gms.awareness.fence.AwarenessFence;
import com.google.android.gms.awareness.fence.FenceUpdateRequest;
import com.google.android.gms.awareness.fence.LocationFence;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.tcs.mobility.gosafe.constants.LogConstants;
import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.plugin.AbstractPluginEngine;
import com.tcs.mobility.gosafe.plugin.obd.OBDDeviceConfig;
import com.tcs.mobility.gosafe.plugin.obd.OBDEngine;
import com.tcs.mobility.gosafe.plugin.obd.PluginEngineFactory;
import com.tcs.mobility.gosafe.plugin.obd.commands.OBDCommand;
import com.tcs.mobility.gosafe.tripinitiation.bluetooth.BluetoothClient;
import com.tcs.mobility.gosafe.tripinitiation.bluetooth.BluetoothInterface;
import com.tcs.mobility.gosafe.tripinitiation.datamodel.BTDevice;
import com.tcs.mobility.gosafe.tripinitiation.datamodel.OBDDeviceParams;
import com.tcs.mobility.gosafe.tripinitiation.datamodel.TIBluetoothBean;
import com.tcs.mobility.gosafe.tripinitiation.datamodel.TIGeofenceBean;
import com.tcs.mobility.gosafe.tripinitiation.datamodel.TIModeInfo;
import com.tcs.mobility.gosafe.tripinitiation.geofence.TripGeofenceHandler;
import com.tcs.mobility.gosafe.tripinitiation.geofence.TripGeofenceInterface;
import com.tcs.mobility.gosafe.tripinitiation.interfaces.LocationUpdateListener;
import com.tcs.mobility.gosafe.tripinitiation.interfaces.TripInitiationListener;
import com.tcs.mobility.gosafe.tripinitiation.utils.TIBuildSettings;
import com.tcs.mobility.gosafe.tripinitiation.utils.TIConfig;
import com.tcs.mobility.gosafe.tripinitiation.utils.TIConstants;
import com.tcs.mobility.gosafe.tripinitiation.utils.TILocationManager;
import com.tcs.mobility.gosafe.tripinitiation.utils.TIUtils;
import com.tcs.mobility.gosafe.utilities.GSUtil;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The anonymous listener fields below all capture this instance, so Bluetooth, geofence, GPS and
 * OBD callbacks read and write the same tiModeInfo, speed counters and currentIgnitionState.
 */
public class TripInitiator {
    public static final int STATE_ALL_MOVEMENT_WAIT = 1;
    private static final String TAG = "TripInitiator";
    public static final int STATE_DISABLED = 0;
    public static final int STATE_GEOFENCING_WAIT = 2;//Registered For Geofence Listener
    public static final int STATE_BLUETOOTH_WAIT = 3;//Registered For BT Listener
    public static final int STATE_OBD_WAIT = 4; //Registered For OBD Listener
    public static final int STATE_UNDER_LOCATION_CONTROL = 5; // Listening to location updates
    public static final int STATE_UNDER_GOSAFE_ENGINE = 6;
    public static final int STATE_NONE = -1;
    /**
     * Shares the value 1 with STATE_ALL_MOVEMENT_WAIT, so the STATE_AR_WAIT case in
     * unregisterUpdatesFromCurrentIgnitionState matches either name.
     */
    public static final int STATE_AR_WAIT = 1;
    private static final int FIVE_MILES_TI_MODE = 10005;
    private static final String FIVE_MILES_TI_MODE_ACTION = "com.tcs.mobility.gosafe.tripinitiation.fivetimode";
    private static final String FIVE_MILES_I_MODE_ACTION = "com.tcs.mobility.gosafe.tripinitiation.fiveimode";
    private static final int FIVE_MILES_INTERRUPT_MODE = 10020;
    private static String RECONNECT_ARCLIENT = "com.tcs.mobility.gosafe.tripinitiation.reconnectarclient";
    private static final int RECONNECT_ARCLIENT_DURATION = 180000;
    private static int RECONNECT_ARCLIENT_MODE = 10025;
    private TripInitiationListener tripInitiationListener;
    /**
     * Static, so one value is shared by every TripInitiator instance; it starts as PARKING.
     */
    protected static TripState tripState = TripState.PARKING;
    private Context mContext;
    private BluetoothClient mBluetoothClient;
    private List<TIBluetoothBean> bluetoothDeviceList;
    private TripGeofenceHandler geofenceHandler;
    private List<TIGeofenceBean> geofenceList;
    private List<OBDDeviceConfig> obdDeviceList;
    private OBDEngine obdEngine; 
    private  TILocationManager locationManager;
    public static final String ARCLIENT_SHARED_PREFERENCES_NAME = "com.tcs.mobility.gosafe.tripinitiation";
    public static final String ARCLIENT_SHARED_PREFERENCES_KEY = "isARClientResponding";
    public static final String ARCLIENT_NOTIFICATION_SHARED_PREFERENCES_KEY = "isARClientNotification";
    /**
     * Carries the active trip mode plus the parameters of whichever device was last seen; this
     * object is what onIgnition hands to the caller.
     */
    TIModeInfo tiModeInfo = new TIModeInfo();
    private boolean isTiAlarmOn = false;
    private boolean isInterruptAlarmOn = false;
    /**
     * Records which sources are registered so teardown knows what to stop; it starts at
     * STATE_NONE, so the first takeControl unregisters nothing.
     */
    protected int currentIgnitionState = STATE_NONE;
    private Location currentLocation;
    /**
     * Stays null until the first GPS fix arrives; while it is null, the derived-speed fallback in
     * the location listener is skipped.
     */
    private Location previousLocation = null;
    /**
     * Set by config and cleared by stopInitiation; startInitiation refuses to run while it is
     * false.
     */
    private boolean isConfigured = false;
    /**
     * Both counters count consecutive fixes only, because each fix increments one counter and
     * zeroes the other.
     */
    private int gpsSpeedUpdateCountAboveThreshold = 0;
    private int gpsSpeedUpdateCountBelowThreshold = 0;

    /**
     * Receives callbacks from the OBD engine that registerForOBDUpdates starts; most of them only
     * log and show a toast.
     */
    private AbstractPluginEngine.PluginListener pluginListener = new AbstractPluginEngine.PluginListener() {
        @Override
        public void onDeviceConnected(OBDDeviceConfig deviceConfig) {
            showLog("Plugin Callback onDeviceConnected Fired");
            GSLogger.showToast(mContext,"Trip Initiator onDevice  Connected!!!!!!");
        }

        @Override
        public void onNoDeviceFound() {
            showLog("Plugin Callback onNoDeviceFound Fired");
            GSLogger.showToast(mContext,"Trip Initiator onNoDeviceFound!!!!!!");
        }

        @Override
        public void onLocationUpdate(OBDCommand obdCommand) {
            showLog("Plugin Callback onLocationUpdate Fired");
            GSLogger.showToast(mContext,"Trip Initiator onLocation Update!!!!!!");
        }

        @Override
        public void onDeviceDisconnected() {
            showLog("Plugin Callback onDeviceDisconnected Fired");
            GSLogger.showToast(mContext,"Trip Initiator onDevice Disconnected!!!!!!");
            // Re-registering fetches a fresh engine from the factory and sets the state back to
            // STATE_OBD_WAIT, so OBD watching resumes after a disconnect without any call from the
            // caller.
            registerForOBDUpdates();
        }

        @Override
        public void onTripStarted(OBDDeviceConfig deviceConfig) {
            showLog("OBD Pulgin Listener Trip Start Called!!!");
            // If no listener is set or GPS is off, the trip start is only logged and never
            // reported.
            if (tripInitiationListener != null && TIUtils.isGPSEnabled(mContext)) {
                if (tiModeInfo.getTripMode() == TIModeInfo.TITripMode.TIVehicleODB) {
                    OBDDeviceParams tiParams = new OBDDeviceParams();
                    tiParams.setObDDeviceParams(deviceConfig);
                    tiModeInfo.setTiParams(tiParams);
                    showLog("IgnitionListenre Trip Start Callback Fired");
                    // The location argument is null because an OBD trip start carries no GPS fix;
                    // the device config travels instead inside tiModeInfo's params.
                    tripInitiationListener.onIgnition(tiModeInfo, null);
                }
            }
        }

        @Override
        public void onTripEnded() {
            showLog("Plugin Callback onTripEnded Fired");
        }
    };

    /**
     * Reacts to the geofences that registerForGeoFenceUpdates sets up; entering a fence does
     * nothing.
     */
    private TripGeofenceInterface fenceListener = new TripGeofenceInterface() {
        @Override
        public void onEntry() {

        }

        @Override
        public void onExit() {
            GSLogger.showToast(mContext,"Geo Fence Mode triggered");
            GSLogger.savePseudoLog(TAG,"fenceListener","Geo Fence Mode triggered",false);
            // The fences are removed before GPS starts, and registerForLocationUpdates moves the
            // state to STATE_UNDER_LOCATION_CONTROL, so a later teardown stops GPS instead of
            // touching fences again.
            unRegisterForGeoFenceUpdates();
            registerForLocationUpdates();
        }
    };

    /**
     * Passed to BluetoothClient when it is first built; it tracks the device connection and
     * disconnection events that the client reports.
     */
    private BluetoothInterface deviceListener = new BluetoothInterface() {
        @Override
        public void onDeviceConnected(String macAddress) {
            //Connected
            BTDevice device = new BTDevice();
            device.setBluetoothDeviceAddress(macAddress);
            // Replaces any earlier params in tiModeInfo, so a later GPS-driven onIgnition carries
            // this device's address.
            tiModeInfo.setTiParams(device);
            GSLogger.savePseudoLog(TAG,"deviceListener","Bluetooth connection identified",false);
            GSLogger.showLog("Bluetooth connection identified" + macAddress);
        }

        @Override
        public void onDeviceDisconnected(String macAddress) {
            //Disconnected
            GSLogger.showLog(TAG, "Device Disconnected!!");

            if (tripInitiationListener != null) {
                // A disconnect interrupts the trip only in Bluetooth mode; in TIAllMode it is
                // logged and otherwise ignored.
                if (tiModeInfo.getTripMode() == TIModeInfo.TITripMode.TIBluetoothMode) {
                    GSLogger.showLog(TAG, "Bluetooth connection Disconnected ");
                    tripInitiationListener.onInterrupt(11);
                    GSLogger.savePseudoLog(TAG,"deviceListener","TerminationType.BLUETOOTH_OFF",false);

                }
            }
        }
    };

    /**
     * Drives GPS-based detection by counting consecutive fast or slow fixes; it runs from the
     * start in the all-movement and Bluetooth modes, and after a geofence exit in location mode.
     */
    private LocationUpdateListener locationUpdateListener = new LocationUpdateListener() {
        @Override
        public void onNewLocationReceived(Location loc) {
            // Publishes the speed as reported, in metres per second, before any fallback below
            // writes a computed speed into the Location.
            UtilConstants.setCurrentGpsSpeed(loc.getSpeed());
            currentLocation = loc;
            GSLogger.showLog(TAG, "Has Speed :=" + loc.hasSpeed() + "GPS Lat, Long:" + loc.getLatitude() + "," + loc.getLongitude());
            float mpsSpeed = 0.0f;
            // mpsSpeed holds miles per hour after this call; for example, 10 m/s becomes 22.369.
            mpsSpeed = convertMpsToMph(loc.getSpeed()); //converting speed to Mph from meter per sec
            try {
                // The fallback runs only when the reported speed converts to exactly zero and an
                // earlier fix exists to measure against.
                if(previousLocation!=null && mpsSpeed==0.0){
                    long timeDiff = currentLocation.getTime() - previousLocation.getTime();
                    double distance = currentLocation.distanceTo(previousLocation);
                    if(timeDiff>0 && distance>0) {
                        // The gap is converted to seconds. For example, fixes 2000 ms and 30
                        // m apart give 30 / 2 = 15, which is written back into the Location.
                        double duration = timeDiff/1000.0;
                        // Gaps of 5 seconds or more are not trusted, so such a fix keeps a speed
                        // of zero and counts as slow.
                        if(duration<5) {
                            double calcSpeed = distance / duration;
                            mpsSpeed = convertMpsToMph((float) calcSpeed);
                            // Writing the computed m/s back means the Location later passed to
                            // onIgnition carries it; the 15 m/s example gives mpsSpeed of about
                            // 33.55.
                            loc.setSpeed((float) calcSpeed);
                        }
                    }
                }
                // Updated on every fix that gets this far, including fixes with a real speed, so
                // the fallback always measures against the fix just before; if an exception is
                // thrown above, the older fix is kept.
                previousLocation = loc;
            }catch (IllegalStateException ex) {
                if (ex.getLocalizedMessage() != null) {
                    GSLogger.savePseudoLog(TAG, "onNewLocationReceived", "Exception = " + ex.getLocalizedMessage(), false);
                } else {
                    GSLogger.savePseudoLog(TAG, "onNewLocationReceived", "Exception = null message", false);
                }
            }catch (Exception ex) {
                if (ex.getLocalizedMessage() != null) {
                    GSLogger.savePseudoLog(TAG, "onNewLocationReceived", "Exception = " + ex.getLocalizedMessage(), false);
                } else {
                    GSLogger.savePseudoLog(TAG, "onNewLocationReceived", "Exception = null message", false);
                }
            }
            // Both bounds are strict: a speed at or above MAX_SPEED_LIMIT_PERMITTED counts as slow
            // and resets the fast run.
            if (mpsSpeed > TIBuildSettings.SPEED_TO_DETECT_DRIVE_MODE_20 && mpsSpeed < TIConstants.MAX_SPEED_LIMIT_PERMITTED) {
                gpsSpeedUpdateCountAboveThreshold++;
                gpsSpeedUpdateCountBelowThreshold = 0;
                GSLogger.savePseudoLog("Trip Initiator", "registerForLocationUpdates", LogConstants.TRIP_RECORDING_MIN_SPEED + "(" + mpsSpeed + ")" + "Has Speed = " + loc.hasSpeed() + "   Accuracy = " + loc.getAccuracy() + "   latlng = " + loc.getLatitude() + "," + loc.getLongitude(), false);
            } else {
                gpsSpeedUpdateCountAboveThreshold = 0;
                gpsSpeedUpdateCountBelowThreshold++;
                GSLogger.savePseudoLog("Trip Initiator", "registerForLocationUpdates", LogConstants.TRIP_RECORDING_MIN_SPEED_LOW + "low :(" + mpsSpeed + ") Has Speed = " + loc.hasSpeed() + " -- Accuracy = " + loc.getAccuracy() + " latlng = " + loc.getLatitude() + "," + loc.getLongitude(), false);
            }

            // The comparison is strict, so a threshold of N needs N+1 consecutive fast fixes. GPS
            // is unregistered before the callback so that later fixes cannot fire ignition again.
            if (gpsSpeedUpdateCountAboveThreshold > TIBuildSettings.MINIMUM_SPEED_ABOVE_THRESHOLD_COUNT_FOR_START_DETECT_TRIP) {
                gpsSpeedUpdateCountAboveThreshold = 0;
                unRegisterLocationUpdates();
                if (tripInitiationListener != null) {
                    GSLogger.showLog(TAG, "IgnitionListener Callback Fired");
                    GSLogger.savePseudoLog("Trip Initiator", "registerForLocationUpdates", "IgnitionListener Callback Fired", false);
                    tripInitiationListener.onIgnition(tiModeInfo, loc);

                }
            } else if (gpsSpeedUpdateCountBelowThreshold > 20) {
                // Reached on the 21st consecutive slow fix. GPS listening stays on here, so the
                // counter starts again and every further 21 slow fixes repeat the interrupt and
                // the fence setup.
                gpsSpeedUpdateCountBelowThreshold = 0;
                tripInitiationListener.onInterrupt(3);
                addFence(mContext);
            }
        }
    };

    /**
     * Multiplies metres per second by 2.2369 to get miles per hour; for example, 20 m/s gives
     * 44.738.
     */
    private float convertMpsToMph(float speed) {
        double convertedSpeed = 0;
        convertedSpeed = speed * 2.2369;
        return (float) convertedSpeed;
    }

    /**
     * Defaults to TIAllMode and creates the location manager eagerly, although
     * registerForLocationUpdates also rebuilds it when it is null.
     */
    public TripInitiator(Context appContext) {
        mContext = appContext;
        tiModeInfo.setTripMode(TIModeInfo.TITripMode.TIAllMode);
        locationManager=new TILocationManager(mContext);
    }

    public TIModeInfo.TITripMode getCurrentTIMode() {
        return tiModeInfo.getTripMode();
    }

    /**
     * TIBuildSettings is configured through a static call, so the speed thresholds it supplies to
     * the location listener are shared by every instance.
     */
    public void config(TIConfig config){
        TIBuildSettings.config(config);
        isConfigured = true;
    }

    /**
     * Lists may be null; each register method deals with its own list, and a null OBD list only
     * produces a toast.
     */
    public void startInitiation(final TIModeInfo.TITripMode tiMode, TripInitiationListener myCallback, List<TIBluetoothBean> btList,
                                List<TIGeofenceBean> fenceList, List<OBDDeviceConfig> obdConfigList) {
        try {
            if(!isConfigured) {
                // This exception is caught just below and only logged, so an unconfigured caller
                // gets no error back and nothing is registered.
                throw new IllegalArgumentException("Trip Initiator Needs to be configured before starting!!!");
            }
            tripInitiationListener = myCallback;
            tiModeInfo.setTripMode(tiMode);
            bluetoothDeviceList = btList;
            geofenceList = fenceList;
            obdDeviceList = obdConfigList;
            // Everything is assigned before takeControl because the register methods read these
            // fields.
            takeControl();
        } catch (Exception e) {
            GSLogger.savePseudoLog(TAG+" ", "Exception startInitiation ", "Inside startInitiation() Exception method : " + e.getMessage(),false);
        }
    }

    /**
     * The caller must call config again before the next startInitiation, because the flag is
     * cleared here.
     */
    public void stopInitiation() {
        unregisterUpdatesFromCurrentIgnitionState();
    	isConfigured = false;
    }

    private void registerForLocationUpdates() {
        GSLogger.showLog("Register For Location Updates");

        // The state is set first, so teardown will stop GPS even if the GPS provider turns out to
        // be off below.
        currentIgnitionState = STATE_UNDER_LOCATION_CONTROL;
        // unRegisterLocationUpdates discards the manager, so a new one is built on each
        // re-registration after a stop.
        if (locationManager == null) {
            locationManager = new TILocationManager(mContext);
        }
        if (locationUpdateListener != null) {
            locationManager.startListeningToGpsUpdates(locationUpdateListener);
        } else {
            initializeLocationUpdateListener();
        }
        GSLogger.savePseudoLog("Trip Initiator", "registerForLocationUpdates", "GPS Enabled" + TIUtils.isGPSEnabled(mContext), false);
        // A disabled GPS provider does not cancel the listening started above; it is logged and a
        // notification is cleared.
        if (!TIUtils.isGPSEnabled(mContext)) {
            GSLogger.savePseudoLog(TAG+" ", "registerForLocationUpdates", "LocationManager.GPS_PROVIDER = NOT ENABLED ", false);
            GSUtil.clearNotification(mContext, 2000);
        }
    }

    private void registerForBluetoothUpdates() {
        currentIgnitionState = STATE_BLUETOOTH_WAIT;
        // The client is built once and reused, but its device list is refreshed on every
        // registration.
        if (mBluetoothClient == null) {
            mBluetoothClient = new BluetoothClient(mContext, deviceListener);
        }
        mBluetoothClient.setBluetoothDevices(bluetoothDeviceList);
        mBluetoothClient.registerForBluetoothReceiver();

    }

    private void registerForGeoFenceUpdates() {
        currentIgnitionState = STATE_GEOFENCING_WAIT;
        // The handler is built once, with fenceListener as its callback, and reused for later
        // registrations.
        if (geofenceHandler == null) {
            geofenceHandler = new TripGeofenceHandler(mContext, fenceListener);
        }
        geofenceHandler.requestGeofenceUpdates(geofenceList);
        GSLogger.showToast(mContext,"Register For Geofence Mode");
    }


    private void registerForOBDUpdates() {
        currentIgnitionState = STATE_OBD_WAIT;
        showLog("Startinng OBD Ignition!!!");
        // A new engine is fetched from the factory on each call and kept in obdEngine, so that
        // unregisterFromOBDUpdates can release it.
        obdEngine = PluginEngineFactory.getInstance()
                .getOBDEngine(mContext, true);
        // With a null list the state still says STATE_OBD_WAIT, but no detection is started.
        if (obdDeviceList != null) {
            obdEngine.initiateTripDetection(obdDeviceList, pluginListener);
            GSLogger.showToast(mContext,"Register For OBD Mode");
        } else {
            GSLogger.showToast(mContext,"OBD List Empty!!");
        }
    }


    /**
     * Always tears down the current sources first, so calling startInitiation twice does not leave
     * two sets of listeners registered.
     */
    private void takeControl() {
        showLog("IgnitionController taking Control");
        unregisterUpdatesFromCurrentIgnitionState();
        showLog("Checking Mode Of Ignition");
        switch (tiModeInfo.getTripMode()) {
            case TIAllMode:
                GSLogger.savePseudoLog(TAG, "takeControl", "Trip Intiator Mode : ALL_MOVEMENT_MODE", false);
                showLog("ALL_MOVEMENT Mode");
                // Order matters: Bluetooth registration runs last and leaves the state at
                // STATE_BLUETOOTH_WAIT, whose teardown stops both Bluetooth and GPS; the reverse
                // order would leave STATE_UNDER_LOCATION_CONTROL, whose teardown skips Bluetooth.
                registerForLocationUpdates();
                registerForBluetoothUpdates();
                break;
            case TIBluetoothMode:
                GSLogger.savePseudoLog(TAG, "takeControl", "Trip Intiator Mode : BLUETOOTH_MODE", false);
                registerForLocationUpdates();
                registerForBluetoothUpdates();
                break;
            case TILocationMode:
                GSLogger.savePseudoLog(TAG, "takeControl", "Trip Intiator Mode : LOCATION_MODE", false);
                // Location mode starts with geofences only; GPS is switched on later by
                // fenceListener when a fence is exited.
                registerForGeoFenceUpdates();
                break;
            case TIVehicleODB:
                registerForOBDUpdates();
                break;
            default:
                // For any other mode nothing is registered, and the state stays at whatever the
                // teardown above left.
                GSLogger.savePseudoLog(TAG, "takeControl", "Trip Intiator Mode : DEFAULT", false);
                break;
        }
    }

    private void showLog(String message) {
        GSLogger.showLog(TAG+" >> " + message);
    }

    private void initializeLocationUpdateListener() {
    }

    private void unRegisterForBluetoothUpdates() {
        if (mBluetoothClient != null) {
            mBluetoothClient.unRegisterForBluetoothReceiver();
        }

    }

    private void unRegisterForGeoFenceUpdates() {
        // Fences are removed by the ids found in geofenceList at the time of the call; with no
        // handler or an empty list, nothing is done.
        if (geofenceHandler != null && !TIUtils.isListEmpty(geofenceList)) {
            ArrayList<String> fenceIdList = new ArrayList();
            for (int i = 0; i < geofenceList.size(); i++) {
                fenceIdList.add(geofenceList.get(i).getId());
            }
            geofenceHandler.unRegisterGeoFenceLocations(fenceIdList);
        }

    }

    private void unRegisterLocationUpdates() {
        if (locationManager != null) {
            // The manager is nulled after stopping, so the next registration creates a fresh one.
            locationManager.stopListeningToLocationUpdates();
            locationManager = null;
        }
    }

    private void unregisterFromOBDUpdates() {
        if (obdEngine != null) {
            showLog("Unregister from OBD Mode!!");
            // The reference is dropped after unregistering, so a second teardown does nothing.
            obdEngine.unregisterOBDEngine();
            obdEngine = null;
        }
    }

    /**
     * The parameter shadows the field of the same name. It needs either fine or coarse location
     * permission to fetch the current position; with neither, nothing happens.
     */
    public void addFence(Context mContext) {
        if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            FusedLocationClient fusedLocationClient = LocationServices.getFusedLocationClient(mContext);
            Task<Location> currentLocationTask = fusedLocationClient.getCurrentLocation(100, null);
            currentLocationTask.addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    // A null location stores nothing and adds no fence.
                    if (location != null) {
                        PreferencesManager pref = new PreferencesManager(mContext);
                        // Saved as "latitude,longitude" text, for example "1.5,2.25".
                        pref.setStringValue("last_location_fence", location.getLatitude() + "," + location.getLongitude());
                        PreferencesManager.getInstance().setBooleanValue("is_trip_locationfence_added",true);
                        Intent intent = new Intent("activity_fence_detection");
                        intent.setAction("activity_fence_detection");
                        // The local broadcast goes out before any fence is registered, and whether
                        // or not registration later succeeds.
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        intent.setPackage(mContext.getPackageName());
                        GSLogger.savePseudoLog(TAG,"AddFence","onSuccess",false);

                        int Flag;
                        PendingIntent pendingIntent;
                        // Request code 3 with FLAG_NO_CREATE looks up an existing PendingIntent
                        // first and creates one only if that returns null; from Android 12 (API
                        // level S) on, a mutability flag must be given explicitly.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                            Flag = PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE;
                            pendingIntent = PendingIntent.getBroadcast(mContext, 3,
                                    intent, Flag);
                            if (pendingIntent == null) {
                                Flag = PendingIntent.FLAG_MUTABLE;
                                pendingIntent = PendingIntent.getBroadcast(mContext, 3,
                                        intent, Flag);
                            }
                        } else {
                            Flag = PendingIntent.FLAG_NO_CREATE;
                            pendingIntent = PendingIntent.getBroadcast(mContext, 3,
                                    intent, Flag);
                            if (pendingIntent == null) {
                                Flag = 0;
                                pendingIntent = PendingIntent.getBroadcast(mContext, 3,
                                        intent, Flag);
                            }
                        }
                        // Fences need fine location, so coarse-only access passes the first check,
                        // saves the position and sends the broadcast, but adds no fences.
                        if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        // Three exit fences of radius 150, 200 and 250 metres, centred on the same
                        // point, share one PendingIntent.
                        AwarenessFence geofence = LocationFence.exiting(location.getLatitude(), location.getLongitude(), 150.0);
                        addMultipleFence(mContext, location, pendingIntent, geofence, "150");

                        AwarenessFence geofence200 = LocationFence.exiting(location.getLatitude(), location.getLongitude(), 200.0);
                        addMultipleFence(mContext, location, pendingIntent, geofence200, "200");

                        AwarenessFence geofence250 = LocationFence.exiting(location.getLatitude(), location.getLongitude(), 250.0);
                        addMultipleFence(mContext, location, pendingIntent, geofence250, "250");
                    }
                }
            });
        }
    }

    /**
     * Each fence key is FENCELIST.get(1) plus the radius text, such as the prefix followed by
     * "150", so the three fences get different keys. The three requests finish asynchronously, so
     * fence_added shows whichever one completes last.
     */
    private void addMultipleFence(Context mContext,Location location,PendingIntent pendingIntent, AwarenessFence geofence,String meterValue) {
        Awareness.getFenceClient(mContext)
                .updateFences(new FenceUpdateRequest.Builder()
                        .addFence(LogConstants.FENCELIST.get(1)+meterValue, geofence, pendingIntent)
                        .build())
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        PreferencesManager.getInstance().setBooleanValue("fence_added",true);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        PreferencesManager.getInstance().setBooleanValue("fence_added",false);
                    }
                });
    }

    private void unregisterUpdatesFromCurrentIgnitionState() {
        switch (currentIgnitionState) {
            // Stops Bluetooth and geofences, the two sources a waiting state with value 1 would
            // hold; for either missing source, nothing is done.
            case STATE_AR_WAIT:
                GSLogger.savePseudoLog(TAG, "unregisterUpdatesFromCurrentIgnitionState", "Current IgnitionState : STATE_AR_WAIT", false);
                GSLogger.showLog("STATE_AR_WAIT");
                unRegisterForBluetoothUpdates();
                unRegisterForGeoFenceUpdates();
                currentIgnitionState = STATE_NONE;
                break;
            case STATE_GEOFENCING_WAIT:
                GSLogger.savePseudoLog(TAG, "unregisterUpdatesFromCurrentIgnitionState", "Current IgnitionState : STATE_GEOFENCING_WAIT", false);
                GSLogger.showLog("STATE_GEOFENCING_WAIT");
                unRegisterForGeoFenceUpdates();
                currentIgnitionState = STATE_NONE;
                break;
            // Both modes that register Bluetooth also start GPS and finish in this state, so GPS
            // is stopped here as well.
            case STATE_BLUETOOTH_WAIT:
                GSLogger.savePseudoLog(TAG, "unregisterUpdatesFromCurrentIgnitionState", "Current IgnitionState : STATE_BLUETOOTH_WAIT", false);
                GSLogger.showLog("STATE_BLUETOOTH_WAIT");
                unRegisterForBluetoothUpdates();
                unRegisterLocationUpdates();
                currentIgnitionState = STATE_NONE;
                break;
            case STATE_UNDER_LOCATION_CONTROL:
                GSLogger.savePseudoLog(TAG, "unregisterUpdatesFromCurrentIgnitionState", "Current IgnitionState : STATE_UNDER_LOCATION_CONTROL", false);
                GSLogger.showLog("STATE_UNDER_LOCATION_CONTROL");
                unRegisterLocationUpdates();
                currentIgnitionState = STATE_NONE;
                // falls through to the OBD cleanup
            case STATE_OBD_WAIT:
                GSLogger.savePseudoLog(TAG, "unregisterUpdatesFromCurrentIgnitionState", "Current IgnitionState : STATE_OBD_WAIT", false);
                GSLogger.showLog("STATE_OBD_WAIT");
                unregisterFromOBDUpdates();
                currentIgnitionState = STATE_NONE;
                // falls through to the default logging
            default:
                // States with no case of their own, such as STATE_NONE, STATE_DISABLED and
                // STATE_UNDER_GOSAFE_ENGINE, come here directly and leave currentIgnitionState
                // unchanged.
                GSLogger.savePseudoLog(TAG, "unregisterUpdatesFromCurrentIgnitionState", "Current IgnitionState : STATE_ALL_MOVEMENT", false);
                GSLogger.showLog("default(STATE_ALL_MOVEMENT) :" +currentIgnitionState);
                break;
        }
    }

    /**
     * The value type of the static tripState field, which starts as PARKING.
     */
    public enum TripState {
        PARKING,
        DRIVING,
        STOPPING;
    }
}
