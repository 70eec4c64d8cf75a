/*
 * Holds the fixed texts that the app's log and event messages are built from, as public static
 * members that other classes read directly without creating an instance. Names ending in _TAG
 * carry short category labels, and most other strings are message bodies, many ending in a space
 * so a value can be appended after them. A few members are not log text: mutable statics, a shared
 * list and a nested group of radius labels. The final String fields are compile-time constants, so
 * Java copies their values into every class that reads them, and editing one needs those readers
 * recompiled.
 */
package com.tcs.mobility.gosafe.constants;

import java.util.ArrayList;
import java.util.HashMap;

public class LogConstants {

    /**
     * A short label, like the other _TAG fields, as opposed to the sentence-style messages;
     * changing its text changes the output of every reader.
     */
    public static final String EVENT_TAG = "DrivingEngine";
    public static final String EVENT_UPDATE = "Event update";
    public static final String EVENT_DELETE = "Event deletion";
    public static final String INTERNET_DISABLED = "Internet not available";
    public static final String GPS_DISABLED = "GPS Disabled";
    public static final String GPS_ENABLED = "GPS Enabled";
    /**
     * The trailing space keeps an appended value apart from the text, e.g. ADDRESS_FETCHING +
     * "done" gives "Address fetching done".
     */
    public static final String ADDRESS_FETCHING = "Address fetching ";
    public static final String TRIP_DELETE = "Trip deletion";
    public static final String USER_SCORE = "Total score of user";
    public static final String TRIP_IN_DB = "User trip list ";
    public static final String TIPS_LIST = "Tips fetched ";
    public static final String USER_TIPS_LIST = "User's driving tips list ";
    public static final String BADGE_UNLOCK_LIST = "Unlocked badges list ";
    public static final String TIPS_TAG = "Driving tips";
    public static final String USER_SCORE_TAG = "USER SCORE";
    public static final String TRIP_HISTORY_TAG = "My Trips";
    public static final String BADGE_TAG = "Badges page";
    public static final String SETTINGS_TAG = "Settings";
    public static final String BATTERY_OPTIMIZATIONS = "battery optimizations";
    public static final String FINGERPRINT_ENABLED = "Fingerprint enabled ";

    public static final String CONTACTS_MODE = "Contacts data available: ";

    /**
     * Not final, unlike the constants above: any class can reassign it at run time and every later
     * reader sees the new text, since its value is read when used rather than copied into callers.
     */
    public static String NEW_LOCATION_RECEIVED = "New location received";

    /**
     * Starts with a space and comma so it reads as a continuation, e.g. NEW_LOCATION_RECEIVED +
     * HAS_BEARING + true yields "New location received ,hasBearing true".
     */
    public static String HAS_BEARING = " ,hasBearing ";
    public static String BEARING = " ,Bearing ";

    public static String SPEED_RECEIVED = " ,speed ";

    public static String ACCURACY_RECEIVED = "horizontal accuracy ";

    /**
     * MIN_SPEED and MIN_SPEED_LOW describe opposite sides of the same speed threshold, above and
     * below; the others describe time and distance thresholds.
     */
    public static String TRIP_RECORDING_MIN_TIME = "Trip time less than threshold time ";
    public static String TRIP_RECORDING_MIN_DISTANCE = "Trip distance less than threshold distance ";
    public static String TRIP_RECORDING_MIN_SPEED = "Trip speed above threshold speed ";
    public static String TRIP_RECORDING_MIN_SPEED_LOW = "Trip speed below threshold speed ";
    public static String TRIP_RECORDING_ALARM = "Setting alarm for ";
    public static String TRIP_INTERRUPTED = "Trip interrupted ";
    public static String INVALID_TRIP = "Invalid trip ";
    public static String LOW_MEMORY = "Sending Interrupt on Low Memory";
    public static String BACKGROUND_LOCATION_ALLOWED_FROMALERT = "is background permission from alerts allowed";
    public static String NEARBYDEVICE_ALLOWED_FROMALERT = "is near by device permission allowed";
    public static String SCAN_BUTTON_CLICKED = "scan button clicked";
    public static String TRIP_RECORDING_FAILED = "Trip cannot be recorded ";
    public static String TIME_CHANGE_INTERRUPTION = "device time changed ";

