package com.tcs.mobility.gosafe.framework.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.tcs.mobility.gosafe.framework.database.DBTableBase;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.NudgeBean;
import com.tcs.mobility.gosafe.framework.datamodel.config.defaultvalues.DefaultNudgeConfigBean;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;
import java.util.List;

/*
* This class is used to perform the operations on the Nudge config table.
*/
public class NudgeConfigTable extends DBTableBase<NudgeBean>{

    private static final String TAG = "NudgeConfigTable";

    public static final String COL_DRIVERID = "DRIVER_ID";
    public static final String COL_FEEDBACKNUDGEDELAY = "FEEDBACK_NUDGE_DELAY";
    public static final String COL_NUDGESCORETHRESHOLD = "NUDGE_SCORE_THRESHOLD";
    public static final String COL_NUDGETRIPTHRESHOLD= "NUDGE_TRIP_THRESHOLD";
    public static final String TABLE_NUDGE_CONFIG= "NudgeConfigTable";

    /**
     * There is no primary key or unique constraint. One row per driver is kept only because insert
     * tries update first. DRIVER_ID is stored encrypted, so lookups compare encrypted text.
     */
    public static final String TABLE_CREATE = "CREATE TABLE " + TABLE_NUDGE_CONFIG + " ( " + COL_DRIVERID
            + " TEXT NOT NULL " + ", " + COL_FEEDBACKNUDGEDELAY
            + " TEXT " + ", " + COL_NUDGESCORETHRESHOLD + " TEXT " + ", " + COL_NUDGETRIPTHRESHOLD
            + " TEXT)";

    public static final String TABLE_DROP = "drop table if exists " + TABLE_NUDGE_CONFIG;
    public boolean log = false;

    public NudgeConfigTable(Context context) {
        super(context);
    }

