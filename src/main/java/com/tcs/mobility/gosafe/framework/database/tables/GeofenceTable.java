package com.tcs.mobility.gosafe.framework.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.tcs.mobility.gosafe.framework.database.DBTableBase;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.GeofenceBean;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to perform the operations on the geofence table.
 */
public class GeofenceTable extends DBTableBase<GeofenceBean> {
    private static final String TAG = "GeofenceTable";

    private static final String COL_GEOFENCE_ID = "GEOFENCE_ID";
    private static final String COL_LATITUDE = "LATITUDE";
    private static final String COL_LONGITUDE = "LONGITUDE";
    private static final String COL_MEMBERSHIPID = "MEMBERSHIP_ID";
    private static final String COL_ADDRESS = "ADDRESS";
    private static final String COL_GEOFENCE_ISSELECTED = "ISSELECTED";
    private static final String COL_TRIP_GPSCOORDFILENAME = "GPSCOORDFILENAME";
    public static final String TABLE_GEOFENCE = "GeofenceTable";
    private boolean log = false;

    /**
     * Every column except GEOFENCE_ID holds encrypted values. AUTOINCREMENT stops SQLite from
     * reusing the id of a deleted row, so an old id never points at a newer geofence.
     */
    public static final String TABLE_CREATE = "CREATE TABLE " + TABLE_GEOFENCE +
            " ( " +
            COL_GEOFENCE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT " +
            ", " +
            COL_LATITUDE + " TEXT NOT NULL " +
            ", " +
            COL_LONGITUDE + " TEXT NOT NULL " +
            ", " +
            COL_ADDRESS + " TEXT NOT NULL " +
            ", " +
            COL_MEMBERSHIPID + " TEXT NOT NULL " +
            ", " +
            COL_TRIP_GPSCOORDFILENAME + " TEXT " +
            ", " +
            COL_GEOFENCE_ISSELECTED + " TEXT" +
            " )";

    public static final String TABLE_DROP = "drop table if exists " + TABLE_GEOFENCE;

    public GeofenceTable(Context context) {
        super(context);
    }

    /**
     * @param cursor :This method is used to extract the values from the cursor which is returned
     *               after called the getContentValues(GeofenceBean object) to TableGeofenceTable.
     * @return returns the list of value after extracting the values from the cursor.
     */
    @Override
    public synchronized List<GeofenceBean> getEntityListFromCursor(Cursor cursor) {
        // Stays null when the cursor is null or has no rows, so callers get null rather than an
        // empty list for an empty table.
        List<GeofenceBean> enititylist = null;
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    enititylist = new ArrayList<GeofenceBean>();
                    cursor.moveToFirst();
                    do {
                        GeofenceBean entity = new GeofenceBean();
                        // Each row has its own try block. A row whose coordinates fail to decrypt
                        // or parse is logged and skipped, and the remaining rows are still read. A
                        // null string also makes parseDouble throw.
                        try {
                            double lat = Double.parseDouble(decrypt(cursor.getString(cursor
                                    .getColumnIndex(COL_LATITUDE))));
                            double lon = Double.parseDouble(decrypt(cursor.getString(cursor
                                    .getColumnIndex(COL_LONGITUDE))));
                            // Boolean.parseBoolean gives true only for the text "true", ignoring
                            // case. A null or any other value reads as false.
                            boolean isSelected = Boolean.parseBoolean(decrypt(cursor.getString(cursor
                                    .getColumnIndex(COL_GEOFENCE_ISSELECTED))));
                            // The id is read without decrypt because it is the plain integer
                            // SQLite assigned and getContentValues never writes it. The fixed
                            // arguments 100.0F, 0L and 0 are not stored in the table, so every
                            // geofence read back gets these same values.
                            entity.setGeoFence(cursor.getString(cursor
                                            .getColumnIndex(COL_GEOFENCE_ID)),
                                    lat,
                                    lon, decrypt(cursor
                                            .getString(cursor
                                                    .getColumnIndex(COL_ADDRESS))), 100.0F, 0L,
                                    0, isSelected,
                                    decrypt(cursor.getString(cursor
                                            .getColumnIndex(COL_TRIP_GPSCOORDFILENAME))));

                            enititylist.add(entity);

                        } catch (Exception e) {
                            GSLogger.showLog(e);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (SQLiteException e) {
                GSLogger.showLog(e);
            }
        }
        // The cursor is closed here on every path, so callers must not use it after this call.
        if (cursor != null)
            cursor.close();
        return enititylist;
    }

    /**
     * This method is used to get the list of values from the table.
     *
     * @return returns the list of value after called the getEntitiyFromCursor(Cursor cursor) to
     * TableGeofenceTable.
     */
    @Override
    public List<GeofenceBean> selectAll() {
        List<GeofenceBean> enititylist = new ArrayList<GeofenceBean>();
        SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
        if (log)  {
            GSLogger.savePseudoLog(TAG, "selectAll", "openDataBase", false);
        }
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_GEOFENCE, null);
        enititylist = getEntityListFromCursor(cursor);
        DbEngine.getInstance(mContext).closeDatabase();
        if (log)  {
            GSLogger.savePseudoLog(TAG, "selectAll", "closeDataBase", false);
        }

        return enititylist;
    }

