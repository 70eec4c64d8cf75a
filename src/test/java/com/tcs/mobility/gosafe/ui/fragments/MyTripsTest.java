package com.tcs.mobility.gosafe.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.maps.model.LatLng;
import com.tcs.mobility.gosafe.drivingengine.AppNotificationSettings;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.EventBean;
import com.tcs.mobility.gosafe.framework.datamodel.GPSTrailDBBean;
import com.tcs.mobility.gosafe.framework.datamodel.TripBean;
import com.tcs.mobility.gosafe.framework.webservices.ServerTestSupport;
import com.tcs.mobility.gosafe.framework.webservices.SignedUpDriverTest;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.activities.DashboardActivity;
import com.tcs.mobility.gosafe.ui.activities.DashboardTest;
import com.tcs.mobility.gosafe.ui.customviews.PinEntryView;
import com.tcs.mobility.gosafe.ui.utils.GuiConstants;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Behind the PIN gate the trips tab lists the stored trips; deleting one sends the
 * driver's reason to the server and removes it; a trip's map screen opens with the trip and, once
 * the map is ready, puts its stored trail and events on it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTripsTest extends SignedUpDriverTest {

    public MyTripsTest() {
        super("trips@example.com", "2468");
    }

    @Test
    public void tripsBehindThePinAreListedDeletedWithAReasonAndMapped() throws Exception {
        DashboardTest.signedIn(app, driverId);
        PreferencesManager.getInstance().setBooleanValue("is_disclosure_shown", true);
        long start = System.currentTimeMillis() - 7_200_000;
        ServerTestSupport.submit(app, "{\"trips\":["
                + ServerTestSupport.trip(driverId, "M1", start, "43.6480,-79.3810", "43.6500,-79.3800") + ","
                + ServerTestSupport.trip(driverId, "M2", start + 3_600_000, "43.6500,-79.3800", "43.6700,-79.3900") + "]}");
        DbEngine db = DbEngine.getInstance(app);
        // M1 as the trip service leaves it: its events (a hard brake, a stretch of speeding) and
        // its trail.
        TripBean recorded = DashboardTest.storedTrip(driverId, "M1", start, 88);
        EventBean speeding = event("M1", 100, start + 60_000, start + 120_000, "43.6495,-79.3802");
        // A mile, in metres: with the posted speed limit off the phone's own events are kept.
        speeding.setMilesDriven(1609.344f);
        AppNotificationSettings.setPostedSpeedLimitStatus(app, false);
        recorded.setEventList(new ArrayList<>(Arrays.asList(
                event("M1", 2, start + 60_000, start + 62_000, "43.6490,-79.3805"), speeding)));
        db.insertOrUpdateTrip(recorded);
        String[] trail = {"43.6480,-79.3810", "43.6490,-79.3805", "43.6495,-79.3802", "43.6500,-79.3800"};
        long[] times = {start, start + 60_000, start + 120_000, start + 1_200_000};
        List<GPSTrailDBBean> fixes = new ArrayList<>();
        for (int i = 0; i < trail.length; i++) {
            GPSTrailDBBean fix = new GPSTrailDBBean();
            fix.setLatitude(trail[i].split(",")[0]);
            fix.setLongitude(trail[i].split(",")[1]);
            fix.setTime(times[i]);
            fix.setSpeed(12f);
            fix.setAccuracy(5f);
            fixes.add(fix);
        }
        db.insertGPSTrails(fixes, "M1");
        db.insertOrUpdateTrip(DashboardTest.storedTrip(driverId, "M2", start + 3_600_000, 93));

        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        DashboardActivity.bottomNavigationView.setSelectedItemId(R.id.nav_trips);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(activity) instanceof EnterPinInsideFragment);
        View gate = current(activity).requireView();
        ((PinEntryView) gate.findViewById(R.id.ev_enter_pin)).setText("2468");
        // The ripple hands its click listener to its child.
        ((ViewGroup) gate.findViewById(R.id.lv_continue)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(activity) instanceof MyTripsFragment);

        StickyListHeadersListView list = current(activity).requireView().findViewById(R.id.lv_trips);
        assertEquals(2, DbEngine.getInstance(app).getUnDeletedTrips().size());
        list.findViewById(R.id.button_delete_trip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment reasons = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("delete");
        ((RadioButton) reasons.getDialog().findViewById(R.id.reasonNine)).setChecked(true);
        reasons.getDialog().findViewById(R.id.btn_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DashboardTest.idleUntil(() -> server.user("trips@example.com").removalReason("M2") != null);
        // The newest trip was the first row: its removal went up with the reason ("other", 8).
        assertEquals("8", server.user("trips@example.com").removalReason("M2"));
        assertNull(server.user("trips@example.com").removalReason("M1"));
        assertEquals(1, db.getUnDeletedTrips().size());
        assertEquals("M1", db.getUnDeletedTrips().get(0).getTripId());

        list.findViewById(R.id.cvLastRideMapIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(activity) instanceof MapDetailsViewFragment);
        TripBean mapped = (TripBean) current(activity).requireArguments().getSerializable("tripBean");
        assertEquals("M1", mapped.getTripId());
        // The map the host hands the screen gets the stored trail, the events' marks on it, and
        // the trip's ends.
        MapHost host = new MapHost();
        try {
            host.ready(current(activity).requireView().findViewById(R.id.map_viewMap));
            DashboardTest.idleUntil(() -> host.markers.size() == 4);
            assertEquals(2, host.polylines.size());
            assertEquals(points(trail), host.polylines.get(0).getPoints());
            // The speeding stretch, red over the route: the fixes within the event's times.
            assertEquals(points(trail[1], trail[2]), host.polylines.get(1).getPoints());
            assertEquals(Color.RED, host.polylines.get(1).getColor());
            assertEquals(app.getString(R.string.hard_braking), host.markers.get(0).getTitle());
            assertEquals(app.getString(R.string.severity) + " : " + app.getString(R.string.high), host.markers.get(0).getSnippet());
            assertEquals(points(trail[1]).get(0), host.markers.get(0).getPosition());
            assertEquals(app.getString(R.string.speeding), host.markers.get(1).getTitle());
            // In the configuration's unit, kilometres.
            assertEquals(app.getString(R.string.distance) + " 1.61 " + app.getString(R.string.kilometres_string), host.markers.get(1).getSnippet());
            assertEquals(points(trail[1]).get(0), host.markers.get(1).getPosition());
            assertEquals("King Street", host.markers.get(2).getTitle());
            assertEquals(points(trail[0]).get(0), host.markers.get(2).getPosition());
            assertEquals("Bay Street", host.markers.get(3).getTitle());
            assertEquals(points(trail[3]).get(0), host.markers.get(3).getPosition());
        } finally {
            host.close();
        }
    }

    @Test
    public void theTripsTabAsksForThePinAgainAfterLeavingThePinScreen() throws Exception {
        DashboardTest.signedIn(app, driverId);
        PreferencesManager.getInstance().setBooleanValue("is_disclosure_shown", true);
        // Unlocked once, longer ago than the lock delay.
        new PreferencesManager(app).setValue("last_pin_unlocked_time", SystemClock.elapsedRealtime());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(GuiConstants.TIME_DELAY_FOR_LOCK + 1));
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        select(R.id.nav_trips);
        assertTrue(current(activity) instanceof EnterPinInsideFragment);
        // Merely showing the PIN screen must not unlock: another tab and back opened the trips.
        select(R.id.nav_settings);
        select(R.id.nav_trips);
        assertTrue(current(activity) instanceof EnterPinInsideFragment);
    }

    @Test
    public void lastRidesMapFetchesTheTrailThePhoneDoesNotHold() throws Exception {
        DashboardTest.signedIn(app, driverId);
        PreferencesManager.getInstance().setBooleanValue("is_disclosure_shown", true);
        long start = System.currentTimeMillis() - 3_600_000;
        ServerTestSupport.submit(app, "{\"trips\":["
                + ServerTestSupport.trip(driverId, "M3", start, "43.6480,-79.3810", "43.6700,-79.3900") + "]}");
        DbEngine db = DbEngine.getInstance(app);
        db.insertOrUpdateTrip(DashboardTest.storedTrip(driverId, "M3", start, 90));

        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.cvLastRideMapIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(activity) instanceof MapDetailsViewFragment);
        MapHost host = new MapHost();
        try {
            host.ready(current(activity).requireView().findViewById(R.id.map_viewMap));
            DashboardTest.idleUntil(() -> host.markers.size() == 2);
            // The server's trail of the trip, kept on the phone and drawn between its ends.
            assertEquals(2, db.getAllGPSTrailsForMap("M3").size());
            assertEquals(points("43.6480,-79.3810", "43.6700,-79.3900"), host.polylines.get(0).getPoints());
            assertEquals(points("43.6700,-79.3900").get(0), host.markers.get(1).getPosition());
        } finally {
            host.close();
        }
    }

    private static EventBean event(String tripId, int type, long from, long to, String at) {
        EventBean event = new EventBean();
        event.setTripID(tripId);
        event.setEventType(type);
        event.setStartTime(from);
        event.setEndTime(to);
        event.setStartLocation(at);
        event.setEndLocation(at);
        return event;
    }

    private static List<LatLng> points(String... places) {
        List<LatLng> points = new ArrayList<>();
        for (String place : places) {
            points.add(new LatLng(Double.parseDouble(place.split(",")[0]), Double.parseDouble(place.split(",")[1])));
        }
        return points;
    }

    private static void select(int item) {
        DashboardActivity.bottomNavigationView.setSelectedItemId(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static androidx.fragment.app.Fragment current(DashboardActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.llBaseContainer);
    }
}
