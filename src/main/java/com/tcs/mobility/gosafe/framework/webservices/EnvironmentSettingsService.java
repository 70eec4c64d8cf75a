/*
 * Fetches a driver's environment settings from the getEnvSettings endpoint and, in configuration
 * mode, writes the returned configuration into the local database, shared preferences and
 * framework build settings. A caller builds the service with a listener and a mode, then calls
 * getEnvironmentSettings, which stores the driver id and submits an EnvironmentSettingTask to a
 * lazily created single-thread executor. On that worker the task posts a JSON body of driverId and
 * a mode-specific key through NetworkConnector, parses successful configuration responses section
 * by section, and then posts a Runnable to the main looper that reports the outcome to
 * IEnvironmentInterface. The outer fields (context, listener, mode, driver id, executor) are
 * shared with the inner task, and an authorization failure refreshes the auth code and resubmits
 * the same request. The static loadFaq separately replaces the stored FAQ list and records its
 * version and language.
 */
package com.tcs.mobility.gosafe.framework.webservices;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.drivingengine.AppNotificationSettings;
import com.tcs.mobility.gosafe.drivingengine.utils.DEUtilities;
import com.tcs.mobility.gosafe.framework.ImageDownload;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.BackendConfigBean;
import com.tcs.mobility.gosafe.framework.datamodel.ContactBean;
import com.tcs.mobility.gosafe.framework.datamodel.DrivingEngineConfigBean;
import com.tcs.mobility.gosafe.framework.datamodel.GenericConfigBean;
import com.tcs.mobility.gosafe.framework.datamodel.NudgeBean;
import com.tcs.mobility.gosafe.framework.datamodel.PresentationConfigBean;
import com.tcs.mobility.gosafe.framework.datamodel.TripInitConfigBean;
import com.tcs.mobility.gosafe.framework.datamodel.config.defaultvalues.DefaultBackendConfigBean;
import com.tcs.mobility.gosafe.framework.datamodel.config.defaultvalues.DefaultGenericConfigBean;
import com.tcs.mobility.gosafe.framework.datamodel.config.defaultvalues.DefaultNudgeConfigBean;
import com.tcs.mobility.gosafe.framework.network.NetworkConnector;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.FaqResponse;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.utilities.GSUtil;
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

/**
 * Fetches environment settings for a driver from the backend service.
 */
public class EnvironmentSettingsService {

    /*
     * Service modes to call different services
     */
    public static final int EULA_CALL = 110;
    /**
     * Mode constants are matched in the request switch and again in the main-thread result switch;
     * CONFIG_CALL is the only mode whose response is parsed into local storage, and EULA_CALL has
     * no case in either switch.
     */
    public static final int CONFIG_CALL = 102;
    /**
     * In this mode the response's value field, when non-empty, is handed as-is to
     * onRawDataFlagRecieved.
     */
    public static final int RAWFLAG_CALL = 101;
    /**
     * In this mode the response's value field is compared case-insensitively with valid and
     * expired to choose the listener callback.
     */
    public static final int USER_EXPIRY_CALL = 100;

    /**
     * Created on the first task run and reused by every later call on this instance; having one
     * thread means requests from the same instance run one after another in submission order.
     */
    private ExecutorService environmentSettingTaskService;
    /**
     * Fixed at construction; it decides both the key sent to the server and which listener
     * callback the main-thread step invokes.
     */
    private int environmentServiceMode;
    /**
     * Holds the most recently submitted task; cancelAlert uses only its nullness to decide whether
     * an executor exists to shut down.
     */
    private EnvironmentSettingTask environmentTask;
    /**
     * May be null; every callback site checks it before calling, so a service without a listener
     * still performs the request and the database updates.
     */
    private IEnvironmentInterface mListener;
    /**
     * Used for database access, preferences, local broadcasts, image caching and the network call,
     * all of which run on the executor thread.
     */
    private Context mContext;
    /**
     * Written by getEnvironmentSettings and read when the worker runs, when each config bean is
     * stamped, when onConfigurationFetched is reported and when an authorization retry resubmits.
     */
    private String driverId;

    /**
     * Only stores its arguments; no request starts until getEnvironmentSettings is called.
     */
    public EnvironmentSettingsService(Context context, IEnvironmentInterface listener, int environmentServiceMode) {
        this.mContext = context;
        this.mListener = listener;
        this.environmentServiceMode = environmentServiceMode;
    }

    /**
     * Replaces the locally stored FAQ list for the given user type; it is also triggered from
     * configuration parsing whenever the server advertises a newer FAQ version than the one last
     * accepted.
     */
    public static void loadFaq(final Context context, String userType) {
        new GetFaqService() {
            @Override
            public void onResponseSuccess(FaqResponse response) {
                // A fresh DbEngine is built here rather than the shared getInstance used by the
                // configuration parser.
                DbEngine dbEngine = new DbEngine(context);
                // The table is emptied before inserting so it holds only the newly received list
                // instead of a mix of old and new entries.
                if (dbEngine.getFaqCount(context) > 0)
                    dbEngine.truncateFaqTable();

                // The number returned by insertFaqList is only logged; nothing checks it, so the
                // version below is recorded even if the insert count is low.
                GSLogger.showLog("FAQ insert Count : " + dbEngine.insertFaqList(response.getFaqContent()));
                PreferencesManager preferencesManager = new PreferencesManager(context);
                // Records the locale the FAQ was fetched for, read elsewhere through the
                // faq_language key.
                preferencesManager.setStringValue("faq_language", GSUtil.getCurrentLocale(context));
                // This stored version is what the faqversion check during configuration parsing
                // compares against, so a successful load stops further reloads until the server
                // version rises again.
                preferencesManager.setStringValue("faqLatestAcceptedVersion", response.getVersion());
            }

            @Override
            public void onResponseError(String reason) {
                // On failure nothing is stored, so the accepted FAQ version stays as it was and
                // the next configuration response with a newer faqversion tries the load again.
                GSLogger.showLog("faq insert failed : " + reason);
            }
        }.getFaqDetails(context, userType);
    }

    /*
     * Shuts down the executor of the running task
     */
    public void cancelAlert() {
        // The executor is created in the same call chain that sets environmentTask, so a non-null
        // task implies an executor; shutdown stops new submissions but lets an already submitted
        // request finish and post its result.
        if (environmentTask != null)
            environmentSettingTaskService.shutdown();
    }

