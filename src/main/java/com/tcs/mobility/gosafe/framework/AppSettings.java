/*
 * Provides static getters and setters that store app settings through PreferencesManager under
 * fixed string keys. Each call builds a new PreferencesManager from the given context. The
 * listening mode is stored as a decimal string, read back as an int and mapped to a
 * TIModeInfo.TITripMode. When nothing is stored, the mode reads as 0. The other settings are
 * booleans, except ARCLIENT_KEY, which is read as a string and parsed, and which no method here
 * writes.
 */
package com.tcs.mobility.gosafe.framework;

import android.content.Context;

import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.tripinitiation.datamodel.TIModeInfo;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

/**
 * Class to get and set the App Settings related variables.
 */
public class AppSettings {
    /**
     * Holds the listening mode as text, for example "2".
     */
    public static final String PREFERENCES_KEY = "com.tcs.mobility.gosafe.framework.appmode";
    public static final String ARCLIENT_KEY = "com.tcs.mobility.gosafe.framework.arclient";
    public static final String REAL_TIME_KEY = "com.tcs.mobility.gosafe.framework.realtimenotification";
    public static final String SPEED_FETCH_KEY = "com.tcs.mobility.gosafe.framework.userealtimespeed";
    public static final String WIFI_UPLOAD_STATUS = "com.tcs.mobility.gosafe.framework.uploadoverwifi";


    /**
     * Fetch the String value of current App Mode.
     *
     * @param context any {@link Context} instance.
     * @return String value of app mode.
     */
    public static String getCurrentAppMode(Context context){

        // Concatenating with "" turns the int into its decimal text, so an unset mode gives "0".
        return getModeOfListeningFromPreference(context) + "";
    }
    /**
     * Returns 0 when the key is missing or empty; stored text that is not a number makes
     * Integer.parseInt throw NumberFormatException to the caller.
     */
    public static int getModeOfListeningFromPreference(Context context) {
        PreferencesManager preferences = new PreferencesManager(context);
         if(preferences.getStringValue(PREFERENCES_KEY) != null && preferences.getStringValue(PREFERENCES_KEY).length() > 0) {
             return Integer.parseInt(preferences.getStringValue(PREFERENCES_KEY));
         }
        return 0;
    }

    public static TIModeInfo.TITripMode getModeOfListening(Context context) {
        int mode = getModeOfListeningFromPreference(context);
        // Example: a stored "4" gives TIVehicleODB, while 0 (unset), 3 or any other unmapped value
        // falls through to TIAllMode.
        switch (mode){
            case 1:
                return TIModeInfo.TITripMode.TILocationMode;
            case 2:
                return TIModeInfo.TITripMode.TIBluetoothMode;
            case 4:
                return TIModeInfo.TITripMode.TIVehicleODB;
            case 5:
                return TIModeInfo.TITripMode.TIDisabledMode;
            default:
                return TIModeInfo.TITripMode.TIAllMode;
        }
    }

    public static void setModeOfListening(Context context, int mode) {
        PreferencesManager preferences = new PreferencesManager(context);
        // Stored as text so getModeOfListeningFromPreference can parse it back; setting 3 stores
        // "3", which getModeOfListening reads as TIAllMode.
        preferences.setStringValue(PREFERENCES_KEY,
                Integer.toString(mode));
    }

    public static boolean isARClientResponding(Context context) {
        PreferencesManager preferences = new PreferencesManager(context);
        if(preferences.getStringValue(ARCLIENT_KEY) != null) {
            // Boolean.parseBoolean gives true only for "true", ignoring case, so any other stored
            // text, such as "yes", reads as false.
            return Boolean.parseBoolean(preferences.getStringValue(ARCLIENT_KEY));
        }
        return false;
    }

    public static void setRealTimeNotification(Context context, boolean realTimeNotification,String node) {
        PreferencesManager preferences = new PreferencesManager(context);
        // Only the boolean is stored under REAL_TIME_KEY.
        preferences.setBooleanValue(REAL_TIME_KEY, realTimeNotification);
    }
    public static boolean getRealTimeNotification(Context context) {
        PreferencesManager preferences = new PreferencesManager(context);
        return preferences.getBooleanValue(REAL_TIME_KEY);
    }

    public static void setRouteSpecificSpeed(Context context, boolean isRouteSpecificSpeed) {
        PreferencesManager preferences = new PreferencesManager(context);
        // Read back unchanged by getRouteSpecificSpeed through the same key.
        preferences.setBooleanValue(SPEED_FETCH_KEY, isRouteSpecificSpeed);
    }

    public static boolean getRouteSpecificSpeed(Context context) {
        PreferencesManager preferences = new PreferencesManager(context);
        return preferences.getBooleanValue(SPEED_FETCH_KEY);
    }

    public static void setUploadOverWifi(Context context, boolean uploadOverWifi) {
        PreferencesManager preferences = new PreferencesManager(context);
        preferences.setBooleanValue(WIFI_UPLOAD_STATUS, uploadOverWifi);
        // Each change is also written to the pseudo log together with the new value.
        GSLogger.savePseudoLog("SETTINGS","setUploadOverWifi", "WIFI only submission "+uploadOverWifi, false);
    }

    public static boolean getUploadOverWifi(Context context) {
        PreferencesManager preferences = new PreferencesManager(context);
        return preferences.getBooleanValue(WIFI_UPLOAD_STATUS);
    }

 }
