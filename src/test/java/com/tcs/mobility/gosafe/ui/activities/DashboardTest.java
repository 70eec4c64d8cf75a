package com.tcs.mobility.gosafe.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tcs.mobility.gosafe.Await;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.TripBean;
import com.tcs.mobility.gosafe.framework.webservices.ServerTestSupport;
import com.tcs.mobility.gosafe.framework.webservices.SignedUpDriverTest;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.fragments.MyTripsFragment;
import com.tcs.mobility.gosafe.ui.utils.PrefManager;
import com.tcs.mobility.gosafe.ui.utils.SessionManager;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


/**
 * A signed-in driver's dashboard shows the stored last ride, the score, kilometres
 * and badge the server sends, the trial, pause, anomalous and stitched trip banners; the
 * forced-update and rate-us prompts follow the server's values.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends SignedUpDriverTest {

    public DashboardTest() {
        super("dash@example.com", "1357");
    }

    @Test
    public void dashboardShowsStoredAndFetchedData() throws Exception {
        signedIn(app, driverId);
        PrefManager.savePrefString("usertype_from_server", "TBB");
        PrefManager.savePrefLong(app, "expiry_date", System.currentTimeMillis() + 5 * 86_400_000L);
        PreferencesManager prefs = new PreferencesManager(app);
        prefs.setBooleanValue("is_disclosure_shown", true);
        prefs.setStringValue("sleepWakeupTimeinMillis", String.valueOf(System.currentTimeMillis() + 7_200_000L));
        prefs.setStringValue("app_track_pause_time_text", "2 hours");
        server.appVersion = "1.4.0";
        long start = System.currentTimeMillis() - 3_600_000;
        // The server holds the trip, flagged as public transport; the phone has it stored, submitted.
        ServerTestSupport.submit(app, "{\"trips\":[" + ServerTestSupport.trip(driverId, "D1", start, "43.6480,-79.3810", "43.6500,-79.3800")
                .replace("\"isLocalPublicTransport\":\"false\"", "\"isLocalPublicTransport\":\"true\"") + "]}");
        DbEngine.getInstance(app).insertOrUpdateTrip(storedTrip(driverId, "D1", start, 93));

        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity activity = dashboard.get();
        TextView score = activity.findViewById(R.id.tvAverageScore);
        String update = app.getString(R.string.app_version_update_alertText);
        idleUntil(() -> messages().contains(app.getString(R.string.nudge_text))
                && (messages().contains(update) || prefs.getBooleanValue("UpdateAppDialogShown")));

        assertEquals("King Street", text(activity, R.id.tvLastRideSource));
        assertEquals("Bay Street", text(activity, R.id.tvLastRideDestination));
        assertEquals("6.2 " + app.getString(R.string.kilometres_string), text(activity, R.id.tvLastRideDistance));
        assertEquals("93", text(activity, R.id.tvLastRideAverageScore));
        // From the server: its score of the trip (100 less 5 for the risky route, 2 for speeding), the discount above 75.
        assertEquals("93", score.getText().toString());
        assertEquals("18%", text(activity, R.id.tvProjectedDiscountvalue));
        // The server's total, which the dashboard reads as miles: 6.2 mi is 9.98 km.
        assertEquals("9", text(activity, R.id.totalDistance));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.badgecount_layout).getVisibility());
        assertEquals(app.getString(R.string.trial_expire_text, 5) + ". " + app.getString(R.string.activate_now), text(activity, R.id.tvAlertText));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pauseLayout).getVisibility());
        assertTrue(text(activity, R.id.trackStoppedTxt).startsWith(app.getString(R.string.layout_dashboard_app_track_pause_label) + " 01:59"));
        assertEquals(R.drawable.my_trips_inactive_icon_badged,
                shadowOf(DashboardActivity.bottomNavigationView.getMenu().getItem(1).getIcon()).getCreatedFromResId());
        // The server's configuration announces a newer version, and its scores ask this driver to
        // rate the app; the update is asked for at the latest when the driver comes back.
        dashboard.pause().resume();
        assertTrue(messages().toString(), messages().contains(update));
    }

    @Test
    public void anAnomalousTripsBannerAsksWhoDroveAndSendsTheAnswer() throws Exception {
        // The server holds the trip as submitted with the anomalous-driver flag; the phone has it stored.
        flaggedTripStored("A1", "isLocalAnomolous");
        SharedPreferences flagged = app.getSharedPreferences("anomalousTrips", Context.MODE_PRIVATE);

        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The dashboard's values name the trip; the server has no answer for it yet, so it stays flagged.
        idleUntil(() -> server.requests.stream().anyMatch(r -> r.endsWith("/user/getAnomalusTrip")));
        Await.until(() -> false, 1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("A1", flagged.getString("anomalousTripsValue", ""));
        try {
            // "I was driving": the banner closes, the trip is no longer flagged here, and the server keeps it as the driver's.
            View banner = answerTripBanner(activity, R.string.banner_anomalous_text_title);
            assertEquals(View.GONE, banner.getVisibility());
            assertEquals("", flagged.getString("anomalousTripsValue", ""));
            idleUntil(() -> server.user("dash@example.com").anomalousFlag("A1") != null);
            assertEquals("N", server.user("dash@example.com").anomalousFlag("A1"));
            assertEquals(1, DbEngine.getInstance(app).getUnDeletedTrips().size());
        } finally {
            MyTripsFragment.setExapandedPosition(-1);
        }
    }

    @Test
    public void aConfirmedPublicTransportTripJoinsTheOnesConfirmedBefore() throws Exception {
        // The server flags the trip as public transport; P1 was confirmed as such before.
        flaggedTripStored("P2", "isLocalPublicTransport");
        SharedPreferences flagged = app.getSharedPreferences("publicTrips", Context.MODE_PRIVATE);
        flagged.edit().putString("Deleted_public_transportid", "P1").commit();

        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        idleUntil(() -> "P2".equals(flagged.getString("publicTripsValue", "")));
        try {
            answerTripBanner(activity, R.string.banner_public_transport_title);
            assertEquals("", flagged.getString("publicTripsValue", ""));
            assertEquals("P1,P2", flagged.getString("Deleted_public_transportid", ""));
        } finally {
            MyTripsFragment.setExapandedPosition(-1);
        }
    }

    @Test
    public void aStitchedLastTripsAlertIsAcceptedOrUndoneWithTheServer() throws Exception {
        signedIn(app, driverId);
        new PreferencesManager(app).setBooleanValue("is_disclosure_shown", true);
        long start = System.currentTimeMillis() - 3_600_000;
        // Two trips minutes apart, as TripStitcher leaves them: both parts kept under the stitched
        // trip, which was submitted.
        ServerTestSupport.submit(app, "{\"trips\":[" + ServerTestSupport.trip(driverId, "S1S", start, "43.6480,-79.3810", "43.6500,-79.3800") + "]}");
        DbEngine db = DbEngine.getInstance(app);
        for (String part : new String[]{"S1", "S2"}) {
            TripBean trip = storedTrip(driverId, part, part.equals("S1") ? start : start + 600_000, 90);
            trip.setHasStitchedTrip(1);
            db.insertOrUpdateTrip(trip);
        }
        TripBean stitched = storedTrip(driverId, "S1S", start, 93);
        stitched.setIsStitchedTrip(true);
        stitched.setChildTripIdsList("S1,S2");
        db.insertOrUpdateTrip(stitched);

        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity activity = dashboard.get();
        idleUntil(() -> activity.findViewById(R.id.trip_stitch_card) != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.trip_stitch_card).getVisibility());
        // Accepted: the alert goes and the trip stays stitched, so the next visit asks again.
        activity.findViewById(R.id.button_accept_stitch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.trip_stitch_card));
        assertTrue(db.getTrip("S1S").getIsStitchedTrip());
        dashboard.pause().stop().destroy();
        DashboardActivity again = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        idleUntil(() -> again.findViewById(R.id.trip_stitch_card) != null);

        // Undone: the alert goes, the server is told, the stitched trip is deleted and its parts show again.
        again.findViewById(R.id.button_undo_stitch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(again.findViewById(R.id.trip_stitch_card));
        idleUntil(() -> db.IsTripAvailable("S1S") == null);
        assertTrue(server.requests.stream().anyMatch(r -> r.endsWith("/stitchedTripsAction")));
        assertNull(db.IsTripAvailable("S1S"));
        assertEquals(0, db.getTrip("S1").getHasStitchedTrip());
        assertEquals(0, db.getTrip("S2").getHasStitchedTrip());
    }

    private static String text(DashboardActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The messages of the alert dialogs shown so far. */
    public static List<String> messages() {
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) {
                messages.add(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()));
            }
        }
        return messages;
    }

    /**
     * What sign-up and the app walk after it leave: the terms' version the e-mail check returned,
     * the FAQ's version its loading stored, the login session, the re-authentication done.
     */
    public static void signedIn(Application app, String driverId) {
        PreferencesManager.getInstance().setStringValue("eulaLatestAcceptedVersion", "2");
        PreferencesManager.getInstance().setStringValue("faqLatestAcceptedVersion", "1");
        new SessionManager(app).createLoginSession(driverId);
        PreferencesManager.getInstance().setBooleanValue("IS_REAUTH_DONE", true);
    }

    /** Signs in, PIN entered moments ago, with the trip stored on the phone and flagged by the server. */
    private void flaggedTripStored(String tripId, String flag) throws Exception {
        signedIn(app, driverId);
        PreferencesManager prefs = new PreferencesManager(app);
        prefs.setBooleanValue("is_disclosure_shown", true);
        // The PIN was entered moments ago: the trips tab opens without asking again.
        prefs.setValue("last_pin_unlocked_time", SystemClock.elapsedRealtime());
        long start = System.currentTimeMillis() - 3_600_000;
        ServerTestSupport.submit(app, "{\"trips\":[" + ServerTestSupport.trip(driverId, tripId, start, "43.6480,-79.3810", "43.6500,-79.3800")
                .replace("\"" + flag + "\":\"false\"", "\"" + flag + "\":\"true\"") + "]}");
        DbEngine.getInstance(app).insertOrUpdateTrip(storedTrip(driverId, tripId, start, 93));
    }

    /** Opens the trips tab's banner, checks its title and answers yes. */
    private View answerTripBanner(DashboardActivity activity, int title) throws InterruptedException {
        DashboardActivity.bottomNavigationView.setSelectedItemId(R.id.nav_trips);
        // The list is filled off the main thread, a row opens only once its score shows, and the
        // opened row shows its banner at the list's next layout: while no banner shows, the row is
        // tapped again (a tap on an open row would close it).
        View banner = null;
        for (int i = 0; i < 50 && banner == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            View list = activity.findViewById(R.id.lv_trips);
            banner = list == null ? null : list.findViewById(R.id.rlayout_banner);
            View row = list == null ? null : list.findViewById(R.id.llayout_panel_delete);
            if (banner == null && row != null) {
                row.performClick();
            }
            if (banner == null) Await.until(() -> false, 100);
        }
        assertNotNull(banner);
        assertEquals(app.getString(title), ((TextView) banner.findViewById(R.id.textview_title)).getText().toString());
        // The ripple hands its click listener to its child.
        ((ViewGroup) banner.findViewById(R.id.ripplelayout_btn_yes)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return banner;
    }

    /** A trip as the trip service stores it once recorded and scored. */
    public static TripBean storedTrip(String driverId, String tripId, long start, double score) {
        TripBean trip = new TripBean();
        trip.setTripId(tripId);
        trip.setCustomerId(driverId);
        trip.setStartTime(start);
        trip.setEndTime(start + 1_200_000);
        trip.setTripDuration(1_200_000L);
        trip.setDistance(6_200f);
        trip.setMaxSpeed(15f);
        trip.setStartLocation("43.6480,-79.3810");
        trip.setEndLocation("43.6500,-79.3800");
        trip.setStartLocationAddress("King Street");
        trip.setEndLocationAddress("Bay Street");
        trip.setGoSafeVersion("1.3.0");
        trip.setDeviceOSVersion("15");
        trip.setDeviceName("robolectric");
        trip.setAppMode("GPS");
        trip.setTerminationId(2);
        trip.setStopReason(-1);
        trip.setScore(score);
        trip.setSubmittedTrip(1);
        return trip;
    }

    public static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Await.until(() -> false, 100);
        }
    }
}