    /**
     * Function to call EnvironmentSetting Service with executors
     */
    public void getEnvironmentSettings(String driverId) {
        // The id goes into the shared outer field before submission, and the worker reads it only
        // when it runs, so a task uses whatever id is current at that moment.
        this.driverId = driverId;
        // A new task per call gives each request its own response field starting at null.
        environmentTask = new EnvironmentSettingTask();
        // Returns immediately; the network call and parsing happen on the executor thread and the
        // listener is called later on the main thread.
        environmentTask.populateAllScoresTaskWithExecutors();
    }

    /*
     * Background task that calls the environment settings service and, for configuration
     * calls, stores the received configuration in the local database.
     */
    class EnvironmentSettingTask {
        /**
         * Set by authorizationSuccess on the worker and read by the Runnable posted to the main
         * thread; if it is still null when that Runnable runs, onEnvironmentSettingsFailed is
         * reported.
         */
        String response = null;

        /*
     * Configuration details of the users are parsed from backend service and
     * updated to local database.
     */
        private void parseConfigReponseAndUpdateDatabase(JSONObject jsonObject) {

            try {
                // Without configDetails the method returns before FrameworkBuildSettings is
                // refreshed, so the framework keeps its current settings.
                if (!jsonObject.has("configDetails")) return;


                // optJSONObject returns null when the value is not an object; the has call below
                // would then throw, and the outer catch ends all parsing.
                JSONObject configDetails_obj = jsonObject.optJSONObject("configDetails");

                // Any exception thrown in the sections that follow lands in the single outer
                // catch, so every later section and the final FrameworkBuildSettings refresh are
                // skipped as well.
                if (configDetails_obj.has("configId")) {
                    // configId goes to the default shared preferences rather than through
                    // PreferencesManager.
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // getInt throws JSONException when configId cannot be read as a number, which
                    // aborts the rest of the parse.
                    editor.putInt("GoSafeConfigPref", configDetails_obj.getInt("configId"));
                    // commit writes synchronously; that is acceptable here because the method runs
                    // on the executor thread, not the main thread.
                    editor.commit();
                }

                if (configDetails_obj.has("tripInitiatorDetails")) {
                    JSONObject tripInitiatorDetails_obj = configDetails_obj.optJSONObject("tripInitiatorDetails");
                    // Sections use read-modify-write: the stored bean is loaded so that keys
                    // missing from this response keep their previously saved values.
                    TripInitConfigBean tripInitConfigBean = DbEngine.getInstance(mContext).retrieveTripInitConfigBean();

                    if (tripInitConfigBean == null)
                        tripInitConfigBean = new TripInitConfigBean();

                    // The bean is stamped with the current driver id on every update, whichever
                    // driver it was loaded for.
                    tripInitConfigBean.setDriverId(driverId);

                    // Each threshold is copied only when its key is present; optString would
                    // otherwise yield an empty string and overwrite the saved value.
                    if (tripInitiatorDetails_obj.has("tripStartThreshold"))
                        tripInitConfigBean.setTripStartThreshold(tripInitiatorDetails_obj.optString("tripStartThreshold"));
                    if (tripInitiatorDetails_obj.has("tripStartThresholdActRecgn"))
                        tripInitConfigBean.setcTripStartThresholdWithActivityRecognition(tripInitiatorDetails_obj.optString("tripStartThresholdActRecgn"));

                    // The trip-initiator bean is saved before the log entry is written.
                    DbEngine.getInstance(mContext).updateTripInitConfig(tripInitConfigBean);

                    try {
                        // Logs the update with a formatted timestamp; if building the timestamp
                        // throws, the fallback below logs the same message without one.
                        GSLogger.savePseudoLog("app configuration updated " + "tripInitiatorDetails" + " ", "EnvironmentSettingsService", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()), false);
                    } catch (Exception e) {
                        GSLogger.savePseudoLog("app configuration updated " + "tripInitiatorDetails" + " ", "EnvironmentSettingsService", "", false);
                    }

                }

                if (configDetails_obj.has("drivingEngineDetails")) {
                    JSONObject drivingEngineDetails_obj = configDetails_obj.optJSONObject("drivingEngineDetails");
                    // Same load-or-create pattern as the trip-initiator section, so the
                    // driving-engine row is updated in place.
                    DrivingEngineConfigBean drivingEngineConfigBean = DbEngine.getInstance(mContext).retrieveDrivingEngineConfigBean();

                    if (drivingEngineConfigBean == null)
                        drivingEngineConfigBean = new DrivingEngineConfigBean();

                    drivingEngineConfigBean.setDriverId(driverId);
                    // Every driving-engine key is optional; only keys present in the response
                    // change the saved bean.
                    if (drivingEngineDetails_obj.has("tripStitchingDuration"))
                        drivingEngineConfigBean.setTripStitchingDuration(drivingEngineDetails_obj.optString("tripStitchingDuration"));
                    if (drivingEngineDetails_obj.has("idleTimeSpeed"))
                        drivingEngineConfigBean.setIdleTimeSpeed(drivingEngineDetails_obj.optString("idleTimeSpeed"));
                    if (drivingEngineDetails_obj.has("autoStopSpeed"))
                        drivingEngineConfigBean.setSpeedForTriggeringAutoStop(drivingEngineDetails_obj.optString("autoStopSpeed"));
                    if (drivingEngineDetails_obj.has("arAutoStopSpeed"))
                        drivingEngineConfigBean.setcSpeedForTriggeringAutoStopWithActRec(drivingEngineDetails_obj.optString("arAutoStopSpeed"));
                    if (drivingEngineDetails_obj.has("tripAutoStopDuration"))
                        drivingEngineConfigBean.setAutoStopDuration(drivingEngineDetails_obj.optString("tripAutoStopDuration"));
                    if (drivingEngineDetails_obj.has("tripAutoStopDurationActRecogntn"))
                        drivingEngineConfigBean.setAutoStopDurationActRecogntn(drivingEngineDetails_obj.optString("tripAutoStopDurationActRecogntn"));
                    if (drivingEngineDetails_obj.has("tripStoplocationUpdateDistInterval"))
                        drivingEngineConfigBean.setLocationUpdateDistInterval(drivingEngineDetails_obj.optString("tripStoplocationUpdateDistInterval"));
                    if (drivingEngineDetails_obj.has("tripStoplocationUpdateDuration"))
                        drivingEngineConfigBean.setLocationUpdateDuration(drivingEngineDetails_obj.optString("tripStoplocationUpdateDuration"));
                    if (drivingEngineDetails_obj.has("tripSavingDistance"))
                        drivingEngineConfigBean.setTripSavingDistance(drivingEngineDetails_obj.optString("tripSavingDistance"));
                    if (drivingEngineDetails_obj.has("eventDetectionWaitTime"))
                        drivingEngineConfigBean.setEventDetectionWaitTime(drivingEngineDetails_obj.optString("eventDetectionWaitTime"));
                    if (drivingEngineDetails_obj.has("overSpeedingRef"))
                        drivingEngineConfigBean.setOverSpeedingRef(drivingEngineDetails_obj.optString("overSpeedingRef"));
                    // The braking, acceleration and cornering blocks are nested objects with keys
                    // type1 to type5, each copied only when present.
                    if (drivingEngineDetails_obj.has("brakingThreshold")) {

                        // getJSONObject throws when brakingThreshold is not an object, which skips
                        // everything after it through the outer catch.
                        JSONObject brakingThreshold_obj = drivingEngineDetails_obj.getJSONObject("brakingThreshold");
                        if (brakingThreshold_obj.has("type1"))
                            drivingEngineConfigBean.setBrakingThresholdType1(brakingThreshold_obj.optString("type1"));

                        if (brakingThreshold_obj.has("type2"))
                            drivingEngineConfigBean.setBrakingThresholdType2(brakingThreshold_obj.optString("type2"));

                        if (brakingThreshold_obj.has("type3"))
                            drivingEngineConfigBean.setBrakingThresholdType3(brakingThreshold_obj.optString("type3"));

                        if (brakingThreshold_obj.has("type4"))
                            drivingEngineConfigBean.setBrakingThresholdType4(brakingThreshold_obj.optString("type4"));

                        if (brakingThreshold_obj.has("type5"))
                            drivingEngineConfigBean.setBrakingThresholdType5(brakingThreshold_obj.optString("type5"));
                    }

                    if (drivingEngineDetails_obj.has("accThreshold")) {

                        // Same nested-object rule as the braking block; a non-object value aborts
                        // the remaining parse.
                        JSONObject accThreshold_obj = drivingEngineDetails_obj.getJSONObject("accThreshold");
                        if (accThreshold_obj.has("type1"))
                            drivingEngineConfigBean.setAccThresholdType1(accThreshold_obj.optString("type1"));

                        if (accThreshold_obj.has("type2"))
                            drivingEngineConfigBean.setAccThresholdType2(accThreshold_obj.optString("type2"));

                        if (accThreshold_obj.has("type3"))
                            drivingEngineConfigBean.setAccThresholdType3(accThreshold_obj.optString("type3"));

                        // type4 is read with optInt while the other acceleration types are
                        // strings; optInt yields 0 when the value cannot be read as a number.
                        if (accThreshold_obj.has("type4"))
                            drivingEngineConfigBean.setAccThresholdType4(accThreshold_obj.optInt("type4"));

                        if (accThreshold_obj.has("type5"))
                            drivingEngineConfigBean.setAccThresholdType5(accThreshold_obj.optString("type5"));
                    }

                    if (drivingEngineDetails_obj.has("corneringThreshold")) {

                        // Same nested-object rule as the braking and acceleration blocks.
                        JSONObject corneringThreshold_obj = drivingEngineDetails_obj.getJSONObject("corneringThreshold");
                        if (corneringThreshold_obj.has("type1"))
                            drivingEngineConfigBean.setCorneringThreshold1(corneringThreshold_obj.optString("type1"));

                        if (corneringThreshold_obj.has("type2"))
                            drivingEngineConfigBean.setCorneringThreshold2(corneringThreshold_obj.optString("type2"));

                        if (corneringThreshold_obj.has("type3"))
                            drivingEngineConfigBean.setCorneringThreshold3(corneringThreshold_obj.optString("type3"));

                        if (corneringThreshold_obj.has("type4"))
                            drivingEngineConfigBean.setCorneringThreshold4(corneringThreshold_obj.optString("type4"));

                        if (corneringThreshold_obj.has("type5"))
                            drivingEngineConfigBean.setCorneringThreshold5(corneringThreshold_obj.optString("type5"));
                    }
                    if (drivingEngineDetails_obj.has("tripMaxDistance"))
                        drivingEngineConfigBean.setTripMaxDistance(drivingEngineDetails_obj.optString("tripMaxDistance"));

                    // Read with optInt, so a value such as 3 or the string "3" both store 3, and a
                    // non-numeric value stores 0.
                    if (drivingEngineDetails_obj.has("consecutiveBrakeEventsSeperation"))
                        drivingEngineConfigBean.setConsecutiveBrakeEventsSeperation(drivingEngineDetails_obj.optInt("consecutiveBrakeEventsSeperation"));

                    if (drivingEngineDetails_obj.has("consecutiveEventsSeperation"))
                        drivingEngineConfigBean.setConsecutiveEventsSeperation(drivingEngineDetails_obj.optInt("consecutiveEventsSeperation"));

                    // optBoolean yields true only for a boolean true or the string true (any
                    // case); anything else stores false.
                    if (drivingEngineDetails_obj.has("realTimeAlertEnabling"))
                        drivingEngineConfigBean.setRealTimeAlertEnabling(drivingEngineDetails_obj.optBoolean("realTimeAlertEnabling"));
                    if (drivingEngineDetails_obj.has("alertServiceCallDistance"))
                        drivingEngineConfigBean.setAlertServiceCallDistance(drivingEngineDetails_obj.optString("alertServiceCallDistance"));

                    // Posted speedlimit

                    if (drivingEngineDetails_obj.has("speedLimitEnabling"))
                        drivingEngineConfigBean.setSpeedLimitEnabling(drivingEngineDetails_obj.optBoolean("speedLimitEnabling"));

                    if (drivingEngineDetails_obj.has("speedLimitServiceCallDistance"))
                        drivingEngineConfigBean.setSpeedLimitServiceCallDistance(drivingEngineDetails_obj.optString("speedLimitServiceCallDistance"));

                    if (drivingEngineDetails_obj.has("postedSpeedLimit")) {

                        // Stored through AppNotificationSettings rather than in the driving-engine
                        // bean, so this flag is not part of the bean saved below.
                        boolean postedSpeedLimit = drivingEngineDetails_obj.optBoolean("postedSpeedLimit");
                        AppNotificationSettings.setPostedSpeedLimitStatus(mContext, postedSpeedLimit);

                        // Local scoring is the inverse of the server's postedSpeedLimitScoring:
                        // true on the server gives false here, false gives true, and a missing key
                        // defaults to true.
                        boolean localScoringStatus = drivingEngineDetails_obj.has("postedSpeedLimitScoring") ? !drivingEngineDetails_obj.optBoolean("postedSpeedLimitScoring") : true;
                        // Written only when postedSpeedLimit is present; without that key the
                        // stored local scoring status is left unchanged even if
                        // postedSpeedLimitScoring is sent.
                        AppNotificationSettings.setLocalScoringStatus(mContext, localScoringStatus);

                    }

                    try {
                        // In this section the log entry is written before the database update, so
                        // it is recorded even if the save below throws.
                        GSLogger.savePseudoLog("app configuration updated " + "drivingEngineDetails" + " ", "EnvironmentSettingsService", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()), false);
                    } catch (Exception e) {
                        GSLogger.savePseudoLog("app configuration updated " + "drivingEngineDetails" + " ", "EnvironmentSettingsService", "", false);
                    }
                    // Saved only after all nested threshold blocks have been applied, so one call
                    // persists the whole merged bean.
                    DbEngine.getInstance(mContext).updateDrivingEngineConfig(drivingEngineConfigBean);
                }

