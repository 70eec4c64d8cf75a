/*
 * Sends the driver id and device token to the server's getSettings endpoint on a background
 * thread, flagged with forceLogOut, and reports a successful reply on the main thread. A caller
 * stores the driver id and token with getTokenDetails and then calls checkTokenExpiry.
 * checkTokenExpiry creates a fresh CheckTokenExpiryTask, which holds that call's reply. The task
 * builds a JSON body with app, OS and device details, sends it through NetworkConnector, then
 * posts to the main looper. There, the reply's status and success fields decide whether
 * onUpdateStatusSuccess fires or the error message and code are stored. A rejected authorization
 * fetches a new auth code and starts the whole check again.
 */
package com.tcs.mobility.gosafe.framework.webservices;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.tcs.mobility.gosafe.framework.network.NetworkConnector;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.utils.FrameworkUtils;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This abstract class is used to perform device lockout.
 * The details that are needed to be passed are device token, driver id.
 * using the device token the device is locked out from the user profiles.
 */

public abstract class TokenExpiryCheckService {

    private static final int HTTP_TIMEOUT = 120000;
    Context mContext;
    /**
     * Read by the background task when it builds the request, not when checkTokenExpiry is called.
     * Both stay null until getTokenDetails runs, and with null values JSONObject.put leaves the
     * driverId and value keys out of the body.
     */
    String driverId, tokenVal;
    private String errorString = null, errorCode = null;
    /**
     * Created on first use and kept for the life of this object, so every check from one instance
     * queues on the same executor.
     */
    private ExecutorService checkTokenExpiryTaskService;
    /**
     * Replaced on every checkTokenExpiry call; a task that is still running keeps its own response
     * field.
     */
    CheckTokenExpiryTask checkTokenExpiryTask;

    /**
     * This method get details like driver id and token value
     */

    public void getTokenDetails(String driverId, String tokenVal) {
        this.driverId = driverId;
        this.tokenVal = tokenVal;
    }

    /**
     * Constructor that takes the context.
     */

