/*
 * Keeps web-service requests (URL, payload, time and status) in a SQLite table, with every column
 * encrypted by the base class's encrypt and decrypted on read. insert is the main entry point: a
 * bean whose status is "tagging" first merges the tripDetails of all stored payloads into its own
 * payload and deletes those stored rows, while any other bean is saved with status "false". select
 * returns beans that hold only the payload, and selectAll returns the URL, payload and time;
 * neither reads the status. Each database call opens the shared connection through DbEngine and
 * closes it afterwards.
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
import com.tcs.mobility.gosafe.framework.datamodel.config.defaultvalues.BackupServiceBean;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebServiceBackUpTable extends DBTableBase<BackupServiceBean> {

    private static final String TAG = "ServiceBackupTable";
    /**
     * An instance field written only by insert, so its value carries over between calls on the
     * same object; the other methods use local variables of the same name.
     */
    long toReturn = 0;
    public static final String TABLE_SERVICE_BACKUP = "ServiceBackupTable";
    private static final String COL_DATE_TIME = "DATETIME";
    private static final String COL_URL = "URL";
    private static final String COL_PAYLOAD = "PAYLOAD";
    private static final String COL_STATUS = "STATUS";

    /**
     * STATUS defaults to the plain text 'false', but rows written by insert always carry an
     * encrypted status from getContentValues.
     */
    public static final String TABLE_CREATE= "CREATE TABLE "+ TABLE_SERVICE_BACKUP +" ( "
            + COL_DATE_TIME +" TEXT , "
            + COL_URL +" TEXT , "
            + COL_PAYLOAD +" TEXT , "
            + COL_STATUS +" TEXT default 'false' "
            + ")";

    private boolean log = false;

    public WebServiceBackUpTable(Context context) {
        super(context);
    }

    @Override
    public int deleteAll() {

        int toReturn = -1;
        try{
            SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
            if(log) GSLogger.savePseudoLog("WebServiceBackUpTable", "deleteAll", "openDataBase",false);
            toReturn = db.delete(TABLE_SERVICE_BACKUP, null, null);
            showLog(TAG, "ToReturn delete Value:" + toReturn);
        } catch(SQLException e){
            GSLogger.showLog(e);
            showLog(TAG, e.toString());
        }

        DbEngine.getInstance(mContext).closeDatabase();
        if(log) GSLogger.savePseudoLog("WebServiceBackUpTable", "deleteAll", "closeDataBase",false);
        return toReturn;
    }

    @Override
    public List<BackupServiceBean> getEntityListFromCursor(Cursor cursor) {

        // Returns an empty list, never null, for a null or empty cursor; STATUS is not read, and
        // the cursor is left open for the caller to close.
        List<BackupServiceBean> arrayList = new ArrayList<BackupServiceBean>();
        if(cursor!=null){
            if(cursor.getCount()>0){
                cursor.moveToFirst();
                do{
                    BackupServiceBean bean = new BackupServiceBean();

                    bean.setBackupUrl(decrypt(cursor.getString(cursor.getColumnIndex(COL_URL))));
                    bean.setBackupPayload(decrypt(cursor.getString(cursor.getColumnIndex(COL_PAYLOAD))));
                    bean.setBackupdateTime(decrypt(cursor.getString(cursor.getColumnIndex(COL_DATE_TIME))));
                    arrayList.add(bean);
                }
                while(cursor.moveToNext());

            }

        }
        return arrayList;
    }
    /**
     * Reads only PAYLOAD, so the cursor must include that column, and each bean's URL and time
     * stay unset; the cursor must not be null, and this method does not close it.
     */
    public List<BackupServiceBean> getPayloadListFromCursor(Cursor cursor) {

        List<BackupServiceBean> arrayList = new ArrayList<>();
        cursor.moveToFirst();
        int count = cursor.getCount();
        // Steps by the row count rather than by the result of moveToNext; with zero rows the loop
        // body never runs.
        for(int i=0; i< count;i++) {
            BackupServiceBean bean = new BackupServiceBean();

            bean.setBackupPayload(decrypt(cursor.getString(cursor.getColumnIndex(COL_PAYLOAD))));
            arrayList.add(bean);
            cursor.moveToNext();

        }
        return arrayList;
    }
    @Override
    public List<BackupServiceBean> select(String query, String[] bindableParams) {

        List<BackupServiceBean> listPayloads = new ArrayList<>();
        SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
        if(log) GSLogger.savePseudoLog("WebServiceBackUpTable", "select", "openDataBase",false);
        Cursor cursor = db.rawQuery(query,bindableParams);
        // Any query passed to select must return a PAYLOAD column, because this mapper reads only
        // that field.
        listPayloads = getPayloadListFromCursor(cursor);
        cursor.close();

        DbEngine.getInstance(mContext).closeDatabase();
        if(log) GSLogger.savePseudoLog("WebServiceBackUpTable", "select", "closeDataBase",false);
        return listPayloads;
    }

    @Override
    public List<BackupServiceBean> selectAll() {
        List<BackupServiceBean> arrayList = new ArrayList<BackupServiceBean>();

        SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
        if(log) GSLogger.savePseudoLog("WebServiceBackUpTable", "selectAll", "openDataBase",false);
        String query = "Select * from "+ TABLE_SERVICE_BACKUP;
        Cursor cursor = db.rawQuery(query, null);
        arrayList = getEntityListFromCursor(cursor);
        if(cursor!=null) cursor.close();

        DbEngine.getInstance(mContext).closeDatabase();
        if(log) GSLogger.savePseudoLog("WebServiceBackUpTable", "selectAll", "closeDataBase",false);
        return arrayList;
    }

    @Override
    public int delete(BackupServiceBean backupServiceBean) {
        int toReturn = -1;
        // A null bean returns -1 without opening the database.
        if(null==backupServiceBean) return toReturn;

        try{
            SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
            if(log) GSLogger.savePseudoLog("WebServiceBackUpTable", "delete", "openDataBase",false);
            // Both values are encrypted before the comparison, so a row is removed only when its
            // stored URL and payload equal the encrypted forms of the bean's values.
            toReturn = db.delete(TABLE_SERVICE_BACKUP,COL_URL+"=? AND "+COL_PAYLOAD+" =? ",new String[]{encrypt(backupServiceBean.getBackupUrl()),encrypt(backupServiceBean.getBackupPayload())} );
            // Written every time, unlike the open and close logs, which are gated by log.
            GSLogger.savePseudoLog("WebServiceBackupTable", "delete","deleted backup rows " +
                    toReturn,false );
            GSLogger.showLog("WebServiceBackupTable deleted backup rows " + toReturn);
        } catch (SQLiteException e){
            GSLogger.showLog(e);
        }

        DbEngine.getInstance(mContext).closeDatabase();
        if(log) GSLogger.savePseudoLog("WebServiceBackUpTable", "delete", "closeDataBase",false);
        return toReturn;
    }

    @Override
    protected ContentValues getContentValues(BackupServiceBean object) {
        ContentValues values = new ContentValues();

        values.put(COL_URL, encrypt(object.getBackupUrl()));
        values.put(COL_PAYLOAD, encrypt(object.getBackupPayload()));
        values.put(COL_DATE_TIME, encrypt(object.getBackupdateTime()));
        values.put(COL_STATUS, encrypt(object.getBackupStatus()));

        return values;
    }

    @Override
    public long insert(BackupServiceBean object) {

        try{
            SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
            if(log) GSLogger.savePseudoLog("WebServiceBackUpTable", "insert", "openDataBase",false);
             // getBackupStatus must not return null here, since equalsIgnoreCase is called on it.
             if(object.getBackupStatus().equalsIgnoreCase("tagging")) {
                 // Merge the trip details of stored backups into this payload and drop those backups
                 String query = "Select PAYLOAD from " + TABLE_SERVICE_BACKUP;
                 List<BackupServiceBean> arrayList = new ArrayList<>();
                 // Loads every stored payload, whatever its status.
                 arrayList = select(query, null);
                 if (arrayList.size() > 0) {
                     int jsonArraySize = arrayList.size();
                     try {
                         JSONObject mainJsonObj = new JSONObject(object.getBackupPayload());
                         // The new payload must be JSON with a tripDetails array; the tripId of
                         // its first entry is the one removed from the stored payloads.
                         JSONArray jsonArray = mainJsonObj.getJSONArray("tripDetails");


                         for (int i = 0; i < jsonArraySize; i++) {
                             JSONObject jsonObjectMain = new JSONObject(arrayList.get(i).getBackupPayload());
                             JSONArray jsonArraySubArray = jsonObjectMain.getJSONArray("tripDetails");
                             int count = jsonArraySubArray.length();
                             for (int j = 0; j < count; j++) {
                                 String tripId = jsonArraySubArray.getJSONObject(j).getString("tripId");
                                 // Example: the new tripDetails is [{tripId:A}] and a stored one
                                 // is [{tripId:A},{tripId:B}]. At j=0, A matches, so the stored
                                 // array becomes [{tripId:B}] and count becomes 1; the length
                                 // check below then appends {tripId:B}, giving
                                 // [{tripId:A},{tripId:B}]. Entries with other tripIds are
                                 // appended unchanged.
                                 if(tripId.equalsIgnoreCase(jsonArray.getJSONObject(0).getString("tripId"))) {
                                     JSONArray newjSONArray = new JSONArray();
                                     for(int itr = 0;itr<count;itr++){
                                         if(itr!= j) {
                                             newjSONArray.put(jsonArraySubArray.get(itr));
                                         }
                                     }
                                     count = newjSONArray.length();
                                     jsonArraySubArray = newjSONArray;

                                 }
                                 // Keeps the index in range after a removal shrinks the array;
                                 // when the removed entry was the last one, nothing is appended
                                 // for that j.
                                 if(j < jsonArraySubArray.length()) {
                                     jsonArray.put(jsonArraySubArray.getJSONObject(j));
                                 }
                             }
                             // The loaded bean holds only its payload, so it is given the new
                             // request's URL before delete, which matches on URL and payload
                             // together.
                             arrayList.get(i).setBackupUrl(object.getBackupUrl());
                             delete(arrayList.get(i));
                         }
                         // The merged JSON replaces the payload before getContentValues encrypts
                         // it for storage.
                         object.setBackupPayload(mainJsonObj.toString());

                     } catch (JSONException e) {
                         // A malformed payload stops the merge: stored rows already deleted stay
                         // deleted, the payload keeps its original text, and the insert below
                         // still runs.
                         if (e.getMessage() != null) {
                             GSLogger.savePseudoLog("ResetPinConfirmFragment", "onFailed", "Exception = " + e.getMessage(), false);
                         } else {
                             GSLogger.savePseudoLog("ResetPinConfirmFragment", "onFailed", "Exception = " + "is null or no message", false);
                         }


                         e.printStackTrace();
                     }
                 }
             }
             else{
                 // Requests that are not tagging are always stored with status "false", whatever
                 // the caller set.
                 object.setBackupStatus("false");
             }

            ContentValues values = getContentValues(object);

            // The id of the new row, or -1 when SQLite reports a failure.
            toReturn = db.insert(TABLE_SERVICE_BACKUP, null, values);
        } catch (SQLException e){ // Intentionally consuming the exception
            GSLogger.showLog(e);
            showLog(TAG, e.toString());
            showLog(TAG, "Transaction Not Successful");
            toReturn = -1;
        }

        DbEngine.getInstance(mContext).closeDatabase();
        if(log) GSLogger.savePseudoLog("WebServiceBackUpTable", "insert", "closeDataBase",false);
        showLog(TAG, "toReturn Value insert :" +toReturn);
        return toReturn;
    }

    @Override
    public long insert(List<BackupServiceBean> listObjects) {
        // Each bean goes through the single-bean insert, so tagging merges apply one bean at a
        // time; the result is always 0, not a count.
        if(listObjects!=null && listObjects.size()>0){
            for(BackupServiceBean bean:listObjects){
                insert(bean);
            }
        }
        return 0;
    }


    @Override
    public int update(BackupServiceBean backupServiceBean) {

        int toReturn = -1;
        try {
            SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
            if(log) GSLogger.savePseudoLog("WebServiceBackUpTable", "update", "openDataBase",false);
            ContentValues values = new ContentValues();
            values.put(COL_PAYLOAD,encrypt(backupServiceBean.getBackupPayload()));
            // Replaces only PAYLOAD in every row whose stored URL equals the encrypted URL;
            // returns the number of rows changed, or -1 if a SQLException was thrown and
            // swallowed.
            toReturn = db.update(TABLE_SERVICE_BACKUP,values, COL_URL + "=?",
                    new String[]{encrypt(backupServiceBean.getBackupUrl())});
        } catch (SQLException e){ // Intentionally consuming the exception

        }

        DbEngine.getInstance(mContext).closeDatabase();
        if(log) GSLogger.savePseudoLog("WebServiceBackUpTable", "update", "closeDataBase",false);
        return toReturn;

    }

    @Override
    public int delete(String whereClause) {
        return 0;
    }

    @Override
    public int update(BackupServiceBean object, String whereClause) {
        return 0;
    }
    public int updateFailedTripTags(BackupServiceBean failedPayloads){
        return 0;
    }

}
