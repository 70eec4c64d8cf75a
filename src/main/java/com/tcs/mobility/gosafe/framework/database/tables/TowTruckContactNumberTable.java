/*
 * Stores tow truck contact entries (title, phone number, description, language code) in SQLite,
 * and every one of those column values is passed through encrypt on write and decrypt on read.
 * Each public operation gets the database from the shared DbEngine instance, runs one statement
 * and then closes it. getEntityListFromCursor is where every read turns a cursor into ContactBean
 * objects and closes the cursor. selectAll filters on the encrypted current locale, so it returns
 * only the rows saved for the device's language. insert first tries update by _ID and adds a new
 * row only when no existing row changed.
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
import com.tcs.mobility.gosafe.framework.datamodel.ContactBean;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.utilities.GSUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Database table holding the tow truck contact numbers per language.
 */
public class TowTruckContactNumberTable extends DBTableBase<ContactBean> {
    /**
     * Logging tag. [Note: Maximum of 23 characters are allowed]
     */
    private static final String TAG = "towTruckContactNumber";

    /**
     * Table definitions.
     */
    public static final String TABLE_TOWTRUCK_CONTACTS = "towTruckContactNumber";
    /**
     * Drops the table only if it exists, so running it against a database without the table does
     * nothing instead of failing.
     */
    public static final String TABLE_DROP = "drop table if exists "
            + TABLE_TOWTRUCK_CONTACTS;
    /**
     * Primary Key for table is _ID [Autogenerate]
     */
    public static final String COL_ID = "_ID";
    public static final String COL_TITLE = "TITLE";
    public static final String COL_PHONE_NUMBER = "PHONE_NUMBER";
    public static final String COL_DESCRIPTION = "DESCRIPTION";
    /**
     * Unlike the other column names this one is private, so other classes cannot build queries on
     * it; within this class selectAll uses it to filter by locale.
     */
    private static final String COL_LANGUAGE_CODE="LANGUAGE_CODE";
    /**
     * delete(String) uses this name as its match column.
     */
    public static final String COL_DRIVERID = "DRIVER_ID";
    /**
     * log is false and nothing in this class changes it, so every savePseudoLog trace below is
     * skipped.
     */
    private boolean log = false;

    /**
     * Table Creation SQL Standard syntax.
     */
    public static final String TABLE_CREATE = "CREATE TABLE "
            + TABLE_TOWTRUCK_CONTACTS + " ( "
            + COL_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COL_TITLE + " " + "TEXT" + " , "
            + COL_PHONE_NUMBER + " " + "TEXT" + " , "
            + COL_LANGUAGE_CODE  + " " + "TEXT" + " , "
            + COL_DESCRIPTION + " " + "TEXT"
            + ")";

    public TowTruckContactNumberTable(Context context) {
        super(context);
    }

    /**
     * Builds the row for both insert and update, and encrypts each of the four text fields before
     * it is stored. _ID is left out, so SQLite assigns it on insert and update leaves it
     * unchanged.
     */
    @Override
    protected ContentValues getContentValues(ContactBean ContactBean) {
        ContentValues values = new ContentValues();
        values.put(TowTruckContactNumberTable.COL_TITLE, encrypt(ContactBean.getTitle()));
        values.put(TowTruckContactNumberTable.COL_PHONE_NUMBER, encrypt(ContactBean.getPhoneNumber()));
        values.put(TowTruckContactNumberTable.COL_DESCRIPTION, encrypt(ContactBean.getDescription()));
        values.put(TowTruckContactNumberTable.COL_LANGUAGE_CODE, encrypt(ContactBean.getLanguageCode()));
        return values;
    }

    @Override
    public synchronized List<ContactBean> getEntityListFromCursor(Cursor cursor) {
        // Stays null when the cursor is null or has no rows, so callers get null rather than an
        // empty list when nothing is found.
        List<ContactBean> contactBeanList = null;
        try {

            if (cursor != null && cursor.getCount() > 0) {
                contactBeanList = new ArrayList<>();
                // The do-while reads the current row before advancing, so the cursor must sit on
                // the first row first; the count check above guarantees that row exists.
                cursor.moveToFirst();
                do {
                    ContactBean ContactBean = new ContactBean();

                    // _ID is read without decrypt because it is the autoincrement key, which
                    // getContentValues never writes or encrypts.
                    ContactBean.set_id(cursor.getString(cursor
                    .getColumnIndex(TowTruckContactNumberTable.COL_ID)));

                    ContactBean.setTitle(decrypt(cursor.getString(cursor
                    .getColumnIndex(TowTruckContactNumberTable.COL_TITLE))));

                    ContactBean
                    .setPhoneNumber(decrypt(cursor
                    .getString(cursor
                    .getColumnIndex(TowTruckContactNumberTable.COL_PHONE_NUMBER))));

                    ContactBean
                            .setLanguageCode(decrypt(cursor
                                    .getString(cursor
                                            .getColumnIndex(TowTruckContactNumberTable.COL_LANGUAGE_CODE))));

                    ContactBean
                    .setDescription(decrypt(cursor.getString(cursor
                    .getColumnIndex(TowTruckContactNumberTable.COL_DESCRIPTION))));
                    contactBeanList.add(ContactBean);

                } while (cursor.moveToNext());

            }
        } catch (SQLiteException sqlExcp) {
            // A SQLiteException during iteration is only logged, and the rows collected before it
            // are still returned.
            GSLogger.showLog( sqlExcp);
        }
        // The cursor is closed here on every path that reaches this line, so select and selectAll
        // hand it over and must not touch it afterwards.
        if (cursor != null) {
            cursor.close();
        }
        return contactBeanList;
    }

