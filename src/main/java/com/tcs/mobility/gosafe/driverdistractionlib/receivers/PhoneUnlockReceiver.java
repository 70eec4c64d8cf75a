/*
 * Flags the phone as unlocked when the user unlocks the screen (ACTION_USER_PRESENT) while
 * distraction sensing is configured, a trip is being recorded and GPS speed is above 5 mph, and
 * logs the speed at that moment. The flag is only ever set to true here.
 */
package com.tcs.mobility.gosafe.driverdistractionlib.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.driverdistractionlib.constants.DriverDistractionConstants;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.utilities.GSUtil;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

public class PhoneUnlockReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(Intent.ACTION_USER_PRESENT)){
            if(PreferencesManager.getInstance().getBooleanValue("DISTRACTION_SENSING_CONFIGURED")){
                // Speed is converted from m/s to mph
                if(UtilConstants.getCurrentGpsSpeed() * 2.2369 >  5.0){
                    // Unlocks at lower speed or outside a recording trip are dropped without a log
                    // entry.
                    if(PreferencesManager.getInstance().getValue(GSUtil.TRIPSTATE)==DriverDistractionConstants.TRIP_RECORDING){
                        UtilConstants.setIsPhoneUnLocked(true);
                        GSLogger.savePseudoLog("PhoneUnlockReceiver", "onReceive", "Phone Unlock - Device current speed : " + UtilConstants.getCurrentGpsSpeed(), true);
                    }
                }
            }
        }
    }
}
