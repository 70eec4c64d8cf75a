package com.tcs.mobility.gosafe.tripinitiation.geofence;

/**
 *
 * Interface for Trip Geo fence callback.
 *
 */
public interface TripGeofenceInterface {

    /**
     * Callback when exiting geofence is detected
     */
    void onExit();

    /**
     * Callback when entering geofence is detected
     */
    void onEntry();


}
