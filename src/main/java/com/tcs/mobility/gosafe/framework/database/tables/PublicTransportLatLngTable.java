/*
 * Keeps a list of encrypted latitude/longitude strings for public transport in a SQLite table
 * keyed by an autoincrement _ID, which SQLite assigns and does not reuse after deletions. insert
 * first tries update on the model's id and inserts a new row only when no row changed, so a model
 * read back from the table (carrying its _ID) is rewritten in place, while one without a matching
 * id gets a new row. Each method opens the database through the DbEngine singleton and closes it
 * after the try block. On SQLException it writes the message, or a fixed note when the message is
 * null, to the pseudo-log. Rows come back through getEntityListFromCursor, which decrypts LAT_LNG,
 * leaves _ID as plain text and closes the cursor.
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
import com.tcs.mobility.gosafe.framework.datamodel.PublicTransportLatLngModel;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to save LatLng for Public Transportation.
 */
public class PublicTransportLatLngTable extends DBTableBase<PublicTransportLatLngModel> {

    private static final String TAG = "publicTransportLatLngTable";
    /**
     * When true, each method adds pseudo-log entries around opening and closing the database;
     * nothing in this class sets it.
     */
    private boolean log = false;
    /**
     * Used both as the table name in every query and as the tag for showLog calls.
     */
    public static final String PUBLIC_TRANSPORT_LATLNG_CONTACT = "publicTransportLatLngTable";
    public static final String COL_ID = "_ID";
    public static final String COL_LAT_LNG = "LAT_LNG";


    /**
     * Table Create Statement.
     */
    public static final String TABLE_CREATE =

            "CREATE TABLE " + PUBLIC_TRANSPORT_LATLNG_CONTACT + " ( "  + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COL_LAT_LNG + " TEXT" + ")";

    public static final String TABLE_DROP = "drop table if exists " + PUBLIC_TRANSPORT_LATLNG_CONTACT;

    public PublicTransportLatLngTable(Context context) {
        super(context);
    }

    /**
     * Delete all data.
     *
     * @return the number of deleted rows, or 0 on error.
     */
    @Override
    public int deleteAll() {
        // Stays 0 if opening the database or the delete throws, so 0 cannot tell an empty table
        // from a failure.
        int toReturn = 0;
        try {
            SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
            if (log) {
                GSLogger.savePseudoLog("PublicTransportLatLngTable", "deleteAll", "openDataBase", false);
            }

            // A null where clause makes SQLiteDatabase.delete remove every row and still return
            // how many were removed.
            toReturn = db.delete(PUBLIC_TRANSPORT_LATLNG_CONTACT, null, null);
        } catch (SQLException e) {
            // An exception's message can be null, so a fixed note is logged instead of
            // concatenating it.
            if (e.getMessage() != null) {
                GSLogger.savePseudoLog("PublicTransportLatLngTable", "deleteAll", "Exception = " + e.getMessage(), false);
            } else {
                GSLogger.savePseudoLog("PublicTransportLatLngTable", "deleteAll", "Exception = is null or no message", false);
            }
            GSLogger.showLog(e);
        }
        // Outside the try so the connection is released even after a caught exception.
        DbEngine.getInstance(mContext).closeDatabase();
        if (log) {
            GSLogger.savePseudoLog("PublicTransportLatLngTable", "deleteAll", "closeDataBase", false);
        }
        return toReturn;
    }

