/*
 * TILocationManager passes each fix that survives its speed and accuracy filter here.
 */
package com.tcs.mobility.gosafe.tripinitiation.interfaces;

import android.location.Location;

public interface LocationUpdateListener {
    public void onNewLocationReceived(Location location);
}
