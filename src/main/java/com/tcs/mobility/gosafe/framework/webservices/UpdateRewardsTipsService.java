/*
 * Requests on-demand score, badge, tip and level updates for one driver from the server and hands
 * the results to an IUpdateRewardsInterface listener. updateRewardsAndTips takes the driver id
 * from the local database, falling back to its argument, and queues one UpdateRewardsTask job on a
 * single worker thread. The job POSTs a JSON body with driverId and the four requested keys, then
 * keeps the raw reply in the task's response field. A step posted to the main looper then parses
 * that reply. On a success status it calls one listener method per non-empty field; on anything
 * else it calls onUpdateFailed.
 */
package com.tcs.mobility.gosafe.framework.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.UserBean;
import com.tcs.mobility.gosafe.framework.network.NetworkConnector;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches score, badge, tip and level updates for one driver. Results reach mListener on the main
 * thread.
 */
public class UpdateRewardsTipsService {

    /**
     * Used for database access, the network call and the auth-code refresh.
     */
    Context mContext;
    /**
     * Shared with the worker job, which reads it when the job runs rather than when it is queued,
     * so a later call that changes it first wins.
     */
    String driverId;
    String regId;
    private static final int HTTP_TIMEOUT = 120000;
    /**
     * May be null; every result path checks it before calling, so with no listener results are
     * dropped.
     */
    IUpdateRewardsInterface mListener;
    /**
     * Created on the first request and then reused, so requests from one service instance run one
     * after another in submission order.
     */
    private ExecutorService updateRewardsTaskService;

    public UpdateRewardsTipsService(){}

    public UpdateRewardsTipsService(Context context, IUpdateRewardsInterface listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * customerId is only a fallback: the id stored in the database is used whenever it is
     * non-empty.
     */
    public void updateRewardsAndTips(String customerId){
        DbEngine dbEngine = DbEngine.getInstance(mContext);
        // Must not be null, since equals is called on it below.
        String customerIdNew = dbEngine.getCustomerId();
        UserBean userBean  = dbEngine.getUser(customerIdNew);
       if( userBean!=null) {
           driverId = userBean.getMembershipId();
       }
       driverId=customerIdNew;
       // Example: stored id "" and customerId "C1" gives driverId "C1"; stored id "D7" gives "D7"
       // whatever is passed.
       if(customerIdNew.equals("")) driverId = customerId;
        // A new task per call gives each request its own response field while all share the one
        // executor.
        UpdateRewardsTask updateRewardsTaskTask = new UpdateRewardsTask();
        updateRewardsTaskTask.updateRewardsTaskWithExecutors();
    }

    // Update Rewards Task
    class UpdateRewardsTask {
        /**
         * Starts empty, so if no callback sets it the posted step reports the request as failed.
         */
        String response = "";

        private void updateRewardsTaskWithExecutors() {
            if (updateRewardsTaskService == null) {
                updateRewardsTaskService = Executors.newSingleThreadExecutor();
            }
            // Bound to the main looper, so the result step runs on the main thread whichever
            // thread called updateRewardsAndTips.
            Handler handler = new Handler(Looper.getMainLooper());
            updateRewardsTaskService.execute(new Runnable() {
                @Override
                public void run() {
                    // Do background
                    try {
                        // Example body:
                        // {"driverId":"C1","params":["score","badge","tip","level"]}.
                        JSONArray params = new JSONArray();
                        params.put("score");
                        params.put("badge");
                        params.put("tip");
                        params.put("level");
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("driverId", driverId);
                        jsonObject.put("params", params);
                        new NetworkConnector() {
                            @Override
                            public void authorizationFailed() {
                                // After a fresh auth code, the retry goes back through
                                // updateRewardsAndTips, so it re-reads the database and runs as a
                                // new task with its own response; this task's response is not
                                // touched.
                                new AuthCodeUtil() {
                                    @Override
                                    public void onSuccess() {
                                        updateRewardsAndTips(driverId);
                                    }
                                }.getAuthCodeOnExpire(mContext);
                            }

                            @Override
                            public void authorizationSuccess(StringBuffer result) {
                                // Kept as text; parsing waits for the main-thread step.
                                response = result.toString();
                            }

                            @Override
                            public void serverError() {
                                // Runs on the worker thread. response is cleared, so the posted
                                // step reports the failure once, on the main thread.
                                response = "";
                            }
                        }.connectionCall(mContext, FrameworkBuildSettings.GOSAFE_DOMAIN + "/badges/getOnDemandUpdates", jsonObject.toString());
                        GSLogger.showLog("response "+response);

                    } catch (JSONException e) {
                        // Clearing it makes the posted step report onUpdateFailed instead of
                        // reading a partial value.
                        response = "";
                        if (e.getLocalizedMessage() != null) {
                            GSLogger.savePseudoLog("updateRewardsTipsService", "getAnomalousTripsValFromResponseString", "Exception = " + e.getLocalizedMessage(), false);
                        } else {
                            GSLogger.savePseudoLog("updateRewardsTipsService", "getAnomalousTripsValFromResponseString", "Exception = null message", false);
                        }
                    }
                    // Posted after the try/catch, so each job posts exactly one main-thread step
                    // on both the normal and the JSONException path.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                        // This will be called after above code execution completes
                            try {
                                // A null or blank reply counts as failure.
                                if (response != null && response.trim().length() > 0) {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // getString throws JSONException when "status" is missing,
                                    // which ends in onUpdateFailed; "SUCCESS" and "success" both
                                    // pass.
                                    if(jsonObject.getString("status").equalsIgnoreCase("Success")){
                                        if (mListener!=null) {
                                            // optString gives "" for a missing key, so only the
                                            // fields present trigger callbacks. Example:
                                            // {"status":"Success","score":"82"} calls only
                                            // onScoreRecieved("82").
                                            if (jsonObject.optString("tipIds") != null && jsonObject.optString("tipIds").length() >0) {
                                                mListener.onTipsRecieved(jsonObject.optString("tipIds"));
                                            }
                                            if (jsonObject.optString("badgeIds") != null && jsonObject.optString("badgeIds").length() >0) {
                                                mListener.onBadgesRecieved(jsonObject.optString("badgeIds"));
                                            }
                                            if (jsonObject.optString("updateTime") != null && jsonObject.optString("updateTime").length() >0) {
                                                mListener.onUpdateTimeRecieved(jsonObject.optString("updateTime"));
                                            }
                                            if (jsonObject.optString("score") != null && jsonObject.optString("score").length() >0) {
                                                mListener.onScoreRecieved(jsonObject.optString("score"));
                                            }
                                        }
                                    }else{
                                        if (mListener != null) {
                                            mListener.onUpdateFailed();
                                        }

                                    }
                                }else{
                                    if (mListener != null) {
                                        mListener.onUpdateFailed();
                                    }
                                }
                            } catch (JSONException e) {
                                if (mListener != null) {
                                    mListener.onUpdateFailed();
                                }
                            } catch (NumberFormatException e) {
                                if (mListener != null) {
                                    mListener.onUpdateFailed();
                                }
                            } catch (Exception e) {
                                // This also catches an exception thrown by a listener method, so
                                // onUpdateFailed can follow callbacks that already ran.
                                if (mListener != null) {
                                    mListener.onUpdateFailed();
                                }
                            }
                        }
                    });
                }
            });
        }

    }



}
