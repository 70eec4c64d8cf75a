/*
 * Reads the incoming_number extra from phone-state broadcasts into a local value; nothing here
 * changes the driver score or sends an alert.
 */
package com.tcs.mobility.gosafe.anomalousdriveridentifier.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tcs.mobility.gosafe.logs.GSLogger;

public class PhoneStateReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        // Exact, case-sensitive action match, unlike the other receivers.
        if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {
            try {
                // If the intent carries no extras the read throws, and the exception is only
                // logged.
                String phone_number = intent.getExtras().getString("incoming_number");
            }catch(IllegalStateException e){
                GSLogger.savePseudoLog("PhoneStateReceiver", "onReceive", "Exception = " + e.getLocalizedMessage(), false);

            }catch (Exception e){
                GSLogger.savePseudoLog("PhoneStateReceiver", "onReceive", "Exception = " + e.getLocalizedMessage(), false);

            }

        } else {
            String phone_number = intent.getExtras().getString("incoming_number");
        }
    }
}
