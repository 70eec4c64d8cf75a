package com.tcs.mobility.gosafe.tripinitiation.geofence;

import android.content.Context;

import com.tcs.mobility.gosafe.geofencehandler.GeofenceStore;

/**
 * Keeps the trip-start geofences as GeofenceStore keeps the others.
 */
public class TripGeofenceStore extends GeofenceStore {

    public TripGeofenceStore(Context context) {
        super(context);
    }

    public void setGeofence(String id, TripGeoFenceLocation geofence) {
        store(id, geofence.getId(), geofence.getLatitude(), geofence.getLongitude(), geofence.getAddress(),
                geofence.getRadius(), geofence.getExpirationDuration(), geofence.getTransitionType(),
                geofence.getMemberShipID());
    }
}