                // generic details
                if (configDetails_obj.has("genericDetails")) {
                    // Generic settings follow the same load-or-create pattern before any key is
                    // applied.
                    GenericConfigBean genericConfigBean = DbEngine.getInstance(mContext).retrieveGenericConfigBean();

                    if (genericConfigBean == null)
                        genericConfigBean = new GenericConfigBean();

                    JSONObject genericDetails_obj = configDetails_obj.optJSONObject("genericDetails");
                    genericConfigBean.setDriverId(driverId);

                    // An absent key gives a zero-length string from optString, so the length check
                    // below skips the comparison.
                    String eulaVersion = genericDetails_obj.optString("eulaVersion");
                    PreferencesManager preferencesManager = new PreferencesManager(mContext);
                    if (eulaVersion != null && eulaVersion.length() > 0) {
                        String previousEulaAcceptedVersion = preferencesManager.getStringValue("eulaLatestAcceptedVersion");
                        // A positive result from versionCompare is treated as the server EULA
                        // being newer than the last accepted one.
                        int res = GSUtil.versionCompare(eulaVersion, previousEulaAcceptedVersion);
                        if (res > 0) {
                            preferencesManager.setStringValue("eulaLatestVersion", eulaVersion);
                            // Resetting eulaAccepted to 0 as a long means the new EULA version
                            // must be accepted again; nothing changes when the server version is
                            // not newer.
                            preferencesManager.setValue("eulaAccepted", 0l);
                        }
                    }

                    // Read from the lowercase key faqversion and compared with the version stored
                    // by loadFaq.
                    String faqVersion = genericDetails_obj.optString("faqversion");
                    if (faqVersion != null && faqVersion.length() > 0) {
                        String previousFaqAcceptedVersion = preferencesManager.getStringValue("faqLatestAcceptedVersion");
                        int res = GSUtil.versionCompare(faqVersion, previousFaqAcceptedVersion);
                        if (res > 0) {
                            PreferencesManager pref = new PreferencesManager(mContext);
                            String userType = pref.getStringValue("usertype_from_server");
                            // Starts a FAQ reload using the user type stored from the server; the
                            // accepted FAQ version only advances if that reload succeeds.
                            loadFaq(mContext, userType);
                        }
                    }

                    // Stored separately from the bean; the force-update branch below may write the
                    // same key again.
                    if (genericDetails_obj.has("appVersion"))
                        new PreferencesManager(mContext).setStringValue("currentAppVersion", genericDetails_obj.getString("appVersion"));

                    if (genericDetails_obj.has("driverDistractionFlag")) {
                        // Uses the PreferencesManager singleton; the flag becomes true only when
                        // the value's string form is exactly 1, and any other value stores false.
                        PreferencesManager.getInstance().setBooleanValue("DISTRACTION_SENSING_CONFIGURED",
                                "1"
                                        .equals(genericDetails_obj.getString("driverDistractionFlag")));
                    }

                    if (genericDetails_obj.has("appVersionUpdate")) {
                        // getString coerces a JSON boolean true to the string true, so both a
                        // boolean and a string value take the force-update branch.
                        if (genericDetails_obj.getString("appVersionUpdate") != null && genericDetails_obj.getString("appVersionUpdate").equals("true")) {
                            preferencesManager.setBooleanValue("isAppUpdated", true);
                            // getString throws when appVersion is absent, which ends the parse
                            // through the outer catch after isAppUpdated has already been set.
                            preferencesManager.setStringValue("currentAppVersion", genericDetails_obj.getString("appVersion"));

                            try {
                                GSLogger.savePseudoLog("App version changed " + "FORCEUPDATE" + " ", "EnvironmentSettingsService", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()), false);
                            } catch (Exception e) {
                                GSLogger.savePseudoLog("App version changed " + "FORCEUPDATE" + " ", "EnvironmentSettingsService", "", false);
                            }

                        } else {
                            // Without a forced update, the server version is compared with the
                            // installed app version; only a positive result triggers the update
                            // prompt.
                            int res = GSUtil.versionCompare(genericDetails_obj.getString("appVersion"), DEUtilities.getApplicationVersion(mContext));
                            if (res > 0) {
                                Intent intent = new Intent();
                                intent.setAction("new_version");
                                // The new_version broadcast is local to this app, so only
                                // receivers registered with LocalBroadcastManager see it.
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                                // Marks that an update prompt has been requested, so screens that
                                // read this flag can react to it later.
                                preferencesManager.setBooleanValue("UpdateAppDialogShown", true);
                            }
                        }
                    }
                    if (genericDetails_obj.has("passwordStatus")) {
                        // Only status 2 triggers the PIN reset; getInt throws on a non-numeric
                        // value, which aborts the remaining parse.
                        if (genericDetails_obj.getInt("passwordStatus") == 2) {
                            // The flag is stored before the broadcast is sent, so a receiver
                            // reading preferences sees it already set.
                            new PreferencesManager(mContext).setBooleanValue("reset_pin_received", true);
                            Intent intent = new Intent();
                            intent.setAction("reset_pin_received");
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        }
                    }