    /**
     * Get the list of Entity from the cursor.
     *
     * @param cursor The cursor object
     * @return the list of entities, or null if the cursor is null or empty.
     */
    @Override
    public synchronized List<PublicTransportLatLngModel> getEntityListFromCursor(Cursor cursor) {
        // synchronized locks this table object, so threads mapping cursors through the same
        // instance run one at a time.
        List<PublicTransportLatLngModel> publicTransportLatLngBeanList = null;
        PublicTransportLatLngModel publicTransportLatLngBean;

        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    publicTransportLatLngBeanList = new ArrayList<PublicTransportLatLngModel>();
                    cursor.moveToFirst();
                    do {
                        publicTransportLatLngBean = new PublicTransportLatLngModel();
                        // _ID is read as text and not decrypted, because getContentValues never
                        // writes it and SQLite stores the integer it assigns.
                        publicTransportLatLngBean.set_id(cursor.getString(cursor.getColumnIndex(COL_ID)));
                        // LAT_LNG is the only encrypted column; decrypt reverses the encrypt
                        // applied in getContentValues.
                        publicTransportLatLngBean.setLatLng(decrypt(cursor.getString(cursor.getColumnIndex(COL_LAT_LNG))));
                        publicTransportLatLngBeanList.add(publicTransportLatLngBean);
                    } while (cursor.moveToNext());
                }
            } catch (SQLiteException e) {
                if (e.getMessage() != null) {
                    GSLogger.savePseudoLog("PublicTransportLatLngTable", "getEntityListFromCursor", "Exception = " + e.getMessage(), false);
                } else {
                    GSLogger.savePseudoLog("PublicTransportLatLngTable", "getEntityListFromCursor", "Exception = is null or no message", false);
                }
                GSLogger.showLog(e);
            }
        }
        // The cursor is always closed here, so callers hand it over and must not reuse it.
        if (cursor != null) {
            cursor.close();
        }
        return publicTransportLatLngBeanList;
    }

    /**
     * Get the list of PublicTransportLatLngModel objects with specified query.
     *
     * @param query The query
     * @param value The query arguments, encrypted before use.
     * @return List of PublicTransportLatLngModel objects for which the query is satisfied, or null.
     */
    @Override
    public List<PublicTransportLatLngModel> select(String query, String[] value) {
        List<PublicTransportLatLngModel> list = null;
        try {
            SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
            if (log) {
                GSLogger.savePseudoLog("PublicTransportLatLngTable", "select", "openDataBase", false);
            }

            // The array is overwritten element by element, so a caller reusing it afterwards sees
            // encrypted values, and passing the same array twice encrypts them a second time.
            if (value != null) {
                for (int i = 0; i < value.length; i++) {
                    value[i] = encrypt(value[i]);
                }
            }

            // rawQuery runs the caller's SQL unchanged and binds the encrypted arguments to its ?
            // placeholders; the result is null when nothing matched or a SQLiteException was
            // caught.
            list = getEntityListFromCursor(db.rawQuery(query, value));
        } catch (SQLiteException e) {
            if (e.getMessage() != null) {
                GSLogger.savePseudoLog("PublicTransportLatLngTable", "select", "Exception = " + e.getMessage(), false);
            } else {
                GSLogger.savePseudoLog("PublicTransportLatLngTable", "select", "Exception = is null or no message", false);
            }
            GSLogger.showLog(e);
        }

        DbEngine.getInstance(mContext).closeDatabase();
        if (log) {
            GSLogger.savePseudoLog("PublicTransportLatLngTable", "select", "closeDataBase", false);
        }
        return list;
    }

    /**
     * Get all the stored PublicTransportLatLngModel objects.
     *
     * @return List of PublicTransportLatLngModel objects, or null if there are none.
     */
    @Override
    public List<PublicTransportLatLngModel> selectAll() {
        List<PublicTransportLatLngModel> publicTransportLatLngBeanList = new ArrayList<>();

        // Unlike select there is no catch, so an exception from opening or querying reaches the
        // caller; the list created above is replaced by the mapped result, which is null for an
        // empty table.
        SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
        if (log) {
            GSLogger.savePseudoLog("PublicTransportLatLngTable", "selectAll", "openDataBase", false);
        }

        publicTransportLatLngBeanList = getEntityListFromCursor(db.rawQuery("SELECT * FROM " + PUBLIC_TRANSPORT_LATLNG_CONTACT, null));

        DbEngine.getInstance(mContext).closeDatabase();
        if (log) {
            GSLogger.savePseudoLog("PublicTransportLatLngTable", "selectAll", "closeDataBase", false);
        }
        return publicTransportLatLngBeanList;
    }

    /**
     * Batch insert does nothing and reports 0.
     */
    @Override
    public long insert(List<PublicTransportLatLngModel> entity) {
        return 0;
    }

    /**
     * This method is used to insert latlng object into corresponding table,
     * updating the existing row instead if one matches.
     * @param publicTransportLatLng PublicTransportLatLngModel
     * @return long
     */
    @Override
    public long insert(PublicTransportLatLngModel publicTransportLatLng) {
        long toReturn = 0;
        // update returns 0 when no row has this id and -1 after a failure, and both fall through
        // to a fresh insert; e.g. a model read back with id "7" updates row 7 and returns 1, while
        // a model whose id is null builds the clause _ID=null, which SQL never treats as true, so
        // 0 rows change and a row is inserted.
        toReturn = update(publicTransportLatLng);
        if (toReturn > 0) {
            showLog(PUBLIC_TRANSPORT_LATLNG_CONTACT, "toReturn > 0,User Table Updated,No Insertion occured!!!");
            return toReturn;
        } else {
            ContentValues value = getContentValues(publicTransportLatLng);
            try {
                SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
                if (log) {
                    GSLogger.savePseudoLog("PublicTransportLatLngTable", "insert", "openDataBase", false);
                }
                // _ID is absent from the values, so SQLite assigns it; the new row id is returned,
                // or -1 if SQLiteDatabase.insert fails, and the model itself is not given that id,
                // so inserting the same id-less object again adds another row.
                toReturn = db.insert(PUBLIC_TRANSPORT_LATLNG_CONTACT, null, value);
            } catch (SQLiteException e) {
                if (e.getMessage() != null) {
                    GSLogger.savePseudoLog("PublicTransportLatLngTable", "insert", "Exception = " + e.getMessage(), false);
                } else {
                    GSLogger.savePseudoLog("PublicTransportLatLngTable", "insert", "Exception = is null or no message", false);
                }
                GSLogger.showLog(e);
            }
            DbEngine.getInstance(mContext).closeDatabase();
            if (log) {
                GSLogger.savePseudoLog("PublicTransportLatLngTable", "insert", "closeDataBase", false);
            }
            return toReturn;
        }
    }

    /**
     * This method is used to update latlng object.
     * @param publicTransportLatLng PublicTransportLatLngModel
     * @return the number of updated rows, or -1 on error.
     */
    @Override
    public int update(PublicTransportLatLngModel publicTransportLatLng) {
        int toReturn = -1;
        showLog(PUBLIC_TRANSPORT_LATLNG_CONTACT, "Updating the config Table");
        ContentValues updateClause = getContentValues(publicTransportLatLng);
        DbEngine.getInstance(mContext).getCustomerId();
        try {
            SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
            if (log) {
                GSLogger.savePseudoLog("PublicTransportLatLngTable", "update", "openDataBase", false);
            }
            toReturn = db.update(PUBLIC_TRANSPORT_LATLNG_CONTACT, updateClause, COL_ID + "=" + publicTransportLatLng.get_id(), null);
            showLog(PUBLIC_TRANSPORT_LATLNG_CONTACT, "ToReturn Update Value:" + toReturn);
            showLog(PUBLIC_TRANSPORT_LATLNG_CONTACT, "Transaction Successful");
        } catch (SQLException e) {
            if (e.getMessage() != null) {
                GSLogger.savePseudoLog("PublicTransportLatLngTable", "update", "Exception = " + e.getMessage(), false);
            } else {
                GSLogger.savePseudoLog("PublicTransportLatLngTable", "update", "Exception = is null or no message", false);
            }
            GSLogger.showLog(e);

            showLog(PUBLIC_TRANSPORT_LATLNG_CONTACT, e.toString());
            showLog(PUBLIC_TRANSPORT_LATLNG_CONTACT, "Transaction Not Successful");
            // -1 makes insert fall back to inserting a new row after a failed update.
            toReturn = -1;
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if (log) {
            GSLogger.savePseudoLog("PublicTransportLatLngTable", "update", "closeDataBase", false);
        }
        return toReturn;
    }

    /**
     * Constraint-based update is a no-op that reports 0 rows.
     */
    @Override
    public int update(PublicTransportLatLngModel publicDetails, String constraint) {
        return 0;
    }

    @Override
    public int delete(PublicTransportLatLngModel publicDetails) {
        return 0;
    }

    /**
     * Both delete variants are no-ops that report 0; deleteAll is the only way this class removes
     * rows.
     */
    @Override
    public int delete(String constraint) {
        return 0;
    }

    /**
     * Create the content values.
     *
     * @param publicTransportdata PublicTransportLatLngModel object.
     * @return content values.
     */
    @Override
    protected ContentValues getContentValues(PublicTransportLatLngModel publicTransportdata) {
        // Only LAT_LNG goes into the values, which lets update keep the row's _ID and leaves _ID
        // for SQLite to assign on insert.
        ContentValues toReturn = new ContentValues();
        toReturn.put(COL_LAT_LNG, encrypt(publicTransportdata.getLatLng()));
        return toReturn;
    }
}
