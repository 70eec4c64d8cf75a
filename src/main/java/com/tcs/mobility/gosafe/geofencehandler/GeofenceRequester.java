package com.tcs.mobility.gosafe.geofencehandler;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.GeofencingRequest;
import com.tcs.mobility.gosafe.gsgeofencehandler.R;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.List;

import app.location.LocationServices;

/**
 * Adds geofences through location services: connects a client, adds the geofences once connected,
 * then disconnects. Their transitions come back to TRANSITION_ACTION and go on to GeofenceHandler
 * as the local "com.tcs.mobility.gosafe.GEOFENCE_INTENT" broadcast, one per triggering geofence.
 */
public class GeofenceRequester implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, ResultCallback<Status> {

	public static final String TRANSITION_ACTION = "com.tcs.mobility.gosafe.GEOFENCE_TRANSITION";

	private static BroadcastReceiver transitionReceiver;
	private static Context transitionReceiverContext;

	private final Context context;
	private GoogleApiClient locationClient;
	private List<Geofence> currentGeofences;
	private boolean inProgress;

	public GeofenceRequester(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Throws UnsupportedOperationException while an earlier request of this requester is running.
	 */
	public void addGeofences(List<Geofence> geofences) {
		if (inProgress) {
			throw new UnsupportedOperationException();
		}
		inProgress = true;
		currentGeofences = geofences;
		locationClient = new GoogleApiClient.Builder(context)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(LocationServices.API)
				.build();
		locationClient.connect();
	}

	@Override
	public void onConnected(Bundle bundle) {
		GeofencingRequest request = new GeofencingRequest.Builder().addGeofences(currentGeofences).build();
		LocationServices.GeofencingApi.addGeofences(locationClient, request, getTransitionPendingIntent(context))
				.setResultCallback(this);
	}

	@Override
	public void onResult(@NonNull Status status) {
		GSLogger.showLog("Geofences added, status " + status.getStatusCode());
		inProgress = false;
		locationClient.disconnect();
	}

	@Override
	public void onConnectionSuspended(int cause) {
		inProgress = false;
	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
		GSLogger.showLog("Geofence connection failed, error " + connectionResult.getErrorCode());
		inProgress = false;
	}

	/**
	 * The PendingIntent that location services send geofence transitions to; its receiver is
	 * registered with the first call for each application.
	 */
	static synchronized PendingIntent getTransitionPendingIntent(Context context) {
		Context appContext = context.getApplicationContext();
		if (transitionReceiver == null || transitionReceiverContext != appContext) {
			transitionReceiverContext = appContext;
			transitionReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					forwardTransition(context, GeofencingEvent.fromIntent(intent));
				}
			};
			IntentFilter filter = new IntentFilter(TRANSITION_ACTION);
			if (Build.VERSION.SDK_INT >= 33) {
				appContext.registerReceiver(transitionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				appContext.registerReceiver(transitionReceiver, filter);
			}
		}
		Intent intent = new Intent(TRANSITION_ACTION).setPackage(appContext.getPackageName());
		return PendingIntent.getBroadcast(appContext, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
	}

	private static void forwardTransition(Context context, GeofencingEvent event) {
		if (event == null || event.hasError() || event.getTriggeringGeofences() == null) {
			return;
		}
		int transition = event.getGeofenceTransition();
		String transitionText;
		if (transition == Geofence.GEOFENCE_TRANSITION_EXIT) {
			transitionText = context.getString(R.string.geofence_transition_exited);
		} else if (transition == Geofence.GEOFENCE_TRANSITION_ENTER) {
			transitionText = context.getString(R.string.geofence_transition_entered);
		} else {
			return;
		}
		for (Geofence geofence : event.getTriggeringGeofences()) {
			Intent local = new Intent("com.tcs.mobility.gosafe.GEOFENCE_INTENT");
			local.putExtra("com.tcs.mobility.gosafe.TRANSITION_ID", geofence.getRequestId());
			local.putExtra("com.tcs.mobility.gosafe.TRANSITION_EXIT", transitionText);
			LocalBroadcastManager.getInstance(context).sendBroadcast(local);
		}
	}
}
