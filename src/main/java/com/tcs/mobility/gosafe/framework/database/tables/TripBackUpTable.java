/*
 * Keeps the trip IDs marked for backup, each with a sync status, in one SQLite table keyed by the
 * encrypted trip ID. getContentValues encrypts both columns and getEntityListFromCursor decrypts
 * them, while delete(String) encrypts its argument so it matches the stored key. Each operation
 * that reaches the database opens the shared DbEngine database, runs one statement and closes it.
 * The bean-based delete and the list insert pass their work to the single-record methods, while
 * both updates return 0 and select returns null without touching the database.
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
import com.tcs.mobility.gosafe.framework.datamodel.BackUpTripBean;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;
import java.util.List;

/*
* Database Table used for tracking the Trip IDs to be backed up, with their sync status
*/
public class TripBackUpTable extends DBTableBase<BackUpTripBean>{
    private static final String COL_BACKUP_SYNC_STATUS = "SYNC_STATUS";
    private static final String COL_BACKUP_TRIPID = "TRIPBACKUPID";
    /**
     * Table definitions.
     */
    public static final String TABLE_TRIPBACKUP = "TripBackUpTable";
    /**
     * The trip ID is the primary key, so a second insert of the same ID is rejected and insert
     * returns -1. The text default for SYNC_STATUS applies only to rows inserted without that
     * column, and getContentValues always supplies it.
     */
    public static final String TABLE_CREATE = "CREATE TABLE " + TABLE_TRIPBACKUP + " ( "
    + COL_BACKUP_TRIPID + " " + "TEXT" + " PRIMARY KEY NOT NULL ,"
    + COL_BACKUP_SYNC_STATUS + " " + "TEXT" + " DEFAULT '50')";
    public static final String TABLE_DROP = "drop table if exists " + TABLE_TRIPBACKUP;
    /**
     * Logging tag. [Note: Maximum of 23 characters are allowed]
     */
    private static final String TAG = "TripBackUpTable";
    /**
     * log is false and nothing in this class changes it, so the savePseudoLog traces never run.
     */
    private boolean log = false;
    public TripBackUpTable(Context context) {
        super(context);
    }

    @Override
    protected ContentValues getContentValues(BackUpTripBean driveId) {

        showLog(TAG, "CONTENT VALUES\nTrip Backup ID :"
                + driveId.toString());
        ContentValues values = new ContentValues();

        values.put(COL_BACKUP_TRIPID,
                encrypt(driveId.getTripId()));

        values.put(COL_BACKUP_SYNC_STATUS,
                encrypt(driveId.isSynced()));

        return values;
    }



    @Override
    public synchronized List<BackUpTripBean> getEntityListFromCursor(Cursor cursor) {

        // The method never returns null: a null or empty cursor yields an empty list.
        List<BackUpTripBean> BackUpTrackerList = new ArrayList<BackUpTripBean>();


        try {

            if (cursor != null && cursor.getCount() > 0) {
                BackUpTrackerList = new ArrayList<BackUpTripBean>();
                // The do-while reads before advancing, so the cursor is first placed on the row
                // the count check guarantees.
                cursor.moveToFirst();
                do {
                    BackUpTripBean backUpTripBean = new BackUpTripBean();
                    backUpTripBean.setTripId(
                            decrypt(cursor
                                            .getString(cursor
                                                    .getColumnIndex(TripBackUpTable.COL_BACKUP_TRIPID)
                                            )
                            )
                    );
                    // The sync status is read back as decrypted text and handed to setSynced.
                    backUpTripBean.setSynced(
                            decrypt(cursor
                                            .getString(cursor
                                                    .getColumnIndex(TripBackUpTable.COL_BACKUP_SYNC_STATUS)
                                            )
                            )
                    );

                    showLog(TAG, "CURSOR : Trip Backup ID :"
                            + backUpTripBean.toString());

                    BackUpTrackerList.add(
                            backUpTripBean
                    );
                } while (cursor.moveToNext());

            }
        } catch (SQLiteException sqlExcp) {
            // A SQLiteException is only logged, and the entries read before it are still returned.
            GSLogger.showLog( sqlExcp);
        }
        // Closed here, so selectAll must not reuse the cursor.
        if (cursor != null) {
            cursor.close();
        }
        return BackUpTrackerList;
    }

    @Override
    public List<BackUpTripBean> selectAll() {

        List<BackUpTripBean> BackUpTrackerList = new ArrayList<BackUpTripBean>();


        // There is no try/catch around the open and the query, so a SQLiteException from either
        // reaches the caller.
        SQLiteDatabase sqLiteDatabase = DbEngine.getInstance(mContext)
        .openDataBase();
        if(log) {
            GSLogger.savePseudoLog(
                TAG,
                "selectAll",
                "openDataBase",
                false);
        }

        // Reads every row with no filter; the result is empty, not null, when the table has no
        // rows.
        Cursor cursor = sqLiteDatabase.rawQuery(
                "SELECT * FROM " + TripBackUpTable.TABLE_TRIPBACKUP, null);

        BackUpTrackerList = getEntityListFromCursor(cursor);


        DbEngine.getInstance(mContext)
                .closeDatabase();
        if(log) {
            GSLogger.savePseudoLog(
                TAG,
                "selectAll",
                "closeDataBase",
                false);
        }

        return BackUpTrackerList;

    }

    /**
     * Delete record based on trip ID.
     *
     * @param dtoDeviceBasicDetailsBean Object to be deleted. Trip ID is mandatory.
     * @return Number of rows deleted. -1 for error.
     */
    @Override
    public int delete(BackUpTripBean dtoDeviceBasicDetailsBean) {
        // Passes the trip ID to delete(String), so the bean itself must be non-null; a null trip
        // ID gives -1.
        return delete(dtoDeviceBasicDetailsBean.getTripId());
    }

