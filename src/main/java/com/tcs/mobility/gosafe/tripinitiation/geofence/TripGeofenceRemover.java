/*
 * Removes geofences from Play Services through a lazily built GoogleApiClient and reports the
 * outcome as a local broadcast. removeGeofencesById records the IDs and the LIST request type,
 * then connects. onConnected issues the removal with this object as the result callback, and
 * onResult broadcasts a deleted or error intent before disconnecting. mRequestType, the ID list
 * and the pending intent are shared state read by these callbacks, so they must be set before
 * connecting. A connection failure is either sent for resolution or broadcast with its error code.
 */
package com.tcs.mobility.gosafe.tripinitiation.geofence;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.tripinitiation.R;

import java.util.List;

import app.location.LocationServices;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;

public class TripGeofenceRemover implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<Status> {

    private Context mContext;
    /**
     * Holds the IDs from the last removeGeofencesById call; they are read when the connection
     * completes.
     */
    private List<String> mCurrentGeofenceIds;
    private GoogleApiClient mLocationClient;
    /**
     * Only setInProgressFlag sets this to true; every other path resets it to false. While it is
     * true, removeGeofencesById refuses a new request.
     */
    private boolean mInProgress;
    private PendingIntent mCurrentIntent;
    /**
     * Chooses how continueRemoveGeofences and onResult act: by pending intent or by ID list.
     */
    private TripGeofenceUtils.REMOVE_TYPE mRequestType;

    public TripGeofenceRemover(Context context) {
        mContext = context;
        mCurrentGeofenceIds = null;
        mLocationClient = null;
        mInProgress = false;
    }

    private void continueRemoveGeofences() {
        // mRequestType must be set before connecting, because switching on a null value throws
        // NullPointerException. Both branches register this object, so the result arrives in
        // onResult.
        switch (mRequestType) {
            case INTENT:
                LocationServices.GeofencingApi.removeGeofences(
                        mLocationClient, mCurrentIntent).setResultCallback(this);
                break;
            case LIST:
                LocationServices.GeofencingApi.removeGeofences(
                        mLocationClient, mCurrentGeofenceIds).setResultCallback(this);
                break;
            default:
                break;
        }
    }

