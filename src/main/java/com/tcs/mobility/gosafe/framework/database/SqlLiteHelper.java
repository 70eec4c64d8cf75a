/*
 * Defines the app's local SQLite schema and migrates databases left by older app installs to it.
 * On a device with no database the framework calls onCreate once to build every table in its
 * version 7 shape, some of them from create statements held by the table classes. When the stored
 * version is older, it calls onUpgrade instead, which runs one step per old version until it
 * reaches 7. The three count methods open the database through this same helper, so the first of
 * them to run may be what triggers the creation or the upgrade.
 */
package com.tcs.mobility.gosafe.framework.database;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.tcs.mobility.gosafe.framework.database.tables.AlertTable;
import com.tcs.mobility.gosafe.framework.database.tables.BluetoothTable;
import com.tcs.mobility.gosafe.framework.database.tables.OBDTable;
import com.tcs.mobility.gosafe.logs.GSLogger;

/**
 * This class serves as Helper Class for SQL Lite operations.
 ***/
public class SqlLiteHelper extends SQLiteOpenHelper {
    /**
     * File name of the database in the app's private storage; changing it makes the helper open a
     * new, empty database and leave the existing data behind.
     */
    private static final String DATABASE_NAME = "GoSafeNew";
    /**
     * Compared against the version stored in the database file; raising it makes the framework
     * call onUpgrade, so each raise needs a matching step there, while onCreate must always build
     * the newest shape.
     */
    private static final int DATABASE_VERSION = 7;

    /**
     * It is a constructor
     ***/