    /**
     * @param cursor :This method is used to extract the values from the cursor which is returned
     *               after called the getContentValues(NudgeBean  object) to TableNudgeConfig.
     * @return returns the list of value after extracting the values from the cursor.
     */
    @Override
    public synchronized List<NudgeBean> getEntityListFromCursor(Cursor cursor) {
        // Stays null when the cursor is null or empty, so callers get null rather than an empty
        // list. Only SQLiteException is caught, and any other exception thrown while reading a row
        // propagates to the caller.
        List<NudgeBean> enititylist = null;
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    enititylist = new ArrayList<NudgeBean>();
                    cursor.moveToFirst();
                    do {
                        NudgeBean entity = new NudgeBean();
                        entity.setDriverId(decrypt(cursor.getString(cursor
                                .getColumnIndex(COL_DRIVERID))));
                        entity.setNudgeTripThreshold(decrypt(cursor.getString(cursor
                                .getColumnIndex(COL_NUDGETRIPTHRESHOLD))));
                        entity.setFeedbacknudgeDelay(decrypt(cursor.getString(cursor
                                .getColumnIndex(COL_FEEDBACKNUDGEDELAY))));
                        entity.setNudgeScoreThreshold(decrypt(cursor.getString(cursor
                                .getColumnIndex(COL_NUDGESCORETHRESHOLD))));
                        enititylist.add(entity);
                    } while (cursor.moveToNext());
                }
            } catch (SQLiteException e) {
                GSLogger.showLog(e);
            }
        }
        if (cursor != null)
            cursor.close();
        return enititylist;
    }

    /*
    * This method is used to insert the default nudge configration*/
    public void populateDefaultValues(String driverID){
        // This goes through insert, so an existing row for this driver is overwritten with the
        // defaults rather than duplicated.
        NudgeBean nudgeConfig = new DefaultNudgeConfigBean();
        nudgeConfig.setDriverId(driverID);
        insert(nudgeConfig);
    }

    /**
     * This method is used to select the Nudge records
     *
     * @param query that is to be executed.
     * @param value of the particular value in the arguments.
     * @return the list of NudgeConfigTable
     */
    @Override
    public List<NudgeBean> select(String query, String[] value) {
        List<NudgeBean> enititylist = null;
        SQLiteDatabase db = null;
        try {
            db = DbEngine.getInstance(mContext).openDataBase();
            if (log) {
                GSLogger.savePseudoLog(TAG, "select", "openDataBase", false);
            }
            // Stored values are encrypted, so each bind argument is encrypted before matching.
            // This finds rows only if encrypt gives the same output for the same input every time.
            // The caller's array is overwritten in place, so passing the same array again encrypts
            // its values twice.
            if (value != null) {
                for (int i = 0; i < value.length; i++) {
                    value[i] = encrypt(value[i]);
                }
            }
            // The query must return all four columns by these names, because
            // getEntityListFromCursor looks each one up with getColumnIndex.
            enititylist = getEntityListFromCursor(db.rawQuery(query, value));
        } catch (SQLiteException sQLiteException) {
            GSLogger.showLog(sQLiteException);
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if (log) {
            GSLogger.savePseudoLog(TAG, "select", "closeDataBase", false);
        }
        return enititylist;
    }

    /**
     * This method is used to get the list of values from the table.
     *
     * @return returns the list of value after called the getEntitiyFromCursor(Cursor cursor) to
     * TableNudgeConfigTable.
     */
    @Override
    public List<NudgeBean> selectAll() {
        List<NudgeBean> enititylist = new ArrayList<NudgeBean>();
        SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
        if(log) {
            GSLogger.savePseudoLog(TAG, "selectAll", "openDataBase", false);
        }
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NUDGE_CONFIG, null);
        enititylist = getEntityListFromCursor(cursor);
        DbEngine.getInstance(mContext).closeDatabase();
        if(log) {
            GSLogger.savePseudoLog(TAG, "selectAll", "closeDataBase", false);
        }

        return enititylist;
    }

    /**
     * This method is used to delete the Nudge records from the Table.
     *
     * @param identity Deletes the records corresponding to the Nudge.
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
            if (log) {
                GSLogger.savePseudoLog(TAG, "delete", "openDataBase", false);
            }
            // The driver id is encrypted before matching because DRIVER_ID is stored encrypted.
            // Every row for this driver is removed.
            toReturn = db.delete(TABLE_NUDGE_CONFIG, COL_DRIVERID + " = ?",
                    new String[]{encrypt(identity)});

            GSLogger.showLog(TAG, "Deleted device count: " + toReturn);

        } catch (SQLiteException e) {
            GSLogger.showLog(e);
        }


        DbEngine.getInstance(mContext).closeDatabase();

        if (log) {
            GSLogger.savePseudoLog(TAG, "delete", "closeDataBase", false);
        }
        return toReturn;
    }

    /**
     * This method is used to set the values in the ContentValue when calls getContentValue on
     * NudgeBean to interact with the driverId, feedbackNudgeDelay, NuageScoreThreshold,
     * NudgeTripThresold.
     *
     * @param entity NudgeBean contains the driverId, feedbackNudgeDelay, NuageScoreThreshold,
     *               NudgeTripThresold.
     * @return the contentvalues.
     */
    @Override
    protected ContentValues getContentValues(NudgeBean entity) {
        ContentValues values = new ContentValues();
        // Every column is encrypted, and getEntityListFromCursor must decrypt the same four.
        values.put(COL_DRIVERID, encrypt(entity.getDriverId()));
        entity.getNudgeTripThreshold();
        values.put(COL_FEEDBACKNUDGEDELAY, encrypt(entity.getFeedbacknudgeDelay()));
        values.put(COL_NUDGESCORETHRESHOLD, encrypt(entity.getNudgeScoreThreshold()));
        values.put(COL_NUDGETRIPTHRESHOLD, encrypt(entity.getNudgeTripThreshold()));
        return values;
    }

    /**
     * This method is used to insert the values into the NudgeConfigTable.
     *
     * @param entity NudgeBean contains driverId, feedbackNudgeDelay, NuageScoreThreshold,
     *               NudgeTripThresold..
     * @return returns the updated row count if a record was updated, else the row id of the inserted row.
     */
    @Override
    public long insert(NudgeBean entity) {
        // To prevent multiple nudges for same driver in db
        // If a nudge corresponding to a driver is already present,
        // then update it, else insert the new record
        long toReturn = update(entity);
        // update returns -1 after a SQLException and 0 when no row matches, and both cases fall
        // through to a fresh insert. A positive result is the updated row count, not a row id, so
        // the return value means different things on the two paths.
        if (toReturn > 0) {
            showLog(TAG, "toReturn > 0,User Table Updated,No Insertion occured!!!");
            return toReturn;
        }
        ContentValues values = getContentValues(entity);
        try {
            SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
            // db.insert returns -1 on failure. If a SQLiteException is caught here, the value left
            // from update (0 or -1) is returned.
            toReturn = db.insert(TABLE_NUDGE_CONFIG, null, values);
        } catch (SQLiteException e) {
            GSLogger.showLog(e);
        }
        DbEngine.getInstance(mContext).closeDatabase();
        return toReturn;
    }

    /**
     * This method is used to update the NudgeConfigTable.
     *
     * @param entity NudgeBean contains driverId, feedbackNudgeDelay, NuageScoreThreshold,
     *               NudgeTripThresold..
     * @return myresult -1 if Exception happens or returns the number of rows affected.
     */
    @Override
    public int update(NudgeBean entity) {
        showLog(TAG, "Updating the config Table");
        ContentValues values = getContentValues(entity);
        // Returns the number of rows changed, 0 when no row has this driver id, and -1 when a
        // SQLException was caught.
        int toReturn = -1;
        try {
            SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
            if (log) {
                GSLogger.savePseudoLog(TAG, "update", "openDataBase", false);
            }
            // the encrypted driver id is bound as an argument of the where condition.
            toReturn = db.update(TABLE_NUDGE_CONFIG, values, COL_DRIVERID
                    + " = ?", new String[]{String.valueOf(encrypt(entity.getDriverId()))});
            showLog(TAG, "ToReturn Update Value:" + toReturn);
            showLog(TAG, "Transaction Successful");
        } catch (SQLException sqlException) {
            GSLogger.showLog(sqlException);
            showLog(TAG, sqlException.toString());
            showLog(TAG, "Transaction Not Successful");
            toReturn = -1;
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if (log) {
            GSLogger.savePseudoLog(TAG, "update", "closeDataBase", false);
        }
        return toReturn;
    }

    @Override
    public int delete(NudgeBean entity) {
        return 0;
    }

    @Override
    public int deleteAll() {
        return 0;
    }

    @Override
    public int update(NudgeBean entity, String whereClause) {
        return 0;
    }

    @Override
    public long insert(List<NudgeBean> entities) {
        return 0;
    }

}
