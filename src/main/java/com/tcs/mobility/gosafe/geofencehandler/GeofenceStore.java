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
		store(id, geofence.getId(), geofence.getLatitude(), geofence.getLongitude(), geofence.getAddress(),
				geofence.getRadius(), geofence.getExpirationDuration(), geofence.getTransitionType(),
				geofence.getMemberShipID());
	}

	protected void store(String id, String geofenceId, double latitude, double longitude, String address,
			float radius, long expiration, int transition, String memberShipID) {
		preferences.edit()
				.putString(key(id, "id"), geofenceId)
				.putFloat(key(id, "lat"), (float) latitude)
				.putFloat(key(id, "lng"), (float) longitude)
				.putString(key(id, "address"), address)
				.putFloat(key(id, "radius"), radius)
				.putLong(key(id, "expiration"), expiration)
				.putInt(key(id, "transition"), transition)
				.putString(key(id, "membership"), memberShipID)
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
