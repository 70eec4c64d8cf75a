/*
 * Fetches posted-speed-limit trip scores for a driver and writes them into the local database,
 * then hands the overall score to a subclass. getPostedSpeedLimitTripScores builds the trip-id
 * array and starts the inner task, which posts driverId and tripId to the speeding-details
 * endpoint on a background single-thread executor. A Success reply is parsed by getEventDetails.
 * That method updates each trip's scores, replaces its stored events, stamps a last-updated time
 * in preferences and broadcasts "update_scores". Afterwards a main-thread step may refresh badges,
 * reading the response and tripDetails fields that the worker thread set.
 */
package com.tcs.mobility.gosafe.framework.webservices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.EventBean;
import com.tcs.mobility.gosafe.framework.gcm.FCMBadgesNotificationHandler;
import com.tcs.mobility.gosafe.framework.network.NetworkConnector;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PostedSpeedLimitTripScoresService {

    private static final int HTTP_TIMEOUT = 120 * 1000;
    /**
     * Created lazily on the first request and kept for the life of this object, so every request
     * from the same instance runs one at a time on one worker thread.
     */
    private ExecutorService postedSpeedLimitTripScoresTaskService;
    Context mContext;
    private String errorString = null;
    private String errorCode = null;
    /**
     * Kept so that a request can be re-sent with the same trip list after the auth code is
     * refreshed.
     */
    List<String> trips;
    /**
     * Comma-terminated list of trip ids that came back with a non-zero score. Nothing here resets
     * it, so ids from successive responses keep accumulating.
     */
    String tripsList = "";

    /**
     * Set by getEventDetails on the worker thread and read later in the main-thread badge step, so
     * it holds the trips of the most recent Success reply.
     */
    JSONArray tripDetails;

    public abstract void onScoresReceive(String responseString);

    public abstract void onError();

    private static int ERROR_CODE = 400;

    public PostedSpeedLimitTripScoresService(Context context) {
        mContext = context;
    }

    /**
     * Returns the top-level overallScore, or "" if it is absent. Runs inside the network success
     * callback, so all database writes and the broadcast happen off the main thread.
     */
    private String getEventDetails(JSONObject jsonObject) {

        DbEngine engine = DbEngine.getInstance(mContext);
        String overallScore = jsonObject.optString("overallScore", "");

        tripDetails = jsonObject.optJSONArray("tripDetails");
        // A missing or non-array tripDetails skips the loop entirely, but the broadcast below is
        // still sent.
        for (int i = 0; tripDetails != null && i < tripDetails.length(); i++) {
            // Runs once per trip, so the stored time is that of the last trip processed.
            updateDateTimeInPreference();
            JSONObject json = tripDetails.optJSONObject(i);
            if (json != null) {
                String tripId = json.optString("tripId", "");
                String tripScore = json.optString("tripScore", "");
                String speedingScore = json.optString("speedingScore", "");
                String startLocationAddress = json.optString("startLocationAddress");
                String endLocationAddress = json.optString("endLocationAddress");
                String isRejectedTrip = json.optString("isRejectedTrip");

                // A blank score or a score of exactly "0" is left out of tripsList. updateScores
                // below still runs for that trip.
                if(tripScore.trim().length()>0 && !tripScore.equalsIgnoreCase("0")){
                    GSLogger.savePseudoLog("score recieved for ","getEventDetails",tripId+" : "+tripScore,false);
                    tripsList = tripsList+tripId+",";
                }
                // Logs whether the server sent both addresses, which optString defaults to "" when
                // missing.
                GSLogger.savePseudoLog("GeoCoder", "getEventDetails", "Address fetching " + (startLocationAddress.length()>0 && endLocationAddress.length()>0?"success" : "failed tripid "+ tripId), false);
                // Scores are written for every trip object whatever its score value, with the
                // overall score repeated on each row.
                engine.updateScores(overallScore, tripId, tripScore, speedingScore, 1, startLocationAddress, endLocationAddress, isRejectedTrip);
                JSONArray events = json.optJSONArray("events");
                List<EventBean> list = new ArrayList<>();
                // Deleting first makes a re-fetch replace the trip's events instead of duplicating
                // them. A trip with no events array ends up with no stored events.
                engine.deleteEvents(tripId);
                if (events != null && events.length() > 0) {
                    int size = events.length();
                    for (int j = 0; j < size; j++) {
                        JSONObject eventJson = events.optJSONObject(j);

                        EventBean eventBean = new EventBean();
                        eventBean.setTripID(tripId);
                        eventBean.setEventId(eventJson.optInt("id"));
                        eventBean.setEventType(eventJson.optInt("type", 0));
                        eventBean.setStartTime(eventJson.optLong("startTime", 0));
                        eventBean.setEndTime(eventJson.optLong("endTime", 0));
                        // optDouble without a default gives NaN for a missing key, so absent speed
                        // or acceleration samples are stored as NaN floats.
                        eventBean.setPreviousSpeedValue((float) eventJson.optDouble("speedSampleBfr"));
                        eventBean.setNextSpeedValue((float) eventJson.optDouble("speedSampleAft"));
                        eventBean.setStartLocation(eventJson.optString("startLocation", ""));
                        eventBean.setEndLocation(eventJson.optString("endLocation", ""));
                        int duration = eventJson.optInt("duration", 0);
                        eventBean.setDuration(duration);

                        // Stored as text, so a missing speedSample becomes the string "NaN".
                        eventBean.setSampleSpeed(String.valueOf(eventJson.optDouble("speedSample")));

                        eventBean.setMilesDriven((float) eventJson.optDouble("distance"));

                        eventBean.setSensorDetectionMethod(eventJson.optInt("sensor"));

                        int gpsStrength = eventJson.optInt("gpsStrength");
                        eventBean.setGpsSignalStrength(gpsStrength);

                        eventBean.setCurrentViolatedValue((float) eventJson.optDouble("accSample"));

                        eventBean.setPreviousViolatedValue((float) eventJson.optDouble("accSampleBfr"));

                        eventBean.setNextViolatedValue((float) eventJson.optDouble("accSampleAft"));
                        eventBean.setIsDiscardable(eventJson.optString("isDiscardable"));

                        list.add(eventBean);
                    }
                    if (list.size() > 0) {
                        engine.insertEvents(list);
                    }
                }
            }
        }

        // Local broadcast lets in-process screens reload scores once the database is updated.
        Intent intent = new Intent();
        intent.setAction("update_scores");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        return overallScore;
    }

    /**
     * Writes the current local time as "yyyy-MM-dd HH:mm:ss", for example "2-digit month and day,
     * 24-hour clock". Any failure is logged and swallowed so score parsing continues.
     */
    private void updateDateTimeInPreference() {
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateTime = format.format(calendar.getTime());
            PreferencesManager sharedPreferenceManager = new PreferencesManager(mContext);
            sharedPreferenceManager.setStringValue("pref_key_last_updated", dateTime);
        }catch (Exception ex){
            GSLogger.savePseudoLog("PostedSpeedLimitTripScoreService  ","updateDateTimeInPreference - Exception","Exception - " + ex.getLocalizedMessage(), false);

        }
    }

    /**
     * Returns at once; results arrive later through onScoresReceive or onError on the executor
     * thread. Exceptions thrown while starting the task are logged and not rethrown.
     */
    public void getPostedSpeedLimitTripScores(String driverId, List<String> triplist ) {
        // Turns the ids into a JSON array, e.g. ["T1","T2"], which becomes the tripId value of the
        // request body.
        JSONArray tripJsonArray = new JSONArray(triplist);
        this.trips = triplist;
        try {
            PostedSpeedLimitTripScoresTask task = new PostedSpeedLimitTripScoresTask();
            task.postedSpeedLimitTripScoresTaskWithExecutors(driverId, tripJsonArray);

            GSLogger.savePseudoLog("PostedSpeedLimitTripScoresService", "getPostedSpeedLimitTripScores", " ", false);
        }catch(IllegalStateException ex){
            if(ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("PostedSpeedLimitTripScoresService", "getPostedSpeedLimitTripScores", "Exception = " + ex.getLocalizedMessage(), false);
            }else{
                GSLogger.savePseudoLog("PostedSpeedLimitTripScoresService", "getPostedSpeedLimitTripScores", "Exception = null message", false);
            }
        }
        catch(Exception ex){
            if(ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("PostedSpeedLimitTripScoresService", "getPostedSpeedLimitTripScores", "Exception = " + ex.getLocalizedMessage(), false);
            }else{
                GSLogger.savePseudoLog("PostedSpeedLimitTripScoresService", "getPostedSpeedLimitTripScores", "Exception = null message", false);
            }
         }
    }

    /**
     * Inner class so it can reach the outer executor, context, trips and callbacks. A new task is
     * made per request.
     */
    class PostedSpeedLimitTripScoresTask {

        String response = null;

        private String driverId;
        private JSONArray tripIds;

        /**
         * Stores the arguments in fields so that the anonymous callbacks can read them, then
         * queues the work on the shared executor.
         */
        private void postedSpeedLimitTripScoresTaskWithExecutors(String driverId, JSONArray tripIds) {
            this.driverId = driverId;
            this.tripIds = tripIds;

            if (postedSpeedLimitTripScoresTaskService == null) {
                postedSpeedLimitTripScoresTaskService = Executors.newSingleThreadExecutor();
            }
            // Bound to the main looper so that the badge step posted after the call runs on the UI
            // thread.
            final Handler handler = new Handler(Looper.getMainLooper());
            postedSpeedLimitTripScoresTaskService.execute(new Runnable() {
                @Override
                public void run() {

                    NetworkConnector connector = new NetworkConnector() {
                        @Override
                        public void authorizationFailed() {
                            // On an expired authorization, fetches a new auth code and, on
                            // success, starts the whole request again with the same driver and the
                            // saved trip list.
                            new AuthCodeUtil() {
                                @Override
                                public void onSuccess() {
                                    getPostedSpeedLimitTripScores(PostedSpeedLimitTripScoresTask.this.driverId, trips);
                                }
                            }.getAuthCodeOnExpire(mContext);
                        }

                        @Override
                        public void authorizationSuccess(StringBuffer stringBuffer) {

                            try {

                                // A body that is not valid JSON, or one with no status key, throws
                                // JSONException and is reported through onError.
                                JSONObject jsonObject = new JSONObject(stringBuffer.toString());
                                String status = jsonObject.getString("status");

                                // Case-insensitive match. Any other status value produces neither
                                // onScoresReceive nor onError.
                                if (status.equalsIgnoreCase("Success")) {

                                    response = getEventDetails(jsonObject);
                                    onScoresReceive(response);
                                    GSLogger.savePseudoLog("PostedSpeedLimitTripScoresService", "updateEvent", "posted speedlimit response success", false);


                                }

                            } catch (JSONException jsonEx) {
                                GSLogger.savePseudoLog("PostedSpeedLimitTripScoresService", "updateEvent", "posted speedlimit response  FAILED due to  exception", false);
                                onError();
                            }
                        }

                        @Override
                        public void serverError() {

                        }
                    };

                    // Body has the form {"tripId":[...],"driverId":"..."}. A JSONException while
                    // building it skips the call, and the main-thread step still runs.
                    try {
                        JSONObject json = new JSONObject();
                        json.put("tripId", tripIds);
                        json.put("driverId", driverId);
                        connector.connectionCall(mContext, FrameworkBuildSettings.GOSAFE_DOMAIN + "/trips/getspeedingdetails", json.toString());
                    } catch (JSONException e) {
                    }
                    // Queued only after connectionCall returns, and reads whatever response and
                    // tripDetails hold at that moment. Badges are fetched only when a Success
                    // reply with at least one trip has already been stored.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // update UI here
                            if(response != null && tripDetails != null && tripDetails.length() > 0){
                                GSLogger.showLog("response post" + response);
                                GSLogger.savePseudoLog("PostedSpeedLimitTripScoreService", "PostedSpeedLimitTripScoresTask ", "response post" + response, true);
                                FCMBadgesNotificationHandler handler = new FCMBadgesNotificationHandler(mContext);
                                Bundle bundle = new Bundle();
                                bundle.putString("BU", "true");
                                handler.fetchBadgeDetailsFromServer("true");
                            }
                        }
                    });
                }
            });
        }
    }
}
