/*
 * Reacts to connectivity broadcasts by doing pending network work once each time the device comes
 * back online. The static isConnected flag is shared by every instance. It turns true on the first
 * broadcast with an active network and false when there is none, so repeated broadcasts while
 * online do nothing. On each offline-to-online change the receiver asks local listeners to
 * refresh, starts trip submission unless the global trip flag is set, and calls
 * ResubmitWebService.
 */
package com.tcs.mobility.gosafe.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.drivingengine.utils.DEUtilities;
import com.tcs.mobility.gosafe.framework.backupWebServices.ResubmitWebService;
import com.tcs.mobility.gosafe.framework.tripsubmission.TripSubmissionHandler;
import com.tcs.mobility.gosafe.logs.GSLogger;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class NetworkStateBroadcastReceiver extends BroadcastReceiver {
    private static boolean isConnected = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null) {
            if (!isConnected) {
                isConnected = true;
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("LIST_REFRESH"));
                if (!UtilConstants.TRIP_IN_PROGRESS && DEUtilities.isNetworkAvailable(context)) {
                    // The global flag is set before run(), so a later reconnect skips submission
                    // while it stays true. This receiver never clears it.
                    UtilConstants.TRIP_IN_PROGRESS = true;
                    GSLogger.savePseudoLog("NetworkStateBroadcastReceiver ", "onReceive", "trip submission true", false);
                    new TripSubmissionHandler(context).run();
                } else {
                    GSLogger.savePseudoLog("NetworkStateBroadcastReceiver ", "onReceive", "trip submission  locked - submission in progress or no network", false);

                }

                new ResubmitWebService(context).resubmitNetworkCall();


            }

        } else {
            isConnected = false;
        }
    }



}
