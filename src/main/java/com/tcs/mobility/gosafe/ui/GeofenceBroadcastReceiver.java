/*
 * Turns a geofencing event from Play services location into an in-app local broadcast. An error
 * event passes its code to the error handler and stops there. An enter or exit transition collects
 * the request IDs of the triggering geofences, but only an exit sends them on, in a Bundle, to
 * local receivers of the activity-detection action. Enter transitions are only logged, and any
 * other transition type is ignored.
 */
package com.tcs.mobility.gosafe.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import location.GeofenceErrorHandler;

/**
 * BroadcastReceiver to receive and handle geofence transitions.
 */
public class GeofenceBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("geofencing", "on Receive BR");
        GSLogger.savePseudoLog("GeofenceBroadcastReceiver", "onReceive", "inside onReceive", false);
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // An error event carries no transition data, so the transition branch is skipped for it.
        if (geofencingEvent.hasError()) {
            int errorCode = geofencingEvent.getErrorCode();
            GeofenceErrorHandler.handleError(errorCode);
            Log.d("geofencing", "error BR: geofence added");
            GSLogger.savePseudoLog("GeofenceBroadcastReceiver", "onReceive", "geofencingEvent.hasError()", false);
        } else {
            int transition = geofencingEvent.getGeofenceTransition();
            // 1 = enter, 2 = exit
            if (transition == 1 || transition == 2) {
                Log.d("geofencing", "BR: geofence transition :" + transition);
                GSLogger.savePseudoLog("GeofenceBroadcastReceiver", "onReceive", "geofence transition :" + transition, false);
                List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();
                // An ArrayList is used because putSerializable needs a Serializable value. For
                // example, geofences with IDs home and work give the list [home, work] under the
                // key triggeringGeofences.
                ArrayList<String> listOfTriggeringGeofences = new ArrayList<>();
                for (Geofence triggeringGeofence : triggeringGeofences) {
                    listOfTriggeringGeofences.add(triggeringGeofence.getRequestId());
                }
                Log.d("geofencing", "BR: list of geofence triggered :" + listOfTriggeringGeofences.toString());
                GSLogger.savePseudoLog("GeofenceBroadcastReceiver", "onReceive", "BR: list of geofence triggered :" + listOfTriggeringGeofences.toString(), false);
                Bundle bundle = new Bundle();
                bundle.putSerializable("triggeringGeofences", listOfTriggeringGeofences);
                if (transition == 2) {
                    GSLogger.savePseudoLog("GeofenceBroadcastReceiver", "onReceive", "geofence transition EXIT - starting controller", false);
                    // Receivers must read the Bundle from the bundleExtra extra, then the ID list
                    // from it. setAction repeats the action already passed to the constructor.
                    Intent bottomSheetIntent = new Intent("com.tcs.mobility.gosafe.engine.ar.activitydetection");
                    bottomSheetIntent.putExtra("bundleExtra", bundle);
                    bottomSheetIntent.setAction("com.tcs.mobility.gosafe.engine.ar.activitydetection");
                    // LocalBroadcastManager delivers only inside this app's process.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(bottomSheetIntent);
                }
            }
        }
    }

}