                    // maxTripsSaved is read with optInt, so a non-numeric value stores 0.
                    if (genericDetails_obj.has("maxTripsSaved"))
                        genericConfigBean.setMaxTripsSaved(genericDetails_obj.optInt("maxTripsSaved"));
                    if (genericDetails_obj.has("minBatteryLevel"))
                        genericConfigBean.setMinBatteryLevel(genericDetails_obj.optString("minBatteryLevel"));
                    if (genericDetails_obj.has("tripMinDistance"))
                        genericConfigBean.setTripMinDistance(genericDetails_obj.optString("tripMinDistance"));
                    if (genericDetails_obj.has("tripminDuration"))
                        genericConfigBean.setTripminDuration(genericDetails_obj.optString("tripminDuration"));
                    if (genericDetails_obj.has("tripMaxSpeed"))
                        genericConfigBean.setTripMaxSpeed(genericDetails_obj.optString("tripMaxSpeed"));
                    if (genericDetails_obj.has("autoResumeDuration"))
                        genericConfigBean.setAutoResumeDuration(genericDetails_obj.optString("autoResumeDuration"));
                    if (genericDetails_obj.has("logCollectionFlag"))
                        genericConfigBean.setLogCollectionFlag(genericDetails_obj.optBoolean("logCollectionFlag"));
                    if (genericDetails_obj.has("distanceUnit"))
                        genericConfigBean.setDistanceUnit(genericDetails_obj.optString("distanceUnit"));
                    if (genericDetails_obj.has("rawdataCollectionFlag"))
                        genericConfigBean.setRawdataCollectionFlag(genericDetails_obj.optString("rawdataCollectionFlag"));

