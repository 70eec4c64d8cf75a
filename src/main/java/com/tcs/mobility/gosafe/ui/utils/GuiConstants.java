/*
 * Holds the values shared by the UI layer: integer codes for password and user status, string
 * identifiers for user types, stored flags and EULA, sleep and OTP state, and a few fields that
 * are not final and so act as process-wide mutable state. Every member is static, so no instance
 * is needed. Any class can reassign the non-final fields, and the change is seen by every reader
 * in the same process.
 */
package com.tcs.mobility.gosafe.ui.utils;

/**
 * Contains all the constants to be used in UI layers
 */
public class GuiConstants {
    /**
     * Not final, so callers may change this delay at run time. The unit of 300 is not stated here.
     */
    public static int TIME_DELAY_FOR_LOCK = 300;
    /**
     * Boxed Boolean flags that start as false and are not final. Code that sets one is expected to
     * reset it, because the value lasts for the life of the process.
     */
    public static Boolean FROM_TRIPS_PIN_PAGE = false, FROM_SETTINGS_PAGE = false;


    /**
     * Two distinct codes, 1 and 2, so a check can tell a blocked password from a reset one.
     */
    public static final int PASSWORD_BLOCKED_STATUS = 1,
            PASSWORD_RESET_STATUS = 2;
    public static final String CUSTOMER_SUPPORT_NUMBER = "1-800-555-0100";
    /**
     * Starts equal to CUSTOMER_SUPPORT_NUMBER but, unlike it, is not final, so it can be replaced
     * at run time while the final one keeps its value.
     */
    public static String CONTACT_NUMBER = "1-800-555-0100";
    public static final String USERTYPE_TBB = "TBB",
            USERTYPE_TDI = "TDI",
            USERTYPE_TRIAL = "USER_TRIAL", USERTYPE_RETURNING = "RETURN";

    public static final String USERTYPE_READY_TO_ACTIVATE = "READY_TO_ACTIVATE";

    /**
     * Eight distinct codes, 1 through 8, so a switch on a user status can map each one to its own
     * case.
     */
    public static final int USERSTATUS_ACTIVE = 1,
            USERSTATUS_EXPIRED = 2,
            USERSTATUS_UPGRADED = 3,
            USERSTATUS_PROVISIONED = 4,
            USERSTATUS_PROVISIONED_EXPIRED = 5,
            USERSTATUS_CANCELLED = 6,
            USERSTATUS_CHANGED = 7,
            USERSTATUS_NEW = 8;

    /**
     * Most entries here are identifier-like names, but RESEND_OTP_ENABLED holds the text "false",
     * and some others hold short words such as "displayed", "accepted" or "token". Compare them
     * with equals, not ==.
     */
    public static final String PREF_FIRST_RUN = "pref_first_run",
            PREF_EMAIL = "pref_email",
            PREF_PIN = "pref_pin",
            PREF_PIN_FOR_CONFIRM = "pref_pin_for_confirm",
            PREF_RESET_PIN_FOR_CONFIRM = "pref_reset_pin_for_confirm",
            PIN_ATTEMPTS = "pin_attempts",
            RESEND_OTP_ATTEMPTS = "resend_otp_attempts",
            RESEND_OTP_ENABLED = "false",
            NEW_USER = "isNewUser",
            IS_AUTH_FAILED_FOR_RETURNING_USER = "isAuthFailedForReturningUser",
            IS_AUTH_FAILED = "isuserAuthFailed"
            , GCM_TOKEN = "token",
            GCM_TOKEN_DEFAULT_TEXT = "NoDeviceToken",
            LAST_PIN_UNLOCKED_TIME = "last_pin_unlocked_time",
            SNOOZE_TIME = "snooze_time",
            WHATS_NEXT_DISPLAYED = "displayed",
            FORGOT_PIN_CLICKED = "forgot_pin_clicked",
            IS_RESET_PIN = "is_reset_pin",
            BOTTOM_CLICK = "bottomClicked",
            COMPLETED_LOGIN = "completedLogin",
            EXPIRY_DATE = "expiry_date",
            USERTYPE_FROM_SERVER = "usertype_from_server",
            NEW_DEIVE_ALERT = "new_device_alert",
            NEW_DEVICE_ACCEPTED = "accepted",
            IS_APP_LAUNCHED_FIRST_TIME = "isAppLaunchedFirstTime",
            OTP_PIN_ATTEMPTS = "otp_pin_attempts",
            OTP_PIN_TOTAL = "otp_pin_total",
            OTP_RESEND_TOTAL = "otp_resend_attempts",
            OTP_EXPIRY = "otp_expiry",
            RESEND = "resend",
            UPGRADED_OR_CTA_BUTTON_CLICKED = "upgraded_cta_clicked",
            ACCOUNT_LOCK = "Account_Lock",
            ACCOUNT_LOCK_SERVICE_SUCCESS = "Account_Lock_Service_Success",
            EULA_ID = "eula_id",
            EULA_LATEST_VERSION = "eulaLatestVersion";

    /**
     * Non-final strings that start as the text "false" rather than a boolean. Any code can
     * overwrite them, and the change is shared.
     */
    public static String IS_VIEW_DETAILS_CLICKED_FIRST_TIME = "false",
            EULA_DISAGREE = "false";

    public static final String EULA_UPDATED = "isEulaUpdated",
            EULA_LATEST_ACCEPTED_VERSION = "eulaLatestAcceptedVersion",
            EULA_READ_ONLY = "readOnlyEula";


    public static final String SLEEP_MODE_ENABLED = "sleepModeEnabled",
            SLEEP_WAKE_TIME_ID = "sleepWakeupTimeID",
            SLEEP_WAKE_TIME_MILLIS = "sleepWakeupTimeinMillis";



    /**
     * Process-wide flag that is false until some caller sets it. Because it is not final, every
     * reader sees the latest write.
     */
    public static boolean IS_PERMISSION_ALERT_SHOWING = false;

    public static final String PREF_USER    = "pref_user";
    public static final String PREF_USERTYPE    = "pref_usertype";
    public static final String ANDROID_OS   = "android";
    public static final String STOP_TRIP   = "stopTrip";
    public static final String FROM_UPGRADATION_BUTTON = "from_upgradation_button";
    public static final String DASHBOARDFRAGMENT_VISIBLE = "isDashboardFragmentVisible", APPWALK_SKIP_CLICKED = "clicked",
    ISBOTTOMSHEETVISIBLE = "isAlertBottomsheetsVisible", SHOW_LINK_THIS_PHONE = "showLinkThisPhone", GET_CACHED_TIPS_LIST = "tipsList";



}
