/*
 * Turns one recorded trip into a JSON upload, gzips it, POSTs it to the configured URL and acts on
 * the server's reply. initService stores the trip in beanList and builds an OKHttpHelper callback.
 * If the network is up, it passes beanList through convertTripBeanToStringEntity and compress and
 * sends the bytes. On success, each returned trip id is flagged as submitted in the database and
 * appended to a preference list; auth-type HTTP failures start a token refresh or a fresh login
 * whose callbacks call initService again with beanList's first element. Subclasses supply
 * submitnexttrip, which most outcomes call to move on, and UtilConstants.TRIP_IN_PROGRESS is the
 * shared flag that most paths clear once an attempt ends.
 */
package com.tcs.mobility.gosafe.framework.tripsubmission;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.drivingengine.AppNotificationSettings;
import com.tcs.mobility.gosafe.drivingengine.utils.DEUtilities;
import com.tcs.mobility.gosafe.eventshandler.utils.GSEventsBuildSettings;
import com.tcs.mobility.gosafe.framework.GoSafeController;
import com.tcs.mobility.gosafe.framework.R;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.BluetoothBean;
import com.tcs.mobility.gosafe.framework.datamodel.EventBean;
import com.tcs.mobility.gosafe.framework.datamodel.GPSTrailDBBean;
import com.tcs.mobility.gosafe.framework.datamodel.TripBean;
import com.tcs.mobility.gosafe.framework.utils.DateTimeUtils;
import com.tcs.mobility.gosafe.framework.utils.FrameworkUtils;
import com.tcs.mobility.gosafe.framework.utils.TwentyFourHourTask;
import com.tcs.mobility.gosafe.framework.webservices.AuthCodeService;
import com.tcs.mobility.gosafe.framework.webservices.AuthCodeUtil;
import com.tcs.mobility.gosafe.framework.webservices.ITwentyFourHrInterface;
import com.tcs.mobility.gosafe.framework.webservices.okhttp.OKHttpHelper;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.AuthCodeResponse;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.TripUploadResponse;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import okhttp3.Call;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Abstract only because submitnexttrip has no body here; a subclass decides what "next trip"
 * means, and this class calls it after responses, errors and serialization failures.
 */
public abstract class TripUploadMapperClass {

    private static final String TAG = "TripUploadMapperClass";
    private static final int HTTP_TIMEOUT = 120000;
    private static final int DEFAULT_SPEED_LIMIT = 75;
    /**
     * Sent as the string "65" in highwaySpeedLimit when the default shared preferences hold no
     * highwaySpeedLimit value.
     */
    private static final int MINIMUM_SPEED_TO_BE_HIGHWAY = 65;
    private String path = Environment.getExternalStorageDirectory() + "/GoSafeGPSTrails";
    /**
     * Endpoint for every trip POST; set once in the constructor and never changed.
     */
    private String url;
    public Context mContext;
    /**
     * Holds the trip currently being uploaded. initService clears it and adds exactly one bean,
     * and the auth callbacks read element 0 to retry whichever trip was stored most recently.
     */
    List<TripBean> beanList=new ArrayList<>();

    public TripUploadMapperClass(Context context, String url) {
        this.url = url;
        this.mContext = context;
    }
    /**
     * Called from the response and error callbacks and from the catch blocks, so an implementation
     * must expect to run after both successful and failed attempts.
     */
    public abstract void submitnexttrip();
    /**
     * Passed to a new TwentyFourHourTask once for each successfully submitted trip id. Both
     * callbacks only log and clear TRIP_IN_PROGRESS; neither calls submitnexttrip.
     */
    ITwentyFourHrInterface twentyFourInterface = new ITwentyFourHrInterface() {

        @Override
        public void onUserExpired() {
            GSLogger.savePseudoLog("TripUpload", "onUserExpired", "trip submission user expired ", true);
            UtilConstants.TRIP_IN_PROGRESS = false;
        }

        @Override
        public void onTokenExpired(String errorCode) {
            GSLogger.savePseudoLog("TripUpload", "onTokenExpired", "trip submission  onTokenExpired ", true);
            UtilConstants.TRIP_IN_PROGRESS = false;
        }
    };

