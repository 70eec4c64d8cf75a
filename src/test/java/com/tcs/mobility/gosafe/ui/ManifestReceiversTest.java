package com.tcs.mobility.gosafe.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.Geofence;
import com.tcs.mobility.gosafe.Await;
import com.tcs.mobility.gosafe.ar.TransitionDetectionReceiver;
import com.tcs.mobility.gosafe.LocationServicesEvents;
import com.tcs.mobility.gosafe.ui.utils.SessionManager;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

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

    /** Google Play services as a device with them answers the availability check (the host is absent here). */
    @Implements(GoogleApiAvailability.class)
    public static class ShadowPlayServicesAvailable {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    @Test
    @Config(shadows = ShadowPlayServicesAvailable.class, instrumentedPackages = {"com.google.android.gms.common"})
    public void bootReRegistersTheActivityTransitionsOfASignedInUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new SessionManager(app).createLoginSession("D1");
        PreferencesManager.getInstance().setBooleanValue("activity_trasition_registered", true);
        SharedPreferences tripInitiation = app.getSharedPreferences("com.tcs.mobility.gosafe.tripinitiation", Context.MODE_PRIVATE);
        tripInitiation.edit().putBoolean("isARClientNotification", true).putBoolean("isARClientResponding", false).commit();
        Intent transitions = new Intent(app, TransitionDetectionReceiver.class);
        // Activity recognition is not granted here, so the application's start requested no transitions.
        assertNull(PendingIntent.getBroadcast(app, 0, transitions, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE));

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(PendingIntent.getBroadcast(app, 0, transitions, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE));
        assertTrue(tripInitiation.getBoolean("isARClientResponding", false));
        assertFalse(tripInitiation.getBoolean("isARClientNotification", true));
        // The request reached the activity recognition client, which fails it without the Play services host.
        Await.until(() -> !PreferencesManager.getInstance().getBooleanValue("activity_trasition_registered"), 10_000);
        assertFalse(PreferencesManager.getInstance().getBooleanValue("activity_trasition_registered"));
    }
}
