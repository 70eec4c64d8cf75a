/*
 * Reacts to the unlock and screen-off broadcasts registered by AnomalousDriverIdentifier: an
 * unlock adds 20 to the shared score and sends the alert once it exceeds 75, and a screen-off
 * starts a timer kept in the shared lockTimer field.
 */
package com.tcs.mobility.gosafe.anomalousdriveridentifier.receivers;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import com.tcs.mobility.gosafe.anomalousdriveridentifier.constants.AnomalousDriverConstants;
import com.tcs.mobility.gosafe.anomalousdriveridentifier.core.AnomalousDriverIdentifier;
import com.tcs.mobility.gosafe.logs.GSLogger;

public class LockUnlockReceiver extends BroadcastReceiver {

    Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The context is stored on every delivery, so the timer's onFinish reads the context of
        // the latest broadcast.
        mContext = context;
        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_USER_PRESENT)) {
            AnomalousDriverConstants.ANOMALOUS_DRIVER_WEIGHTAGE_VALUE += 20;
            if (AnomalousDriverConstants.ANOMALOUS_DRIVER_WEIGHTAGE_VALUE > 75) {
                GSLogger.savePseudoLog("LockUnlockReceiver", "onReceive",
                        " Before send broadcast", false);
                //intiating broadcast
                AnomalousDriverIdentifier.getInstance().sendBroadcast(mContext);
            }

        } else if (intent.getAction().equalsIgnoreCase(Intent.ACTION_SCREEN_OFF)) {
            // Each screen-off replaces lockTimer with a new 10-second timer ticking every second;
            // the earlier reference is not cancelled here.
            AnomalousDriverConstants.lockTimer = new CountDownTimer(10000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Nothing to do
                }

                public void onFinish() {
                    KeyguardManager km = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
                }
            }.start();
        }
    }
}
