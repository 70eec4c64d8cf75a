/*
 * Stores and reads app settings in the private SharedPreferences file tdiPref. Booleans are kept
 * as plain entries under their own key, while ints, longs and strings are saved as strings whose
 * key and value both pass through an encrypt call and come back through decrypt. On each call, the
 * plain boolean isExistingUser from the same file decides whether FrameworkEncryption or
 * FrameworkKeyGenerator does that work. A save and the matching read therefore go through the same
 * class only while that flag keeps its value. The overloads without a Context use the application
 * context from GosafeApplication.
 */
package com.tcs.mobility.gosafe.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.GosafeApplication;
import com.tcs.mobility.gosafe.utilities.FrameworkEncryption;
import com.tcs.mobility.gosafe.utilities.FrameworkKeyGenerator;

public class PrefManager {

    /**
     * SessionManager opens a file with the same name, so its plain login and expiry flags sit
     * beside the entries written here.
     */
    public static final String PREF_NAME = "tdiPref";


    /**
     * 0 is the value of Context.MODE_PRIVATE, so the file is private to this app.
     */
    public static final int PREF_MODE = 0;

    /**
     * Reads a plain, unencrypted boolean. Any exception is logged and swallowed, and the method
     * then returns false rather than bDefaultValue. It never returns null despite the Boolean
     * return type.
     */
    public static Boolean readPrefBoolean(Context context, String strKey, boolean bDefaultValue) {
        Boolean bValue = false;
        try {
            SharedPreferences sharedPref = context.getSharedPreferences(
                    PREF_NAME, PREF_MODE);
            if (null != sharedPref) {
                bValue = sharedPref.getBoolean(strKey, bDefaultValue);
            }
        } catch (Exception e) {
            GSLogger.savePseudoLog("PrefManager", "readPrefBoolean",
                    "Exception occured: " + e.getLocalizedMessage(), true);
        }
        return bValue;
    }

    /**
     * Looks the value up under the encrypted key and passes the encrypted default as the fallback,
     * so a missing key sends that default through the same decrypt and parse steps as a stored
     * value. Unlike readPrefBoolean, nothing is caught here, so decrypted text that is not an int
     * reaches the caller as a NumberFormatException.
     */
    public static int readPrefInt(Context context, String strKey,
                                  int defaultValue) {
        int nValue = 0;
        SharedPreferences sharedPref = context.getSharedPreferences(
                PREF_NAME, PREF_MODE);
        if (null != sharedPref) {
            // The isExistingUser flag is read through the application context, not the context
            // argument, and it is itself stored unencrypted.
            if(readPrefBoolean("isExistingUser", false))
                nValue = Integer.parseInt(FrameworkEncryption.decrypt(context,
                        sharedPref.getString(
                                FrameworkEncryption.encrypt(context,
                                        strKey), FrameworkEncryption
                                        .encrypt(context, defaultValue))));
            else
                nValue = Integer.parseInt(FrameworkKeyGenerator.decrypt(context,
                        sharedPref.getString(
                                FrameworkKeyGenerator.encrypt(context,
                                        strKey), FrameworkKeyGenerator
                                        .encrypt(context, defaultValue))));

        }
        return nValue;
    }

    /**
     * Same flow as readPrefInt, except that the default is turned into decimal text with
     * Long.toString before it is encrypted. Long.parseLong throws if the decrypted text is not a
     * long.
     */
    public static long readPrefLong(Context context, String strKey, long defaultValue) {
        long lValue = 0;
        SharedPreferences sharedPref = context.getSharedPreferences(
                PREF_NAME, PREF_MODE);
        if (null != sharedPref) {
            if(readPrefBoolean("isExistingUser", false))
                lValue = Long.parseLong(FrameworkEncryption.decrypt(context,
                        sharedPref.getString(
                                FrameworkEncryption.encrypt(context,
                                        strKey), FrameworkEncryption
                                        .encrypt(context, Long.toString(defaultValue)))));
            else
                lValue = Long.parseLong(FrameworkKeyGenerator.decrypt(context,
                        sharedPref.getString(
                                FrameworkKeyGenerator.encrypt(context,
                                        strKey), FrameworkKeyGenerator
                                        .encrypt(context, Long.toString(defaultValue)))));
        }
        return lValue;
    }

