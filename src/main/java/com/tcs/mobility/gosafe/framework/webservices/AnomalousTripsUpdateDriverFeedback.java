/*
 * Reports a driver's verdict on a trip to the server, keeps a comma-separated list of rejected
 * trips still waiting for confirmation, and stores failed requests as backup rows.
 * anomalousTipDelete reads the customer id and queues the work on a single-thread executor. There,
 * updateDriverFeedback builds the JSON body and calls NetworkConnector. The result is then posted
 * to the main thread, which clears the trip from the pending list when a rejection succeeded and
 * reports "true" or "false" to the subclass. reSendAcceptedTrips replays deleted trips from the
 * database and then every trip in the pending list. The urlString, payload and response fields are
 * shared by all calls on one instance.
 */
package com.tcs.mobility.gosafe.framework.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tcs.mobility.gosafe.alerts.utils.AlertUtility;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.TripBean;
import com.tcs.mobility.gosafe.framework.datamodel.config.defaultvalues.BackupServiceBean;
import com.tcs.mobility.gosafe.framework.network.NetworkConnector;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AnomalousTripsUpdateDriverFeedback {
    private static final String TAG = "AnomalousTripsUpdateResponseService";
    private static final int HTTP_TIMEOUT = 120 * 1000;
    private static int ERROR_CODE = 400;
    private Context mContext;
    private Boolean isSuccess = false;
    private ExecutorService anomalousTripTaskexecutorService;
    /**
     * These two hold the last pair written by backUpDeletedTripCall and are used only to skip
     * writing the same pair twice in a row.
     */
    private String previousBackupUrl = "";
    private String previousBackPayload = "";
    private String errorString = null;
    private String errorCode = null;
    public boolean isTripDelete = false;
    /**
     * These fields are shared by every call on this instance. The main-thread step uses copies of
     * urlString and payload taken right after its own request.
     */
    String response = "";
    String urlString, payload;

    public AnomalousTripsUpdateDriverFeedback(Context context) {
        this.mContext = context;
    }

    public AnomalousTripsUpdateDriverFeedback(Context context, boolean isTripDelete) {
        this.mContext = context;
        this.isTripDelete = isTripDelete;
    }

    public void setIsTripDelete(boolean isTripDelete) {
        this.isTripDelete = isTripDelete;
    }

    private void anomalousTripTaskWithExecutors(final String driverId, final String tripId, final Boolean userAccepted, final int reason, final boolean isPublicTransport, final boolean isAnomalous) {

        // The executor is created on first use and then kept, so all requests from one instance
        // run one after another in the order they were queued. Separate instances each get their
        // own thread.
        if (anomalousTripTaskexecutorService == null) {
            anomalousTripTaskexecutorService = Executors
                    .newSingleThreadExecutor();
        }

        // Results are posted to the main looper, so the preference update and
        // onAnomalousTripResponseUpdate run on the UI thread rather than on the worker.
        final Handler handler = new Handler(Looper.getMainLooper());
        anomalousTripTaskexecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // The returned string is the response field as the connector callbacks left it:
                // the raw reply text, "failed" after a server error, or empty if neither callback
                // set it.
                final String response = updateDriverFeedback(driverId, tripId, userAccepted, reason, isPublicTransport, isAnomalous);
                final String backupUrl = urlString;
                final String backupPayload = payload;
                GSLogger.showLog("AnomalousTrip Feedback response : " + response);
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (response != null) {
                            GSLogger.savePseudoLog("AnomalousTripsUpdateDriverFeedback", "updateDriverFeedback", "result = " + response, false);
                            // The test is a case-sensitive substring match on the raw text, so a
                            // reply containing "Success" anywhere counts. An empty string, which
                            // is left when authorization failed, or "failed" takes the else
                            // branch.
                            if (response.contains("Success")) {
                                // Only rejections are tracked in the pending list, so only they
                                // need removing once the server has the verdict.
                                // reSendAcceptedTrips queues its entries with userAccepted false,
                                // so a successful resend clears each one here.
                                if (!userAccepted)
                                    updateRejectedTrip(tripId);
                                onAnomalousTripResponseUpdate("true");
                                GSLogger.showLog("response post" + response);
                                GSLogger.savePseudoLog("TripRemovalService", "AuthenticationTask", "response post" + response, true);
                            } else {
                                onAnomalousTripResponseUpdate("false");
                                // The backup stores the URL and payload built for this request.
                                backUpDeletedTripCall(backupUrl, backupPayload);
                                GSLogger.showLog("response post" + response);
                            }

                        }
                    }
                });
            }
        });

    }

    private String updateDriverFeedback(final String driverId, final String tripId, final boolean userAccepted, final int reason, final boolean isPublicTranport, final boolean isAnomalous) {

        // The field is reset first so that a reply from an earlier call on this instance is not
        // returned if no callback sets it this time.
        response = "";
        try {
            // urlString and payload are written to instance fields, not locals, so the worker in
            // anomalousTripTaskWithExecutors can copy them after this method returns.
            urlString = FrameworkBuildSettings.GOSAFE_DOMAIN + "/user/getDriverIdentificationFeedback";

            JSONObject requestObject = new JSONObject();
            requestObject.put("driverId", driverId);
            requestObject.put("tripId", tripId);
            requestObject.put("userAccepted", userAccepted);
            requestObject.put("reason", reason);
            // The removal time makes each payload differ, so the backup check only skips a repeat
            // of the same request, not a later request for the same trip.
            requestObject.put("removalTime", System.currentTimeMillis());

            // PT wins when both flags are set; with neither flag set, the key is still present
            // with an empty value.
            if (isPublicTranport)
                requestObject.put("rejectType", "PT");
            else if (isAnomalous)
                requestObject.put("rejectType", "AT");
            else
                requestObject.put("rejectType", "");

            payload = requestObject.toString();


            GSLogger.showLog("AnomalousTrip Feedback request : " + payload);

            // When offline, the request is backed up here and the connection is still attempted
            // below. If it then fails, the later backup of the same URL and payload is skipped by
            // the check in backUpDeletedTripCall.
            if (!AlertUtility.isNetworkAvailable(mContext)) {
                backUpDeletedTripCall(urlString, payload);
            }

            NetworkConnector networkConnector = new NetworkConnector() {
                @Override
                public void authorizationFailed() {

                    // A refresh-token request runs; when it succeeds, the whole request is queued
                    // again through anomalousTipDelete, which rereads the customer id and rebuilds
                    // the payload with a new removal time. This callback leaves the response field
                    // empty, so the current attempt reaches the else branch on the main thread.
                    new AuthCodeUtil() {
                        @Override
                        public void onSuccess() {
                            setIsTripDelete(isTripDelete);
                            anomalousTipDelete(driverId, tripId, userAccepted, reason, isPublicTranport, isAnomalous);
                        }
                    }.getAuthCodeOnExpire(mContext);

                    GSLogger.savePseudoLog("Trip deletion", "", "Trip deletion FAILED DUE TO AUTHENTICATION ERROR", false);
                }

                @Override
                public void authorizationSuccess(StringBuffer responseString) {
                    try {
                        response = responseString.toString();

                        JSONObject responseObject = new JSONObject(response);
                        // optBoolean yields false when "success" is missing. response already
                        // holds the raw text, so a reply that fails to parse is still returned as
                        // text and the error is only logged.
                        isSuccess = responseObject.optBoolean("success");
                        Log.e("DELETE", "ConfirmDeleteAnomalousTripResponse" + "successString" + String.valueOf(isSuccess));
                        GSLogger.savePseudoLog("Trip deletion", "", "Trip deletion SUCCESS " + tripId, false);

                    } catch (JSONException e) {

                        if (e.getLocalizedMessage() != null) {
                            GSLogger.savePseudoLog("AnomalousTripsUpdateDriverFeedback", "authorizationSuccess", "Exception = " + e.getLocalizedMessage(), false);
                        } else {
                            GSLogger.savePseudoLog("AnomalousTripsUpdateDriverFeedback", "authorizationSuccess", "Exception = null message", false);
                        }

                    } catch (Exception e) {
                        if (e.getLocalizedMessage() != null) {
                            GSLogger.savePseudoLog("AnomalousTripsUpdateDriverFeedback", "authorizationSuccess", "Exception = " + e.getLocalizedMessage(), false);
                        } else {
                            GSLogger.savePseudoLog("AnomalousTripsUpdateDriverFeedback", "authorizationSuccess", "Exception = null message", false);
                        }
                    }
                }

                @Override
                public void serverError() {

                    // "failed" does not contain "Success", so a server error takes the else branch
                    // and is backed up.
                    response = "failed";
                    GSLogger.savePseudoLog("Trip deletion", "", "Trip deletion FAILED ", false);
                }
            };

            GSLogger.savePseudoLog("Trip deletion", "", "Trip deletion SERVICE " + tripId, false);
            networkConnector.connectionCall(mContext, urlString, payload);

        } catch (IllegalStateException e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("AnomalousTripsUpdateDriverFeedback", "updateDriverFeedback", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("AnomalousTripsUpdateDriverFeedback", "updateDriverFeedback", "Exception = null message", false);
            }
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("AnomalousTripsUpdateDriverFeedback", "updateDriverFeedback", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("AnomalousTripsUpdateDriverFeedback", "updateDriverFeedback", "Exception = null message", false);
            }
        }
        // Any exception above is logged, and the method returns whatever response held at that
        // point, which is empty if the failure came before a callback ran.
        return response;
    }

    /**
     * Removes one occurrence of tripId from the stored list and writes the list back with commit,
     * which writes synchronously. For example, stored "t1,t2,t3" with tripId "t2" gives "t1,t3",
     * and removing the only entry writes an empty string. An id not in the list rewrites it
     * unchanged.
     */
    private void updateRejectedTrip(String tripId) {
        SharedPreferences savedTripPref = mContext.getSharedPreferences("notUpdatedTrips", Context.MODE_PRIVATE);
        String storedTrips = savedTripPref.getString("notUpdatedTripsKey", "");
        List<String> notUpdatedTrips = null;
        if (!storedTrips.isEmpty())
            notUpdatedTrips = new ArrayList<>(Arrays.asList(TextUtils.split(storedTrips, ",")));
        if (notUpdatedTrips == null)
            notUpdatedTrips = new ArrayList<>();
        if (notUpdatedTrips.contains(tripId))
            notUpdatedTrips.remove(tripId);

        SharedPreferences.Editor edt = savedTripPref.edit();
        edt.putString("notUpdatedTripsKey", TextUtils.join(",", notUpdatedTrips));
        edt.commit();
    }

    /**
     * The driverId argument is not passed on; the customer id read from DbEngine goes in its
     * place. Exceptions from the database read are logged and nothing is queued.
     */
    public void anomalousTipDelete(final String driverId, final String tripId, final Boolean userAccepted, final int reason, boolean isPublicTransport, final boolean isAnomalous) {

        try {
            DbEngine dbEngine = DbEngine.getInstance(mContext);
            String customerId = dbEngine.getCustomerId();
            anomalousTripTaskWithExecutors(customerId, tripId, userAccepted, reason, isPublicTransport, isAnomalous);
            GSLogger.savePseudoLog("AnomalousTripsUpdateDriverFeedback", "anomalousTipDelete", " ", false);
        } catch (IllegalStateException e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("AnomalousTripsUpdateDriverFeedback", "anomalousTipDelete", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("AnomalousTripsUpdateDriverFeedback", "anomalousTipDelete", "Exception = null message", false);
            }

        } catch (Exception e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("AnomalousTripsUpdateDriverFeedback", "anomalousTipDelete", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("AnomalousTripsUpdateDriverFeedback", "anomalousTipDelete", "Exception = null message", false);
            }
        }
    }

    /**
     * Runs on the calling thread, not on the executor, with rejectType PT, and sends driverId as
     * given. The result is dropped, so no main-thread step or pending-list update follows, and no
     * backup is made apart from the offline one.
     */
    public void publicTransportTripDelete(final String driverId, final String tripId, final Boolean userAccepted, final int reason) {
        updateDriverFeedback(driverId, tripId, userAccepted, reason, true, false);
    }


    /**
     * The first argument is the URL and the second is the payload. An entry is skipped only when
     * both match, ignoring case, the last stored pair. For example, the same URL with a new
     * payload is inserted.
     */
    public void backUpDeletedTripCall(String backupUrl, String backupPayload) {

        if (!previousBackupUrl.equalsIgnoreCase(backupUrl) || !previousBackPayload.equalsIgnoreCase(backupPayload)) {
            DbEngine dbEngine = new DbEngine(mContext);

            BackupServiceBean backupServiceBean = new BackupServiceBean();
            backupServiceBean.setBackupUrl(backupUrl);
            backupServiceBean.setBackupPayload(backupPayload);
            // Rows are tagged "trip_delete" and stamped with the current time in the
            // default-locale date-time format.
            backupServiceBean.setBackupStatus("trip_delete");
            backupServiceBean.setBackupdateTime(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()));
            dbEngine.insertBackupService(backupServiceBean);

            previousBackupUrl = backupUrl;
            previousBackPayload = backupPayload;
        }
    }

    /**
     * Deleted trips from the database are queued first, then each id in the pending list is queued
     * with userAccepted false and reason -1. All of them go through the same single-thread
     * executor, so they are sent in that order.
     */
    public void reSendAcceptedTrips() {
        removeAllDeletedTrips();
        try {
            SharedPreferences savedTripPref = mContext.getSharedPreferences("notUpdatedTrips", Context.MODE_PRIVATE);

            String storedTrips = savedTripPref.getString("notUpdatedTripsKey", "");
            List<String> notUpdatedTrips = null;
            // An empty stored string leaves the list null, so nothing from the pending list is
            // sent.
            if (!storedTrips.isEmpty())
                notUpdatedTrips = new ArrayList<>(Arrays.asList(TextUtils.split(storedTrips, ",")));

            if (notUpdatedTrips != null && notUpdatedTrips.size() > 0) {
                DbEngine dbEngine = DbEngine.getInstance(mContext);
                String customerId = dbEngine.getCustomerId();
                for (int i = 0; i < notUpdatedTrips.size(); i++) {
                    anomalousTipDelete(customerId, notUpdatedTrips.get(i), false, -1, false, false);
                }
            }
        } catch (IllegalStateException e) {
            if (e.getMessage() != null)
                GSLogger.savePseudoLog("TDMyAdvantage", "Error", "Inside Catch : " + e.getMessage(), false);
            else
                GSLogger.savePseudoLog("TDMyAdvantage", "Error", "Inside Catch : null", false);

        } catch (Exception e) {
            if (e.getMessage() != null)
                GSLogger.savePseudoLog("TDMyAdvantage", "Error", "Inside Catch : " + e.getMessage(), false);
            else
                GSLogger.savePseudoLog("TDMyAdvantage", "Error", "Inside Catch : null", false);

        }
    }

    public void removeAllDeletedTrips() {
        try {
            List<String> removedTrip = new ArrayList<>();
            DbEngine dbEngine = DbEngine.getInstance(mContext);
            List<TripBean> deletedTrip = dbEngine.getDeletedTrips();
            // Trips with an empty removal reason are not sent. The reason is parsed as an int; a
            // non-numeric reason throws, the catch below logs it, and the pass over the remaining
            // trips ends there.
            if (deletedTrip != null && deletedTrip.size() > 0) {
                for (TripBean tripsObect : deletedTrip) {


                    for (int j = 0; j < 5000; j++) {
                        if (!tripsObect.getTripRemovalReason().isEmpty()) {
                            anomalousTipDelete(tripsObect.getCustomerId(), tripsObect.getTripId(), true, Integer.parseInt(tripsObect.getTripRemovalReason()), false, false);

                        }
                    }
                }

            }
        } catch (IllegalStateException e) {
            if (e.getLocalizedMessage() != null) {
                if (e.getLocalizedMessage() != null) {
                    GSLogger.savePseudoLog("AnomalousTripsUpdateDriverFeedback", "removeAllDeletedTrips", "Exception = " + e.getLocalizedMessage(), false);
                } else {
                    GSLogger.savePseudoLog("AnomalousTripsUpdateDriverFeedback", "removeAllDeletedTrips", "Exception = null message", false);
                }
            }
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null) {
                if (e.getLocalizedMessage() != null) {
                    GSLogger.savePseudoLog("AnomalousTripsUpdateDriverFeedback", "removeAllDeletedTrips", "Exception = " + e.getLocalizedMessage(), false);
                } else {
                    GSLogger.savePseudoLog("AnomalousTripsUpdateDriverFeedback", "removeAllDeletedTrips", "Exception = null message", false);
                }
            }
        }
    }


    /**
     * Called on the main thread with "true" when the reply contained "Success" and "false"
     * otherwise; a null response produces no call.
     */
    public abstract void onAnomalousTripResponseUpdate(String response);
}
