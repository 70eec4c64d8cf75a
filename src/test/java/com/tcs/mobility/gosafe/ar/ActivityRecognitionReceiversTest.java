package com.tcs.mobility.gosafe.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.awareness.fence.FenceState;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.tcs.mobility.gosafe.framework.GoSafeController;
import com.tcs.mobility.gosafe.ui.utils.SessionManager;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The intents Play services' activity recognition and Awareness send, at the receivers the app registers. */
@RunWith(RobolectricTestRunner.class)
public class ActivityRecognitionReceiversTest {

    private Application app;
    private final List<Intent> local = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PreferencesManager.initializeInstance(app);
        IntentFilter filter = new IntentFilter(ActRegConstants.TRANSITION_API_BROADCAST);
        filter.addAction(ActRegConstants.ACTIVITY_RECOGNITION_INTENT_FILTER_ACTION);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                local.add(intent);
            }
        }, filter);
    }

    @Test
    public void leavingTheVehicleIsHandedOnAndEndsTheVehicleMovement() {
        PreferencesManager.getInstance().setBooleanValue("is_vehicle_movement_identified", true);
        Intent intent = new Intent(app, TransitionDetectionReceiver.class);
        SafeParcelableSerializer.serializeToIntentExtra(new ActivityTransitionResult(Collections.singletonList(
                new ActivityTransitionEvent(DetectedActivity.IN_VEHICLE, ActivityTransition.ACTIVITY_TRANSITION_EXIT,
                        SystemClock.elapsedRealtimeNanos()))),
                intent, "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT");
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(PreferencesManager.getInstance().getBooleanValue("is_vehicle_movement_identified"));
        assertEquals(1, local.size());
        assertEquals(DetectedActivity.IN_VEHICLE, local.get(0).getIntExtra("activity_type", -1));
        assertEquals(ActivityTransition.ACTIVITY_TRANSITION_EXIT, local.get(0).getIntExtra("transition_type", -1));
    }

    @Test
    public void activityUpdatesAreHandedOnWithTheirResult() {
        app.sendBroadcast(new Intent(app, ActivityRecognitionService.class).putExtra(
                "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT",
                new ActivityRecognitionResult(new DetectedActivity(DetectedActivity.IN_VEHICLE, 90),
                        System.currentTimeMillis(), SystemClock.elapsedRealtime())));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, local.size());
        ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(local.get(0));
        assertNotNull(result);
        assertEquals(DetectedActivity.IN_VEHICLE, result.getMostProbableActivity().getType());
    }

    @Test
    public void twoInVehicleUpdatesAtUserActivityReceiverStartTheTripService() {
        new SessionManager(app).createLoginSession("D1");
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        PreferencesManager.getInstance().setBooleanValue("is_vehicle_movement_identified", true);
        // The activity updates that the vehicle transition requested, at their PendingIntent's
        // receiver (the probable activities unparcelled as the ArrayList the receiver casts to).
        for (int i = 0; i < 2; i++) {
            activityUpdate(DetectedActivity.IN_VEHICLE, 80);
        }

        // GosafeApplication's activity detection starts the controller.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(GoSafeController.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aCyclingStopStartsTheCyclingCountAgain() {
        // Four confident cycling readings stop the trip once; the next single reading must not stop the next trip.
        List<Intent> stops = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                stops.add(intent);
            }
        }, new IntentFilter("com.tcs.mobility.gosafe.engine.ar.walking.detection.trip.stop"));
        ActRegConstants.CYCLING_DETECTED = 0;
        GoSafeController.isTripRecording = true;
        try {
            for (int i = 0; i < 5; i++) {
                activityUpdate(DetectedActivity.ON_BICYCLE, 90);
            }
        } finally {
            GoSafeController.isTripRecording = false;
        }
        assertEquals(1, stops.size());
        assertEquals(9, stops.get(0).getIntExtra("termination_id", -1));
    }

    /** One activity update at UserActivityReceiver, the probable activities as the ArrayList it casts to. */
    private void activityUpdate(int type, int confidence) {
        app.sendBroadcast(new Intent(app, UserActivityReceiver.class).putExtra(
                "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT",
                new ActivityRecognitionResult(new ArrayList<>(Collections.singletonList(new DetectedActivity(type, confidence))),
                        System.currentTimeMillis(), SystemClock.elapsedRealtime())));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent inVehicleFence() throws Exception {
        new FenceReceiver().broadCastFenceIntent(app).send(app, 0, new Intent()
                .putExtra(FenceState.EXTRA_FENCE_KEY, "InVehicleFenceKey")
                .putExtra(FenceState.EXTRA_CURRENT_STATE, FenceState.TRUE));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void theVehicleFenceStartsNoTripWhilePausedOrOnALowBattery() throws Exception {
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 10).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        assertNull(inVehicleFence());

        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // Tracking paused by the user for another hour.
        PreferencesManager.getInstance().setStringValue("sleepWakeupTimeinMillis", "" + (System.currentTimeMillis() + 3_600_000));
        assertNull(inVehicleFence());

        // The pause is over.
        PreferencesManager.getInstance().setStringValue("sleepWakeupTimeinMillis", "" + (System.currentTimeMillis() - 60_000));
        assertNotNull(inVehicleFence());
    }
}
