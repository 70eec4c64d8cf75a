package com.tcs.mobility.gosafe.tripinitiation.geofence;

import android.content.Context;

import com.tcs.mobility.gosafe.geofencehandler.GeofenceRequester;

/**
 * Adds the trip-start geofences; their transitions reach TripGeofenceHandler as the local
 * TripGeofenceHandler.INTENT_FILTER broadcast that GeofenceRequester sends.
 */
public class TripGeofenceRequester extends GeofenceRequester {

    public TripGeofenceRequester(Context context) {
        super(context);
    }
}
