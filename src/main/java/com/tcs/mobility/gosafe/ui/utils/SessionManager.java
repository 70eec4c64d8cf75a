package com.tcs.mobility.gosafe.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;

import java.util.HashMap;

/**
 * Keeps login, expiry, terms and update-dialog flags in "tdiPref", the same file PrefManager uses.
 * Keys here are stored plain, so they are not reachable through PrefManager's encoded int, long
 * and string readers. Boolean keys such as IS_LOGIN can also be read with
 * PrefManager.readPrefBoolean.
 */
public class SessionManager {
    // Context
    Context _context;


    // Shared Preference
    SharedPreferences pref;


    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Sharedpref file name
    private static final String PREF_NAME = "tdiPref";

    // All Shared Preferences Keys
    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String IS_EXPIRED = "IsExpired";

    private static final String TWENTY_FOUR_HR_TIME = "twentyFourTime";
    private static final String RAW_DATA_FLAG = "rawflag";

    private static final String DIST_PRIOR_TRIPS = "distPriorTrips";

    private static final String UPDATE_APP_DIALOG_TO_BE_SHOWN = "UpdateAppDialogShown";

    // TERMS AND CONDITIONS ACCEPTED
    private static final String TERMS_AND_CONDITIONS_APPROVED = "TermsAndConditionsApproved";

    // Customer id (public to access from outside)
    public static final String KEY_CUSTOMER_ID = "customerId";

    // Constructor
    public SessionManager(Context context) {
        this._context = context;
        // Mode 0 is Context.MODE_PRIVATE.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
    }


    /**
     * Sets the flag indicating that the Terms & Conditions have been accepted
     */
    public void acceptTermsAndConditions(){
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(TERMS_AND_CONDITIONS_APPROVED, true);
        editor.commit();

    }

    /**
     * Updates User preferences after customer id is received
     * after login
     *
     * @param customerId - unique customer id associated with user
     */
    public void createLoginSession(String customerId) {

        // Storing login value as True
        SharedPreferences.Editor editor = pref.edit();
        // Login also clears the expiry flag and stores the customer id in the same commit, so a
        // fresh login starts unexpired.
        editor.putBoolean(IS_LOGIN, true);
        editor.putBoolean(IS_EXPIRED, false);
        editor.putString(KEY_CUSTOMER_ID, customerId);
        // commit changes
        editor.commit();
    }

    /**
     * Sets a flag which is evaluated by the app to determine whether an expiry screen should be displayed
     * to the user whenever a trial account expires
     */
    public void expireTrialAccount() {

        // Storing expired value as True
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(IS_EXPIRED, true);
        // commit changes
        editor.commit();
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();

        // A missing id maps to null here, while getCustomerId returns "".
        user.put(KEY_CUSTOMER_ID, pref.getString(KEY_CUSTOMER_ID, null));

        return user;
    }


    /**
     * Clear user session
     */

    public void logoutUser() {
        // Storing login value as False
        SharedPreferences.Editor editor = pref.edit();
        // Only the login flag changes. Customer id, expiry and terms acceptance stay stored.
        editor.putBoolean(IS_LOGIN, false);
        editor.commit();
    }


    /**
     * Sets the boolean value to indicate if the Dialog prompting the user to update the app
     * should be displayed
     *
     * @param updateAppDialogToBeShown - true, if we want to show the update app dialog, false otherwise.
     */
    public void setAppUpdateDialogToBeShown(boolean updateAppDialogToBeShown) {

        // Storing the configuration value as a boolean
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(UPDATE_APP_DIALOG_TO_BE_SHOWN, updateAppDialogToBeShown);
        // commit changes
        editor.commit();

    }

    public void setRawDataFlag(boolean rawDataFlag) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(RAW_DATA_FLAG, rawDataFlag);
        // commit changes
        editor.commit();
    }

    public void setTwentyFourHrTime(long twentyFourHrTime) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(TWENTY_FOUR_HR_TIME, twentyFourHrTime);
        // commit changes
        editor.commit();
    }


    /**
     * Getters
     */

    /**
     * Gets the customerId associated with the user logged in instance
     *
     * @return - customerId
     */
    public String getCustomerId() {
        return pref.getString(KEY_CUSTOMER_ID, "");
    }


    /**
     * Gets the distance travelled by the  user during all the prior trips
     */
    public String getPriorTripDistance() {
        // Stored as a string, with "0" when absent. Nothing in this class writes it.
        return pref.getString(DIST_PRIOR_TRIPS, "0");
    }


    public long getTwentyFourHrTime() {
        // Returns 0 when never set.
        return pref.getLong(TWENTY_FOUR_HR_TIME, 0);
    }

    /**
     * Returns a boolean value indicating whether the trial account has expired
     *
     * @return - true, if the trial account has expired
     */
    public boolean isAppExpired() {
        return pref.getBoolean(IS_EXPIRED, false);

    }

    /**
     * Indicates whether log collection is enabled
     *
     * @return - true/false
     */
    public boolean isLogFileFlag() {
        // Not kept in the preferences file. This reads, and setLogFileFlag writes, a static
        // FrameworkBuildSettings field shared by every instance.
        return FrameworkBuildSettings.LOG_COLLECTION_FLAG;
    }

    /**
     * Sets the log collection flag
     *
     * @param logFileFlag - log collection flag
     */
    public void setLogFileFlag(boolean logFileFlag) {
        FrameworkBuildSettings.LOG_COLLECTION_FLAG = logFileFlag;
    }

    /**
     * Indicates whether the user is logged in
     *
     * @return - true/false
     */
    public boolean isLoggedIn() {

        return pref.getBoolean(IS_LOGIN, false);
    }

    /**
     * Returns the raw data collection flag
     *
     * @return - raw data collection flag
     */

    public String isRawDataFlag() {
        // Returns the static build setting, a String, rather than the boolean that setRawDataFlag
        // stores under "rawflag".
        return FrameworkBuildSettings.RAW_DATA_COLLECTION_FLAG;
    }


    /**
     * Checks if the user has accepted the Terms & Conditions
     *
     * @return - true/false
     */
    public boolean isTermsAndConditionsApproved() {
        return pref.getBoolean(TERMS_AND_CONDITIONS_APPROVED, false);

    }

    /**
     * Check to see if the update app dialog is to be shown to the user
     *
     * @return - true, if the dialog is to be shown to the user
     */
    public boolean isUpdateAppDialogToBeShown() {
        return pref.getBoolean(UPDATE_APP_DIALOG_TO_BE_SHOWN, false);
    }

}
