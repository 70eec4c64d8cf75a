/*
 * Keeps named activity records, each with a disabled time and an optional enabled time, in one
 * SQLite table, encrypting every value before it is written and decrypting it when read. Each
 * public operation gets the database from the shared DbEngine instance, runs one statement and
 * closes it again, so no connection is held between calls. All reads go through
 * getEntityListFromCursor, which builds one bean per row and closes the cursor. A row counts as
 * still open while its enabled time equals the encrypted marker "not_updated"; getActivityBean and
 * update(bean) match only such rows, so only rows inserted with that marker can be found or
 * changed by them.
 */
package com.tcs.mobility.gosafe.framework.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.tcs.mobility.gosafe.framework.database.DBTableBase;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.DeviceActivityBean;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;
import java.util.List;

public class DeviceActivityTable extends DBTableBase<DeviceActivityBean> {

    public static final String TABLE_DEVICE_ACTIVITY = "device_activity";
    private static final String TAG = TABLE_DEVICE_ACTIVITY;
    /**
     * Stays false unless changed, so every savePseudoLog call in this class is skipped.
     */
    private boolean log = false;
    private static final String COL_ACTIVITY_NAME = "ACTIVITY_NAME";
    private static final String COL_ACTIVITY_DISABLED_TIME = "ACTIVITY_DISABLED_TIME";
    /**
     * Only this column is nullable in TABLE_CREATE, so a bean with no enabled time can still be
     * inserted.
     */
    private static final String COL_ACTIVITY_ENABLED_TIME = "ACTIVITY_ENABLED_TIME";
    /**
     * For creating the ACTIVITY table
     */
    public static final String TABLE_CREATE = "CREATE TABLE " + TABLE_DEVICE_ACTIVITY + " ( "
            + COL_ACTIVITY_NAME + " TEXT NOT NULL,"
            + COL_ACTIVITY_DISABLED_TIME + " TEXT NOT NULL,"
            + COL_ACTIVITY_ENABLED_TIME + " TEXT)";

    /**
     * For dropping the ACTIVITY table
     */
    public static final String TABLE_DROP = "drop table if exists " + TABLE_DEVICE_ACTIVITY;

    public DeviceActivityTable(Context context) {
        super(context);
    }

    /**
     * Removes every row and returns how many went; the result stays -1 if the delete throws an
     * SQLException.
     */
    public int deleteAll() {
        SQLiteDatabase db;
        int noOfRowDeleted = -1;
        try {
            db = DbEngine.getInstance(mContext).openDataBase();
            if (log) GSLogger.savePseudoLog("DeviceActivityTable", "deleteAll", "openDataBase", false);
            showLog(TAG, "begin Transaction");
            // A null where clause makes SQLite delete all rows and report their count.
            noOfRowDeleted = db.delete(TABLE_DEVICE_ACTIVITY, null, null);
            showLog(TAG, "Transaction Successful");
        } catch (SQLException e) {
            GSLogger.showLog(e);
            showLog(TAG, e.toString());
            showLog(TAG, "Transaction Not Successful");
        }
        // Placed after the catch so the database is closed after a caught SQLException as well as
        // after success.
        DbEngine.getInstance(mContext).closeDatabase();
        if (log) GSLogger.savePseudoLog("DeviceActivityTable", "deleteAll", "closeDataBase", false);
        return noOfRowDeleted;
    }

    @Override
    public long insert(List<DeviceActivityBean> activityList) {
        if (activityList != null && activityList.size() > 0) {
            for (DeviceActivityBean bean : activityList) {
                insert(bean);
            }
        }
        return 0;
    }

    @Override
    public int delete(DeviceActivityBean bean) {
        return 0;
    }

    /**
     * Returns the first row whose name matches and whose enabled time is still the "not_updated"
     * marker, or null if there is none.
     */
    public DeviceActivityBean getActivityBean(String tagBeanName) {
        List<DeviceActivityBean> activityList = new ArrayList<DeviceActivityBean>();
        // Stored values are ciphertext, so the match works only because encrypting the same input
        // again yields the same text as when the row was written.
        String query = "SELECT * FROM " + TABLE_DEVICE_ACTIVITY + " WHERE " + COL_ACTIVITY_NAME + " = '" + encrypt(tagBeanName) + "' AND " + COL_ACTIVITY_ENABLED_TIME + "='" + encrypt("not_updated") + "'";
        SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
        if (log) GSLogger.savePseudoLog("DeviceActivityTable", "getActivityBean", "openDataBase", false);
        activityList = getEntityListFromCursor(db.rawQuery(query, null));
        DbEngine.getInstance(mContext).closeDatabase();
        if (log) GSLogger.savePseudoLog("DeviceActivityTable", "getActivityBean", "closeDataBase", false);
        if (activityList.size() > 0)
            return activityList.get(0);
        else
            return null;
    }

