package com.tcs.mobility.gosafe.geofencehandler;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.List;

import app.location.LocationServices;

/**
 * Removes geofences by id through location services: connects a client, removes them once
 * connected, then disconnects.
 */
public class GeofenceRemover implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, ResultCallback<Status> {

	private final Context context;
	private GoogleApiClient locationClient;
	private List<String> currentGeofenceIds;

	public GeofenceRemover(Context context) {
		this.context = context.getApplicationContext();
	}

	public void removeGeofencesById(List<String> geofenceIds) {
		currentGeofenceIds = geofenceIds;
		locationClient = new GoogleApiClient.Builder(context)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(LocationServices.API)
				.build();
		locationClient.connect();
	}

	@Override
	public void onConnected(Bundle bundle) {
		LocationServices.GeofencingApi.removeGeofences(locationClient, currentGeofenceIds).setResultCallback(this);
	}

	@Override
	public void onResult(@NonNull Status status) {
		GSLogger.showLog("Geofences removed, status " + status.getStatusCode());
		locationClient.disconnect();
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
		GSLogger.showLog("Geofence connection failed, error " + connectionResult.getErrorCode());
	}
}