    public static final String TRIP_INITIATOR = "Trip Initiator";
    public static final String APP_CONFIGURATION_UPDATED = "app configuration updated ";
    public static final String APP_CURRENT_VERSION = "Current app version ";
    public static final String APP_VERSION_CHANGE = "App version changed";
    public static final String APP_RECEIVED_VERSION = "Received app version ";
    public static final String TANDC_ERROR = "Terms and Conditions";
    public static final String T_AND_C = "Terms and Conditions acceptance service ";
    public static final String T_AND_C_ACCEPTED_VERSION = "Accepted Terms and Condition version ";
    public static final String T_AND_C_RECEIVED_VERSION = "Received Terms and Condition version ";
    public static final String LOG_UPLOAD = "Log upload ";

    public static final String FAQ_MODE = "FAQ service ";

    public static final String DATABASE_VERSION_CHANGE = "Database version changed from ";

    public static final String LOGIN_METHOD = "PIN AUTHENTICATION";

    public static final String LOGIN_SERVICE_FAILURE = "Login Service Failed ";

    public static final String TOKEN_SERVICE_FAILURE = "Token service failed";

    public static final String RESTORE_PAGE = "RESTORE TRIPS";

    public static final String RESTORE_SERVICE_FAILURE = "Trip restore failed";

    public static final String RESTORE_METHOD = "TRIP RESTORE";

    public static final String TRIP_BACKUP_TAG = "BackUpService";

    public static final String PIN_ENTRY_PAGE = "ENTER PIN PAGE";

    public static final String PINLOCK = "PIN LOCKED FOR LOGIN";

    public static final String PINLOCK_ERROR = "The pin got locked after 5 attempts";

    public static final String USER_EXPIRED = "user expired ";

    public static String TRIP_FAILURE_BANNER = "trip failure failure";

    public static final String TRIP_RECORDING_WITH_WRONG_GPS_READINGS = "";

    public static final String PUBLIC_TRANSPORT_LATLNG = "GetPublicTransportStationsService";

    /**
     * Each bluetooth text ends in "profile: " so the profile value follows the colon.
     */
    public static final String BLUETOOTH_INITIATED_CONNECTED = "bluetooth initiated connection device profile: ";

    public static final String BLUETOOTH_CONNECTED = "bluetooth connected device profile: ";

    public static final String BLUETOOTH_DISCONNECTED = "bluetooth disconnected device profile: ";

    public static final String TANDC_FAILURE = "Terms and condition service failed";

    public static final String TANDC_ACCEPT_FAILURE = "Terms and condition accept service failed";

    public static final String LAST_TRIP_SCORE_NOT_PROCESSED = "trip processed result ";

    /**
     * Written as lowercase identifiers rather than readable sentences, like the fence entries at
     * the end of the class.
     */
    public static final String DEVICE_ID = "deviceid";

    public static final String ENCRYPTION_ID = "encryption_id";

    public static final String TOKEN_LOG = "Token";

    public static final String MAP_SERVICE_TAG = "Map";

    public static final String MAP_SERVICE = "Map service call ";
    public static final String TRIP_RECORDING_TAG = "Trip Recording";

    public static final String MAP_DATA_DB = "GPS trial count from database :";

    public static final String ADDRESS_FETCHING_PAGE = "GeoCoder";

    public static String TRIP_RECORDING_SCREEN = "Trip recording screen launched ";

    public static final String TWENTY_FOUR_HOUR_TASK = "twenty_four_hour_task";

    public static final String TRIP_SCORE_SUBMISSION = "trip submission ";

    public static final String SLEEP_MODE = "Sleep mode turned on ";

    public static final String WIFI_ONLY_SUBMISSION_ENABLED = "WIFI only submission ";

    public static final String BRAKING_EVENT_DETECTED = "Braking event detected ";

    public static final String SPEEDING_EVENT_DETECTED = "Speeding event detected ";

    public static final String ACCELERATION_EVENT_DETECTED = "Acceleration event detected ";

