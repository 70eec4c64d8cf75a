/*
 * Starts and stops geofence monitoring for a trip and turns exit broadcasts into a callback.
 * requestGeofenceUpdates opens a fused-location client and registers one geofence per bean, each
 * with a fixed 100 m radius and enter-and-exit transitions. It then listens on the local broadcast
 * manager for INTENT_FILTER, and the receiver calls onExit on the supplied TripGeofenceInterface.
 * unRegisterGeoFenceLocations undoes these steps: it tears down the client, removes the stored and
 * registered geofences by ID, and unregisters the receiver. The location client, the request and
 * the receiver are instance state shared between the two public calls.
 */
package com.tcs.mobility.gosafe.tripinitiation.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.tripinitiation.R;
import com.tcs.mobility.gosafe.tripinitiation.datamodel.TIGeofenceBean;
import com.tcs.mobility.gosafe.tripinitiation.utils.TIUtils;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.location.Geofence;
import app.location.LocationListener;
import app.location.LocationServices;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;

/**
 * Registers trip geofences and notifies the listener when a geofence exit is broadcast.
 *
 */
public class TripGeofenceHandler {

    public static final String INTENT_FILTER = "com.tcs.mobility.gosafe.GEOFENCE_INTENT";
    private Context context;
    private TripGeofenceInterface gfInterface;
    private LocationRequest mLocationRequest;
    private GoogleApiClient mLocationClient;
    /**
     * Radius in meters for every geofence this handler registers; the bean's own radius is not
     * read.
     */
    private int radius = 100;


    public TripGeofenceHandler(Context context, TripGeofenceInterface tripGeofenceInterface) {
        this.context = context;
        gfInterface = tripGeofenceInterface;
    }

    /**
     * Passes only the ID and coordinates from each bean; the address, radius, expiry and
     * transition type come from registerGeofence instead.
     */
    private void registerGeoFenceLocations(List<TIGeofenceBean> listGFLocations) {
        if (!TIUtils.isListEmpty(listGFLocations)) {
            for (int location = 0; location < listGFLocations.size(); location++) {
                registerGeofence(listGFLocations.get(location).getId(),
                        listGFLocations.get(location).getLatitude(),
                        listGFLocations.get(location).getLongitude());
            }
        }
    }

    /**
     * Registers one geofence per call and builds a new requester and store each time. The fence
     * never expires and fires on both enter and exit. It is saved in the store under the fixed key
     * "1" before the add request is made. Only an UnsupportedOperationException from addGeofences
     * is caught: it is logged and turned into false, while other exceptions propagate.
     */
    private boolean registerGeofence(String id, double mLatitude, double mLongitude) {
        ArrayList<Geofence> mCurrentGeofences = new ArrayList<>();
        TripGeofenceRequester mGeofenceRequester = new TripGeofenceRequester(context);
        TripGeofenceStore mGeofenceStorage = new TripGeofenceStore(context);
        TripGeoFenceLocation mUIGeofence = new TripGeoFenceLocation();
        GSLogger.showLog("geofence " + ": " + "id" + id + " lat " + mLatitude +
                " lon " + mLongitude + "address " + " radius " + radius + " expire " + (-1) +
                " exit " + Geofence.GEOFENCE_TRANSITION_EXIT);
        mUIGeofence.setGeoFence(
                id,
                mLatitude,
                mLongitude,
                "",
                radius,
                Geofence.NEVER_EXPIRE,
                Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT);
        mCurrentGeofences.add(mUIGeofence.toGeofence());
        mGeofenceStorage.setGeofence("1", mUIGeofence);

        boolean requestSucceeded = true;
        try {
            mGeofenceRequester.addGeofences(mCurrentGeofences);
        } catch (UnsupportedOperationException e) {
            GSLogger.showLog(e);
            requestSucceeded = false;
        }
        return requestSucceeded;
    }

