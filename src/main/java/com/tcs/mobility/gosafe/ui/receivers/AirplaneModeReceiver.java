package com.tcs.mobility.gosafe.ui.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.DeviceActivityBean;
import com.tcs.mobility.gosafe.framework.utils.FrameworkUtils;
import com.tcs.mobility.gosafe.ui.utils.SessionManager;

/**
 * Records the periods a signed-in user's phone spends in airplane mode as device activity rows
 * (like LowBatteryReceiver's "battery" rows): a row opens when airplane mode is switched on and is
 * closed when it is switched off.
 */
public class AirplaneModeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(intent.getAction()) || !new SessionManager(context).isLoggedIn()) {
            return;
        }
        DbEngine dbEngine = DbEngine.getInstance(context);
        DeviceActivityBean open = dbEngine.getActivityBean(FrameworkUtils.KEY_AIRPLANE_MODE);
        if (intent.getBooleanExtra("state", FrameworkUtils.isAirplaneModeOn(context))) {
            if (open == null) {
                DeviceActivityBean deviceActivityBean = new DeviceActivityBean();
                deviceActivityBean.setDeviceActivityName(FrameworkUtils.KEY_AIRPLANE_MODE);
                deviceActivityBean.setActivityDisabledTime(System.currentTimeMillis() + "");
                deviceActivityBean.setActivityEnabledTime(FrameworkUtils.KEY_NOT_UPDATED);
                dbEngine.insertDeviceActivity(deviceActivityBean);
            }
        } else if (open != null) {
            open.setActivityEnabledTime(System.currentTimeMillis() + "");
            dbEngine.updateActivityBean(open);
        }
    }
}