    @Override
    public List<DeviceActivityBean> getEntityListFromCursor(Cursor cursor) {
        List<DeviceActivityBean> activityBeanList = new ArrayList<DeviceActivityBean>();
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    activityBeanList = new ArrayList<DeviceActivityBean>();
                    // The count check above guarantees a first row, which the do-while reads
                    // before it calls moveToNext.
                    cursor.moveToFirst();
                    do {
                        DeviceActivityBean scoreBean = new DeviceActivityBean();
                        scoreBean.setDeviceActivityName(decrypt(cursor.getString(cursor.getColumnIndex(COL_ACTIVITY_NAME))));
                        scoreBean.setActivityDisabledTime(decrypt(cursor.getString(cursor.getColumnIndex(COL_ACTIVITY_DISABLED_TIME))));
                        scoreBean.setActivityEnabledTime(decrypt(cursor.getString(cursor.getColumnIndex(COL_ACTIVITY_ENABLED_TIME))));
                        activityBeanList.add(scoreBean);
                    } while (cursor.moveToNext());
                }
            }
        } catch (SQLiteException e) {
            GSLogger.showLog(e);
        }
        // The cursor is closed here, so callers must not use it after passing it in.
        if (cursor != null)
            cursor.close();
        return activityBeanList;
    }


    /**
     * Unlike getActivityBean, this returns every row with the name, whatever its enabled time.
     */
    public List<DeviceActivityBean> getSpecificActivityData(String activityName) {
        List<DeviceActivityBean> activityBeanList = new ArrayList<DeviceActivityBean>();
        String query = "SELECT * FROM " + TABLE_DEVICE_ACTIVITY + " WHERE " + COL_ACTIVITY_NAME + " = '" + encrypt(activityName) + "'";
        SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
        if (log) GSLogger.savePseudoLog("DeviceActivityTable", "getSpecificActivityData", "openDataBase", false);
        activityBeanList = getEntityListFromCursor(db.rawQuery(query, null));
        DbEngine.getInstance(mContext).closeDatabase();
        if (log) GSLogger.savePseudoLog("DeviceActivityTable", "getSpecificActivityData", "closeDataBase", false);
        return activityBeanList;
    }


    @Override
    public List<DeviceActivityBean> select(String selectQuery, String[] selectionArgs) {
        SQLiteDatabase db;
        List<DeviceActivityBean> scoreBeanList = null;
        try {
            db = DbEngine.getInstance(mContext).openDataBase();
            if (log) GSLogger.savePseudoLog("DeviceActivityTable", "select", "openDataBase", false);
            // Arguments are encrypted in place, so the caller's array changes: {"walk"} becomes
            // {encrypt("walk")}, and passing the same array again would encrypt it twice.
            if (selectionArgs != null) for (int i = 0; i < selectionArgs.length; i++) {
                selectionArgs[i] = encrypt(selectionArgs[i]);
            }
            scoreBeanList = getEntityListFromCursor(db.rawQuery(selectQuery, selectionArgs));

        } catch (SQLiteException e) {
            GSLogger.showLog(e);
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if (log) GSLogger.savePseudoLog("DeviceActivityTable", "select", "closeDataBase", false);
        return scoreBeanList;
    }

    @Override
    public List<DeviceActivityBean> selectAll() {
        List<DeviceActivityBean> scoreBeanList = new ArrayList<DeviceActivityBean>();
        String selectQuery = "SELECT * FROM " + TABLE_DEVICE_ACTIVITY;
        SQLiteDatabase db;
        db = DbEngine.getInstance(mContext).openDataBase();
        if (log) GSLogger.savePseudoLog("DeviceActivityTable", "selectAll", "openDataBase", false);
        scoreBeanList = getEntityListFromCursor(db.rawQuery(selectQuery, null));
        DbEngine.getInstance(mContext).closeDatabase();
        if (log) GSLogger.savePseudoLog("DeviceActivityTable", "selectAll", "closeDataBase", false);
        return scoreBeanList;
    }


    @Override
    protected ContentValues getContentValues(DeviceActivityBean value) {
        // Calling toString here means a null bean fails before any value is encrypted.
        showLog(TAG, "Score Bean :" + value.toString());
        ContentValues values = new ContentValues();
        values.put(COL_ACTIVITY_NAME, encrypt(value.getDeviceActivityName()));
        values.put(COL_ACTIVITY_DISABLED_TIME, encrypt(value.getActivityDisabledTime()));
        values.put(COL_ACTIVITY_ENABLED_TIME, encrypt(value.getActivityEnabledTime()));
        return values;
    }

    @Override
    public long insert(DeviceActivityBean value) {
        /**
         * Open the database connection, create the content values to insert into the table and return
         * the row id, or -1 on failure.
         */
        SQLiteDatabase db;
        showLog(TAG, "Inserting new Scores into ScoreTable");
        long toReturn;
        // The values are built before the database is opened, so a failure in getContentValues
        // leaves no connection open.
        ContentValues values = getContentValues(value);
        try {
            db = DbEngine.getInstance(mContext).openDataBase();
            if (log) GSLogger.savePseudoLog("DeviceActivityTable", "select", "openDataBase", false);
            showLog(TAG, "begin Transaction");
            toReturn = db.insert(TABLE_DEVICE_ACTIVITY, null, values);
            showLog(TAG, "Transaction Successful");
        } catch (SQLException e) {
            GSLogger.showLog(e);
            showLog(TAG, e.toString());
            showLog(TAG, "Transaction Not Successful");
            toReturn = -1L;
        }
        DbEngine.getInstance(mContext).closeDatabase();
        showLog(TAG, "toReturn Value insert :" + toReturn);
        return toReturn;
    }

    @Override
    public int update(DeviceActivityBean value, String whereClause) {

        return 0;
    }

    /**
     * Overwrites all three columns of each row with the bean's name whose enabled time is still
     * the marker. It returns the number of rows changed, 0 if none was open, and -1 on an
     * SQLException.
     */
    public int update(DeviceActivityBean value) {
        showLog(TAG, "Updating the Score Table");
        SQLiteDatabase db;
        int toReturn;
        ContentValues values = getContentValues(value);
        try {
            db = DbEngine.getInstance(mContext).openDataBase();
            if (log) GSLogger.savePseudoLog("DeviceActivityTable", "update", "openDataBase", false);
            showLog(TAG, "begin Transaction");
            // With name "wifi" and enabled time "10:30", rows whose name is encrypt("wifi") and
            // whose enabled time is encrypt("not_updated") get encrypt("10:30"). After that,
            // getActivityBean("wifi") no longer finds them.
            String query = COL_ACTIVITY_NAME + "='" + encrypt(value.getDeviceActivityName()) + "'" + " AND " + COL_ACTIVITY_ENABLED_TIME + "='" + encrypt("not_updated") + "'";
            toReturn = db.update(TABLE_DEVICE_ACTIVITY, values, query, null);
            showLog(TAG, "ToReturn Update Value:" + toReturn);
            showLog(TAG, "Transaction Successful");
        } catch (SQLException e) {
            GSLogger.showLog(e);
            showLog(TAG, e.toString());
            showLog(TAG, "Transaction Not Successful");
            toReturn = -1;
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if (log) GSLogger.savePseudoLog("DeviceActivityTable", "update", "closeDataBase", false);
        return toReturn;
    }

    /**
     * Treats the argument as an activity name and deletes every row with that name; it returns -1
     * for null or on an SQLException.
     */
    public int delete(String rowId) {
        if (rowId == null)
            return -1;
        SQLiteDatabase db;
        int numberOfRowsDeleted = -1;
        try {
            db = DbEngine.getInstance(mContext).openDataBase();
            if (log) GSLogger.savePseudoLog("DeviceActivityTable", "delete", "openDataBase", false);
            showLog(TAG, "begin Transaction");
            // The encrypted name is passed as a bound argument rather than joined into the SQL
            // text as the other queries do.
            numberOfRowsDeleted = db.delete(TABLE_DEVICE_ACTIVITY, COL_ACTIVITY_NAME + "=?", new String[]{encrypt(rowId)});
            showLog(TAG, "Transaction Successful");
        } catch (SQLException e) {
            GSLogger.showLog(e);
            showLog(TAG, e.toString());
            showLog(TAG, "Transaction Not Successful");
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if (log) GSLogger.savePseudoLog("DeviceActivityTable", "delete", "closeDataBase", false);
        return numberOfRowsDeleted;
    }
}
