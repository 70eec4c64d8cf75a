/*
 * Sends a nudge response, made of the clicked and shown values plus the customer id, to the
 * nudgeResponse endpoint and reports the server's status on the main thread. getDriverDetails
 * creates a GetNudgeResponseTask that queues a job on the instance's single-thread executor. The
 * job builds the request and calls NetworkConnector, which stores the parsed reply in
 * responsejson. It then posts a runnable that picks onSuccess or onFailed from the status. An
 * authorization failure requests a new auth code and reruns the send through getDriverDetails,
 * while the original job still posts its own result.
 */
package com.tcs.mobility.gosafe.framework.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.HomeScreenValuesBean;
import com.tcs.mobility.gosafe.framework.network.NetworkConnector;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.utils.FrameworkUtils;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asynchronous task to send the nudge response to the server.
 *
 */
public abstract class GetNudgeResponseService {
    private ExecutorService getNudgeResponseTaskService;
    private Context mContext;
    String driverId;
    private String clicked;
    private String showned;

    /**
     * Both strings are sent unchanged, clicked as responseFlag and showned as nudgeShown, for
     * every send and retry made by this instance.
     */
    public GetNudgeResponseService(Context mContext, String clicked, String showned) {

        this.mContext = mContext;
        this.clicked = clicked;
        this.showned = showned;
    }

    class GetNudgeResponseTask {
        HomeScreenValuesBean homeScreenValuesBean = null;
        /**
         * Filled only when a reply parses as JSON; it stays null with no network or on a server
         * error.
         */
        JSONObject responsejson;

        public void populateTaskWithExecutors() {
            if (getNudgeResponseTaskService == null) {
                // Created once per instance, so sends and their retries run one after another on
                // one thread.
                getNudgeResponseTaskService = Executors.newSingleThreadExecutor();
            }
            final Handler handler = new Handler(Looper.getMainLooper());
            getNudgeResponseTaskService.execute(new Runnable() {
                @Override
                public void run() {
                    PreferencesManager preferencesManager = new PreferencesManager(mContext);
                    // Pauses 10 seconds before sending only when the stored expiryTime exceeds the
                    // stored receiving time plus the current time in seconds.
                    if (preferencesManager.getValue("expiryTime") >
                            (preferencesManager.getValue(UtilConstants.AUTH_CODE_RECEIVING_TIME) + System.currentTimeMillis() / 1000)) {
                        try {
                            Thread.sleep(10000);
                        } catch (InterruptedException e) {
                            GSLogger.showLog(e.getMessage());
                            Thread.currentThread().interrupt();
                        }
                    }
                    String driverId = DbEngine.getInstance(mContext).getCustomerId();
                    JSONObject requestObject = new JSONObject();
                    try {
                        requestObject = new JSONObject();
                        requestObject.put("driverId", driverId);
                        requestObject.put("responseFlag", clicked);
                        requestObject.put("nudgeShown", showned);
                    } catch (JSONException e) {
                        GSLogger.showLog(e.getMessage());
                    }
                    NetworkConnector connector = new NetworkConnector() {

                        @Override
                        public void authorizationFailed() {

                            AuthCodeUtil authCodeUtil = new AuthCodeUtil() {
                                @Override
                                public void onSuccess() {
                                    // The rerun uses a new task, so its reply lands in a fresh
                                    // responsejson and it posts its own result.
                                    getDriverDetails(driverId);
                                }
                            };
                            authCodeUtil.getAuthCodeOnExpire(mContext);

                        }

                        @Override
                        public void authorizationSuccess(final StringBuffer result) {
                            try {
                                responsejson = new JSONObject(result.toString());
                                GSLogger.showLog("responsejson " + responsejson);
                            } catch (JSONException e) {
                                GSLogger.showLog(e.getMessage());
                                GSLogger.savePseudoLog("GetNudgeResponseTask", "populateTaskWithExecutors", "Exception" + e.getLocalizedMessage() , false);
                            }
                            catch (Exception ex){
                                GSLogger.savePseudoLog("GetNudgeResponseTask", "populateTaskWithExecutors", "Exception" + ex.getLocalizedMessage() , false);
                            }
                        }

                        @Override
                        public void serverError() {

                        }

                    };
                    if(FrameworkUtils.isNetworkAvailable(mContext)){
                        connector.connectionCall(mContext, FrameworkBuildSettings.GOSAFE_DOMAIN + "/nudgeResponse", requestObject.toString());
                    }
                    // Posted after connectionCall returns. Only a status of "Success", in any
                    // case, reaches onSuccess; any other status reaches onFailed. If responsejson
                    // is null or has no status, the exception is logged and neither callback runs.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if ("Success".equalsIgnoreCase(responsejson.getString("status"))) {
                                    onSuccess();
                                } else {
                                    onFailed();
                                }
                            }
                            catch (Exception ex){
                                GSLogger.savePseudoLog("GetNudgeResponseTask", "populateTaskWithExecutors", "Exception" + ex.getLocalizedMessage() , false);
                            }
                        }
                    });
                }
            });

        }

    }

    public abstract void onSuccess();

    public abstract void onFailed();

    public abstract void onAuthorizationFailed();

    /**
     * Entry point; the argument is stored, but the request uses the customer id read from DbEngine
     * inside the job.
     */
    public void getDriverDetails(String driverId) {
        this.driverId = driverId;
        GetNudgeResponseTask populateAllScoresTask = new GetNudgeResponseTask();
        populateAllScoresTask.populateTaskWithExecutors();
    }


}
