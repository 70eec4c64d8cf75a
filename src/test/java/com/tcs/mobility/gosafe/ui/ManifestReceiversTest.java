package com.tcs.mobility.gosafe.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.Geofence;
import com.tcs.mobility.gosafe.LocationServicesEvents;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ManifestReceiversTest {

    @Test
    public void aLocaleChangeStoresTheDeviceLanguage() {
        Application app = RuntimeEnvironment.getApplication();
        PreferencesManager.initializeInstance(app);
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.CANADA_FRENCH);
            app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("CNF", new PreferencesManager(app).getStringValue("deviceLanguageValue"));

            Locale.setDefault(Locale.FRANCE);
            app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("EN", new PreferencesManager(app).getStringValue("deviceLanguageValue"));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void aTripGeofenceExitIsHandedToActivityDetection() {
        Application app = RuntimeEnvironment.getApplication();
        // A device always holds the sticky battery status that the application's listener reads.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        List<Intent> detections = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                detections.add(intent);
            }
        }, new IntentFilter("com.tcs.mobility.gosafe.engine.ar.activitydetection"));

        // What location services send to the receiver's PendingIntent: an enter, then an exit.
        for (int transition : new int[]{Geofence.GEOFENCE_TRANSITION_ENTER, Geofence.GEOFENCE_TRANSITION_EXIT}) {
            app.sendBroadcast(LocationServicesEvents.geofenceTransition(transition, "fence150")
                    .setComponent(new ComponentName(app, GeofenceBroadcastReceiver.class)));
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, detections.size());
        assertEquals(new ArrayList<>(Collections.singletonList("fence150")),
                detections.get(0).getBundleExtra("bundleExtra").getSerializable("triggeringGeofences"));
    }
}
