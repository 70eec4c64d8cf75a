/*
 * Reacts to location provider changes while a user is logged in. When GPS is off, or on in
 * battery-saving or sensors-only mode, it posts the interrupt notification, inserts a
 * device-activity row with a disabled timestamp, and sends a local broadcast with the
 * disable.googleapiclient action. In any other mode it sends the enable.activity.recognition
 * broadcast, cancels notification 14 and stamps an enabled time on the stored location row. After
 * either path it always sends a local location.disabled broadcast.
 */
package com.tcs.mobility.gosafe.ui.receivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.DeviceActivityBean;
import com.tcs.mobility.gosafe.framework.gcm.FCMNotificationBuilder;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.utils.GuiUtils;
import com.tcs.mobility.gosafe.ui.utils.SessionManager;

public class DeviceLocationChangeReceiver extends BroadcastReceiver {

    /**
     * Cancels notification id 14; any exception, such as a null service, is logged and swallowed
     * so onReceive carries on.
     */
    private void clearNotification(Context context) {

        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(14);
        } catch (Exception e) {
            GSLogger.savePseudoLog("DeviceLocationChangeReceiver", "clearNotification", " issue while clearing notification " + e.getMessage(), false);

        }
    }

    /**
     * Get the Location mode
     *
     * @return location mode
     */
    public int getLocationMode(Context context) {
        // Falls back to 0, LOCATION_MODE_OFF in Settings.Secure, when the setting is absent. That
        // value matches neither battery saving nor sensors only, so a device with GPS enabled is
        // then treated as fully on.
        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            GSLogger.savePseudoLog("DeviceLocationChangeReceiver", "getLocationMode", " issue while getLocationMode " + e.getMessage(), false);
        }
        return locationMode;
    }

    @Override
    public void onReceive(Context context, Intent intent) {


        if (intent.getAction().matches(LocationManager.PROVIDERS_CHANGED_ACTION)) {
            boolean isLoggedIn = new SessionManager(context).isLoggedIn();

            if (isLoggedIn) {

                DbEngine dbEngine = DbEngine.getInstance(context);
                int locationMode = getLocationMode(context);
                // The GPS check decides first; the location mode read above only matters once GPS
                // is enabled.
                if (!GuiUtils.isGPSEnabled(context)) {
                    FCMNotificationBuilder builder = new FCMNotificationBuilder(context);
                    builder.createNonActionableNotification("location_or_low_battery_interrupt");

                    DeviceActivityBean deviceActivityBean = new DeviceActivityBean();
                    deviceActivityBean.setDeviceActivityName("location");
                    deviceActivityBean.setActivityDisabledTime(System.currentTimeMillis() + "");
                    deviceActivityBean.setActivityEnabledTime("not_updated");
                    dbEngine.insertDeviceActivity(deviceActivityBean);


                    GSLogger.savePseudoLog("DeviceLocationChangeListener ", " - onReceive ", " B4 sending ActRegConstants.REMOVE_ACTIVITY_RECOGNITION 1 ", false);
                    // setAction replaces the action given to the constructor, so this intent
                    // carries only the disable.googleapiclient action.
                    Intent disablingIntent = new Intent("com.tcs.mobility.gosafe.location.enable.activity.recognition");
                    disablingIntent.setAction("com.tcs.mobility.gosafe.location.disable.googleapiclient");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(disablingIntent);


                } else {

                    // Only a mode other than battery saving and sensors only, such as high
                    // accuracy, counts as fully on.
                    if (Settings.Secure.LOCATION_MODE_BATTERY_SAVING != locationMode && Settings.Secure.LOCATION_MODE_SENSORS_ONLY != locationMode) {
                        GSLogger.savePseudoLog("DeviceLocationChangeListener ", " - onReceive ", " B4 sending ActRegConstants.ENABLE_ACTIVITY_RECOGNITION_IF_VEHICLE_DETECTED", false);

                        Intent enablingIntnet = new Intent("com.tcs.mobility.gosafe.location.enable.activity.recognition");
                        enablingIntnet.setAction("com.tcs.mobility.gosafe.location.enable.activity.recognition");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(enablingIntnet);
                        clearNotification(context);

                        // Only the row named location is looked up, so location_mode rows inserted
                        // by the other branch get no enabled time here. A null result skips the
                        // update.
                        DeviceActivityBean deviceActivityBean = dbEngine.getActivityBean("location");
                        if (deviceActivityBean != null) {
                            deviceActivityBean.setActivityEnabledTime(System.currentTimeMillis() + "");
                            dbEngine.updateActivityBean(deviceActivityBean);
                        }

                    } else {

                        FCMNotificationBuilder builder = new FCMNotificationBuilder(context);
                        builder.createNonActionableNotification("location_or_low_battery_interrupt");

                        DeviceActivityBean deviceActivityBean = new DeviceActivityBean();
                        // This row is named location_mode, which keeps a mode downgrade apart from
                        // GPS being switched off.
                        deviceActivityBean.setDeviceActivityName("location_mode");
                        deviceActivityBean.setActivityDisabledTime(System.currentTimeMillis() + "");
                        deviceActivityBean.setActivityEnabledTime("not_updated");
                        dbEngine.insertDeviceActivity(deviceActivityBean);
                        GSLogger.savePseudoLog("DeviceLocationChangeListener ", " - onReceive ", " B4 sending ActRegConstants.REMOVE_ACTIVITY_RECOGNITION 2 ", false);
                        Intent disablingIntent = new Intent("com.tcs.mobility.gosafe.location.enable.activity.recognition");
                        disablingIntent.setAction("com.tcs.mobility.gosafe.location.disable.googleapiclient");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(disablingIntent);


                    }

                }
                // This broadcast goes out after every branch, including the one that re-enabled
                // activity recognition.
                Intent disablingIntent = new Intent("com.tcs.mobility.gosafe.location.disabled");
                disablingIntent.setAction("com.tcs.mobility.gosafe.location.disabled");
                LocalBroadcastManager.getInstance(context).sendBroadcast(disablingIntent);

            }

        }


    }


}
