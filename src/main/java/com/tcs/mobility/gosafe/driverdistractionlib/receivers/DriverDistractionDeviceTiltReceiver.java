package com.tcs.mobility.gosafe.driverdistractionlib.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tcs.mobility.gosafe.driverdistractionlib.constants.DriverDistractionConstants;

/**
 * {@link DriverDistractionDeviceTiltReceiver} is an broadcast receiver which will receive broadcast if
 * the device is tilted.
 *
 * @see Intent

 */
public class DriverDistractionDeviceTiltReceiver extends BroadcastReceiver {

    private Context mContext;

    /**
     * This broadcast receiver will receive the broadcast whenever user tilts the mobile device.
     *
     * @param context will receive the context from which the receiver is called
     * @param intent will be used to differentiate the message received
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        // The action comparison ignores case. The branch for the tilt action is empty, so the
        // receiver only records the context.
        if(intent.getAction().equalsIgnoreCase(DriverDistractionConstants.MOBILE_TILT_INTENT)) {

        }
    }
}
