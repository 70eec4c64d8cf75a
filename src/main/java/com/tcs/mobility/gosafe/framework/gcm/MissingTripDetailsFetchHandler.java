/*
 * Runs as a thread over a Bundle given at construction: start() leads to run(), which passes the
 * stored bundle to fetchMissingTripDetails. That method reads the "missingTrip" and "Tid" values
 * from it.
 */
package com.tcs.mobility.gosafe.framework.gcm;

import android.content.Context;
import android.os.Bundle;

public class MissingTripDetailsFetchHandler extends Thread{

    private Context mContext;
    private Bundle bundle;

    public MissingTripDetailsFetchHandler(Context context, Bundle bundle){
        this.mContext = context;
        this.bundle = bundle;
    }

    public void fetchMissingTripDetails(Bundle bundle) {

        // The bundle must be non-null, since getString is called on it directly.
        String missingTrp = bundle.getString("missingTrip");

        if(bundle.getString("Tid")!=null && missingTrp!=null ) {
            if (missingTrp.equalsIgnoreCase("Y")) {
            }
        }
    }

    @Override
    public synchronized void run() {
        fetchMissingTripDetails(this.bundle);
    }
}