    /**
     * Encodes the string as UTF-8 and gzips it into memory.
     */
    public static byte[] compress(String input) throws IOException {
        byte[] inputBytes = input.getBytes("UTF-8");
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(byteArrayOutputStream);
        gzip.write(inputBytes);
        // The gzip stream must be closed before toByteArray, because closing writes the remaining
        // deflate data and the gzip trailer; reading the buffer earlier would give a truncated
        // stream.
        gzip.close();
        byteArrayOutputStream.close();
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Builds {"trips":[...],"languageCode":...} with one object per bean, then returns it as a
     * string. Any exception escaping the per-trip code makes it call submitnexttrip and return
     * null, and initService treats null as "clear the flag and stop".
     */
    private String convertTripBeanToStringEntity(List<TripBean> tripBeans) {
        JsonObject cloudnetInput = new JsonObject();

        try {
            JsonArray arrayOfTripJSON = new JsonArray();

            for (TripBean bean : tripBeans) {
                JsonObject tripJSON = new JsonObject();
                tripJSON.addProperty("idleTime", bean.getIdleTime());
                tripJSON.addProperty("tripId", bean.getTripId());
                tripJSON.addProperty("driverId", bean.getCustomerId());
                tripJSON.addProperty("configId", bean.getConfigID());
                // The time zone is read from the device when the JSON is built; it is not taken
                // from the bean.
                tripJSON.addProperty("timeZone", DateTimeUtils.getTimeZone());
                tripJSON.addProperty("startTime", bean.getStartTime());
                tripJSON.addProperty("endTime", bean.getEndTime());
                try {
                    // A stored address is replaced by a fresh lookup from the comma-split location
                    // in two cases: when it is empty, or when it still holds a placeholder (the
                    // localized confirming_location string or the literal "Resolving
                    // location..."). The end address follows the same rule.
                    if (bean.getStartLocationAddress() != null && bean.getStartLocationAddress().length() > 0) {
                        if (bean.getStartLocationAddress().equalsIgnoreCase(mContext.getResources().getString(R.string.confirming_location)) || bean.getStartLocationAddress().equalsIgnoreCase("Resolving location...")) {
                            tripJSON.addProperty("startLocationAddress", FrameworkUtils.returnLocationAddress(mContext, bean.getStartLocation().split(",")));
                        } else {
                            tripJSON.addProperty("startLocationAddress", bean.getStartLocationAddress());
                        }
                    } else {
                        tripJSON.addProperty("startLocationAddress", FrameworkUtils.returnLocationAddress(mContext, bean.getStartLocation().split(",")));
                    }
                    if (bean.getEndLocationAddress() != null && bean.getEndLocationAddress().length() > 0) {
                        if (bean.getEndLocationAddress().equalsIgnoreCase(mContext.getResources().getString(R.string.confirming_location)) || bean.getEndLocationAddress().equalsIgnoreCase("Resolving location...")) {
                            tripJSON.addProperty("endLocationAddress", FrameworkUtils.returnLocationAddress(mContext, bean.getEndLocation().split(",")));
                        } else {
                            tripJSON.addProperty("endLocationAddress", bean.getEndLocationAddress());
                        }
                    } else {
                        tripJSON.addProperty("endLocationAddress", FrameworkUtils.returnLocationAddress(mContext, bean.getEndLocation().split(",")));
                    }
                } catch (Exception e) {
                    GSLogger.savePseudoLog(TAG, "convertTripBeanToStringEntity", "Exception - fetching location address while tip submitting " + e.getLocalizedMessage(), true);
                }
                tripJSON.addProperty("duration", bean.getTripDurationInSec());
                tripJSON.addProperty("tripId", bean.getTripId());
                GSLogger.savePseudoLog(TAG, "convertTripBeanToStringEntity", "Submitting trip " + bean.getTripId(), true);
                tripJSON.addProperty("startLocation", bean.getStartLocation());
                tripJSON.addProperty("endLocation", bean.getEndLocation());
                // The bean's distance goes through DEUtilities.converstMeterIntoMiles; event
                // distances below use the same conversion.
                tripJSON.addProperty("distance", DEUtilities.converstMeterIntoMiles(bean.getDistance()));
                tripJSON.addProperty("maxSpeed", bean.getMaxSpeed());
                tripJSON.addProperty("avgSpeed", bean.getAvgSpeed());
                tripJSON.addProperty("overSpeedDistance", bean.getMilesAtOverSpeed());
                tripJSON.addProperty("terminationId", bean.getTerminationId());
                tripJSON.addProperty("terminationType", bean.getTerminationType());
                tripJSON.addProperty("isLocalPublicTransport", bean.getPublicTransportStatus());
                // Guarded on its own so that a failing getter only drops the
                // isCallPermissionEnabled key instead of aborting the whole trip.
                try {
                    tripJSON.addProperty("isCallPermissionEnabled", bean.getIsCallPermissionEnabled());
                } catch (Exception e) {
                    if (e.getMessage() != null) {
                        GSLogger.savePseudoLog(TAG, "convertTripBeanToStringEntity", "Exception e= " + e.getMessage(), false);
                    } else {
                        GSLogger.savePseudoLog(TAG, "convertTripBeanToStringEntity", "Exception = null message", false);
                    }
                }
                tripJSON.addProperty("isLocalAnomolous", bean.getAnomalousTripStatus());
                GSLogger.savePseudoLog(TAG, "convertTripBeanToStringEntity", "TripID = " + bean.getTripId() + "   isLocalAnomalous = " + bean.getAnomalousTripStatus() + " isLocalPublicTransport = " + bean.getPublicTransportStatus(), true);
                // The app mode is stored as text. A value like "2" becomes 2, while null, "" or
                // non-numeric text makes parseInt throw and leaves the default 0.
                int appmode = 0;
                try {
                    appmode = Integer.parseInt(bean.getAppMode());
                } catch (Exception e) {
                    if (e.getLocalizedMessage() != null) {
                        GSLogger.savePseudoLog(TAG, "convertTripBeanToStringEntity", "Exception e= " + e.getLocalizedMessage(), false);
                    } else {
                        GSLogger.savePseudoLog(TAG, "convertTripBeanToStringEntity", "Exception = null message", false);
                    }
                }
                tripJSON.addProperty("appMode", appmode);
                // The boolean is sent as an integer, 1 for true and 0 for false.
                tripJSON.addProperty("realTimeNotification", bean.isRealTimeNotification() ? 1 : 0);
                tripJSON.addProperty("rejectReason", bean.getStopReason());
                tripJSON.addProperty("batteryBeforeTrip", bean.getBatteryLevelAtTripStart());
                tripJSON.addProperty("batteryAfterTrip", bean.getBatteryLevelAtTripEnd());
                tripJSON.addProperty("misc", "");
                tripJSON.addProperty("riskyRouteCount", bean.getRiskyScoreCount());
                // Taken from the current notification settings at upload time, not from the trip
                // bean, so every trip in the payload shares this value.
                tripJSON.addProperty("postedSpeedFlag", AppNotificationSettings.getPostedSpeedLimitStatus(mContext));

                JsonObject deviceDetails = new JsonObject();
                deviceDetails.addProperty("appVersion", DEUtilities.getApplicationVersion(mContext));
                deviceDetails.addProperty("model", bean.getDeviceName());
                // Falls back to "android" when the bean has no OS recorded.
                deviceDetails.addProperty("os", bean.getOs() == null ? "android" : bean.getOs());
                deviceDetails.addProperty("osVersion", bean.getDeviceOSVersion());
                tripJSON.add("deviceDetails", deviceDetails);

                // OBD details
                JsonObject obdDetailsJSON = new JsonObject();
                // These OBD fields are fixed literals and are identical for every trip.
                obdDetailsJSON.addProperty("obdModel", "DigixTrack");
                obdDetailsJSON.addProperty("obdConnectivity", "2");
                obdDetailsJSON.addProperty("obdId", "OBD001");
                tripJSON.add("obdDetails", obdDetailsJSON);

                // Acceleration Interval
                int[] arrAccelInterval = bean.getArrAccelIntervalDummy();
                // Each interval array must have at least five entries, and only indices 0 to 4 are
                // sent as a1 to a5. A shorter array throws ArrayIndexOutOfBoundsException, which
                // the outer catch turns into a null result. The brake, corner, distance-time and
                // speed-distance blocks below follow the same rule.
                JsonObject accelIntJSON = new JsonObject();
                accelIntJSON.addProperty("a1", arrAccelInterval[0]);
                accelIntJSON.addProperty("a2", arrAccelInterval[1]);
                accelIntJSON.addProperty("a3", arrAccelInterval[2]);
                accelIntJSON.addProperty("a4", arrAccelInterval[3]);
                accelIntJSON.addProperty("a5", arrAccelInterval[4]);
                tripJSON.add("accInterval", accelIntJSON);

                // Brake Interval
                int[] arrBreakInterval = bean.getArrBrakeIntervalDummy();
                JsonObject breakIntJSON = new JsonObject();
                breakIntJSON.addProperty("b1", arrBreakInterval[0]);
                breakIntJSON.addProperty("b2", arrBreakInterval[1]);
                breakIntJSON.addProperty("b3", arrBreakInterval[2]);
                breakIntJSON.addProperty("b4", arrBreakInterval[3]);
                breakIntJSON.addProperty("b5", arrBreakInterval[4]);
                tripJSON.add("brakeInterval", breakIntJSON);

                // Corner Interval
                int[] arrCurveInterval = bean.getArrCorneringIntervalDummy();
                JsonObject cornerIntJSON = new JsonObject();
                cornerIntJSON.addProperty("c1", arrCurveInterval[0]);
                cornerIntJSON.addProperty("c2", arrCurveInterval[1]);
                cornerIntJSON.addProperty("c3", arrCurveInterval[2]);
                cornerIntJSON.addProperty("c4", arrCurveInterval[3]);
                cornerIntJSON.addProperty("c5", arrCurveInterval[4]);
                tripJSON.add("cornerInterval", cornerIntJSON);

                // Distance Time Interval
                double[] arrDistTimeInterval = bean.getArrTripMilesTime();
                // This array is double[] and the speed-distance one below is float[], so their
                // JSON numbers keep those types.
                JsonObject distTimeIntJSON = new JsonObject();
                distTimeIntJSON.addProperty("d1", arrDistTimeInterval[0]);
                distTimeIntJSON.addProperty("d2", arrDistTimeInterval[1]);
                distTimeIntJSON.addProperty("d3", arrDistTimeInterval[2]);
                distTimeIntJSON.addProperty("d4", arrDistTimeInterval[3]);
                distTimeIntJSON.addProperty("d5", arrDistTimeInterval[4]);
                tripJSON.add("distTimeInterval", distTimeIntJSON);

                // Speed Distance Interval
                float[] arrOverSpeedInterval = bean.getArrMilesSpeedRange();
                JsonObject speedDistIntJSON = new JsonObject();
                speedDistIntJSON.addProperty("s1", arrOverSpeedInterval[0]);
                speedDistIntJSON.addProperty("s2", arrOverSpeedInterval[1]);
                speedDistIntJSON.addProperty("s3", arrOverSpeedInterval[2]);
                speedDistIntJSON.addProperty("s4", arrOverSpeedInterval[3]);
                speedDistIntJSON.addProperty("s5", arrOverSpeedInterval[4]);
                tripJSON.add("speedDistInterval", speedDistIntJSON);

                //Device Scores
                JsonObject devScoreJSON = new JsonObject();
                devScoreJSON.addProperty("accScore", bean.getAccelerationScore());
                devScoreJSON.addProperty("brakeScore", bean.getBrakingScore());
                devScoreJSON.addProperty("cornerScore", bean.getCorneringScore());
                // A NaN speed score or risk score is sent as 0.0; the acceleration, brake and
                // corner scores are sent as they are.
                if (Double.isNaN(bean.getSpeedViolationScore())) {
                    devScoreJSON.addProperty("speedScore", 0.0);
                } else {
                    devScoreJSON.addProperty("speedScore", bean.getSpeedViolationScore());
                }
                if (Double.isNaN(bean.getRiskyRouteScore())) {
                    devScoreJSON.addProperty("overallRiskScore", 0.0);
                } else {
                    devScoreJSON.addProperty("overallRiskScore", bean.getRiskyRouteScore());
                }
                tripJSON.add("deviceScores", devScoreJSON);

                PreferencesManager prefManager = new PreferencesManager(mContext);
                // The Bluetooth id recorded for this trip is stored under "BT" plus the trip id,
                // e.g. trip 42 uses key "BT42".
                String pairedBT = prefManager.getStringValue("BT" + bean.getTripId());
                boolean btConnected = false;
                List<BluetoothBean> pairedBTList = new DbEngine(mContext).getPairedBluetooth();

                // A trip counts as on-vehicle only if at least one paired device is stored in the
                // database and the recorded id passes checkBluetoothDevice. An empty paired list
                // always gives false.
                if (pairedBTList != null && pairedBTList.size() > 0) {
                    if (pairedBT != null
                            && new DbEngine(mContext).checkBluetoothDevice(pairedBT)) {
                        btConnected = true;
                    }
                }
                // The two branches differ only in the bluetooth flag and the log text; make and
                // model are the same literal strings in both.
                if (btConnected) {
                    JsonObject vehicleDetailsJSON = new JsonObject();
                    vehicleDetailsJSON.addProperty("make", "vehicleMake");
                    vehicleDetailsJSON.addProperty("model", "vehicleModel");
                    vehicleDetailsJSON.addProperty("bluetooth", true);
                    tripJSON.add("vehicleDetails", vehicleDetailsJSON);
                    GSLogger.savePseudoLog(TAG, "convertTripBeanToStringEntity", "Trip - On Vehicle", true);
                } else {
                    JsonObject vehicleDetailsJSON = new JsonObject();
                    vehicleDetailsJSON.addProperty("make", "vehicleMake");
                    vehicleDetailsJSON.addProperty("model", "vehicleModel");
                    vehicleDetailsJSON.addProperty("bluetooth", false);
                    tripJSON.add("vehicleDetails", vehicleDetailsJSON);
                    GSLogger.savePseudoLog(TAG, "convertTripBeanToStringEntity", "Trip - Not On Vehicle", true);
                }

                //Events JSON details.
                int eventCount = 0;
                // Each event's id is its position in the list. eventCount is the list size (0 when
                // the list is empty or null), and distractedFlag becomes 1 if any event type is
                // between 20 and 25 inclusive. For example, types [3, 22] give eventCount 2 and
                // isLocalDistracted 1.
                int distractedFlag = 0;
                List<EventBean> eventList = bean.getEventList();
                JsonArray arrayOfEventJSON = new JsonArray();
                if (!FrameworkUtils.isListEmpty(eventList)) {
                    eventCount = eventList.size();
                    int eventListSize = eventList.size();
                    for (int i = 0; i < eventListSize; i++) {
                        EventBean eventBean = eventList.get(i);
                        JsonObject eventJSON = new JsonObject();
                        eventJSON.addProperty("id", i);
                        eventJSON.addProperty("type", eventBean.getEventType());
                        eventJSON.addProperty("startTime", eventBean.getStartTime());
                        eventJSON.addProperty("endTime", eventBean.getEndTime());
                        eventJSON.addProperty("duration", eventBean.getDurationInSec());
                        eventJSON.addProperty("startLocation", eventBean.getStartLocation());
                        eventJSON.addProperty("endLocation", eventBean.getEndLocation());
                        eventJSON.addProperty("isDiscardable", eventBean.getIsDiscardable());
                        eventJSON.addProperty("distance", DEUtilities.converstMeterIntoMiles(eventBean.getMilesDriven()));
                        // The speed sample is stored as text. If it is null or unparsable, only
                        // the speedSample key is left out and the event is still added.
                        try {
                            eventJSON.addProperty("speedSample", Float.parseFloat(eventBean.getSampleEndValue()));
                        } catch (Exception e) {
                            if (e.getLocalizedMessage() != null) {
                                GSLogger.savePseudoLog(TAG, "convertTripBeanToStringEntity", "Exception = " + e.getLocalizedMessage(), false);
                            } else {
                                GSLogger.savePseudoLog(TAG, "convertTripBeanToStringEntity", "Exception = null message", false);
                            }
                        }
                        eventJSON.addProperty("speedSampleBfr", eventBean.getPreviousSpeedValue());
                        eventJSON.addProperty("speedSampleAft", eventBean.getNextSpeedValue());
                        eventJSON.addProperty("accSample", eventBean.getCurrentViolatedValue());
                        eventJSON.addProperty("accSampleBfr", eventBean.getPreviousViolatedValue());
                        eventJSON.addProperty("accSampleAft", eventBean.getNextViolatedValue());
                        eventJSON.addProperty("sensor", eventBean.getSensorDetectionMethod());
                        eventJSON.addProperty("gpsStrength", eventBean.getGpsSignalStrength());

                        arrayOfEventJSON.add(eventJSON);
                        int eventType = eventBean.getEventType();
                        if (eventType >= 20 && eventType <= 25) {
                            distractedFlag = 1;
                        }
                    }
                }
                tripJSON.addProperty("eventCount", eventCount);
                tripJSON.add("events", arrayOfEventJSON);
                tripJSON.addProperty("isLocalDistracted", distractedFlag);

                // The GPS trail is read fresh from the database by trip id, not from the bean.
                // Numeric fields are sent as strings through String.valueOf.
                List<GPSTrailDBBean> gpsTrails = DbEngine.getInstance(mContext).getAllGPSTrails(bean.getTripId());

                JsonArray gpsTrailArray = new JsonArray();
                if (!FrameworkUtils.isListEmpty(gpsTrails)) {
                    int gpsTrailsSize = gpsTrails.size();
                    for (int i = 0; i < gpsTrailsSize; i++) {
                        JsonObject gpsTrailJSON = new JsonObject();
                        GPSTrailDBBean gpsTrail = gpsTrails.get(i);
                        gpsTrailJSON.addProperty("index", gpsTrail.getIndex());
                        gpsTrailJSON.addProperty("location", gpsTrail.getLatLong());
                        gpsTrailJSON.addProperty("time", gpsTrail.getTime());
                        gpsTrailJSON.addProperty("correctedSpeed", String.valueOf(gpsTrail.getCorrectedSpeed()));
                        gpsTrailJSON.addProperty("altitude", String.valueOf(gpsTrail.getAltitude()));
                        gpsTrailJSON.addProperty("course", String.valueOf(gpsTrail.getCourse()));
                        gpsTrailJSON.addProperty("speed", String.valueOf(gpsTrail.getSpeed()));
                        gpsTrailJSON.addProperty("horizontalAccuracy", String.valueOf(gpsTrail.getAccuracy()));
                        gpsTrailJSON.addProperty("verticalAccuracy", String.valueOf(gpsTrail.getAccuracy()));

                        // A null noise indicator is sent as "N".
                        if (gpsTrail.getNoiseIndicator() != null) {
                            gpsTrailJSON.addProperty("noiseIndicator", gpsTrail.getNoiseIndicator());
                        } else {
                            gpsTrailJSON.addProperty("noiseIndicator", "N");
                        }
                        gpsTrailArray.add(gpsTrailJSON);
                    }
                }
                tripJSON.add("gpsTrail", gpsTrailArray);

                //Child trip IDs
                Gson stringListToStringJSONMapper = new Gson();
                // Child trip ids are a comma-separated string. It is used only when longer than
                // one character and not the literal text "null": "a,b" is split, written by Gson
                // as ["a","b"] and parsed back into a JsonArray. A one-character value such as "7"
                // is treated as absent and produces an empty array.
                if (bean.getchildTripIds() != null && bean.getchildTripIds().length() > 1 && !bean.getchildTripIds().equals("null")) {
                    JsonArray childTripArrayJSON = JsonParser.parseString(stringListToStringJSONMapper.toJson(bean.getchildTripIds().split(","))).getAsJsonArray();
                    if (childTripArrayJSON != null) {
                        tripJSON.add("childTripArray", childTripArrayJSON);
                    }
                } else {
                    JsonArray childTripArrayJSON = new JsonArray();
                    tripJSON.add("childTripArray", childTripArrayJSON);
                }

                tripJSON.addProperty("dummyFlag", bean.getIsDummyTrip());
                // The highway limit is passed through as the stored string.
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
                tripJSON.addProperty("highwaySpeedLimit", pref.getString("highwaySpeedLimit", String.valueOf(MINIMUM_SPEED_TO_BE_HIGHWAY)));
                // This overwrites the global GSEventsBuildSettings.SPEED_LIMIT with this trip's
                // stored threshold (key is trip id plus "speedlimitthreshold"). Any other code
                // reading SPEED_LIMIT afterwards sees the value from the last trip serialized
                // here.
                GSEventsBuildSettings.SPEED_LIMIT = PreferencesManager.getInstance().getFloatConfigValue(bean.getTripId() + "speedlimitthreshold");
                tripJSON.addProperty("overSpeedingRef", "" + GSEventsBuildSettings.SPEED_LIMIT);
                arrayOfTripJSON.add(tripJSON);
            }

            cloudnetInput.add("trips", arrayOfTripJSON);
            // Stays "EN" if reading the language preference throws. An IllegalStateException is
            // logged under the method name as tag; any other exception is logged under TAG.
            String language = "EN";
            try {
                language = new PreferencesManager(mContext).getLanguageValue("deviceLanguageValue");
            } catch (IllegalStateException e) {
                if (e.getLocalizedMessage() != null) {
                    GSLogger.savePseudoLog("convertTripBeanToStringEntity", "convertTripBeanToStringEntity", "Exception = " + e.getLocalizedMessage(), false);
                } else {
                    GSLogger.savePseudoLog("convertTripBeanToStringEntity", "convertTripBeanToStringEntity", "Exception = null message", false);
                }
            } catch (Exception e) {
                GSLogger.savePseudoLog(TAG, "convertTripBeanToStringEntity", "Exception :" + e.getMessage(), true);
            }
            cloudnetInput.addProperty("languageCode", language);
            String tripJSON = new GsonBuilder().create().toJson(cloudnetInput);
            GSLogger.showLog(TAG, "TripJSON" + tripJSON);
            return tripJSON;
        } catch (Exception e) {
            submitnexttrip();
            GSLogger.savePseudoLog(TAG,"convertTripBeanToStringEntity","JSON Exception :" + e.getMessage(),true);
        }

        return null;
    }

    /**
     * Starts a thread with its own Looper so a Handler can run there. After 60000 ms it fetches
     * trip scores and quits the Looper, letting Looper.loop return and the thread end.
     * Looper.prepare must come before new Handler(), and without quit the thread would loop
     * forever.
     */
    private void createHandler(final Context context) {
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FrameworkUtils.getScoresOfTrips(context);
                        handler.removeCallbacks(this);
                        Looper.myLooper().quit();
                    }
                }, 60000);
                Looper.loop();
            }
        }.start();
    }

    /**
     * Performs a full login using the email and PIN stored in preferences. On success it retries
     * the trip at beanList index 0 via initService. On error it only logs: it neither clears
     * TRIP_IN_PROGRESS nor calls submitnexttrip.
     */
    private void getAuthCode() {
        AuthCodeService authCodeService = new AuthCodeService() {
            @Override
            public void onAuthReceived(boolean tkn) {

                GSLogger.savePseudoLog("TripUpload", "onAuthReceived", "trip submission  called again ", true);
                initService(beanList.get(0));

            }

            @Override
            public void onReceivedError(String errorMsg) {
                GSLogger.savePseudoLog("TripUpload", "onAuthReceived", " failed ", true);
            }
        };
        HashMap<String, String> authBodyMap = new HashMap<>();
        authBodyMap.put("grant_type", "password");
        authBodyMap.put("client_id", "YOUR_CLIENT_ID");
        authBodyMap.put("client_secret", "YOUR_CLIENT_SECRET");
        String email = new PreferencesManager(mContext).getStringValue("pref_email");
        String pinNum = new PreferencesManager(mContext).getStringValue("pref_pin");
        authBodyMap.put("username", email);
        authBodyMap.put("password", pinNum);
        authCodeService.getAuthCode(mContext, authBodyMap);
    }

    /**
     * Used when an access token and a refresh token are both stored. On success it retries
     * beanList's first trip through initService, and nothing here handles a failed refresh.
     */
    private void refreshAuthCode() {
        final Context context = mContext;
        GSLogger.savePseudoLog("TripUploadMapperClass", "TripSubmission", "trip submission Token service failed", true);
        AuthCodeUtil authCodeUtil = new AuthCodeUtil() {
            @Override
            public void onSuccess() {

                initService(beanList.get(0));
            }
        };
        authCodeUtil.getAuthCodeOnExpire(context);
    }

    /**
     * Sets the trip's submitted status to 1 in the database; it is called once for each id the
     * server reports as accepted.
     */
    private void updateTripSubmittedStatus(String tripId, Context context) {
        GSLogger.savePseudoLog("update submit status", "trip submitted", "trip submission  success :" + tripId, true);
        DbEngine dbEngine = DbEngine.getInstance(context);
        dbEngine.updateTripSubmittedStatus(1, tripId);
    }

    /**
     * Each call replaces beanList with just this bean, so every POST carries exactly one trip even
     * though the converter accepts a list.
     */
    public void initService(final TripBean bean) {

        beanList.clear();
        beanList.add(bean);

        try {
            // The callback has two onSuccess and two onError overloads. The ones taking a Call do
            // the full handling, while the single-argument ones only clear TRIP_IN_PROGRESS.
            OKHttpHelper mOkHttpHelper = new OKHttpHelper<>(new OKHttpHelper.WebserviceCallback() {
                @Override
                public void onSuccess(Object response) {
                    UtilConstants.TRIP_IN_PROGRESS = false;
                }

                @Override
                public void onSuccess(Call call, Object response) {
                    GSLogger.showLog(TAG, "Trip Upload Stats Code: 200");
                    TripUploadResponse tripUploadResponse = (TripUploadResponse) response;
                    Log.d("response", " ::: " + tripUploadResponse);
                    // A null response skips all handling, including submitnexttrip, and only
                    // clears the flag. A success value other than "true" or "false" skips both
                    // branches but still calls submitnexttrip.
                    if (tripUploadResponse != null) {
                        if (tripUploadResponse.getSuccess() != null) {
                            GSLogger.showLog(TAG, "Trip Upload Status : " + tripUploadResponse.getSuccess());
                        }
                        if ("true".equals(tripUploadResponse.getSuccess())) {
                            GSLogger.savePseudoLog("TripUpload", "status", "trip submission success", false);
                            // For each accepted id: mark it submitted in the database, then append
                            // it to the comma-separated SUBMITTED_TRIPS preference, e.g. "a" plus
                            // "b" becomes "a,b". A new TwentyFourHourTask also runs for each id.
                            if (tripUploadResponse.getSuccessTripIds() != null && tripUploadResponse.getSuccessTripIds().size() > 0) {
                                for (String successTripId : tripUploadResponse.getSuccessTripIds()) {
                                    updateTripSubmittedStatus(successTripId, mContext);
                                    PreferencesManager manager = new PreferencesManager(mContext);
                                    String submittedIds=manager.getStringValue(UtilConstants.SUBMITTED_TRIPS);
                                    if (submittedIds.isEmpty())
                                    {
                                        manager.setStringValue(UtilConstants.SUBMITTED_TRIPS, successTripId);
                                    }
                                    else
                                    {
                                        submittedIds=submittedIds+","+successTripId;
                                        manager.setStringValue(UtilConstants.SUBMITTED_TRIPS, submittedIds);
                                    }
                                    TwentyFourHourTask twentyFourHourTask =
                                            new TwentyFourHourTask(mContext, twentyFourInterface);
                                    twentyFourHourTask.performTasks();
                                }
                            }
                            // A one-shot gate. The first success after the counter is set
                            // schedules the delayed score fetch and resets the counter, so later
                            // successes do not start more threads.
                            if (FrameworkUtils.TRIP_SUBMISSSION_COUNTER) {

                                FrameworkUtils.TRIP_SUBMISSSION_COUNTER = false;
                                createHandler(mContext);
                            }
                        } else if ("false".equals(tripUploadResponse.getSuccess())) {
                            // The error code LOG011 marks the user as expired, stops the
                            // GoSafeController service and sends a local USER_EXPIRED broadcast.
                            // The failure is still logged and the next trip is still attempted
                            // afterwards.
                            if ("LOG011".equals(tripUploadResponse.getErrorCode())) {
                                new PreferencesManager(mContext).setBooleanValue("userExpired", true);
                                try {
                                    Intent i = new Intent(mContext, GoSafeController.class);
                                    mContext.stopService(i);
                                } catch (Exception e) {
                                    if (e.getLocalizedMessage() != null) {
                                        GSLogger.savePseudoLog(TAG, "initService", "Exception = " + e.getLocalizedMessage(), false);
                                    } else {
                                        GSLogger.savePseudoLog(TAG, "initService", "Exception = null message", false);
                                    }
                                }
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("USER_EXPIRED"));
                            }
                            GSLogger.showLog(TAG, "Trip Upload Stats : Failure" + tripUploadResponse.getErrorMessage());
                            GSLogger.savePseudoLog("TripUpload", "status", "trip submission failed - " + tripUploadResponse.getErrorMessage() + " tripid " + bean.getTripId(), false);
                        }
                        submitnexttrip();
                    }
                    UtilConstants.TRIP_IN_PROGRESS = false;
                }

                @Override
                public void onError(Object response) {
                    UtilConstants.TRIP_IN_PROGRESS = false;

                }

                @Override
                public void onError(Call call, Object errorResponse) {
                    try {
                        // The HTTP status is read from the "tripsubmission responsecode"
                        // preference rather than from errorResponse. The flag is cleared before
                        // any branch runs, including the re-auth branch.
                        long responsecode = new PreferencesManager(mContext).getValue("tripsubmission responsecode");
                        UtilConstants.TRIP_IN_PROGRESS = false;
                        GSLogger.showLog(TAG, "Trip Upload Status : " + responsecode);
                        switch ((int) responsecode) {
                            case 408:
                                GSLogger.savePseudoLog("TripUpload", "status", "trip submission failed - HttpStatus.SC_REQUEST_TIMEOUT" + ":Failure tripid " + bean.getTripId(), false);
                                GSLogger.showLog(TAG, "Trip Upload Stats : HttpStatus.SC_REQUEST_TIMEOUT");
                                break;
                            case 403:
                                GSLogger.savePseudoLog("TripUpload", "status", "trip submission failed - HttpStatus.SC_FORBIDDEN", false);
                                GSLogger.showLog(TAG, "Trip Upload Stats : Submission error - HttpStatus.SC_FORBIDDEN tripid " + bean.getTripId());
                                break;
                            // 401, 400 and 500 all go to re-authentication. A refresh is used when
                            // both stored tokens are non-empty, and a full login otherwise; either
                            // one retries this trip when it succeeds.
                            case 401:
                            case 400:
                            case 500:
                                if (((int) responsecode) == 400)
                                    GSLogger.savePseudoLog("TripUpload", "status", "trip submission failed - HttpStatus 400", false);
                                if (((int) responsecode) == 500) {
                                    GSLogger.savePseudoLog("TripUpload", "status", "trip submission failed - HttpStatus 500", false);
                                    GSLogger.savePseudoLog("TripUpload", "status", "trip submission failed - HttpStatus 400", false);

                                }
                                GSLogger.showLog(TAG, "AUTHORIZATION ERROR");
                                AuthCodeResponse authCodeResponse = new DbEngine(mContext).getAuthDetails();
                                if (authCodeResponse.getAccess_token() != null && authCodeResponse.getAccess_token().length() != 0
                                        && authCodeResponse.getRefresh_token() != null && authCodeResponse.getRefresh_token().length() != 0) {
                                    refreshAuthCode();
                                } else {
                                    getAuthCode();
                                }
                                break;
                            case 503:
                                GSLogger.savePseudoLog("TripUpload", "status", "trip submission failed - HttpStatus.SC_SERVICE_UNAVAILABLE", false);
                                GSLogger.showLog(TAG, "Trip Upload Stats : Submission error - HttpStatus.SC_SERVICE_UNAVAILABLE tripid " + bean.getTripId());
                                break;
                            // Status 0 means errorResponse is the Exception itself. If it is some
                            // other type, the cast throws, the outer catch logs it, and
                            // submitnexttrip is skipped.
                            case 0: {
                                // no HTTP status: the error object is the exception
                                Exception e = (Exception) errorResponse;
                                GSLogger.savePseudoLog("TripUpload", "status", "trip submission failed - " + e.getMessage() + " tripid " + bean.getTripId(), false);
                            }
                            // Reached by falling through from case 0 and for any unlisted status;
                            // it only breaks.
                            default: {
                                break;
                            }
                        }
                        // Runs for every status once the switch ends, so the next trip starts even
                        // while a re-auth retry of this one is pending.
                        submitnexttrip();
                    } catch (Exception e) {
                        if (e.getMessage() != null) {
                            GSLogger.savePseudoLog(TAG, "onError", "Exception e= " + e.getMessage(), false);
                        } else {
                            GSLogger.savePseudoLog(TAG, "onError", "Exception = null message", false);
                        }
                    }
                }
            });
            // With no network, only the flag is cleared; nothing here moves on to the next trip.
            if (FrameworkUtils.isNetworkAvailable(mContext)) {
                try {
                    String inputData = convertTripBeanToStringEntity(beanList);
                    // A null result means serialization failed, and the converter has already
                    // called submitnexttrip, so only the flag is cleared here.
                    if (inputData == null) {
                        UtilConstants.TRIP_IN_PROGRESS = false;
                        return;
                    }
                    Log.d("inputData", " ::: " + inputData);
                    // The request body is the gzip bytes of the JSON, sent as a POST to url, and
                    // the reply is parsed as TripUploadResponse.
                    mOkHttpHelper.serviceCallTripSubmission(mContext, "POST", url,
                            compress(inputData), TripUploadResponse.class);
                } catch (IOException e) {
                    GSLogger.savePseudoLog("TripUpload", "initService", "trip submission  exception " + e.getMessage(), true);
                    GSLogger.showLog(TAG, e.getMessage());
                }
            } else {
                GSLogger.savePseudoLog("TripUpload", "initService", "trip submission Internet not available", true);
                UtilConstants.TRIP_IN_PROGRESS = false;
            }
        } catch (OutOfMemoryError e) {
            UtilConstants.TRIP_IN_PROGRESS = false;
            GSLogger.savePseudoLog(TAG, "TripUploadTask", "Exception with initService " + e.getMessage(), true);
        } catch (Exception e) {
            submitnexttrip();
            UtilConstants.TRIP_IN_PROGRESS = false;
            GSLogger.savePseudoLog(TAG, "TripUploadTask", "Exception with initService " + e.getMessage(), true);
        }
    }
}
