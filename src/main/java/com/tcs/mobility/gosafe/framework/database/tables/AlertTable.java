/*
 * Stores trip alerts in an SQLite table where every column is encrypted text, including the
 * numeric ones. getContentValues flattens an alert bean into column values, and insert writes them
 * through the shared database from DbEngine, closing it afterwards. getEntityListFromCursor
 * reverses the mapping: it decrypts each column of each cursor row and parses the numeric fields
 * back into ints and doubles on a new bean.
 */
package com.tcs.mobility.gosafe.framework.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.tcs.mobility.gosafe.framework.database.DBTableBase;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.TripAlertBean;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;
import java.util.List;

public class AlertTable extends DBTableBase<TripAlertBean> {
    /**
     * Package-private name shared by the create and drop statements and by insert.
     */
    static final String TABLE_ALERT = "AlertTable";

    private static String COL_ALERT_ID = "ALERT_ID";
    private static String COL_ALERT_TRIP_ID = "ALERT_TRIPID";
    private static String COL_ALERT_TITLE = "ALERT_TITLE";
    private static String COL_ALERT_DESC = "ALERT_DESC";
    private static String COL_ALERT_CATEGORY = "ALERT_CATEGORY";
    private static String COL_ALERT_LOCADDRESS = "ALERT_LOCADDRESS";
    private static String COL_ALERT_LAT = "ALERT_LAT";
    private static String COL_ALERT_LON = "ALERT_LON";
    private static String COL_ALERT_DATE = "ALERT_DATE";
    private static String COL_ALERT_SEVIERITY = "ALERT_SEVIERITY";
    private static String COL_ALERT_DISTANCE = "ALERT_DISTANCE";



    /**
     * All eleven columns are TEXT because values are encrypted before storage. ALERT_ID is the
     * primary key, so a second row with the same stored ID value is rejected.
     */
    public static final String TABLE_CREATE = "CREATE TABLE " + TABLE_ALERT + " ( "
            + COL_ALERT_ID + " TEXT PRIMARY KEY NOT NULL , "
            + COL_ALERT_TRIP_ID + " TEXT  NOT NULL, "
            + COL_ALERT_TITLE + " TEXT , "
            + COL_ALERT_DESC + " TEXT, "
            + COL_ALERT_CATEGORY + " TEXT, "
            + COL_ALERT_LOCADDRESS + " TEXT, "
            + COL_ALERT_LAT + " TEXT, "
            + COL_ALERT_LON + " TEXT, "
            + COL_ALERT_DATE + " TEXT, "
            + COL_ALERT_SEVIERITY + " TEXT, "
            + COL_ALERT_DISTANCE + " TEXT"
            + " )";

    /**
     * Guarded with IF EXISTS so it can run even when the table was never created.
     */
    public static final String TABLE_DROP = "drop table if exists " + TABLE_ALERT ;

    @Override
    public long insert(List<TripAlertBean> entities) {
        return 0;
    }

    @Override
    public long insert(TripAlertBean tripAlertBean) {
        ContentValues initialValues = getContentValues(tripAlertBean);

        // Stays 0 if opening or inserting throws an SQLiteException. Otherwise it holds what
        // SQLiteDatabase.insert returns: the new row ID, or -1 when the row is rejected, such as
        // on a duplicate ALERT_ID.
        long toReturn = 0;
        SQLiteDatabase mSQLiteDatabase = null;
        try {
            mSQLiteDatabase = DbEngine.getInstance(mContext).openDataBase();

            toReturn = mSQLiteDatabase.insert(TABLE_ALERT, null, initialValues);

        } catch (SQLiteException ex) {
            GSLogger.showLog(ex);
        }
        // Placed after the try block so the DbEngine connection is released whether or not the
        // insert succeeded.
        DbEngine.getInstance(mContext).closeDatabase();
        return toReturn;
    }

    @Override
    public int update(TripAlertBean compositeBean) {
        return 0;
    }

    @Override
    public int update(TripAlertBean compositeBean, String where) {
        return 0;
    }

