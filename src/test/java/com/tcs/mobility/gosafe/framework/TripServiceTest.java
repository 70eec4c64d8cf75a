package com.tcs.mobility.gosafe.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.NetworkInfo;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.awareness.fence.FenceState;
import com.tcs.mobility.gosafe.Await;
import com.tcs.mobility.gosafe.ar.FenceReceiver;
import com.tcs.mobility.gosafe.anomalousdriveridentifier.constants.AnomalousDriverConstants;
import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.driverdistractionlib.receivers.PhoneUnlockReceiver;
import com.tcs.mobility.gosafe.eventshandler.utils.GSEventsBuildSettings;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.EventBean;
import com.tcs.mobility.gosafe.framework.datamodel.GPSTrailDBBean;
import com.tcs.mobility.gosafe.framework.datamodel.TripBean;
import com.tcs.mobility.gosafe.framework.gcm.FCMNotificationBuilder;
import com.tcs.mobility.gosafe.framework.service.ApiIntentService;
import com.tcs.mobility.gosafe.framework.tripStitching.TripStitcher;
import com.tcs.mobility.gosafe.framework.tripsubmission.TripSubmissionHandler;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.webservices.AnomalousTripsUpdateDriverFeedback;
import com.tcs.mobility.gosafe.framework.webservices.ConfigurationTest;
import com.tcs.mobility.gosafe.framework.webservices.EnvironmentSettingsService;
import com.tcs.mobility.gosafe.framework.webservices.ServerTestSupport;
import com.tcs.mobility.gosafe.framework.webservices.SignedUpDriverTest;
import com.tcs.mobility.gosafe.ui.GosafeApplication;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystem;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import serverstandin.GoSafeServer;

/** The trip service: from the in-vehicle fence to a trip stored, scored and submitted. */
@RunWith(RobolectricTestRunner.class)
public class TripServiceTest extends SignedUpDriverTest {

    private LocationManager locationManager;
    private final List<String> broadcasts = new ArrayList<>();
    private double metres;

