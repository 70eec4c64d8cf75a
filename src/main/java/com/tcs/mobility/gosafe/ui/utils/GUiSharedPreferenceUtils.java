package com.tcs.mobility.gosafe.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tcs.mobility.gosafe.utilities.FrameworkEncryption;
import com.tcs.mobility.gosafe.utilities.FrameworkKeyGenerator;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

/**
 * Static wrapper over the "GoSafe" preferences. init must run before any other method, or
 * mAppPrefrence and mContext are null.
 */
public class GUiSharedPreferenceUtils {

    public static final String PREFS_NAME = "GoSafe";

    /** The common preference used by the application. **/
    public static SharedPreferences mAppPrefrence;

    private static Context mContext;


    /**
     * Initialise the shared preference.
     *
     * @param ctx Application context.
     */
    public static void init(Context ctx) {
        mContext = ctx;
        mAppPrefrence = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Get the long preference value form the shared preference.
     *
     * @param key The key.
     * @return long preference.
     */
    public static long getLongPrefrence(String key) {
        // A missing key yields 0.
        return getLongPrefrence(key, 0);
    }

    public static long getLongPrefrence(String key, long defaultValue) {

        // The "isExistingUser" flag is read on every call and selects the codec. The same choice
        // encodes the key, the default and the decoded result, so an entry is looked up under the
        // key as encoded by the currently selected codec.
        boolean isExistingUser = PreferencesManager.getInstance().getBooleanValue("isExistingUser");
        if (isExistingUser) {
            // The default is encoded as well, so a missing key goes through the same decode step
            // as a stored value. Non-numeric decoded text throws NumberFormatException.
            return Long.parseLong(FrameworkEncryption.decrypt(mContext,
                    mAppPrefrence.getString(FrameworkEncryption.encrypt(mContext, key),
                            FrameworkEncryption.encrypt(mContext, defaultValue))));
        }

        return Long.parseLong(FrameworkKeyGenerator.decrypt(mContext,
                mAppPrefrence.getString(FrameworkKeyGenerator.encrypt(mContext, key),
                        FrameworkKeyGenerator.encrypt(mContext, defaultValue))));
    }

    /**
     * Get the integer preference value form the shared preference.
     *
     * @param key: The key.
     * @param defaultValue: Default value of integer .
     * @return int preference.
     */

    public static int getIntegerPrefrence(String key, int defaultValue) {
        boolean isExistingUser = PreferencesManager.getInstance().getBooleanValue("isExistingUser");
        if (isExistingUser) {
            return Integer.parseInt(FrameworkEncryption.decrypt(mContext,
                    mAppPrefrence.getString(FrameworkEncryption.encrypt(mContext, key),
                            FrameworkEncryption.encrypt(mContext, defaultValue))));
        }

        return Integer.parseInt(FrameworkKeyGenerator.decrypt(mContext,
                mAppPrefrence.getString(FrameworkKeyGenerator.encrypt(mContext, key),
                        FrameworkKeyGenerator.encrypt(mContext, defaultValue))));
    }

    /**
     * Get the string preference value form the shared preference.
     *
     * @param key: The key.
     * @return String preference from sharedPreference
     */
    public static String getStringPrefrence(String key) {
        // A missing key returns "", which BuildSettingsUtils treats as unset.
        return getStringPrefrence(key, "");
    }

    public static String getStringPrefrence(String key, String defaultValue) {

        boolean isExistingUser = PreferencesManager.getInstance().getBooleanValue("isExistingUser");
        if (isExistingUser) {
            return FrameworkEncryption.decrypt(mContext, mAppPrefrence.getString(FrameworkEncryption.encrypt(mContext, key),
                    FrameworkEncryption.encrypt(mContext, defaultValue)));
        }

        return FrameworkKeyGenerator.decrypt(mContext, mAppPrefrence.getString(FrameworkKeyGenerator.encrypt(mContext, key),
                FrameworkKeyGenerator.encrypt(mContext, defaultValue)));
    }

    /**
     * Save the string preference value to the shared preference.
     *
     * @param key: The key.
     * @param value: Key value.
     */
    public static void putPrefrence(String key, String value) {
        SharedPreferences.Editor editor = mAppPrefrence.edit();

        boolean isExistingUser = PreferencesManager.getInstance().getBooleanValue("isExistingUser");
        if (isExistingUser) {
            editor.putString(FrameworkEncryption.encrypt(mContext, key), FrameworkEncryption.encrypt(mContext, value));
        } else {
            editor.putString(FrameworkKeyGenerator.encrypt(mContext, key), FrameworkKeyGenerator.encrypt(mContext, value));
        }

        // commit writes synchronously and blocks the calling thread until done.
        editor.commit();
    }
    public static void putPrefrence(String key, int value) {
        SharedPreferences.Editor editor = mAppPrefrence.edit();

        boolean isExistingUser = PreferencesManager.getInstance().getBooleanValue("isExistingUser");
        if (isExistingUser) {
            // The int is stored as an encoded string, matching getIntegerPrefrence, which parses
            // the decoded text.
            editor.putString(FrameworkEncryption.encrypt(mContext, key), FrameworkEncryption.encrypt(mContext, value));
        } else {
            editor.putString(FrameworkKeyGenerator.encrypt(mContext, key), FrameworkKeyGenerator.encrypt(mContext, value));
        }

        editor.commit();
    }
    /**
     * Save the boolean preference value to the shared preference.
     *
     * @param key: The key.
     * @param value: Boolean value.
     */
    public static void putPrefrence(String key, boolean value) {
        // Booleans use the plain key and a plain value, unlike the string and int entries, and no
        // getter in this class reads them.
        SharedPreferences.Editor edit = mAppPrefrence.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }
}