    public static final String CENTER_CORRECTED_EVENT_DETECTED = "Center corrected Braking event detected  ";

    public static final String ROUTE_VIOLATION_EVENT_DETECTED = "Route Violation event detected ";

    /**
     * Each distraction text ends in "speed : " so the current speed can be appended; they differ
     * by call direction and by audio route (wired headset, bluetooth headset, watch, car audio).
     */
    public static final String DISTRACTION_INCOMIN_CALL_TAG = "Phone Incoming Call - Device current speed : ";
    public static final String DISTRACTION_OUTGOING_CALL_TAG_HEADSET = "Phone Outgoing Call via wired headset- Device current speed : ";
    public static final String DISTRACTION_INCOMING_CALL_TAG_HEADSET = "Phone Incoming Call via wired headset- Device current speed : ";
    public static final String DISTRACTION_OUTGOING_CALL_TAG_BLUETOOTH = "Phone Outgoing Call via bluetooth headset- Device current speed : ";
    public static final String DISTRACTION_INCOMIN_CALL_TAG_BLUETOOTH = "Phone Incoming Call via bluetooth HEADSET- Device current speed : ";

    public static final String DISTRACTION_OUTGOING_CALL_TAG_BLUETOOTH_WATCH = "Phone Outgoing Call via bluetooth WATCH- Device current speed : ";
    public static final String DISTRACTION_INCOMIN_CALL_TAG_BLUETOOTH_WATCH = "Phone Incoming Call via bluetooth WATCH- Device current speed : ";

    public static final String DISTRACTION_OUTGOING_CALL_TAG_BLUETOOTH_CAR_AUDIO = "Phone Outgoing Call via bluetooth car audio- Device current speed : ";
    public static final String DISTRACTION_INCOMIN_CALL_TAG_BLUETOOTH_CAR_AUDIO = "Phone Incoming Call via bluetooth car audio- Device current speed : ";

    public static final String POSTED_SPEEDLIMIT_RESPONSE = "posted speedlimit response ";

    public static final String POSTED_SPEEDLIMIT_STATUS = "posted speedlimit status ";

    /**
     * Typed Object, not String: string concatenation still calls toString and yields the text, but
     * passing it where a String parameter is required needs a cast or String.valueOf.
     */
    public static final Object OVER_SPEEDING_REFERENCE_VALUE = " over speeding reference value ";

    public static final String PUSH_RECEIVED = "Push received ";

    public static final String SCORE_RECIEVED_THROUGH_SERVICE = "score recieved for ";

    /**
     * The only instance field: each LogConstants object gets its own empty HashMap, which static
     * code cannot reach without an instance. It is a raw type, so keys and values are unchecked
     * Objects.
     */
    HashMap so = new HashMap<>();

    /**
     * Double-brace initialisation: an anonymous ArrayList subclass whose initialiser adds
     * lastTripLocation first, then currentlocation. The list is mutable and shared by all readers,
     * and the field is not final, so both its contents and the reference can change at run time.
     */
    public static ArrayList<String> FENCELIST = new ArrayList<String>() {{
        add("lastTripLocation");
        add("currentlocation");
    }};

    /**
     * An inner class, yet its fields are compile-time constants, so
     * LogConstants.FenceRadiusName.FENCE250 is readable with no instance. The values are strings,
     * so numeric use needs parsing and comparison needs equals.
     */
    public class FenceRadiusName {
        public static final String FENCE250 = "250";
        public static final String FENCE200 = "200";
        public static final String FENCE150 = "150";

    }

    /**
     * A message text; UtilConstants has a boolean also named TRIP_STOPPED, so check which class a
     * reference points at.
     */
    public static String TRIP_STOPPED = "Trip stopped ";

    public static final String ISUSER_ACTIVITYRECEIVER_CANCELLED_ONTRIPSTOP = "";

    /**
     * Lowercase snake_case identifiers, like DEVICE_ID, rather than messages.
     */
    public static final String IS_FENCE_ADDED = "fence_added";

    public static final String LAST_LOCATION_FENCE = "last_location_fence";

    public static final String IS_TRIP_LOCATIONFENCE_ADDED = "is_trip_locationfence_added";
}
