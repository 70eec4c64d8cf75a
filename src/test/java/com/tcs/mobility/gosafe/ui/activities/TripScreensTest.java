package com.tcs.mobility.gosafe.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.awareness.fence.FenceState;
import com.tcs.mobility.gosafe.Await;
import com.tcs.mobility.gosafe.ar.FenceReceiver;
import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.framework.GoSafeController;
import com.tcs.mobility.gosafe.framework.InterruptsReceiver;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.config.defaultvalues.BackupServiceBean;
import com.tcs.mobility.gosafe.framework.gcm.FCMNotificationBuilder;
import com.tcs.mobility.gosafe.framework.webservices.ServerTestSupport;
import com.tcs.mobility.gosafe.framework.webservices.SignedUpDriverTest;
import com.tcs.mobility.gosafe.ui.GosafeApplication;
import com.tcs.mobility.gosafe.constants.LogConstants;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.fragments.BottomSheetDialogFragmentUI;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;
import com.tcs.mobility.gosafe.ui.utils.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSystem;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The screens around a trip of a signed-in driver: the flagged trip's notification
 * answered, the trip in progress shown and stopped, and the bottom sheet asking for what trip
 * detection lacks.
 */
@RunWith(RobolectricTestRunner.class)
public class TripScreensTest extends SignedUpDriverTest {

    private final List<String> broadcasts = new ArrayList<>();
    private final List<ActivityController<DashboardActivity>> dashboards = new ArrayList<>();
    private ServiceController<GoSafeController> controller;

    public TripScreensTest() {
        super("di@example.com", "8642");
    }

    @Before
    public void signIn() throws Exception {
        new SessionManager(app).createLoginSession(driverId);
    }

