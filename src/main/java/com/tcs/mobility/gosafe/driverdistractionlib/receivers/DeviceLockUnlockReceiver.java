package com.tcs.mobility.gosafe.driverdistractionlib.receivers;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import com.tcs.mobility.gosafe.driverdistractionlib.constants.DriverDistractionConstants;

/**
 * {@link DeviceLockUnlockReceiver} is an broadcast receiver which will receive broadcast if
 * the screen is turned off or unlocked
 *
  */
public class DeviceLockUnlockReceiver extends BroadcastReceiver  {

    Context mContext;
    /**
     * This broadcast receiver will receive the broadcast whenever the user unlocks the screen
     * or the screen is turned off.
     *
     * @param context will receive the context from which the receiver is called
     * @param intent will be used to differentiate the message received
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        // ACTION_USER_PRESENT arrives once the keyguard is dismissed. This branch takes no action.
        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_USER_PRESENT)){

        } else if (intent.getAction().equalsIgnoreCase(Intent.ACTION_SCREEN_OFF)){

            // 10 second timer started when the screen goes off
            DriverDistractionConstants.lockTimer = new CountDownTimer(10000, 1000) {

                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    // Uses the context from the most recent onReceive on this receiver.
                    KeyguardManager myKM = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
                }

            }.start();

        }

    }


}