    /**
     * Query towTruck contacts table using query.
     *
     * @param query         Raw query condition.
     * @param selectionArgs Additional query arguments.
     * @return List of ContactBean objects found.
     */
    @Override
    public List<ContactBean> select(String query, String[] selectionArgs) {
        List<ContactBean> ContactBeanList = null;
        try {

            SQLiteDatabase sqLiteDatabase = DbEngine.getInstance(mContext).openDataBase();
            if(log) {
                GSLogger.savePseudoLog(
                    "TowTruckContactNumberTable",
                    "select",
                    "openDataBase",
                    false);
            }

            // Stored values are encrypted, so each argument is encrypted before binding and is
            // then compared with the stored form. This overwrites the caller's array in place: for
            // example {"en"} becomes {encrypt("en")}.
            if (selectionArgs != null) {
                for (int i = 0; i < selectionArgs.length; ++i) {
                    selectionArgs[i] = encrypt(selectionArgs[i]);
                }
            }

            // query is a full SQL statement with ? placeholders, not just a WHERE condition.
            Cursor cur = sqLiteDatabase.rawQuery(query, selectionArgs);
            ContactBeanList = getEntityListFromCursor(cur);
        } catch (SQLiteException sqlExcp) {
            GSLogger.showLog( sqlExcp);
        }

        // Runs after the try, so the database is released even when the query threw a
        // SQLiteException; in that case ContactBeanList is still null.
        DbEngine.getInstance(mContext).closeDatabase();
        if(log) {
            GSLogger.savePseudoLog(
                "TowTruckContactNumberTable",
                "select",
                "closeDataBase",
                false);
        }
        return ContactBeanList;
    }

    @Override
    public int deleteAll() {

        int toReturn = 0;
        try {

            SQLiteDatabase sqLiteDatabase = DbEngine.getInstance(mContext)
                    .openDataBase();
            if(log) {
                GSLogger.savePseudoLog(
                    "TowTruckContactNumberTable",
                    "deleteAll",
                    "openDataBase",
                    false);
            }
            toReturn = sqLiteDatabase
                    .delete(TowTruckContactNumberTable.TABLE_TOWTRUCK_CONTACTS,
                    null,
                    null);

        } catch (SQLException sqlExcp) {
            GSLogger.showLog( sqlExcp);
        }

        DbEngine.getInstance(mContext).closeDatabase();
        if(log) {
            GSLogger.savePseudoLog(
                "TowTruckContactNumberTable",
                "deleteAll",
                "closeDataBase",
                false);
        }
        return toReturn;
    }

    @Override
    public List<ContactBean> selectAll() {

        List<ContactBean> ContactBeanList = new ArrayList<>();
        // Ends up null when no row matches the locale, because getEntityListFromCursor returns
        // null for an empty cursor.
        List<ContactBean> toReturn = null;
        selectAll:
        {
            // The current locale from GSUtil.getCurrentLocale is encrypted and placed inside
            // quotes. Only rows whose stored language code equals that encrypted value come back,
            // so contacts saved under another language are skipped.
            String selectQuery = "SELECT * FROM "
                    + TABLE_TOWTRUCK_CONTACTS
                    + ""
                    + " WHERE "
                    + COL_LANGUAGE_CODE
                    + " = '"
                    + encrypt(GSUtil.getCurrentLocale(mContext))+"'";



            SQLiteDatabase sqLiteDatabase = DbEngine.getInstance(mContext).openDataBase();
            if(log) {
                GSLogger.savePseudoLog(
                    "TowTruckContactNumberTable",
                    "selectAll",
                    "openDataBase",
                    false);
            }

            Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
            ContactBeanList = getEntityListFromCursor(cursor);
            toReturn = ContactBeanList;
        }

        DbEngine.getInstance(mContext).closeDatabase();
        if(log) {
            GSLogger.savePseudoLog(
                "TowTruckContactNumberTable",
                "selectAll",
                "closeDataBase",
                false);
        }
        return toReturn;
    }

