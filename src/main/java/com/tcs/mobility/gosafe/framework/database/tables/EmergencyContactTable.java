/*
 * Keeps emergency contacts in a SQLite table whose text columns are written through encrypt and
 * read back through decrypt. Each operation opens the shared database through the DbEngine
 * singleton, runs one query or change, and closes it again, so no connection is held between
 * calls. Reads turn cursor rows into ContactBean objects in getEntityListFromCursor, and selectAll
 * keeps only rows for the current locale's language code. Writes build their values in
 * getContentValues, and insert tries update first, adding a row only when no existing row changed.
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

public class EmergencyContactTable extends DBTableBase<ContactBean> {

    /** For logging purpose */
    private static final String TAG = "emergencyContactTable";

    /** Tag used for the pseudo log entries */
    private static final String PSEUDO_LOG_TAG = "EmergencyContactTable";

    /**
     * Pseudo log entries for opening and closing are written only when this is true; it starts
     * false and no method here sets it.
     */
    private boolean log = false;

    //Table Name
    /** For storing all the detail regarding Emergency contact like phone number */
    public static final String TABLE_EMERGENCY_CONTACTS = "emergencyContactTable";

    // Table columns ***

    /** For storing unique identity of the contact */
    public static final String COL_ID = "_ID";

    /** For storing title of the contact */
    public static final String COL_TITLE = "TITLE";

    /** For storing phone number of the contact */
    public static final String COL_PHONE_NUMBER = "PHONE_NUMBER";

    /** For storing description about the phone number */
    public static final String COL_DESCRIPTION = "DESCRIPTION";

    /**
     * For storing driver id so that the contact in gsdb has the corresponding id of the driver
     */
    public static final String COL_DRIVERID = "DRIVER_ID";

    /** For storing the language type of the contact */
    private static final String COL_LANGUAGE_CODE = "LANGUAGE_CODE";

    public EmergencyContactTable(Context context) {
        super(context);
    }


    /**
     * Reads every row from the first onward into a ContactBean, copying _ID as is and passing the
     * other four columns through decrypt. Returns null, not an empty list, when the cursor is
     * null, has no rows, or a SQLiteException comes before the list is made; a failure partway
     * returns the rows read so far. The cursor is closed here in each of those cases, so callers
     * must not use it afterwards.
     */
    @Override
    public synchronized List<ContactBean> getEntityListFromCursor(Cursor cursor) {
        List<ContactBean> beanList = null;
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    beanList = new ArrayList<ContactBean>();
                    // A fresh cursor sits before the first row, so it must be moved first; the
                    // do-while is safe only because the count check guarantees at least one row.
                    cursor.moveToFirst();
                    do {
                        ContactBean aBean = new ContactBean();
                        aBean.set_id(cursor.getString(cursor.getColumnIndex(COL_ID)));
                        aBean.setTitle(decrypt(cursor.getString(cursor.getColumnIndex(COL_TITLE))));
                        aBean.setPhoneNumber(decrypt(cursor.getString(cursor.getColumnIndex(COL_PHONE_NUMBER))));
                        aBean.setLanguageCode(decrypt(cursor.getString(cursor.getColumnIndex(COL_LANGUAGE_CODE))));
                        aBean.setDescription(decrypt(cursor.getString(cursor.getColumnIndex(COL_DESCRIPTION))));

                        // Now add the bean to the list of bean objects
                        beanList.add(aBean);
                    } while (cursor.moveToNext());
                }
            } catch (SQLiteException sqlex) {
                GSLogger.showLog(sqlex);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return beanList;
    }

    @Override
    public List<ContactBean> selectAll() {
        List<ContactBean> beanList = new ArrayList<>();

        // The locale is encrypted because stored language codes went through encrypt in
        // getContentValues. Matching only works if encrypt returns the same text for the same
        // input each time.
        String selection = "SELECT *" + " FROM " + TABLE_EMERGENCY_CONTACTS + " WHERE LANGUAGE_CODE" + " = '" + encrypt(GSUtil.getCurrentLocale(mContext)) + "'";

        SQLiteDatabase aDatabase = DbEngine.getInstance(mContext).openDataBase();
        if (log) {
            GSLogger
                    .savePseudoLog(PSEUDO_LOG_TAG, "selectAll", "openDataBase", false);
        }
        Cursor cursor = aDatabase.rawQuery(selection, null);
        // The cursor is read completely before closeDatabase below, since it reads from the open
        // database. The empty list made above is replaced, so an empty result gives null.
        beanList = getEntityListFromCursor(cursor);
        DbEngine.getInstance(mContext).closeDatabase();
        if (log) {
            GSLogger
                    .savePseudoLog(PSEUDO_LOG_TAG, "selectAll", "closeDataBase", false);
        }
        return beanList;

    }

    /**
     * Runs a caller-written query after encrypting each ? argument in place, so callers pass plain
     * values and their array holds encrypted ones after the call. For example, PHONE_NUMBER = ?
     * with a plain number is compared against the encrypted stored column. Returns null on an
     * empty result or a SQLiteException; the database is closed either way.
     */
    @Override
    public List<ContactBean> select(String selection, String[] selectionArgs) {

        List<ContactBean> beanList = null;
        try {
            SQLiteDatabase database = DbEngine.getInstance(mContext).openDataBase();
            if (selectionArgs != null) {
                for (int index = 0; index < selectionArgs.length; index++) {
                    selectionArgs[index] = encrypt(selectionArgs[index]);
                }
            }
            Cursor cursor = database.rawQuery(selection, selectionArgs);
            beanList = getEntityListFromCursor(cursor);
        } catch (SQLiteException sqlex) {
            GSLogger.showLog(sqlex);
        }
        DbEngine.getInstance(mContext).closeDatabase();
        return beanList;
    }

    /**
     * delete the records of the given driver from the Emergency Contact Table
     *
     * @param newDriverId
     */
    @Override
    public int delete(String newDriverId) {
        // A null id returns -1 without opening the database; -1 also comes back when the delete
        // throws, so the result cannot tell these apart.
        if (newDriverId == null) {
            return -1;
        } else {
            int rowsAffected = -1;
            // To Return
            try {
                SQLiteDatabase database = DbEngine.getInstance(mContext).openDataBase();
                if (log) {
                    GSLogger
                            .savePseudoLog(PSEUDO_LOG_TAG, "delete", "openDataBase", false);
                }
                // The id is encrypted to compare equal to values stored through encrypt, and the ?
                // placeholder keeps it out of the SQL text.
                rowsAffected = database.delete(TABLE_EMERGENCY_CONTACTS, COL_DRIVERID + " = ?", new String[]{encrypt(newDriverId)});
                GSLogger.showLog(TABLE_EMERGENCY_CONTACTS,
                        "Deleted device count: " + rowsAffected);
            } catch (SQLiteException sqlex) {
                GSLogger.showLog(sqlex);
            }
            // Closing sits outside the try so the connection opened above is released even after a
            // caught SQLiteException.
            DbEngine.getInstance(mContext).closeDatabase();
            if (log) {
                GSLogger
                        .savePseudoLog(PSEUDO_LOG_TAG, "delete", "closeDataBase", false);
            }
            return rowsAffected;
        }
    }

    /** Performs delete on all the records of table */
    @Override
    public int deleteAll() {
        // Stays 0 when the delete throws, so 0 means either an empty table or a failure.
        int toReturn = 0;
        try {
            SQLiteDatabase database = DbEngine.getInstance(mContext).openDataBase();
            if (log) {
                GSLogger
                        .savePseudoLog(PSEUDO_LOG_TAG, "deleteAll", "openDataBase", false);
            }
            // A null where clause with null arguments removes every row of the table.
            toReturn = database.delete(TABLE_EMERGENCY_CONTACTS, null, null);
        } catch (SQLException ex) {
            GSLogger.showLog(ex);
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if (log) {
            GSLogger
                    .savePseudoLog(PSEUDO_LOG_TAG, "deleteAll", "closeDataBase", false);
        }
        return toReturn;

    }

    /**
     * _ID is left out, so inserts get the next AUTOINCREMENT value and updates never change a
     * row's id. All four text columns go through encrypt, matching the decrypt calls in
     * getEntityListFromCursor.
     */
    @Override
    protected ContentValues getContentValues(ContactBean bean) {
        ContentValues contentValue = new ContentValues();
        contentValue.put(COL_TITLE, encrypt(bean.getTitle()));
        contentValue.put(COL_PHONE_NUMBER, encrypt(bean.getPhoneNumber()));
        contentValue.put(COL_DESCRIPTION, encrypt(bean.getDescription()));
        contentValue.put(COL_LANGUAGE_CODE, encrypt(bean.getLanguageCode()));
        return contentValue;
    }

    @Override
    public long insert(List<ContactBean> list) {
        return 0;
    }

    @Override
    public long insert(ContactBean bean) {
        // Creating a contentValue to put *key-value* pairs
        ContentValues contentValue = null; // Contains values to be stored in DB

        long toReturn = -1;

        // An existing row is updated; a new row is inserted only when nothing was updated
        toReturn = update(bean);

        // A bean with _id "5" that exists makes update return 1, so 1 is returned and nothing is
        // added. A bean whose _id is null builds the condition _ID=null, which SQL never treats as
        // true, so update returns 0 and the bean is inserted. An update that fails with -1 also
        // leads to an insert attempt.
        if (toReturn > 0) {
            showLog(TABLE_EMERGENCY_CONTACTS, "toReturn > 0,User Table Updated,No Insertion occured!!!");
        } else {
            contentValue = getContentValues(bean);

            try {
                // to return
                SQLiteDatabase database = DbEngine.getInstance(mContext).openDataBase();
                if (log) {
                    GSLogger
                            .savePseudoLog(PSEUDO_LOG_TAG, "insert", "openDataBase", false);
                }

                // Gives the new row id, or -1 when SQLite rejects the row; update has already
                // opened and closed the database once before this second open.
                toReturn = database.insert(TABLE_EMERGENCY_CONTACTS, null,
                        contentValue);
            } catch (SQLiteException sqlex) {
                GSLogger.showLog(sqlex);
            }
            DbEngine.getInstance(mContext).closeDatabase();
            if (log) {
                GSLogger
                        .savePseudoLog(PSEUDO_LOG_TAG, "insert", "closeDataBase", false);
            }

        }
        return toReturn;
    }

    @Override
    public int update(ContactBean config) {
        showLog(TABLE_EMERGENCY_CONTACTS, "Updating the config Table");
        // Stays -1 only on a SQLException; otherwise the result counts rows whose _ID equals the
        // bean's id, at most one because _ID is the primary key.
        int toReturn = -1;
        ContentValues contentValue = getContentValues(config);

        DbEngine.getInstance(mContext).getCustomerId();
        try {
            // Opening a DB connection for writing
            SQLiteDatabase database = DbEngine.getInstance(mContext).openDataBase();
            if (log) {
                GSLogger
                        .savePseudoLog(PSEUDO_LOG_TAG, "deleteAll", "openDataBase", false);
            }

            //Updating the table with new details in contentValue
            toReturn = database.update(TABLE_EMERGENCY_CONTACTS, contentValue,
                    COL_ID + "=" + config.get_id(), null);
            showLog(TABLE_EMERGENCY_CONTACTS, "ToReturn Update Value:" + toReturn);

            showLog(TABLE_EMERGENCY_CONTACTS, "Transaction Successful");
        } catch (SQLException ex) {
            GSLogger.showLog(ex);
            showLog(TABLE_EMERGENCY_CONTACTS, ex.toString());
            showLog(TABLE_EMERGENCY_CONTACTS, "Transaction Not Successful");
        }
        DbEngine.getInstance(mContext).closeDatabase();
        return toReturn;
    }

    @Override
    public int delete(ContactBean bean) {
        return 0;
    }

    @Override
    public int update(ContactBean bean, String whereArg) {
        return 0;
    }

    // SQL Table creation query
    public static final String TABLE_CREATE =
            "CREATE TABLE " + TABLE_EMERGENCY_CONTACTS + " ( " + COL_ID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_TITLE + " TEXT , "
                    + COL_PHONE_NUMBER + " TEXT , " + COL_LANGUAGE_CODE + " TEXT , " + COL_DESCRIPTION + " TEXT)";
    // Table drop query
    public static final String TABLE_DROP = "drop table if exists " + TABLE_EMERGENCY_CONTACTS;
}
