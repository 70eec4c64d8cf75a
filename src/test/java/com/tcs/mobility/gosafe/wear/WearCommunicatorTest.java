package com.tcs.mobility.gosafe.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.gson.Gson;
import com.tcs.mobility.gosafe.Await;
import com.tcs.mobility.gosafe.framework.datamodel.AlternateRouteDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The routes and alerts go to the watch as one data item. Play services, which would connect the
 * client and carry the item to the watch, is absent: the shadows below connect the client at once
 * and keep each item handed to the data layer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WearCommunicatorTest.ShadowClientBuilder.class, WearCommunicatorTest.ShadowDataApi.class},
        instrumentedPackages = {"com.google.android.gms.common.api", "com.google.android.gms.wearable"})
public class WearCommunicatorTest {

    static final List<PutDataRequest> handedOn = new CopyOnWriteArrayList<>();

    @Test
    public void theRoutesAndAlertsGoToTheWatch() throws Exception {
        AlternateRouteDetails details = new Gson().fromJson("{regularRouteGpsTrails:[{latitude:'45.5',longitude:'-73.6'}],"
                + "alternateRoutes:[{wayPoints:[{latitude:'45.6',longitude:'-73.5'},{latitude:'45.7',longitude:'-73.4'}]}],"
                + "preventiveAlerts:[{alertTitle:'Speed',alertMessage:'Slow down'}]}", AlternateRouteDetails.class);

        WearCommunicator.setAlternateRouteData(details);
        WearCommunicator.sendDataToWear(RuntimeEnvironment.getApplication(), null, WearCommunicator.DATA_LAYER);
        Await.until(() -> !handedOn.isEmpty(), 5000);

        PutDataRequest request = handedOn.get(0);
        assertEquals("/wearable_data", request.getUri().getPath());
        assertTrue(request.isUrgent());
        DataMap data = DataMap.fromByteArray(request.getData());
        assertEquals(Collections.singletonList("45.5,-73.6"), data.getStringArrayList("regular_route"));
        assertEquals(List.of("45.6,-73.5", "45.7,-73.4"), data.getStringArrayList("alternate_route"));
        assertEquals(Collections.singletonList("Speed,Slow down"), data.getStringArrayList("preventive_alerts"));
        // Sent, the buffers start empty for the next route.
        assertTrue(WearCommunicator.alternateRouteDetails.isEmpty());
    }

    /** The client connects at once, as Play services would with a watch paired. */
    @Implements(GoogleApiClient.Builder.class)
    public static class ShadowClientBuilder {
        @RealObject
        GoogleApiClient.Builder real;
        private final List<GoogleApiClient.ConnectionCallbacks> callbacks = new ArrayList<>();

        @Implementation
        protected GoogleApiClient.Builder addConnectionCallbacks(GoogleApiClient.ConnectionCallbacks listener) {
            callbacks.add(listener);
            return real;
        }

        @Implementation
        protected GoogleApiClient build() {
            return new ConnectedClient(callbacks);
        }
    }

    /** Wearable.DataApi: keeps each item and answers success. */
    @Implements(className = "com.google.android.gms.wearable.internal.zzcj")
    public static class ShadowDataApi {
        @Implementation
        protected PendingResult<DataApi.DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
            handedOn.add(request);
            return PendingResults.immediatePendingResult(new DataApi.DataItemResult() {
                @Override
                public DataItem getDataItem() {
                    return null;
                }

                @NonNull
                @Override
                public Status getStatus() {
                    return Status.RESULT_SUCCESS;
                }
            });
        }
    }

    static class ConnectedClient extends GoogleApiClient {
        private final List<ConnectionCallbacks> callbacks;
        private boolean connected;

        ConnectedClient(List<ConnectionCallbacks> callbacks) {
            this.callbacks = callbacks;
        }

        @Override
        public void connect() {
            connected = true;
            for (ConnectionCallbacks c : callbacks) {
                c.onConnected(null);
            }
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public ConnectionResult blockingConnect() {
            connect();
            return ConnectionResult.RESULT_SUCCESS;
        }

        @Override
        public ConnectionResult blockingConnect(long time, TimeUnit unit) {
            return blockingConnect();
        }

        @Override
        public ConnectionResult getConnectionResult(Api<?> api) {
            return ConnectionResult.RESULT_SUCCESS;
        }

        @Override
        public PendingResult<Status> clearDefaultAccountAndReconnect() {
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Override
        public void disconnect() {
            connected = false;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public void reconnect() {
            connect();
        }

        @Override
        public void registerConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
        }

        @Override
        public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
        }

        @Override
        public void stopAutoManage(FragmentActivity activity) {
        }

        @Override
        public void unregisterConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.remove(listener);
        }

        @Override
        public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
        }

        @Override
        public boolean hasConnectedApi(Api<?> api) {
            return connected;
        }

        @Override
        public boolean isConnecting() {
            return false;
        }

        @Override
        public boolean isConnectionCallbacksRegistered(ConnectionCallbacks listener) {
            return callbacks.contains(listener);
        }

        @Override
        public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener) {
            return false;
        }
    }
}
