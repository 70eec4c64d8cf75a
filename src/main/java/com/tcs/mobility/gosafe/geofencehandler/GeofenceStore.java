package com.tcs.mobility.gosafe.geofencehandler;

import android.content.Context;
import android.content.SharedPreferences;

import com.tcs.mobility.gosafe.geofencehandler.model.GeofenceBean;

/**
 * Keeps the registered geofences in the app's preferences, one set of keys per storage id.
 */
public class GeofenceStore {

	private static final String PREFERENCES = "GeofenceStore";
	private static final String[] FIELDS = {"id", "lat", "lng", "address", "radius", "expiration", "transition", "membership"};

	private final SharedPreferences preferences;

	public GeofenceStore(Context context) {
		preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public void setGeofence(String id, GeofenceBean geofence) {
		preferences.edit()
				.putString(key(id, "id"), geofence.getId())
				.putFloat(key(id, "lat"), (float) geofence.getLatitude())
				.putFloat(key(id, "lng"), (float) geofence.getLongitude())
				.putString(key(id, "address"), geofence.getAddress())
				.putFloat(key(id, "radius"), geofence.getRadius())
				.putLong(key(id, "expiration"), geofence.getExpirationDuration())
				.putInt(key(id, "transition"), geofence.getTransitionType())
				.putString(key(id, "membership"), geofence.getMemberShipID())
				.apply();
	}

	public void clearGeofence(String id) {
		SharedPreferences.Editor editor = preferences.edit();
		for (String field : FIELDS) {
			editor.remove(key(id, field));
		}
		editor.apply();
	}

	private static String key(String id, String field) {
		return "com.tcs.mobility.gosafe.geofence." + id + "." + field;
	}
}
