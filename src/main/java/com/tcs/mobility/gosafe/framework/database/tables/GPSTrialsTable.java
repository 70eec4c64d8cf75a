package com.tcs.mobility.gosafe.framework.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.tcs.mobility.gosafe.framework.database.DBTableBase;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.GPSTrailDBBean;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * DB table holding the GPS trail points of a trip. All values except the
 * row id are stored encrypted.
 */

public class GPSTrialsTable extends DBTableBase<GPSTrailDBBean> {

    // Table name
    private String tableName;

    // Column names for the GPSTrial Table
    private static String COL_GPX_ID = "_ID";
    private static String COL_GPX_LAT = "LATITUDE";
    private static String COL_GPX_LONG = "LONGITUDE";
    private static String COL_GPX_SPEED = "SPEED";
    private static String COL_GPX_TIME = "GPSTIME";
    private static String COL_GPX_EVENT_ID = "EVENTID";
    private static String COL_GPX_COURSE = "COURSE";
    private static String COL_GPX_HAS_EVENT = "EVENT_FLAG";
    private static String COL_GPX_HASGAP= "HAS_GAP";
    private static String COL_GPX_HAS_THRESHOLD_GAP= "HAS_THRESHOLD_GAP";
    private static String COL_GPX_ACCURACY = "ACCURACY";
    private static String COL_ALTITUDE= "ALTITUDE";
    private static String COL_CORRECTED_SPEED= "CORRECTED_SPEED";
    private static final String COL_NOISE_INDICATOR= "NOISE_INDICATOR";

    /**
     * Pseudo-logging around open and close runs only when this is true.
     */
    private boolean log = false;

    /**
     * Constructor
     * @param context instance of the application context
     * @param gpsFileIndex suffix appended to "GPX" to form the table name
     */
    public GPSTrialsTable(Context context, String gpsFileIndex) {
        super(context);
        // Each instance uses the table named by its own constructor call.
        tableName = "GPX"+gpsFileIndex;
    }

    /**
     * Create the table if it does not exist yet
     */
    public void createTable() {
        try {
            SQLiteDatabase mDatabase = DbEngine.getInstance(mContext).openDataBase();
            if(log) {
                GSLogger.savePseudoLog("GPSTrialsTable", "createTable", "openDataBase", false);
            }
            mDatabase.execSQL(getCreateTableQuery());
        } catch (SQLiteException sqlEx) {
            showLog(tableName,sqlEx.getMessage());
        }
        // Runs after a caught SQLiteException as well, keeping each open paired with a close.
        DbEngine.getInstance(mContext).closeDatabase();
        if(log) {
            GSLogger.savePseudoLog("GPSTrialsTable", "createTable", "closeDataBase", false);
        }
    }

    /**
     * Drop the table if it exists
     */
    public void dropTable() {
        try {
            SQLiteDatabase mDatabase = DbEngine.getInstance(mContext).openDataBase();
            if(log) {
                GSLogger.savePseudoLog("GPSTrialsTable", "dropTable", "openDataBase", false);
            }
            mDatabase.execSQL(getDropTableQuery());
        } catch (SQLiteException sqlEx) {
            showLog(tableName,sqlEx.getMessage());
        }
        // Runs after a caught SQLiteException as well, keeping each open paired with a close.
        DbEngine.getInstance(mContext).closeDatabase();
        if(log) {
            GSLogger.savePseudoLog("GPSTrialsTable", "dropTable", "closeDataBase", false);
        }
    }

