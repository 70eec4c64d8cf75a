package com.tcs.mobility.gosafe.framework.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SqlLiteHelperTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = DataLayerTestSupport.setUp();
    }

    /** Writes a database as an older version of the app left it. */
    private void oldDatabase(int version, String... statements) {
        // The application's start may already have created the current database.
        app.deleteDatabase("GoSafeNew");
        app.getDatabasePath("GoSafeNew").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("GoSafeNew"), null);
        for (String statement : statements) {
            old.execSQL(statement);
        }
        old.setVersion(version);
        old.close();
    }

    private static Set<String> names(SQLiteDatabase sql, String query) {
        Set<String> names = new HashSet<>();
        Cursor c = sql.rawQuery(query, null);
        int column = c.getColumnIndex("name");
        while (c.moveToNext()) {
            names.add(c.getString(column));
        }
        c.close();
        return names;
    }

    @Test
    public void versionOneIsTakenUpThroughEveryStep() {
        oldDatabase(1,
                "CREATE TABLE GenericConfigTable ( DRIVER_ID TEXT NOT NULL )",
                "CREATE TABLE EventTable ( EVENTID INTEGER PRIMARY KEY AUTOINCREMENT, TRIPID TEXT NOT NULL )",
                "CREATE TABLE TripTable ( TRIPID TEXT PRIMARY KEY NOT NULL )");

        DbEngine db = DbEngine.getInstance(app);
        SQLiteDatabase sql = db.openDataBase();
        assertEquals(7, sql.getVersion());
        Set<String> tables = names(sql, "SELECT name FROM sqlite_master WHERE type='table'");
        assertTrue(tables.contains("device_activity"));
        assertTrue(tables.contains("emergencyContactTable"));
        assertTrue(tables.contains("towTruckContactNumber"));
        assertTrue(tables.contains("claimContactNumber"));
        assertTrue(tables.contains("publicTransportLatLngTable"));
        assertTrue(tables.contains("NudgeConfigTable"));
        Set<String> generic = names(sql, "PRAGMA table_info(GenericConfigTable)");
        assertTrue(generic.contains("TRIP_MIN_SPEED"));
        assertTrue(generic.contains("BATTERY_PREVENT_MODELS"));
        assertTrue(generic.contains("HIGHWAY_DETECTION_FLAG"));
        assertTrue(names(sql, "PRAGMA table_info(EventTable)").contains("IS_DISCARDABLE"));
        Set<String> trip = names(sql, "PRAGMA table_info(TripTable)");
        assertTrue(trip.contains("ANOMALOUSDRIVER"));
        assertTrue(trip.contains("CALLPERMISSIONENABLED"));
        db.closeDatabase();
    }

    @Test
    public void aFailingStepDoesNotStopTheLaterOnes() {
        // A version 2 database that already holds device_activity: the version 2 step throws,
        // and a database missing the later steps' tables and columns fails its later queries.
        oldDatabase(2,
                "CREATE TABLE GenericConfigTable ( DRIVER_ID TEXT NOT NULL, TRIP_MIN_SPEED TEXT )",
                "CREATE TABLE device_activity ( ACTIVITY_NAME TEXT NOT NULL )");

        DbEngine db = DbEngine.getInstance(app);
        SQLiteDatabase sql = db.openDataBase();
        assertEquals(7, sql.getVersion());
        assertTrue(names(sql, "PRAGMA table_info(GenericConfigTable)").contains("BATTERY_PREVENT_MODELS"));
        assertTrue(names(sql, "SELECT name FROM sqlite_master WHERE type='table'").contains("NudgeConfigTable"));
        db.closeDatabase();
    }
}
