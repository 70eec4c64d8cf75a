/*
 * Callback for trip-start mode events, each identified by one of three mode ids.
 */
package com.tcs.mobility.gosafe.tripinitiation;

public interface IgnitionModeListener {

    int ALL_MOVEMENT = 0;
    int GEOFENCING = 1;
    int BLUETOOTH = 2;

    void onModeEventFailed(int modeId, int errorCode);

    void onModeEventSuccess(int modeId);
}
