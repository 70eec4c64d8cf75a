/*
 * Watches device conditions that can interrupt a trip (battery level, the location-provider
 * setting, network connectivity and clock changes) and turns each one into an app-local broadcast
 * carrying one of the INTERRUPT_* actions. A single instance is created lazily through
 * getInstance. Its constructor immediately starts battery and location-setting monitoring, while
 * network and time-change monitoring begin only when other code calls their register methods. Each
 * receiver or observer is kept in a field, and a null field means it is not yet registered. Every
 * detection goes through broadcastInterruptActionIntent, which sends it with
 * LocalBroadcastManager.
 */
package com.tcs.mobility.gosafe.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Handler;
import android.provider.Settings;

import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.utils.FrameworkConstants.ServiceConstants;
import com.tcs.mobility.gosafe.framework.utils.FrameworkUtils;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.utilities.GSUtil;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class InterruptsReceiver {
    private static InterruptsReceiver instance;
    public static final String INTERRUPT_ACTION = "com.tcs.mobility.gosafe.interruptaction";
    public static final String INTERRUPT_TIMECHANGE_ACTION = "com.tcs.mobility.gosafe.interrupttimechangeaction";
    public static final String INTERRUPT_MANUAL_STOP = "com.tcs.mobility.gosafe.interruptmanualstop";
    public static final String INTERRUPT_GPS_DISABLED = "com.tcs.mobility.gosafe.interruptgpsdisabled";
    public static final String INTERRUPT_NETWORK_CONNECTIVTY_OFF = "com.tcs.mobility.gosafe.interruptnetworkconnectivityoff";
    public static final String INTERRUPT_NETWORK_CONNECTIVTY_ON = "com.tcs.mobility.gosafe.interruptnetworkconnectivityon";
    public static final String INTERRUPT_BATTERY_SAFE_ACTION = "com.tcs.mobility.gosafe.interruptbatterysafeaction";
    public static final String INTERRUPT_BATTERY_UNSAFE_ACTION = "com.tcs.mobility.gosafe.interruptbatteryunsafeaction";
    public static final String INTERRUPT_ON_LOW_MEMORY = "com.tcs.mobility.gosafe.interruptonlowmemory";

    public static final String TERMINATION_TYPE = "terminationType";
    public static final String TERMINATION_ID = "terminationId";
    private final String TAG = "InterruptsReceiver";

    /**
     * Records that an unsafe-battery interrupt has been sent and not yet cleared, so the battery
     * receiver broadcasts once per transition instead of on every ACTION_BATTERY_CHANGED update.
     */
    private boolean batteryUnsafeStateChange;
    /**
     * The only action added to the network receiver's filter.
     */
    private String providerChanged = ConnectivityManager.CONNECTIVITY_ACTION;
    private Context context;

    private ContentObserver gpsContentObserver;
    private BroadcastReceiver monitorBatteryLevelReceiver;
    private BroadcastReceiver monitorNetworkReceiver;
    private BroadcastReceiver timeChangedBroadcastReceiver;

    /**
     * The first call builds the instance from the application context, so the long-lived singleton
     * holds no activity; later calls return that instance and ignore their argument.
     */
    public static InterruptsReceiver getInstance(Context context) {
        if (instance == null) {
            instance = new InterruptsReceiver(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Registration happens here, so obtaining the instance is enough to start battery and GPS
     * monitoring; context must be set first because both register methods use it.
     */
    private InterruptsReceiver(Context context) {
        this.context = context;
        registerForBatteryMonitoring();
        registerForGPSStateChange();
    }

    //observer for gps provider state changes
    private void initializeGPSStateChangeBroadcastReceiver() {
        if (gpsContentObserver == null) {
            // A Handler built with no looper binds to the looper of the thread that creates the
            // instance, so onChange callbacks are delivered on that thread.
            gpsContentObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    GSLogger.showLog(TAG, "GPS state change detected");
                    if (!FrameworkUtils.isGPSEnabled(context)) {
                        GSLogger.savePseudoLog(TAG, "gpsContentObserver", "Interrupts GPS disabled", true);
                        GSLogger.showToast(context, "GPS disabled");

                        // The foreground notification is cleared before listeners are told, so it
                        // is already gone when they react to the GPS-disabled interrupt.
                        GSUtil.clearNotification(context, ServiceConstants.START_FOREGROUND_NOTIFICATION_ID);
                        broadcastInterruptActionIntent(INTERRUPT_GPS_DISABLED);
                    }
                }
            };
        }
    }

    //method to register for gps provider state changes
    private void registerForGPSStateChange() {
        // The null check keeps the observer from being registered twice with the content resolver.
        if (gpsContentObserver == null) {
            initializeGPSStateChangeBroadcastReceiver();
            context
                    .getContentResolver()
                    .registerContentObserver(
                            Settings.Secure
                                    .getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED),
                            false, gpsContentObserver);
        }
    }

    //method to broadcast an interrupt action locally
    public void broadcastInterruptActionIntent(String interruptAction) {
        GSLogger.savePseudoLog("GosafeApplication", "broadcastInterruptActionIntent", "Interrupt action sending - " + interruptAction, true);

        // The intent carries only an action and no extras, so listeners tell interrupts apart
        // solely by the action string; LocalBroadcastManager delivers it only within this app's
        // process.
        Intent intent = new Intent();
        intent.setAction(interruptAction);
        LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(context);
        bManager.sendBroadcast(intent);
    }

    //registers the receiver for network connectivity changes
    protected void registerForNetworkMonitoring() {
        // Not started by the constructor, so network interrupts arrive only after some caller
        // invokes this; repeated calls are ignored while the receiver exists.
        if (monitorNetworkReceiver == null) {
            GSLogger.showLog(TAG, "interruptnetwork registered For Network Monitoring");
            IntentFilter networkIntentFilter = new IntentFilter();
            networkIntentFilter.addAction(providerChanged);
            initialiseNetworkMonitorReceiver();
            context.registerReceiver(monitorNetworkReceiver, networkIntentFilter);

        } else {
            GSLogger.showLog(TAG, "Network already registered.Not registering it again");
        }
    }

    //broadcast receiver to regitster for time changing
    public void registerForTimeChangingBroadcast(long tripStartTime) {
        // The trip start time is captured when the receiver is first built, so a later call with a
        // different start time is ignored until unregisterForTimeChangingBroadcast clears the
        // field.
        if (timeChangedBroadcastReceiver == null) {

            IntentFilter timeChangingIntenetFilter = new IntentFilter();
            timeChangingIntenetFilter.addAction(Intent.ACTION_TIME_CHANGED);
            timeChangingIntenetFilter.addAction(Intent.ACTION_DATE_CHANGED);
            initializeTimeChangingBroadcastReceiver(tripStartTime);
            context.registerReceiver(timeChangedBroadcastReceiver, timeChangingIntenetFilter);
            GSLogger.showLog(TAG, "InterruptsTimeChanging Broadcast Registered");
        }
    }

    /**
     * Nulling the field lets the next register call build a new receiver bound to a new trip start
     * time.
     */
    public void unregisterForTimeChangingBroadcast() {
        if (timeChangedBroadcastReceiver != null) {
            context.unregisterReceiver(timeChangedBroadcastReceiver);
            timeChangedBroadcastReceiver = null;
        }
    }

    //registers the receiver for battery changes
    private void registerForBatteryMonitoring() {
        if (monitorBatteryLevelReceiver == null) {
            GSLogger.showLog(TAG, "interrupt battery registered For Battery Monitoring");

            // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
            // battery state at once and the unsafe check runs immediately at startup.
            IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            initialiseBatteryLevelReceiver();
            context.registerReceiver(monitorBatteryLevelReceiver, batteryLevelFilter);

        } else {
            GSLogger.showLog(TAG, "Battery receiver already registered.Not registering it again");
        }
    }

    //method for action to be performed after battery changes
    private void initialiseBatteryLevelReceiver() {
        monitorBatteryLevelReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent batteryIntent) {

                // Level divided by scale gives the percentage, e.g. level 42 on scale 100 gives
                // 42.0; if both extras are missing, -1 / -1 yields 100.
                int batteryScale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                float batteryPercentage = ((float) batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) / batteryScale) * 100;

                int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                // A full battery counts as charging, so a plugged-in full device never raises the
                // unsafe interrupt.
                boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                        || status == BatteryManager.BATTERY_STATUS_FULL;

                GSLogger.showLog("Battery Percentage : " + batteryPercentage);
                GSLogger.showLog("isCharging : " + isCharging);
                GSLogger.showLog("batteryUnsafeStateChange : " + batteryUnsafeStateChange);
                // The flag makes this a two-state switch: unsafe is sent only when not already
                // flagged, and safe only when flagged. Floor is applied only here, so 15.7 is
                // compared as 15. Updates that meet neither branch send nothing and leave the flag
                // unchanged.
                if (Math.floor(batteryPercentage) <= FrameworkBuildSettings.BATTERY_UNSAFE_LEVEL
                        && isCharging == false && !batteryUnsafeStateChange) {
                    GSLogger.showLog(TAG, "UnSafe Battery Level Detected!!!");
                    GSLogger.savePseudoLog(TAG, "BatteryLevelReceiver", "UnSafe Battery Level Detected!!!", true);
                    postUnSafeBatteryLevel();
                    // The flag is set after the broadcast so the next battery update cannot send
                    // the unsafe interrupt again until the safe branch resets it.
                    batteryUnsafeStateChange = true;
                } else if ((batteryPercentage >= FrameworkBuildSettings.BATTERY_SAFE_LEVEL || isCharging == true)
                        && batteryUnsafeStateChange) {

                    GSLogger.savePseudoLog(TAG, "BatteryLevelReceiver", "Safe Battery Level Reached!!", true);
                    GSLogger.showLog(TAG, "Safe Battery Level Reached!!");
                    postSafeBatteryLevel();
                    batteryUnsafeStateChange = false;
                }
            }

            private void postSafeBatteryLevel() {
                broadcastInterruptActionIntent(INTERRUPT_BATTERY_SAFE_ACTION);
            }

            private void postUnSafeBatteryLevel() {
                broadcastInterruptActionIntent(INTERRUPT_BATTERY_UNSAFE_ACTION);
            }

        };
    }

    private void initialiseNetworkMonitorReceiver() {
        monitorNetworkReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Scans every network and keeps the last Wi-Fi and the last mobile NetworkInfo
                // found; if several of one type exist, later ones overwrite earlier ones.
                NetworkInfo wifiNetwork = null;
                NetworkInfo mobileNetwork = null;

                ConnectivityManager manager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                Network[] networks = manager.getAllNetworks();
                for (Network network : networks) {
                    NetworkInfo networkInfo = manager.getNetworkInfo(network);
                    if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        wifiNetwork = manager.getNetworkInfo(network);
                    } else if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        mobileNetwork = manager.getNetworkInfo(network);
                    }

                }
                // Used only when both types were found: "on" if either is CONNECTED, "off" only if
                // both are DISCONNECTED; states such as CONNECTING send nothing. No previous state
                // is kept, so "on" is re-sent on every connectivity event while connected.
                if (wifiNetwork!=null && mobileNetwork!=null) {
                    if (mobileNetwork.getState() == NetworkInfo.State.CONNECTED || wifiNetwork.getState() == NetworkInfo.State.CONNECTED) {
                        onNetworkSwitchOn();
                    } else if (mobileNetwork.getState() == NetworkInfo.State.DISCONNECTED && wifiNetwork.getState() == NetworkInfo.State.DISCONNECTED) {
                        onNetworkSwitchOff();
                    }
                } else {
                    // fall back to the legacy per-type lookup
                    wifiNetwork = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    // In this lookup a missing type counts as disconnected in the "off" test, so a
                    // device without a mobile radio can still report off when Wi-Fi drops.
                    mobileNetwork = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                    if ((mobileNetwork != null && mobileNetwork.getState() == NetworkInfo.State.CONNECTED) || (wifiNetwork != null && wifiNetwork.getState() == NetworkInfo.State.CONNECTED)) {
                        onNetworkSwitchOn();
                    } else if ((mobileNetwork == null || mobileNetwork.getState() == NetworkInfo.State.DISCONNECTED) && (wifiNetwork == null || wifiNetwork.getState() == NetworkInfo.State.DISCONNECTED)) {
                        onNetworkSwitchOff();
                    }

                }
            }

            private void onNetworkSwitchOff() {
                GSLogger.showLog(TAG, "interruptnetwork network off detected");
                GSLogger.savePseudoLog(TAG, "initialiseNetworkMonitorReceiver", "interruptnetwork network off detected", true);
                broadcastInterruptActionIntent(INTERRUPT_NETWORK_CONNECTIVTY_OFF);
            }

            private void onNetworkSwitchOn() {
                GSLogger.showLog(TAG, "interruptnetwork network on detected");
                broadcastInterruptActionIntent(INTERRUPT_NETWORK_CONNECTIVTY_ON);
                GSLogger.savePseudoLog(TAG, "initialiseNetworkMonitorReceiver", "interruptnetwork network on detected", true);
            }

        };
    }

    //broadcast to perform action when time changes
    private void initializeTimeChangingBroadcastReceiver(final long tripStartTime) {

        // tripStartTime is final so this anonymous receiver can capture it; each registration
        // therefore checks against the start time it was built with.
        timeChangedBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent arg1) {
                GSLogger.showLog(TAG, "TimeChange Detected");
                Long currentTime = System.currentTimeMillis();
                GSLogger.showLog(TAG, "CurrentTime : " + currentTime);
                GSLogger.showLog(TAG, "Trip Start Time :" + tripStartTime);


                // Only a clock moved back before the trip start raises an interrupt. With a trip
                // start of 1000 and a clock set to 900, the interrupt is sent; a forward change,
                // or the natural midnight date change, leaves currentTime above the start and
                // sends nothing.
                if (currentTime < tripStartTime)

                {
                    GSLogger.showLog(TAG, "System Time less than the Trip Start Time");
                    GSLogger.savePseudoLog(TAG, "TimeChangingBroadcastReceiver", "Time Change Detected,hence sending interupt- system time : " + currentTime + " less than trip start time : " + tripStartTime, true);
                    broadcastInterruptActionIntent(INTERRUPT_TIMECHANGE_ACTION);
                }
            }

        };

    }
}
