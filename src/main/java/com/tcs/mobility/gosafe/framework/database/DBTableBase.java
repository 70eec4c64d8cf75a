/*
 * Generic base for a table helper working on entities of type T. It fixes the create, read, update
 * and delete operations and the cursor and ContentValues conversions as abstract methods for
 * subclasses. It also supplies encrypt and decrypt helpers that the subclasses can use on column
 * values. Both helpers read the "isExistingUser" preference on every call and pick
 * FrameworkEncryption when it is true, otherwise FrameworkKeyGenerator. The primitive overloads of
 * encrypt turn the value into text with String.valueOf and reuse the String version.
 */
package com.tcs.mobility.gosafe.framework.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.utilities.FrameworkEncryption;
import com.tcs.mobility.gosafe.utilities.FrameworkKeyGenerator;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import java.util.List;

public abstract class DBTableBase<T> {
    /**
     * Starts as true and nothing in this class changes it. When false, encrypt and decrypt return
     * their input unchanged.
     */
    private boolean IS_ENCYPTION_ENABLED = true;

    /**
     * Instance Of Context
     */
    protected Context mContext;

    /**
     * Constructs an instance of this class and does nothing else
     */
    public DBTableBase(Context context) {
        mContext = context;
    }

    protected abstract ContentValues getContentValues(T e);

    public abstract List<T> getEntityListFromCursor(Cursor cursor);

    public abstract long insert(T entity);

    public abstract long insert(List<T> entity);

    public abstract List<T> select(String entity, String params[]);

    public abstract List<T> selectAll();

    public abstract int update(T entity, String where);

    public abstract int update(T entity);

    public abstract int delete(String where);

    public abstract int delete(T entity);

    public abstract int deleteAll();

    /**
     * The routine chosen here must match the one decrypt later picks for the same value, so the
     * "isExistingUser" preference has to hold the same value at write time and at read time.
     */
    protected String encrypt(final String data) {
        String encryptedData = data;
        if (IS_ENCYPTION_ENABLED) {
            // Needs the PreferencesManager singleton to be set up before any column is encrypted.
            boolean isExistingUser = PreferencesManager.getInstance().getBooleanValue("isExistingUser");
            if (isExistingUser) {
                encryptedData = FrameworkEncryption.encrypt(mContext, data);
            } else {
                encryptedData = FrameworkKeyGenerator.encrypt(mContext, data);
            }
        }

        return encryptedData;
    }

    /**
     * For example, true becomes "true" and 2.5f becomes "2.5" before encryption, so readers must
     * parse the decrypted text back.
     */
    protected String encrypt(final boolean data) {
        return encrypt(String.valueOf(data));
    }

    protected String encrypt(final char data) {
        return encrypt(String.valueOf(data));
    }

    protected String encrypt(final long data) {
        return encrypt(String.valueOf(data));
    }

    protected String encrypt(final float data) {
        return encrypt(String.valueOf(data));
    }

    protected String encrypt(final double data) {
        return encrypt(String.valueOf(data));
    }

    /**
     * Mirrors encrypt: it picks its routine from the same preference flag and passes the input
     * straight through when encryption is off.
     */
    protected String decrypt(final String encryptedData) {
        String data = encryptedData;
        if (IS_ENCYPTION_ENABLED) {
            boolean isExistingUser = PreferencesManager.getInstance().getBooleanValue("isExistingUser");
            if (isExistingUser) {
                data = FrameworkEncryption.decrypt(mContext, encryptedData);
            } else {
                data = FrameworkKeyGenerator.decrypt(mContext, encryptedData);
            }
        }
        return data;
    }

    /**
     * Tags the entry with value and also prefixes it to the message. For example, showLog("Trip",
     * "saved") logs "Trip:saved" under tag "Trip".
     */
    public void showLog(String value, String message) {
        GSLogger.showLog(value, value + ":" + message);
    }
}
