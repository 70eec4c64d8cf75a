/*
 * Stores authentication tokens taken from an AuthCodeResponse in an SQLite table, encrypting each
 * value before it is written. insert appends a row, selectAuthDetails reads the table back into
 * one response object, and deleteAll empties it. Each of these opens the shared database through
 * DbEngine and closes it before returning. insert never replaces an existing row, so calling
 * deleteAll first keeps the table to a single set of tokens.
 */
package com.tcs.mobility.gosafe.framework.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.tcs.mobility.gosafe.framework.database.DBTableBase;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.AuthCodeResponse;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.List;

public class AuthTable extends DBTableBase<AuthCodeResponse> {

    public static final String COL_AUTH_TOKEN = "AUTH_TOKEN";
    public static final String COL_AUTH_TYPE = "AUTH_TYPE";
    public static final String COL_REFRESH_AUTH_TOKEN = "REFRESH_AUTH_TOKEN";
    public static final String COL_AUTH_EXPIRY_DATE = "EXPIRY_DATE";

    public static final String TABLE_AUTH = "AuthTable";
    /**
     * There is no primary key and no NOT NULL constraint, so any number of rows, including
     * identical ones, can be stored.
     */
    public static final String TABLE_CREATE = "CREATE TABLE "+TABLE_AUTH+" ( "+ COL_AUTH_TOKEN+" TEXT , "+COL_AUTH_TYPE+" TEXT , "+ COL_REFRESH_AUTH_TOKEN +" TEXT , "+ COL_AUTH_EXPIRY_DATE +" TEXT)";

    /**
     * When true, every open and close of the database is recorded through GSLogger.savePseudoLog.
     * It defaults to off.
     */
    public boolean log = false;
    public AuthTable(Context context) {
        super(context);
    }

    private static final String TAG = "AuthTable";

    @Override
    public long insert(List<AuthCodeResponse> entities) {
        return 0;
    }

    @Override
    public long insert(AuthCodeResponse entity) {
        showLog(TAG,"Update Last backup status");
        // Stays 0 only if the insert is never reached. SQLiteDatabase.insert yields the new row ID
        // or -1, and a caught SQLException also forces -1.
        long toReturn = 0;
        SQLiteDatabase mSQLiteDatabase = null;
        try {
            if(log)
            {
                GSLogger.savePseudoLog(TAG,"insert","openDataBase",false);
            }
            mSQLiteDatabase = com.tcs.mobility.gosafe.framework.database.DbEngine.getInstance(mContext).openDataBase();
            ContentValues initialValues = new ContentValues();

            initialValues.put(COL_AUTH_TOKEN, encrypt(entity.getAccess_token()));
            initialValues.put(COL_AUTH_TYPE, encrypt(entity.getToken_type()));
            // Refresh token and expiry are optional. When null they are left out of the values, so
            // their columns stay NULL, which selectAuthDetails tolerates.
            if(entity.getRefresh_token() != null) {
                initialValues.put(COL_REFRESH_AUTH_TOKEN, encrypt(entity.getRefresh_token()));
            }
            if(entity.getExpires_in() != null) {
                // The expiry is stored as the encrypted long, e.g. 3600, and read back with
                // Long.parseLong after decrypting.
                initialValues.put(COL_AUTH_EXPIRY_DATE, encrypt(entity.getExpires_in().longValue()));
            }

            toReturn = mSQLiteDatabase.insert(TABLE_AUTH, null, initialValues);
        } catch (SQLException ex) {
            GSLogger.showLog(ex);
            showLog(TAG,ex.toString());
            showLog(TAG,"Transaction Not Successful");
            toReturn = -1;
        }
        // Placed after the try block so the connection closes on both success and failure.
        DbEngine.getInstance(mContext).closeDatabase();
        if(log)
        {
            GSLogger.savePseudoLog(TAG,"insert","closeDataBase",false);
        }
        return toReturn;
    }

    @Override
    public int update(AuthCodeResponse entity) {
        return 0;
    }

    @Override
    public int update(AuthCodeResponse entity, String where) {
        return 0;
    }

    @Override
    public List<AuthCodeResponse> getEntityListFromCursor(Cursor cursor) {
        return null;
    }

