/*
 * Stores OBD device settings in an SQLite table, passing every column value through encrypt on
 * write and decrypt on read. The delete, insert, update and selectAll methods each open the
 * database through the DbEngine singleton, run one statement and close it again, so no connection
 * is held between calls. Rows are matched by IP address: delete and update encrypt their key
 * before comparing it with the stored value, so matching relies on encrypt giving the same output
 * for the same input. getContentValues flattens a device into text columns, and
 * getEntityListFromCursor parses them back into OBDDeviceConfig objects.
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
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.plugin.obd.OBDDeviceConfig;

import java.util.ArrayList;
import java.util.List;

public class OBDTable extends DBTableBase<OBDDeviceConfig> {

    private static final String COL_IP_ADDRESS = "IP_ADDRESS";
    private static final String COL_MAC_ID = "MAC_ID";
    private static final String COL_OBD_TYPE = "OBD_TYPE";
    private static final String COL_PORT = "PORT";
    private static String COL_MEMBERSHIPID = "MEMBERSHIP_ID";
    private static final String COL_OBD_NAME = "OBD_NAME";
    private static String COL_IS_OBD_SELECTED = "IS_OBD_SELECTED";
    private static final String COL_VEHICLE_IDENTIFIER = "VEH_IDENTIFIER";


    public static final String TABLE_OBD = "OBDTable";

    /**
     * Every column except the vehicle identifier is NOT NULL, and the table declares no primary
     * key or unique column, so nothing in the schema stops two rows from having the same IP
     * address.
     */
    public static final String TABLE_CREATE =
            "CREATE TABLE " + TABLE_OBD + " ( " + COL_IP_ADDRESS + " TEXT NOT NULL "
                    + "  " + ", " + COL_MAC_ID + " TEXT NOT NULL "
                    + "  " + ", " + COL_OBD_TYPE + " TEXT NOT NULL " + ", " + COL_PORT + " TEXT NOT NULL " + ", " + COL_MEMBERSHIPID
                    + " TEXT NOT NULL "
                    + "  " + ", " + COL_OBD_NAME
                    + " TEXT NOT NULL "
                    + "  " + ", " + COL_IS_OBD_SELECTED
                    + " TEXT NOT NULL "
                    + "  " + ", " + COL_VEHICLE_IDENTIFIER + " TEXT )";


    public static final String TABLE_DROP = "drop table if exists " + TABLE_OBD;

    private static final String TAG = "OBDTable";

    public OBDTable(Context context) {
        super(context);
    }

    @Override
    public synchronized List<OBDDeviceConfig> getEntityListFromCursor(Cursor cursor) {
        List<OBDDeviceConfig> enititylist = null;
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    enititylist = new ArrayList<OBDDeviceConfig>();
                    cursor.moveToFirst();
                    do {
                        OBDDeviceConfig entity = new OBDDeviceConfig();
                        entity.setIPAddress(decrypt(cursor.getString(cursor.getColumnIndex(COL_IP_ADDRESS))));
                        entity.setMacID(decrypt(cursor.getString(cursor.getColumnIndex(COL_MAC_ID))));
                        // The type is stored as the enum name(), so valueOf restores it; a stored
                        // name that CTYPE no longer has throws IllegalArgumentException.
                        entity.setObdType(OBDDeviceConfig.CTYPE.valueOf(decrypt(cursor.getString(cursor.getColumnIndex(COL_OBD_TYPE)))));
                        entity.setPort(Integer.parseInt(decrypt(cursor.getString(cursor.getColumnIndex(COL_PORT)))));
                        entity.setMemberShipID(decrypt(cursor.getString(cursor.getColumnIndex(COL_MEMBERSHIPID))));
                        entity.setObdName(decrypt(cursor.getString(cursor.getColumnIndex(COL_OBD_NAME))));
                        entity.setVehicleIdentifier(decrypt(cursor.getString(cursor.getColumnIndex(COL_VEHICLE_IDENTIFIER))));
                        // parseBoolean gives true only for the text "true", ignoring case; any
                        // other decrypted value reads as not selected.
                        entity.setOBDSelected(Boolean.parseBoolean(decrypt(cursor.getString(cursor.getColumnIndex(COL_IS_OBD_SELECTED)))));
                        enititylist.add(entity);
                    }
                    while (cursor.moveToNext());
                }
            } catch (SQLiteException e) {
                GSLogger.showLog(e);
            } finally {
                cursor.close();
            }
        }
        return enititylist;
    }

    @Override
    public List<OBDDeviceConfig> selectAll() {
        // This empty list is always replaced, so an empty table makes selectAll return null.
        List<OBDDeviceConfig> enititylist = new ArrayList<OBDDeviceConfig>();
        SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
        try {
            Cursor cursor = db.rawQuery("SELECT " + " * " + "FROM " + TABLE_OBD, null);
            enititylist = getEntityListFromCursor(cursor);
        } finally {
            DbEngine.getInstance(mContext).closeDatabase();
        }
        return enititylist;
    }

    /**
     * Returns -1 for a null identity or an SQLiteException; otherwise returns the number of rows
     * removed, which is 0 when no IP address matches.
     */
    @Override
    public int delete(String identity) {

        if (identity == null) {
            return -1;
        }
        int toReturn = -1;
        try {
            SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
            // The identity is encrypted before it is bound, because the column holds encrypted
            // text and a plain address would match nothing.
            toReturn = db.delete(TABLE_OBD,
                    COL_IP_ADDRESS + " = ?", new String[]{encrypt(identity)});

            GSLogger.showLog(TAG, "Deleted Bluetooth device count: " + toReturn);
        } catch (SQLiteException e) {
            GSLogger.showLog(e);
        }

        // Runs on both the success and the exception path, so every openDataBase here is paired
        // with a close.
        DbEngine.getInstance(mContext).closeDatabase();
        return toReturn;
    }

    @Override
    public ContentValues getContentValues(OBDDeviceConfig entity) {


        ContentValues values = new ContentValues();
        values.put(COL_IP_ADDRESS, encrypt(entity.getIPAddress()));
        values.put(COL_MAC_ID, encrypt(entity.getMacID()));
        values.put(COL_OBD_TYPE, encrypt(entity.getObdType().name()));
        values.put(COL_PORT, encrypt(entity.getPort()));
        values.put(COL_MEMBERSHIPID, encrypt(entity.getMemberShipID()));
        values.put(COL_VEHICLE_IDENTIFIER, encrypt(entity.getVehicleIdentifier()));
        values.put(COL_OBD_NAME, encrypt(entity.getObdName()));
        values.put(COL_IS_OBD_SELECTED, encrypt(entity.isOBDSelected()));
        return values;
    }

    /**
     * Returns the new row id. SQLiteDatabase.insert reports a failed insert as -1, while an
     * SQLiteException thrown while opening the database leaves the value at 0.
     */
    @Override
    public long insert(OBDDeviceConfig entity) {
        ContentValues values = getContentValues(entity);
        long toReturn = 0;
        try {
            SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
            toReturn = db.insert(TABLE_OBD, null, values);
        } catch (SQLiteException e) {
            GSLogger.showLog(e);
        }
        DbEngine.getInstance(mContext).closeDatabase();
        return toReturn;
    }

    @Override
    public int update(OBDDeviceConfig entity) {
        showLog(TAG, "Updating the BLuetooth Table");
        ContentValues values = getContentValues(entity);
        int toReturn = -1;
        try {
            SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
            // the encrypted ip address is bound as an argument of the where condition.
            toReturn = db.update(TABLE_OBD, values, COL_IP_ADDRESS
                    + " = ?", new String[]{String.valueOf(encrypt(entity.getIPAddress()))});
            showLog(TAG, "Transaction Successful");

        } catch (SQLException sqlException) {
            GSLogger.showLog(sqlException);
            showLog(TAG, sqlException.toString());
            showLog(TAG, "Transaction Not Successful");
            toReturn = -1;
        }
        DbEngine.getInstance(mContext).closeDatabase();
        return toReturn;
    }

    @Override
    public int delete(OBDDeviceConfig entity) {
        return 0;
    }

    @Override
    public int deleteAll() {
        return 0;
    }

    @Override
    public long insert(List<OBDDeviceConfig> entities) {
        return 0;
    }

    @Override
    public List<OBDDeviceConfig> select(String condition, String[] values) {
        return null;
    }

    @Override
    public int update(OBDDeviceConfig entity, String whereClause) {
        return 0;
    }
}
