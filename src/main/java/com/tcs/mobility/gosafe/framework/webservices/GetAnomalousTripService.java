/*
 * Sends a list of trip IDs to the server's anomalous-trip endpoint on a background single-thread
 * executor, turns the returned trip list into beans, and reports back on the main thread through
 * the abstract onSuccess or onFailed. While parsing, trips flagged "Y" are marked as removed in
 * the local database. Two comma-joined ID lists in SharedPreferences, "anomalousTrips" and
 * "publicTrips", are kept in step with the server's flags. When authorization fails, a fresh auth
 * code is fetched and receiveAnomalousTrips runs again with the stored IDs, and the first run then
 * reports nothing.
 */
package com.tcs.mobility.gosafe.framework.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.AnomalousTripsBean;
import com.tcs.mobility.gosafe.framework.network.NetworkConnector;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This code is capable of getting result from server for anomalous trips.
 */
public abstract class GetAnomalousTripService {

    private static final String TAG = "GetAnomalousTripsStatusService";
    private static final int HTTP_TIMEOUT = 120 * 1000;
    private static int ERROR_CODE = 400;
    private Context mContext;
    /**
     * Last IDs passed to receiveAnomalousTrips; the retry after an authorization failure resends
     * this field, not the task's own argument.
     */
    private String[] anomalousTrip;
    private String errorString = null;
    private String errorCode = null;
    /**
     * Created lazily on first use and then reused, so requests from one instance run one at a time
     * in the order they were queued.
     */
    private ExecutorService anomalousTripReceiveTaskService;

    public GetAnomalousTripService(Context context) {
        mContext = context;
    }

    //Function to receive the Anomalous trips List.
    public void receiveAnomalousTrips(String[] anomalousTrips) {
        try {
            // Must be stored before the task starts, because authorizationFailed reads it to
            // resend the same IDs.
            anomalousTrip = anomalousTrips;
            // Returns as soon as the work is queued; the result arrives later through onSuccess or
            // onFailed.
            new AnomalousTripReceiveTask().anomalousTripReceiveTaskWithExecutors(anomalousTrip);
            GSLogger.savePseudoLog("AnomalousTripsUpdateDriverFeedback", "receiveAnomalousTrips", " ", false);
        } catch (IllegalStateException e) {
            // Failures while queuing, such as a null array, are only logged here; neither
            // onSuccess nor onFailed is called for them.
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("AnomalousTripsUpdateDriverFeedback", "receiveAnomalousTrips", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("AnomalousTripsUpdateDriverFeedback", "receiveAnomalousTrips", "Exception = null message", false);
            }
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("AnomalousTripsUpdateDriverFeedback", "receiveAnomalousTrips", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("AnomalousTripsUpdateDriverFeedback", "receiveAnomalousTrips", "Exception = null message", false);
            }
        }
    }

    //Function to be implemented in the callee class on the successful response
    public abstract void onSuccess(ArrayList<AnomalousTripsBean> anomalousTripsBeanList);

    //Function to be implemented in the callee class on failure
    public abstract void onFailed();

    class AnomalousTripReceiveTask {

        public AnomalousTripReceiveTask() {
        }

