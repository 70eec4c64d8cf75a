package com.tcs.mobility.gosafe.framework.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tcs.mobility.gosafe.framework.datamodel.EventBean;
import com.tcs.mobility.gosafe.framework.datamodel.GPSTrailDBBean;
import com.tcs.mobility.gosafe.framework.datamodel.TripBean;
import com.tcs.mobility.gosafe.framework.datamodel.UserBean;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DbEngineTest {

    private Application app;
    private DbEngine db;

    @Before
    public void setUp() throws Exception {
        app = DataLayerTestSupport.setUp();
        db = DbEngine.getInstance(app);
    }

    @Test
    public void firstStartCreatesEveryTableAtVersion7() {
        SQLiteDatabase sql = db.openDataBase();
        assertEquals(7, sql.getVersion());
        Set<String> tables = new HashSet<>();
        Cursor c = sql.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        while (c.moveToNext()) {
            tables.add(c.getString(0));
        }
        c.close();
        db.closeDatabase();
        assertTrue(tables.containsAll(Arrays.asList("device_activity", "TripTable", "tbl_tips",
                "BluetoothTable", "AlertTable", "GeofenceTable", "EventTable", "UserTable",
                "BackendConfigTable", "NudgeConfigTable", "DEConfigTable", "GenericConfigTable",
                "PresentationConfigTable", "TripInitConfigTable", "ScoreTable", "TripBackUpTable",
                "VehicleTable", "OBDTable", "ServiceBackupTable", "tbl_badge", "ScoreOverviewTable",
                "contactTable", "tbl_faq", "AuthTable", "emergencyContactTable",
                "towTruckContactNumber", "claimContactNumber", "publicTransportLatLngTable")));
    }

    @Test
    public void finishedTripIsStoredEncryptedAndReadBack() {
        long start = System.currentTimeMillis() - 3_600_000L;
        TripBean trip = trip("T1", start);
        EventBean brake = new EventBean();
        brake.setTripID("T1");
        brake.setEventType(2);
        brake.setStartTime(start + 60_000L);
        brake.setEndTime(start + 62_000L);
        brake.setStartLocation("43.65,-79.38");
        brake.setEndLocation("43.66,-79.39");
        brake.setSpeedChange(12.5f);
        trip.setEventList(new ArrayList<>(Arrays.asList(brake)));
        db.insertOrUpdateTrip(trip);
        GPSTrailDBBean point = new GPSTrailDBBean();
        point.setLatitude("43.65");
        point.setLongitude("-79.38");
        point.setSpeed(14.2f);
        point.setTime(start + 1_000L);
        db.insertGPSTrail(point, "T1");

        List<TripBean> all = db.getAllTrips();
        assertEquals(1, all.size());
        assertEquals("T1", all.get(0).getTripId());
        assertEquals("CUST9", all.get(0).getCustomerId());
        assertEquals(1, all.get(0).getEventList().size());
        assertEquals(Arrays.asList("T1"), db.getUnDeletedTripIds());
        assertEquals(1, db.getUnDeletedTrips().size());
        List<EventBean> events = db.getEvents("T1");
        assertEquals(1, events.size());
        assertEquals(2, events.get(0).getEventType());
        assertEquals(12.5f, events.get(0).getSpeedChange(), 0.001f);
        List<GPSTrailDBBean> trail = db.getAllGPSTrails("T1");
        assertEquals(1, trail.size());
        assertEquals("43.65", trail.get(0).getLatitude());

        SQLiteDatabase sql = db.openDataBase();
        Cursor c = sql.rawQuery("SELECT TRIPID, CUSTOMERID FROM TripTable", null);
        assertTrue(c.moveToFirst());
        assertNotEquals("T1", c.getString(0));
        assertNotEquals("CUST9", c.getString(1));
        c.close();
        db.closeDatabase();
    }

    @Test
    public void aValueThatDoesNotDecryptSetsTheLockout() {
        PreferencesManager prefs = PreferencesManager.getInstance();
        prefs.setBooleanValue("isExistingUser", true);
        prefs.setBooleanValue("encryption_lockout", false);
        UserBean user = new UserBean();
        user.setMembershipId("CUST9");
        user.setUserName("Sam");
        db.insertUser(user);
        assertEquals("Sam", db.getUser("CUST9").getUserName());
        assertFalse(prefs.getBooleanValue("encryption_lockout"));

        // A value written under another device's key.
        SQLiteDatabase sql = db.openDataBase();
        sql.execSQL("UPDATE UserTable SET USERNAME = 'bm90IGEgY2lwaGVyIHRleHQ='");
        db.closeDatabase();
        db.getUser("CUST9");
        assertTrue(prefs.getBooleanValue("encryption_lockout"));
    }

    @Test
    public void stoppedTripsAreStoredAsDeletedAndDeletingATripTakesItsEventsAndTrail() {
        long start = System.currentTimeMillis() - 7_200_000L;
        TripBean kept = trip("T1", start);
        EventBean event = new EventBean();
        event.setTripID("T1");
        event.setEventType(1);
        kept.setEventList(new ArrayList<>(Arrays.asList(event)));
        db.insertOrUpdateTrip(kept);
        TripBean stopped = trip("T2", start + 3_600_000L);
        stopped.setStopReason(3);
        db.insertOrUpdateTrip(stopped);
        GPSTrailDBBean point = new GPSTrailDBBean();
        point.setLatitude("43.65");
        point.setLongitude("-79.38");
        db.insertGPSTrail(point, "T1");

        assertEquals(Arrays.asList("T1"), db.getUnDeletedTripIds());
        for (TripBean stored : db.getAllTrips()) {
            assertEquals(stored.getTripId().equals("T2"), stored.isDeletedTrip());
        }

        assertEquals(1, db.deleteTrip("T1"));
        assertEquals(1, db.getAllTrips().size());
        assertTrue(db.getEvents("T1") == null || db.getEvents("T1").isEmpty());
        assertNull(db.getAllGPSTrails("T1"));
        assertEquals(0, db.deleteTrip("T1"));
    }

    @Test
    public void oldestSubmittedTripsArePrunedAndTheirDistanceKept() {
        int max = FrameworkBuildSettings.MAX_ROWS_IN_TRIPTABLE;
        FrameworkBuildSettings.MAX_ROWS_IN_TRIPTABLE = 2;
        try {
            long start = System.currentTimeMillis() - 10 * 3_600_000L;
            for (int i = 1; i <= 5; i++) {
                TripBean trip = trip("T" + i, start + i * 3_600_000L);
                trip.setDistance(1000.0 * i);
                trip.setSubmittedTrip(1);
                db.insertOrUpdateTrip(trip);
            }
        } finally {
            FrameworkBuildSettings.MAX_ROWS_IN_TRIPTABLE = max;
        }
        assertEquals(4, db.getTripsCount());
        assertNull(db.getTrip("T1"));
        assertEquals(1000.0, Double.parseDouble(db.getPriorTripDistance()), 0.0);
    }

    @Test
    public void aTripsTotalScoreIsKeptApartFromItsRiskyRouteScore() {
        TripBean trip = trip("T1", System.currentTimeMillis());
        trip.setRiskyRouteScore(40.0);
        trip.setScore(85.0);
        db.insertScore(trip);
        db.updateScores("80", "T1", "90", "70", 1, "0", "0", null);

        TripBean read = trip("T1", System.currentTimeMillis());
        db.setScores(read);
        assertEquals(40.0, read.getRiskyRouteScore(), 0.0);
    }

    static TripBean trip(String id, long start) {
        TripBean trip = new TripBean();
        trip.setTripId(id);
        trip.setCustomerId("CUST9");
        trip.setStartTime(start);
        trip.setEndTime(start + 20 * 60_000L);
        trip.setTripDuration(20 * 60_000L);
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
        return trip;
    }
}
