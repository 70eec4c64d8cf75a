/*
 * Callback pair that GeofenceHandler calls with the fence id on entry and exit.
 */
package com.tcs.mobility.gosafe.geofencehandler;

public interface GeofenceListener {
	
	public void onGeofenceEntry(String geofenceId);
	
	public void onGeofenceExit(String geofenceId);

}
