/*
 * Registers geofences through GeofenceRequester and GeofenceStore and forwards their enter and
 * exit broadcasts to a GeofenceListener. The expected order is requestGeofenceUpdates, which
 * connects a location client and registers a local broadcast receiver for the geofence action,
 * then registerMockGeoFenceLocations for each fence; unRegisterMockGeoFenceLocations undoes all
 * three steps. One context, listener and location client are shared across these calls, and
 * getInstance keeps a single static instance.
 */
package com.tcs.mobility.gosafe.geofencehandler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.Geofence;
import app.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import app.location.LocationServices;
import com.tcs.mobility.gosafe.geofencehandler.model.GeofenceBean;
import com.tcs.mobility.gosafe.gsgeofencehandler.R;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;
import java.util.List;

public class GeofenceHandler{

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static GeofenceHandler geofenceHandler;

	private GeofenceListener geofenceListener;

	private GoogleApiClient mLocationClient;

	private LocationRequest mLocationRequest;
	
	private Context context;

	/**
	 * Public, so an instance can also be built directly outside getInstance, with whatever context
	 * the caller passes.
	 */
	public GeofenceHandler(Context context, GeofenceListener geofenceListener) {
		this.context = context;
		this.geofenceListener = geofenceListener;
	}

	public static GeofenceHandler getInstance(Context context,
			GeofenceListener geofenceListener) {
		// Only the first call's context and listener are used; later calls return the existing
		// instance with its original listener, and the application context is stored rather than
		// the caller's.
		if (geofenceHandler == null) {
			geofenceHandler = new GeofenceHandler(context.getApplicationContext(),
					geofenceListener);
		}

		return geofenceHandler;
	}