                    if (genericDetails_obj.has("applicationMode")) {

                        // The stored mode list is replaced as a whole with this array's entries,
                        // not merged with earlier ones; an empty array stores an empty list.
                        JSONArray array = genericDetails_obj.getJSONArray("applicationMode");
                        List<String> modes = new ArrayList<>();

                        for (int i = 0; i < array.length(); i++) {
                            modes.add(array.getString(i));
                        }

                        genericConfigBean.setModes(modes);

                    }

                    if (genericDetails_obj.has("androidBatteryPreventModels")) {

                        // Same whole-list replacement as applicationMode, applied to the
                        // battery-prevention model list.
                        JSONArray androidBatterySettings = genericDetails_obj.getJSONArray("androidBatteryPreventModels");
                        List<String> androidBatteryPreventModels = new ArrayList<>();

                        for (int i = 0; i < androidBatterySettings.length(); i++) {
                            androidBatteryPreventModels.add(androidBatterySettings.getString(i));
                        }

                        genericConfigBean.setAndroidBatteryPreventModels(androidBatteryPreventModels);

                    }
                    // This generic tripStitchingDuration is read as an int, independently of the
                    // string-valued one in the driving-engine section.
                    if (genericDetails_obj.has("tripStitchingDuration"))
                        genericConfigBean.setTripStitchingDuration(genericDetails_obj.optInt("tripStitchingDuration"));

                    if (genericDetails_obj.has("publicTransportVersion"))
                        genericConfigBean.setPublicTransportVersion(genericDetails_obj.optString("publicTransportVersion"));

                    if (genericDetails_obj.has("publicTransportFlag"))
                        genericConfigBean.setPublicTransportFlag(genericDetails_obj.optString("publicTransportFlag"));
                    if (genericDetails_obj.has("anomalousTripFlag"))
                        genericConfigBean.setAnomalousTripFlag(genericDetails_obj.optString("anomalousTripFlag"));

                    if (genericDetails_obj.has("highwayDetectionFlag"))
                        genericConfigBean.setHighwayDetectionFlag(genericDetails_obj.optString("highwayDetectionFlag"));

                    try {
                        GSLogger.savePseudoLog("app configuration updated " + "genericDetails" + " ", "EnvironmentSettingsService", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()), false);
                    } catch (Exception e) {
                        GSLogger.savePseudoLog("app configuration updated " + "genericDetails" + " ", "EnvironmentSettingsService", "", false);
                    }

