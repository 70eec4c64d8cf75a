/*
 * Keeps localized driving tips in the SQLite table tbl_tips, with the tip id, description, type
 * and language stored through encrypt and read back through decrypt. Before storing,
 * getContentValues wraps one score phrase in <b> tags for the tip ids TG001 to TG004 and TC001 to
 * TC004, choosing English or French phrases by the current locale. insert(List) inserts each tip
 * and records the ids containing "TG" in the "tipsList" preference. Each method opens the database
 * through DbEngine and closes it afterwards. Reads return null rather than an empty list when no
 * rows match.
 */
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
import com.tcs.mobility.gosafe.framework.datamodel.TipBean;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.utilities.GSUtil;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

public class TipTable extends DBTableBase<TipBean> {

    public static final String TABLE_DROP = "DROP TABLE IF EXISTS tbl_tips";
    public static final String TABLE_TIPS = "tbl_tips";
    private static final String TAG = "TipTable";
    private static final String COL_TIP_ID = "tip_id";
    private static final String COL_ID = "_id";
    private static final String COL_TIPS_DESCRIPTION = "tip_description";
    private static final String COL_TIPS_LANGUAGE = "tip_language";
    private static final String COL_TIPS_TYPE = "tip_type";
    /**
     * _id is the autoincrementing key, and tip_id has no unique constraint, so the same tip id can
     * occupy several rows.
     */
    public static final String TABLE_CREATE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_TIPS +
                    " ( " + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COL_TIP_ID + " TEXT, " +
                    COL_TIPS_DESCRIPTION + " TEXT, " +
                    COL_TIPS_TYPE + " TEXT, " +
                    COL_TIPS_LANGUAGE + " TEXT );";
    private boolean log = false;

    public TipTable(Context context) {
        super(context);
    }

