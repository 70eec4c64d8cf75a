/*
 * Sends either a short text or a batch of route and alert data from the phone to connected
 * wearable nodes through the Wearable API. Callers first fill the three static lists with
 * setAlternateRouteData, then call sendDataToWear with DATA_LAYER; once connected, the callback
 * packs the lists into a DataMap, swaps in empty lists and hands the map to a background thread
 * that blocks on putDataItem. With MESSAGE, the callback looks up the connected nodes and sends
 * each one a message whose path carries the text after "#". All sends share one static
 * GoogleApiClient, created on first use and dropped when a connection fails.
 */
package com.tcs.mobility.gosafe.wear;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.tcs.mobility.gosafe.framework.datamodel.AlternateRouteDetails;

import java.util.ArrayList;

/**
 * This class is used to communicate between mobile and wear
 */
public class WearCommunicator {

    /**
     * MESSAGE and DATA_LAYER are the only messageType values onConnected acts on; any other value
     * still connects but sends nothing.
     */
    public static final String MESSAGE = "message";
    public static final String DATA_LAYER = "data_layer";
    /**
     * sendMessage appends "#" and the text to this path, so "hello" is sent as
     * "/start/MainActivity#hello" with an empty byte payload.
     */
    public static final String START_ACTIVITY_PATH = "/start/MainActivity";

    /**
     * Keys under which the three static lists are stored in the DataMap built in onConnected.
     */
    private static final String REGULAR_ROUTE = "regular_route";
    private static final String ALTERNATE_ROUTE = "alternate_route";
    private static final String PREVENTIVE_ALERTS = "preventive_alerts";

    private static final String TAG = "WearCommunicator";

    /**
     * Built on the first sendDataToWear() call and reused afterwards; sendMessage() and
     * SendToDataLayerThread use this shared client.
     */
    private static GoogleApiClient mGoogleApiClient;

    /**
     * Buffers filled by setAlternateRouteData and read only when a DATA_LAYER send connects, so
     * entries from several calls pile up until then.
     */
    public static ArrayList<String> regularRouteDetails = new ArrayList<>();
    public static ArrayList<String> alternateRouteDetails = new ArrayList<>();
    public static ArrayList<String> preventiveAlerts = new ArrayList<>();