    public TokenExpiryCheckService(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Checks for the token expiry
     */
    public void checkTokenExpiry() {
        // Each call gets a new task object, so its response starts as null. The retry after an
        // authorization failure also comes back through here.
        checkTokenExpiryTask = new CheckTokenExpiryTask();
        checkTokenExpiryTask.checkTokenExpiryTaskWithExecutors();
    }

    /**
     * Called on the main thread only when the reply's status is Success and its success field is
     * true, both compared ignoring case.
     */
    public abstract void onUpdateStatusSuccess();

    public abstract void onDeviceLockedOut(String driverId, String tokenValue);

    /**
     * Holds one request's raw reply so the background step can hand it to the main-thread step.
     */
    class CheckTokenExpiryTask {
        String response = null;

        private void checkTokenExpiryTaskWithExecutors() {
            if (checkTokenExpiryTaskService == null) {
                // Core size 0 and maximum 1 with an unbounded queue: the pool still starts one
                // worker when none exists, so queued checks run one at a time in submission order.
                // With a keep-alive of 0 ms, the worker ends as soon as the queue is empty.
                checkTokenExpiryTaskService = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>());
            }
            // Bound to the main looper, so the result handling below runs on the UI thread
            // whichever thread called checkTokenExpiry.
            final Handler handler = new Handler(Looper.getMainLooper());
            checkTokenExpiryTaskService.execute(new Runnable() {

                @Override
                public void run() {


                    try {
                        // Fallbacks sent when the lookups below fail. osVersion stays 6 if reading
                        // Build throws, and appVersion stays a single space if the package is not
                        // found or its versionName is empty.
                        String osVersion = "6";
                        String appVersion = " ";

                        PackageManager manager = mContext.getPackageManager();
                        PackageInfo info = null;
                        try {
                            info = manager.getPackageInfo(mContext.getPackageName(), 0);
                            if (!info.versionName.isEmpty())
                                appVersion = info.versionName;
                        } catch (PackageManager.NameNotFoundException ex) {
                            GSLogger.savePseudoLog("TokenExpiryCheckService", "CheckTokenExpiryTask", "Exception = " + ex.getLocalizedMessage(), false);
                        }

                        try {
                            String version = Build.VERSION.INCREMENTAL;
                            if (version != null) {
                                // For example, RELEASE 13 and INCREMENTAL 1234 give osVersion
                                // 13_1234.
                                osVersion = Build.VERSION.RELEASE + "_" + version;
                            } else osVersion = "" + Build.VERSION.RELEASE;
                        } catch (IllegalStateException ex) {
                            if (ex.getLocalizedMessage() != null) {
                                GSLogger.savePseudoLog("TokenExpiryCheckService", "CheckTokenExpiryTask", "Exception = " + ex.getLocalizedMessage(), false);
                            } else {
                                GSLogger.savePseudoLog("TokenExpiryCheckService", "CheckTokenExpiryTask", "Exception = null message", false);
                            }
                        } catch (Exception ex) {
                            if (ex.getLocalizedMessage() != null) {
                                GSLogger.savePseudoLog("TokenExpiryCheckService", "CheckTokenExpiryTask", "Exception = " + ex.getLocalizedMessage(), false);
                            } else {
                                GSLogger.savePseudoLog("TokenExpiryCheckService", "CheckTokenExpiryTask", "Exception = null message", false);
                            }
                        }
                        // Only deviceId, appVersion, osVersion and phoneModel come from the
                        // device; forceLogOut and isAndroidId are sent as the strings true, not as
                        // booleans.
                        JSONObject jsonObjMain1 = new JSONObject();
                        jsonObjMain1.put("driverId", driverId);
                        jsonObjMain1.put("key", "deviceToken");
                        jsonObjMain1.put("value", tokenVal);
                        jsonObjMain1.put("forceLogOut", "true");
                        jsonObjMain1.put("loginSource", "android");
                        jsonObjMain1.put("deviceId", FrameworkUtils.getAndroidId(mContext));
                        jsonObjMain1.put("isAndroidId", "true");
                        jsonObjMain1.put("appVersion", appVersion);
                        jsonObjMain1.put("osVersion", osVersion);
                        jsonObjMain1.put("phoneModel", FrameworkUtils.getPhoneModel());

                        GSLogger.savePseudoLog("TokenExpiryCheckService", "AppVersion & Device OS details - ", "AppVersion = " + appVersion + " OS Version = " + osVersion, true);

                        // The main-thread step below reads only what authorizationSuccess has
                        // stored in response by the time that step runs.
                        NetworkConnector networkConnector = new NetworkConnector() {

                            @Override
                            public void serverError() {

                            }

                            @Override
                            public void authorizationFailed() {
                                // On an expired authorization a new auth code is fetched, and once
                                // it arrives the stored driver id and token are sent again as a
                                // fresh check. This run still posts its own main-thread step,
                                // which finds response null and only logs.
                                AuthCodeUtil utiO = new AuthCodeUtil() {
                                    @Override
                                    public void onSuccess() {
                                        getTokenDetails(driverId, tokenVal);
                                        checkTokenExpiry();
                                    }
                                };
                                utiO.getAuthCodeOnExpire(mContext);
                            }

                            @Override
                            public void authorizationSuccess(StringBuffer response) {
                                CheckTokenExpiryTask.this.response = response.toString();

                            }
                        };
                        // The endpoint is the configured domain plus /getSettings, and the body is
                        // the JSON text of the object built above.
                        networkConnector.connectionCall(mContext, FrameworkBuildSettings.GOSAFE_DOMAIN
                                + "/getSettings", jsonObjMain1.toString());


                    } catch (JSONException ex) {
                        if (ex.getLocalizedMessage() != null) {
                            GSLogger.savePseudoLog("TokenExpiryCheckService", "doInBackground", "Exception = " + ex.getLocalizedMessage(), false);
                        } else {
                            GSLogger.savePseudoLog("TokenExpiryCheckService", "doInBackground", "Exception = null message", false);
                        }
                    } catch (Exception ex) {
                        if (ex.getLocalizedMessage() != null) {
                            GSLogger.savePseudoLog("TokenExpiryCheckService", "doInBackground", "Exception = " + ex.getLocalizedMessage(), false);
                        } else {
                            GSLogger.savePseudoLog("TokenExpiryCheckService", "doInBackground", "Exception = null message", false);
                        }
                    }

                    // Posted even when building or sending the request threw, so each run ends
                    // with one main-thread step.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (response != null) {
                                    JSONObject jsonobgcm = new JSONObject(response);
                                    // getString throws when the reply has no success field. The
                                    // catch below logs it, so such a reply never reaches the
                                    // status checks.
                                    GSLogger.showLog("responsejsonc " + jsonobgcm.getString("success"));

                                    // Example: {"status":"SUCCESS","success":"true"} calls
                                    // onUpdateStatusSuccess.
                                    // {"status":"Failed","success":"false","errorMessage":"x","errorCode":"7"}
                                    // stores x and 7 and calls nothing. A Success status with
                                    // success false does nothing.
                                    if (!jsonobgcm.optString("status").equalsIgnoreCase("Success")) {
                                        errorString = jsonobgcm.optString("errorMessage");
                                        errorCode = jsonobgcm.optString("errorCode");
                                    } else {
                                        if (jsonobgcm.optString("success").equalsIgnoreCase("true")) {
                                            onUpdateStatusSuccess();
                                        }
                                    }
                                } else {
                                    GSLogger.savePseudoLog("TokenExpiryCheckService", "doInBackground", " response null", false);
                                }
                            } catch (JSONException e) {
                                if (e.getLocalizedMessage() != null) {
                                    GSLogger.savePseudoLog("TokenExpiryCheckService", "doInBackground", "Exception = " + e.getLocalizedMessage(), false);
                                } else {
                                    GSLogger.savePseudoLog("TokenExpiryCheckService", "doInBackground", "Exception = null message", false);
                                }
                            }

                        }
                    });
                }
            });
        }
    }


}