    @Override
    public List<TipBean> selectAll() {
        SQLiteDatabase database;
        List<TipBean> tipBeanList = new ArrayList<TipBean>();
        database = DbEngine.getInstance(mContext).openDataBase();
        if (log) GSLogger.savePseudoLog(TAG, "selectAll", "openDataBase", false);
        Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_TIPS, null);
        tipBeanList = getEntityListFromCursor(cursor);
        GSLogger.showLog("Tips SelectAll count :" + (tipBeanList == null ? 0 : tipBeanList.size()));
        DbEngine.getInstance(mContext).closeDatabase();
        if (log)
            GSLogger.savePseudoLog(TAG, "selectAll", "closeDataBase", false);
        return tipBeanList;
    }

    @Override
    public int delete(String tipid) {
        // Stays -1 when tipid is null or the delete throws; otherwise it is the number of rows
        // carrying that encrypted tip id.
        int deletedId = -1;
        if (tipid == null) {
            return deletedId;
        }
        SQLiteDatabase database;
        try {
            database = DbEngine.getInstance(mContext).openDataBase();
            if (log) GSLogger.savePseudoLog(TAG, "delete", "openDataBase", false);

            String deleteQuery = COL_TIP_ID + " = ?";
            deletedId = database.delete(TABLE_TIPS, deleteQuery, new String[]{encrypt(tipid)});

        } catch (SQLiteException e) {
            GSLogger.showLog(e);
        }
        GSLogger.showLog("Tip Delete ID " + tipid + " ; Status = " + deletedId);
        DbEngine.getInstance(mContext).closeDatabase();
        if (log)
            GSLogger.savePseudoLog(TAG, "delete", "closeDataBase", false);
        return deletedId;
    }

    @Override
    public int deleteAll() {
        SQLiteDatabase database;
        // Unlike ScoreTable.deleteAll, a failed delete here leaves 0, so a failure cannot be told
        // apart from an empty table.
        int deletedId = 0;
        try {
            database = DbEngine.getInstance(mContext).openDataBase();
            if (log) GSLogger.savePseudoLog(TAG, "deleteAll", "openDataBase", false);
            deletedId = database.delete(TABLE_TIPS, null, null);
        } catch (SQLException e) {
            GSLogger.showLog(e);
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if (log) GSLogger.savePseudoLog(TAG, "deleteAll", "closeDataBase", false);
        return deletedId;
    }

    @Override
    public ContentValues getContentValues(TipBean entity) {
        // entity.getTipId() must be non-null, since equals is called on it. The description must
        // also be non-null for the TG and TC ids.
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_TIP_ID, encrypt(entity.getTipId()));
        String value = entity.getDescription();
        // Example with an English locale: tip TG002 with the text "Improve your Braking Score" is
        // stored as "Improve your <b>Braking Score</b>". Ids outside the eight listed ones keep
        // the description unchanged.
        if (entity.getTipId().equals("TG001") || entity.getTipId().equals("TG002")
                || entity.getTipId().equals("TG003") || entity.getTipId().equals("TG004")) {
            // Only the exact locale code "EN" selects the English phrases; any other locale
            // selects the French ones.
            if (GSUtil.getCurrentLocale(mContext).equals("EN")) {
                // The phrases are tried in order and only the first one found is bolded.
                // String.replace wraps every occurrence of that phrase, and later phrases in the
                // same text stay plain.
                if (entity.getDescription().contains("Acceleration Score"))
                    value = entity.getDescription().replace("Acceleration Score", "<b>Acceleration Score</b>");
                else if (entity.getDescription().contains("Braking Score"))
                    value = entity.getDescription().replace("Braking Score", "<b>Braking Score</b>");
                else if (entity.getDescription().contains("Cornering Score"))
                    value = entity.getDescription().replace("Cornering Score", "<b>Cornering Score</b>");
                else if (entity.getDescription().contains("Speeding Score"))
                    value = entity.getDescription().replace("Speeding Score", "<b>Speeding Score</b>");
                else value = entity.getDescription();
            } else {
                if (entity.getDescription().contains("score d’accélération"))
                    value = entity.getDescription().replace("score d’accélération", "<b>score d’accélération</b>");
                else if (entity.getDescription().contains("score de freinage"))
                    value = entity.getDescription().replace("score de freinage", "<b>score de freinage</b>");
                else if (entity.getDescription().contains("score de virage"))
                    value = entity.getDescription().replace("score de virage", "<b>score de virage</b>");
                else if (entity.getDescription().contains("score de vitesse"))
                    value = entity.getDescription().replace("score de vitesse", "<b>score de vitesse</b>");
                else value = entity.getDescription();
            }
        } else if (entity.getTipId().equals("TC001") || entity.getTipId().equals("TC002")
                || entity.getTipId().equals("TC003") || entity.getTipId().equals("TC004")) {
            // The TC ids use the "Overall" forms of the phrases, so plain phrases such as "Braking
            // Score" are left unwrapped for these ids.
            if (GSUtil.getCurrentLocale(mContext).equals("EN")) {
                if (entity.getDescription().contains("Overall Acceleration Score"))
                    value = entity.getDescription().replace("Overall Acceleration Score", "<b>Overall Acceleration Score</b>");
                else if (entity.getDescription().contains("Overall Braking Score"))
                    value = entity.getDescription().replace("Overall Braking Score", "<b>Overall Braking Score</b>");
                else if (entity.getDescription().contains("Overall Cornering Score"))
                    value = entity.getDescription().replace("Overall Cornering Score", "<b>Overall Cornering Score</b>");
                else if (entity.getDescription().contains("Overall Speeding Score"))
                    value = entity.getDescription().replace("Overall Speeding Score", "<b>Overall Speeding Score</b>");
                else value = entity.getDescription();
            } else {
                if (entity.getDescription().contains("score global d’accélération"))
                    value = entity.getDescription().replace("score global d’accélération", "<b>score global d’accélération</b>");
                else if (entity.getDescription().contains("score global de freinage"))
                    value = entity.getDescription().replace("score global de freinage", "<b>score global de freinage</b>");
                else if (entity.getDescription().contains("score global de virage"))
                    value = entity.getDescription().replace("score global de virage", "<b>score global de virage</b>");
                else if (entity.getDescription().contains("score global de vitesse"))
                    value = entity.getDescription().replace("score global de vitesse", "<b>score global de vitesse</b>");
                else value = entity.getDescription();
            }
        }
        // The HTML markup is encrypted and stored together with the text, so descriptions read
        // back already contain the <b> tags.
        contentValues.put(COL_TIPS_DESCRIPTION, encrypt(value));
        contentValues.put(COL_TIPS_LANGUAGE, encrypt(entity.getLanguageCode()));
        contentValues.put(COL_TIPS_TYPE, encrypt(entity.getType()));
        return contentValues;
    }

    /**
     * Inserts the list of tips into Database
     * Also stores the tip ids containing "TG" in preferences
     */
    @Override
    public long insert(List<TipBean> entity) {
        // entity must be non-null, since size() is called on it without a check.
        ArrayList<String> rowsInserted;
        rowsInserted = new ArrayList<>();
        int rowsUpdated = 0;
        long currRowNumInserted;
        for (int pos = 0; pos < entity.size(); pos++) {
            currRowNumInserted = insert(entity.get(pos));
            // This is a substring test, so any id containing "TG" is recorded, not only the ones
            // starting with it.
            if (entity.get(pos).getTipId().contains("TG")) {
                rowsInserted.add(entity.get(pos).getTipId());
            }
            // Only tips that insert with a positive row id are counted. Example: three tips TG001,
            // TC002 and TG003, all inserted, return 3 and leave "TG001,TG003" in tipsList.
            if (currRowNumInserted > 0) {
                rowsUpdated++;
            }
        }
        PreferencesManager preferencesManager = new PreferencesManager(mContext);
        // Replaces the previous value on each call; an empty list stores the empty string.
        preferencesManager.setStringValue("tipsList", TextUtils.join(",", rowsInserted));
        return rowsUpdated;
    }

    @Override
    public int update(TipBean entity) {
        String updateQuery;
        ContentValues contentValues = getContentValues(entity);
        SQLiteDatabase database;
        int currUpdatedRowNum = -1;
        try {
            database = DbEngine.getInstance(mContext).openDataBase();
            if (log) GSLogger.savePseudoLog(TAG, "update", "openDataBase", false);

            // The match is on the encrypted tip_id, and because tip_id is not unique, every row
            // with that id is overwritten and counted.
            updateQuery = COL_TIP_ID + "=?";
            currUpdatedRowNum = database.update(TABLE_TIPS, contentValues, updateQuery,
                    new String[]{encrypt(entity.getTipId())});
            GSLogger.showLog("Tip Update value :" + currUpdatedRowNum);
        } catch (SQLException e) {
            GSLogger.showLog(e);
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if (log)
            GSLogger.savePseudoLog(TAG, "update", "closeDataBase", false);
        return currUpdatedRowNum;
    }

    @Override
    public long insert(TipBean tipsBean) {

        ContentValues values = getContentValues(tipsBean);
        long id = -1;
        SQLiteDatabase database;
        try {

            database = DbEngine.getInstance(mContext).openDataBase();
            if (log) GSLogger.savePseudoLog(TAG, "insert", "openDataBase", false);
            id = database.insert(TABLE_TIPS, null, values);
        } catch (SQLException e) {
            GSLogger.showLog(e);
        } catch (Exception e) {
            GSLogger.showLog(e);
            GSLogger.savePseudoLog(TAG, "insert", "error", false);
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if (log)
            GSLogger.savePseudoLog(TAG, "insert", "closeDataBase", false);
        GSLogger.showLog("Tip insert ID:" + id);
        return id;
    }


    @Override
    public List<TipBean> select(String query, String[] selectionArgs) {
        // This empty list is returned only when the query throws before assignment. A query with
        // no rows returns null from getEntityListFromCursor.
        List<TipBean> entityList = new ArrayList<TipBean>();
        try {
            SQLiteDatabase database = DbEngine.getInstance(mContext).openDataBase();
            if (log) GSLogger.savePseudoLog(TAG, "select", "openDataBase", false);
            // The caller's array is overwritten with encrypted values, as in ScoreTable.select.
            if (selectionArgs != null) {
                for (int i = 0; i < selectionArgs.length; i++) {
                    selectionArgs[i] = encrypt(selectionArgs[i]);
                }
            }
            Cursor cursor = database.rawQuery(query, selectionArgs);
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
    public synchronized List<TipBean> getEntityListFromCursor(Cursor cursor) {
        TipBean entity = null;
        // Stays null when the cursor is null or empty, so callers such as getTipsById and
        // selectAll check for null.
        List<TipBean> tipBeanList = null;
        try {
            if (cursor != null && cursor.getCount() > 0) {
                tipBeanList = new ArrayList<TipBean>();
                cursor.moveToFirst();
                do {
                    entity = new TipBean();
                    entity.setTipId(decrypt(cursor.getString(cursor.getColumnIndex(COL_TIP_ID))));
                    entity.setDescription(decrypt(cursor.getString(cursor.getColumnIndex(COL_TIPS_DESCRIPTION))));
                    entity.setLanguageCode(decrypt(cursor.getString(cursor.getColumnIndex(COL_TIPS_LANGUAGE))));
                    entity.setType(decrypt(cursor.getString(cursor.getColumnIndex(COL_TIPS_TYPE))));
                    tipBeanList.add(entity);
                } while (cursor.moveToNext());
            }
        } catch (SQLiteException e) {
            GSLogger.showLog(e);
        }
        // Closing here means the cursor from select and selectAll needs no further handling by
        // those methods.
        if (cursor != null) {
            cursor.close();
        }
        return tipBeanList;
    }

    public int getRowCount() {
        int rowCount = 0;
        SQLiteDatabase mSqLiteDatabase = DbEngine.getInstance(mContext).openDataBase();
        // Counts the rows by loading a cursor over the whole table rather than by a COUNT query.
        Cursor mCursor = mSqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_TIPS, null);
        rowCount = mCursor.getCount();
        mCursor.close();
        DbEngine.getInstance(mContext).closeDatabase();
        return rowCount;
    }

    /**
     * The values and whereValues are passed to SQLite unencrypted, so to match or write the
     * encrypted columns the caller must supply values already in stored form.
     */
    public int update(ContentValues values, String whereClause, String[] whereValues) {
        SQLiteDatabase mSqLiteDatabase;
        int toReturn = -1;
        try {
            mSqLiteDatabase = DbEngine.getInstance(mContext).openDataBase();
            if (log) GSLogger.savePseudoLog(TAG, "update", "openDataBase", false);
            toReturn = mSqLiteDatabase.update(TABLE_TIPS, values, whereClause, whereValues);
            showLog(TAG, "ToReturn Update Value:" + toReturn);
        } catch (SQLException e) {
            GSLogger.showLog(e);
            showLog(TAG, e.toString());
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if (log)
            GSLogger.savePseudoLog(TAG, "update", "closeDataBase", false);
        return toReturn;
    }

    public TipBean getTipsById(String id) {
        // select encrypts the id. Because tip_id can repeat, only the first matching row is
        // returned; null is returned when none match or the query fails.
        List<TipBean> result = select("SELECT * FROM " + TABLE_TIPS + " WHERE " + COL_TIP_ID + "= ?", new String[]{id});
        if (result != null && result.size() > 0) {
            return result.get(0);
        } else
            return null;
    }

    @Override
    public int delete(TipBean entity) {
        return 0;
    }

    @Override
    public int update(TipBean entity, String where) {
        return 0;
    }
}
