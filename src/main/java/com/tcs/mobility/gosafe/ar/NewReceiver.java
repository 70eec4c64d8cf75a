/*
 * Handles any broadcast routed to it by writing one debug log line; it changes no state and sends
 * nothing.
 */
package com.tcs.mobility.gosafe.ar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NewReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("NewReceiver", "onReceive");
    }
}
