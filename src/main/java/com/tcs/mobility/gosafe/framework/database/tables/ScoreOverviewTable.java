/*
 * Caches encrypted JSON response strings in a SQLite table, each labelled with an encrypted data
 * tag, so they can be stored, fetched and cleared per tag. insert always appends a new row with no
 * update-first step, so several rows can share one tag unless delete(tag) is called before
 * inserting. select and delete compare encrypted tags, which finds stored rows only if encrypt
 * gives the same output for the same tag. Every method opens the database via the DbEngine
 * singleton and closes it afterwards; only insert and getEntityListFromCursor catch
 * SQLiteException.
 */
package com.tcs.mobility.gosafe.framework.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.tcs.mobility.gosafe.framework.database.DBTableBase;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.ScoreOverViewModel;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * This table is going to save Score Overview data.
 */
public class ScoreOverviewTable extends DBTableBase<ScoreOverViewModel> {

    private static final String TAG = "ScoreOverviewTable";
    private boolean log = false;
    public static final String TABLE_SCORE_OVERVIEW = "ScoreOverviewTable";
    private static final String speedingTag = "speeding";
    private static final String timingTag = "timing";
    private static final String eventTag = "event";
    private static final String COL_RESPONSE = "response";
    public static final String COL_DATA_TAG = "datatag";

    public static final String TABLE_CREATE =

            "CREATE TABLE " + TABLE_SCORE_OVERVIEW + " ( " + COL_RESPONSE + " TEXT NOT NULL" + ", " +
                    COL_DATA_TAG + " TEXT NOT NULL" + ")";

    public ScoreOverviewTable(Context context) {
        super(context);
    }

    @Override
    public long insert(ScoreOverViewModel obj) {
        ContentValues contentValues = getContentValues(obj);
        long toReturn = 0;
        try {
            SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
            if (log) {
                GSLogger.savePseudoLog(TAG, "insert", "openDataBase", false);
            }
            // Returns the new row id, or -1 if SQLiteDatabase.insert fails; it stays 0 only when
            // opening the database throws.
            toReturn = db.insert(ScoreOverviewTable.TABLE_SCORE_OVERVIEW, null, contentValues);
        } catch (SQLiteException e) {
            GSLogger.showLog(e);
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if (log) {
            GSLogger.savePseudoLog(TAG, "insert", "closeDataBase", false);
        }
        return toReturn;
    }

    @Override
    public long insert(List<ScoreOverViewModel> obj) {
        return 0;
    }

    /**
     * Both update variants and delete(entity) do nothing and report 0 rows.
     */
    @Override
    public int update(ScoreOverViewModel obj) {
        return 0;
    }

    @Override
    public int update(ScoreOverViewModel entity, String whereClause) {
        return 0;
    }

    @Override
    public int delete(ScoreOverViewModel entity) {
        return 0;
    }

    @Override
    public int delete(String dataTag) {

        SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
        if (log) {
            GSLogger.savePseudoLog(TAG, "delete", "openDataBase", false);
        }
        // The tag is encrypted before binding because stored tags are encrypted; there is no
        // catch, so a database exception reaches the caller.
        int toReturn = db.delete(ScoreOverviewTable.TABLE_SCORE_OVERVIEW, "datatag=? ", new String[]{encrypt(dataTag)});
        DbEngine.getInstance(mContext).closeDatabase();
        if (log) {
            GSLogger.savePseudoLog(TAG, "delete", "closeDataBase", false);
        }
        return toReturn;
    }

    @Override
    public int deleteAll() {
        SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
        if (log) {
            GSLogger.savePseudoLog(TAG, "delete", "openDataBase", false);
        }
        // A null where clause deletes every row and returns the number removed.
        int toReturn = db.delete(ScoreOverviewTable.TABLE_SCORE_OVERVIEW, null, null);
        DbEngine.getInstance(mContext).closeDatabase();
        if (log) {
            GSLogger.savePseudoLog(TAG, "delete", "closeDataBase", false);
        }
        return toReturn;
    }

    /**
     * Not supported: returns null, so rows are read only through select with a tag.
     */
    @Override
    public List<ScoreOverViewModel> selectAll() {
        return null;
    }

    @Override
    public List<ScoreOverViewModel> select(String whereClause, String[] parms) {

        List<ScoreOverViewModel> list = new ArrayList<>();
        SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
        if (log) {
            GSLogger.savePseudoLog(TAG, "select", "openDataBase", false);
        }
        // Only parms[0] is used: it is encrypted and bound to the single ? that whereClause must
        // contain, e.g. "datatag=?" with {"speeding"}; a null or empty parms throws before the
        // query runs, and the caller's array is left unchanged.
        list = getEntityListFromCursor(db.query(TABLE_SCORE_OVERVIEW, new String[]{COL_DATA_TAG, COL_RESPONSE}, whereClause, new String[]{encrypt(parms[0])}, null, null, null));

        DbEngine.getInstance(mContext).closeDatabase();
        if (log) {
            GSLogger.savePseudoLog(TAG, "select", "closeDataBase", false);
        }
        return list;
    }

    @Override
    public List<ScoreOverViewModel> getEntityListFromCursor(Cursor cursor) {

        // Starts as an empty list, so this method returns an empty list, never null, for a null
        // cursor or one with no rows.
        List<ScoreOverViewModel> mapIcons = new ArrayList<>();
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        ScoreOverViewModel scoreOverViewModel = new ScoreOverViewModel();
                        // "datatag" is the same string as COL_DATA_TAG.
                        scoreOverViewModel.setDataTag(decrypt(cursor.getString(cursor.getColumnIndex("datatag"))));
                        scoreOverViewModel.setJsonData(decrypt(cursor.getString(cursor.getColumnIndex(COL_RESPONSE))));
                        mapIcons.add(scoreOverViewModel);
                    } while (cursor.moveToNext());
                }
            } catch (SQLiteException e) {
                GSLogger.showLog(e);
            }
        }
        // The cursor is closed after mapping, so callers must not reuse it.
        if (cursor != null) {
            cursor.close();
        }
        return mapIcons;
    }

    /**
     * Create the encrypted content values.
     *
     * @param object ScoreOverViewModel object, may be null.
     * @return content values, empty if the object is null.
     */
    @Override
    protected ContentValues getContentValues(ScoreOverViewModel object) {
        ContentValues values = new ContentValues();
        if (object != null) {
            values.put(COL_RESPONSE, encrypt(object.getJsonData()));
            values.put(COL_DATA_TAG, encrypt(object.getDataTag()));
        }
        return values;
    }
}