    @Override
    public int delete(String driverId) {

        // A null driver ID returns -1 without opening the database.
        if (driverId == null) {
            return -1;
        }

        int toReturn = -1;
        delete:
        {
            try {

                SQLiteDatabase sqLiteDatabase = DbEngine.getInstance(mContext)
                        .openDataBase();
                if(log) {
                    GSLogger.savePseudoLog(
                        "TowTruckContactNumberTable",
                        "delete",
                        "openDataBase",
                        false);
                }
                // Compares against the encrypted ID because column values are stored encrypted.
                toReturn = sqLiteDatabase.delete(
                        TowTruckContactNumberTable.TABLE_TOWTRUCK_CONTACTS,
                        TowTruckContactNumberTable.COL_DRIVERID + " = ?",
                        new String[]{encrypt(driverId)});
                GSLogger.showLog(TAG, "Deleted device count: " + toReturn);

            } catch (SQLiteException sqlExcp) {
                GSLogger.showLog( sqlExcp);
            }
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if(log) {
            GSLogger.savePseudoLog(
                "TowTruckContactNumberTable",
                "delete",
                "closeDataBase",
                false);
        }
        return toReturn;
    }

    @Override
    public int delete(ContactBean dtoTTowTruckDetailsBean) {
        // Deleting by bean does nothing here and reports 0 rows.
        return 0;
    }

    @Override
    public long insert(ContactBean dtoTTowTruckDetailsBean) {
        // Works as an upsert. If update returns 1, that count is returned and nothing is inserted.
        // If update returns 0 (no matching _ID) or -1 (error), a new row is inserted and its row
        // ID, or -1 on failure, is returned.
        long toReturn = update(dtoTTowTruckDetailsBean);
        if (toReturn > 0) {
            showLog(TAG, "toReturn > 0,User Table Updated,No Insertion occured!!!");
            return toReturn;
        }
        ContentValues values = getContentValues(dtoTTowTruckDetailsBean);
        try {
            SQLiteDatabase sqLiteDatabase = DbEngine.getInstance(mContext)
                    .openDataBase();
            if(log) {
                GSLogger.savePseudoLog(
                    "TowTruckContactNumberTable",
                    "insert",
                    "openDataBase",
                    false);
            }
            // SQLiteDatabase.insert returns -1 when SQLite rejects the row, and that value is
            // passed back as is.
            toReturn = sqLiteDatabase.insert(
                    TowTruckContactNumberTable.TABLE_TOWTRUCK_CONTACTS,
                    null,
                    values);
        } catch (SQLiteException sqlExcp) {
            GSLogger.showLog( sqlExcp);
        }

        DbEngine.getInstance(mContext).closeDatabase();
        if(log) {
            GSLogger.savePseudoLog(
                "TowTruckContactNumberTable",
                "insert",
                "closeDataBase",
                false);
        }
        return toReturn;
    }

    @Override
    public long insert(List<ContactBean> dtoLstTappTyres) {
        // Bulk insert does nothing here and always returns 0.
        return 0;
    }

    /**
     * Update a contact in the database based on its _ID.
     *
     * @param dtoTTowTruckDetailsBean Object to be updated.
     * @return Number of rows updated. -1 for error.
     */
    @Override
    public int update(ContactBean dtoTTowTruckDetailsBean) {

        showLog(TAG, "Updating the config Table");

        int toReturn = -1;

        ContentValues values = getContentValues(dtoTTowTruckDetailsBean);
        DbEngine.getInstance(mContext).getCustomerId();
        try {

            SQLiteDatabase sqLiteDatabase = DbEngine.getInstance(mContext)
                    .openDataBase();
            if(log) {
                GSLogger.savePseudoLog(
                    "TowTruckContactNumberTable",
                    "update",
                    "openDataBase",
                    false);
            }
            // get_id() is appended unencrypted because _ID is the plain integer key. When get_id()
            // is null the clause reads _ID=null, which SQL never treats as true, so 0 rows change
            // and insert goes on to add a row.
            toReturn = sqLiteDatabase.update(
                    TowTruckContactNumberTable.TABLE_TOWTRUCK_CONTACTS,
                    values,
                    TowTruckContactNumberTable.COL_ID + "=" + dtoTTowTruckDetailsBean.get_id(), null);
            showLog(TAG,
                    "ToReturn Update Value:" + toReturn);
            showLog(TAG, "Transaction Successful");
        } catch (SQLException sqlExcp) {
            GSLogger.showLog( sqlExcp);
            showLog(TAG,
                    sqlExcp.toString());
            showLog(TAG, "Transaction Not Successful");
            // Any SQLException forces -1, which insert treats the same as "no row updated".
            toReturn = -1;
        }

        DbEngine.getInstance(mContext).closeDatabase();
        if(log) {
            GSLogger.savePseudoLog(
                "TowTruckContactNumberTable",
                "update",
                "closeDataBase",
                false);
        }
        return toReturn;
    }

    @Override
    public int update(ContactBean dtoTTowTruckDetailsBean, String cardNumber) {
        // The card-number variant does nothing and returns 0.
        return 0;
    }
}
