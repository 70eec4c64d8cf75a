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
import java.util.Arrays;
import java.util.List;

/**
 * Contact Table Class
 * This Class Manages and Maintains contact number information.
 */
public class ContactTable extends DBTableBase<ContactBean> {
    private static final String TAG = "contactTable";
    /**
     * This flag controls the pseudo-log entries written around each open and close. It is private
     * and is never set to true in this class.
     */
    private boolean log = false;

    /**
     * Table Name Field : The Table Name
     */
    public static final String TABLE_CONTACT = "contactTable";
    /**
     * Id : Field
     * Contains Id of the Contact
     */
    public static final String COL_ID = "_ID";
    /**
     * Title : Field
     * Contains the Title of the person
     */
    public static final String COL_TITLE = "TITLE";
    /**
     * Phone Number : Field
     * Contains the Phone Number of a person
     */
    public static final String COL_PHONE_NUMBER = "PHONE_NUMBER";
    /**
     * language Code : Field
     * Contains the Language Code for the Header
     */
    private static final String COL_LANGUAGE_CODE = "LANGUAGE_CODE";
    /**
     * timings : Field
     * Contains the comma separated timings of the contact
     */
    public static final String COL_TIMINGS = "TIMINGS";
    /**
     * Driver Id : Field
     * Contains the Driver Id  of the contact
     */
    public static final String COL_DRIVERID = "DRIVER_ID";
    /**
     * Create Table
     * Creates Table with the Given Fields
     */
    public static final String TABLE_CREATE =
            "CREATE TABLE " + TABLE_CONTACT + " ( " +
                    COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COL_TITLE + " TEXT , " +
                    COL_PHONE_NUMBER + " TEXT , " +
                    COL_LANGUAGE_CODE + " TEXT , " +
                    COL_TIMINGS + " TEXT" +
                    ")";
    /**
     * Drop Table
     * Drop if Exists Table with the Given Fields
     */
    public static final String TABLE_DROP = "drop table if exists " + TABLE_CONTACT;

    /**
     * Constructor method for table operation class.
     *
     * @param context the Context in which the table will be created
     */
    public ContactTable(Context context) {

        super(context);

    }

    /**
     * Gets the entity list from cursor.
     *
     * @param cursor the cursor
     * @return the contact list, or null if the cursor is null or empty
     */
    @Override
    public synchronized List<ContactBean> getEntityListFromCursor(Cursor cursor) {
        // Stays null when the cursor is null or empty. It is not an empty list.
        List<ContactBean> toReturn = null;
        if (cursor != null) {
        /*Returns the table data as a entity list*/
            try {
                if (cursor.getCount() > 0) {
                    toReturn = new ArrayList<ContactBean>();
                    // The getCount() check ensures moveToFirst lands on a row before the first
                    // read.
                    cursor.moveToFirst();
                    do {
                        ContactBean contactBean = new ContactBean();

                        // _ID is stored as a plain autoincrement integer, so it is not decrypted.
                        contactBean.set_id(cursor.getString(cursor.getColumnIndex(COL_ID)));
                        contactBean.setTitle(decrypt(cursor.getString(cursor.getColumnIndex(COL_TITLE))));
                        contactBean.setPhoneNumber(decrypt(cursor.getString(cursor.getColumnIndex(COL_PHONE_NUMBER))));
                        contactBean.setLanguageCode(decrypt(cursor.getString(cursor.getColumnIndex(COL_LANGUAGE_CODE))));
                        String timings = decrypt(cursor.getString(cursor.getColumnIndex(COL_TIMINGS)));
                        // The stored timings text is split on commas, and each piece is trimmed to
                        // drop the space that follows each separator.
                        if (timings.startsWith("[") && timings.endsWith("]")) {
                            timings = timings.substring(1, timings.length() - 1);
                        }
                        String[] tims = timings.split(",");

                        for (int i = 0; i < tims.length; i++) {
                            tims[i] = tims[i].trim();
                        }
                        contactBean.setTimings(tims);
                        toReturn.add(contactBean);
                    } while (cursor.moveToNext());
                }
            } catch (SQLiteException e) {
                GSLogger.showLog(e);
            }
        }
        // The cursor is closed here whether or not reading it threw, so it must not be used
        // afterwards.
        if (cursor != null) {
            cursor.close();
        }
        return toReturn;

    }

