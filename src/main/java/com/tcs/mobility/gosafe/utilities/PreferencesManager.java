package com.tcs.mobility.gosafe.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.tcs.mobility.gosafe.constants.UtilConstants;

/**
 * This class is used to store data in preferences. Keys and values are encrypted, with the scheme chosen by whether the user is an existing user.
 */
public class PreferencesManager {
    /**
     * Shared by every instance: getInstance() builds from this field, so the constructor or
     * initializeInstance() must have run first, and each new construction replaces it for all
     * instances.
     */
    private static Context mContext;//Context used for encryption and decryption of the data
    public static final String PREF_KEY_SECURITY_QUESTIONS = "security_question_updated";
    public static final String PREF_NAME = "tdiPref";
    private static PreferencesManager sInstance;
    private final SharedPreferences mPref;


    /**
     * Constructor for PreferencesManager
     *
     * @param context
     */
    public PreferencesManager(Context context) {
        // One private file, "tdiPref", holds both the plain boolean flags and the encrypted string
        // entries.
        this.mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        mContext = context;

    }

    /**
     * Returns Instance of PreferencesManager
     *
     * @return PreferencesManager
     */
    public static synchronized PreferencesManager getInstance() {
        // Once an instance exists, the same one is always returned, whichever context later calls
        // pass.
        if (sInstance == null) {
            synchronized (PreferencesManager.class) {
                if (sInstance == null) {
                    sInstance = new PreferencesManager(mContext);
                }
            }
        }
        return sInstance;
    }

    /**
     * Instantiates  PreferencesManager  only a single instance would be generated to read and write data in preferences
     *
     * @param context Context
     */
    public static synchronized void initializeInstance(Context context) {
        // Later calls with another context are ignored and leave mContext unchanged.
        if (sInstance == null) {
            sInstance = new PreferencesManager(context);
        }
    }

    /**
     * Clears  data in preferences
     *
     * @return boolean
     */
    public boolean clear() {
        // Also removes the plain "isExistingUser" flag, so every later read and write uses the
        // FrameworkKeyGenerator scheme.
        return mPref.edit().clear().commit();
    }

    /**
     * Gets Float config values  from preferences
     *
     * @param key
     *
     * @return float
     */
    public float getFloatConfigValue(String key) {
        // The flag is read on every call, so a value is decoded with the scheme in force at read
        // time, not the one used when it was written. A missing key decrypts the encrypted "130"
        // default, giving 130.0f; stored text that is not a number makes Float.parseFloat throw
        // NumberFormatException.
        if (getBooleanValue("isExistingUser")) {
            return Float.parseFloat(FrameworkEncryption.decrypt(mContext,
                    mPref.getString(FrameworkEncryption.encrypt(mContext, key),
                            FrameworkEncryption.encrypt(mContext, "130"))));
        } else {
            return Float.parseFloat(FrameworkKeyGenerator.decrypt(mContext,
                    mPref.getString(FrameworkKeyGenerator.encrypt(mContext, key),
                            FrameworkKeyGenerator.encrypt(mContext, "130"))));
        }

    }

    /**
     * Gets Language  from  preferences
     *
     * @param key
     *
     * @return String
     */
    public String getLanguageValue(String key) {
        // A missing key yields "EN" after the default is encrypted and decrypted.
        if (getBooleanValue("isExistingUser")) {
            return FrameworkEncryption.decrypt(mContext,
                    mPref.getString(FrameworkEncryption.encrypt(mContext, key),
                            FrameworkEncryption.encrypt(mContext, "EN")));
        } else {
            return FrameworkKeyGenerator.decrypt(mContext,
                    mPref.getString(FrameworkKeyGenerator.encrypt(mContext, key),
                            FrameworkKeyGenerator.encrypt(mContext, "EN")));
        }

    }

    /**
     * Gets String value  from  preferences
     *
     * @param key
     *
     * @return String
     */
    public String getStringValue(String key) {
        // A missing key falls back to the encrypted empty default, decoded like any stored value.
        if (getBooleanValue("isExistingUser")) {
            return FrameworkEncryption.decrypt(mContext,
                    mPref.getString(FrameworkEncryption.encrypt(mContext, key),
                            FrameworkEncryption.encrypt(mContext, "")));
        } else {
            return FrameworkKeyGenerator.decrypt(mContext,
                    mPref.getString(FrameworkKeyGenerator.encrypt(mContext, key),
                            FrameworkKeyGenerator.encrypt(mContext, "")));
        }
    }

