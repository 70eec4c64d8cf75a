/*
 * Stores vehicle records in a SQLite table whose value columns hold strings passed through the
 * base class's encrypt, while the integer SERIALNO key is assigned by the database. Writes go
 * through getContentValues, which encrypts every field except the key. Reads go through
 * getEntityListFromCursor, which decrypts the fields back into beans and copies the key into the
 * bean's vin. Each operation that reads or writes the table opens the shared database through
 * DbEngine, runs one statement and closes it again. insert calls update first, so a bean whose vin
 * matches an existing key replaces that row instead of adding a new one.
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
import com.tcs.mobility.gosafe.framework.datamodel.VehicleBean;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;
import java.util.List;

public class VehicleTable extends DBTableBase<VehicleBean>  {

    public static final String TABLE_VEHICLE = "VehicleTable";
    private static final String TAG = TABLE_VEHICLE;
    private static final String COL_VEHICLE_MAKE = "MAKE";
    private static final String COL_VEHICLE_MODEL = "MODEL";
    private  static final String COL_BLUETOOTH = "IS_BLUETOOTH";
    private static final String COL_IS_SELECTED = "IS_SELECTED";
    private static final String COL_VEHICLE_YEAR = "YEAR";
    private static final String COL_SERIAL_NO = "SERIALNO";

    /**
     * Every value column is TEXT and receives an encrypted string from getContentValues, including
     * the year and the Bluetooth flag; SERIALNO is the only typed column and gets a fresh value
     * from AUTOINCREMENT on each insert.
     */
    public static final String TABLE_CREATE =
            "CREATE TABLE " + TABLE_VEHICLE + " ( "
                    + COL_VEHICLE_MODEL + " TEXT   , "

                    + COL_VEHICLE_MAKE + " TEXT ,"
                    +COL_VEHICLE_YEAR + " TEXT  ,"
                    +COL_BLUETOOTH + " TEXT  ,"
                    + COL_IS_SELECTED + " TEXT  ,"
                    +COL_SERIAL_NO +" INTEGER PRIMARY KEY AUTOINCREMENT"
                    + ")";


    public static final String TABLE_DROP = "drop table if exists " + TABLE_VEHICLE;

    /**
     * When true, each open and close of the database is also written through
     * GSLogger.savePseudoLog; nothing in this class changes it from false.
     */
    private boolean log = false;

    public VehicleTable(Context context){
        super(context);
    }

    @Override
    public ContentValues getContentValues(VehicleBean vehicleBean) {
        // SERIALNO is left out, so an insert lets SQLite assign the key and an update never
        // rewrites it; the purchase date is stored in the YEAR column.
        ContentValues values = new ContentValues();

        values.put(COL_VEHICLE_MAKE, encrypt(vehicleBean.getMake()));
        values.put(COL_VEHICLE_MODEL,encrypt( vehicleBean.getModel()));
        // The flag is read back with Boolean.parseBoolean, so it is restored as true only when its
        // decrypted text is "true" in any letter case.
        values.put(COL_BLUETOOTH,encrypt( vehicleBean.isBluetooth()));
        values.put(COL_VEHICLE_YEAR,encrypt( vehicleBean.getPurchaseDate()));
        values.put(COL_IS_SELECTED,encrypt( vehicleBean.getIsSelected()));

        return values;
    }

    @Override
    public int deleteAll() {
        // Stays -1 if the delete throws SQLException; otherwise it becomes the number of rows
        // removed, since a null where clause deletes every row.
        int toReturn = -1;
        try{
            SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
            if(log) GSLogger.savePseudoLog(TAG, "deleteAll", "openDataBase",false);
            showLog(TAG, "begin Transaction");
            toReturn = db.delete(TABLE_VEHICLE, null, null);
            showLog(TAG, "Transaction Successful");
        } catch(SQLException e){

            GSLogger.showLog(e);
            showLog(TAG, e.toString());
            showLog(TAG, "Transaction Not Successful");
        }

        // Runs after the try/catch, so the database is closed whether or not a SQLException was
        // caught.
        DbEngine.getInstance(mContext).closeDatabase();
        if(log) GSLogger.savePseudoLog(TAG, "deleteAll", "closeDataBase",false);
        return toReturn;
    }

    @Override
    public int delete(VehicleBean vehicleBean) {
        return 0;

    }

    @Override
    public int delete(String where) {

        return 0;
    }


    @Override
    public synchronized List<VehicleBean> getEntityListFromCursor(Cursor cursor) {
        // Stays null when the cursor is null or has no rows, so callers get null rather than an
        // empty list in those cases.
        List<VehicleBean> arrayList = null;

        if(cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    arrayList = new ArrayList<VehicleBean>();
                    cursor.moveToFirst();
                    do {
                        VehicleBean vehicleBean = new VehicleBean();
                        vehicleBean.setMake(decrypt(cursor.getString(cursor.getColumnIndex(COL_VEHICLE_MAKE))));
                        vehicleBean.setModel(decrypt(cursor.getString(cursor.getColumnIndex(COL_VEHICLE_MODEL))));
                        vehicleBean.setBluetooth(Boolean.parseBoolean(decrypt(cursor.getString(cursor.getColumnIndex(COL_BLUETOOTH)))));
                        // SERIALNO is not decrypted because it is a plain integer key; its text
                        // form becomes the bean's vin, which update later uses to find the row.
                        vehicleBean.setVin(cursor.getString(cursor.getColumnIndex(COL_SERIAL_NO)));
                        vehicleBean.setPurchaseDate(decrypt(cursor.getString(cursor.getColumnIndex(COL_VEHICLE_YEAR))));
                        vehicleBean.setIsSelected(decrypt(cursor.getString(cursor.getColumnIndex(COL_IS_SELECTED))));
                        arrayList.add(vehicleBean);

                    }while (cursor.moveToNext());
                }
            } catch (SQLiteException e) {
                // A SQLiteException in the middle of the loop leaves the beans read so far in the
                // returned list.
                GSLogger.showLog(e);
            }
        }

        // The cursor is closed here in every case, so callers must not use it after this call.
        if(cursor!=null)
            cursor.close();

        return arrayList;
    }

    public List<VehicleBean> getSelectedVehicle(){
        String query;
        SQLiteDatabase db;
        List<VehicleBean> apptList = new ArrayList<VehicleBean>();

        // Rows match only when IS_SELECTED equals the text encrypt("1") produces now, so a vehicle
        // counts as selected only if "1" was stored and encrypted to that same text. The LEFT JOIN
        // keeps vehicles that have no BluetoothTable row.
        query = "SELECT * FROM " + TABLE_VEHICLE+" LEFT JOIN BluetoothTable ON "+COL_SERIAL_NO+"=VEH_IDENTIFIER WHERE "+COL_IS_SELECTED +" = '"+encrypt("1")+"'";
        db = DbEngine.getInstance(mContext).openDataBase();
        if(log) GSLogger.savePseudoLog(TAG, "getSelectedVehicle", "openDataBase",false);
        Cursor cursor = db.rawQuery(query,null);
        // Null when no vehicle is selected, because getEntityListFromCursor returns null for an
        // empty cursor.
        apptList =getEntityListFromCursor(cursor);
        DbEngine.getInstance(mContext).closeDatabase();
        if(log) GSLogger.savePseudoLog(TAG, "getSelectedVehicle", "closeDataBase",false);
        return apptList;
    }

    @Override
    public List<VehicleBean> select(String query, String bindableParams[]) {
        // Stays null if the query throws SQLiteException or returns no rows.
        List<VehicleBean> apptList = null;

        try {
            SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
            if(log) GSLogger.savePseudoLog(TAG, "select", "openDataBase",false);
            // Each parameter in the caller's array is overwritten with its encrypted form, so
            // callers pass plaintext that is compared against encrypted columns, and the array
            // holds the encrypted text afterwards.
            if(bindableParams!=null) {
                for (int i = 0; i < bindableParams.length; i++) {
                    bindableParams[i] = encrypt(bindableParams[i]);
                }
            }
            Cursor cursor = db.rawQuery(query,bindableParams);
            apptList =getEntityListFromCursor(cursor);
        } catch (SQLiteException e) {

            GSLogger.showLog(e);
        }

        DbEngine.getInstance(mContext).closeDatabase();
        if(log) GSLogger.savePseudoLog(TAG, "select", "closeDataBase",false);
        return apptList;
    }

    @Override
    public List<VehicleBean> selectAll() {
        List<VehicleBean> arrayList = new ArrayList<VehicleBean>();


        SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
        if(log) GSLogger.savePseudoLog(TAG, "selectAll", "openDataBase",false);
        String query = "SELECT  * FROM "+ TABLE_VEHICLE;

        Cursor cursor = db.rawQuery(query,null);
        // Null when the table is empty.
        arrayList = getEntityListFromCursor(cursor);

        DbEngine.getInstance(mContext).closeDatabase();
        if(log) GSLogger.savePseudoLog(TAG, "selectAll", "closeDataBase",false);
        return arrayList;

    }

    @Override
    public long insert(VehicleBean vehicleBean) {
        long toReturn = -1;
        // A bean whose vin matches an existing SERIALNO overwrites that row, and the affected-row
        // count is returned instead of a row id; for example, a bean with vin "3" already stored
        // returns 1. A null or unmatched vin updates nothing, and the method falls through to a
        // real insert.
        toReturn = update(vehicleBean);
        if(toReturn>0)
            return toReturn;
        showLog(TAG, "Inserting new vehicle into vehicleTable");
        ContentValues values = getContentValues(vehicleBean);

        try{

            SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
            if(log) GSLogger.savePseudoLog(TAG, "insert", "openDataBase",false);
            // Returns the new row id, which is the SERIALNO that SQLite assigned, or -1 when the
            // insert fails.
            toReturn = db.insert(TABLE_VEHICLE, null, values);

        } catch (SQLException e ){ // Intentionally consuming the exception
            GSLogger.showLog(e);
            showLog(TAG, e.toString());
            showLog(TAG, " vehicle Table Transaction Not Successful");
        }

        DbEngine.getInstance(mContext).closeDatabase();
        if(log) GSLogger.savePseudoLog(TAG, "insert", "closeDataBase",false);
        return toReturn;
    }

    @Override
    public long insert(List<VehicleBean> arrayList) {

        long toReturn = 0;

        return toReturn;
    }


    /**
     * Writes updateStatus, encrypted, into IS_SELECTED of the row whose SERIALNO equals vehicleID;
     * getSelectedVehicle later looks for the encrypted "1". Returns the number of rows changed, 0
     * for an unknown id, or -1 if a SQLException is caught.
     */
    public int selectVehicle(String updateStatus ,String vehicleID){

        int toReturn = -1;
        showLog(TAG, "Update Submitted status As SUBMITTED");
        try{

            SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
            if(log) GSLogger.savePseudoLog(TAG, "selectVehicle", "openDataBase",false);
            ContentValues values = new ContentValues();
            values.put(COL_IS_SELECTED,encrypt( updateStatus));
            toReturn = db.update(TABLE_VEHICLE, values, COL_SERIAL_NO + "=?", new String[]{String.valueOf(vehicleID)});

        } catch (SQLException e){ // Intentionally consuming the exception
            GSLogger.showLog(e);

            showLog(TAG, e.toString());
        }

        DbEngine.getInstance(mContext).closeDatabase();
        if(log) GSLogger.savePseudoLog(TAG, "selectVehicle", "closeDataBase",false);
        return toReturn;
    }

    @Override
    public int update(VehicleBean vehicleBean) {
        int toReturn = -1;
        // The values cover every column except SERIALNO, so the matched row keeps its key.
        ContentValues values = getContentValues(vehicleBean);

        try{

            SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
            if(log) GSLogger.savePseudoLog(TAG, "update", "openDataBase",false);
            // A missing serial number matches no row
            toReturn = db.update(TABLE_VEHICLE, values,
                    vehicleBean.getVin() == null ? COL_SERIAL_NO + " IS NULL" : COL_SERIAL_NO + "=?",
                    vehicleBean.getVin() == null ? null : new String[]{String.valueOf(vehicleBean.getVin())});
            showLog(TAG, "Transaction Successful");
        } catch (SQLException e){ // Intentionally consuming the exception
            GSLogger.showLog(e);
            showLog(TAG, e.toString());
            showLog(TAG, "Transaction Not Successful");

        }

        DbEngine.getInstance(mContext).closeDatabase();
        if(log) GSLogger.savePseudoLog(TAG, "update", "closeDataBase",false);
        return toReturn;


    }

    @Override
    public int update(VehicleBean vehicleBean, String whereClause) {
        return 0;
    }

}
