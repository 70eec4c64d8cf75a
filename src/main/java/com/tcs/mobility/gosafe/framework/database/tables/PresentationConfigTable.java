/*
 * Stores one presentation config row per driver id (background color, logo image and a contact
 * email column) in a SQLite table, passing every value through the base class's encrypt before
 * writing and decrypt after reading. insert works as an upsert: it first calls update, keyed on
 * the encrypted driver id, and inserts only when no row changed. populateDefaultValues feeds a
 * default bean through that same path. Each database method opens the connection from the DbEngine
 * singleton and calls closeDatabase after its try block, so the close also runs when an exception
 * was caught. Reads go through getEntityListFromCursor, which maps rows back to beans and closes
 * the cursor.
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
import com.tcs.mobility.gosafe.framework.datamodel.PresentationConfigBean;
import com.tcs.mobility.gosafe.framework.datamodel.config.defaultvalues.DefaultPresentationConfigBean;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;
import java.util.List;

public class PresentationConfigTable extends DBTableBase<PresentationConfigBean> {

    private static final String TAG = "PresentationConfigTable";
    /**
     * When true, each database method writes pseudo-log entries around opening and closing the
     * connection; nothing in this class sets it, so it stays false.
     */
    private boolean log = false;
    public static final String TABLE_PRESENTATION_CONFIG = "PresentationConfigTable";
    public static final String COL_DRIVERID = "DRIVER_ID";
    public static final String COL_BACKGROUND_COLOR_ID = "BACKGROUND_COLOR_ID";
    public static final String COL_CONTACT_EMAIL_ID = "CONTACT_EMAIL_ID";
    public static final String COL_LOGO_IMAGE = "LOGO_IMAGE";

    /**
     * DRIVER_ID is the only NOT NULL column and has no key or unique constraint, so one row per
     * driver depends on insert trying update first.
     */
    public static final String TABLE_CREATE =

            "CREATE TABLE " + TABLE_PRESENTATION_CONFIG + " ( " + COL_DRIVERID + " TEXT NOT NULL" + " , " +

                    COL_BACKGROUND_COLOR_ID + " TEXT" + " , " +

                    COL_LOGO_IMAGE + " TEXT" + " , " +

                    COL_CONTACT_EMAIL_ID + " TEXT" + ")";

    public static final String TABLE_DROP = "drop table if exists " + TABLE_PRESENTATION_CONFIG;

    public PresentationConfigTable(Context context) {
        super(context);

    }

    /**
     * Batch insert does nothing and reports 0 rows.
     */
    @Override
    public long insert(List<PresentationConfigBean> entity) {
        return 0;
    }

    @Override
    public long insert(PresentationConfigBean entity) {
        long toReturn = 0;
        // update returns the number of changed rows, 0 when no row has this driver id, or -1 after
        // a SQLException, and only a positive count skips the insert; e.g. an existing row gives
        // 1, which is returned, while a new driver gives 0 and falls through to db.insert.
        toReturn = update(entity);
        if (toReturn > 0) {
            showLog(TAG, "toReturn > 0,User Table Updated,No Insertion occured!!!");
            return toReturn;
        } else {
            ContentValues value = getContentValues(entity);
            try {
                SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
                if (log) {
                    GSLogger.savePseudoLog(TAG, "insert", "openDataBase", false);
                }
                // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails; if
                // opening the database throws instead, toReturn keeps the 0 or -1 left by update.
                toReturn = db.insert(TABLE_PRESENTATION_CONFIG, null, value);
            } catch (SQLiteException e) {
                GSLogger.showLog(e);
            }
            // Placed outside the try so the connection is released whether or not the insert
            // threw.
            DbEngine.getInstance(mContext).closeDatabase();
            if (log) {
                GSLogger.savePseudoLog(TAG, "insert", "closeDataBase", false);
            }
            return toReturn;
        }
    }

    @Override
    public int update(PresentationConfigBean config) {
        int toReturn = -1;
        showLog(TAG, "Updating the config Table");
        ContentValues updateClause = getContentValues(config);
        try {
            SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
            if (log) {
                GSLogger.savePseudoLog(TAG, "update", "openDataBase", false);
            }
            toReturn = db.update(TABLE_PRESENTATION_CONFIG, updateClause, COL_DRIVERID + "='" + encrypt(config.getDriverId()) + "'", null);
            showLog(TAG, "ToReturn Update Value:" + toReturn);
            showLog(TAG, "Transaction Successful");
        } catch (SQLException e) {
            GSLogger.showLog(e);
            showLog(TAG, e.toString());
            showLog(TAG, "Transaction Not Successful");
            // Resetting to -1 on failure makes insert treat a failed update like a missing row and
            // attempt an insert.
            toReturn = -1;
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if (log) {
            GSLogger.savePseudoLog(TAG, "update", "closeDataBase", false);
        }
        return toReturn;
    }

    @Override
    public int update(PresentationConfigBean object, String constraint) {
        return 0;
    }

    @Override
    public int delete(PresentationConfigBean object) {
        return 0;
    }

    @Override
    public int delete(String deviceId) {
        // Returns -1 for a null argument or when the delete throws, otherwise the number of rows
        // removed; the argument is encrypted and bound as the ? matched against DRIVER_ID.
        int toReturn = -1;
        if (deviceId == null) {
            return toReturn;
        }
        try {
            SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
            if (log) {
                GSLogger.savePseudoLog(TAG, "delete", "openDataBase", false);
            }
            toReturn = db.delete(TABLE_PRESENTATION_CONFIG, COL_DRIVERID + " = ?", new String[]{encrypt(deviceId)});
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

    @Override
    public int deleteAll() {
        return 0;
    }

    /**
     * Sends a DefaultPresentationConfigBean for the given id through insert, so a row already
     * stored for that id is overwritten with the defaults rather than duplicated.
     */
    public void populateDefaultValues(String deviceId) {
        PresentationConfigBean entity = new DefaultPresentationConfigBean();
        entity.setDriverId(deviceId);
        insert(entity);
    }

    @Override
    protected ContentValues getContentValues(PresentationConfigBean object) {
        ContentValues toReturn = new ContentValues();
        toReturn.put(COL_DRIVERID, encrypt(object.getDriverId()));
        toReturn.put(COL_BACKGROUND_COLOR_ID, encrypt(object.getBackgroundColorId()));
        // The contact email column is always written from an empty string, not from the bean, and
        // getEntityListFromCursor never reads it back.
        toReturn.put(COL_CONTACT_EMAIL_ID, encrypt(""));
        toReturn.put(COL_LOGO_IMAGE, encrypt(object.getLogoImage()));
        return toReturn;
    }

    @Override
    public List<PresentationConfigBean> selectAll() {
        List<PresentationConfigBean> configList = new ArrayList<>();
        SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
        if (log) {
            GSLogger.savePseudoLog(TAG, "selectAll", "openDataBase", false);
        }

        // getEntityListFromCursor returns null for an empty table, so the empty list created above
        // is replaced and callers receive null; there is no catch here, so a query exception
        // reaches the caller.
        configList = getEntityListFromCursor(db.rawQuery("SELECT * FROM " + TABLE_PRESENTATION_CONFIG, null));
        DbEngine.getInstance(mContext).closeDatabase();
        if (log) {
            GSLogger.savePseudoLog(TAG, "selectAll", "closeDataBase", false);
        }
        return configList;
    }

    @Override
    public List<PresentationConfigBean> select(String query, String[] value) {
        List<PresentationConfigBean> list = null;
        try {
            SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
            if (log) {
                GSLogger.savePseudoLog(TAG, "select", "openDataBase", false);
            }
            // Arguments are encrypted in place, so the caller's array holds encrypted values
            // afterwards; they must be bound to columns that store encrypted text to match
            // anything.
            if (value != null) {
                for (int i = 0; i < value.length; i++) {
                    value[i] = encrypt(value[i]);
                }
            }
            list = getEntityListFromCursor(db.rawQuery(query, value));
        } catch (SQLiteException e) {
            GSLogger.showLog(e);
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if (log) {
            GSLogger.savePseudoLog(TAG, "select", "closeDataBase", false);
        }
        // Null when the query matched no rows or threw a SQLiteException.
        return list;
    }

    /**
     * Get the list of entity from the cursor.
     *
     * @param cursor The cursor object
     * @return the list of entities, or null if the cursor is null or empty.
     */
    @Override
    public synchronized List<PresentationConfigBean> getEntityListFromCursor(Cursor cursor) {

        // synchronized locks this table object, so threads mapping cursors through the same
        // instance run one after another.
        List<PresentationConfigBean> presentationConfigList = null;
        PresentationConfigBean presentationConfig;

        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    presentationConfigList = new ArrayList<PresentationConfigBean>();
                    // moveToFirst can be followed by do/while because getCount has already shown
                    // at least one row.
                    cursor.moveToFirst();
                    do {
                        presentationConfig = new PresentationConfigBean();

                        presentationConfig.setDriverId(decrypt(cursor.getString(cursor.getColumnIndex(COL_DRIVERID))));
                        presentationConfig.setBackgroundColorId(decrypt(cursor.getString(cursor.getColumnIndex(COL_BACKGROUND_COLOR_ID))));
                        presentationConfig.setLogoImage(decrypt(cursor.getString(cursor.getColumnIndex(COL_LOGO_IMAGE))));

                        presentationConfigList.add(presentationConfig);

                    } while (cursor.moveToNext());
                }

            } catch (SQLiteException e) {
                GSLogger.showLog(e);
            }
        }
        // The cursor is closed here after mapping, so callers hand it over and must not use it
        // again.
        if (cursor != null) {
            cursor.close();
        }
        return presentationConfigList;
    }
}