    /**
     * Gets long value  from  preferences
     *
     * @param key
     *
     * @return long
     */
    public long getValue(String key) {
        // A missing key gives -2L; stored text that is not a whole number makes Long.parseLong
        // throw NumberFormatException.
        if (getBooleanValue("isExistingUser")) {
            return Long.parseLong(FrameworkEncryption.decrypt(mContext,
                    mPref.getString(FrameworkEncryption.encrypt(mContext, key),
                            FrameworkEncryption.encrypt(mContext, "-2"))));
        } else {
            return Long.parseLong(FrameworkKeyGenerator.decrypt(mContext,
                    mPref.getString(FrameworkKeyGenerator.encrypt(mContext, key),
                            FrameworkKeyGenerator.encrypt(mContext, "-2"))));
        }
    }

    /**
     * Removes Value  from  preferences
     *
     * @param key
     *
     */
    public void remove(String key) {
        // Key encryption must match the scheme used by the setter, or the entry stays in the file.
        if (getBooleanValue("isExistingUser")) {
            mPref.edit().remove(FrameworkEncryption.encrypt(mContext, key)).commit();
        } else {
            mPref.edit().remove(FrameworkKeyGenerator.encrypt(mContext, key)).commit();
        }
    }

    /**
     * Removes submitted trips  from  preferences
     */
    public void removeSubmittedTrips() {
        // apply() returns before the write reaches disk, unlike the commit() used elsewhere here.
        if (getBooleanValue("isExistingUser")) {
            mPref.edit().remove(FrameworkEncryption.encrypt(mContext, UtilConstants.SUBMITTED_TRIPS)).apply();
        } else {
            mPref.edit().remove(FrameworkKeyGenerator.encrypt(mContext, UtilConstants.SUBMITTED_TRIPS)).apply();
        }
    }

    /**
     * Sets Boolean Value into  preferences
     *
     * @param key
     * @param value
     */
    public void setBooleanValue(String key, boolean value) {
        // Stored with a plain key and value, unlike every other setter, which is why
        // "isExistingUser" can be read to choose the scheme without first knowing it.
        mPref.edit().putBoolean(key, value).commit();
    }

    /**
     * Sets float Value into  preferences
     *
     * @param key
     * @param value
     */
    public void setFloatValue(String key, float value) {
        if (getBooleanValue("isExistingUser")) {
            mPref.edit()
                    .putString(FrameworkEncryption.encrypt(mContext, key), FrameworkEncryption.encrypt(mContext, value))
                    .commit();
        } else {
            mPref.edit()
                    .putString(FrameworkKeyGenerator.encrypt(mContext, key), FrameworkKeyGenerator.encrypt(mContext, value))
                    .commit();
        }

    }

    /**
     * Sets Integer Value into  preferences
     *
     * @param key
     * @param value
     */
    public void setIntValue(String key, int value) {
        if (getBooleanValue("isExistingUser")) {
            mPref.edit()
                    .putString(FrameworkEncryption.encrypt(mContext, key), FrameworkEncryption.encrypt(mContext, value))
                    .commit();
        } else {
            mPref.edit()
                    .putString(FrameworkKeyGenerator.encrypt(mContext, key), FrameworkKeyGenerator.encrypt(mContext, value))
                    .commit();
        }
    }

    /**
     * Sets String Value into  preferences
     *
     * @param key
     * @param value
     */
    public void setStringValue(String key, String value) {
        if (getBooleanValue("isExistingUser")) {
            mPref.edit()
                    .putString(FrameworkEncryption.encrypt(mContext, key), FrameworkEncryption.encrypt(mContext, value))
                    .commit();
        } else {
            // Only the new-user branch skips null, empty and whitespace-only values, leaving any
            // previous value in place; the existing-user branch writes them.
            if (null != value && value.trim().length() > 0) {
                mPref.edit().putString(FrameworkKeyGenerator.encrypt(mContext, key),
                        FrameworkKeyGenerator.encrypt(mContext, value)).commit();
            }
        }
    }

    /**
     * Sets long Value into  preferences
     *
     * @param key
     * @param value
     */
    public void setValue(String key, long value) {
        if (getBooleanValue("isExistingUser")) {
            mPref.edit()
                    .putString(FrameworkEncryption.encrypt(mContext, key), FrameworkEncryption.encrypt(mContext, value))
                    .commit();
        } else {
            mPref.edit()
                    .putString(FrameworkKeyGenerator.encrypt(mContext, key), FrameworkKeyGenerator.encrypt(mContext, value))
                    .commit();
        }
    }

    /**
     * Gets Boolean Value  from preferences
     *
     * @param key
     */
    public boolean getBooleanValue(String key) {
        // An absent flag reads as false, so a missing "isExistingUser" selects the
        // FrameworkKeyGenerator scheme.
        return mPref.getBoolean(key, false);
    }

    public boolean getBooleanValueForScoring(String key) {
        // Unlike getBooleanValue(), an absent key reads as true.
        return mPref.getBoolean(key, true);
    }

}
