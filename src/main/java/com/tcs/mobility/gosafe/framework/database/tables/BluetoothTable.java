/*
 * Stores Bluetooth device rows (address, name, membership id, selection flag, vehicle identifier)
 * in an SQLite table. Every column value is passed through encrypt on write and decrypt on read,
 * and lookup parameters are encrypted so they compare against the stored form. Methods that touch
 * the database open it through the DbEngine singleton around each statement and then call
 * closeDatabase. Writes follow the bean's selection flag: insert deletes a deselected device,
 * overwrites an existing row with the same address, and only adds a row when none matched. Reads
 * build beans through getEntityListFromCursor, which gives null rather than an empty list when
 * nothing matches.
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
import com.tcs.mobility.gosafe.framework.datamodel.BluetoothBean;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;
import java.util.List;

public class BluetoothTable extends DBTableBase<BluetoothBean> {

    private static final String TAG = "BluetoothTable";
    public static final String TABLE_BLUETOOTH = "BluetoothTable";
    public static final String TABLE_DROP = "drop table if exists " + TABLE_BLUETOOTH;
    private static final String COL_DEVICE_ADDRESS = "DEVICE_ADDRESS";
    private static final String COL_DEVICE_NAME = "DEVICE_NAME";
    /**
     * Unlike the other column names this one is not final; TABLE_CREATE captures its value once at
     * class load, so the schema and later reads and writes only agree while it is left unchanged.
     */
    private static String COL_MEMBERSHIPID = "MEMBERSHIPID";
    private static final String COL_IS_SELECTED="VEH_IS_SELECTED";
    public static final String COL_VEHICLE_IDENTIFIER="VEH_IDENTIFIER";
    /**
     * Most column names are spelled out literally here, so renaming a COL_ constant needs the
     * matching edit in this string; only the vehicle identifier column may hold null.
     */
    public static final String TABLE_CREATE = "CREATE TABLE " + TABLE_BLUETOOTH + " ( DEVICE_ADDRESS TEXT NOT NULL   , DEVICE_NAME TEXT NOT NULL   , " + COL_MEMBERSHIPID + " TEXT NOT NULL , VEH_IS_SELECTED TEXT NOT NULL , " + COL_VEHICLE_IDENTIFIER + " TEXT )";
    /**
     * When true, select, selectAll, delete, update and both insert methods record open/close
     * pseudo logs through GSLogger.
     */
    private boolean log = false;

    //Constructor
    public BluetoothTable(Context ct) {
        super(ct);
    }

    /**
     * select encrypts the address before querying; a null result (no rows) gives false, and one or
     * more rows give true.
     */
    public boolean checkIfDeviceExist(String mBTAddress) {
        List<BluetoothBean> BluetoothBeans = new ArrayList<>();
        String sql = "SELECT * FROM " + TABLE_BLUETOOTH
                + " WHERE " + COL_DEVICE_ADDRESS + "=?";
        BluetoothBeans = select(sql, new String[]{mBTAddress});
        return BluetoothBeans != null && BluetoothBeans.size() > 0;
    }

    /**
     * Sets the flag to encrypted "0" on every row of the given vehicle whose address differs from
     * mBTAddress, leaving the chosen device alone. Returns the number of rows changed, or -1 if
     * the update threw. Example: vehicle V with devices A, B and C, and mBTAddress A, gives 2.
     */
    public int deselectAllOtherDevices(String mBTAddress,String vehicleIdentifier){
        SQLiteDatabase db=null;
        int count = -1;
        try{
             db = DbEngine.getInstance(mContext).openDataBase();
            ContentValues cv = new ContentValues();
            cv.put(COL_IS_SELECTED, encrypt("0"));
            count = db.update(TABLE_BLUETOOTH, cv, COL_DEVICE_ADDRESS + "!=? AND " + COL_VEHICLE_IDENTIFIER + "=?",
                    new String[]{encrypt(mBTAddress),encrypt(vehicleIdentifier)});
        } catch (SQLException e) {
            GSLogger.showLog(e);
            showLog(TAG, e.toString());
        }
        DbEngine.getInstance(mContext).closeDatabase();
        return count;
    }

    @Override
    public synchronized List<BluetoothBean> getEntityListFromCursor(Cursor cursor) {
        List<BluetoothBean> toReturn = null;
        try{
            if (cursor != null && cursor.getCount() > 0) {
                toReturn = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    BluetoothBean mBluetoothBean = new BluetoothBean();
                    mBluetoothBean.setMemberShipID(decrypt(cursor.getString(cursor.getColumnIndex(COL_MEMBERSHIPID))));
                    mBluetoothBean.setDeviceAddress(decrypt(cursor.getString(cursor.getColumnIndex(COL_DEVICE_ADDRESS))));
                    mBluetoothBean.setDeviceName(decrypt(cursor.getString(cursor.getColumnIndex(COL_DEVICE_NAME))));
                    mBluetoothBean.setVehicleIdentifier(decrypt(cursor.getString(cursor.getColumnIndex(COL_VEHICLE_IDENTIFIER))));
                    mBluetoothBean.setIsSelected(decrypt(cursor.getString(cursor.getColumnIndex(COL_IS_SELECTED))));
                    toReturn.add(mBluetoothBean);
                } while (cursor.moveToNext());
            }
        } catch (SQLiteException e) {
            GSLogger.showLog(e);
        }
        if (cursor != null) {
            cursor.close();
        }
        return toReturn;
    }

    @Override
    public List<BluetoothBean> select(String sql, String whereParts[]) {
        SQLiteDatabase db=null;
        List<BluetoothBean> mBluetoothBeans = new ArrayList<>();
        try{
            db = DbEngine.getInstance(mContext).openDataBase();
            if (log)
                GSLogger.savePseudoLog(TAG,"select","openDataBase",false);

            //Encrypting the whereParts
            if(whereParts!=null)
                for(int count=0;count<whereParts.length;count++)
                    whereParts[count]=encrypt(whereParts[count]);


            Cursor cursor = db.rawQuery(sql, whereParts);
            mBluetoothBeans = getEntityListFromCursor(cursor);

        } catch (SQLiteException e) {
            GSLogger.showLog(e);
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if (log)
            GSLogger.savePseudoLog(TAG,"select","closeDataBase",false);
        return mBluetoothBeans;
    }

    @Override
    public List<BluetoothBean> selectAll() {
        SQLiteDatabase db=null;
        List<BluetoothBean> bluetoothBeans = new ArrayList<>();
        db = DbEngine.getInstance(mContext).openDataBase();
        if (log)
            GSLogger.savePseudoLog(TAG,"selectAll","openDataBase",false);
        String sql = "SELECT  * FROM " + TABLE_BLUETOOTH;
        Cursor cursor = db.rawQuery(sql, null);
        bluetoothBeans = getEntityListFromCursor(cursor);
        DbEngine.getInstance(mContext).closeDatabase();
        if (log)
            GSLogger.savePseudoLog(TAG,"selectAll","closeDataBase",false);
        return bluetoothBeans;
    }

    @Override
    public int deleteAll() {
        return 0;
    }

    @Override
    public int delete(BluetoothBean mBluetoothBean) {
        return 0;
    }

    @Override
    public int delete(String deviceAddress) {
        if (deviceAddress == null) return -1;
        SQLiteDatabase db=null;
        int count = -1;
        try{
            db = DbEngine.getInstance(mContext).openDataBase();
            if (log)
                GSLogger.savePseudoLog(TAG,"delete","openDataBase",false);
            count = db.delete(TABLE_BLUETOOTH, COL_DEVICE_ADDRESS + " = ?",new String[] {encrypt(deviceAddress)});
            GSLogger.showLog(TAG, "Deleted Bluetooth device count: " + count);
        } catch (SQLiteException e) {
            GSLogger.showLog(e);
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if (log)
            GSLogger.savePseudoLog(TAG,"delete","closeDataBase",false);
        return count;
    }

    @Override
    public int update(BluetoothBean mBluetoothBean, String conditionString) {
        return 0;
    }

    @Override
    public long insert(BluetoothBean bluetoothBean) {
        long toReturn = 0;
        SQLiteDatabase db=null;
        ContentValues values = getContentValues(bluetoothBean);
        // A flag of "0" removes the device instead of storing it, and the method returns 0 whether
        // or not a row was deleted.
        if(bluetoothBean.getIsSelected().equals("0")){
            delete(bluetoothBean.getDeviceAddress());
            return toReturn;
        }
        // When an existing row is overwritten nothing is inserted and the result is 0, not a row
        // id. For example, a flag-"1" bean for an already stored address updates one row and
        // returns 0.
        if (update(bluetoothBean) > 0) {
            showLog(TAG, "toReturn > 0,Bluetooth Table Updated,No Insertion occured!!!");
            return 0;
        }
        try{
            db = DbEngine.getInstance(mContext).openDataBase();
            if (log)
                GSLogger.savePseudoLog(TAG,"insert","openDataBase",false);
            // Reached only when no row matched; this gives the new row id, or -1 if SQLite's
            // insert fails.
            toReturn = db.insert(TABLE_BLUETOOTH, null, values);
        } catch (SQLiteException e) {
            GSLogger.showLog(e);
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if (log)
            GSLogger.savePseudoLog(TAG,"insert","closeDataBase",false);
        return toReturn;
    }

    @Override
    public ContentValues getContentValues(BluetoothBean mBluetoothBean)
    {
        ContentValues values = new ContentValues();
        values.put(COL_DEVICE_ADDRESS, encrypt(mBluetoothBean.getDeviceAddress()));
        values.put(COL_DEVICE_NAME, encrypt(mBluetoothBean.getDeviceName()));
        values.put(COL_MEMBERSHIPID, encrypt(mBluetoothBean.getMemberShipID()));
        values.put(COL_VEHICLE_IDENTIFIER,encrypt(mBluetoothBean.getVehicleIdentifier()));
        values.put(COL_IS_SELECTED,encrypt(mBluetoothBean.getIsSelected()));
        return values;
    }

    @Override
    public int update(BluetoothBean mBluetoothBean) {
        int toReturn = -1;
        SQLiteDatabase db=null;
        showLog(TAG,"Updating the BLuetooth Table");
        ContentValues values = getContentValues(mBluetoothBean);
        try{
            db = DbEngine.getInstance(mContext).openDataBase();
            if (log)
                GSLogger.savePseudoLog(TAG,"update","openDataBase",false);
            toReturn = db.update(TABLE_BLUETOOTH, values, COL_DEVICE_ADDRESS + "=?", new String[]{encrypt(mBluetoothBean.getDeviceAddress())});
            showLog(TAG,"Transaction Successful");
        } catch (SQLException e) {
            GSLogger.showLog(e);
            showLog(TAG,e.toString());
            showLog(TAG,"Transaction Not Successful");
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if (log)
            GSLogger.savePseudoLog(TAG,"update","closeDataBase",false);
        return toReturn;
    }

    @Override
    public long insert(List<BluetoothBean> list) {
        long toReturn = -1;
        SQLiteDatabase db=null;
        for(int i=0;i<list.size();i++) {
            ContentValues values = getContentValues(list.get(i));
            if (list.get(i).getIsSelected().equals("0")) {
                delete(list.get(i).getDeviceAddress());
                continue;
            } else if (update(list.get(i)) > 0) {
                showLog(TAG, "toReturn > 0,Bluetooth Table Updated,No Insertion occured!!!");
                continue;
            }
            try {
                    db = DbEngine.getInstance(mContext).openDataBase();
                    if (log)
                        GSLogger.savePseudoLog(TAG, "insert", "openDataBase", false);
                    toReturn = db.insert(TABLE_BLUETOOTH, null, values);

            } catch (SQLiteException e) {
                GSLogger.showLog(e);
            }
            DbEngine.getInstance(mContext).closeDatabase();
            if (log)
                GSLogger.savePseudoLog(TAG,"insert","closeDataBase",false);
        }

        return toReturn;
    }

}