    /**
     * Same flow again with no parsing step, so whatever decrypt returns, including for the
     * encrypted default, is handed back unchanged.
     */
    public static String readPrefString(Context context, String strKey,
                                        String strDefaultValue) {
        String strValue = "";
        SharedPreferences sharedPref = context.getSharedPreferences(
                PREF_NAME, PREF_MODE);
        if (null != sharedPref) {
            if(readPrefBoolean("isExistingUser", false))
                strValue = FrameworkEncryption.decrypt(context,
                        sharedPref.getString(
                                FrameworkEncryption.encrypt(context,
                                        strKey), FrameworkEncryption
                                        .encrypt(context, strDefaultValue)));
            else
                strValue = FrameworkKeyGenerator.decrypt(context,
                        sharedPref.getString(
                                FrameworkKeyGenerator.encrypt(context,
                                        strKey), FrameworkKeyGenerator
                                        .encrypt(context, strDefaultValue)));

        }
        return strValue;
    }

    /**
     * Writes the boolean under its raw key, so readPrefInt, readPrefLong and readPrefString, which
     * look up encrypted keys, will not find it. commit writes synchronously on the calling thread,
     * and its success result is ignored.
     */
    public static void savePrefBoolean(Context context, String strKey,
                                       boolean bValue) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                PREF_NAME, PREF_MODE);
        if (null != sharedPref) {
            SharedPreferences.Editor prefEditor = sharedPref.edit();
            prefEditor.putBoolean(strKey, bValue);
            prefEditor.commit();
        }
    }

    /**
     * Stores the int as an encrypted string under the encrypted key. It must go through the same
     * class that readPrefInt will later choose, which holds only while isExistingUser is unchanged
     * between the two calls.
     */
    public static void savePrefInt(Context context, String strKey, int nValue) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                PREF_NAME, PREF_MODE);
        if (null != sharedPref) {
            SharedPreferences.Editor prefEditor = sharedPref.edit();
            if(readPrefBoolean("isExistingUser", false))
                prefEditor
                        .putString(FrameworkEncryption.encrypt(context, strKey),
                        FrameworkEncryption.encrypt(context, nValue));
            else
                prefEditor
                        .putString(FrameworkKeyGenerator.encrypt(context, strKey),
                        FrameworkKeyGenerator.encrypt(context, nValue));

            prefEditor.commit();
        }
    }

    /**
     * Counterpart of readPrefLong: the value is stored as an encrypted string under the encrypted
     * key.
     */
    public static void savePrefLong(Context context, String strKey, long lValue) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                PREF_NAME, PREF_MODE);
        if (null != sharedPref) {
            SharedPreferences.Editor prefEditor = sharedPref.edit();
            if(readPrefBoolean("isExistingUser", false))
                prefEditor
                        .putString(FrameworkEncryption.encrypt(context, strKey),
                                FrameworkEncryption.encrypt(context, lValue));
            else
                prefEditor
                        .putString(FrameworkKeyGenerator.encrypt(context, strKey),
                                FrameworkKeyGenerator.encrypt(context, lValue));
            prefEditor.commit();
        }
    }

    /**
     * Counterpart of readPrefString. The value goes to encrypt unchanged, so what a null strValue
     * does depends on the encrypt method that is called.
     */
    public static void savePrefString(Context context, String strKey,
                                      String strValue) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                PREF_NAME, PREF_MODE);
        if (null != sharedPref) {
            SharedPreferences.Editor prefEditor = sharedPref.edit();
            if(readPrefBoolean("isExistingUser", false))
                prefEditor
                        .putString(FrameworkEncryption.encrypt(context, strKey),
                                FrameworkEncryption.encrypt(context, strValue));
            else
                prefEditor
                        .putString(FrameworkKeyGenerator.encrypt(context, strKey),
                                FrameworkKeyGenerator.encrypt(context, strValue));
            prefEditor.commit();
        }
    }

    /**
     * These overloads fetch the application context on each call. readPrefInt(String) falls back
     * to 0 and readPrefString(String) falls back to an empty string.
     */
    public static void savePrefBoolean(String strKey, boolean bValue) {
        savePrefBoolean(GosafeApplication.getApp().getApplicationContext(), strKey, bValue);

    }

    public static void savePrefInt(String strKey, int nValue) {
        savePrefInt(GosafeApplication.getApp().getApplicationContext(), strKey, nValue);
    }

    public static void savePrefString(String strKey, String strValue) {
        savePrefString(GosafeApplication.getApp().getApplicationContext(), strKey, strValue);
    }

    public static int readPrefInt(String strKey) {
        return readPrefInt(GosafeApplication.getApp().getApplicationContext(), strKey, 0);
    }

    public static String readPrefString(String strKey) {
        return readPrefString(GosafeApplication.getApp().getApplicationContext(), strKey, "");
    }

    public static Boolean readPrefBoolean(String strKey, boolean defaultValue) {
        return readPrefBoolean(GosafeApplication.getApp().getApplicationContext(),
                strKey, defaultValue);
    }
}