        /**
         * Returns one bean per entry of "anomalousTripList", or an empty list when that key is
         * absent. If an entry throws midway, the beans built so far are returned, but neither
         * preference list is saved because the commits come after the loop.
         */
        private ArrayList<AnomalousTripsBean> getAnomalousTripsValFromResponseString(JSONObject responseJSON) {

            ArrayList<AnomalousTripsBean> getAnomalousTripList = new ArrayList<>();

            try {
                JSONArray anomalousTrips = responseJSON.optJSONArray("anomalousTripList");

                if (anomalousTrips != null) {

                    //code to fetch anomalousTripsValue[] from SharedPreference:
                    SharedPreferences storedAnomalousTripsPrefs = mContext.getSharedPreferences("anomalousTrips", Context.MODE_PRIVATE);
                    String storedAnomalousTrips = storedAnomalousTripsPrefs.getString("anomalousTripsValue", "");
                    List<String> anomalousTripIds = null;
                    // An empty stored value gives an empty list. Otherwise, e.g. "t1,t2" becomes
                    // [t1, t2], copied into an ArrayList because the list from Arrays.asList is
                    // fixed-size and the later add and remove calls would throw.
                    if (!storedAnomalousTrips.equals(""))
                        anomalousTripIds = new ArrayList<String>(Arrays.asList(TextUtils.split(storedAnomalousTrips, ",")));
                    if (anomalousTripIds == null)
                        anomalousTripIds = new ArrayList<String>();


                    SharedPreferences publicTripsPrefs = mContext.getSharedPreferences("publicTrips", Context.MODE_PRIVATE);
                    String storedPublicTrips = publicTripsPrefs.getString("publicTripsValue", "");
                    List<String> public_trip = null;
                    if (!storedPublicTrips.equals(""))
                        public_trip = new ArrayList<String>(Arrays.asList(TextUtils.split(storedPublicTrips, ",")));
                    if (public_trip == null)
                        public_trip = new ArrayList<String>();
                    // This editor is only committed after the loop, so public-trip changes are
                    // written all at once.
                    SharedPreferences.Editor editPublicTripDetectionValue = publicTripsPrefs.edit();
                    //end
                    for (int i = 0; i < anomalousTrips.length(); i++) {

                        JSONObject jsonObject = anomalousTrips.getJSONObject(i);
                        AnomalousTripsBean anomalousTripBean = new AnomalousTripsBean();
                        // getString throws JSONException when "tripId", "anomalousFlag" or
                        // "publicTransport" is missing, which ends the loop and jumps to the catch
                        // below.
                        anomalousTripBean.setTripId(jsonObject.getString("tripId").toString());
                        anomalousTripBean.setAcceptance(jsonObject.getString("anomalousFlag"));

                        // The database update happens per entry straight away, so updates made
                        // before a later parse error are kept.
                        if ("Y".equals(jsonObject.getString("anomalousFlag"))) {

                            DbEngine.getInstance(mContext).updateTripRemovalStatus(true, jsonObject.getString("tripId").toString(), "");
                        }
                        // A non-empty flag means the server has decided the trip, so it leaves the
                        // pending list; an empty flag adds it once. Example: stored [t1, t2]; t2
                        // with flag "N" gives [t1], then t3 with flag "" gives [t1, t3].
                        if ("N".equals(jsonObject.getString("publicTransport"))) {

                            if (!jsonObject.getString("anomalousFlag").isEmpty()) {

                                anomalousTripIds.remove(jsonObject.getString("tripId").toString());

                            }

                            if (jsonObject.getString("anomalousFlag").isEmpty() && !anomalousTripIds.contains(jsonObject.getString("tripId").toString())) {

                                anomalousTripIds.add(jsonObject.getString("tripId").toString());

                            }

                        }
                        else if ("Y".equals(jsonObject.getString("publicTransport"))) {

                            // Same rule as above, applied to the public-transport list.
                            if (!jsonObject.getString("anomalousFlag").isEmpty()) {

                                public_trip.remove(jsonObject.getString("tripId").toString());

                            }

                            // An ID is also skipped when it is one of the comma-joined IDs in
                            // "Deleted_public_transportid".
                            if (jsonObject.getString("anomalousFlag").isEmpty() && !public_trip.contains(jsonObject.getString("tripId").toString())&& !Arrays.asList(TextUtils.split(publicTripsPrefs.getString("Deleted_public_transportid",""), ",")).contains(jsonObject.getString("tripId").toString())) {

                                public_trip.add(jsonObject.getString("tripId").toString());

                            }

                        }

                        // A bean is added for every entry, including those whose publicTransport
                        // is neither "N" nor "Y", which change neither list.
                        getAnomalousTripList.add(anomalousTripBean);


                    }

                    //code to save anomalousTripsValue[] in SharedPreference:
                    SharedPreferences anomalousTripsPrefs = mContext.getSharedPreferences("anomalousTrips", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editAnomalousTrip = anomalousTripsPrefs.edit();

                    // Example: [t1, t3] is stored as "t1,t3"; commit writes synchronously, which
                    // is acceptable here because this runs on the executor thread.
                    editAnomalousTrip.putString("anomalousTripsValue", TextUtils.join(",", anomalousTripIds));
                    editAnomalousTrip.commit();
                    String publicTripsText= TextUtils.join(",", public_trip);

                    editPublicTripDetectionValue.putString("publicTripsValue",publicTripsText);
                    editPublicTripDetectionValue.commit();
                    //end
                }
            } catch (IllegalStateException e) {
                if (e.getLocalizedMessage() != null) {
                    GSLogger.savePseudoLog("GetAnomalousTripService", "getAnomalousTripsValFromResponseString", "Exception = " + e.getLocalizedMessage(), false);
                } else {
                    GSLogger.savePseudoLog("GetAnomalousTripService", "getAnomalousTripsValFromResponseString", "Exception = null message", false);
                }
            } catch (Exception e) {
                if (e.getLocalizedMessage() != null) {
                    GSLogger.savePseudoLog("GetAnomalousTripService", "getAnomalousTripsValFromResponseString", "Exception = " + e.getLocalizedMessage(), false);
                } else {
                    GSLogger.savePseudoLog("GetAnomalousTripService", "getAnomalousTripsValFromResponseString", "Exception = null message", false);
                }
            }
            return getAnomalousTripList;

        }

        /**
         * Builds the body {"anomalousTrips": [ids]}, runs the network call on the executor, and
         * then posts one result to the main thread. The post is made after connectionCall returns,
         * reading whatever the callbacks have written into the shared arrays by then.
         */
        public void anomalousTripReceiveTaskWithExecutors(final String[] tripIds) {
            // A null tripIds array makes Arrays.asList throw on the caller's thread;
            // receiveAnomalousTrips catches and logs it.
            JSONArray jsonArray = new JSONArray(Arrays.asList(tripIds));
            // One-element arrays let the anonymous callbacks hand results back, since captured
            // locals must be effectively final.
            final String[] response = {null};
            final ArrayList<AnomalousTripsBean>[] anomalousTripsArray = new ArrayList[]{null};
            // Set when a 401 starts a retry: the retry reports the result, so this run reports
            // none.
            final boolean[] retrying = {false};
            if (anomalousTripReceiveTaskService == null)
                anomalousTripReceiveTaskService = Executors.newSingleThreadExecutor();

            // Bound to the main looper so onSuccess and onFailed run on the UI thread.
            final Handler handler = new Handler(Looper.getMainLooper());
            anomalousTripReceiveTaskService.execute(new Runnable() {
                @Override
                public void run() {

                    try {
                        JSONObject postData = new JSONObject();
                        postData.put("anomalousTrips", jsonArray);
                        new NetworkConnector() {
                            @Override
                            public void authorizationSuccess(StringBuffer result) {
                                response[0] = result.toString();
                                JSONObject statusObj = null;
                                try {
                                    statusObj = new JSONObject(response[0]);
                                    // The status match ignores case, so "success" also counts.
                                    // onSuccess can then receive an empty list when the response
                                    // has no trip list.
                                    if ("Success".equalsIgnoreCase(statusObj.getString("status"))) {
                                        anomalousTripsArray[0] = getAnomalousTripsValFromResponseString(statusObj);
                                    } else {
                                        // Any other status is reported through onFailed on the
                                        // main thread.
                                        response[0] = null;
                                    }
                                } catch (JSONException e) {
                                    // Unparseable response text is treated as a failure.
                                    response[0] = null;
                                    if (e.getLocalizedMessage() != null) {
                                        GSLogger.savePseudoLog("GetAnomalousTripService", "authorizationSuccess", "Exception = " + e.getLocalizedMessage(), false);
                                    } else {
                                        GSLogger.savePseudoLog("GetAnomalousTripService", "authorizationSuccess", "Exception = null message", false);
                                    }
                                }
                            }

                            @Override
                            public void authorizationFailed() {
                                //Code to get new auth key and retry fetching the trips
                                retrying[0] = true;
                                new AuthCodeUtil() {
                                    @Override
                                    public void onSuccess() {
                                        // Re-enters the public entry point, which queues a new
                                        // task on the same executor with the IDs currently held in
                                        // the field.
                                        receiveAnomalousTrips(anomalousTrip);
                                    }
                                }.getAuthCodeOnExpire(mContext);
                            }

                            @Override
                            public void serverError() {
                            }
                        }.connectionCall(mContext, FrameworkBuildSettings.GOSAFE_DOMAIN + "/user/getAnomalusTrip", postData.toString());
                    } catch (JSONException e) {
                        // A failure while building the request body is logged; response stays
                        // null, so onFailed follows.
                        if (e.getLocalizedMessage() != null) {
                            GSLogger.savePseudoLog("GetAnomalousTripService", "serverError", "Exception = " + e.getLocalizedMessage(), false);
                        } else {
                            GSLogger.savePseudoLog("GetAnomalousTripService", "serverError", "Exception = null message", false);
                        }
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (retrying[0]) {
                                return;
                            }
                            // A null response covers a non-success status, bad JSON, a server
                            // error and a callback that never ran.
                            if (response[0] == null) {
                                onFailed();
                            } else {
                                onSuccess(anomalousTripsArray[0]);
                            }
                        }
                    });
                }
            });
        }

    }
}
