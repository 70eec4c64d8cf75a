/*
 * Reports whether the device has any connected network, given a Context. It is a single static
 * method with no state.
 */
package com.tcs.mobility.gosafe.framework.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import com.tcs.mobility.gosafe.framework.R;
import com.tcs.mobility.gosafe.logs.GSLogger;

/**
 * Check whether network is available or not
 *
 */
public class Config {

    /**
     * Checks the n/w connectivity
     * @param context application context
     * @return true if n/w available else return false
     */
    public static boolean isNetworkAvailable(Context context){
        if(context != null){
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE) ;
                // Walks every network the connectivity service knows of and returns true on the
                // first one whose state is CONNECTED; networks whose info is null are skipped.
                for(Network network : connectivityManager.getAllNetworks()){
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                    if(networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)){
                        return true;
                    }
                }
                // Reached only when no network was CONNECTED, so the pseudo-log records the
                // missing connection before the method falls through to false.
                GSLogger.savePseudoLog("Config", "isNetworkAvailable", context.getString(R.string.please_connect_to_internet), false);
            }catch (Exception e){}
        }
        // Also the result for a null context, which skips the lookup and the log, and for any
        // exception thrown inside the try, which is swallowed.
        return false;
    }
}