    /**
     * This method is used to send a message or the data of regular route,alternate route and preventive alerts to wear
     * @param context
     * @param messageData
     * @param messageType
     */
    public static void sendDataToWear(final Context context, final String messageData, final String messageType) {
        // Each call gets its own callbacks object, which keeps that call's messageData and
        // messageType. The three lists are instead read at connect time, not at call time.
        final GoogleApiClient.ConnectionCallbacks callbacks = new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {
                // Each call's callbacks run once, then leave the shared client once it has called
                // them all.
                final GoogleApiClient client = mGoogleApiClient;
                final GoogleApiClient.ConnectionCallbacks self = this;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        client.unregisterConnectionCallbacks(self);
                    }
                });

                // messageType is dereferenced here, so a null messageType throws inside the
                // callback.
                if (messageType.equals(MESSAGE)) {

                    // The node query is asynchronous. When no nodes are connected, the loop runs
                    // zero times and nothing is sent.
                    Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).setResultCallback(new ResultCallback<NodeApi.GetConnectedNodesResult>() {
                        @Override
                        public void onResult(NodeApi.GetConnectedNodesResult result) {
                            for (Node node : result.getNodes()) {
                                sendMessage(node, messageData);
                            }
                        }
                    });
                } else if (messageType.equals(DATA_LAYER)) {
                    DataMap dataRequest = new DataMap();
                    // The current time makes each DataMap differ from the previous one, even when
                    // the route lists are unchanged.
                    dataRequest.putLong("time", new java.util.Date().getTime());
                    dataRequest.putStringArrayList(REGULAR_ROUTE, regularRouteDetails);
                    dataRequest.putStringArrayList(ALTERNATE_ROUTE, alternateRouteDetails);
                    dataRequest.putStringArrayList(PREVENTIVE_ALERTS, preventiveAlerts);


                    // Fresh lists are assigned so that later setAlternateRouteData calls collect
                    // into new objects, not into the ones just placed in this DataMap.
                    regularRouteDetails = new ArrayList<String>();
                    alternateRouteDetails = new ArrayList<String>();
                    preventiveAlerts = new ArrayList<String>();

                    // putDataItem is awaited synchronously, so the put runs on its own thread
                    // rather than on the callback's thread.
                    new SendToDataLayerThread("/wearable_data", dataRequest).start();
                }
            }

            @Override
            public void onConnectionSuspended(int i) {
                Log.d(TAG, "onConnectionSuspended: " + i);
            }
        };
        if (mGoogleApiClient != null) {
            // onConnected() is called at once if the shared client is already connected.
            mGoogleApiClient.registerConnectionCallbacks(callbacks);
            mGoogleApiClient.connect();
            return;
        }
        // Only the first call reaches this point, so only its context builds the client; later
        // calls reuse the client, and the context they pass is unused.
        mGoogleApiClient = new GoogleApiClient.Builder(context).addConnectionCallbacks(callbacks).addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {
                Log.d(TAG, "onConnectionFailed: " + connectionResult);
                // The failed client goes with the callbacks that waited on it; the next call
                // builds a new one.
                mGoogleApiClient = null;
            }
        }).addApi(Wearable.API).build();

        mGoogleApiClient.connect();
    }




    /**
     * Collects the regular route, the first alternate route and the preventive alerts to be sent to wear
     * @param alternateRouteDetails
     */
    public static void setAlternateRouteData(AlternateRouteDetails alternateRouteDetails) {

        // Setting Regular Route
        if (alternateRouteDetails.getRegularRouteGpsTrails() != null) {
            // Each regular-route GPS trail point adds its getLatLong string, kept in trail order.
            for (int i = 0; i < alternateRouteDetails.getRegularRouteGpsTrails().size(); i++) {
                regularRouteDetails.add(alternateRouteDetails.getRegularRouteGpsTrails().get(i).getLatLong());
            }
        }

        // Setting Alternate Route
        if (alternateRouteDetails.getAlternateRoutes() != null && alternateRouteDetails.getAlternateRoutes().size() > 0) {
            // Only the alternate route at index 0 is sent; any further alternate routes are
            // ignored.
            for (int i = 0; i < alternateRouteDetails.getAlternateRoutes().get(0).getWayPoints().size(); i++) {
                // The class name is needed because the parameter has the same name as the static
                // list and hides it.
                WearCommunicator.alternateRouteDetails
                        .add(alternateRouteDetails.getAlternateRoutes().get(0).getWayPoints().get(i).getLatLong());
            }
        }

        // Setting Preventive Alerts
        if (alternateRouteDetails.getPreventiveAlerts() != null) {
            for (int i = 0; i < alternateRouteDetails.getPreventiveAlerts().size(); i++) {
                // Each alert becomes one "title,message" string; for example, title "Speed" and
                // message "Slow down" give "Speed,Slow down".
                preventiveAlerts.add(alternateRouteDetails.getPreventiveAlerts().get(i).getAlertTitle() + "," + alternateRouteDetails.getPreventiveAlerts().get(i).getAlertMessage());
            }
        }
    }

    /**
     * Sends Message to Wear
     * @param node
     * @param messageData
     */
    private static void sendMessage(final Node node, final String messageData) {
        // The text travels in the message path, not in the payload, and the message goes through
        // the shared client connected in sendDataToWear.
        Wearable.MessageApi.sendMessage(mGoogleApiClient,
                node.getId(),
                START_ACTIVITY_PATH + "#" + messageData, new byte[0]).setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
            @Override
            public void onResult(MessageApi.SendMessageResult result) {
                // A failed send is only logged; it is not retried.
                if (!result.getStatus().isSuccess()) {
                    Log.e("GoogleApi", "Failed to send message with status code: "
                            + result.getStatus().getStatusCode());
                }
            }
        });
    }

    /**
     * Each instance carries one path and one DataMap and, when started, puts them to the data
     * layer once.
     */
    static class SendToDataLayerThread extends Thread {
        String path;
        DataMap dataMap;

        // Constructor for sending data objects to the data layer
        SendToDataLayerThread(String p, DataMap data) {
            path = p;
            dataMap = data;
        }

        @Override
        public void run() {
            PutDataMapRequest putDataRequestBuilder = PutDataMapRequest.create(path);

            putDataRequestBuilder.getDataMap().putAll(dataMap);
            PutDataRequest request = putDataRequestBuilder.asPutDataRequest();
            // Marking the request urgent asks the Data Layer to deliver it right away instead of
            // batching it.
            request.setUrgent();
            // await() blocks this thread until the put finishes; the result is only logged.
            DataApi.DataItemResult result = Wearable.DataApi.putDataItem(mGoogleApiClient, request).await();
            if (result.getStatus().isSuccess()) {
                Log.v("myTag", "DataMap: " + dataMap + " sent successfully to data layer ");
            } else {
                // Log an error
                Log.v("myTag", "ERROR: failed to send DataMap to data layer");
            }
        }
    }
}