    /**
     * Get the query to create the table
     * @return query String
     */
    public String getCreateTableQuery() {
        // Every value column is TEXT because it holds encrypted strings. LATITUDE and LONGITUDE
        // are NOT NULL, so an insert of a bean without them fails and returns -1.
        String strCmd = "CREATE TABLE IF NOT EXISTS " + tableName+" ( "+
                COL_GPX_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "+
                COL_GPX_LAT + " TEXT  NOT NULL, "+
                COL_GPX_LONG + " TEXT NOT NULL, "+
                COL_GPX_SPEED + " TEXT, "+
                COL_GPX_TIME + " TEXT, "+
                COL_GPX_HAS_EVENT + " TEXT, "+
                COL_GPX_EVENT_ID + " TEXT, "+
                COL_GPX_ACCURACY + " TEXT, "+
                COL_GPX_HASGAP + " TEXT, "+
                COL_GPX_HAS_THRESHOLD_GAP + " TEXT, "+
                COL_ALTITUDE + " TEXT, "+
                COL_GPX_COURSE + " TEXT, "+
                COL_CORRECTED_SPEED + " TEXT, "+
                COL_NOISE_INDICATOR + " TEXT)";

        return strCmd;
    }

    /**
     * Get the entity List from the received cursor
     *
     * @param cursor Contains the results of the selection query
     * @return GPSTrailDBBean Returns the list of the GPSTrailDBBean restored from the cursor
     */
    @Override
    public List<GPSTrailDBBean> getEntityListFromCursor(Cursor cursor) {
        List<GPSTrailDBBean> gpsTrialTableList = null;
        try {
            // A null or empty cursor yields null, not an empty list. Callers must check for null.
            if (cursor != null && cursor.getCount() > 0) {
                gpsTrialTableList = new ArrayList<>();

                while (cursor.moveToNext()) {

                    GPSTrailDBBean gpsTrailDBTable = new GPSTrailDBBean();
                    // Every value except _ID goes through decrypt before parsing. The parse calls
                    // throw NumberFormatException on bad text, and only SQLiteException is caught
                    // here. HAS_GAP and HAS_THRESHOLD_GAP are written but never read back.
                    gpsTrailDBTable.setLatitude(decrypt(cursor.getString(cursor.getColumnIndex(COL_GPX_LAT))));
                    gpsTrailDBTable.setLongitude(decrypt(cursor.getString(cursor.getColumnIndex(COL_GPX_LONG))));
                    gpsTrailDBTable.setTime(Long.parseLong(decrypt(cursor.getString(cursor.getColumnIndex(COL_GPX_TIME)))));
                    // _ID is the only column stored without encryption, so it is parsed directly.
                    gpsTrailDBTable.setIndex(Integer.parseInt(cursor.getString(cursor.getColumnIndex(COL_GPX_ID))));
                    gpsTrailDBTable.setEventFlag(Integer.parseInt(decrypt(cursor.getString(cursor.getColumnIndex(COL_GPX_HAS_EVENT)))));
                    gpsTrailDBTable.setEventID(Integer.parseInt(decrypt(cursor.getString(cursor.getColumnIndex(COL_GPX_EVENT_ID)))));
                    gpsTrailDBTable.setSpeed(Float.parseFloat(decrypt(cursor.getString(cursor.getColumnIndex(COL_GPX_SPEED)))));
                    gpsTrailDBTable.setAltitude(Double.parseDouble(decrypt(cursor.getString(cursor.getColumnIndex(COL_ALTITUDE)))));
                    gpsTrailDBTable.setCourse(Float.parseFloat(decrypt(cursor.getString(cursor.getColumnIndex(COL_GPX_COURSE)))));
                    gpsTrailDBTable.setCorrectedSpeed(Float.parseFloat(decrypt(cursor.getString(cursor.getColumnIndex(COL_CORRECTED_SPEED)))));
                    gpsTrailDBTable.setAccuracy(Float.parseFloat(decrypt(cursor.getString(cursor.getColumnIndex(COL_GPX_ACCURACY)))));
                    gpsTrailDBTable.setNoiseIndicator(decrypt(cursor.getString(cursor.getColumnIndex(COL_NOISE_INDICATOR))));

                    gpsTrialTableList.add(gpsTrailDBTable);
                }
            }
        } catch (SQLiteException sqlEx) {
            showLog(tableName,sqlEx.getMessage());
        }

        return gpsTrialTableList;
    }


