/*
 * Gathers numeric request codes, string keys and flag values used across the app, along with
 * process-wide mutable state and two helpers that move a Bitmap to and from the app's private file
 * storage. The mutable statics, such as GPS speed, call status, trip flags and a shared Bitmap and
 * CountDownTimer, live only in memory. They return to their defaults whenever the process restarts
 * and are shared by every class and thread that touches them. Images are written as JPEG via
 * openFileOutput and read via openFileInput, and failures are logged through GSLogger, not thrown.
 */
package com.tcs.mobility.gosafe.constants;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;

import com.tcs.mobility.gosafe.logs.GSLogger;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class UtilConstants {

    /**
     * Every request code in this group is distinct, so a result callback's code tells which
     * request it answers; a new one needs a number not already used here.
     */
    public static final int READ_PHONE_STATE_CODE = 1;
    public static final int ACCESS_FINE_LOCATION_CODE = 3;
    public static final int CALL_PHONE = 5;
    public static final int CALL_PHONE_REQUEST_FROM_CONTACT_PAGE = 6;
    public static final int CALL_PHONE_REQUEST_FROM_DASHBOARD = 7;
    public static final int CALL_PHONE_REQUEST_FOR_TOW_TRUCK = 8;
    public static final int CALL_PHONE_REQUEST_START_NEW_CLAIM = 9;
    public static final int CALL_PHONE_REQUEST_CUSTOMER_SERVICE = 10;
    public static final int ACCESS_BACKGROUND_LOCATION_CODE = 12;

    public static final String IS_TRIP_BACKUP_ALERT_SHOWING = "is_trip_backup_alert_showing";

    public static final String IS_BATTERY_OPTIMIZATION_ALERT_SHOWING = "is_battery_optimization_alert_showing";

    public static final String IS_BATTERY_OPTIMIZATION_ALERT_SHOWED = "is_battery_optimization_alert_showed";

    public static final String BATTERY_OPTIMIZATION_ALLOWED_FROM_ALERT = "battery_optimization_is_allowed_from_alert";

    public static final String IS_NOTIFIED_LOW_BATTERY = "is_notified_low_battery";

    /**
     * A compile-time boolean constant: the compiler copies its value into readers and may drop
     * branches guarded by it, so a change takes effect only after those classes are recompiled.
     */
    public static final boolean DATABASE_ENCRYPTION_REQUIRED = true;

    public static final String PERMISSIONSAFTERFIRSTTIME = "permissions_asked_for_firsttime";

    public static final String FLIGHT_MODE_INTENT = "flight_mode_enabled";

    public static final String EULA_ACCEPTANCE_PREF = "eulaAccepted";

    public static final String LINKING = "Initial_Linking";

    public static final String CHECK_PHONE_STATE = "check phone state";

    public static String PACKAGE_NAME = "com.example.drivingapp";

    public static final String VERSION_UPDATE = "UpdateAppDialogShown";

    /**
     * One Bitmap reference for the whole process; the image it points to stays in memory until the
     * field is reassigned or cleared.
     */
    public static Bitmap bitMap;

    /**
     * A single shared timer slot; a CountDownTimer keeps running until cancel() is called on it,
     * so replacing this reference alone leaves an earlier timer ticking.
     */
    public static CountDownTimer countDownTimer;

    public static final String CURRENT_OTP = "otp_pin_attempts";

    public static final String RESEND_ATTEMPTS = "otp_resend_attempts";

    public static final String OTP_EXPIRY = "otp_expiry";

    public static final String OTP_ATTEMPTS = "otp_pin_total";

    public static final String CURRENT_RESENTS = "resend_otp_attempts";

    public static final String IS_DISCLOSURE_SHOWN = "is_disclosure_shown";

    public static final String ISPHONEPERMISSIONENABLED = "is_phone_permission_enabled";

    public static final String IS_DISCLOSURE_ALERT_SHOWING = "is_disclosureAlert_showing";

    public static final String IS_LOGGED_IN = "IsLoggedIn";

    public static final String NEW_USER_PREF = "NewUSerPref";

    public static final String TNC_UPDATE = "TNC updated";

    public static final String APP_UPDATION = "app_version_update";

    public static final String APP_UPDATED = "App version updated";

    public static final String EULA_STATUS = "eula_version_update";

    public static final String USER_EXPIRED = "userExpired";

    public static final String PIN_RESET = "Reset pin push received";

    public static String AUTH_CODE_RECEIVING_TIME = "authReceiveTime";

    public static final String AUTH_CODE_EXPIRY_TIME = "expiryTime";

    public static final String PROJECTED_DISC_CURRENCY_TYPE_PREF = "ProjectedDiscountCurrency";
    public static final String GOSAFE_PROJECTED_DISCOUNT_PREF = "GoSafeProjectedDiscountPref";
    public static final String GOSAFE_PROJECTED_SCORE_PREF = "GoSafeProjectedScorePref";
    public static final String GOSAFE_SPEEDING_SCORE = "GoSafeSpeedingScore";
    public static final String GOSAFE_BRAKING_SCORE = "GoSafeBrakingScore";
    public static final String GOSAFE_CORNERING_SCORE = "GoSafeCorneringScore";
    public static final String GOSAFE_ACCELERATION_SCORE = "GoSafeAccelerationScore";
    public static final String GOSAFE_REWARD_POINTS_PREF = "GoSafeRewardPointsPref";
    public static final String GOSAFE_VIEW_SCORE_PREF = "GoSafeViewScorePref";
    public static final String GOSAFE_CONFIG_PREF = "GoSafeConfigPref";
    public static final String GOSAFE_IN_APP_TOTAL_DISTANCE = "GosafeInAppTotalDistance";

    public static final String EMAIL_EDITED = "emailedited";

    public static final String SOCIAL_SHARE_TYPE_PREF = "SocialShareBoolean";

    public static boolean CHALLENGE_NOTIFICATION = false;

    /**
     * Defaults to false, as Java does for any uninitialised static boolean.
     */
    public static boolean REAL_TIME_NOTIFICATION;

    public static final String isbottomsheetavailable = "isBottomSheetDisplayed";
    public static final String SPEEDING_MONITORING_PREF = "SpeedingMonitoring";
    public static final String KEY_PUBLIC_TRANSPORT_VERSION = "publicTransportVersion";
    public static final String KEY_PUBLIC_TRANSPORT_TRIP_IDS = "publicTransportTripIds";
    public static final String KEY_IS_PUBLIC_TRANSPORT_NOTIFICATION = "is_public_transport_notification_identified";
    /**
     * Distance units as strings, "1" for kilometres and "0" for miles; compare them with equals,
     * since strings built at run time are separate objects.
     */
    public static final String DIST_IN_KMS = "1";
    public static final String DIST_IN_MILES = "0";
    public static final String CALL_BUTTON_TEXT = "Had a car accident? Call us";
    public static final String SECURED = "Secured_area";

    public static final String ACCESSED_AREA = "fingerprint_accessed_area";

    public static final String RESET_PIN_RECEIVED = "reset_pin_received";

    public static final String APP_ALIVE_NOTIF_CLICKED = "app_alive_notif_clicked";

    public static final String FRAGMENT_BOTTOM_SHEET = "bottom_sheet_fragment";

    public static final String GEOFENCE_TRIP_STOP = "geofence_trip_stop";
    /**
     * Raw data levels as strings, from disabled ("0") through GPS alone ("1") to GPS_AND_ACC
     * ("2").
     */
    public static final String RAWDATA_DISABLED = "0";
    public static final String RAWDATA_GPS_ALONE = "1";
    public static final String RAWDATA_GPS_AND_ACC = "2";
    public static final String APP_ALIVE_SERVICE_NEEDED = "app_alive_service_needed";
    /**
     * The same texts as Android's Intent.EXTRA_PHONE_NUMBER and Intent.ACTION_NEW_OUTGOING_CALL.
     */
    public static final String EXTRAS_PHONENUMBER = "android.intent.extra.PHONE_NUMBER";
    public static final String PHONECALLACTION = "android.intent.action.NEW_OUTGOING_CALL";
    public static final String TDI_EXTERNAL_URL_EN = "https://www.insurer.example/my-policies";
    public static final String TDI_EXTERNAL_URL_FR = "https://fr.insurer.example/mes-polices";
    public static final String APP_SLEEP_TIME_PREF = "AppSleepPref";
    public static final String BADGE_UPDATE = "badge_update";
    public static final String TDI_PACKAGE = "com.example.insurance";
    public static final String TDI_APP_PLAYSTORE_LINK = "https://play.google.com/store/apps/details?id=com.example.insurance&hl=en_IN";
    public static String IS_PUBLIC_TRANSPORT_IDENTIFIED = "0";

    public static final String TRIP_BACKUP_STATUS = "user_trip_backup_status";

    /**
     * Four distinct states, "0" to "3", compared as strings.
     */
    public static final String LOCAL_NOT_IDENTIFIED = "0";

    public static final String LOCAL_IDENTIFIED = "1";

    public static final String LOCAL_USER_ACCEPTED = "2";

    public static final String LOCAL_USER_REJECTED = "3";

    public static final String GCM_TOKEN = "token";
    public static final String TRIP_TERMINATION_ID = "termination_id";
    public static final String HIGHWAY_SPEED_LIMIT = "highwaySpeedLimit";
    public static String SUBMITTED_TRIPS = "SubmittedTrips";

    public static String AUTH_CODE_CALLING_ON_401 = "auth_calling_on_401";
    public static String IS_ANOMALOUS_DRIVER_IDENTIFIED = "0";
    public static final String isUserLockoutAlertShowing = "lockoutalertvisible";
    /**
     * The latest GPS speed, stored as text; null means none has been set, and getCurrentGpsSpeed
     * turns that into 0.
     */
    public static String CURRENT_GPS_SPEED = null;
    public static final String ENCRYPTION_LOCKOUT = "encryption_lockout";

    /**
     * Private, so all access goes through getIncomingCallStatus and setIncomingCallStatus; it
     * starts at 0.
     */
    private static int incomingCallStatus = 0;

    /**
     * Volatile, so a write by one thread is seen by later reads on other threads; a check followed
     * by a set is still two separate steps, not one atomic step.
     */
    public static volatile boolean TRIP_IN_PROGRESS = false;

    public static int recentState = 0;

    private static boolean isPhoneUnLocked = false;
    public static boolean IS_BACKUP_ALERT_SHOWING = false;
    /**
     * A boolean flag, unlike LogConstants.TRIP_STOPPED, which is a message string; isTripStopped
     * and setTripStopped read and write this same field.
     */
    public static boolean TRIP_STOPPED = false;

    public static int STOP_REASON;

    /**
     * Parses the stored text back to a double, e.g. after setCurrentGpsSpeed(12.5) the field holds
     * "12.5" and this returns 12.5. Text put into the public field directly must be numeric, or
     * Double.parseDouble throws NumberFormatException.
     */
    public static double getCurrentGpsSpeed() {
        if(CURRENT_GPS_SPEED != null){
            return Double.parseDouble(CURRENT_GPS_SPEED);
        }else{
            return 0;
        }

    }

    /**
     * Double.parseDouble reads the output of String.valueOf(double) back to the same value, so the
     * round trip through text loses nothing.
     */
    public static void setCurrentGpsSpeed(double currentGpsSpeed) {
        CURRENT_GPS_SPEED = String.valueOf(currentGpsSpeed);
    }

    public static boolean isbottomsheetvisible = false;

    public static final String logoFilePath = "logo_image.jpeg";


    public static int getIncomingCallStatus() {
        return incomingCallStatus;
    }

    public static void setIncomingCallStatus(int incomingCallStatus) {
        UtilConstants.incomingCallStatus = incomingCallStatus;
    }

    /**
     * Reads the named file from the app's private storage and decodes it. It returns null when the
     * file is missing or cannot be read, after logging the exception, and also when BitmapFactory
     * cannot decode the bytes, so callers must handle null.
     */
    public static Bitmap getImageBitmap(final Context context, String fileName) {
        try {
            FileInputStream fis = context.openFileInput(fileName);
            Bitmap b = BitmapFactory.decodeStream(fis);
            fis.close();
            return b;
        } catch (IllegalStateException exc) {
            if(exc.getLocalizedMessage() != null){
                GSLogger.savePseudoLog("UtilConstants","getImageBitmap","Exception = "+exc.getLocalizedMessage(),false);
            }else {
                GSLogger.savePseudoLog("UtilConstants","getImageBitmap","Exception = null message",false);
            }
        } catch (Exception e) {
            if(e.getLocalizedMessage() != null){
                GSLogger.savePseudoLog("UtilConstants","getImageBitmap","Exception = "+e.getLocalizedMessage(),false);
            }else {
                GSLogger.savePseudoLog("UtilConstants","getImageBitmap","Exception = null message",false);
            }
        }
        return null;
    }

    /**
     * Writes the bitmap as JPEG at quality 90 to private storage, and MODE_PRIVATE replaces any
     * existing file of that name. JPEG keeps no alpha channel, so transparency is lost. Errors,
     * including a null bitmap, are logged, not thrown, so the caller cannot tell whether the write
     * happened.
     */
    public static void saveImage(final Context context, Bitmap bitmap, String fileName) {
        try {
            FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            } finally {
                fos.close();
            }
        } catch (IllegalStateException exc) {
            if(exc.getLocalizedMessage() != null){
                GSLogger.savePseudoLog("UtilConstants","saveImage","Exception = "+exc.getLocalizedMessage(),false);
            }else {
                GSLogger.savePseudoLog("UtilConstants","saveImage","Exception = null message",false);
            }
        } catch (Exception e) {
            if(e.getLocalizedMessage() != null){
                GSLogger.savePseudoLog("UtilConstants","saveImage","Exception = "+e.getLocalizedMessage(),false);
            }else {
                GSLogger.savePseudoLog("UtilConstants","saveImage","Exception = null message",false);
            }
        }
    }

    /**
     * Its int constants are readable without an instance; the values are distinct but not
     * consecutive (there is no 3), so treat them as labels, not as a range.
     */
    public class AppModeConstants {

        public static final int ALL_MOVEMENT = 0;
        public static final int LOCATION = 1;
        public static final int IN_VEHICLE  = 2;
        public static final int OBD  = 4;
        public static final int DISABLED  = 5;
    }

    /**
     * Starts false until setIsPhoneUnLocked(true) is called.
     */
    public static boolean isPhoneUnLocked()
    {
        return isPhoneUnLocked;
    }
    public static void setIsPhoneUnLocked(boolean isPhoneUnLocked)
    {

        UtilConstants.isPhoneUnLocked = isPhoneUnLocked;
    }


    public static boolean isTripStopped() {
        return TRIP_STOPPED;
    }

    public static void setTripStopped(boolean tripStopped) {
        TRIP_STOPPED = tripStopped;
    }

    public static int getStopReason() {
        return STOP_REASON;
    }

    /**
     * Writes the public STOP_REASON field, so direct assignments elsewhere and this setter change
     * the same value.
     */
    public static void setStopReason(int stopReason) {
        STOP_REASON = stopReason;
    }
}
