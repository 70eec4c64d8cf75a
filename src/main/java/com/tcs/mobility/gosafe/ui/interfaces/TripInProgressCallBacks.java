/*
 * Callback contract for an in-progress trip: set a sleep time for a position, or stop a trip by
 * id.
 */
package com.tcs.mobility.gosafe.ui.interfaces;

public interface TripInProgressCallBacks {
    void setSleepTime(int position , int sleepTime);
    void onTripStop(int tripUuid);


}
