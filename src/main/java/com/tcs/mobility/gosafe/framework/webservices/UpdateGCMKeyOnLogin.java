/*
 * Registers this device's push token with the server for the driver stored in the local database,
 * using one AsyncTask per attempt. updateGCMKey saves the key in a field and starts a new
 * UpdateGCMRegIDAsyc. Its background step posts phoneOs, driverId and deviceToken to
 * updateDeviceToken and treats an UPDATED field of 1 as success. The main-thread step then calls
 * onSuccess(true) or onError. On an expired authorization the task marks itself as retrying,
 * fetches a new auth code and calls updateGCMKey again, leaving the result to that new task.
 */
package com.tcs.mobility.gosafe.framework.webservices;

import android.content.Context;
import android.os.AsyncTask;

import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.network.NetworkConnector;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.logs.GSLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *This abstract class is used to send the Google Cloud Messaging key to the server
 */
public abstract class UpdateGCMKeyOnLogin {
    private static final int HTTP_TIMEOUT = 120000;
    private static int ERROR_CODE = 400;
    /**
     * Read by the task when its background step runs, not when updateGCMKey starts it.
     */
    String mGCMKey = "";
    private String errorString = null;
    private String errorCode = null;
    private final Context mContext;

    public UpdateGCMKeyOnLogin(Context mContext) {
        this.mContext = mContext;
    }

    public abstract void onSuccess(boolean chalResp);

    public abstract void onError(String errorString);

    public void updateGCMKey(String mGCMKey) {
        this.mGCMKey = mGCMKey;
        UpdateGCMRegIDAsyc updateGCMRegIDAsyc = new UpdateGCMRegIDAsyc();
        // AsyncTask.execute must be called from the main thread, and tasks started this way run
        // one after another on the shared serial executor. doInBackground does not use the empty
        // array.
        updateGCMRegIDAsyc.execute(new String[0]);
    }

    class UpdateGCMRegIDAsyc extends AsyncTask<String, Void, Boolean> {
        String response = null;
        JSONArray tagArray = null;
        JSONObject jSONObject = null;
        /**
         * Starts as 0 and changes only when a reply is parsed, so a failed or missing reply counts
         * as not updated.
         */
        String updated = "0";
        /**
         * Set when a 401 starts a retry; the retry's own task reports the result.
         */
        boolean retrying = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... bankArr) {
            try {
                JSONObject object = new JSONObject();
                object.put("phoneOs", "android");
                // The driver id comes from the local database at send time, not from the caller.
                object.put("driverId", DbEngine.getInstance(mContext).getCustomerId());
                object.put("deviceToken", mGCMKey);


                NetworkConnector networkConnector = new NetworkConnector() {
                    @Override
                    public void serverError() {

                    }

                    @Override
                    public void authorizationFailed() {
                        retrying = true;
                        AuthCodeUtil authCodeUtil = new AuthCodeUtil() {
                            @Override
                            public void onSuccess() {
                                // After a new auth code, the update runs again as a new task, which
                                // reports the result.
                                updateGCMKey(mGCMKey);
                            }
                        };
                        authCodeUtil.getAuthCodeOnExpire(mContext);
                    }

                    @Override
                    public void authorizationSuccess(StringBuffer response) {
                        try {

                            jSONObject = new JSONObject(response.toString());

                            // optString turns a number into text, so both "UPDATED":"1" and
                            // "UPDATED":1 give 1, while a missing field gives an empty string.
                            updated = jSONObject.optString("UPDATED");
                        } catch (JSONException e) {
                            if (e.getLocalizedMessage() != null) {
                                GSLogger.savePseudoLog("UpdateGCMKeyOnLogin", "authorizationSuccess", "Exception = " + e.getLocalizedMessage(), false);
                            } else {
                                GSLogger.savePseudoLog("UpdateGCMKeyOnLogin", "authorizationSuccess", "Exception = null message", false);
                            }
                        } catch (Exception e) {
                            if (e.getLocalizedMessage() != null) {
                                GSLogger.savePseudoLog("UpdateGCMKeyOnLogin", "authorizationSuccess", "Exception = " + e.getLocalizedMessage(), false);
                            } else {
                                GSLogger.savePseudoLog("UpdateGCMKeyOnLogin", "authorizationSuccess", "Exception = null message", false);
                            }
                        }
                    }
                };
                networkConnector.connectionCall(mContext, FrameworkBuildSettings.GOSAFE_DOMAIN + "/updateDeviceToken", object.toString());
                // Checked after connectionCall returns. Only the exact string 1 counts as success;
                // 0, true or an empty string all fall through to return false.
                if (updated.equals("1")) {
                    return true;
                }
            } catch (IllegalStateException ex) {
                if (ex.getLocalizedMessage() != null) {
                    GSLogger.savePseudoLog("UpdateGCMKeyOnLogin", "doInBackground", "Exception = " + ex.getLocalizedMessage(), false);
                } else {
                    GSLogger.savePseudoLog("UpdateGCMKeyOnLogin", "doInBackground", "Exception = null message", false);
                }
            } catch (Exception ex) {
                // Also prints the exception to the log before saving the short message.
                GSLogger.showLog(ex);
                if (ex.getLocalizedMessage() != null) {
                    GSLogger.savePseudoLog("UpdateGCMKeyOnLogin", "doInBackground", "Exception = " + ex.getLocalizedMessage(), false);
                } else {
                    GSLogger.savePseudoLog("UpdateGCMKeyOnLogin", "doInBackground", "Exception = null message", false);
                }

            }
            return false;
        }

        /**
         * Runs on the main thread with the value doInBackground returned.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            // onSuccess is called only with true. Any other outcome but a retry, including a
            // thrown exception, goes to onError.
            if (retrying) {
                return;
            }
            if (result != null && result) {
                onSuccess(true);
            } else {
                onError(errorString);
            }
        }
    }
}
