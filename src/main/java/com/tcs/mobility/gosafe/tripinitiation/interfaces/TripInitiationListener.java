/*
 * Callbacks for ignition with mode info and location, for a recognized activity, and for an
 * interrupt given as an int type.
 */
package com.tcs.mobility.gosafe.tripinitiation.interfaces;

import android.location.Location;

import com.tcs.mobility.gosafe.tripinitiation.datamodel.TIModeInfo;

public interface TripInitiationListener {
    public void onIgnition(TIModeInfo modeInfo, Location location);
    public void onActivityRecognized();
    public void onInterrupt(int type);
}