    @Override
    public List<TripAlertBean> getEntityListFromCursor(Cursor cursor) {
        // Stays null for a null or empty cursor, so callers must check for null rather than for an
        // empty list.
        List<TripAlertBean> alertBeanList = null;

        // Locks on this table object so two threads parsing cursors through the same instance do
        // not interleave.
        synchronized (this) {
            try {
                if (cursor != null && cursor.getCount() > 0) {
                    alertBeanList = new ArrayList<>();

                    cursor.moveToFirst();
                    do {
                        TripAlertBean alertInfo = new TripAlertBean();

                        // The IDs were written as encrypted text, so each is decrypted and parsed
                        // back to an int. For example, the stored form of 42 decrypts to "42" and
                        // parses to 42.
                        alertInfo.setAlertId(Integer.parseInt(decrypt(cursor.getString(cursor.getColumnIndex(COL_ALERT_ID)))));
                        alertInfo.setAlertTripId(Integer.parseInt(decrypt(cursor.getString(cursor.getColumnIndex(COL_ALERT_TRIP_ID)))));
                        alertInfo.setAlertTitle(decrypt(cursor.getString(cursor.getColumnIndex(COL_ALERT_TITLE))));
                        alertInfo.setAlertDesc(decrypt(cursor.getString(cursor.getColumnIndex(COL_ALERT_DESC))));
                        alertInfo.setAlertLocAddress(decrypt(cursor.getString(cursor.getColumnIndex(COL_ALERT_LOCADDRESS))));
                        alertInfo.setAlertCategory(decrypt(cursor.getString(cursor.getColumnIndex(COL_ALERT_CATEGORY))));
                        // Coordinates were written with String.valueOf(double), e.g. 12.9716
                        // becomes "12.9716", so Double.parseDouble recovers the same value.
                        alertInfo.setAlertLat((Double.parseDouble(decrypt(cursor.getString(cursor.getColumnIndex(COL_ALERT_LAT))))));
                        alertInfo.setAlertLon((Double.parseDouble(decrypt(cursor.getString(cursor.getColumnIndex(COL_ALERT_LON))))));
                        alertInfo.setAlertDate(decrypt(cursor.getString(cursor.getColumnIndex(COL_ALERT_DATE))));
                        // Severity goes through the same decrypt-then-parseInt round trip as the
                        // IDs, matching the encrypt call on its int getter in getContentValues.
                        alertInfo.setAlertSevierity(Integer.parseInt(decrypt(cursor.getString(cursor.getColumnIndex(COL_ALERT_SEVIERITY)))));

                        alertInfo.setAlertDistance(Double.parseDouble(decrypt(cursor.getString(cursor.getColumnIndex(COL_ALERT_DISTANCE)))));

                        alertBeanList.add(alertInfo);

                    } while (cursor.moveToNext());
                }

            } catch (SQLiteException ex) {
                GSLogger.showLog(ex);
            }
        }

        // The cursor is closed here once parsing is done, whether or not it had rows, so callers
        // must not read it again.
        if (cursor != null)
            cursor.close();

        return alertBeanList;
    }

    @Override
    public List<TripAlertBean> select(String where, String[] columns) {
        return null;
    }

    @Override
    public List<TripAlertBean> selectAll() {
        return null;
    }

    @Override
    public int delete(TripAlertBean alertBeanList) {
        return 0;
    }

    @Override
    public int delete(String where) {
        return 0;
    }

    @Override
    public int deleteAll() {
        return 0;
    }

    @Override
    public ContentValues getContentValues(TripAlertBean tripAlertBean) {

        // Every field goes through encrypt. The three doubles are first turned into text with
        // String.valueOf, which is the form getEntityListFromCursor parses back.
        ContentValues initialValues = new ContentValues();
        initialValues.put(COL_ALERT_ID, encrypt(tripAlertBean.getAlertId()));
        initialValues.put(COL_ALERT_TRIP_ID, encrypt(tripAlertBean.getAlertTripId()));
        initialValues.put(COL_ALERT_TITLE, encrypt(tripAlertBean.getAlertTitle()));
        initialValues.put(COL_ALERT_DESC, encrypt(tripAlertBean.getAlertDesc()));
        initialValues.put(COL_ALERT_CATEGORY, encrypt(tripAlertBean.getAlertCategory()));
        initialValues.put(COL_ALERT_LOCADDRESS, encrypt(tripAlertBean.getAlertLocAddress()));
        initialValues.put(COL_ALERT_LAT, encrypt(String.valueOf(tripAlertBean.getAlertLat())));
        initialValues.put(COL_ALERT_LON, encrypt(String.valueOf(tripAlertBean.getAlertLon())));
        initialValues.put(COL_ALERT_SEVIERITY, encrypt(tripAlertBean.getAlertSevierity()));
        initialValues.put(COL_ALERT_DATE, encrypt(tripAlertBean.getAlertDate()));
        initialValues.put(COL_ALERT_DISTANCE, encrypt(String.valueOf(tripAlertBean.getAlertDistance())));

        return initialValues;
    }

    public AlertTable(Context context) {
        super(context);
    }
}
