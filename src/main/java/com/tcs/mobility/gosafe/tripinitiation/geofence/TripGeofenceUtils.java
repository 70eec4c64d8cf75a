package com.tcs.mobility.gosafe.tripinitiation.geofence;

public class TripGeofenceUtils {

    /**
     * How TripGeofenceRemover removes geofences: by their PendingIntent or by a list of ids.
     */
    public enum REMOVE_TYPE {
        INTENT, LIST
    }

    private TripGeofenceUtils() {
    }
}
