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
 * Claim Contact Table Class
 * This Class Manages and Maintains Claim contact number information.
 */
public class ClaimContactNumberTable extends DBTableBase<ContactBean> {
    /**
     * Every method opens the database through DbEngine and closes it again afterwards.
     */
    private static final String TAG = "claimContactNumber";
    /**
     * This flag controls the pseudo-log entries written around each open and close. It is private
     * and is never set to true in this class.
     */
    private boolean log = false;

    /**
     * Table Name Field : The Table Name
     */
    public static final String TABLE_CLAIM_CONTACTS = "claimContactNumber";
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
     * description : Field
     * Contains the description of the person
     */
    public static final String COL_DESCRIPTION = "DESCRIPTION";
    /**
     * Driver Id : Field
     * Contains the Driver Id  of the claim contact
     */
    public static final String COL_DRIVERID = "DRIVER_ID";
    /**
     * Create Table
     * Creates Table with the Given Fields
     */
    public static final String TABLE_CREATE =
            "CREATE TABLE " + TABLE_CLAIM_CONTACTS + " ( " +
                    COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COL_TITLE + " TEXT , " +
                    COL_PHONE_NUMBER + " TEXT , " +
                    COL_LANGUAGE_CODE + " TEXT , " +
                    COL_DESCRIPTION + " TEXT" +
                    ")";
    /**
     * Drop Table
     * Drop if Exists Table with the Given Fields
     */
    public static final String TABLE_DROP = "drop table if exists " + TABLE_CLAIM_CONTACTS;

    /**
     * Constructor method for table operation class.
     *
     * @param context the Context in which the table will be created
     */
    public ClaimContactNumberTable(Context context) {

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
        // Stays null when the cursor is null or has no rows, so callers must check for null as
        // well as for an empty list.
        List<ContactBean> toReturn = null;
        if (cursor != null) {
        /*Returns the table data as a entity list*/
            try {
                if (cursor.getCount() > 0) {
                    toReturn = new ArrayList<ContactBean>();
                    // getCount() > 0 guarantees there is a first row, so the do/while reads at
                    // least one record.
                    cursor.moveToFirst();
                    do {
                        ContactBean contactBean = new ContactBean();

                        // _ID is an autoincrement integer and is read as plain text. All the other
                        // columns are encrypted and go through decrypt.
                        contactBean.set_id(cursor.getString(cursor.getColumnIndex(COL_ID)));
                        contactBean.setTitle(decrypt(cursor.getString(cursor.getColumnIndex(COL_TITLE))));
                        contactBean.setPhoneNumber(decrypt(cursor.getString(cursor.getColumnIndex(COL_PHONE_NUMBER))));
                        contactBean.setLanguageCode(decrypt(cursor.getString(cursor.getColumnIndex(COL_LANGUAGE_CODE))));
                        contactBean.setDescription(decrypt(cursor.getString(cursor.getColumnIndex(COL_DESCRIPTION))));

                        toReturn.add(contactBean);
                    } while (cursor.moveToNext());
                }
            } catch (SQLiteException e) {
                GSLogger.showLog(e);
            }
        }
        // The cursor is always closed here, even after an SQLiteException, so callers must not
        // reuse it.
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
                GSLogger.savePseudoLog("ClaimContactNumberTable", "select", "openDataBase", false);
            }
            // Parameters are encrypted in place, which changes the caller's array. Matching on
            // encrypted columns only works if encrypt gives the same output for the same input.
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
        // The database is closed even when the query failed. In that case the result is null.
        DbEngine.getInstance(mContext).closeDatabase();
        if (log) {
            GSLogger.savePseudoLog("ClaimContactNumberTable", "select", "closeDataBase", false);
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
        // _ID is never put, so an insert gets a fresh autoincrement id and an update never changes
        // a row's id.
        ContentValues values = new ContentValues();
        values.put(COL_TITLE, encrypt(bean.getTitle()));
        values.put(COL_PHONE_NUMBER, encrypt(bean.getPhoneNumber()));
        values.put(COL_DESCRIPTION, encrypt(bean.getDescription()));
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
        // The locale is encrypted so it can be compared with the stored LANGUAGE_CODE values.
        String selectQuery = "SELECT * FROM " + TABLE_CLAIM_CONTACTS + " WHERE " + COL_LANGUAGE_CODE + " = '" + encrypt(GSUtil.getCurrentLocale(mContext)) + "'";
        SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
        if (log) {
            GSLogger.savePseudoLog("ClaimContactNumberTable", "selectAll", "openDataBase", false);
        }
        Cursor cursor = db.rawQuery(selectQuery, null);
        // This replaces the empty list above, so the result is null when no row matches the
        // current locale.
        toReturn = getEntityListFromCursor(cursor);
        DbEngine.getInstance(mContext).closeDatabase();
        if (log) {
            GSLogger.savePseudoLog("ClaimContactNumberTable", "selectAll", "closeDataBase", false);
        }
        return toReturn;
    }

