/*
 * Callback contract for receiving each location fix and each EventDetector reported for a detected
 * event.
 */
package com.tcs.mobility.gosafe.drivingengine.interfaces;

import android.location.Location;

import com.tcs.mobility.gosafe.eventshandler.EventDetector;

public interface IDELocationListener
{
    void onLocationReceived(final Location location);

    void onEventDetected(EventDetector eventDetector);
}
