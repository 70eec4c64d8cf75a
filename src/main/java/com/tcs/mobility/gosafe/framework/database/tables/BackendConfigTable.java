/*
 * Keeps a backend configuration row per driver, holding a server end point, an SSL host name and a
 * real-time notification flag, all encrypted before storage. Writes go through insert, which first
 * tries update keyed on the encrypted driver ID and inserts a new row only when no row changed.
 * populateDefaultValues feeds a default bean into that same path, while
 * updateRealTimeNotificationStatus changes the flag alone. Reads run raw SQL and hand the cursor
 * to getEntityListFromCursor, which decrypts each row into a bean. Database access opens the
 * shared database through DbEngine and closes it afterwards.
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
import com.tcs.mobility.gosafe.framework.datamodel.BackendConfigBean;
import com.tcs.mobility.gosafe.framework.datamodel.config.defaultvalues.DefaultBackendConfigBean;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;
import java.util.List;

public class BackendConfigTable extends DBTableBase<BackendConfigBean> {

    public static final String COL_DRIVERID = "DRIVER_ID";
    public static final String COL_SERVER_END_POINT = "SERVER_END_POINT";
    public static final String COL_REALTIMENOTIFICATION = "REAL_TIME_NOTIFICATION";
    public static final String COL_SSLHOSTNAME = "SSL_HOST_NAME";

    public static final String TABLE_BACKEND_CONFIG = "BackendConfigTable";
    /**
     * DRIVER_ID is NOT NULL but not unique. One row per driver holds only because insert updates
     * an existing row before adding one.
     */
    public static final String TABLE_CREATE = "CREATE TABLE "+TABLE_BACKEND_CONFIG+" ( "+ COL_DRIVERID+" TEXT NOT NULL , "+COL_SERVER_END_POINT+" TEXT , "+ COL_REALTIMENOTIFICATION +" TEXT , "+ COL_SSLHOSTNAME +" TEXT)";

    public static final String TABLE_DROP = "drop table if exists " + TABLE_BACKEND_CONFIG;

    /**
     * When true, opens and closes of the database are recorded through GSLogger.savePseudoLog.
     */
    public boolean log = false;

    private static final String TAG = "BackendConfigTable";

    public BackendConfigTable(Context context) {
        super(context);
    }

    @Override
    public long insert(List<BackendConfigBean> listBackendConfig) {
        return 0;
    }

    @Override
    public long insert(BackendConfigBean backendConfigBean) {
        // If the driver's row exists it is updated, else it is inserted

        long toReturn = update(backendConfigBean);

        // update returns the number of rows changed, or -1 on failure, so both 0 and -1 fall
        // through to inserting. For example, the first save for a driver changes 0 rows and then
        // inserts one.
        if (toReturn > 0) {
            showLog(TAG, "toReturn > 0,User Table Updated,No Insertion occured!!!");
            return toReturn;
        } else {
            // Update Failed

            ContentValues initialValues = getContentValues(backendConfigBean);

            // update has already opened and closed the database, so the insert opens it again.
            SQLiteDatabase mSQLiteDatabase = null;
            try {
                mSQLiteDatabase = DbEngine.getInstance(mContext).openDataBase();
                toReturn = mSQLiteDatabase.insert(TABLE_BACKEND_CONFIG, null, initialValues);
            } catch (SQLiteException ex) {
                GSLogger.showLog(ex);
            }
        }
        // Closes the connection opened for the insert. The early return above does not reach this
        // line because update closed its own connection.
        DbEngine.getInstance(mContext).closeDatabase();

        return toReturn;
    }

    /**
     * Changes only the notification column of the given driver's rows. It returns how many rows
     * changed, 0 if the driver has no row, or -1 on an SQLException.
     */
    public int updateRealTimeNotificationStatus(boolean status, String driverId)
    {
        showLog(TAG,"Update Submitted status As SUBMITTED");
        int toReturn = -1;
        SQLiteDatabase mSQLiteDatabase = null;
        try {
            mSQLiteDatabase = DbEngine.getInstance(mContext).openDataBase();
            if(log)
            {
                GSLogger.savePseudoLog(TAG,"updateRealTimeNotificationStatus","openDataBase",false);
            }
            ContentValues initialValues = new ContentValues();
            // The flag is stored as encrypted text, which getEntityListFromCursor reads back with
            // Boolean.parseBoolean.
            initialValues.put(COL_REALTIMENOTIFICATION, encrypt(status));


            String whereClause = COL_DRIVERID + "=?";
            // The column holds encrypted driver IDs, so the plain ID is passed through encrypt
            // before it is compared.
            String[] whereClauseArgs = new String[]{encrypt(driverId)};

            toReturn = mSQLiteDatabase.update(TABLE_BACKEND_CONFIG, initialValues, whereClause, whereClauseArgs);
            showLog(TAG,"ToReturn Update Value:"+toReturn);

        } catch (SQLException ex) {
            GSLogger.showLog(ex);
            showLog(TAG,ex.toString());
            showLog(TAG,"Transaction Not Successful");
            toReturn = -1;
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if(log)
        {
            GSLogger.savePseudoLog(TAG,"updateRealTimeNotificationStatus","closeDataBase",false);
        }
        return toReturn;
    }

    @Override
    public int update(BackendConfigBean backendConfigBean) {
        showLog(TAG,"Updating the config Table");
        int toReturn = -1;
        // getContentValues sets all four columns, so an update replaces the driver's whole stored
        // config rather than just the changed fields. It also needs a non-empty server end point.
        ContentValues updateValues = getContentValues(backendConfigBean);
        SQLiteDatabase mSQLiteDatabase = null;
        try {
            mSQLiteDatabase = DbEngine.getInstance(mContext).openDataBase();
            if(log)
            {
                GSLogger.savePseudoLog(TAG,"update","openDataBase",false);
            }
            String where = COL_DRIVERID + "=?";
            toReturn = mSQLiteDatabase.update(TABLE_BACKEND_CONFIG, updateValues, where,
                    new String[]{encrypt(backendConfigBean.getDriverId())});
            showLog(TAG,"ToReturn Update Value:"+toReturn);
            showLog(TAG,"Transaction Successful");

        } catch (SQLException ex) {
            GSLogger.showLog(ex);
            showLog(TAG,ex.toString());
            showLog(TAG,"Transaction Not Successful");
            toReturn = -1;
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if(log)
        {
            GSLogger.savePseudoLog(TAG,"update","closeDataBase",false);
        }
        return toReturn;
    }

    @Override
    public int update(BackendConfigBean backendConfigBean, String where) {
        return 0;
    }

    @Override
    public List<BackendConfigBean> getEntityListFromCursor(Cursor cursor) {

        // Stays null for a null or empty cursor, so an empty table yields null rather than an
        // empty list.
        List<BackendConfigBean> backendConfigBeans = null;

        // Locks on this table object so concurrent callers sharing the instance parse their
        // cursors one at a time.
        synchronized (this) {
            try {
                if (cursor != null && cursor.getCount() > 0) {
                    backendConfigBeans = new ArrayList<>();

                    cursor.moveToFirst();
                    do {
                        BackendConfigBean backendConfigBean = new BackendConfigBean();

                        backendConfigBean.setDriverId(decrypt(cursor.getString(cursor
                                .getColumnIndex(COL_DRIVERID))));

                        backendConfigBean.setServerEndPoint(decrypt(cursor.getString(cursor
                                .getColumnIndex(COL_SERVER_END_POINT))));

                        backendConfigBean.setSSLHostName(decrypt(cursor.getString(cursor
                                .getColumnIndex(COL_SSLHOSTNAME))));

                        // Boolean.parseBoolean yields true only for the text "true" in any letter
                        // case. Anything else, including a NULL column, becomes false.
                        backendConfigBean.setRealTimeNotification(Boolean.parseBoolean(decrypt(cursor.getString(cursor
                                .getColumnIndex(COL_REALTIMENOTIFICATION)))));

                        backendConfigBeans.add(backendConfigBean);

                    } while (cursor.moveToNext());
                }
            } catch (SQLiteException ex) {
                GSLogger.showLog(ex);
            }
        }

        // The cursor is closed here once parsing finishes, so callers must not read it again.
        if (cursor != null)
            cursor.close();

        return backendConfigBeans;
    }

    @Override
    public List<BackendConfigBean> select(String where, String[] columns) {
        // Stays null if opening or querying throws an SQLiteException.
        List<BackendConfigBean> driverBackendConfigMaster = null;
        SQLiteDatabase mSQLiteDatabase = null;

        try {

            mSQLiteDatabase = DbEngine.getInstance(mContext).openDataBase();
            if(log)
            {
                GSLogger.savePseudoLog(TAG,"select","openDataBase",false);
            }
            // where is a complete SQL statement and columns are its bind arguments, not column
            // names. Each argument is encrypted in place, so the caller's array holds encrypted
            // values afterwards.
            if (columns != null) {

                for (int i = 0; i < columns.length; i++) {
                    columns[i] = encrypt(columns[i]);
                }
            }

            Cursor cursor = mSQLiteDatabase.rawQuery(where, columns);
            driverBackendConfigMaster = getEntityListFromCursor(cursor);

        } catch (SQLiteException ex) {
            GSLogger.showLog(ex);
        }

        DbEngine.getInstance(mContext).closeDatabase();
        if(log)
        {
            GSLogger.savePseudoLog(TAG,"select","closeDataBase",false);
        }
        return driverBackendConfigMaster;
    }

    @Override
    public List<BackendConfigBean> selectAll() {

        // This list is replaced by the parsed result, so the method returns null when the table
        // has no rows.
        List<BackendConfigBean> driverBackendConfigMasterList = new ArrayList<>();
        SQLiteDatabase mSQLiteDatabase = null;

        mSQLiteDatabase = DbEngine.getInstance(mContext).openDataBase();
        if(log)
        {
            GSLogger.savePseudoLog(TAG,"selectAll","openDataBase",false);
        }

        String queryStr = "SELECT * FROM " + TABLE_BACKEND_CONFIG;

        Cursor cursor = mSQLiteDatabase.rawQuery(queryStr, null);
        driverBackendConfigMasterList = getEntityListFromCursor(cursor);

        DbEngine.getInstance(mContext).closeDatabase();
        if(log)
        {
            GSLogger.savePseudoLog(TAG,"selectAll","closeDataBase",false);
        }

        return driverBackendConfigMasterList;
    }

    @Override
    public int delete(BackendConfigBean backendConfigBean) {
        return 0;
    }

    @Override
    public int delete(String driverid) {
        int toReturn = -1;
        SQLiteDatabase mSQLiteDatabase = null;
        try {
            // A null ID returns -1 before the database is opened, so there is nothing to close.
            if (driverid == null)
                return toReturn;
            mSQLiteDatabase = DbEngine.getInstance(mContext).openDataBase();
            if(log)
            {
                GSLogger.savePseudoLog(TAG,"delete","openDataBase",false);
            }
            // Matches on the encrypted ID and returns the number of rows removed for that driver.
            // It stays -1 if an SQLiteException is caught.
            toReturn = mSQLiteDatabase.delete(TABLE_BACKEND_CONFIG, COL_DRIVERID
                    + " = ?", new String[]{encrypt(driverid)});

            GSLogger.showLog(TAG, "Deleted device count: " + toReturn);
        } catch (SQLiteException ex) {
            GSLogger.showLog(ex);
        }

        DbEngine.getInstance(mContext).closeDatabase();
        if(log)
        {
            GSLogger.savePseudoLog(TAG,"delete","closeDataBase",false);
        }
        return toReturn;
    }

    @Override
    public int deleteAll() {
        return 0;
    }

    @Override
    protected ContentValues getContentValues(BackendConfigBean backendConfigBean) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(COL_DRIVERID, encrypt(backendConfigBean.getDriverId()));

        // Append '/' if not added
        String baseUrl = backendConfigBean.getServerEndPoint();
        // Reads the last character, so the end point must be non-null and non-empty. For example,
        // "api/v1" is stored as "api/v1/", while "api/v1/" is kept as is.
        char endPointEnd = baseUrl.charAt(baseUrl.length() - 1);
        if (endPointEnd != '/') {
            baseUrl = baseUrl + "/";
        }
        initialValues.put(COL_SERVER_END_POINT, encrypt(baseUrl));
        initialValues.put(COL_SSLHOSTNAME, encrypt(backendConfigBean.getSSLHostName()));
        // getRealTimeNotification is unboxed here, so the bean must carry a non-null flag.
        initialValues.put(COL_REALTIMENOTIFICATION, encrypt(backendConfigBean.getRealTimeNotification().booleanValue()));

        return initialValues;
    }

    public void populateDefaultValues(String driverID) {
        BackendConfigBean backendConfigBean = new DefaultBackendConfigBean();
        // The default bean gets only this driver's ID here. Its other fields come from
        // DefaultBackendConfigBean.
        backendConfigBean.setDriverId(driverID);

        // insert updates an existing row first, so for a driver that already has a row this
        // overwrites the stored config with the defaults rather than adding a second row.
        insert(backendConfigBean);
    }

}