    public TripServiceTest() {
        super("trip@example.com", "2468");
    }

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // As the application sets them from the generic configuration at its start.
        GSEventsBuildSettings.ONOFF_HIGHWAY_DETECTION = "0";
        GSEventsBuildSettings.ONOFF_PUBLIC_TRANSPORT_DETECTION = "1";
        FrameworkBuildSettings.RAW_DATA_COLLECTION_FLAG = "1";
        UtilConstants.TRIP_IN_PROGRESS = false;
        UtilConstants.setTripStopped(false);
        UtilConstants.IS_ANOMALOUS_DRIVER_IDENTIFIED = "0";
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        IntentFilter filter = new IntentFilter("tripStarted");
        filter.addAction("tripStopped");
        filter.addAction("tripInValid");
        filter.addAction(InterruptsReceiver.INTERRUPT_GPS_DISABLED);
        filter.addAction("USER_EXPIRED");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, filter);
    }

    @After
    public void tearDown() throws Exception {
        // The controller's InterruptsReceiver and the LocalBroadcastManager, with the engine's and
        // the controller's receivers, are process-wide instances bound to this test's application.
        for (Field instance : new Field[]{InterruptsReceiver.class.getDeclaredField("instance"),
                LocalBroadcastManager.class.getDeclaredField("mInstance")}) {
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** The controller as the in-vehicle fence starts it. */
    private ServiceController<GoSafeController> startFromFence() throws Exception {
        new FenceReceiver().broadCastFenceIntent(app).send(app, 0, new Intent()
                .putExtra(FenceState.EXTRA_FENCE_KEY, "InVehicleFenceKey")
                .putExtra(FenceState.EXTRA_CURRENT_STATE, FenceState.TRUE));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(GoSafeController.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(GoSafeController.class, started).create().startCommand(0, 1);
    }

    /** GPS fixes a second apart heading north from (43.6, -79.4). */
    private void drive(float speed, int seconds) {
        for (int i = 0; i < seconds; i++) {
            metres += speed;
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(43.6 + metres / 111_195.0);
            location.setLongitude(-79.4);
            location.setSpeed(speed);
            location.setAccuracy(5);
            location.setTime(ShadowSystem.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locationManager).simulateLocation(location);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void aDetectedStartEndsInASubmittedTrip() throws Exception {
        // Storage mounted: the engine writes the trip's raw data, which the trip's end zips and uploads.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ServiceController<GoSafeController> controller = startFromFence();
        assertEquals("Detecting trip…", shadowOf(controller.get()).getLastForegroundNotification()
                .extras.getString("android.text"));
        assertEquals(100, GoSafeController.currentTripState);

        // Five fast fixes are the ignition; the engine then records the drive.
        drive(15, 5);
        assertEquals(101, GoSafeController.currentTripState);
        drive(20, 180);
        assertTrue(broadcasts.contains("tripStarted"));
        assertEquals("Trip recording", shadowOf(controller.get()).getLastForegroundNotification()
                .extras.getString("android.text"));
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("com.tcs.mobility.gosafe.trip.autostop").putExtra("termination_id", 1));

        DbEngine db = DbEngine.getInstance(app);
        Await.until(() -> broadcasts.contains("tripStopped") && db.getUnSubmittedTrips().isEmpty()
                && server.user("trip@example.com").tripCount() == 1 && !server.logs.isEmpty(), ServerTestSupport.WAIT);
        assertTrue(broadcasts.toString(), broadcasts.contains("tripStopped"));
        assertEquals(1, db.getTripsCount());
        TripBean trip = db.getLastTripBean("");
        assertTrue(db.getGpsTrialCountOfTrip(trip.getTripId()) > 100);
        assertTrue(trip.getDistance() > 2);
        // Scored before it was stored.
        assertTrue(trip.getScore() > 0 && trip.getScore() <= 100);
        assertEquals(1, server.user("trip@example.com").tripCount());
        assertTrue(db.getUnSubmittedTrips().isEmpty());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        assertTrue(server.requests.stream().anyMatch(r -> r.endsWith("/log")));
        assertTrue(server.logs.get(0).get("fileName").matches("Gpx.*\\.zip"));
        assertEquals(0, new File(app.getFilesDir(), ".GoSafe/rawdata").listFiles(File::isDirectory).length);
    }

    @Test
    public void aTripWaitsForWifiWhenUploadsAreWifiOnly() throws Exception {
        AppSettings.setUploadOverWifi(app, true);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        recordTrip();
        DbEngine db = DbEngine.getInstance(app);
        Thread.sleep(500);
        assertEquals(1, db.getUnSubmittedTrips().size());
        assertEquals(0, server.user("trip@example.com").tripCount());

        // On Wi-Fi the next submission round sends it.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        new TripSubmissionHandler(app).run();
        Await.until(() -> db.getUnSubmittedTrips().isEmpty(), ServerTestSupport.WAIT);
        assertTrue(db.getUnSubmittedTrips().isEmpty());
        assertEquals(1, server.user("trip@example.com").tripCount());
    }

    /**
     * A trip from the fence to its end: ignition, two and a half minutes' drive (the generic
     * configuration's shortest trip is two), the auto stop.
     */
    private void recordTrip() throws Exception {
        long stopped = broadcasts.stream().filter("tripStopped"::equals).count();
        startFromFence();
        drive(15, 5);
        drive(20, 150);
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("com.tcs.mobility.gosafe.trip.autostop").putExtra("termination_id", 1));
        Await.until(() -> broadcasts.stream().filter("tripStopped"::equals).count() > stopped, ServerTestSupport.WAIT);
        assertEquals(stopped + 1, broadcasts.stream().filter("tripStopped"::equals).count());
    }

    @Test
    public void aTripThatGoesOnWithinMinutesIsStitchedToTheLastOne() throws Exception {
        recordTrip();
        DbEngine db = DbEngine.getInstance(app);
        TripBean first = db.getLastTripBean("");
        // Three minutes parked, then on from where it stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        recordTrip();

        TripBean stitched = db.IsTripAvailable(first.getTripId() + "S");
        assertNotNull(stitched);
        // Two drives of the same length, and the gap between them.
        assertTrue(stitched.getDistance() > 1.9 * first.getDistance());
        assertEquals(first.getStartTime(), stitched.getStartTime());

        assertEquals(1, db.getTrip(first.getTripId()).getHasStitchedTrip());

        // The notification's UNDO action, once the stitched trip is submitted: the stitched trip
        // goes, the two trips show again.
        Await.until(() -> db.IsTripAvailable(stitched.getTripId()).getIsSubmittedTrip() == 1, ServerTestSupport.WAIT);
        runAction(ApiIntentService.getPendingIntent(app, stitched.getTripId(), ApiIntentService.ACTION_UNDO_STITCHED_TRIP, 3));
        Await.until(() -> server.requests.stream().anyMatch(r -> r.endsWith("/stitchedTripsAction"))
                && db.IsTripAvailable(stitched.getTripId()) == null, ServerTestSupport.WAIT);
        assertNull(db.IsTripAvailable(stitched.getTripId()));
        assertEquals(0, db.getTrip(first.getTripId()).getHasStitchedTrip());
        assertTrue(server.requests.stream().anyMatch(r -> r.endsWith("/stitchedTripsAction")));
    }

    @Test
    public void aTripGoingOnWithinASecondKeepsTheSecondTripsTrailWhenStitched() {
        // A stitched trip whose second part starts a second later must show that part's route.
        GPSTrailDBBean lastOfOne = new GPSTrailDBBean();
        lastOfOne.setTime(1_000_000L);
        GPSTrailDBBean firstOfTwo = new GPSTrailDBBean();
        firstOfTwo.setTime(1_001_000L);

        List<GPSTrailDBBean> merged = new TripStitcher(app).mergeTrips("T1S",
                new ArrayList<>(List.of(lastOfOne)), new ArrayList<>(List.of(firstOfTwo)));

        assertEquals(List.of(lastOfOne, firstOfTwo), merged);
    }

    @Test
    public void aManualStopByTheDriverKeepsTheTrip() throws Exception {
        startFromFence();
        drive(15, 5);
        drive(20, 150);
        // The trip screen's "stop" (TripInProgressActivity.onTripStopAmDriver): reason -1, the
        // driver's own trip, then the application's manual stop. A reason of 0 or more (not the
        // driver) stores the trip as deleted.
        UtilConstants.setTripStopped(true);
        UtilConstants.setStopReason(-1);
        ((GosafeApplication) app).onSnoozePressed(null, false);
        UtilConstants.setTripStopped(false);
        DbEngine db = DbEngine.getInstance(app);
        Await.until(() -> server.user("trip@example.com").tripCount() == 1, ServerTestSupport.WAIT);

        assertTrue(broadcasts.toString(), broadcasts.contains("tripStopped"));
        assertEquals(1, db.getTripsCount());
        assertEquals(8, db.getLastTripBean("").getTerminationId());
        assertEquals(1, server.user("trip@example.com").tripCount());
    }

    @Test
    public void withVoiceAlertsOnSpeedingDuringATripIsSpokenAtOnce() throws Exception {
        AppSettings.setRealTimeNotification(app, true, null);
        Uri tone = Uri.parse("android.resource://" + app.getPackageName() + "/" + com.td.myadvantage.R.raw.safe_driving);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), new ShadowMediaPlayer.MediaInfo(600, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        startFromFence();
        drive(15, 5);
        drive(20, 60);
        drive(40, 20);                                  // 89 mph on the server's 80 mph limit
        drive(20, 10);
        Await.until(() -> !players.isEmpty(), ServerTestSupport.WAIT);
        assertEquals(DataSource.toDataSource(app, tone), players.get(0).getDataSource());

        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("com.tcs.mobility.gosafe.trip.autostop").putExtra("termination_id", 1));
        Await.until(() -> server.user("trip@example.com").tripCount() == 1, ServerTestSupport.WAIT);
    }

    /** A notification action's PendingIntent sent, and ApiIntentService started with it as Android would. */
    private void runAction(PendingIntent action) throws Exception {
        action.send();
        Intent started = shadowOf(app).getNextStartedService();
        while (!ApiIntentService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(ApiIntentService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void theTripNotificationsActionsAnswerTheServer() throws Exception {
        recordTrip();
        DbEngine db = DbEngine.getInstance(app);
        String tripId = db.getLastTripBean("").getTripId();
        GoSafeServer.User user = server.user("trip@example.com");
        Await.until(() -> user.tripCount() == 1, ServerTestSupport.WAIT);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        FCMNotificationBuilder builder = new FCMNotificationBuilder(app);

        // The public-transport question's first action, YES (the driver confirmed): the trip stays.
        builder.createActionableNotification(FCMNotificationBuilder.GCM_PUBLIC_TRANSPORT_NOTIFICATION, 0, tripId);
        runAction(shadowOf(notifications).getNotification(1).actions[0].actionIntent);
        Await.until(() -> "N".equals(user.anomalousFlag(tripId)), ServerTestSupport.WAIT);
        assertEquals("N", user.anomalousFlag(tripId));
        assertNull(shadowOf(notifications).getNotification(1));
        assertEquals(1, db.getTripsCount());

        // The stitched trip's first action, ACCEPT: the notification goes, the trip stays.
        builder.createActionableNotification(FCMNotificationBuilder.TRIP_STITCHING, 0, tripId);
        runAction(shadowOf(notifications).getNotification(1).actions[0].actionIntent);
        Await.until(() -> shadowOf(notifications).getNotification(1) == null, ServerTestSupport.WAIT);
        assertNull(shadowOf(notifications).getNotification(1));
        assertEquals(1, db.getTripsCount());

        // Its second action, NO (not my ride): the server flags it and the trip is removed here.
        builder.createActionableNotification(FCMNotificationBuilder.GCM_PUBLIC_TRANSPORT_NOTIFICATION, 0, tripId);
        runAction(shadowOf(notifications).getNotification(1).actions[1].actionIntent);
        Await.until(() -> "Y".equals(user.anomalousFlag(tripId)) && db.getTripsCount() == 0, ServerTestSupport.WAIT);
        assertEquals("Y", user.anomalousFlag(tripId));
        assertEquals(0, db.getTripsCount());
    }

    @Test
    public void withDistractionOnAnUnlockAndAnAnsweredCallAreDistractionEventsOfTheTrip() throws Exception {
        DbEngine db = DbEngine.getInstance(app);
        server.user("trip@example.com").config.getAsJsonObject("genericDetails").addProperty("driverDistractionFlag", "1");
        ConfigurationTest.environment(app, db.getCustomerId(), EnvironmentSettingsService.CONFIG_CALL);
        assertTrue(PreferencesManager.getInstance().getBooleanValue("DISTRACTION_SENSING_CONFIGURED"));
        // As GosafeApplication.onCreate registers it once distraction sensing is configured (its next start).
        app.registerReceiver(new PhoneUnlockReceiver(), new IntentFilter(Intent.ACTION_USER_PRESENT));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        startFromFence();
        drive(15, 5);
        drive(20, 60);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        drive(20, 30);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "5551234");
        drive(20, 30);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "5551234");
        drive(20, 30);
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("com.tcs.mobility.gosafe.trip.autostop").putExtra("termination_id", 1));
        Await.until(() -> broadcasts.contains("tripStopped") && server.user("trip@example.com").tripCount() == 1, ServerTestSupport.WAIT);

        List<Integer> types = new ArrayList<>();
        for (EventBean event : db.getEvents(db.getLastTripBean("").getTripId())) types.add(event.getEventType());
        // 20: the phone unlocked while driving; 21: a call answered on the handset.
        assertTrue(types.toString(), types.contains(20));
        assertTrue(types.toString(), types.contains(21));
    }

    @Test
    public void theNetworkBackSubmitsTheWaitingTripAndResendsQueuedCalls() throws Exception {
        DbEngine db = DbEngine.getInstance(app);
        // A feedback call that met a server error waits in the queue.
        ServerTestSupport.submit(app, "{\"trips\":[" + ServerTestSupport.trip(db.getCustomerId(), "T9",
                System.currentTimeMillis() - 3_600_000, "43.64,-79.38", "43.66,-79.39") + "]}");
        server.failNext(1);
        new AnomalousTripsUpdateDriverFeedback(app) {
            public void onAnomalousTripResponseUpdate(String response) {
            }
        }.anomalousTipDelete(db.getCustomerId(), "T9", false, 1, false, true);
        Await.until(() -> db.selectBackupService() != null && db.selectBackupService().size() == 1, ServerTestSupport.WAIT);

        // Offline (GosafeApplication's NetworkStateBroadcastReceiver hears it): the trip is stored, not submitted.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        recordTrip();
        assertEquals(1, db.getUnSubmittedTrips().size());

        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Await.until(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return db.getUnSubmittedTrips().isEmpty() && "Y".equals(server.user("trip@example.com").anomalousFlag("T9"));
        }, ServerTestSupport.WAIT);
        assertTrue(db.getUnSubmittedTrips().isEmpty());
        assertEquals(2, server.user("trip@example.com").tripCount());
        assertEquals("Y", server.user("trip@example.com").anomalousFlag("T9"));
        assertTrue(db.selectBackupService() == null || db.selectBackupService().isEmpty());
    }

    @Test
    public void anAnomalousDriverFlagGoesOutWithTheSubmittedTrip() throws Exception {
        DbEngine db = DbEngine.getInstance(app);
        server.user("trip@example.com").config.getAsJsonObject("genericDetails").addProperty("anomalousTripFlag", "1");
        ConfigurationTest.environment(app, db.getCustomerId(), EnvironmentSettingsService.CONFIG_CALL);
        List<Intent> anomalous = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                anomalous.add(intent);
            }
        }, new IntentFilter(AnomalousDriverConstants.ANOMALOUS_DRIVER_NOTIFICATION));
        // The trip's start makes GosafeApplication start the identifier; its notification raises
        // the flag through the application's receiver.
        startFromFence();
        drive(15, 5);
        drive(20, 60);
        for (int i = 0; i < 3; i++) app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        app.sendBroadcast(new Intent(AnomalousDriverConstants.MOBILE_TILT_INTENT));
        drive(20, 90);
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("com.tcs.mobility.gosafe.trip.autostop").putExtra("termination_id", 1));
        Await.until(() -> server.user("trip@example.com").tripCount() == 1, ServerTestSupport.WAIT);

        assertEquals(1, anomalous.size());
        String tripId = db.getLastTripBean("").getTripId();
        assertEquals("1", server.user("trip@example.com").trips.get(tripId).get("isLocalAnomolous").getAsString());
    }

    @Test
    public void anExpiredUsersTripIsKeptAndTheExpiryTold() throws Exception {
        server.user("trip@example.com").expiryDate = System.currentTimeMillis() - 1000;
        recordTrip();
        Await.until(() -> broadcasts.contains("USER_EXPIRED"), ServerTestSupport.WAIT);

        assertTrue(broadcasts.toString(), broadcasts.contains("USER_EXPIRED"));
        assertTrue(new PreferencesManager(app).getBooleanValue("userExpired"));
        assertEquals(1, DbEngine.getInstance(app).getUnSubmittedTrips().size());
        assertEquals(0, server.user("trip@example.com").tripCount());
    }

    @Test
    public void gpsSwitchedOffStopsTheTripAndAShortOneIsDropped() throws Exception {
        ServiceController<GoSafeController> controller = startFromFence();
        drive(15, 5);
        drive(20, 20);
        assertEquals(101, GoSafeController.currentTripState);

        // The platform tells the providers changed; InterruptsReceiver makes it a local interrupt.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Await.until(() -> broadcasts.contains("tripInValid"), ServerTestSupport.WAIT);

        assertEquals(broadcasts.toString(), broadcasts.indexOf(InterruptsReceiver.INTERRUPT_GPS_DISABLED) + 1,
                broadcasts.indexOf("tripInValid"));
        assertEquals(0, DbEngine.getInstance(app).getTripsCount());
        assertEquals(0, server.user("trip@example.com").tripCount());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        // The controller tells the driver why the recording stopped (LocalNotificationBuilder, id 11).
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(app.getString(com.tcs.mobility.gosafe.framework.R.string.location_disabled),
                shadowOf(notifications).getNotification(11).extras.getCharSequence("android.text").toString());
    }
}
