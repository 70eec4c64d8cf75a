package com.tcs.mobility.gosafe.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;

import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.TripBean;
import com.tcs.mobility.gosafe.framework.webservices.ServerTestSupport;
import com.tcs.mobility.gosafe.framework.webservices.SignedUpDriverTest;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.activities.DashboardActivity;
import com.tcs.mobility.gosafe.ui.activities.DashboardTest;
import com.tcs.mobility.gosafe.ui.customviews.PinEntryView;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Issue 8, job 2: behind the PIN gate the trips tab lists the stored trips; deleting one sends the
 * driver's reason to the server and removes it; a trip's map screen opens with the trip.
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
        db.insertOrUpdateTrip(DashboardTest.storedTrip(driverId, "M1", start, 88));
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
    }

    private static androidx.fragment.app.Fragment current(DashboardActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.llBaseContainer);
    }
}
