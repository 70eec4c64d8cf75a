/*
 * Holds the app's server addresses, web-service paths and its trip, battery and nudge thresholds
 * as static fields that other code reads. The fields start with built-in defaults. config
 * overwrites the trip and battery limits, the modes and the host from the framework and back-end
 * configuration objects, and nudgeConfig overwrites the three nudge thresholds by parsing their
 * string values. toServer lets a stored SharedPreferences setting replace the PRODUCTION_URL
 * prefix of a request URL. Readers see the defaults until config or nudgeConfig has run.
 */
package com.tcs.mobility.gosafe.framework.utils;

import android.content.Context;

import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.framework.config.BackEndConfig;
import com.tcs.mobility.gosafe.framework.config.FrameworkConfig;
import com.tcs.mobility.gosafe.framework.config.NudgeConfig;

import java.util.List;

public class FrameworkBuildSettings {
	public static boolean IS_AUTH_CODE_RUNNING = false;
	public static final int MULTI_TENANCY = 2;

	public static final int TD_URL = 2;

	public static final int QA_URL = 1;
	public static final String APP_VERSION = "1.3.0_#54_DR_19012024";
	public static final String PRODUCTION_URL = "https://mobile.client-portal.example";
	public static final String PRE_PRODUCTION_URL = "https://mobile.pat.client-portal.example";
	public static final String TEST_ENVIRONMENT = "http://beta.vendor-lab.example:8080";
	public static final String NEW_PRODUCTION_URL = "https://mobile.testphase-prod.client-portal.example";
	public static final String NEW_PRE_PRODUCTION_URL = "https://mobile.testphase-pre.client-portal.example";
	public static final String DR_URL = "https://mobile.pat2.client-portal.example";
	public static String GOSAFE_DOMAIN = FrameworkBuildSettings.PRODUCTION_URL + "/gosafeservices";
	public static String GOSAFE_PII_DOMAIN = FrameworkBuildSettings.PRODUCTION_URL + "/piiservices";

	/**
	 * Holds the full URL with its scheme until config runs; after that it holds only the host,
	 * with the scheme and one trailing slash removed.
	 */
	public static String HOSTNAME = FrameworkBuildSettings.PRODUCTION_URL + "/gosafeservices";

	public static final boolean DEVELOPER_BUILD = false;
	public static final boolean CLIENT_BUILD = true;
	// List of methods for all Web Service Calls
	public static final String METHOD_TOKEN_EXPIRED = "/getSettings";

	public static final String METHOD_ANOMALOUS = "/trips/anomalous/ack";
	public static final String NUDGE_RESPONSE = "/nudgeResponse";
	public static final String METHOD_GET_ANOMALOUS = "/user/getAnomalusTrip";
	/**
	 * 5 * 60 * 1000 = 300000 ms, which is five minutes.
	 */
	public static final long NOTIFICATION_TIME = 5 * 60 * 1000;
	public static final String METHOD_ANOMALOUS_FEEDBACK = "/user/getDriverIdentificationFeedback";
	public static final String BADGES_UPDATE = "/badges/getOnDemandUpdates";
	/**
	 * These final URLs are built once during class initialisation from the domain values at that
	 * moment, so later changes to GOSAFE_PII_DOMAIN do not reach them.
	 */
	public static final String AUTHENTICATE = FrameworkBuildSettings.GOSAFE_PII_DOMAIN + "/user/authenticatetdi";
	public static final String PIN_AUTHENTICATE = FrameworkBuildSettings.GOSAFE_PII_DOMAIN + "/user/pinauthenticate";
	public static final String METHOD_UPDATE_EULA_STATUS = FrameworkBuildSettings.GOSAFE_PII_DOMAIN + "/user/updateeulastatus";
	public static final String APP_ID = "YOUR_APP_ID";
	public static final String CLIENT_ID = "YOUR_CLIENT_ID";
	public static final String GET_EULA = "/user/geteula?";
	public static final String GET_REWARDS = "/getRewardPoints";
	public static final String METHOD_FAQ = "/getFaq?";
	public static final String CONTACTUS = "";
	public static final String METHOD_SETTINGS = "/getEnvSettings";
	public static final String METHOD_ACTIVATION = FrameworkBuildSettings.GOSAFE_PII_DOMAIN + "/user/validateCode";
    public static final String METHOD_AUTH = FrameworkBuildSettings.GOSAFE_PII_DOMAIN + "/oauth/token";
    public static final String PIN_LOCKED = FrameworkBuildSettings.GOSAFE_PII_DOMAIN + "/user/setLocked";
    public static final String PIN_RESET = FrameworkBuildSettings.GOSAFE_PII_DOMAIN + "/user/resetPin";
    public static final String METHOD_USER_REGISTRATION = FrameworkBuildSettings.GOSAFE_PII_DOMAIN + "/user/userRegistration";
    public static final String METHOD_USER_UPGRADATION = FrameworkBuildSettings.GOSAFE_PII_DOMAIN + "/user/userUpgradation";
    public static final String METHOD_LOG = "/log";
    public static final String METHOD_LOG_UPLOAD = "/getLogUpload";
    public static final String METHOD_UPDATE_DEVICE_TOKEN = "/updateDeviceToken";
    public static final String METHOD_VALIDATE_PIN = FrameworkBuildSettings.GOSAFE_PII_DOMAIN + "/user/validateResetPin";
    public static final String METHOD_UPLOAD_DEVICE_ACTIVITY = FrameworkBuildSettings.GOSAFE_DOMAIN + "/user/activityLog";

