/*
 * Adds 20 to the shared score each time the custom tilt action arrives, and sends the alert once
 * the score exceeds 75.
 */
package com.tcs.mobility.gosafe.anomalousdriveridentifier.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tcs.mobility.gosafe.anomalousdriveridentifier.constants.AnomalousDriverConstants;
import com.tcs.mobility.gosafe.anomalousdriveridentifier.core.AnomalousDriverIdentifier;
import com.tcs.mobility.gosafe.logs.GSLogger;

public class DeviceTiltReceiver extends BroadcastReceiver {

    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {

        mContext = context;

        // The action is matched ignoring case, although the registering filter already limits
        // delivery to this action.
        if (intent.getAction().equalsIgnoreCase(AnomalousDriverConstants.MOBILE_TILT_INTENT)) {
            // From 60 a single tilt gives 80, which sends the alert; from 50 it gives 70 and does
            // not.
            AnomalousDriverConstants.ANOMALOUS_DRIVER_WEIGHTAGE_VALUE += 20;

            if (AnomalousDriverConstants.ANOMALOUS_DRIVER_WEIGHTAGE_VALUE > 75) {
                GSLogger.savePseudoLog("DeviceTiltReceiver", "onReceive",
                        " Before send broadcast", false);
                //intiating broadcast
                AnomalousDriverIdentifier.getInstance().sendBroadcast(mContext);
            }
        }
    }
}