    /**
     * Get the entity List with the map related fields from the received cursor
     *
     * @param cursor Contains the results of the selection query
     * @return GPSTrailDBBean Returns the list of the GPSTrailDBBean restored from the cursor
     */
    public List<GPSTrailDBBean> getEntityListFromCursorForMap(Cursor cursor) {
        List<GPSTrailDBBean> gpsTrialTableList = null;
        try {
            if (cursor != null && cursor.getCount() > 0) {
                gpsTrialTableList = new ArrayList<>();

                // Only the six columns projected by selectDataForMap are read. Reading another
                // column here needs it added to that projection too.
                while (cursor.moveToNext()) {

                    GPSTrailDBBean gpsTrailDBTable = new GPSTrailDBBean();
                    gpsTrailDBTable.setLatitude(decrypt(cursor.getString(cursor.getColumnIndex(COL_GPX_LAT))));
                    gpsTrailDBTable.setLongitude(decrypt(cursor.getString(cursor.getColumnIndex(COL_GPX_LONG))));
                    gpsTrailDBTable.setTime(Long.parseLong(decrypt(cursor.getString(cursor.getColumnIndex(COL_GPX_TIME)))));
                    gpsTrailDBTable.setAccuracy(Float.parseFloat(decrypt(cursor.getString(cursor.getColumnIndex(COL_GPX_ACCURACY)))));
                    gpsTrailDBTable.setCourse(Float.parseFloat(decrypt(cursor.getString(cursor.getColumnIndex(COL_GPX_COURSE)))));
                    gpsTrailDBTable.setSpeed(Float.parseFloat(decrypt(cursor.getString(cursor.getColumnIndex(COL_GPX_SPEED)))));


                    gpsTrialTableList.add(gpsTrailDBTable);
                }
            }
        } catch (SQLiteException sqlEx) {
            showLog(tableName,sqlEx.getMessage());
        }

        return gpsTrialTableList;
    }

