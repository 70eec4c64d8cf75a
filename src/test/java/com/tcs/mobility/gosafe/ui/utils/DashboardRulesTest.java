package com.tcs.mobility.gosafe.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tcs.mobility.gosafe.Await;
import com.tcs.mobility.gosafe.framework.database.DataLayerTestSupport;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.TripBean;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.activities.DashboardTest;
import com.tcs.mobility.gosafe.ui.datamodel.ScoreTips;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The rules behind the dashboard's tips, the trips' addresses, the trial's days left and the e-mail form's check. */
@RunWith(RobolectricTestRunner.class)
public class DashboardRulesTest {

    @Test
    public void tipsNameTheEventsOfTheLastTripsBeforeTheGeneralOnes() throws Exception {
        Application app = DataLayerTestSupport.setUp();
        List<ScoreTips> none = new ScoreManager(app).getDashBoardTips();
        assertEquals(Arrays.asList(ScoreManager.NO_EVENTS, ScoreManager.ACCELERATION, ScoreManager.BRAKING,
                ScoreManager.CORNERING, ScoreManager.SPEEDING), types(none));

        TripBean trip = new TripBean();
        trip.setTripId("T1");
        trip.setCustomerId("CUST9");
        trip.setStartTime(System.currentTimeMillis() - 1_200_000);
        trip.setEndTime(System.currentTimeMillis());
        trip.setTripDuration(1_200_000L);
        trip.setDistance(12_000f);
        trip.setMaxSpeed(27f);
        trip.setStartLocation("43.65,-79.38");
        trip.setEndLocation("43.70,-79.40");
        trip.setGoSafeVersion("1.3.0");
        trip.setDeviceOSVersion("15");
        trip.setDeviceName("robolectric");
        trip.setAppMode("GPS");
        trip.setTerminationId(2);
        trip.setStopReason(-1);
        trip.setArrBrakeInterval(new int[]{0, 0, 2, 0, 0});
        DbEngine.getInstance(app).insertOrUpdateTrip(trip);
        List<ScoreTips> braking = new ScoreManager(app).getDashBoardTips();
        assertEquals(Arrays.asList(ScoreManager.BRAKING, ScoreManager.ACCELERATION, ScoreManager.BRAKING,
                ScoreManager.CORNERING, ScoreManager.SPEEDING), types(braking));
        assertEquals(app.getString(R.string.score_tip_has_brk), braking.get(0).message);

        // Under a mile of speeding, spread over the speed ranges, is still speeding.
        trip.setArrBrakeInterval(new int[]{0, 0, 0, 0, 0});
        trip.setSpeedViolationCount(3);
        trip.setArrMilesSpeedRange(new float[]{0, 0, .4f, .3f, .2f});
        DbEngine.getInstance(app).insertOrUpdateTrip(trip);
        assertEquals(ScoreManager.SPEEDING, new ScoreManager(app).getDashBoardTips().get(0).tipsType);
    }

    @Test
    public void aTripsStartAndEndAddressesAreBothLookedUp() throws Exception {
        Application app = DataLayerTestSupport.setUp();
        TripBean trip = DashboardTest.storedTrip("CUST9", "T2", System.currentTimeMillis() - 1_200_000, 90);
        trip.setStartLocationAddress("Resolving location...");
        trip.setEndLocationAddress("Resolving location...");
        DbEngine.getInstance(app).insertOrUpdateTrip(trip);

        Utils.getAddressForTrips(app);
        Await.until(() -> !"Resolving location...".equals(DbEngine.getInstance(app).getTrip("T2").getEndLocationAddress()), 5000);
        assertFalse("Resolving location...".equals(DbEngine.getInstance(app).getTrip("T2").getStartLocationAddress()));
        assertFalse("Resolving location...".equals(DbEngine.getInstance(app).getTrip("T2").getEndLocationAddress()));
    }

    @Test
    public void trialDaysLeftCountCalendarDaysAndEmailsNeedADomain() {
        long day = 24 * 60 * 60 * 1000L;
        java.util.Calendar start = java.util.Calendar.getInstance();
        start.set(2026, 0, 1, 23, 0, 0);
        long end = start.getTimeInMillis() + day + 2 * 60 * 60 * 1000L;
        assertEquals(2, GuiUtils.getCurrentTrialPeriodLeft(start.getTimeInMillis(), end));
        assertEquals(-2, GuiUtils.getCurrentTrialPeriodLeft(end, start.getTimeInMillis()));

        assertTrue(GuiUtils.isEmailValid("dee.r@example.com"));
        // A subdomain or a top-level domain longer than four letters is a domain too.
        assertTrue(GuiUtils.isEmailValid("dee@mail.example.com"));
        assertTrue(GuiUtils.isEmailValid("dee@example.travel"));
        assertFalse(GuiUtils.isEmailValid("dee@example"));
        assertFalse(GuiUtils.isEmailValid(""));
    }

    private static List<Integer> types(List<ScoreTips> tips) {
        Integer[] types = new Integer[tips.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = tips.get(i).tipsType;
        }
        return Arrays.asList(types);
    }
}