    private BroadcastReceiver geofenceBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Compares the extra against the geofence_transition_exited string resource; any other
            // value, including a missing extra, leaves the callback uncalled.
            if (context.getString(R.string.geofence_transition_exited).equals(intent.getExtras().get("com.tcs.mobility.gosafe.TRANSITION_EXIT"))) {
                if (gfInterface != null) {
                    GSLogger.showLog("Geofence Exited!! Starting AR");
                    gfInterface.onExit();
                }
            }
        }
    };

    private GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(final Bundle bundle) {
            try {
                // Requests updates only while still connected, using the request built in
                // registerLocationUpdates; any exception is written to the pseudo log instead of
                // thrown.
                if (mLocationClient.isConnected()) {
                    LocationServices.FusedLocationApi.requestLocationUpdates(
                            mLocationClient,
                            mLocationRequest,
                            locationListener
                    );
                }
            } catch (Exception e) {
                GSLogger.savePseudoLog("TripGeoFenceHandler", "onConnected", "Exception" + e, false);
            }
        }

        @Override
        public void onConnectionSuspended(final int i) {

        }
    };

    private GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {

        }
    };

    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {

        }
    };

    private void registerLocationUpdates() {
        // Tears down any earlier client first, so repeated calls do not leave two clients or
        // listeners registered.
        unRegisterLocationUpdates();
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // Both intervals are 1000 ms, so updates are asked for about once per second at balanced
        // power accuracy.
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);
        mLocationClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(connectionCallbacks)
                .addOnConnectionFailedListener(onConnectionFailedListener)
                .addApi(LocationServices.API)
                .build();
        // Connects asynchronously; the update request is made later, in
        // connectionCallbacks.onConnected.
        mLocationClient.connect();
    }

    /**
     * Does nothing when the client was never built. Otherwise it removes the updates when
     * connected, removes the listeners, disconnects and drops the client.
     */
    private void unRegisterLocationUpdates() {
        if (mLocationClient != null) {
            if (mLocationClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mLocationClient, locationListener);
            }
            mLocationClient.unregisterConnectionCallbacks(connectionCallbacks);
            mLocationClient.unregisterConnectionFailedListener(onConnectionFailedListener);
            mLocationClient.disconnect();
            mLocationClient = null;
        }
    }
    /**
     * Clears each ID from the store first, then asks one TripGeofenceRemover to remove them all.
     * The isListEmpty check guards the remover, which throws IllegalArgumentException for a null
     * or empty list.
     */
    private boolean unregisterGeofenceById(List<String> list) {
        boolean mInProgress = false;
        TripGeofenceStore mGeofenceStorage = new TripGeofenceStore(context);
        if (!TIUtils.isListEmpty(list)) {
            for (String s : list) {
                mGeofenceStorage.clearGeofence(s);
            }
            TripGeofenceRemover mGeofenceRemover = new TripGeofenceRemover(context);
            mGeofenceRemover.removeGeofencesById(list);
        }
        return mInProgress;
    }


    public void requestGeofenceUpdates(List<TIGeofenceBean> lstGeofenceLocations) {
        GSLogger.showLog("requesting geofence updates");
        // Runs in this order: the location client, then geofence registration, then the receiver
        // that turns exit broadcasts into onExit calls.
        registerLocationUpdates();
        registerGeoFenceLocations(lstGeofenceLocations);
        LocalBroadcastManager.getInstance(context).registerReceiver(
                geofenceBroadcastReceiver, new IntentFilter(INTENT_FILTER));
    }

    public void unRegisterGeoFenceLocations(List<String> lstGFIds) {
        // Reverses requestGeofenceUpdates: stops location updates, removes the given geofence IDs,
        // then unregisters the exit receiver.
        unRegisterLocationUpdates();
        unregisterGeofenceById(lstGFIds);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(geofenceBroadcastReceiver);

    }

    public void addFencing(List<TripGeoFenceLocation> geoLocation) {
    }

}