    /**
     * Get the count of GPS Trails which is not Noise
     * @return Integer count
     */
    public int getGpsTrailCountOfTrip() {

        int countFromQuery =0;
        try {
            SQLiteDatabase mDatabase = DbEngine.getInstance(mContext).openDataBase();
            if(log) {
                GSLogger.savePseudoLog("GPSTrialsTable", "getGpsTrailCountOfTrip", "openDataBase", false);
            }
            // The column is matched in encrypted form. Rows are counted only if encrypt("N")
            // yields exactly the text stored for noise-free points.
            String countQuery = "Select COUNT(*) from "+tableName+" where NOISE_INDICATOR= '"+encrypt("N")+"'";

            Cursor cursor = mDatabase.rawQuery(countQuery, null);
            cursor.moveToFirst();
            countFromQuery = cursor.getInt(0);
            cursor.close();

        } catch (Exception e) {
            GSLogger.showLog(e);
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if(log) {
            GSLogger.savePseudoLog("GPSTrialsTable", "getGpsTrailCountOfTrip", "closeDataBase", false);
        }

        return countFromQuery;
    }

    /**
     * Select all records from the table
     *
     * @return List<GPSTrailDBBean> Returns a List of GPSTrailDBBean
     */

    @Override
    public List<GPSTrailDBBean> selectAll() {
        List<GPSTrailDBBean> gpsTrailDBTableList = null;

        try {
            SQLiteDatabase mDatabase = DbEngine.getInstance(mContext).openDataBase();
            if(log) {
                GSLogger.savePseudoLog("GPSTrialsTable", "selectAll", "openDataBase", false);
            }
            Cursor dbCursor = mDatabase.query(tableName, null, null, null, null, null, null);


            // An empty table gives null here, not an empty list.
            gpsTrailDBTableList = getEntityListFromCursor(dbCursor);

            if (dbCursor != null && !dbCursor.isClosed()) {
                dbCursor.close();
            }
        } catch (SQLiteException sqlEx) {
            showLog(tableName,sqlEx.getMessage());
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if(log) {
            GSLogger.savePseudoLog("GPSTrialsTable", "selectAll", "closeDataBase", false);
        }
        return gpsTrailDBTableList;
    }

    /**
     * Select the map related columns of all records from the table
     *
     * @return List<GPSTrailDBBean> Returns a List of GPSTrailDBBean
     */

    public List<GPSTrailDBBean> selectDataForMap() {
        List<GPSTrailDBBean> gpsTrailDBTableList = null;
        Cursor dbCursor = null;
        try {
            SQLiteDatabase mDatabase = DbEngine.getInstance(mContext).openDataBase();
            if(log) {
                GSLogger.savePseudoLog("GPSTrialsTable", "selectDataForMap", "openDataBase", false);
            }
            // This projection must match the columns read in getEntityListFromCursorForMap.
            dbCursor = mDatabase.query(tableName, new String[]{COL_GPX_LAT,COL_GPX_LONG,COL_GPX_TIME,COL_GPX_ACCURACY,COL_GPX_COURSE,COL_GPX_SPEED}, null, null, null, null, null);
            gpsTrailDBTableList = getEntityListFromCursorForMap(dbCursor);
        } catch (SQLiteException sqlEx) {
            showLog(tableName,sqlEx.getMessage());
        } finally {
            if (dbCursor != null && !dbCursor.isClosed()) {
                dbCursor.close();
            }
            DbEngine.getInstance(mContext).closeDatabase();
            if(log) {
                GSLogger.savePseudoLog("GPSTrialsTable", "selectDataForMap", "closeDataBase", false);
            }
        }
        return gpsTrailDBTableList;
    }

    /**
     * Select the top record from the table
     *
     * @return Returns one GPSTrailDBBean, or null if the table is empty
     */
    public GPSTrailDBBean selectFirstTrail() {
        List<GPSTrailDBBean> gpsTrailDBTableList = null;
        GPSTrailDBBean gpsTrailDBTable = null;

        try {
            SQLiteDatabase mDatabase = DbEngine.getInstance(mContext).openDataBase();
            if(log) {
                GSLogger.savePseudoLog("GPSTrialsTable", "selectFirstTrail", "openDataBase", false);
            }
            // A limit of "1" with no ordering returns whichever row SQLite yields first.
            Cursor dbCursor = mDatabase.query(tableName, null, null, null, null, null, null, String.valueOf(1));
            gpsTrailDBTableList = getEntityListFromCursor(dbCursor);

            if (dbCursor != null && !dbCursor.isClosed()) {
                dbCursor.close();
            }
        } catch (SQLiteException sqlEx) {
            showLog(tableName,sqlEx.getMessage());
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if(log) {
            GSLogger.savePseudoLog("GPSTrialsTable", "selectFirstTrail", "closeDataBase", false);
        }

        // Returns null both for an empty table and after a caught SQLiteException.
        if (gpsTrailDBTableList != null && gpsTrailDBTableList.size() > 0) {
            gpsTrailDBTable = gpsTrailDBTableList.get(0);
        }

        return gpsTrailDBTable;
    }

    /**
     * Create a ContentValues object from the received buffer
     *
     * @param gpsTrailDBTable GPSTrailDBBean containing the values to be inserted
     * @return ContentValues Returns the ContentValues ready to be inserted into the specified table
     */
    @Override
    protected ContentValues getContentValues(GPSTrailDBBean gpsTrailDBTable) {
        ContentValues valuesToInsert = new ContentValues();
        // Accuracy starts at 0, and a non-positive bean accuracy leaves it there.
        float horizontalAccuracy = 0;
        float verticalAccuracy = 0;
        float accuracy = 0;

        if (gpsTrailDBTable.getAccuracy() > 0) {
            accuracy = gpsTrailDBTable.getAccuracy();
        }

        // Stored accuracy: vertical if present, else horizontal, else the plain accuracy
        horizontalAccuracy = accuracy;
        if (gpsTrailDBTable.getHorizontalAccuracy() != null && !TextUtils.isEmpty(gpsTrailDBTable.getHorizontalAccuracy())) {
            horizontalAccuracy = Float.parseFloat(gpsTrailDBTable.getHorizontalAccuracy());
        }

        verticalAccuracy = horizontalAccuracy;
        if (gpsTrailDBTable.getVerticalAccuracy() != null && !TextUtils.isEmpty(gpsTrailDBTable.getVerticalAccuracy())) {
            verticalAccuracy = Float.parseFloat(gpsTrailDBTable.getVerticalAccuracy());
        }

        // The stored accuracy is the vertical value if given, else the horizontal value, else the
        // plain accuracy, else 0. For example, accuracy 5 with horizontal "8" and no vertical
        // stores 8. Accuracy -1 with neither string stores 0. A non-numeric string in either field
        // makes Float.parseFloat throw NumberFormatException out of this method.
        valuesToInsert.put(COL_GPX_ACCURACY, encrypt(verticalAccuracy));
        valuesToInsert.put(COL_GPX_HASGAP, encrypt(gpsTrailDBTable.getHasGap()));
        valuesToInsert.put(COL_GPX_HAS_EVENT, encrypt(gpsTrailDBTable.getEventFlag()));
        valuesToInsert.put(COL_GPX_HAS_THRESHOLD_GAP, encrypt(gpsTrailDBTable.getHasThresholdGap()));
        valuesToInsert.put(COL_GPX_EVENT_ID, encrypt(gpsTrailDBTable.getEventID()));
        if (gpsTrailDBTable.getLocation() != null) {
            // The location must be "lat,long", as in "12.9,77.6", which gives "12.9" and "77.6".
            // Without a comma there is no element 1 and the next lines throw.
            String[] locationArray = gpsTrailDBTable.getLocation().split(",");
            if (locationArray != null) {
                valuesToInsert.put(COL_GPX_LAT, encrypt(locationArray[0]));
                valuesToInsert.put(COL_GPX_LONG, encrypt(locationArray[1]));
            } else {
                valuesToInsert.put(COL_GPX_LAT, encrypt(gpsTrailDBTable.getLatitude()));
                valuesToInsert.put(COL_GPX_LONG, encrypt(gpsTrailDBTable.getLongitude()));
            }
        }else {
            valuesToInsert.put(COL_GPX_LAT, encrypt(gpsTrailDBTable.getLatitude()));
            valuesToInsert.put(COL_GPX_LONG, encrypt(gpsTrailDBTable.getLongitude()));
        }
        valuesToInsert.put(COL_GPX_SPEED, encrypt(gpsTrailDBTable.getSpeed()));
        valuesToInsert.put(COL_GPX_TIME, encrypt(gpsTrailDBTable.getTime()));

        valuesToInsert.put(COL_ALTITUDE, encrypt(gpsTrailDBTable.getAltitude()));

        valuesToInsert.put(COL_GPX_COURSE, encrypt(gpsTrailDBTable.getCourse()));
        valuesToInsert.put(COL_CORRECTED_SPEED,encrypt(gpsTrailDBTable.getCorrectedSpeed()));

        valuesToInsert.put(COL_NOISE_INDICATOR,encrypt(gpsTrailDBTable.getNoiseIndicator()));

        return valuesToInsert;
    }


    /**
     * Deleting all records is not supported by this table
     *
     * @return int Always 0
     */

    @Override
    public int deleteAll() {
        // Nothing is deleted, and the row count is always reported as 0.
        return 0;
    }

    /**
     * Updating by condition is not supported by this table; always returns 0.
     */
    @Override
    public int update(GPSTrailDBBean t, String condition) {
        return 0;
    }


    /**
     * Insert new entry in the table
     *
     * @param gpsTrailDBTable Value(s) to be inserted into the table
     * @return long Returns the row id of the inserted row, or -1 on failure
     */
    @Override
    public long insert(GPSTrailDBBean gpsTrailDBTable) {
        long rowsEffected = -1;
        ContentValues valuesToInsert = getContentValues(gpsTrailDBTable);
        SQLiteDatabase mDatabase = null;

        try {
            mDatabase = DbEngine.getInstance(mContext).openDataBase();
            if(log) {
                GSLogger.savePseudoLog("GPSTrialsTable", "insert", "openDataBase", false);
            }
            // SQLiteDatabase.insert returns -1 on failure, and a thrown SQLException also leaves
            // -1.
            rowsEffected = mDatabase.insert(tableName, null, valuesToInsert);
        } catch (SQLException sqlEx) {
        }
        // Closing runs whether or not the insert succeeded, so every open is matched by a close.
        DbEngine.getInstance(mContext).closeDatabase();
        if(log) {
            GSLogger.savePseudoLog("GPSTrialsTable", "insert", "closeDataBase", false);
        }
        return rowsEffected;
    }

    /**
     * Updating entries is not supported by this table
     *
     * @param gpsTrailDBTable GPSTrailDBBean Value(s) to be updated
     * @return int Always 0
     */
    @Override
    public int update(GPSTrailDBBean gpsTrailDBTable) {
        return 0;
    }

    /**
     * Deleting a single entry is not supported by this table; always returns 0.
     */
    @Override
    public int delete(GPSTrailDBBean gpsTrailDBTable) {
        return 0;
    }


    /**
     * Get the query to drop the table
     *
     * @return String Query to be used to drop the table
     */

    public String getDropTableQuery() {
        // "if exists" lets this run on a table that was never created.
        return "drop table if exists " + tableName;
    }

    /**
     * Deleting by condition is not supported by this table
     *
     * @param condition Condition for deletion
     * @return int Always 0
     */
    @Override
    public int delete(String condition) {
        return 0;
    }

    /**
     * Insert multiple values into the GPX database
     *
     * @param gpsTrailDBTableList Values to be inserted into GPX database
     * @return long Returns the number of rows saved to the database, or -1 on failure
     */
    @Override
    public long insert(List<GPSTrailDBBean> gpsTrailDBTableList) {

        long rowsEffected = -1;
        SQLiteDatabase mDatabase = null;

        // A null or empty list returns -1 without opening the database.
        if(gpsTrailDBTableList != null && gpsTrailDBTableList.size() != 0) {
            try {
                mDatabase = DbEngine.getInstance(mContext).openDataBase();
                if(log) {
                    GSLogger.savePseudoLog("GPSTrialsTable", "insert", "openDataBase", false);
                }
                // The transaction makes the whole batch one write instead of one per row.
                mDatabase.beginTransaction();
                long insertedCount = 0;
                for (GPSTrailDBBean gpsTrailDBTable : gpsTrailDBTableList) {
                    ContentValues valuesToInsert = getContentValues(gpsTrailDBTable);
                    // Only inserts that return a positive row id are counted. For example, with 3
                    // beans and one failed insert the method returns 2, and the other two rows are
                    // still committed.
                    insertedCount = (mDatabase.insert(tableName, null, valuesToInsert) > 0) ? ++insertedCount : insertedCount;
                }

                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
                rowsEffected = insertedCount;
            } catch (SQLException sqlEx) {
            }
            DbEngine.getInstance(mContext).closeDatabase();
            if(log) {
                GSLogger.savePseudoLog("GPSTrialsTable", "insert", "closeDataBase", false);
            }
        }
        return rowsEffected;
    }

    /**
     * Conditional selection is not supported by this table; always returns null.
     */
    @Override
    public List<GPSTrailDBBean> select(String arg0, String[] arg1) {
        return null;
    }


}
