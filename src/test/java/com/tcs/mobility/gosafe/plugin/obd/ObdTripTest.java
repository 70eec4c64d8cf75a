package com.tcs.mobility.gosafe.plugin.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tcs.mobility.gosafe.Await;
import com.tcs.mobility.gosafe.drivingengine.DrivingEngineFactory;
import com.tcs.mobility.gosafe.drivingengine.TripRecordingTest;
import com.tcs.mobility.gosafe.drivingengine.data.DETripInfo;
import com.tcs.mobility.gosafe.drivingengine.interfaces.ITripStateInterface;
import com.tcs.mobility.gosafe.eventshandler.utils.GSEventsBuildSettings;
import com.tcs.mobility.gosafe.tripinitiation.TripInitiator;
import com.tcs.mobility.gosafe.tripinitiation.datamodel.OBDDeviceParams;
import com.tcs.mobility.gosafe.tripinitiation.datamodel.TIModeInfo;
import com.tcs.mobility.gosafe.tripinitiation.interfaces.TripInitiationListener;
import com.tcs.mobility.gosafe.tripinitiation.utils.TIConfig;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import obdstandin.ObdAdapter;

@RunWith(RobolectricTestRunner.class)
public class ObdTripTest {

    private Application app;
    private ObdAdapter adapter;
    private OBDDeviceConfig device;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PreferencesManager.initializeInstance(app);
        // The application's start has made the local broadcast manager, which DistanceCalculator
        // takes without a context.
        LocalBroadcastManager.getInstance(app);
        GSEventsBuildSettings.ONOFF_HIGHWAY_DETECTION = "0";
        GSEventsBuildSettings.ONOFF_PUBLIC_TRANSPORT_DETECTION = "0";
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // The adapter is reached over the phone's Wi-Fi.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        adapter = new ObdAdapter(0);
        device = new OBDDeviceConfig();
        device.setObdType(OBDDeviceConfig.CTYPE.WIFI);
        device.setIPAddress("127.0.0.1");
        device.setPort(adapter.getPort());
        device.setOBDSelected(true);
    }

    @After
    public void tearDown() throws Exception {
        adapter.close();
    }

    @Test
    public void aRunningEngineIsIgnitionInVehicleMode() throws Exception {
        List<TIModeInfo> ignitions = new CopyOnWriteArrayList<>();
        TripInitiator initiator = new TripInitiator(app);
        TIConfig config = new TIConfig();
        config.setTripStartThreshold(20);
        initiator.config(config);
        adapter.setVehicle(0, 0, 0);
        initiator.startInitiation(TIModeInfo.TITripMode.TIVehicleODB, new TripInitiationListener() {
            @Override
            public void onIgnition(TIModeInfo modeInfo, Location location) {
                ignitions.add(modeInfo);
            }

            @Override
            public void onActivityRecognized() {
            }

            @Override
            public void onInterrupt(int type) {
            }
        }, null, null, Collections.singletonList(device));
        Await.until(() -> false, 4000);
        assertTrue(ignitions.isEmpty());

        adapter.setVehicle(850, 0, 0);
        Await.until(() -> !ignitions.isEmpty(), 8000);
        assertEquals(1, ignitions.size());
        assertEquals(device, ((OBDDeviceParams) ignitions.get(0).getTiParams()).getObDDeviceParams());
        initiator.stopInitiation();
    }

    @Test
    public void recordsATripFromTheAdapterUntilTheEngineStops() throws Exception {
        List<DETripInfo> stopped = new CopyOnWriteArrayList<>();
        List<DETripInfo> started = new CopyOnWriteArrayList<>();
        DrivingEngineFactory factory = new DrivingEngineFactory(app, new ITripStateInterface() {
            @Override
            public void onTripStarted(DETripInfo trip) {
                started.add(trip);
            }

            @Override
            public void onTripUpdated(DETripInfo trip) {
            }

            @Override
            public void onTripStopped(DETripInfo trip) {
                stopped.add(trip);
            }
        });
        factory.setCurrentDrivingEngineMode(4);
        factory.configure(TripRecordingTest.config());
        factory.setRawDataLoggingStatus("0");
        adapter.setVehicle(2400, 72, 0);
        factory.startTripRecording("obd-trip", null, null, device);
        Await.until(() -> !started.isEmpty(), 8000);
        assertEquals(1, started.size());
        Await.until(() -> false, 6000);

        adapter.setVehicle(0, 0, 0);
        Await.until(() -> !stopped.isEmpty(), 15000);
        assertEquals(1, stopped.size());
        DETripInfo trip = stopped.get(0);
        assertEquals(45, trip.getTerminationId());
        assertEquals(20, trip.getMaxSpeed() / 2.2369, 1.5);
        factory.stopDrivingEngine();
    }
}