    /**
     * Insert a record to database. All fields will be inserted.
     *
     * @param dtoBackUpTrackerBean object to be inserted.
     * @return Row ID of the inserted record. -1 for error.
     */
    @Override
    public long insert(BackUpTripBean dtoBackUpTrackerBean) {
        long toReturn = -1;

        // A null bean is rejected with -1 before any database work.
        if (dtoBackUpTrackerBean == null) {
            return -1;
        }

        showLog(TAG, "Inserting new trip ID into TripBackUpTable");

        ContentValues values = getContentValues(dtoBackUpTrackerBean);
        try {
            SQLiteDatabase sqLiteDatabase = DbEngine.getInstance(this.mContext)
            .openDataBase();
            if(log) {
                GSLogger.savePseudoLog(
                    TAG,
                    "insert",
                    "openDataBase",
                    false);
            }
            showLog(TAG, "begin Transaction");

            // Returns the new row ID, or -1 when SQLite rejects the row, for example because the
            // trip ID is already stored.
            toReturn = sqLiteDatabase.insert(TABLE_TRIPBACKUP, null, values);
            showLog(TAG, "Transaction Successful");
        } catch (SQLException sqlExcp) {
            GSLogger.showLog( sqlExcp);
            showLog(TAG,
                    sqlExcp.toString());
            showLog(TAG, "Transaction Not Successful");
        }

        // Placed after the try, so the database is closed whether or not insert threw.
        DbEngine.getInstance(this.mContext).closeDatabase();

        if(log) {
            GSLogger.savePseudoLog(
                TAG,
                "insert",
                "closeDataBase",
                false);
        }

        showLog(TAG, "toReturn Value insert :" + toReturn);
        return toReturn;
    }

    /**
     * Delete record based on trip ID.
     *
     * @param driveID Trip ID of the record to be deleted.
     * @return Number of rows deleted. -1 for error.
     */
    @Override
    public int delete(String driveID) {

        // A null ID returns -1 without opening the database.
        if (driveID == null) {
            return -1;
        }

        int toReturn = -1;

        try {

            SQLiteDatabase sqLiteDatabase = DbEngine.getInstance(mContext)
            .openDataBase();
            if(log) {
                GSLogger.savePseudoLog(
                    TAG,
                    "delete",
                    "openDataBase",
                    false);
            }
            // The ID is encrypted so it equals the encrypted primary key; the result is 0 when no
            // such trip is stored.
            toReturn = sqLiteDatabase.delete(
                    TABLE_TRIPBACKUP,
                    COL_BACKUP_TRIPID + " = ?",
                    new String[]{encrypt(driveID)});
            GSLogger.showLog(
                    TAG,
                    "Deleted device count: " + toReturn);

        } catch (SQLiteException sqlExcp) {
            GSLogger.showLog( sqlExcp);
        }

        DbEngine.getInstance(mContext).closeDatabase();
        if(log) {
            GSLogger.savePseudoLog(
                TAG,
                "delete",
                "closeDataBase",
                false);
        }

        return toReturn;
    }

    /**
     * Insert List of records to database, one by one.
     *
     * @param dtoLstTappTyres List of BackUpTripBean objects to be inserted.
     * @return Always 0.
     */
    @Override
    public long insert(List<BackUpTripBean> dtoLstTappTyres) {
        // Each element goes through insert(BackUpTripBean), which opens and closes the database
        // per item. Per-item failures are not reported: for three beans with one duplicate trip
        // ID, two rows are added and the method still returns 0.
        if (dtoLstTappTyres != null && dtoLstTappTyres.size() > 0) {

            for (BackUpTripBean dto : dtoLstTappTyres) {
                insert(dto);
            }
        }
        return 0;

    }

    @Override
    public int update(BackUpTripBean dtoTappTyres) {

        // Update does nothing here and returns 0.
        return 0;
    }

    @Override
    public int update(BackUpTripBean dtoTappTyres, String cardNumber) {
        return 0;
    }

    /**
     * Querying this table is not supported.
     *
     * @param query         Raw query condition.
     * @param selectionArgs Additional query arguments.
     * @return Always null.
     */
    @Override
    public List<BackUpTripBean> select(String query, String[] selectionArgs) {
        // Always returns null, whatever the query.
        return null;
    }

    /**
     * Delete all records in the TripBackUp table.
     *
     * @return Total number of records deleted. -1 for error.
     */
    @Override
    public int deleteAll() {

        // Stays -1 only when delete throws a SQLException.
        int toReturn = -1;

        try {

            SQLiteDatabase sqLiteDatabase = DbEngine.getInstance(mContext)
            .openDataBase();
            if(log) {
                GSLogger.savePseudoLog(
                    TAG,
                    "deleteAll",
                    "openDataBase",
                    false);
            }
            showLog(TAG, "begin Transaction");

            // A null WHERE clause removes every row, and the result is the number of rows removed.
            toReturn = sqLiteDatabase.delete(
                    TABLE_TRIPBACKUP,
                    null,
                    null);
            showLog(TAG,
                    "ToReturn Update Value:" + toReturn);
            showLog(TAG, "Transaction Successful");
        } catch (SQLException sqlExcp) {
            GSLogger.showLog( sqlExcp);
            showLog(TAG,
                    sqlExcp.toString());
            showLog(TAG,
                    "Transaction Not Successful");
        }

        DbEngine.getInstance(mContext).closeDatabase();

        if(log) {
            GSLogger.savePseudoLog(
                TAG,
                "deleteAll",
                "closeDataBase",
                false);
        }

        return toReturn;
    }
}
