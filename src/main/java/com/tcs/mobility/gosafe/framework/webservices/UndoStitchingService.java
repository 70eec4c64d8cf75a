/*
 * Sends the decision on one stitched trip to the server's stitchedTripsAction endpoint on a
 * background thread and reports the outcome on the main thread. undoStitching stores the trip id
 * and accept status in fields, queues a UserUndoStitchingAsync run, and cancels notification 1 at
 * once without waiting for the reply. The run posts a small JSON object and reads the boolean
 * status field of the reply. On the main thread it then either calls onUserUndoStitching and
 * deletes the trip locally, or calls onError. An expired authorization fetches a new auth code and
 * calls undoStitching again, and the first run then reports nothing.
 */
package com.tcs.mobility.gosafe.framework.webservices;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.network.NetworkConnector;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This abstract class is used to undo stitched trips
 * The details that are needed to be passed are stitched trip id
 * and accept status.
 */
public abstract class UndoStitchingService {
    private static final int HTTP_TIMEOUT = 120000;
    private static int ERROR_CODE = 400;
    private String errorString = null;
    private String errorCode = null;
    /**
     * Made once per service on first use. Its single thread runs queued requests one after
     * another, so a retry waits for the current run to finish.
     */
    private ExecutorService userUndoStitchingAsyncTaskService;

    private final Context mContext;
    Boolean  challengeAcceptance;
    /**
     * Read by the background run when it builds the body, so a second undoStitching call before
     * that point changes what a queued run sends.
     */
    String mStitchedTripID, mAcceptStatus;

    public UndoStitchingService(Context mContext) {
        this.mContext = mContext;
    }

    public abstract void onUserUndoStitching(boolean chalResp);

    public abstract void onError(String errorString);

    /**
     * Both values go into the request as given. The notification with id 1 is cancelled right
     * after queuing, before any reply, and again on each retry.
     */
    public void undoStitching(String mStitchedTripID,String mAcceptStatus){

        this.mStitchedTripID=mStitchedTripID;

        this.mAcceptStatus=mAcceptStatus;

        UserUndoStitchingAsync undoStitchingAsync =new UserUndoStitchingAsync();
        undoStitchingAsync.userUndoStitchingAsyncWithExecutors();


        NotificationManager notifiManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notifiManager.cancel(1);

    }

    /**
     * A fresh instance per call keeps each request's reply and success flag apart from other
     * calls.
     */
    class UserUndoStitchingAsync {

        JSONObject jSONObject=null;
        String response=null;

        /**
         * Stays false unless a parsed reply has status true, so any exception, server error or
         * unparsable reply leads to onError.
         */
        boolean successResponse=false;

        private void userUndoStitchingAsyncWithExecutors() {
            if(userUndoStitchingAsyncTaskService == null){
                userUndoStitchingAsyncTaskService = Executors.newSingleThreadExecutor();
            }
            final Handler handler = new Handler(Looper.getMainLooper());
            userUndoStitchingAsyncTaskService.execute(new Runnable() {
                @Override
                public void run() {
                    // Set when a 401 starts a retry: the retry reports the result, so this run
                    // reports none.
                    final boolean[] retrying = {false};
                    try {


                        JSONObject object = new JSONObject();
                        object.put("stitchedTripId",mStitchedTripID);
                        object.put("acceptstatus",mAcceptStatus);

                        JSONArray stitchedTripsArray =new JSONArray();
                        stitchedTripsArray.put(object);
                        JSONObject stitchedTripsRequest = new JSONObject();
                        stitchedTripsRequest.put("stitchedTripIds", stitchedTripsArray);

                        NetworkConnector networkConnector = new NetworkConnector() {

                            @Override
                            public void serverError() {

                            }

                            @Override
                            public void authorizationFailed() {
                                // Written through a one-element array because the anonymous class
                                // may only capture an effectively final local.
                                retrying[0] = true;
                                AuthCodeUtil authCodeUtil = new AuthCodeUtil() {
                                    @Override
                                    public void onSuccess() {
                                        // Goes back through undoStitching with the current fields,
                                        // which queues a new run behind this one on the same
                                        // single thread.
                                        undoStitching(mStitchedTripID,mAcceptStatus);
                                    }
                                };
                                authCodeUtil.getAuthCodeOnExpire(mContext);
                            }

                            @Override
                            public void authorizationSuccess(StringBuffer response) {
                                try {
                                    UserUndoStitchingAsync.this.response = response.toString();
                                    jSONObject = new JSONObject(UserUndoStitchingAsync.this.response);
                                    // optBoolean gives false when status is missing or not true,
                                    // so both {"status":false} and {} end in onError.
                                    successResponse = jSONObject.optBoolean("status");

                                }
                                 catch (JSONException ex) {
                                    if (ex.getLocalizedMessage() != null) {
                                        GSLogger.savePseudoLog("undoStitchingService", "authorizationSuccess", "Exception = " + ex.getLocalizedMessage(), false);
                                    } else {
                                        GSLogger.savePseudoLog("undoStitchingService", "authorizationSuccess", "Exception = null message", false);
                                    }
                                } catch (Exception ex) {
                                    if (ex.getLocalizedMessage() != null) {
                                        GSLogger.savePseudoLog("undoStitchingService", "authorizationSuccess", "Exception = " + ex.getLocalizedMessage(), false);
                                    } else {
                                        GSLogger.savePseudoLog("undoStitchingService", "authorizationSuccess", "Exception = null message", false);
                                    }
                                }
                            }
                        };
                        // The body is the object with the stitchedTripId and acceptstatus keys.
                        networkConnector.connectionCall(mContext, FrameworkBuildSettings.GOSAFE_DOMAIN + "/stitchedTripsAction", object.toString());


                    }
                    catch (IllegalStateException  ex) {
                        if (ex.getLocalizedMessage() != null) {
                            GSLogger.savePseudoLog("undoStitchingService", "doInBackground", "Exception = " + ex.getLocalizedMessage(), false);
                        } else {
                            GSLogger.savePseudoLog("undoStitchingService", "doInBackground", "Exception = null message", false);
                        }
                    } catch (Exception ex) {
                        if (ex.getLocalizedMessage() != null) {
                            GSLogger.savePseudoLog("undoStitchingService", "doInBackground", "Exception = " + ex.getLocalizedMessage(), false);
                        } else {
                            GSLogger.savePseudoLog("undoStitchingService", "doInBackground", "Exception = null message", false);
                        }

                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (retrying[0]) {
                                return;
                            }
                            // The callback runs before the local delete, so it still sees the
                            // stitched trip in the trip table.
                            if (Boolean.valueOf(successResponse)!= null && successResponse) {
                                onUserUndoStitching(successResponse);
                                // Undo stitched trip from trip table if exists
                                DbEngine.getInstance(mContext).deleteTrip(mStitchedTripID);
                            } else {
                                // Also reached when the request could not be built or sent, since
                                // those exceptions are only logged.
                                onError(errorString);
                            }
                        }
                    });
                }
            });
        }
    }



}