    /**
     * This method is used to delete the Geofence records from the Table.
     *
     * @param identity Deletes the records corresponding to the Geofence.
     * @return returns -1 if error or exception has occured.
     */
    @Override
    public int delete(String identity) {

        // A null id returns -1 without opening the database.
        if (identity == null) {
            return -1;
        }
        int toReturn = -1;
        try {
            SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
            if (log)  {
                GSLogger.savePseudoLog(TAG, "delete", "openDataBase", false);
            }

            // The id is matched as stored, without encrypt, since GEOFENCE_ID is the plain
            // assigned integer. 0 is returned when no row matches.
            toReturn = db.delete(TABLE_GEOFENCE, COL_GEOFENCE_ID + " = ?",
                    new String[]{identity});
        } catch (SQLiteException e) {
            GSLogger.showLog(e);
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if (log)  {
            GSLogger.savePseudoLog(TAG, "delete", "closeDataBase", false);
        }
        return toReturn;
    }

    /**
     * This method is used to set the values in the ContentValue associated with the columns in Geofence table.
     *
     * @param entity GeofenceBean contains latitude,longitude,memberid,address,gpscordinates,isSelected.
     * @return the content values.
     */
    @Override
    protected ContentValues getContentValues(GeofenceBean entity) {
        // GEOFENCE_ID is left out, so insert lets SQLite assign it and update keeps the existing
        // one. Every value written here is encrypted, and getEntityListFromCursor must decrypt the
        // same columns. MEMBERSHIP_ID is written but not read back there.
        ContentValues values = new ContentValues();
        values.put(COL_LATITUDE, encrypt(entity.getLatitude()));
        values.put(COL_LONGITUDE, encrypt(entity.getLongitude()));
        values.put(COL_MEMBERSHIPID, encrypt(entity.getMemberShipID()));
        values.put(COL_ADDRESS, encrypt(entity.getAddress()));
        values.put(COL_TRIP_GPSCOORDFILENAME, encrypt(entity.getGpsCoordFileName()));
        values.put(COL_GEOFENCE_ISSELECTED, encrypt(entity.isGeoFenceSelected()));

        return values;
    }

    /**
     * This method is used to insert the values into the GeofenceTable.
     *
     * @param entity GeofenceBean contains latitude,longitude,memberid,address,gpscordinates,isSelected.
     * @return returns the row id of the inserted row, 0 if the database is not available or an exception arrives.
     */
    @Override
    public long insert(GeofenceBean entity) {
        ContentValues values = getContentValues(entity);
        long toReturn = 0;
        SQLiteDatabase db = null;
        try {
            db = DbEngine.getInstance(mContext).openDataBase();
            if (log)  {
                GSLogger.savePseudoLog(TAG, "insert", "openDataBase", false);
            }
            if (db != null) {
                // If a SQLiteException is thrown after beginTransaction, setTransactionSuccessful
                // is skipped and endTransaction below rolls the insert back.
                db.beginTransaction();

                // db.insert reports a failed insert as -1 rather than throwing. 0 is returned only
                // when the database is null or a SQLiteException was caught.
                toReturn = db.insert(TABLE_GEOFENCE, null, values);
                // The whole table is read inside the transaction only to dump it to the log, so
                // this step grows with the number of stored geofences.
                Cursor cursor = db.rawQuery(
                        "SELECT * FROM " + TABLE_GEOFENCE,
                        null);
                if ((cursor != null) && (cursor.getCount() > 0)) {
                    showLog(TAG,
                            DatabaseUtils.dumpCursorToString(cursor));
                }
                if (cursor != null) {
                    cursor.close();
                }
                db.setTransactionSuccessful();
            }
        } catch (SQLiteException exception) {
            showLog(TAG, exception.toString());
        }
        // Only end the transaction when the database was opened.
        if (db != null) {
            db.endTransaction();
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if (log)  {
            GSLogger.savePseudoLog(TAG, "insert", "closeDataBase", false);
        }
        return toReturn;
    }

    /**
     * This method is used to update the GeofenceTable.
     *
     * @param entity GeofenceBean contains latitude,longitude,memberid,address,gpscordinates,isSelected.
     * @return number of rows affected in return
     */
    @Override
    public int update(GeofenceBean entity) {
        showLog(TAG, "Updating the Geofence Table");
        ContentValues values = getContentValues(entity);
        // Returns the number of rows changed, 0 when no row has the bean's id, and -1 when a
        // SQLException was caught.
        int toReturn = -1;
        try {
            SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
            if (log)  {
                GSLogger.savePseudoLog(TAG, "update", "openDataBase", false);
            }
            // the geofence id is bound as an argument of the where condition.
            toReturn = db.update(TABLE_GEOFENCE, values, COL_GEOFENCE_ID
                    + " = ?", new String[]{String.valueOf(entity.getId())});
            showLog(TAG, "Transaction Successful");

        } catch (SQLException sqlException) {
            GSLogger.showLog(sqlException);
            showLog(TAG, sqlException.toString());
            showLog(TAG, "Transaction Not Successful");
            toReturn = -1;
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if (log)  {
            GSLogger.savePseudoLog(TAG, "update", "closeDataBase", false);
        }
        return toReturn;
    }

    @Override
    public int delete(GeofenceBean entity) {
        return 0;
    }

    @Override
    public int deleteAll() {
        return 0;
    }

    @Override
    public long insert(List<GeofenceBean> entities) {
        return 0;
    }

    @Override
    public List<GeofenceBean> select(String condition, String[] values) {
        return null;
    }

    @Override
    public int update(GeofenceBean entity, String whereClause) {
        return 0;
    }
}