    protected SqlLiteHelper(final Context context) {
        // A null cursor factory makes queries use the default cursor; nothing is opened here, only
        // on the first getReadableDatabase or getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when no database file exists yet, inside a transaction the framework opens, so a
     * statement that throws here rolls back all tables and the exception reaches whoever opened
     * the database.
     */
    @Override
    public void onCreate(final SQLiteDatabase database) {

        GSLogger.showLog("TripTable", "Oncreate Called");
        // Plain CREATE TABLE is enough here because the database is empty; the upgrade path reuses
        // the same statement text for tables that older versions lacked.
        database.execSQL("CREATE TABLE device_activity ( "
                + "ACTIVITY_NAME TEXT NOT NULL,"
                + "ACTIVITY_DISABLED_TIME TEXT NOT NULL,"
                + "ACTIVITY_ENABLED_TIME TEXT)");
        // Numbers are kept as TEXT; columns with defaults such as ISSUBMITTED 0, TRIP_TAG 'NO_TAG'
        // and STOP_REASON -1 get those values whenever an insert leaves them out.
        // PUBLICTRANSPORTSTATUS, ANOMALOUSDRIVER and CALLPERMISSIONENABLED, which onUpgrade adds
        // in steps 4 and 5, are declared directly here.
        database.execSQL("CREATE TABLE TripTable ( "
                + "TRIPID TEXT PRIMARY KEY NOT NULL  , CUSTOMERID TEXT NOT NULL, "
                + "STARTTIME TEXT NOT NULL, ENDTIME TEXT, DURATION TEXT, DISTANCE TEXT NOT NULL,"
                + " SCORE TEXT, SPEEDVIOLATIONCOUNT TEXT, RISKYSCORECOUNT TEXT , "
                + "MAXSPEED TEXT, AVGSPEED TEXT, STARTLOCATION TEXT NOT NULL, ENDLOCATION TEXT, "
                + "STARTLOCATIONADDRESS TEXT, ENDLOCATIONADDRESS TEXT, "
                + "TERMINATIONID TEXT, TERMINATIONINDICATORTYPE TEXT, "
                + "GOSAFEVERSION TEXT NOT NULL, DEVICEOSVERSION TEXT NOT NULL, DEVICEOS TEXT , "
                + "DEVICE_NAME TEXT NOT NULL, APPMODE TEXT NOT NULL, ODBCONNECTIVITY TEXT , "
                + "ODBDEVICEMODEL TEXT , VEHICLE_MAKE TEXT , VEHICLE_MODEL TEXT, VEHICLEMODELYEAR TEXT, "
                + "ISDELETED TEXT, MILESATOVERSPEED TEXT, DURATIONATOVERSPEED TEXT, IDLETIME TEXT,"
                + " REALTIMENOTIFICATION TEXT, ACCELERATIONINTERVAL TEXT, BRAKINGINTERVAL TEXT, "
                + "CORNERINGINTERVAL TEXT, MILESTIMEINTERVAL TEXT, MILESSPEEDRANGES TEXT, "
                + "ISSUBMITTED INTEGER default 0, RAWDATAFILENAME TEXT, STARTBATTERY TEXT, "
                + "ENDBATTERY TEXT, GPSCOORDFILENAME TEXT,"
                + " CONFIGID TEXT, DELETEREASON TEXT, POSTEDSPEEDLIMIT TEXT, PUBLICTRANSPORTSTATUS TEXT,"
                + " ANOMALOUSDRIVER TEXT, CALLPERMISSIONENABLED TEXT, POSTEDSPEEDLIMITSTATUS INTEGER default 0,"
                + "ISDUMMY TEXT default 'false',ISSTITCHED TEXT default 'false', "
                + "CHILDTRIPS TEXT default '0', CHILDTRIPSLIST TEXT default '0', HASSTITCHEDTRIP INTEGER default 0, "
                + "TRIP_TAG TEXT default 'NO_TAG', MISSEDTRIP INTEGER default 0, "
                + "MISSEDTRIPSTATUS INTEGER, MISSEDTRIPFEED TEXT, STOP_REASON INTEGER default -1)");

        // IF NOT EXISTS turns this into a no-op instead of an error when the table is already
        // there; AUTOINCREMENT keeps _id values from being reused after rows are deleted.
        database.execSQL("CREATE TABLE IF NOT EXISTS tbl_tips ( _id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "tip_id TEXT, " +
                "tip_description TEXT, "
                + "tip_type TEXT, " +
                "tip_language TEXT " + ");");

        // The Bluetooth and alert schemas come from constants in their table classes, so column
        // changes for those tables are made there rather than in this method.
        database.execSQL(BluetoothTable.TABLE_CREATE);
        database.execSQL(AlertTable.TABLE_CREATE);
        database.execSQL("CREATE TABLE GeofenceTable ( " + "GEOFENCE_ID INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "LATITUDE TEXT NOT NULL , " + "LONGITUDE TEXT NOT NULL , " + "ADDRESS TEXT NOT NULL ,"
                + " MEMBERSHIP_ID TEXT NOT NULL , GPSCOORDFILENAME TEXT , ISSELECTED TEXT " + ")");

        database.execSQL("CREATE TABLE EventTable ( " + "EVENTID INTEGER PRIMARY KEY AUTOINCREMENT  , "
                + "TRIPID TEXT NOT NULL, DURATION TEXT, ENDLOCATION TEXT , ENDTIME TEXT , EVENTTYPE TEXT,"
                + " GPSSTRENGTH TEXT , MILESDRIVEN TEXT, SAMPLESPEED TEXT, SENSORTYPE TEXT, SPEEDCHANGE TEXT,"
                + " SAMPLEENDVALUE TEXT, STARTLOCATION TEXT, PREVIOUSVIOLATEDVALUE TEXT, "
                + "NEXTVIOLATEDVALUE TEXT, PREVIOUSSPEEDVALUE TEXT, NEXTSPEEDVALUE TEXT, STARTTIME TEXT, "
                + "IS_DISCARDABLE TEXT, CURRENTVIOLATEDVALUE TEXT, LOCATION_ADDRESS TEXT " + ")");

        database.execSQL("CREATE TABLE UserTable ( " + "MEMBERSHIP_ID TEXT NOT NULL , USERNAME TEXT ,"
                + " EMERGENCYCONTACTONE TEXT default 'false', EMERGENCYCONTACTTWO TEXT default 'false' ,"
                + " EMERGENCYCONTACTTHREE TEXT default 'false' , EXPIRYDATE TEXT , LASTUPDATEDTIME TEXT ,"
                + " POLICYNUMBER TEXT , TERMEND TEXT , TERMSTART TEXT , MAKE TEXT , MODEL TEXT , PURCHASEDATE TEXT ,"
                + " VIN TEXT , SCORE TEXT , BACKUP TEXT" + ")");

        database.execSQL("CREATE TABLE BackendConfigTable ( " + "DRIVER_ID TEXT NOT NULL , "
                + "SERVER_END_POINT TEXT , " + "REAL_TIME_NOTIFICATION TEXT , "
                + "SSL_HOST_NAME TEXT" + ")");

        database.execSQL("CREATE TABLE NudgeConfigTable ( " + "DRIVER_ID TEXT NOT NULL , "
                + "FEEDBACK_NUDGE_DELAY TEXT , " + "NUDGE_SCORE_THRESHOLD TEXT , "
                + "NUDGE_TRIP_THRESHOLD TEXT" + ")");

        database.execSQL("CREATE TABLE DEConfigTable ( " + "DRIVERID TEXT NOT NULL , "
                + "SPEED_FOR_TRIGGERING TEXT , " + "SPEED_FOR_TRIGGERING_WITH_ACT_RECOG TEXT , "
                + "IDLE_TIME_SPEED TEXT, " + "AUTO_STOP_DURATION TEXT, "
                + "AUTO_STOP_DURATION_ACTRECOGNTN TEXT , "
                + "LOCATION_UPDATE_DISTINTERVAL TEXT , "
                + "LOCATION_UPDATE_DURATION TEXT , " + "TRIP_SAVING_DISTANCE TEXT , "
                + "EVENT_DETECTION_WAIT_TIME TEXT , " + "OVER_SPEEDING_REF TEXT , "
                + "BRAKING_THRESHOLD_TYPE1 TEXT , " + "BRAKING_THRESHOLD_TYPE2 TEXT , "
                + "BRAKING_THRESHOLD_TYPE3 TEXT , " + "BRAKING_THRESHOLD_TYPE4 TEXT , "
                + "BRAKING_THRESHOLD_TYPE5 TEXT , " + "ACC_THRESHOLD_TYPE1 TEXT , "
                + "ACC_THRESHOLD_TYPE2 TEXT , " + "ACC_THRESHOLD_TYPE3 TEXT , "
                + "ACC_THRESHOLD_TYPE4 TEXT , " + "ACC_THRESHOLD_TYPE5 TEXT , "
                + "CORNERING_THRESHOLD_TYPE1 TEXT , " + "CORNERING_THRESHOLD_TYPE2 TEXT , "
                + "CORNERING_THRESHOLD_TYPE3 TEXT , " + "CORNERING_THRESHOLD_TYPE4 TEXT , "
                + "CORNERING_THRESHOLD_TYPE5 TEXT , " + "TRIP_MAX_DISTANCE TEXT , "
                + "CONSECUTIVE_BRAKE_EVENTS_SEPERATION TEXT , "
                + "CONSECUTIVE_EVENTS_SEPERATION TEXT , " + "REAL_TIME_ALERT_ENABLING TEXT , "
                + "ALERT_SERVICE_CALL_DISTANCE TEXT , " + "SPEED_LIMIT_ENABLING TEXT , "
                + "SPEED_LIMIT_SERVICECALL_DISTANCE TEXT ," + "TRIP_STITCHING_DURATION TEXT" + ")");

        // The trailing columns match what onUpgrade adds to older databases in steps 1, 3 and 4:
        // TRIP_MIN_SPEED, BATTERY_PREVENT_MODELS, and the public transport, anomalous trip and
        // highway flags.
        database.execSQL("CREATE TABLE GenericConfigTable ( " + "DRIVER_ID TEXT NOT NULL , "
                + "TRIP_MIN_DISTANCE TEXT , " + "TRIP_MIN_DURATION TEXT , "
                + "AUTO_RESUME_DURATION TEXT , " + "MIN_BATTERY_LEVEL TEXT , "
                + "MAX_TRIP_SAVED TEXT , " + "RAWDATA_COLLECTION_FLAG TEXT , "
                + "LOG_COLLECTION_FLAG TEXT , " + "DISTANCE_UNIT TEXT , "
                + "APPLICATION_MODE TEXT , " + "BATTERY_PREVENT_MODELS TEXT , "
                + "PUBLIC_TRANSPORT_VERSION TEXT , " + "PUBLIC_TRANSPORT_ONOFF_FLAG TEXT , "
                + "ANOMALOUS_TRIP_FLAG TEXT , " + "HIGHWAY_DETECTION_FLAG TEXT , "
                + "TRIP_MIN_SPEED TEXT , " + "TRIP_STITCHING_DURATION TEXT" + ")");

        database.execSQL("CREATE TABLE PresentationConfigTable ( " + "DRIVER_ID TEXT NOT NULL , "
                + "BACKGROUND_COLOR_ID TEXT , " + "LOGO_IMAGE TEXT , " + "CONTACT_EMAIL_ID TEXT" + ")");

        database.execSQL("CREATE TABLE TripInitConfigTable ( " + "DRIVER_ID TEXT NOT NULL , "
                + "TRIP_START_THRESHOLD TEXT, " + "TRIP_START_THRESHOLD_WITH_ACT_REG TEXT" + ")");
        database.execSQL("CREATE TABLE ScoreTable ( TRIPID TEXT NOT NULL,EVENTTYPE TEXT NOT NULL,SCORE TEXT)");
        // SYNC_STATUS is filled with the text '50' whenever an insert leaves it out.
        database.execSQL("CREATE TABLE TripBackUpTable ( "
                + "TRIPBACKUPID TEXT PRIMARY KEY NOT NULL ," + "SYNC_STATUS TEXT DEFAULT '50'" + ")");
        database.execSQL("CREATE TABLE VehicleTable ( "
                + "MODEL TEXT   , MAKE TEXT ," + "YEAR TEXT  ," + "IS_BLUETOOTH TEXT  ,"
                + "IS_SELECTED TEXT  ,SERIALNO INTEGER PRIMARY KEY AUTOINCREMENT)");

        // The OBD schema comes from a constant in OBDTable, like the Bluetooth and alert tables
        // above.
        database.execSQL(OBDTable.TABLE_CREATE);
        // STATUS defaults to the string 'false', not to a numeric boolean, so readers compare
        // text.
        database.execSQL("CREATE TABLE ServiceBackupTable ( "
                + "DATETIME TEXT , URL TEXT , PAYLOAD TEXT , STATUS TEXT default 'false' )");
        /*
        This is a table creation for serving badges feature
         */
        database.execSQL("CREATE TABLE IF NOT EXISTS tbl_badge ( " +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "trip_id TEXT, " +
                "driver_id TEXT, " +
                "badge_id TEXT, " +
                "badge_name TEXT, " +
                "badge_desc TEXT, " +
                "badge_points TEXT, " +
                "badge_status TEXT, " +
                "badge_level_id TEXT, " +
                "badge_unlock_time TEXT," +
                "badge_image TEXT," +
                "badge_locked_image TEXT," +
                "badge_unlock_message TEXT," +
                "badge_is_shown TEXT," +
                "badge_challenge_id TEXT" + ");");
        database.execSQL("CREATE TABLE ScoreOverviewTable ( " + "response TEXT NOT NULL, datatag TEXT NOT NULL)");
        database.execSQL("CREATE TABLE contactTable ( "
                + "_ID INTEGER PRIMARY KEY AUTOINCREMENT, " + "TITLE TEXT , " + "PHONE_NUMBER TEXT , "
                + "LANGUAGE_CODE TEXT , " + "TIMINGS TEXT" + ")");

        database.execSQL("CREATE TABLE IF NOT EXISTS tbl_faq ( " +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "categoryType TEXT, " +
                "categoryDesc TEXT, "
                + "questionId TEXT" + ");");
        database.execSQL("CREATE TABLE AuthTable ( " + "AUTH_TOKEN TEXT , AUTH_TYPE TEXT ,"
                + " REFRESH_AUTH_TOKEN TEXT , EXPIRY_DATE TEXT" + ")");
        // This table and the two after it share one column layout; onUpgrade creates the same
        // three tables in steps 3 and 4.
        database.execSQL("CREATE TABLE emergencyContactTable ( "
                + "_ID INTEGER PRIMARY KEY AUTOINCREMENT, " + "TITLE TEXT , " + "PHONE_NUMBER TEXT , "
                + "LANGUAGE_CODE TEXT , " + "DESCRIPTION TEXT" + ")");

        database.execSQL("CREATE TABLE towTruckContactNumber ( "
                + "_ID INTEGER PRIMARY KEY AUTOINCREMENT, " + "TITLE TEXT , " + "PHONE_NUMBER TEXT , "
                + "LANGUAGE_CODE TEXT , " + "DESCRIPTION TEXT" + ")");

        database.execSQL("CREATE TABLE claimContactNumber ( "
                + "_ID INTEGER PRIMARY KEY AUTOINCREMENT, " + "TITLE TEXT , " + "PHONE_NUMBER TEXT , "
                + "LANGUAGE_CODE TEXT , " + "DESCRIPTION TEXT" + ")");

        database.execSQL("CREATE TABLE publicTransportLatLngTable ( "
                + "_ID INTEGER PRIMARY KEY AUTOINCREMENT, " + "LAT_LNG TEXT" + ")");


    }

    /**
     * Called by the framework with the stored version and DATABASE_VERSION, and again by itself
     * after a failure with a higher start version; oldVersion is a plain local, so bumping it only
     * steers which steps run in this call.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.d("DatabaseUpgrade", "inside onupgrade");
        // Also ends the recursion: once a retry starts at newVersion nothing runs and nothing is
        // logged.
        if (newVersion != oldVersion) {
            Log.d("DatabaseUpgrade", "if cond");
            // Records the version jump in the app's own log before any step runs, so a later
            // failure log can be read against it.
            GSLogger.savePseudoLog("App version changed", "", "Database version changed from " + oldVersion + " to "
                    + newVersion, false);
            // Each block bumps oldVersion at its end, so control falls into the next block; a
            // database at version 3 runs steps 3, 4, 5 and 6 in that order within one call.
            try {
                // Version 1 databases lack TRIP_MIN_SPEED; ALTER TABLE ADD COLUMN leaves existing
                // rows with NULL in the new column.
                if (oldVersion == 1) {
                    database.execSQL("ALTER TABLE GenericConfigTable ADD COLUMN TRIP_MIN_SPEED TEXT");
                    oldVersion++;
                }
                // Brings version 2 databases the device_activity table that onCreate builds for
                // fresh installs.
                if (oldVersion == 2) {
                    // Plain CREATE TABLE throws if the table already exists; the chain then goes on
                    // with the next step.
                    database.execSQL("CREATE TABLE device_activity ( "
                            + "ACTIVITY_NAME TEXT NOT NULL,"
                            + "ACTIVITY_DISABLED_TIME TEXT NOT NULL,"
                            + "ACTIVITY_ENABLED_TIME TEXT)");
                    oldVersion++;
                }
                // Three statements in one step; if the first ALTER throws, the other two are not
                // attempted in this call.
                if (oldVersion == 3) {
                    database.execSQL("ALTER TABLE GenericConfigTable ADD COLUMN BATTERY_PREVENT_MODELS TEXT");
                    database.execSQL("ALTER TABLE EventTable ADD COLUMN IS_DISCARDABLE TEXT");
                    database.execSQL("CREATE TABLE emergencyContactTable ( "
                            + "_ID INTEGER PRIMARY KEY AUTOINCREMENT, " + "TITLE TEXT , " + "PHONE_NUMBER TEXT , "
                            + "LANGUAGE_CODE TEXT , " + "DESCRIPTION TEXT" + ")");
                    oldVersion++;
                }
                // Adds the public transport and detection columns and creates the three tables
                // that later code reads, all needed to reach version 5.
                if (oldVersion == 4) {
                    database.execSQL("ALTER TABLE GenericConfigTable ADD COLUMN PUBLIC_TRANSPORT_VERSION TEXT");
                    database.execSQL("ALTER TABLE GenericConfigTable ADD COLUMN PUBLIC_TRANSPORT_ONOFF_FLAG TEXT");
                    database.execSQL("ALTER TABLE GenericConfigTable ADD COLUMN ANOMALOUS_TRIP_FLAG TEXT");
                    database.execSQL("ALTER TABLE GenericConfigTable ADD COLUMN HIGHWAY_DETECTION_FLAG TEXT");
                    database.execSQL("CREATE TABLE towTruckContactNumber ( "
                            + "_ID INTEGER PRIMARY KEY AUTOINCREMENT, " + "TITLE TEXT , " + "PHONE_NUMBER TEXT , "
                            + "LANGUAGE_CODE TEXT , " + "DESCRIPTION TEXT" + ")");

                    database.execSQL("CREATE TABLE claimContactNumber ( "
                            + "_ID INTEGER PRIMARY KEY AUTOINCREMENT, " + "TITLE TEXT , " + "PHONE_NUMBER TEXT , "
                            + "LANGUAGE_CODE TEXT , " + "DESCRIPTION TEXT" + ")");

                    database.execSQL("CREATE TABLE publicTransportLatLngTable ( "
                            + "_ID INTEGER PRIMARY KEY AUTOINCREMENT, " + "LAT_LNG TEXT" + ")");

                    database.execSQL("ALTER TABLE TripTable ADD COLUMN PUBLICTRANSPORTSTATUS TEXT");
                    database.execSQL("ALTER TABLE TripTable ADD COLUMN ANOMALOUSDRIVER TEXT");
                    oldVersion++;
                }
                // Version 5 databases only lack the call permission column on TripTable.
                if (oldVersion == 5) {
                    database.execSQL("ALTER TABLE TripTable ADD COLUMN CALLPERMISSIONENABLED TEXT");
                    oldVersion++;
                }
                // The last step does not bump oldVersion because no block follows it; a new
                // version would need that bump plus its own block.
                if (oldVersion == 6) {
                    database.execSQL("CREATE TABLE NudgeConfigTable ( " + "DRIVER_ID TEXT NOT NULL , "
                            + "FEEDBACK_NUDGE_DELAY TEXT , " + "NUDGE_SCORE_THRESHOLD TEXT , "
                            + "NUDGE_TRIP_THRESHOLD TEXT" + ")");
                }
            } catch (IllegalStateException e) {
                // The message can be null, so a fixed text is logged in that case.
                if (e.getLocalizedMessage() != null) {
                    GSLogger.savePseudoLog("SqlLiteHelper", "onUpgrade", "Exception = " + e.getLocalizedMessage(),
                            false);
                } else {
                    GSLogger.savePseudoLog("SqlLiteHelper", "onUpgrade", "Exception = null message", false);
                }
                // Resumes one version past the step that was running: a failure in step 3 leaves
                // oldVersion at 3, so the retry starts at step 4 and the rest of step 3 is not run
                // again.
                onUpgrade(database, oldVersion + 1, newVersion);
            } catch (Exception e) {
                // SQL errors such as adding a column or table that already exists land here, since
                // SQLiteException is not an IllegalStateException; the logged oldVersion is the
                // step reached, not where the upgrade began.
                GSLogger.savePseudoLog("App version changed", "", "Database version changed from " + oldVersion + " to "
                        + newVersion + " failed +Exception =" + e.getLocalizedMessage(), false);
                // The steps after the one that threw still run.
                onUpgrade(database, oldVersion + 1, newVersion);
            }
        }
    }


    /*
    Returns row count from AuthTable
     */
    public long getAuthRowsCount() {
        // getReadableDatabase opens the database and, on first use, creates or upgrades it, so
        // this count can run onCreate or onUpgrade before returning.
        SQLiteDatabase db = this.getReadableDatabase();
        // queryNumEntries runs a COUNT(*) over the whole table and returns 0 when it is empty.
        long cntAuth = DatabaseUtils.queryNumEntries(db, "AuthTable");
        return cntAuth;
    }

    /*
   Returns row count from tbl_faq
    */
    public long getFaqRowsCount() {
        // Same path as the auth count: opening may create the database, and an empty FAQ table
        // yields 0.
        SQLiteDatabase db = this.getReadableDatabase();
        long cntFaq = DatabaseUtils.queryNumEntries(db, "tbl_faq");
        return cntFaq;
    }

    /*
    Returns row count from tbl_tips
     */
    public long getTipsRowsCount() {
        // Same path again; 0 means no tips are stored yet.
        SQLiteDatabase db = this.getReadableDatabase();
        long cntTips = DatabaseUtils.queryNumEntries(db, "tbl_tips");
        return cntTips;
    }
}