    @Override
    protected ContentValues getContentValues(AuthCodeResponse tripDetails) {
        return null;
    }

    @Override
    public List<AuthCodeResponse> select(String where, String[] columns) {
        return null;
    }


    public AuthCodeResponse selectAuthDetails(String where) {
        // Created up front, so the method never returns null. With no rows, or after an
        // SQLException, the caller gets a response whose fields are unset.
        AuthCodeResponse authCodeResponse = new AuthCodeResponse();
        String[] project = {
                COL_AUTH_TOKEN,
                COL_AUTH_TYPE,
                COL_REFRESH_AUTH_TOKEN,
                COL_AUTH_EXPIRY_DATE
        };
        String[] whereArgs = {where};
        SQLiteDatabase mSQLiteDatabase = null;
        try {
            mSQLiteDatabase = com.tcs.mobility.gosafe.framework.database.DbEngine.getInstance(mContext).openDataBase();
            if(log)
            {
                GSLogger.savePseudoLog(TAG,"selectAuthDetails","openDataBase",false);
            }

            for (int i = 0; i < whereArgs.length; i++) {
                whereArgs[i] = encrypt(whereArgs[i]);
            }

            // The query has no selection and reads every row. Each row overwrites the same
            // response object, so with two stored rows the second row's tokens are returned.
            Cursor cursor = mSQLiteDatabase.query(TABLE_AUTH, project, null, null, null, null, null, null);
            cursor.moveToFirst();
            if(cursor!=null&&cursor.getCount()>0) {
                do {
                    authCodeResponse.setAccess_token(decrypt(cursor.getString(cursor.getColumnIndex(COL_AUTH_TOKEN))));
                    authCodeResponse.setToken_type(decrypt(cursor.getString(cursor.getColumnIndex(COL_AUTH_TYPE))));
                    // The optional columns are read in their own try. A missing or unparsable
                    // refresh token or expiry is only logged, and the access token and type
                    // already set are still returned.
                    try {
                        authCodeResponse.setRefresh_token(decrypt(cursor.getString(cursor.getColumnIndex(COL_REFRESH_AUTH_TOKEN))));
                        String expiryDate = cursor.getString(cursor.getColumnIndex(COL_AUTH_EXPIRY_DATE));
                        // Checked before decrypting because insert leaves this column NULL when
                        // the response had no expiry.
                        if (expiryDate != null) {
                            authCodeResponse.setExpires_in(Long.parseLong(decrypt(expiryDate)));
                        }
                    } catch (Exception ex) {
                        GSLogger.savePseudoLog(TAG,"selectAuthDetails","Exception with selectAuthDetails",false);
                    }
                }while(cursor.moveToNext());

            }
            // Closing is guarded on its own so a failure here does not skip the database close
            // below.
            try {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }catch (SQLException ex){
                ex.printStackTrace();
            }
        } catch(SQLException ex){
            ex.printStackTrace();
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if(log)
        {
            GSLogger.savePseudoLog(TAG,"selectAuthDetails","closeDataBase",false);
        }
        return authCodeResponse;
    }

    @Override
    public List<AuthCodeResponse> selectAll() {
        return null;
    }

    @Override
    public int delete(AuthCodeResponse entity) {
        return 0;
    }

    @Override
    public int delete(String where) {
        return 0;
    }


    @Override
    public int deleteAll() {

        // Becomes the number of deleted rows on success, or 0 if the delete throws an
        // SQLException.
        int toReturn = -1;
        SQLiteDatabase mSQLiteDatabase = null;
        try {
            mSQLiteDatabase = com.tcs.mobility.gosafe.framework.database.DbEngine.getInstance(mContext).openDataBase();
            if(log)
            {
                GSLogger.savePseudoLog(TAG,"deleteAll","openDataBase",false);
            }
            // A null where clause deletes every row, and SQLiteDatabase.delete reports how many
            // were removed.
            toReturn = mSQLiteDatabase.delete(TABLE_AUTH, null, null);
        } catch (SQLException ex) {
            GSLogger.showLog(ex);
            toReturn = 0;
        }

        DbEngine.getInstance(mContext).closeDatabase();
        if(log)
        {
            GSLogger.savePseudoLog(TAG,"deleteAll","closeDataBase",false);
        }
        return toReturn;

    }
}
