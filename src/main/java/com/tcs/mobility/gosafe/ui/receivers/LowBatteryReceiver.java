/*
 * Turns battery-changed broadcasts into a low-battery interrupt for a logged-in user, bounded by
 * FrameworkBuildSettings.BATTERY_UNSAFE_LEVEL and BATTERY_SAFE_LEVEL. The is_notified_low_battery
 * preference marks an interrupt as open. The notification and battery activity row are therefore
 * created once per low spell, and closed once when the level reaches the safe level.
 */
package com.tcs.mobility.gosafe.ui.receivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.DeviceActivityBean;
import com.tcs.mobility.gosafe.framework.gcm.FCMNotificationBuilder;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.utils.SessionManager;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

/**
 * The type Low battery receiver.
 */
public class LowBatteryReceiver extends BroadcastReceiver {

    /**
     * Cancels notification id 14 and logs any failure under the DeviceLocationChangeReceiver tag.
     */
    private void clearNotification(Context context) {

        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(14);
        } catch (Exception e) {
            GSLogger.savePseudoLog("DeviceLocationChangeReceiver", "clearNotification", " issue while clearing notification " + e.getMessage(), false);

        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        DbEngine dbEngine = DbEngine.getInstance(context);


        boolean isLoggedIn = new SessionManager(context).isLoggedIn();

        if (isLoggedIn && intent.getAction().matches(Intent.ACTION_BATTERY_CHANGED)) {
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            // Computes level over scale times 100. For example, level 15 with scale 100 gives
            // 15.0.
            float batteryPercentage = ((float) level / (float) scale) * 100.0f;
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // A full battery counts as charging, so a plugged-in device never opens an interrupt.
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
            // The floor drops fractions before comparing, so 15.9 counts as 15; the recovery test
            // below uses the unfloored value.
            if (Math.floor(batteryPercentage) <= FrameworkBuildSettings.BATTERY_UNSAFE_LEVEL && isCharging == false) {
                // The flag stops repeated broadcasts during the same low spell from posting again
                // or inserting more rows.
                if (!PreferencesManager.getInstance().getBooleanValue("is_notified_low_battery")) {
                    FCMNotificationBuilder builder = new FCMNotificationBuilder(context);
                    builder.createNonActionableNotification("location_or_low_battery_interrupt");

                    DeviceActivityBean deviceActivityBean = new DeviceActivityBean();
                    deviceActivityBean.setDeviceActivityName("battery");
                    deviceActivityBean.setActivityDisabledTime(System.currentTimeMillis() + "");
                    deviceActivityBean.setActivityEnabledTime("not_updated");
                    dbEngine.insertDeviceActivity(deviceActivityBean);
                    PreferencesManager.getInstance().setBooleanValue("is_notified_low_battery", true);

                }

            } else if (batteryPercentage >= FrameworkBuildSettings.BATTERY_SAFE_LEVEL) {
                // Reached when the battery is at or above BATTERY_SAFE_LEVEL; levels that meet
                // neither test change nothing, so the flag stays set. The flag check makes the
                // close run once.
                if (PreferencesManager.getInstance().getBooleanValue("is_notified_low_battery")) {


                    // Stamps the enabled time on the battery row; if none is found, the
                    // notification and flag are still cleared.
                    DeviceActivityBean deviceActivityBean = dbEngine.getActivityBean("battery");
                    if (deviceActivityBean != null) {
                        deviceActivityBean.setActivityEnabledTime(System.currentTimeMillis() + "");
                        dbEngine.updateActivityBean(deviceActivityBean);
                    }
                    clearNotification(context);
                    // Clearing the flag lets the next drop below the unsafe level notify again.
                    PreferencesManager.getInstance().setBooleanValue("is_notified_low_battery", false);
                }

            }
        }
    }
}
