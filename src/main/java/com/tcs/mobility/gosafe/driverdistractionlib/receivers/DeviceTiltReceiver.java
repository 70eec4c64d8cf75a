package com.tcs.mobility.gosafe.driverdistractionlib.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * {@link DeviceTiltReceiver} is an broadcast receiver which will receive broadcast if
 * the device is tilted.
 *
 */
public class DeviceTiltReceiver extends BroadcastReceiver {

    private Context mContext;

    /**
     * This broadcast receiver will receive the broadcast whenever user tilts the mobile device.
     *
     * @param context will receive the context from which the receiver is called
     * @param intent will be used to differentiate the message received
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only stores the context. DriverDistractionIdentifier registers this receiver for
        // MOBILE_TILT_INTENT.
        mContext = context;
    }
}