    /**
     * Runs the given query; the parameters are encrypted before binding.
     *
     * @param selection a {@link String} for the Database query in string format.
     * @param params    a {@link String} for the parameters for Database query in string format.
     * @return the list
     */
    @Override
    public List<ContactBean> select(String selection, String[] params) {
        List<ContactBean> toReturn = null;
        try {
            SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
            if (log) {
                GSLogger.savePseudoLog("ContactTable", "select", "openDataBase", false);
            }
            // Each parameter is encrypted in place, which overwrites the caller's array, so that
            // it compares against the encrypted column values.
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    params[i] = encrypt(params[i]);
                }
            }
            Cursor cursor = db.rawQuery(selection, params);
            toReturn = getEntityListFromCursor(cursor);
        } catch (SQLiteException dbException) {

            GSLogger.showLog(dbException);
        }
        // The database is closed even on failure, and the method then returns null.
        DbEngine.getInstance(mContext).closeDatabase();
        if (log) {
            GSLogger.savePseudoLog("ContactTable", "select", "closeDataBase", false);
        }
        return toReturn;
    }

    /**
     * Gets the contentValue from the Bean Class.
     *
     * @param bean the bean
     * @return the ContentValues
     */
    @Override
    protected ContentValues getContentValues(ContactBean bean) {
        // _ID is left out, so inserts take a new autoincrement id and updates keep the existing
        // one.
        ContentValues values = new ContentValues();
        values.put(COL_TITLE, encrypt(bean.getTitle()));
        values.put(COL_PHONE_NUMBER, encrypt(bean.getPhoneNumber()));
        // Arrays.toString stores the array as one text value, for example {"9-5","Sat"} becomes
        // "[9-5, Sat]". A null array is stored as "null".
        values.put(COL_TIMINGS, encrypt(Arrays.toString(bean.getTimings())));
        values.put(COL_LANGUAGE_CODE, encrypt(bean.getLanguageCode()));
        return values;
    }

    /**
     * Selects all contacts for the current locale.
     *
     * @return the list
     */
    @Override
    public List<ContactBean> selectAll() {
        List<ContactBean> toReturn = new ArrayList<ContactBean>();
        // The current locale is encrypted so it can be compared with the stored LANGUAGE_CODE
        // values.
        String selectQuery = "SELECT * FROM " + TABLE_CONTACT + " WHERE " + COL_LANGUAGE_CODE + " = '" + encrypt(GSUtil.getCurrentLocale(mContext)) + "'";
        SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
        if (log) {
            GSLogger.savePseudoLog("ContactTable", "selectAll", "openDataBase", false);
        }
        Cursor cursor = db.rawQuery(selectQuery, null);
        // This overwrites the empty list, so the method returns null when no contact exists for
        // the locale.
        toReturn = getEntityListFromCursor(cursor);
        DbEngine.getInstance(mContext).closeDatabase();
        if (log) {
            GSLogger.savePseudoLog("ContactTable", "selectAll", "closeDataBase", false);
        }
        return toReturn;
    }

    /**
     * Api will insert the given contactBean in the table. If the data exists, then it will be
     * updated
     *
     * @param contactBean contains the values to be inserted
     * @return the value returned by the database.
     * value 0 represents no row was inserted/updated.
     * positive non zero index represents that system has added/updated the table.
     * value < 0 represents that system failed to  update.
     */
    @Override
    public long insert(ContactBean contactBean) {
        // An update is attempted first. An insert happens only when the update touched no row (0)
        // or failed (-1).
        long toReturn = update(contactBean);
        if (toReturn > 0) {
            showLog(TAG, "toReturn > 0,User Table Updated,No Insertion occured!!!");
            return toReturn;
        } else {
            ContentValues values = getContentValues(contactBean);
            try {

                SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
                if (log) {
                    GSLogger.savePseudoLog("ContactTable", "insert", "openDataBase", false);
                }
                // Returns the new row id or -1. If an exception is thrown, the earlier update
                // result (0 or -1) is returned.
                toReturn = db.insert(TABLE_CONTACT, null, values);
            } catch (SQLiteException dbException) {
                GSLogger.showLog(dbException);
            }
            DbEngine.getInstance(mContext).closeDatabase();
            if (log) {
                GSLogger.savePseudoLog("ContactTable", "insert", "closeDataBase", false);
            }
            return toReturn;
        }
    }

    /**
     * Not supported; always returns 0.
     *
     * @param bean ignored
     * @return 0
     */
    @Override
    public int delete(ContactBean bean) {
        return 0;

    }

    /**
     * Not supported; always returns 0.
     *
     * @param list ignored
     * @return 0
     */
    @Override
    public long insert(List<ContactBean> list) {
        return 0;

    }

    /**
     * Updates the supplied <code>bean</code> in the table. The row on which the updation is
     * to be applied is identified by the _ID column available on the contact bean.
     *
     * @param contactBean which contain the data to be updated on the row with _ID equal to
     *                    the id available on the bean
     * @return the value returned by the database.
     * value >= 0 => number of rows updated
     * value < 0 => if the operation failed.
     */
    @Override
    public int update(ContactBean contactBean) {
        showLog(TAG, "Updating the config Table");
        int toReturn = -1;
        ContentValues args = getContentValues(contactBean);
        DbEngine.getInstance(mContext).getCustomerId();
        try {
            SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
            if (log) {
                GSLogger.savePseudoLog("ContactTable", "update", "openDataBase", false);
            }
            // A null id gives "_ID=null", which matches no rows. Update then returns 0 and insert
            // adds a new row.
            toReturn = db.update(TABLE_CONTACT, args, COL_ID + "=" + contactBean.get_id(), null);
            showLog(TAG, "ToReturn Update Value:" + toReturn);
            showLog(TAG, "Transaction Successful");
        } catch (SQLException sqlException) {
            GSLogger.showLog(sqlException);
            showLog(TAG, sqlException.toString());
            showLog(TAG, "Transaction Not Successful");
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if (log) {
            GSLogger.savePseudoLog("ContactTable", "update", "closeDataBase", false);
        }
        return toReturn;
    }

    /**
     * Not supported; always returns 0.
     *
     * @param bean      ignored
     * @param selection ignored
     * @return 0
     */
    @Override
    public int update(ContactBean bean, String selection) {
        return 0;
    }

    /**
     * Delete all the rows from the table with the matching driver id.
     *
     * @param driverId which denotes the rows which needs to be deleted
     * @return the value returned by the database.
     * value with number of the rows deleted from the table.
     * value -1 represents that system failed to delete the row from the table.
     */
    @Override
    public int delete(String driverId) {
        int toReturn = -1;
        // Null returns -1 before the database is opened.
        if (driverId == null) {
            return toReturn;
        }
        try {
            SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
            if (log) {
                GSLogger.savePseudoLog("ContactTable", "delete", "openDataBase", false);
            }
            // The driver id is encrypted to match the stored encrypted column.
            toReturn = db.delete(TABLE_CONTACT, COL_DRIVERID + " = ?", new String[]{encrypt(driverId)});
            GSLogger.showLog(TAG, "Deleted device count: " + toReturn);
        } catch (SQLiteException dbException) {
            GSLogger.showLog(dbException);
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if (log) {
            GSLogger.savePseudoLog("ContactTable", "delete", "closeDataBase", false);
        }
        return toReturn;
    }

    /**
     * Removes all rows regardless of locale or driver. It returns the count, or 0 both when the
     * table is empty and on failure.
     */
    @Override
    public int deleteAll() {
        SQLiteDatabase db;
        int toReturn = 0;
        try {
            db = DbEngine.getInstance(mContext).openDataBase();
            if (log) {
                GSLogger.savePseudoLog("ContactTable", "deleteAll", "openDataBase", false);
            }
            toReturn = db.delete(TABLE_CONTACT, null, null);
        } catch (SQLException sqlException) {

            GSLogger.showLog(sqlException);
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if (log) {
            GSLogger.savePseudoLog("ContactTable", "deleteAll", "closeDataBase", false);
        }
        return toReturn;
    }
}
