/*
 * Wraps a fused location client to deliver high-accuracy locations to a single
 * IDELocationListener. The constructor builds a location request and submits a settings check.
 * startListeningToGpsUpdates applies the interval and distance set through setListeningParameters,
 * removes any earlier callback and registers a new one that forwards only locations passing
 * accuracy and speed checks. stopListeningToLocationUpdates removes that callback. Both start and
 * stop do nothing without fine location permission.
 */
package com.tcs.mobility.gosafe.drivingengine.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.tcs.mobility.gosafe.drivingengine.interfaces.IDELocationListener;
import com.tcs.mobility.gosafe.drivingengine.utils.DEConstants;
import com.tcs.mobility.gosafe.logs.GSLogger;

import app.location.ClientListener;
import app.location.FusedLocationClient;
import app.location.LocationServices;
import app.location.LocationSettingsRequest;

public class DELocationManager {

	private String TAG = "DELocationManager";

	private IDELocationListener mLocationListener;

	private ClientListener mLocationCallback;

	/**
	 * Defaults of 1000 ms and 1 m, replaced through setListeningParameters and read only when
	 * listening starts.
	 */
	private long MIN_UPDATE_INTERVAL = 1 * 1000;
	private float MIN_UPDATE_DISTANCE = 1;

	private FusedLocationClient mFusedLocationClient;

	public DELocationManager(Context applicationContext) {
		try {

			mContext = applicationContext.getApplicationContext();

			mLocationRequest = LocationRequest.create();
			// FASTEST_INTERVAL is declared below, but field initializers run before the
			// constructor body, so it is already 1000 here.
			mLocationRequest.setInterval(FASTEST_INTERVAL);
			mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
			mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

			LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
					.addLocationRequest(mLocationRequest);

			LocationServices.getSettingsClient(mContext).checkLocationSettings(builder.build());
		}catch (Exception e){
			GSLogger.savePseudoLog(TAG+" ","Exception =  ",
					"  "+e.getLocalizedMessage(), false);
		}

	}

	// FOR LOCATION REQUEST
    private long FASTEST_INTERVAL = 1000;
    private LocationRequest mLocationRequest;

	private Context mContext;

	private float getDistance(Location PrevLocation, Location mLastLocation) {

		if (PrevLocation == null || mLastLocation == null) {
			return 0;
		} else {
			// Combines the ground distance with the altitude change by Pythagoras; for example, 30
			// m across and 40 m up give 50 m.
			float distance = Math.abs(mLastLocation.distanceTo(PrevLocation));
			float altitude = Math.abs((float) (mLastLocation.getAltitude() - PrevLocation
					.getAltitude()));
			distance = Math.abs((float) (Math.sqrt((double) (distance
					* distance + altitude * altitude))));
			return distance;
		}

	}

	private float getSpeed(Location PrevLocation, Location mLastLocation) {
		if (PrevLocation == null) {
			GSLogger.showLog("previousLocation " + PrevLocation);
			return 0;
		}
		float speed = 0;
		// Time difference in milliseconds. Equal timestamps leave speed at 0 instead of dividing
		// by zero. Example: 50 m over 5000 ms gives 10 m/s.
		long timeDifference = (mLastLocation.getTime() - PrevLocation
				.getTime());
		if (timeDifference != 0) {
			float distance = getDistance(PrevLocation, mLastLocation);
			float timeTaken = ((float) timeDifference) / (1000);
			speed = distance / timeTaken;
		}
		return speed;
	}

	/**
	 * Takes effect only at the next startListeningToGpsUpdates call.
	 */
	public void setListeningParameters(long fixInterval, float distanceInterval) {
		MIN_UPDATE_INTERVAL = fixInterval;
		MIN_UPDATE_DISTANCE = distanceInterval;
	}

	public void startListeningToGpsUpdates(
			final IDELocationListener locationListener) {
		// A null listener is ignored, and any existing registration is left in place.
		if (locationListener == null) {
			return;
		}
		mLocationListener = locationListener;
		GSLogger.showLog("Request for Location Updates");
		if (ContextCompat.checkSelfPermission(mContext,android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

			// Removing the old callback before creating a new one keeps a single registration, so
			// locations are not delivered twice.
			if (mLocationCallback != null && mFusedLocationClient != null) {
				mFusedLocationClient.removeLocationUpdates(mLocationCallback);
			}

			mFusedLocationClient = LocationServices.getFusedLocationClient(mContext);

			mLocationCallback = new ClientListener() {

				Location previousLocation = null;

				@Override
				public void onLocationResult(LocationResult locationResult) {
					try {

						Location lastLocation = locationResult.getLastLocation();

						if(lastLocation != null)
						{


							GSLogger.savePseudoLog(TAG+" ","Locations Received = ",
									"  Speed = "+lastLocation.getSpeed()+" Has Speed = "+lastLocation.hasSpeed(), false);
						}

						// Locations less accurate than the threshold, or with a negative speed,
						// are logged above but not forwarded.
						if (lastLocation != null
								&& lastLocation.getAccuracy() < DEConstants.TripConstants.MIN_LOCATION_ACCURACY
								&& lastLocation.getSpeed() >= 0) {

							// Belongs to this callback instance, so it starts over as null each
							// time listening restarts.
							previousLocation = lastLocation;

							if (mLocationListener != null) {
								mLocationListener
										.onLocationReceived(lastLocation);
							}
						}
					} catch (Exception e) {
						GSLogger.savePseudoLog(TAG+" ","onLocationResult Exception =   ",
								"  "+e.getLocalizedMessage(), false);
					}

				}

			};

			if (mFusedLocationClient == null)
				mFusedLocationClient = LocationServices.getFusedLocationClient(mContext);

			// The fix interval and distance set through setListeningParameters.
			mLocationRequest.setInterval(MIN_UPDATE_INTERVAL);
			mLocationRequest.setSmallestDisplacement(MIN_UPDATE_DISTANCE);
			mFusedLocationClient.requestLocationUpdates(mLocationRequest,
					mLocationCallback, null /* Looper */);
		}
	}

	public void stopListeningToLocationUpdates()
	{
		GSLogger.showLog("Remove Location Updates");
		if (ContextCompat.checkSelfPermission(mContext,android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
		{
			// Without fine location permission, or before any start, this does nothing.
			if( mLocationCallback != null && mFusedLocationClient != null ) {
				mFusedLocationClient.removeLocationUpdates(mLocationCallback);
			}
		}
	}

}
