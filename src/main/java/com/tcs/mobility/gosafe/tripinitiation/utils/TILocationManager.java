/*
 * Feeds location fixes from a fused location client to one LocationUpdateListener and drops
 * implausible ones. The constructor prepares a single request at a one-second interval and submits
 * it to a settings check. startListeningToGpsUpdates then registers an anonymous callback that
 * forwards fixes under the TIConstants speed and accuracy limits, and
 * stopListeningToLocationUpdates removes it. Only the latest callback is kept in
 * mLocationCallback, and both start and stop need fine-location permission.
 */
package com.tcs.mobility.gosafe.tripinitiation.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.tripinitiation.interfaces.LocationUpdateListener;
import com.tcs.mobility.gosafe.utilities.GSUtil;

import app.location.ClientListener;
import app.location.FusedLocationClient;
import app.location.LocationServices;
import app.location.LocationSettingsRequest;

public class TILocationManager {
    private Context mContext;
    private FusedLocationClient mFusedLocationClient;
    private LocationUpdateListener mLocationListener;
    private ClientListener mLocationCallback;
    private LocationRequest mLocationRequest;
    /**
     * Used for both the interval and the fastest interval, so the request asks for a fix about
     * once per second.
     */
    private long FASTEST_INTERVAL = 1000;

    public TILocationManager(Context context) {
        try {
            // Keeps the application context rather than the caller's, so this object does not hold
            // on to an Activity.
            mContext = context.getApplicationContext();
            mLocationRequest = LocationRequest.create();
            mLocationRequest.setInterval(FASTEST_INTERVAL);
            mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
            mLocationRequest.setPriority(100);

            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(mLocationRequest);

            LocationServices.getSettingsClient(mContext).checkLocationSettings(builder.build());
        } catch (Exception e) {
            GSLogger.savePseudoLog("TILocationManager ", "TILocationManager - Constructor Exception ", "" + e.getLocalizedMessage(),false);
        }
    }

    /**
     * Straight-line distance in meters that also counts height change: fixes 30 m apart on the
     * ground and 40 m apart in altitude give 50 m. If either location is null the result is 0.
     */
    private float getDistance(Location oldLocation, Location currentLocation) {
        float distance = 0;
        if(oldLocation!=null && currentLocation!=null) {
        float distanceBetweenLatLon = Math.abs(currentLocation.distanceTo(oldLocation));
        float distanceBetweenAltitudes = Math.abs((float) (currentLocation.getAltitude() - oldLocation.getAltitude()));
        distance = Math.abs((float) Math.sqrt(distanceBetweenLatLon * distanceBetweenLatLon + distanceBetweenAltitudes * distanceBetweenAltitudes));
        }
        return distance;
    }


    /**
     * Speed in meters per second between two fixes, from their own timestamps: 50 m over 5000 ms
     * gives 10. Returns 0 when oldLocation is null or both fixes share a timestamp, which avoids a
     * division by zero.
     */
    private float getSpeed(Location oldLocation, Location currentLocation) {
        float speed = 0;
        if(oldLocation!=null) {
            long currentTimeMillis = currentLocation.getTime() - oldLocation.getTime();
            if (currentTimeMillis != 0) {
                speed = getDistance(oldLocation, currentLocation)/ (currentTimeMillis/1000f);
            }
        }
        return speed;
    }

    public void startListeningToGpsUpdates(LocationUpdateListener listener) {
        try {
            if (listener != null)
                GSLogger.savePseudoLog("TILocationManager ", "startListeningToGpsUpdates", "LocationUpdateListener value = " + listener,false);
            // A null listener returns here and leaves the current registration as it is.
            if (listener == null)
                return;

            // Removes the old callback from the old client before that client reference is
            // replaced, since afterwards it could no longer be unregistered.
            if (mLocationCallback != null && mFusedLocationClient != null) {
                mFusedLocationClient.removeLocationUpdates(mLocationCallback);
            }

            mFusedLocationClient = LocationServices.getFusedLocationClient(mContext);
            // Stored before the permission check, so it is set even when nothing gets registered;
            // the callback reads this field on every fix.
            this.mLocationListener = listener;

            if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                // Every call builds a new callback and overwrites mLocationCallback; the earlier
                // one was removed above, so only the latest one is registered.
                mLocationCallback = new ClientListener() {
                    Location previousLocation = null;
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        Location location = locationResult.getLastLocation();
                        if( location == null)
                            return;

                        // Truncated to whole mph: 30 m/s becomes 67.
                        float locationSpeed = TIUtils.convertMpsToMph(location.getSpeed());
                        GSLogger.showLog("TILocation Manager Location Speed : "+locationSpeed);
                        // Both limits are strict and read on each fix: a 100 mph fix with 50 m
                        // accuracy is forwarded, while one with 200 m accuracy is dropped without
                        // notice.
                        if (locationSpeed < TIConstants.MAX_SPEED_LIMIT && location.getAccuracy() < TIConstants.MIN_LOCATION_ACCURACY) {
                            previousLocation = location;
                            if (mLocationListener != null) {
                                mLocationListener.onNewLocationReceived(location);
                            }
                        }
                    }
                };
                if (mFusedLocationClient == null) {
                    mFusedLocationClient = LocationServices.getFusedLocationClient(mContext);
                }
                mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback,null);

            } else {
                // Without fine-location permission no callback is registered and the listener
                // receives nothing.
                GSLogger.savePseudoLog("TILocationManager ", "startListeningToGpsUpdates","Manifest.permission.ACCESS_FINE_LOCATION = NOTGRANTED ",false);
                GSUtil.clearNotification(mContext, 2000);
            }

        } catch (Exception e) {
            // Any exception is logged and swallowed, so the caller cannot tell a failed start from
            // a successful one.
            GSLogger.savePseudoLog("TILocationManager ", "startListeningToGpsUpdates - Exception ", "" + e.getLocalizedMessage(),false);
        }
    }

    public void stopListeningToLocationUpdates(){
        try {
            if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Does nothing before a successful start, while both fields are still null; the
                // fields are not cleared afterwards.
                if (mLocationCallback != null && mFusedLocationClient != null) {
                    mFusedLocationClient.removeLocationUpdates(mLocationCallback);
                }
            } else {
                GSLogger.savePseudoLog("TILocationManager ", "startListeningToGpsUpdates","Manifest.permission.ACCESS_FINE_LOCATION = NOTGRANTED ",false);
                GSUtil.clearNotification(mContext, 2000);
            }

        }catch (Exception e){
            GSLogger.savePseudoLog("TILocationManager ", "stopListeningToLocationUpdates - Exception ", "" + e.getLocalizedMessage(),false);
        }
    }



}