	/**
	 * Turns local geofence broadcasts into listener calls, reading the fence id and the transition
	 * text from the intent extras.
	 */
	private BroadcastReceiver geofenceBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			Bundle extras = intent.getExtras();
			String transitionId = extras.getString("com.tcs.mobility.gosafe.TRANSITION_ID");
			String transitionExit = extras.getString("com.tcs.mobility.gosafe.TRANSITION_EXIT");
			// The transition arrives as text and is matched against the exited and entered string
			// resources; any other value is ignored, and with no listener nothing happens.
			if (transitionExit.equals(context
					.getString(R.string.geofence_transition_exited))) {
				
				// The geofences stay registered, so an exit from one zone still lets the others'
				// transitions arrive.
				if (geofenceListener != null) {
					GSLogger.showLog("Geofence Exited!! Starting AR");
					geofenceListener.onGeofenceExit(transitionId);
				}
			} else if (transitionExit.equals(context
					.getString(R.string.geofence_transition_entered))) {
				if (geofenceListener != null) {
					GSLogger.showLog("Geofence Entered!!");
					geofenceListener.onGeofenceEntry(transitionId);
				}
			}
		}

	};

	private boolean registerGeofence(String requestId, Location mockLocation,
			float radius) {
		// Stays true unless the requester refuses the add.
		boolean result = true;
		ArrayList<Geofence> currentGeofences = new ArrayList<Geofence>();

		GeofenceRequester geofenceRequester = new GeofenceRequester(context);

		GeofenceStore geofenceStorage = new GeofenceStore(context);
		GeofenceBean geofenceBean = new GeofenceBean();
		// Expiration and transition are printed as literals rather than read from the bean, so
		// they must be kept in step with the setGeoFence arguments by hand.
		GSLogger.showLog("geofence : " + "id" + requestId + " " + "lat "
				+ mockLocation.getLatitude() + " " + "lon "
				+ mockLocation.getLongitude() + "address "+" "
				+ "radius" + radius + " " + "expire "
				+ -1 + " " + "exit "
				+ 2);
		// -1 is the Geofence API's never-expire value, so the fence lasts until removed; only exit
		// transitions are requested, with an empty address.
		geofenceBean.setGeoFence(requestId, mockLocation.getLatitude(),
				mockLocation.getLongitude(), "", radius,
				-1, Geofence.GEOFENCE_TRANSITION_EXIT);
		currentGeofences.add(geofenceBean.toGeofence());
		
		// Stored under the fixed key "1" rather than requestId.
		geofenceStorage.setGeofence("1", geofenceBean);

		// Start the request. Fail if there's already a request in progress
		try {
			// Try to add geofences
			geofenceRequester.addGeofences(currentGeofences);
		} catch (UnsupportedOperationException e) {
			// Notify user that previous request hasn't finished.
			Toast.makeText(context, R.string.add_geofences_already_requested_error,
					Toast.LENGTH_LONG).show();
			// The bean stored above is not cleared when the add is refused.
			result = false;
		}

		return result;
	}

	private void registerLocationUpdates() {
		// Create the LocationRequest object
		mLocationRequest = LocationRequest.create();
		// Use high accuracy
		mLocationRequest.setPriority(
				LocationRequest.PRIORITY_HIGH_ACCURACY);
		// Set the update interval to 10 seconds
		mLocationRequest.setInterval(10000);
		// Set the fastest update interval to 1 second
		mLocationRequest.setFastestInterval(1000);

		/*
		 * Create a new location client with the callback fields below and
		 * connect it.
		 */
		mLocationClient = new GoogleApiClient.Builder(context)
				.addConnectionCallbacks(connectionCallbacks)
				.addOnConnectionFailedListener(onConnectionFailedListener).addApi(LocationServices.API)
				.build();

		// Connecting is asynchronous; updates are requested only later, in onConnected, using the
		// mLocationRequest built above.
		mLocationClient.connect();
	}

	private GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
		public void onConnected(Bundle bundle) {
			// Runs once the client connects and passes mLocationRequest and locationListener to
			// the fused provider.
			LocationServices.FusedLocationApi.requestLocationUpdates(
					mLocationClient, mLocationRequest, locationListener);
		}

		public void onConnectionSuspended(int i) {

		}
	};
	
	private GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
		public void onConnectionFailed(ConnectionResult result) {

		}
	};

	private LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {

		}
	};

	/**
	 * Does nothing when no client exists; nulling it afterwards makes a second call skip this
	 * block.
	 */
	private void unRegisterLocationUpdates() {

		if (mLocationClient != null) {
			// Updates are removed before the callbacks are dropped and the client disconnects,
			// since removal needs the client.
			LocationServices.FusedLocationApi.removeLocationUpdates(mLocationClient,
					locationListener);
			// Destroy the current location client
			mLocationClient.unregisterConnectionCallbacks(connectionCallbacks);
			mLocationClient.unregisterConnectionFailedListener(onConnectionFailedListener);
			mLocationClient.disconnect();
			mLocationClient = null;
		}

	}

	/**
	 * Clears each id from local storage first, then asks GeofenceRemover to drop the same ids from
	 * the system.
	 */
	private boolean unregisterGeofenceById(List<String> requestIdList) {
		boolean result = false;

		GeofenceStore geofenceStorage = new GeofenceStore(context);
		for (String requestId : requestIdList) {
			geofenceStorage.clearGeofence(requestId);
		}

		GeofenceRemover geofenceRequester = new GeofenceRemover(context);
		geofenceRequester.removeGeofencesById(requestIdList);
		return result;
	}

	public void registerMockGeoFenceLocations(String requestId, double latitude,
			double longitude, String address, float radius, long expiration,
			int transition) {
		// The provider name only labels the Location, which here just carries the coordinates into
		// registerGeofence.
		Location mockLocation = new Location("gps");
		GeofenceBean geofenceBean = new GeofenceBean();
		geofenceBean.setGeoFence(requestId, latitude, longitude, address,
				radius, expiration, transition);

		mockLocation.setLatitude(latitude);
		mockLocation.setLongitude(longitude);

		registerGeofence(requestId, mockLocation, radius);
	}

	/**
	 * Must run before fences can report: it starts the location client and registers the receiver
	 * for the geofence intent action.
	 */
	public void requestGeofenceUpdates() {
		GSLogger.showLog("requesting geofence updates");
		registerLocationUpdates();

		// Use the local broadcast manager to listen to Geofence broadcasts
		LocalBroadcastManager broadcastManager = LocalBroadcastManager
				.getInstance(context);
		// Create a new Intent broadcast filter
		IntentFilter geofenceIntentFilter = new IntentFilter(
				"com.tcs.mobility.gosafe.GEOFENCE_INTENT");
		// Register the broadcast receiver to receive status updates
		broadcastManager.registerReceiver(geofenceBroadcastReceiver, geofenceIntentFilter);

	}

	/**
	 * RouteHandler runs it when the trip stops or a new risky route replaces the zones.
	 */
	public void unRegisterMockGeoFenceLocations() {
		// Ids "1" to "4" are removed whether or not each was registered; registerGeofence stores
		// beans only under "1".
		List<String> requestIdList = new ArrayList<String>();
		unRegisterLocationUpdates();
		requestIdList.add("1");
		requestIdList.add("2");
		requestIdList.add("3");
		requestIdList.add("4");
		unregisterGeofenceById(requestIdList);
		// Pairs with the registerReceiver call in requestGeofenceUpdates.
		LocalBroadcastManager.getInstance(context).unregisterReceiver(
				geofenceBroadcastReceiver);

	}

}
