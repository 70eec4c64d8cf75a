package com.tcs.mobility.gosafe.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.framework.utils.FrameworkUtils;
import com.tcs.mobility.gosafe.framework.webservices.ServerTestSupport;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.activities.DashboardActivity;
import com.tcs.mobility.gosafe.ui.activities.DashboardTest;
import com.tcs.mobility.gosafe.ui.utils.PrefManager;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.Date;

import serverstandin.GoSafeServer;

/**
 * The conditions behind the dashboard that DashboardRulesTest leaves out: a trial that has ended,
 * the 14 days within which a last trip counts for the rate-us prompt, and how a ride's duration is
 * written.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardConditionsTest {

    private static final long HOUR = 3_600_000L, DAY = 24 * HOUR;
    private GoSafeServer server;

    @After
    public void tearDown() throws Exception {
        if (server != null) ServerTestSupport.close(server);
    }

    /** A driver signed up against the stand-in and signed in, past the disclosure. */
    private Application signedInDriver(String email) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = ServerTestSupport.start(app);
        DashboardTest.signedIn(app, ServerTestSupport.signUp(app, server, email, "3579"));
        PreferencesManager.getInstance().setBooleanValue("is_disclosure_shown", true);
        return app;
    }

    @Test
    public void anEndedTrialShowsItsEndInsteadOfTheBanner() throws Exception {
        Application app = signedInDriver("ended@example.com");
        PrefManager.savePrefString("usertype_from_server", "TBB");
        PrefManager.savePrefLong(app, "expiry_date", System.currentTimeMillis() - DAY);

        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.llTrailAlertLayout).getVisibility());
        assertTrue(DashboardTest.messages().toString(), DashboardTest.messages().contains(app.getString(R.string.trail_ended_message)));
    }

    @Test
    public void theDashboardTellsOfALostNetworkUntilItIsBack() throws Exception {
        Application app = signedInDriver("offline@example.com");
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity activity = dashboard.get();
        shadowOf(Looper.getMainLooper()).idle();
        View banner = activity.findViewById(R.id.llNoNetworkLayout);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        try {
            // What the system broadcasts as the network goes and comes back.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, banner.getVisibility());
            assertEquals(app.getString(R.string.no_network_title), ((TextView) activity.findViewById(R.id.tvNetowrkAlertText)).getText().toString());

            shadowOf(connectivity).setActiveNetworkInfo(network);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, network.getType()));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, banner.getVisibility());
        } finally {
            dashboard.pause().stop().destroy();
            UtilConstants.TRIP_IN_PROGRESS = false;
            DashboardActivity.bottomNavigationView = null;
        }
    }

    @Test
    public void aLastTripCountsForTheRateUsPromptWithinFourteenWholeDays() throws Exception {
        Method within = DashBoardFragment.class.getDeclaredMethod("check14DaysCondition", Date.class);
        within.setAccessible(true);
        DashBoardFragment dashboard = new DashBoardFragment();
        long now = System.currentTimeMillis();
        assertTrue((Boolean) within.invoke(dashboard, new Date(now - 14 * DAY - 23 * HOUR)));
        assertFalse((Boolean) within.invoke(dashboard, new Date(now - 15 * DAY)));
        assertTrue((Boolean) within.invoke(dashboard, new Date(now + HOUR)));
    }

    @Test
    public void rideDurationsAreWholeMinutesUnderAnHourAndHoursAndMinutesFromThere() {
        long start = 1_797_000_000_000L;
        assertEquals("1 min", FrameworkUtils.getTripDurationInHoursAndMinutes(start + 60_000, start));
        assertEquals("59 mins", FrameworkUtils.getTripDurationInHoursAndMinutes(start + 59 * 60_000 + 59_000, start));
        assertEquals("01:00", FrameworkUtils.getTripDurationInHoursAndMinutes(start + HOUR, start));
        assertEquals("25:05", FrameworkUtils.getTripDurationInHoursAndMinutes(start + 25 * HOUR + 5 * 60_000, start));
    }
}