    @After
    public void endTripAndDashboards() throws Exception {
        // The trip service and the dashboards end, as when the app is closed.
        if (controller != null) {
            controller.destroy();
        }
        for (ActivityController<DashboardActivity> dashboard : dashboards) {
            dashboard.pause().stop().destroy();
        }
        // Process-wide statics the dashboard set, which the next test's app starts without.
        UtilConstants.TRIP_IN_PROGRESS = false;
        GosafeApplication.isTripInProgress = false;
        DashboardActivity.bottomNavigationView = null;
        // A stop with a reason pauses trip detection until the dashboard's pause ends.
        UtilConstants.setTripStopped(false);
        // As TripServiceTest: the process-wide interrupt receiver and broadcast manager belong to
        // this test's application.
        for (Field instance : new Field[]{InterruptsReceiver.class.getDeclaredField("instance"),
                LocalBroadcastManager.class.getDeclaredField("mInstance")}) {
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void theDriverAnswersAFlaggedTripFromItsNotification() throws Exception {
        ServerTestSupport.submit(app, "{\"trips\":[" + ServerTestSupport.trip(driverId, "F1",
                System.currentTimeMillis() - 3_600_000, "43.64,-79.38", "43.66,-79.39").replace(
                "\"isLocalAnomolous\":\"false\"", "\"isLocalAnomolous\":\"true\"") + "]}");
        // The flagged trip's notification, as the push handler posts it.
        new FCMNotificationBuilder(app).createActionableNotification(FCMNotificationBuilder.GCM_ANOMALOUS_TRIP_NOTIFICATION, 0, "F1");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification flagged = shadowOf(notifications).getNotification(1);
        // "I was driving": the action's intent reaches the app's handler.
        Intent answer = shadowOf(flagged.actions[0].actionIntent).getSavedIntent();
        assertNotNull(app.getPackageManager().resolveActivity(answer, 0));

        Activity handler = Robolectric.buildActivity(NotificationHandlerActivity.class, answer).setup().get();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        Await.until(handler::isFinishing, ServerTestSupport.WAIT);
        assertEquals("N", server.user("di@example.com").anomalousFlag("F1"));
        assertEquals(DashboardActivity.class.getName(), shadowOf(handler).getNextStartedActivity().getComponent().getClassName());
    }

    /** The trip service as the in-vehicle fence starts it, and two and a half minutes' drive. */
    private void startTrip() throws Exception {
        IntentFilter filter = new IntentFilter("tripStarted");
        filter.addAction("tripStopped");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, filter);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        UtilConstants.TRIP_IN_PROGRESS = false;
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        new FenceReceiver().broadCastFenceIntent(app).send(app, 0, new Intent()
                .putExtra(FenceState.EXTRA_FENCE_KEY, "InVehicleFenceKey")
                .putExtra(FenceState.EXTRA_CURRENT_STATE, FenceState.TRUE));
        shadowOf(Looper.getMainLooper()).idle();
        controller = Robolectric.buildService(GoSafeController.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (int second = 0; second < 150; second++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(43.6 + 20.0 * second / 111_195.0);
            fix.setLongitude(-79.4);
            fix.setSpeed(second < 5 ? 15 : 20);
            fix.setAccuracy(5);
            fix.setTime(ShadowSystem.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locationManager).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(broadcasts.contains("tripStarted"));
        assertTrue(GosafeApplication.isTripInProgress);
    }

    @Test
    public void theTripInProgressIsShownAndStoppedWithTheReasonGiven() throws Exception {
        PreferencesManager.getInstance().setBooleanValue("IS_REAUTH_DONE", true);
        dashboards.add(Robolectric.buildActivity(DashboardActivity.class).setup());
        startTrip();
        // The started trip brings the dashboard forward, which opens the trip's screen.
        Intent dashboard = shadowOf(app).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        ActivityController<DashboardActivity> front = Robolectric.buildActivity(DashboardActivity.class, dashboard).setup();
        dashboards.add(front);
        Intent tripScreen = shadowOf(front.get()).getNextStartedActivity();
        assertEquals(TripInProgressActivity.class.getName(), tripScreen.getComponent().getClassName());
        TripInProgressActivity screen = Robolectric.buildActivity(TripInProgressActivity.class, tripScreen).setup().get();
        assertEquals(app.getString(R.string.layout_trip_in_progress_end_trip_title),
                ((TextView) screen.findViewById(R.id.stopTripTv)).getText().toString());
        assertNotNull(screen.findViewById(R.id.img_progresscar_safeDistance).getAnimation());
        screen.findViewById(R.id.stopTripLyt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment reasons = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("stop");
        ((RadioButton) reasons.getDialog().findViewById(R.id.reasonNine)).setChecked(true);
        reasons.getDialog().findViewById(R.id.btn_done).performClick();

        assertTrue(screen.isFinishing());
        DbEngine db = DbEngine.getInstance(app);
        Await.until(() -> broadcasts.contains("tripStopped") && db.getDeletedTrips() != null
                && db.getDeletedTrips().size() == 1, ServerTestSupport.WAIT);
        assertTrue(broadcasts.contains("tripStopped"));
        // Not driven ("other" picked): kept as a deleted trip with that reason; detection pauses.
        assertTrue(UtilConstants.isTripStopped());
        assertEquals("1", new PreferencesManager(app).getStringValue("stopTrip"));
        assertEquals(1, db.getDeletedTrips().size());
        assertEquals(Integer.valueOf(8), db.getDeletedTrips().get(0).getStopReason());
    }

    @Test
    public void theBottomSheetAsksForWhatTripDetectionLacks() throws Exception {
        // GPS off, background location asked for from the alert but denied, activity recognition
        // denied, battery optimisation on.
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION);
        PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));

        // Once the permissions have been asked for, the dashboard checks at each resume.
        PreferencesManager.getInstance().setBooleanValue("IS_REAUTH_DONE", true);
        PreferencesManager.getInstance().setBooleanValue("permissions_asked_for_firsttime", true);
        dashboards.add(Robolectric.buildActivity(DashboardActivity.class).setup());
        DashboardActivity dashboard = dashboards.get(0).get();
        shadowOf(Looper.getMainLooper()).idle();
        BottomSheetDialogFragmentUI sheet = (BottomSheetDialogFragmentUI) dashboard.getSupportFragmentManager().findFragmentByTag("bottom_sheet_fragment");
        Dialog dialog = sheet.getDialog();
        assertEquals(app.getString(R.string.location_disabled_text), ((TextView) dialog.findViewById(R.id.textViewLocation)).getText().toString());
        for (int row : new int[]{R.id.relativeLayoutEnableLocation, R.id.relativeLayoutEnableBackgroundLocation,
                R.id.relativeLayoutEnableActivityRecognition, R.id.relativeLayoutBatteryoptimization}) {
            assertEquals(View.VISIBLE, dialog.findViewById(row).getVisibility());
        }
        assertEquals(View.GONE, dialog.findViewById(R.id.relativeLayoutBattery).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.relativeLayoutFineLocation).getVisibility());
        dialog.findViewById(R.id.relativeLayoutBatteryoptimization).performClick();
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(dashboard).getNextStartedActivity().getAction());
        dialog.findViewById(R.id.relativeLayoutEnableActivityRecognition).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(dashboard).getNextStartedActivity().getAction());

        // Back from the settings with everything given: the sheet closes itself.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        sheet.onResume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sheet.getDialog() == null || !sheet.getDialog().isShowing());
        assertTrue(!PreferencesManager.getInstance().getBooleanValue("isBottomSheetDisplayed"));
    }

    @Test
    public void withoutAReasonTheTripGoesOnAndTheDriversOwnStopKeepsIt() throws Exception {
        startTrip();
        TripInProgressActivity screen = Robolectric.buildActivity(TripInProgressActivity.class).setup().get();
        screen.findViewById(R.id.stopTripLyt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment reasons = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("stop");
        reasons.getDialog().findViewById(R.id.btn_done).performClick();
        // Done with no reason picked only closes the question.
        assertTrue(GosafeApplication.isTripInProgress);
        assertTrue(!screen.isFinishing());

        // "Stop trip" by the driver: the trip ends as a driven one.
        screen.findViewById(R.id.stopTripManuallyLyt).performClick();
        assertTrue(screen.isFinishing());
        DbEngine db = DbEngine.getInstance(app);
        Await.until(() -> broadcasts.contains("tripStopped") && db.getTripsCount() == 1, ServerTestSupport.WAIT);
        // Kept among the driver's trips, not as a deleted one.
        assertNotNull(db.getLastTripBean(""));
        assertTrue(db.getDeletedTrips() == null || db.getDeletedTrips().isEmpty());
    }

    @Test
    public void anAnswerTheServerDoesNotTakeIsKeptToSendAgain() throws Exception {
        new FCMNotificationBuilder(app).createActionableNotification(FCMNotificationBuilder.GCM_ANOMALOUS_TRIP_NOTIFICATION, 0, "F2");
        Notification flagged = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        // "Not me" sends nothing.
        Activity notMe = Robolectric.buildActivity(NotificationHandlerActivity.class,
                shadowOf(flagged.actions[1].actionIntent).getSavedIntent()).setup().get();
        assertTrue(!notMe.isFinishing());

        int asked = server.requests.size();
        server.failNext(10);
        Activity handler = Robolectric.buildActivity(NotificationHandlerActivity.class,
                shadowOf(flagged.actions[0].actionIntent).getSavedIntent()).setup().get();
        Await.until(handler::isFinishing, ServerTestSupport.WAIT);
        assertEquals(asked + 1, server.requests.size());
        List<BackupServiceBean> kept = DbEngine.getInstance(app).selectBackupService();
        assertEquals(1, kept.size());
        assertTrue(kept.get(0).getBackupUrl().endsWith("/user/getDriverIdentificationFeedback"));
        assertTrue(kept.get(0).getBackupPayload().contains("\"tripId\":\"F2\""));
    }
}
