/*
 * Stores per-trip event scores in the local SQLite table ScoreTable, one row per trip and event
 * type. Every column value goes through encrypt before it is written and through decrypt when
 * read, so lookups encrypt their keys to compare them with the stored form. Each method opens the
 * database through DbEngine, runs one statement and calls closeDatabase afterwards. insert keeps a
 * single row per trip and event type by calling update first and only inserting when no row
 * changed. Failures are caught, logged and reported as -1, or as null from select, rather than
 * thrown.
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
import com.tcs.mobility.gosafe.framework.datamodel.ScoreBean;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;
import java.util.List;

public class ScoreTable extends DBTableBase<ScoreBean> {

    private static final String TAG = "ScoreTable";
    public static final String TABLE_DROP = "drop table if exists ScoreTable";
    public static final String TABLE_SCORE = "ScoreTable";
    /**
     * The table has no primary key or unique constraint. The one-row-per-trip-and-event-type rule
     * is kept only by insert trying update first, so rows written any other way can duplicate a
     * pair.
     */
    public static final String TABLE_CREATE = "CREATE TABLE ScoreTable ( " +
            "TRIPID"+" TEXT NOT NULL,"+
            "EVENTTYPE"+" TEXT NOT NULL,"+
            "SCORE"+" TEXT)";
    private static final String COL_SCORE_TRIPID = "TRIPID";
    private static final String COL_SCORE_EVENT_TYPE = "EVENTTYPE";
    private static final String COL_SCORE_EVENT_SCORE = "SCORE";

    /**
     * Stays false unless changed in code, so every savePseudoLog call guarded by it is skipped.
     */
    private boolean log = false;

    public ScoreTable(Context context) {
        super(context);
    }

    @Override
    public List<ScoreBean> selectAll() {
        return null;
    }

    @Override
    public int delete(ScoreBean entity) {
        return 0;
    }

    /**
     * Delete the rows in ScoreTable for specified Trip
     *
     * @return -1 if failed, number of rows deleted on success
     */
    @Override
    public int delete(String tripId) {
        // Stays -1 when tripId is null or the delete throws; otherwise it becomes the deleted row
        // count, which is 0 when the trip has no rows.
        int toreturn = -1;
        if (tripId == null)
            return toreturn;
        SQLiteDatabase database;
        try {

            database = DbEngine.getInstance(mContext).openDataBase();
            if (log) GSLogger.savePseudoLog(TAG, "delete", "openDataBase", false);
            showLog(TAG, "begin Transaction");

            // The id is encrypted because getContentValues stores TRIPID encrypted, and the plain
            // id would match nothing.
            toreturn = database.delete(TABLE_SCORE,
                    COL_SCORE_TRIPID + "=?",
                    new String[]{encrypt(tripId)});
            showLog(TAG, "Transaction Successful");

        } catch (SQLException e) {
            GSLogger.showLog(e);
            showLog(TAG, e.toString());
            showLog(TAG, "Transaction Not Successful");
        }
        // Runs after the try block whether or not the delete threw, so each open is paired with a
        // close.
        DbEngine.getInstance(mContext).closeDatabase();
        if (log)
            GSLogger.savePseudoLog(TAG, "delete", "closeDataBase", false);
        return toreturn;
    }



    @Override
    public int deleteAll() {
        // Remains -1 only when the delete throws; an empty table gives 0.
        int rowDeleted = -1;
        SQLiteDatabase database = null;
        try {
            database = DbEngine.getInstance(mContext).openDataBase();
            if (log) GSLogger.savePseudoLog(TAG, "deleteAll", "openDataBase", false);
            showLog(TAG, "begin Transaction");
            rowDeleted = database.delete(TABLE_SCORE, null, null);
            showLog(TAG, "Transaction Successful");
        } catch (SQLException e) {
            GSLogger.showLog(e);
            showLog(TAG, e.toString());
            showLog(TAG, "Transaction Not Successful");
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if (log)
            GSLogger.savePseudoLog(TAG, "deleteAll", "closeDataBase", false);
        return rowDeleted;
    }

    @Override
    protected ContentValues getContentValues(ScoreBean bean) {

        showLog(TAG, "Score Bean :" + bean.toString());
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_SCORE_TRIPID, encrypt(bean.getTripId()));
        contentValues.put(COL_SCORE_EVENT_TYPE, encrypt(bean.getEventType()));
        contentValues.put(COL_SCORE_EVENT_SCORE, encrypt(bean.getEventScore()));
        return contentValues;
    }

    @Override

    public long insert(List<ScoreBean> entities) {

        // A null or empty list inserts nothing. The method returns 0 in every case because the
        // per-bean results of insert(ScoreBean) are dropped.
        if (entities != null && entities.size() > 0) {
            for (ScoreBean bean : entities) {
                insert(bean);
            }
        }
        return 0;
    }

    /**
     * Updates the existing row for the trip and event type, or inserts a new row if none was updated.
     *
     * @param scoreBean
     * @return -1 if Unsuccessful, number of rows updated if rows were updated, else the row id of the inserted row
     */
    @Override
    public long insert(ScoreBean scoreBean) {
        // Example: an existing row for trip T1 and BRAKING makes update return 1, and that update
        // count is returned as is, not a row id. Both 0 (no matching row) and -1 (update threw)
        // fall through to a fresh insert.
        long toReturn = update(scoreBean);
        ContentValues contentValues;
        if (toReturn > 0) {
            showLog(TAG, "toReturn > 0,Score Table Updated,No Insertion occured!!!");
            return toReturn;
        } else {
            showLog(TAG, "Inserting new Scores into ScoreTable");
            contentValues = getContentValues(scoreBean);
        }

        SQLiteDatabase database;
        try {

            database = DbEngine.getInstance(mContext).openDataBase();
            if (log) GSLogger.savePseudoLog(TAG, "insert", "openDataBase", false);
            showLog(TAG, "begin Transaction");

            // Gives the new row id, or -1 if SQLite could not insert the row.
            toReturn = database.insert(TABLE_SCORE, null, contentValues);
            showLog(TAG, "Transaction Successful");

        } catch (SQLException e) {
            GSLogger.showLog(e);
            showLog(TAG, e.toString());
            showLog(TAG, "Transaction Not Successful");
            toReturn = -1;
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if (log)
            GSLogger.savePseudoLog(TAG, "insert", "closeDataBase", false);
        showLog(TAG, "toReturn Value insert :" + toReturn);
        return toReturn;

    }

    /**
     * updates the row for the bean's trip and event type
     *
     * @param scoreBean
     * @return -1 if failed , if success -> number of rows affected
     */
    @Override
    public int update(ScoreBean scoreBean) {
        String updateQuery;
        showLog(TAG, "Updating the Score Table");
        // The values carry all three columns, so the matched row's trip and event type are
        // rewritten with the same encrypted values and only the score really changes.
        ContentValues contentValues = getContentValues(scoreBean);
        // Stays -1 if the update throws; otherwise it is the matched row count, 0 when the pair
        // does not exist yet, which is what makes insert fall back to inserting.
        int toReturn = -1;
        SQLiteDatabase database;
        try {
            database = DbEngine.getInstance(mContext).openDataBase();
            if (log) GSLogger.savePseudoLog(TAG, "update", "openDataBase", false);
            showLog(TAG, "begin Transaction");
            updateQuery = COL_SCORE_TRIPID + "=? AND " + COL_SCORE_EVENT_TYPE + "=?";
            toReturn = database.update(TABLE_SCORE, contentValues, updateQuery,
                    new String[]{encrypt(scoreBean.getTripId()), encrypt(scoreBean.getEventType())});
            showLog(TAG, "ToReturn Update Value:" + toReturn);
            showLog(TAG, "Transaction Successful");

        } catch (SQLException e) {
            GSLogger.showLog(e);
            showLog(TAG, e.toString());
            showLog(TAG, "Transaction Not Successful");
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if (log)
            GSLogger.savePseudoLog(TAG, "update", "closeDataBase", false);
        return toReturn;
    }

    public List<ScoreBean> getScores(String tripId) {
        // Passes a fresh array, so select's in-place encryption of the arguments does not affect
        // the caller. The result is null if the query throws.
        String selectQuery = "select * from " + TABLE_SCORE + " where " + COL_SCORE_TRIPID + "= ?";
        return select(selectQuery, new String[]{tripId});
    }

    @Override
    public List<ScoreBean> select(String query, String[] selectionArgs) {
        SQLiteDatabase database;
        List<ScoreBean> entityList = null;
        try {
            database = DbEngine.getInstance(mContext).openDataBase();
            if (log) GSLogger.savePseudoLog(TAG, "select", "openDataBase", false);
            // Each argument is replaced in the caller's array by its encrypted form before the
            // query runs. Reusing that array for a second call would encrypt the values twice.
            if (selectionArgs != null) {
                for (int i = 0; i < selectionArgs.length; i++) {
                    selectionArgs[i] = encrypt(selectionArgs[i]);
                }
            }
            Cursor cursor = database.rawQuery(query, selectionArgs);
            // getEntityListFromCursor also closes the cursor, so it is not closed here.
            entityList = getEntityListFromCursor(cursor);

        } catch (SQLiteException e) {
            GSLogger.showLog(e);
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if (log)
            GSLogger.savePseudoLog(TAG, "select", "closeDataBase", false);

        return entityList;

    }

    @Override
    public synchronized List<ScoreBean> getEntityListFromCursor(Cursor cursor) {
        ScoreBean userDetBean = null;
        // A null or empty cursor yields this empty list, never null. The loop relies on
        // moveToFirst and runs the do-while once per row.
        List<ScoreBean> scoreBeansList = new ArrayList<ScoreBean>();
        try {
            if (cursor != null && cursor.getCount() > 0) {
                scoreBeansList = new ArrayList<ScoreBean>();
                cursor.moveToFirst();
                do {
                    userDetBean = new ScoreBean();
                    userDetBean.setTripId(decrypt(cursor.getString(cursor.getColumnIndex(COL_SCORE_TRIPID))));
                    userDetBean.setEventType(decrypt(cursor.getString(cursor.getColumnIndex(COL_SCORE_EVENT_TYPE))));
                    userDetBean.setEventScore(decrypt(cursor.getString(cursor.getColumnIndex(COL_SCORE_EVENT_SCORE))));
                    scoreBeansList.add(userDetBean);
                } while (cursor.moveToNext());
            }
        } catch (SQLiteException e) {
            GSLogger.showLog(e);
        }
        // The cursor is closed even after a SQLiteException midway, and the rows read so far are
        // still returned.
        if (cursor != null) {
            cursor.close();
        }
        return scoreBeansList;
    }

    @Override
    public int update(ScoreBean entity, String where) {
        // Returns 0 and writes nothing.
        return 0;
    }

    /**
     * Updates the score of one event type for a trip
     *
     * @param tripId
     * @param scoreType
     * @param scoreValue
     * @return -1 if failed, number of rows updated on success
     */

    public int updateTripAndSpeedingScores(String tripId, String scoreType, String scoreValue) {
        SQLiteDatabase database;
        // Stays -1 only when the update throws. Only the SCORE column is rewritten, and the trip
        // and event type match the encrypted stored values.
        int toreturn = -1;
        try {
            database = DbEngine.getInstance(mContext).openDataBase();
            if (log) GSLogger.savePseudoLog(TAG, "updateTripAndSpeedingScores", "openDataBase", false);
            ContentValues values = new ContentValues();
            values.put(COL_SCORE_EVENT_SCORE, encrypt(scoreValue));
            toreturn = database.update(TABLE_SCORE, values,
                    COL_SCORE_TRIPID + "=? and " + COL_SCORE_EVENT_TYPE + "=?", new String[]{encrypt(String.valueOf(tripId)),encrypt(String.valueOf(scoreType))});
        } catch (SQLException e) {
            GSLogger.showLog(e);
            showLog(TAG, e.toString());

        }
        DbEngine.getInstance(mContext).closeDatabase();
        if (log)
            GSLogger.savePseudoLog(TAG, "updateTripAndSpeedingScores", "closeDataBase", false);
        return toreturn;
    }

}