    public static final String METHOD_USER_SEEN_STATUS ="/userSeenStatus" ;
    // Thresholds for Nudges
    public static int NUDGE_SCORE_THRESHOLD = 85;
    public static int FEEDBACK_NUDGE_DELAY = 15;
    public static int NUDGE_TRIP_THRESHOLD = 15;

    public static final String METHOD_UNDO_STITCHING = "/stitchedTripsAction";
	public static final String METHOD_GET_RECENT_TRIPS = "/getRecentTrips";
    public static final String METHOD_GET_TRIP_DETAILS = "/trips/gettripdetails";
    public static final String METHOD_GET_POSTED_SPEED_LIMIT_TRIP_SCORE = "/trips/getspeedingdetails";
    public static final String METHOD_GET_PROJECTED_DISCOUNT = "/rewards/discount";
    public static final String METHOD_GET_ALL_REWARDS = "/getAllRewards";
    public static final String METHOD_UPDATE_REWARD = "/badges/getOnDemandUpdates";

    public static final String METHOD_GET_ALL_TIPS = "/tips/getAll";
    public static final String OTP_SEND = FrameworkBuildSettings.GOSAFE_PII_DOMAIN + "/user/otpSend";
    public static final String OTP_VALIDATE = FrameworkBuildSettings.GOSAFE_PII_DOMAIN + "/user/otpValidate";
    public static final String METHOD_TRIP_SUBMISSION = "/trips/submit";
    public static final String METHOD_TRIP_REMLOVAL = "/trips/remove";
    public static final String METHOD_GPSTRAIL = "/trips/gpstrial";
    // Used to get the public transport station info
    public static final String METHOD_GET_PUBLIC_TRANSPORT_STATIONS = "/publicTransportLocDetails";
    public static float BATTERY_SAFE_LEVEL = 16;
    public static float BATTERY_UNSAFE_LEVEL = 15;
    /**
     * The default matches the metre value below: 750 m * 0.000621371 is about 0.46603 miles, and
     * config never lets the mile value drop below this figure.
     */
    public static float MINIMUM_DISTANCE_FOR_TRIP_INSERTION = 0.46602824f;
    public static float MINIMUM_DISTANCE_FOR_TRIP_INSERTION_INMETRE = 750;
    /**
     * 60000 ms, which is one minute; config replaces it with the configured minutes times 60000.
     */
    public static float MINIMUM_TRIP_TIME = 60 * 1000;
    public static int MAX_ROWS_IN_TRIPTABLE = 100;
    /**
     * 30 minutes in milliseconds is 1800000.
     */
    public static int SNOOZE = 30 * 60 * 1000;//in milli seconds
    public static float MINIMUM_MAX_SPEED_VALUE = 20;
    public static String RAW_DATA_COLLECTION_FLAG = "1";
    public static boolean LOG_COLLECTION_FLAG;
    public static final boolean SHOULD_ENCRYPT_PI = true;
    public static final boolean SHOULD_ENCRYPT_TIMESTAMP = false;
    public static List<String> MODES;
    /**
     * 300 seconds, which is five minutes.
     */
    public static int ANALYTICS_DISPATCH_PERIOD_IN_SECONDS = 5 * 60;

    public static boolean IS_ANALYTICS_ENABLED = true;

