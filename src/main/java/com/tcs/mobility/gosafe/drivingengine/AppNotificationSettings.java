/*
 * Reads and writes two on/off settings kept in different stores. The posted-speed-limit flag goes
 * straight to the default SharedPreferences, while the local-scoring flag goes through
 * PreferencesManager and is logged on every write.
 */
package com.tcs.mobility.gosafe.drivingengine;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

/**
 * Stores the toggle states for the posted speed limit fetch and local scoring.
 */
public class AppNotificationSettings {

    public static final String SPEED_FETCH_KEY = "com.tcs.mobility.gosafe.drivingengine.postedspeedlimit";
    public static final String SPEED_LOCAL_SCORING = "com.tcs.mobility.gosafe.drivingengine.localscoring";

    /**
     * commit writes synchronously and returns whether the write succeeded, and that result is
     * passed back to the caller.
     */
    public static boolean setPostedSpeedLimitStatus(Context context, Boolean speedfetch) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.edit().putBoolean(SPEED_FETCH_KEY, speedfetch).commit();
    }

    public static void setLocalScoringStatus(Context context, Boolean speedLocalScoring) {
        PreferencesManager.getInstance().setBooleanValue(SPEED_LOCAL_SCORING, speedLocalScoring);
        GSLogger.savePseudoLog("AppNotificationSettings","setLocalScoringStatus"," setting value " + speedLocalScoring, false);
    }

    /**
     * Reads through getBooleanValueForScoring rather than getBooleanValue, so the value for an
     * unset key comes from that method.
     */
    public static boolean getLocalScoringStatus(Context context) {
        return PreferencesManager.getInstance().getBooleanValueForScoring(SPEED_LOCAL_SCORING);
    }

    /**
     * Defaults to true, so fetching stays on until it has been explicitly turned off.
     */
    public static boolean getPostedSpeedLimitStatus(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getBoolean(SPEED_FETCH_KEY, true);
    }
}