    /**
     * Api will insert the given claim contactBean in the table. If the data exists, then it will be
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
        // An update is tried first. A row is inserted only when the update changed nothing (0) or
        // failed (-1).
        long toReturn = update(contactBean);
        if (toReturn > 0) {
            showLog(TAG, "toReturn > 0,User Table Updated,No Insertion occured!!!");
            return toReturn;
        } else {
            ContentValues values = getContentValues(contactBean);
            try {

                SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
                if (log) {
                    GSLogger.savePseudoLog("ClaimContactNumberTable", "insert", "openDataBase", false);
                }
                // db.insert returns the new row id, or -1 on failure. If it throws instead, the
                // update's 0 or -1 is returned.
                toReturn = db.insert(TABLE_CLAIM_CONTACTS, null, values);
            } catch (SQLiteException dbException) {
                GSLogger.showLog(dbException);
            }
            DbEngine.getInstance(mContext).closeDatabase();
            if (log) {
                GSLogger.savePseudoLog("ClaimContactNumberTable", "insert", "closeDataBase", false);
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
        // The same encrypted values are used for an update and for the insert that may follow it.
        ContentValues args = getContentValues(contactBean);
        DbEngine.getInstance(mContext).getCustomerId();
        try {
            SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
            if (log) {
                GSLogger.savePseudoLog("ClaimContactNumberTable", "update", "openDataBase", false);
            }
            // A null id produces "_ID=null", which matches no row. The result is then 0, so insert
            // falls through to a fresh insert.
            toReturn = db.update(ClaimContactNumberTable.TABLE_CLAIM_CONTACTS, args, COL_ID + "=" + contactBean.get_id(), null);
            showLog(TAG, "ToReturn Update Value:" + toReturn);
            showLog(TAG, "Transaction Successful");
        } catch (SQLException sqlException) {
            GSLogger.showLog(sqlException);
            showLog(TAG, sqlException.toString());
            showLog(TAG, "Transaction Not Successful");
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if (log) {
            GSLogger.savePseudoLog("ClaimContactNumberTable", "update", "closeDataBase", false);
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
        // A null id returns -1 without opening the database.
        if (driverId == null) {
            return toReturn;
        }
        try {
            SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
            if (log) {
                GSLogger.savePseudoLog("ClaimContactNumberTable", "delete", "openDataBase", false);
            }
            // The driver id is encrypted so it can be compared with the stored encrypted value.
            toReturn = db.delete(TABLE_CLAIM_CONTACTS, COL_DRIVERID + " = ?", new String[]{encrypt(driverId)});
            GSLogger.showLog(TAG, "Deleted device count: " + toReturn);
        } catch (SQLiteException dbException) {
            GSLogger.showLog(dbException);
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if (log) {
            GSLogger.savePseudoLog("ClaimContactNumberTable", "delete", "closeDataBase", false);
        }
        return toReturn;
    }

    /**
     * Deletes every row whatever the locale or driver, and returns the number of rows removed. It
     * returns 0 both for an empty table and after an SQLException.
     */
    @Override
    public int deleteAll() {
        SQLiteDatabase db;
        int toReturn = 0;
        try {
            db = DbEngine.getInstance(mContext).openDataBase();
            if (log) {
                GSLogger.savePseudoLog("ClaimContactNumberTable", "deleteAll", "openDataBase", false);
            }
            // A null where clause makes SQLiteDatabase delete every row and still report the
            // count.
            toReturn = db.delete(TABLE_CLAIM_CONTACTS, null, null);
        } catch (SQLException sqlException) {

            GSLogger.showLog(sqlException);
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if (log) {
            GSLogger.savePseudoLog("ClaimContactNumberTable", "deleteAll", "closeDataBase", false);
        }
        return toReturn;
    }
}
