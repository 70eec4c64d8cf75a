/*
 * Downloads the GPS trail of one trip, parses it into GPSTrailDBBean rows, stores them with
 * DbEngine and notifies the subclass through sendStatus when rows were inserted. gpstrail stores
 * the driver, trip and Context in fields, then queues the work on a single-thread executor. The
 * executor is created on first use and shared by later calls, so fetches on one instance run one
 * at a time. In the task, NetworkConnector posts a JSON body holding tripId and driverId. An
 * authorization failure gets a new auth code and restarts the whole fetch; a success is parsed and
 * inserted; a server error is only logged. After connectionCall returns, a runnable on the main
 * looper calls sendStatus only if insertCount is positive.
 */
package com.tcs.mobility.gosafe.framework.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.GPSTrailDBBean;
import com.tcs.mobility.gosafe.framework.network.NetworkConnector;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract  class GPSTrailService {


    private static final int HTTP_TIMEOUT = 120000;

    /**
     * Created on first use and then reused, so every fetch from this instance waits its turn on
     * the same worker thread.
     */
    private ExecutorService getGpsTrialServiceTaskService;

    /**
     * The task reads tripsId, driverId and mContext when it runs, not when it is queued, so a
     * later gpstrail call before the task starts changes what it sends.
     */
    String tripsId ;

    String driverId ;

    Context mContext;

    /**
     * Set from the DbEngine insert result, and only when a non-empty trail was parsed. Each fetch
     * resets it to 0 first, so otherwise it stays 0.
     */
    long insertCount = 0;

    boolean mReturn = false;



    /**
     * Returns its argument unchanged and stores nothing.
     */
    public boolean setStatus(boolean status) {

        return status;
    }

    /**
     * Runs on the main thread, only after a fetch whose insert reported more than 0 rows.
     */
    public abstract void sendStatus() ;

    /**
     * The fields must be set before the task is queued, because both the task and the auth-retry
     * path read them.
     */
    public void gpstrail(String driverId, String tripsId, Context context) {

        mContext = context;

        this.tripsId = tripsId;

        this.driverId = driverId;

        GetGpsTrialService getGpsTrialService = new GetGpsTrialService();

        getGpsTrialService.getGpsTrialServiceTaskWithExecutors();

    }

    class GetGpsTrialService  {

        /**
         * The executor is created lazily, and the null check ensures later calls reuse the
         * existing single worker instead of starting another.
         */
        private void getGpsTrialServiceTaskWithExecutors() {


            if (getGpsTrialServiceTaskService == null) {
                getGpsTrialServiceTaskService = Executors.newSingleThreadExecutor();
            }

            // The Handler is bound to the main looper so that sendStatus runs on the UI thread,
            // not on the executor thread.
            final Handler mHandler = new Handler(Looper.getMainLooper());

               getGpsTrialServiceTaskService.execute(new Runnable() {
                    @Override
                    public void run() {

                        // Reset at the start of each run, so a count left from an earlier trip
                        // cannot trigger sendStatus for this one.
                        insertCount = 0;

                        try {

                            JSONObject requestJSONObject = new JSONObject();

                            requestJSONObject.put("tripId", tripsId);
                            requestJSONObject.put("driverId", driverId);

                            // The three overrides cover the outcomes this service handles:
                            // authorization failed, response received, and server error.
                            new NetworkConnector() {

                                @Override
                                public void authorizationFailed() {

                                    // On success, the retry calls gpstrail again, which queues a
                                    // new task on the same executor. Each authorization failure
                                    // followed by a fresh code therefore adds one more fetch.
                                    AuthCodeUtil authCodeUtil = new AuthCodeUtil(){
                                        @Override
                                        public void onSuccess(){

                                            // retry the whole fetch once a fresh auth code is available
                                            GPSTrailService.this.gpstrail(GPSTrailService.this.driverId, GPSTrailService.this.tripsId, GPSTrailService.this.mContext);
                                        }
                                    };

                                    authCodeUtil.getAuthCodeOnExpire(mContext);
                                }

                                @Override
                                public void authorizationSuccess(StringBuffer response) {
                                    List<GPSTrailDBBean> gpsTrailDBBeans = new ArrayList<>();
                                    JSONObject responseObject = null;
                                    try {
                                        responseObject = new JSONObject(response.toString());

                                        // getString throws JSONException when "status" is absent,
                                        // which lands in the catch below with nothing inserted.
                                        // The match ignores case.
                                        if (responseObject.getString("status")!= null && responseObject.getString("status").equalsIgnoreCase("Success")) {
                                            JSONArray jsonArray = responseObject.optJSONArray("gpsTrail");
                                            // A missing or empty gpsTrail array skips parsing and
                                            // leaves insertCount at 0, so sendStatus is not
                                            // called.
                                            if (null != jsonArray && jsonArray.length() > 0) {

                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                                                    GPSTrailDBBean gpsTrailDBBean = new GPSTrailDBBean();
                                                    gpsTrailDBBean.setIndex(jsonObject.optInt("index"));
                                                    // optString returns "" when correctedSpeed is
                                                    // absent, and Float.parseFloat("") throws
                                                    // NumberFormatException. That exception is not a
                                                    // JSONException, so the catch in this method does
                                                    // not handle it.
                                                    gpsTrailDBBean.setCorrectedSpeed(Float.parseFloat(jsonObject.optString("correctedSpeed")));
                                                    String latLon = jsonObject.optString("location");

                                                    // location arrives as "latitude,longitude"
                                                    String[] latLonParts = latLon.split(",");
                                                    // The split separates latitude and longitude, which
                                                    // are kept as strings: "12.97,77.59" gives "12.97"
                                                    // and "77.59". Text without a comma yields one part,
                                                    // and reading index 1 then throws
                                                    // ArrayIndexOutOfBoundsException.
                                                    gpsTrailDBBean.setLatitude(latLonParts[0]);
                                                    gpsTrailDBBean.setLongitude(latLonParts[1]);
                                                    // A missing or empty altitude is stored as 0.0
                                                    // instead of being parsed.
                                                    if(!TextUtils.isEmpty(jsonObject.optString("altitude"))) {
                                                        gpsTrailDBBean.setAltitude(Double.parseDouble(jsonObject.optString("altitude")));
                                                    }
                                                    else
                                                    {
                                                        gpsTrailDBBean.setAltitude(0.0);
                                                    }

                                                    // Horizontal accuracy is preferred when present. For
                                                    // example, horizontalAccuracy "5" gives 5 whatever
                                                    // verticalAccuracy holds.
                                                    if(!TextUtils.isEmpty(jsonObject.optString("horizontalAccuracy"))) {
                                                        gpsTrailDBBean.setAccuracy(Float.parseFloat(jsonObject.optString("horizontalAccuracy")));
                                                    }
                                                    else
                                                    {
                                                        gpsTrailDBBean.setAccuracy(0);
                                                    }

                                                    // Vertical accuracy is used only when horizontal is
                                                    // empty; with both empty, the accuracy is 0. For
                                                    // example, "" and "8" give 8.
                                                    if(TextUtils.isEmpty(jsonObject.optString("horizontalAccuracy"))) {
                                                    if(!TextUtils.isEmpty(jsonObject.optString("verticalAccuracy"))) {
                                                        gpsTrailDBBean.setAccuracy(Float.parseFloat(jsonObject.optString("verticalAccuracy")));
                                                    }
                                                    else
                                                    {
                                                        gpsTrailDBBean.setAccuracy(0);
                                                    }
                                                    }

                                                    // optDouble returns NaN when speed is absent, so the
                                                    // stored float is NaN, not 0.
                                                    gpsTrailDBBean.setSpeed((float)jsonObject.optDouble("speed"));

                                                    // A missing or empty course is stored as 0;
                                                    // otherwise the text is parsed as a float.
                                                    if(!TextUtils.isEmpty(jsonObject.optString("course"))) {
                                                        gpsTrailDBBean.setCourse(Float.parseFloat(jsonObject.optString("course")));
                                                    }
                                                    else
                                                    {
                                                        gpsTrailDBBean.setCourse(0);
                                                    }

                                                    // optLong returns 0 when time is absent.
                                                    gpsTrailDBBean.setTime(jsonObject.optLong("time"));
                                                    gpsTrailDBBeans.add(gpsTrailDBBean);
                                                }

                                                // The count returned for the batch under this trip
                                                // id decides whether sendStatus runs.
                                                insertCount = DbEngine.getInstance(mContext).insertGPSTrails(gpsTrailDBBeans, tripsId);
                                            }
                                        }

                                    } catch (JSONException e) {

                                        // The parse failure is logged and insertCount keeps
                                        // whatever value it had, normally 0.
                                        if(e.getLocalizedMessage()!=null) {
                                            GSLogger.savePseudoLog("GPSTrailService", "getGpsTrialServiceTaskWithExecutors", " " + e.getMessage(), true);
                                        }
                                        else
                                        {
                                            GSLogger.savePseudoLog("GPSTrailService", "getGpsTrialServiceTaskWithExecutors", "null ", true);
                                        }
                                    }
                                }

                                @Override
                                public void serverError() {
                                    // A server error is only logged; insertCount stays 0, so the
                                    // subclass is not notified.
                                    GSLogger.savePseudoLog("GPSTrailService", "getGpsTrialServiceTaskWithExecutors", " server error", true);

                                }
                            }.connectionCall(mContext, FrameworkBuildSettings.GOSAFE_DOMAIN + "/trips/gpstrial", requestJSONObject.toString());


                        } catch (Exception e) {
                            // Also covers failures from building the JSON body or from
                            // connectionCall itself; these are logged without a retry.
                            if(e.getLocalizedMessage()!=null) {
                                GSLogger.savePseudoLog("GPSTrailService", "getGpsTrialServiceTaskWithExecutors", " " + e.getMessage(), true);
                            }
                            else
                            {
                                GSLogger.savePseudoLog("GPSTrailService", "getGpsTrialServiceTaskWithExecutors", "null ", true);
                            }

                        }
                        // Posted on every run, whatever the outcome; the runnable itself checks
                        // insertCount before calling sendStatus.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (insertCount > 0) {
                                    sendStatus();
                                }
                            }
                        });

                    }
                });
            }

    }

}