    /**
     * Both arguments are required; if either is null, the method throws before any field changes.
     */
    public static void config(FrameworkConfig frameworkConfig, final BackEndConfig backendConfig) {
        if (frameworkConfig == null
				|| backendConfig == null)
            throw new IllegalArgumentException("Error in the Framework configuration values provided!!");
        
        BATTERY_UNSAFE_LEVEL = frameworkConfig.getMinBatteryLevel();
        // The safe level is always one above the unsafe level; for example, a minimum of 15 gives
        // unsafe 15 and safe 16, which are the defaults.
        BATTERY_SAFE_LEVEL = frameworkConfig.getMinBatteryLevel() + 1;
        /*
         * Minimum distance for the trip insertion specified is converted from
         * metres to miles to check with trip distance.
         */
        MINIMUM_DISTANCE_FOR_TRIP_INSERTION = (float) (frameworkConfig.getTripMinDistance() * 0.000621371);
        // A configured 500 m gives 0.3107 miles, which is raised to the floor of 0.466; the metre
        // field below still keeps the unclamped 500.
        if (MINIMUM_DISTANCE_FOR_TRIP_INSERTION < 0.46602824f) {
        	MINIMUM_DISTANCE_FOR_TRIP_INSERTION = 0.46602824f;
        }
        MINIMUM_DISTANCE_FOR_TRIP_INSERTION_INMETRE = frameworkConfig.getTripMinDistance();
        /*
         * The Min time is specified in minutes, so coverting it to milli
         * seconds.
         */
        MINIMUM_TRIP_TIME = frameworkConfig.getTripminDuration() * 60 * 1000;

        MAX_ROWS_IN_TRIPTABLE = frameworkConfig.getMaxTripsSaved();
        // The duration is in minutes and the multiplication is done in int, so 30 gives 1800000;
        // anything above 35791 minutes overflows the int range.
        SNOOZE = (int) frameworkConfig.getAutoResumeDuration() * 60 * 1000;

        MINIMUM_MAX_SPEED_VALUE = frameworkConfig.getTripMaxSpeed();

        RAW_DATA_COLLECTION_FLAG = frameworkConfig.getRawdataCollectionFlag();

        LOG_COLLECTION_FLAG = frameworkConfig.getLogCollectionFlag();

        MODES = frameworkConfig.getModes();

        /*
         * BackEndConfig provides the host name with the https:// scheme,
         * so the scheme is stripped.
         */
        HOSTNAME = backendConfig.getSSLHostName().replace("https://", "");
        /*
         * Remove the trailing slash from the host name, if any.
         */
        if (HOSTNAME.endsWith("/")) {
            HOSTNAME = HOSTNAME.substring(0, HOSTNAME.length() - 1);
        }

        // Writes to a static field in UtilConstants, so this method also changes settings outside
        // this class.
        UtilConstants.REAL_TIME_NOTIFICATION = backendConfig.getRealTimeNotification();
    }
    /**
     * The setting that points the app at another server: "server_url" in the SharedPreferences
     * file "gosafe_server" (for example "http://127.0.0.1:8080"). While it is set, a request URL
     * that starts with PRODUCTION_URL starts with it instead; unset, the given URLs are used.
     */
    public static String toServer(Context context, String url) {
        String server = context.getSharedPreferences("gosafe_server", Context.MODE_PRIVATE).getString("server_url", null);
        // Replaces the prefix only when a server is stored, url is not null and url starts with
        // PRODUCTION_URL; for example, PRODUCTION_URL + "/piiservices/user/otpSend" becomes the
        // stored server + "/piiservices/user/otpSend". HOSTNAME lacks the scheme after config, so
        // it never matches.
        return server == null || url == null || !url.startsWith(PRODUCTION_URL) ? url : server + url.substring(PRODUCTION_URL.length());
    }

    public static void nudgeConfig(NudgeConfig nudgeConfig)
    {
    	// Integer.parseInt throws NumberFormatException on text that is not a number; thresholds
    	// assigned before the failing one keep their new values.
    	FrameworkBuildSettings.NUDGE_SCORE_THRESHOLD = Integer.parseInt(nudgeConfig.getNudgeScoreThreshold());
    	FrameworkBuildSettings.FEEDBACK_NUDGE_DELAY = Integer.parseInt(nudgeConfig.getFeedbacknudgeDelay());
    	FrameworkBuildSettings.NUDGE_TRIP_THRESHOLD = Integer.parseInt(nudgeConfig.getNudgeTripThreshold());
    }}