    private GoogleApiClient getLocationClient() {
        // Builds the client once and reuses it; onConnectionSuspended clears it, so the next call
        // builds a fresh client with this object's callbacks.
        if (mLocationClient == null) {
            mLocationClient = new GoogleApiClient.Builder(mContext)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
        return mLocationClient;
    }

    private void requestDisconnection() {
        // Clears the flag before disconnecting; for an INTENT request the pending intent is also
        // cancelled.
        mInProgress = false;
        getLocationClient().disconnect();
        if (mRequestType == TripGeofenceUtils.REMOVE_TYPE.INTENT) {
            mCurrentIntent.cancel();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Issues the removal only now that the connection is done, not in removeGeofencesById.
        Log.d("Geofence Detection", mContext.getString(R.string.connected));
        continueRemoveGeofences();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        mInProgress = false;
        if (connectionResult.hasResolution()) {
            try {
                // Needs an Activity context. Any other context makes the cast throw, and the catch
                // below logs it and broadcasts the error code. 9000 is the request code returned to that activity.
                connectionResult.startResolutionForResult((Activity) mContext, 9000);
            } catch (IntentSender.SendIntentException e) {
                // Only logs a SendIntentException; unlike other exceptions, it sends no error
                // broadcast.
                if (null != e.getLocalizedMessage()) {
                    GSLogger.savePseudoLog("TripGeofenceRemover","onConnectionFailed", "Exception = " + e.getLocalizedMessage(), false);
                } else {
                    GSLogger.savePseudoLog("TripGeofenceRemover","onConnectionFailed", "Exception = null message", false);
                }
            } catch (Exception e) {
                if (null != e.getLocalizedMessage()) {
                    GSLogger.savePseudoLog("TripGeofenceRemover","onConnectionFailed", "Exception = " + e.getLocalizedMessage(), false);
                } else {
                    GSLogger.savePseudoLog("TripGeofenceRemover","onConnectionFailed", "Exception = null message", false);
                }
                Intent errorBroadcastIntent = new Intent("com.example.android.geofence.ACTION_CONNECTION_ERROR");
                errorBroadcastIntent.addCategory("com.example.android.geofence.CATEGORY_LOCATION_SERVICES")
                        .putExtra("com.example.android.geofence.EXTRA_CONNECTION_ERROR_CODE", connectionResult.getErrorCode());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(errorBroadcastIntent);
            }
        } else {
            // Without a resolution, broadcasts the error code so a local receiver of the
            // connection-error action can react.
            int errorCode = connectionResult.getErrorCode();
            Intent errorBroadcastIntent = new Intent("com.example.android.geofence.ACTION_CONNECTION_ERROR");
            errorBroadcastIntent.addCategory("com.example.android.geofence.CATEGORY_LOCATION_SERVICES")
                    .putExtra("com.example.android.geofence.EXTRA_CONNECTION_ERROR_CODE", errorCode);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(errorBroadcastIntent);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Drops the client, which forces getLocationClient to build a new one on the next request.
        mInProgress = false;
        mLocationClient = null;
    }

    public void removeGeofencesById(List<String> geofenceIds) {
        // Rejects a null or empty list before any state changes.
        if ((geofenceIds == null) || (geofenceIds.size() == 0)) {
            throw new IllegalArgumentException();
        }
        if (mInProgress) {
            throw new UnsupportedOperationException();
        }
        mRequestType = TripGeofenceUtils.REMOVE_TYPE.LIST;
        // Keeps the list reference until the connection completes.
        mCurrentGeofenceIds = geofenceIds;
        requestConnection();
    }

    @Override
    public void onResult(Status status) {

        Intent broadcastIntent = new Intent();
        switch (mRequestType) {
            case INTENT:

                // Treats status code 0 as success; the failure message is formatted with the
                // status code.
                if (status.getStatusCode() == 0) {
                    GSLogger.showLog("Geofence Detection", mContext.getString(R.string.remove_geofences_intent_success));
                    broadcastIntent.setAction("com.example.android.geofence.ACTION_GEOFENCES_DELETED");
                    broadcastIntent.putExtra("com.example.android.geofence.EXTRA_GEOFENCE_STATUS", mContext.getString(R.string.remove_geofences_intent_success));
                } else {
                    GSLogger.showLog("Geofence Detection", mContext.getString(R.string.remove_geofences_intent_failure, status.getStatusCode()));
                    broadcastIntent.setAction("com.example.android.geofence.ACTION_GEOFENCES_ERROR");
                    broadcastIntent.putExtra("com.example.android.geofence.EXTRA_GEOFENCE_STATUS", mContext.getString(R.string.remove_geofences_intent_failure, status.getStatusCode()));
                }
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcastIntent);
                requestDisconnection();
                break;
            case LIST:

                // Formats the success message with the status message and the failure message with
                // both code and message; unlike the INTENT branch, this intent also carries the
                // location-services category.
                if (status.getStatusCode() == 0) {
                    String msg = mContext.getString(R.string.remove_geofences_id_success, status.getStatusMessage());
                    GSLogger.showLog("Geofence Detection", msg);
                    broadcastIntent.setAction("com.example.android.geofence.ACTION_GEOFENCES_DELETED")
                            .addCategory("com.example.android.geofence.CATEGORY_LOCATION_SERVICES")
                            .putExtra("com.example.android.geofence.EXTRA_GEOFENCE_STATUS", msg);
                } else {
                    String msg = mContext.getString(R.string.remove_geofences_id_failure, status.getStatusCode(), status.getStatusMessage());
                    GSLogger.showLog("Geofence Detection", msg);
                    broadcastIntent.setAction("com.example.android.geofence.ACTION_GEOFENCES_ERROR")
                            .addCategory("com.example.android.geofence.CATEGORY_LOCATION_SERVICES")
                            .putExtra("com.example.android.geofence.EXTRA_GEOFENCE_STATUS", msg);
                }
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcastIntent);
                // Disconnects only after broadcasting, so every completed request, successful or
                // not, ends with the client disconnected and the flag cleared.
                requestDisconnection();
                break;
            default:
                break;
        }

    }

    private void requestConnection() {
        getLocationClient().connect();
    }

    /**
     * Exposes the flag that makes removeGeofencesById throw UnsupportedOperationException while it
     * is set.
     */
    public boolean getInProgressFlag() {
        return mInProgress;
    }

    public void setInProgressFlag(boolean flag) {
        mInProgress = flag;
    }
}