                    // The generic bean is saved once after every generic key and list has been
                    // applied.
                    DbEngine.getInstance(mContext).updateGenericConfig(genericConfigBean);
                }
                // presentation and contact details
                if (configDetails_obj.has("presentationDetails")) {
                    // This loaded bean is replaced by a second retrieval after the contact tables
                    // are rewritten, and only that second bean is saved.
                    PresentationConfigBean presentationConfigBean = DbEngine.getInstance(mContext).retrievePresentationConfigBean();

                    if (presentationConfigBean == null)
                        presentationConfigBean = new PresentationConfigBean();

                    JSONObject presentationDetails_details_obj = configDetails_obj.optJSONObject("presentationDetails");
                    presentationConfigBean.setDriverId(driverId);

                    if (presentationDetails_details_obj != null) {
                        // The emergency, tow and claim arrays are processed only inside this
                        // branch, so a response without contactDetails leaves all four contact
                        // tables untouched.
                        JSONArray contact_jsonArray = presentationDetails_details_obj.optJSONArray("contactDetails");

                        if (contact_jsonArray != null) {

                            DbEngine dbEngine = DbEngine.getInstance(mContext);

                            // Truncating first means the table afterwards holds exactly this
                            // array's valid entries; an empty array leaves it empty.
                            dbEngine.truncateContactTable();
                            for (int i = 0; i < contact_jsonArray.length(); i++) {
                                try {
                                    // getJSONObject throws for a non-object entry; the catch below
                                    // logs and skips that entry and the loop continues with the
                                    // next one.
                                    JSONObject contactObj = contact_jsonArray.getJSONObject(i);
                                    ContactBean contactBean = new ContactBean();
                                    contactBean.setTitle(contactObj.optString("title"));
                                    contactBean.setPhoneNumber(contactObj.optString("phoneNumber"));
                                    contactBean.setLanguageCode(contactObj.optString("languageCode"));

                                    JSONArray timingsArray = contactObj.optJSONArray("timings");
                                    // timings stays null when the entry has no timings array, and
                                    // that null is stored on the bean.
                                    String[] timings = null;
                                    if (timingsArray != null) {
                                        timings = new String[timingsArray.length()];
                                        for (int j = 0; j < timingsArray.length(); j++) {
                                            timings[j] = timingsArray.getString(j);
                                        }
                                    }
                                    contactBean.setTimings(timings);
                                    dbEngine.updateContactDetails(contactBean);
                                } catch (JSONException e) {
                                    try {
                                        GSLogger.savePseudoLog("app configuration updated " + "contactDetails" + " ", "EnvironmentSettingsService", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()), false);
                                    } catch (Exception e1) {
                                        GSLogger.savePseudoLog("app configuration updated " + "contactDetails" + " ", "EnvironmentSettingsService", "", false);
                                    }
                                }
                            }
                            JSONArray emergency_jsonArray = presentationDetails_details_obj.optJSONArray("emergencyDetails");
                            // Each secondary table is truncated only when its own array is
                            // present, so a missing array keeps the existing rows.
                            if (emergency_jsonArray != null) {
                                dbEngine.truncateEmergencyContactTable();
                                for (int i = 0; i < emergency_jsonArray.length(); i++) {
                                    try {
                                        // A bad entry is skipped by the catch below without
                                        // stopping the remaining emergency contacts.
                                        JSONObject emergencyObj = emergency_jsonArray.getJSONObject(i);
                                        ContactBean emergencyBean = new ContactBean();
                                        emergencyBean.setTitle(emergencyObj.optString("title"));
                                        emergencyBean.setPhoneNumber(emergencyObj.optString("phoneNumber"));
                                        emergencyBean.setLanguageCode(emergencyObj.optString("languageCode"));
                                        emergencyBean.setDescription(emergencyObj.optString("description"));

                                        dbEngine.updateEmergencyContactDetails(emergencyBean);
                                    } catch (JSONException e) {
                                        try {
                                            GSLogger.savePseudoLog("app configuration updated " + "emergencyDetails" + " ", "EnvironmentSettingsService", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()), false);
                                        } catch (Exception e1) {
                                            GSLogger.savePseudoLog("app configuration updated " + "emergencyDetails" + " ", "EnvironmentSettingsService", "", false);
                                        }
                                    }
                                }
                            }
                            JSONArray tow_jsonArray = presentationDetails_details_obj.optJSONArray("towContactDetails");
                            // Same truncate-then-insert rule as the emergency contacts, applied to
                            // tow contacts.
                            if (tow_jsonArray != null) {
                                dbEngine.truncateTowTruckContactTable();
                                for (int i = 0; i < tow_jsonArray.length(); i++) {
                                    try {
                                        JSONObject towObj = tow_jsonArray.getJSONObject(i);
                                        ContactBean towContactBean = new ContactBean();
                                        towContactBean.setTitle(towObj.optString("title"));
                                        towContactBean.setPhoneNumber(towObj.optString("phoneNumber"));
                                        towContactBean.setLanguageCode(towObj.optString("languageCode"));
                                        towContactBean.setDescription(towObj.optString("description"));
                                        dbEngine.updateTowTruckContactDetails(towContactBean);
                                    } catch (JSONException e) {
                                        try {
                                            GSLogger.savePseudoLog("app configuration updated " + "towContactDetails" + " ", "EnvironmentSettingsService", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()), false);
                                        } catch (Exception e1) {
                                            GSLogger.savePseudoLog("app configuration updated " + "towContactDetails" + " ", "EnvironmentSettingsService", "", false);
                                        }
                                    }
                                }
                            }

                            JSONArray claim_jsonArray = presentationDetails_details_obj.optJSONArray("claimContactDetails");
                            // Same truncate-then-insert rule, applied to claim contacts.
                            if (claim_jsonArray != null) {
                                dbEngine.truncateNewClaimContactTable();
                                for (int i = 0; i < claim_jsonArray.length(); i++) {
                                    try {
                                        JSONObject claimObj = claim_jsonArray.getJSONObject(i);
                                        ContactBean claimContactBean = new ContactBean();
                                        claimContactBean.setTitle(claimObj.optString("title"));
                                        claimContactBean.setPhoneNumber(claimObj.optString("phoneNumber"));
                                        claimContactBean.setLanguageCode(claimObj.optString("languageCode"));
                                        claimContactBean.setDescription(claimObj.optString("description"));
                                        dbEngine.updateClaimContactDetails(claimContactBean);
                                    } catch (JSONException e) {
                                        try {
                                            GSLogger.savePseudoLog("app configuration updated " + "claimContactDetails" + " ", "EnvironmentSettingsService", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()), false);
                                        } catch (Exception e1) {
                                            GSLogger.savePseudoLog("app configuration updated " + "claimContactDetails" + " ", "EnvironmentSettingsService", "", false);
                                        }
                                    }
                                }
                            }

                        } else {
                            // Only logs; no contact table is cleared or rewritten in this case.
                            GSLogger.savePseudoLog("Settings", "", "Contacts data available: false", false);
                        }

                        // The bean is fetched again here, so the copy saved below starts from the
                        // stored row rather than from the earlier retrieval.
                        presentationConfigBean = DbEngine.getInstance(mContext).retrievePresentationConfigBean();

                        if (presentationConfigBean == null)
                            presentationConfigBean = new PresentationConfigBean();

                        presentationConfigBean.setDriverId(driverId);
                        // backgroundColorId and logoImage are overwritten unconditionally, so a
                        // missing key replaces the saved value with an empty string.
                        presentationConfigBean.setBackgroundColorId(presentationDetails_details_obj.optString("backgroundColorId"));

                        String imageUrl = presentationDetails_details_obj.optString("logoImage");
                        presentationConfigBean.setLogoImage(imageUrl);

                        // The cached logo file is loaded first, and a download happens only if no
                        // bitmap came back from it.
                        UtilConstants.bitMap = UtilConstants.getImageBitmap(mContext, "logo_image.jpeg");

                        // When a cached bitmap exists no download happens, so a changed logoImage
                        // value does not replace the cached image here.
                        if (UtilConstants.bitMap == null && imageUrl != null) {

                            // The listener both stores the downloaded bitmap in the shared
                            // UtilConstants field and writes it to the same file name, so later
                            // runs load it from the cache.
                            ImageDownload imageDownloader = new ImageDownload(imageUrl, mContext, UtilConstants.bitMap, new ImageDownload.ImageLoaderListener() {
                                @Override
                                public void onImageDownloaded(Bitmap bitmap) {
                                    UtilConstants.bitMap = bitmap;
                                    UtilConstants.saveImage(mContext, bitmap, "logo_image.jpeg");
                                }
                            });
                            imageDownloader.downloadImage();
                        }
                        // Saved only when presentationDetails is a JSON object; a non-object value
                        // skips the save but still reaches the log below.
                        DbEngine.getInstance(mContext).updatePresentationConfig(presentationConfigBean);


                    }
                    try {
                        GSLogger.savePseudoLog("app configuration updated " + "presentationDetails" + " ", "EnvironmentSettingsService", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()), false);
                    } catch (Exception e) {
                        GSLogger.savePseudoLog("app configuration updated " + "presentationDetails" + " ", "EnvironmentSettingsService", "", false);
                    }
                }

                // backend details
                if (configDetails_obj.has("backendDetails")) {
                    JSONObject backendDetails_obj = configDetails_obj.optJSONObject("backendDetails");

                    // A non-object backendDetails value is ignored here instead of throwing.
                    if (backendDetails_obj != null) {

                        BackendConfigBean backendConfigBean = DbEngine.getInstance(mContext).retrieveBackendConfigBean();

                        if (backendConfigBean == null)
                            backendConfigBean = new BackendConfigBean();

                        backendConfigBean.setDriverId(driverId);
                        // Both backend fields are overwritten even when their keys are missing,
                        // unlike the key-by-key merge of the earlier sections.
                        backendConfigBean.setServerEndPoint(backendDetails_obj.optString("serverEndPoint"));
                        backendConfigBean.setSSLHostName(backendDetails_obj.optString("sslHostName"));
                        DbEngine.getInstance(mContext).updateBackendConfig(backendConfigBean);
                    }

                }

                // Feedback notification details
                if (configDetails_obj.has("feedbackNudgeConf")) {
                    JSONObject feedbackNudge_obj = configDetails_obj.optJSONObject("feedbackNudgeConf");

                    if (feedbackNudge_obj != null) {

                        // Load-or-create keeps the existing nudge row, but all three fields below
                        // are overwritten whether or not their keys are present.
                        NudgeBean nudgeBean = DbEngine.getInstance(mContext).retrieveNudgeBean();

                        if (nudgeBean == null)
                            nudgeBean = new NudgeBean();

                        nudgeBean.setDriverId(driverId);
                        nudgeBean.setFeedbacknudgeDelay(feedbackNudge_obj.optString("feedbacknudgeDelay"));
                        nudgeBean.setNudgeScoreThreshold(feedbackNudge_obj.optString("nudgeScoreThreshold"));
                        nudgeBean.setNudgeTripThreshold(feedbackNudge_obj.optString("nudgeTripThreshold"));

                        // The nudge bean saved here is read back at the end of the method to
                        // refresh the nudge configuration.
                        DbEngine.getInstance(mContext).updateNudgeConfig(nudgeBean);

                    }
                }
                // OTP settings have their own try so that a bad value only skips the remaining OTP
                // fields and does not prevent the final FrameworkBuildSettings refresh.
                try {

                    if (configDetails_obj.has("otpDetailsConfig")) {
                        JSONObject otpDetailsConfig_obj = configDetails_obj.optJSONObject("otpDetailsConfig");
                        PreferencesManager pref = new PreferencesManager(mContext);

                        if (otpDetailsConfig_obj != null && otpDetailsConfig_obj.has("otpAttempts")) {
                            // getString followed by Integer.parseInt accepts both 5 and "5" as 5;
                            // a non-integer string throws NumberFormatException, caught below.
                            pref.setIntValue("otp_pin_total", Integer.parseInt(otpDetailsConfig_obj.getString("otpAttempts")));
                        }

                        if (otpDetailsConfig_obj != null && otpDetailsConfig_obj.has("resentAttempts")) {
                            pref.setIntValue("otp_resend_attempts", Integer.parseInt(otpDetailsConfig_obj.getString("resentAttempts")));
                        }
                        if (otpDetailsConfig_obj != null && otpDetailsConfig_obj.has("otpExpiry")) {
                            pref.setIntValue("otp_expiry", Integer.parseInt(otpDetailsConfig_obj.getString("otpExpiry")));
                        }
                        if (otpDetailsConfig_obj != null && otpDetailsConfig_obj.has("currentOtp")) {
                            // Each OTP counter is written independently, in the order listed, so
                            // fields before a failing one are already saved.
                            pref.setIntValue("otp_pin_attempts", Integer.parseInt(otpDetailsConfig_obj.getString("currentOtp")));
                        }
                        if (otpDetailsConfig_obj != null && otpDetailsConfig_obj.has("currentResents")) {
                            pref.setIntValue("resend_otp_attempts", Integer.parseInt(otpDetailsConfig_obj.getString("currentResents")));
                        }
                    }
                } catch (Exception e) {
                    GSLogger.savePseudoLog("EnvironmentSettingsService", "parseConfigReponseAndUpdateDatabase", "Exception = otp configdata exception", false);
                }

                // The backend, generic and nudge beans are re-read from the database after all
                // writes, so the framework sees the merged saved values rather than only what this
                // response contained.
                BackendConfigBean backendConfigBean = DbEngine.getInstance(mContext).retrieveBackendConfigBean();
                // Default bean subclasses stand in when nothing is stored yet, so the framework
                // calls below always receive a bean.
                if (backendConfigBean == null)
                    backendConfigBean = new DefaultBackendConfigBean();
                GenericConfigBean genericConfigBean = DbEngine.getInstance(mContext).retrieveGenericConfigBean();
                if (genericConfigBean == null)
                    genericConfigBean = new DefaultGenericConfigBean();
                NudgeBean nudgeBean = DbEngine.getInstance(mContext).retrieveNudgeBean();
                if (nudgeBean == null)
                    nudgeBean = new DefaultNudgeConfigBean();

                // Pushes the generic and backend settings into the framework; this runs whenever
                // configDetails was present and no earlier section threw.
                FrameworkBuildSettings.config(genericConfigBean.getFrameworkConfig(), backendConfigBean.getBackEndConfig());
                FrameworkBuildSettings.nudgeConfig(nudgeBean.getNudgeConfig());


            } catch (Exception e) {
                // Exceptions whose localized message is null are not logged at all, because the
                // whole logging block sits inside this check.
                if (e.getLocalizedMessage() != null) {
                    if (e.getLocalizedMessage() != null)
                        GSLogger.savePseudoLog("EnvironmentSettingsService", "parseConfigReponseAndUpdateDatabase", "Exception = " + e.getLocalizedMessage(), false);
                    else
                        GSLogger.savePseudoLog("EnvironmentSettingsService", "parseConfigReponseAndUpdateDatabase", "Exception = null message", false);
                }
            }
        }

        /*
         * Calls the environment settings service on the executor and reports the result on the main thread
         */
        public void populateAllScoresTaskWithExecutors() {


            // The executor is created on the first run and reused, so requests submitted through
            // this instance queue on one thread.
            if (environmentSettingTaskService == null) {
                environmentSettingTaskService = Executors.newSingleThreadExecutor();
            }
            // Created on the submitting thread but bound to the main looper, so listener callbacks
            // run on the main thread regardless of the caller.
            final Handler handler = new Handler(Looper.getMainLooper());
            environmentSettingTaskService.execute(new Runnable() {
                @Override
                public void run() {
                    // Do background work here
                    try {
                        String key = "";
                        // The mode picks the key sent to the server; modes without a case,
                        // including EULA_CALL, keep the key value it was initialised with.
                        switch (environmentServiceMode) {
                            case USER_EXPIRY_CALL:
                                key = "isValid";
                                break;

                            case RAWFLAG_CALL:
                                key = "rawflag";
                                break;

                            case CONFIG_CALL:
                                key = "configDetails";
                                break;

                            default:
                                break;
                        }

                        // For CONFIG_CALL the body holds driverId and key configDetails, and the
                        // same URL is used for every mode.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("driverId", driverId);
                        jsonObject.put("key", key);

                        new NetworkConnector() {
                            @Override
                            public void authorizationSuccess(StringBuffer responseBuffer) {
                                try {
                                    // The raw text is stored before any status check, so the
                                    // main-thread step sees it even when the status is not
                                    // Success.
                                    response = responseBuffer.toString();
                                    JSONObject jsonObject = new JSONObject(response);

                                    // The comparison is exact and case-sensitive; only Success
                                    // leads to parsing, and only in CONFIG_CALL mode.
                                    if ((jsonObject.optString("status") != null) && (jsonObject.optString("status").length() > 0) && "Success".equals(jsonObject.optString("status"))) {
                                        if (environmentServiceMode == CONFIG_CALL) {
                                            // Parsing runs on the callback's thread before the
                                            // main-thread result is posted, provided
                                            // connectionCall completes before returning.
                                            parseConfigReponseAndUpdateDatabase(jsonObject);
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A response that is not valid JSON is only logged; response
                                    // has already been set, so the main-thread step will hit the
                                    // same JSONException and report failure.
                                    if (e.getMessage() != null)
                                        GSLogger.savePseudoLog("EnvironmentSettingsService", "authorizationSuccess", "Inside Catch : " + e.getMessage(), false);
                                    else
                                        GSLogger.savePseudoLog("EnvironmentSettingsService", "authorizationSuccess", "Inside Catch : null", false);
                                } catch (Exception e) {
                                    if (e.getMessage() != null)
                                        GSLogger.savePseudoLog("EnvironmentSettingsService", "authorizationSuccess", "Inside Catch : " + e.getMessage(), false);
                                    else
                                        GSLogger.savePseudoLog("EnvironmentSettingsService", "authorizationSuccess", "Inside Catch : null", false);
                                }
                            }

                            @Override
                            public void authorizationFailed() {

                                // After a successful auth-code refresh the request is resubmitted
                                // as a new task with the same driver id, which gets its own
                                // response field.
                                new AuthCodeUtil() {
                                    @Override
                                    public void onSuccess() {
                                        // retry once the authorization code has been refreshed
                                        getEnvironmentSettings(driverId);
                                    }
                                }.getAuthCodeOnExpire(mContext);

                            }

                            @Override
                            public void serverError() {

                            }
                        }.connectionCall(mContext, FrameworkBuildSettings.GOSAFE_DOMAIN + "/getEnvSettings", jsonObject.toString());

                    } catch (IllegalStateException e) {
                        // Exceptions from building the request or from connectionCall are only
                        // logged; the result is still posted below.
                        if (e.getLocalizedMessage() != null)
                            GSLogger.savePseudoLog("EnvironmentSettingsService", "doInBackground", "Exception = " + e.getLocalizedMessage(), false);
                        else
                            GSLogger.savePseudoLog("EnvironmentSettingsService", "doInBackground", "Exception = null message", false);
                    } catch (Exception e) {
                        if (e.getLocalizedMessage() != null)
                            GSLogger.savePseudoLog("EnvironmentSettingsService", "doInBackground", "Exception = " + e.getLocalizedMessage(), false);
                        else
                            GSLogger.savePseudoLog("EnvironmentSettingsService", "doInBackground", "Exception = null message", false);
                    }

                    // Posted after the try/catch completes, so the listener receives a result for
                    // every task that reaches this point, including failed ones.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Report the result to the listener on the main thread.
                            try {
                                // A non-null response only means some text arrived; the callbacks
                                // below do not check the status field.
                                if (response != null) {
                                    JSONObject resJSON = new JSONObject(response);
                                    GSLogger.savePseudoLog("EnvironmentSettingsService", "EnvironmentSettingTask", "responsejsonc " + resJSON.optString("status"), true);
                                    switch (environmentServiceMode) {
                                        case USER_EXPIRY_CALL:
                                            // valid and expired are matched case-insensitively;
                                            // any other non-empty value, or an empty one, produces
                                            // no callback.
                                            String value = resJSON.optString("value");
                                            if (!TextUtils.isEmpty(value)) {
                                                if ("valid".equalsIgnoreCase(value)){
                                                    if (mListener != null)
                                                        mListener.onUserNotExpired();
                                                }else if ("expired".equalsIgnoreCase(resJSON.getString("value"))){
                                                    if (mListener != null)
                                                        mListener.onUserExpired();
                                                }
                                            }
                                            break;
                                        case RAWFLAG_CALL:
                                            // Any non-empty value is passed through unchanged for
                                            // the listener to interpret.
                                            String rawFlagValue = resJSON.optString("value");
                                            if (!TextUtils.isEmpty(rawFlagValue)) {
                                                if (mListener != null)
                                                    mListener.onRawDataFlagRecieved(rawFlagValue);
                                            }
                                            break;
                                        case CONFIG_CALL:
                                            // Reported whenever the response parses as JSON, even
                                            // if its status was not Success and nothing was
                                            // stored.
                                            if (mListener != null)
                                                mListener.onConfigurationFetched(driverId);
                                            break;

                                        default:
                                            break;
                                    }
                                } else {
                                    // getOuter returns the enclosing service, so this checks the
                                    // same listener field that the call uses.
                                    if (getOuter().mListener != null)
                                        mListener.onEnvironmentSettingsFailed();
                                }
                            } catch (JSONException e) {
                                // Raised when the stored response text is not valid JSON, so
                                // unparseable responses are reported as failures.
                                if (mListener != null)
                                    mListener.onEnvironmentSettingsFailed();
                            }
                        }
                    });
                }
            });
        }

        /**
         * Gives the inner task an explicit reference to the enclosing service, the same object its
         * unqualified field accesses use.
         */
        final EnvironmentSettingsService getOuter() {
            return EnvironmentSettingsService.this;
        }


    }
}
