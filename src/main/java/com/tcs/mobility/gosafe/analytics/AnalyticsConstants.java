/*
 * Builds the JSON-like analytics payload strings for Android screen views, button clicks and
 * result messages. Fixed events are static strings in the nested ScreenNameConstants class. Events
 * with a variable part, such as a button name, message, reason or success flag, come from static
 * methods that build the payload on each call. Most payloads carry a trial entry taken from
 * USER_TYPE_TRIAL. The nested strings read that flag once, when ScreenNameConstants is first
 * initialized, while the methods read it on every call, so the flag must be set before the nested
 * class is first touched for both to agree.
 */
package com.tcs.mobility.gosafe.analytics;

public class AnalyticsConstants {
    /**
     * Mutable and shared process-wide, and true until something assigns it. It is written into
     * payloads as quoted text, so true yields "trial":"true" and false yields "trial":"false".
     */
    public static boolean USER_TYPE_TRIAL = true;

    /**
     * These fields are initialized together when this nested class is first accessed, not when
     * AnalyticsConstants loads. Changing USER_TYPE_TRIAL after that point leaves these strings as
     * they were. Fields without final can also be reassigned by any caller.
     */
    public static class ScreenNameConstants {
        /**
         * Assembled from separate quoted pieces, and the result holds only the pagename, type and
         * platform entries.
         */
        public static String UBIMOBILE_WELCOME_SCREEN = "{\"" + "pagename" + "\": \"" + "UBIMobileWelcomeScreen" + "\", \"" + "type" + "\" : " + "\"view\"" + ", \"" + "platform" + "\" : " + "\"android\"" + "}";
        /**
         * Each fixed payload from here on ends with a trial entry, built from USER_TYPE_TRIAL at
         * the moment the nested class initializes.
         */
        public static String UBIMOBILE_ENTER_EMAIL_SCREEN = "{\"pagename\" : \"UBIMobileEnterEmailScreen\","+"\"type\" : \"view\"," +"\"platform\" : \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static String UBIMOBILE_CREATE_PIN_SCREEN ="{\"pagename\" : \"UBIMobileCreatePinScreen\", \"type\" : \"view\", \"platform\" : \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static String UBIMOBILE_CONFIRM_PIN_SCREEN = "{\"pagename\" : \"UBIMobileConfirmPinScreen\", \"type\" : \"view\", \"platform\" : \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static String UBIMOBILE_TERMS_AND_CONDITIONS_SCREEN = "{\"pagename\" : \"UBIMobileTermsAndConditionsScreen\", \"type\" : \"view\", \"platform\" : \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static String UBIMOBILE_ENTER_EMAIL_TO_LOGIN_SCREEN = "{\"pagename\": \"UBIMobileEnterEmailToLoginScreen\", \"type\": \"view\", \"platform\": \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static String UBIMOBILE_ENTER_ACTIVATION_CODE_SCREEN ="{\"pagename\": \"UBIMobileEnterActivationCodeScreen\", \"type\": \"view\", \"platform\": \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static String UBIMOBILE_LINK_PHONE_SCREEN = "{\"pagename\": \"UBIMobileLinkPhoneScreen\", \"type\": \"view\", \"platform\": \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        /**
         * Click payloads reuse the page's name and add "type": "click" plus a button label. A view
         * and a click from the same screen therefore differ only in those entries.
         */
        public static String UBIMOBILE_LINK_PHONE_SCREEN_CLICK = "{\"pagename\": \"UBIMobileLinkPhoneScreen\", \"type\": \"click\", \"button\": \"Link the phone\", \"platform\": \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static String UBIMOBILE_DASHBOARD = "{\"pagename\": \"UBIMobileDashboard\", \"type\": \"view\", \"platform\": \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static String UBIMOBILE_DASHBOARD_YOUR_SCORE = "{\"pagename\": \"UBIMobileDashboard\", \"type\": \"click\", \"button\": \"YourScore\", \"platform\": \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static String UBIMOBILE_DASHBOARD_PROJECT_DISCOUNT = "{\"pagename\": \"UBIMobileDashboard\", \"type\": \"click\", \"button\": \"ProjectedDiscout\", \"platform\": \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static String UBIMOBILE_DASHBOARD_RECENT_BADGE = "{\"pagename\": \"UBIMobileDashboard\", \"type\": \"click\", \"button\": \"RecentBadges\", \"platform\": \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static String UBIMOBILE_DASHBOARD_RECORDING_PAUSED = "{\"pagename\": \"UBIMobileDashboard\", \"type\": \"view\", \"platform\": \"android\",warningMessage: \"Recording Paused\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        /**
         * Error or warning views on the dashboard keep the dashboard pagename and add a message
         * entry describing the condition.
         */
        public static String UBIMOBILE_DASHBOARD_NO_INTERNET_CONNECTION = "{\"pagename\": \"UBIMobileDashboard\", \"type\": \"view\", \"platform\": \"android\", \"errorMessage\": \"No internet connection\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static String UBIMOBILE_RECORDING_SCREEN = "{\"pagename\": \"UBIMobileRecordingScreen\", \"type\": \"view\", \"platform\": \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static String UBIMOBILE_DASHBOARD_EMERGENCY_BUTTON_CLICK = "{\"pagename\": \"UBIMobileDashboard\", \"type\": \"click\", \"button\": \"callusForAccidentAssistance\", \"platform\": \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static String UBIMOBILE_DASHBOARD_TDINSURANCEPOPUP = "{\"pagename\": \"UBIMobileDashboard\", \"type\": \"click\", \"button\": \"tdipopuptap\", \"platform\": \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static String UBIMOBILE_DASHBOARD_TDINSURANCEPOPUPCLOSE = "{\"pagename\": \"UBIMobileDashboard\", \"type\": \"click\", \"button\": \"tdipopupclose\", \"platform\": \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static String UBIMOBILE_MY_TRIPS_SCREEN =     "{\"pagename\": \"UBIMobileMyTripsScreen\", \"type\": \"view\", \"platform\": \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static String UBIMOBILE_MY_TRIPS_SCREEN_TRIP_CLICK =     "{\"pagename\": \"UBIMobileMyTripsScreen\", \"type\": \"click\", \"button\": \"TripClick\", \"platform\": \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static String UBIMOBILE_MY_TRIPS_SCREEN_DELETE_TRIP_CLICK =     "{\"pagename\": \"UBIMobileMyTripsScreen\", \"type\": \"click\", \"button\": \"DeleteTripClick\", \"platform\": \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static String UBIMOBILE_MAP_DETAILS_SCREEN = "{\"pagename\": \"UBIMobileMapDetailsScreen\", \"type\": \"view\", \"platform\": \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static String UBIMOBILE_BADGES_LOCKED_SCREEN = "{\"pagename\": \"UBIMobileBadgesLockedScreen\", \"type\": \"view\", \"platform\": \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static String UBIMOBILE_BADGES_SCREEN = "{\"pagename\": \"UBIMobileBadgesScreen\", \"type\": \"view\", \"platform\": \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static String UBIMOBILE_BADGE_UNLOCKED_SCREEN = "{\"pagename\": \"UBIMobileBadgeUnlockedScreen\", \"type\": \"view\", \"platform\": \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static String UBIMOBILE_TIPS_SCREEN = "{\"pagename\": \"UBIMobileTipsScreen\", \"type\": \"view\", \"platform\": \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static String UBIMOBILE_SETTINGS_SCREEN = "{\"pagename\": \"UBIMobileSettingsScreen\", \"type\": \"view\", \"platform\": \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static String UBIMOBILE_SETTINGS_SCREEN_VOICE_ALERT = "{\"pagename\": \"UBIMobileSettingsScreen\", \"type\": \"click\", \"button\": \"VoiceAlertClick\", \"platform\": \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static String UBIMOBILE_SETTINGS_SCREEN_TOUCH_ID_CLICK = "{\"pagename\": \"UBIMobileSettingsScreen\", \"type\": \"click\", \"button\": \"TouchIDClick\", \"platform\": \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static String UBIMOBILE_SETTINGS_TOUCHID_FAILED_SCREEN = "{\"pagename\": \"UBIMobileSettingsTouchIDFailedScreen\", \"type\": \"view\", \"platform\": \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static String UBIMOBILE_SETTINGS_TOUCHID_AUTH_FAILED_SCREEN = "{\"pagename\": \"UBIMobileSettingsTouchIDAuthFailedScreen\", \"type\": \"view\", \"platform\": \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static String UBIMOBILE_CONNECT_CAR_SCREEN = "{\"pagename\": \"UBIMobileConnectCarScreen\", \"type\": \"view\", \"platform\": \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static String UBIMOBILE_SLEEP_MODE_SCREEN = "{\"pagename\": \"UBIMobileSleepModeScreen\", \"type\": \"view\", \"platform\": \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static String UBIMOBILE_RESET_PIN_STEP1_SCREEN = "{\"pagename\": \"UBIMobileResetPinStep1Screen\", \"type\": \"view\", \"platform\": \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static String UBIMOBILE_RESET_PIN_STEP2_SCREEN = "{\"pagename\": \"UBIMobileResetPinStep2Screen\", \"type\": \"view\", \"platform\": \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static String UBIMOBILE_RESET_PIN_STEP3_SCREEN = "{\"pagename\": \"UBIMobileResetPinStep3Screen\", \"type\": \"view\", \"platform\": \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static String UBIMOBILE_FAQ_SCREEN = "{\"pagename\": \"UBIMobileFAQScreen\", \"type\": \"view\", \"platform\": \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static String UBIMOBILE_CONTACT_US_SCREEN = "{\"pagename\": \"UBIMobileContactUSScreen\", \"type\": \"view\", \"platform\": \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static String UBIMOBILE_TERMS_SCREEN = "{\"pagename\": \"UBIMobileTermsScreen\", \"type\": \"view\", \"platform\": \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static String UBIMOBILE_SETTINGS_REALTIME_SPEED_ALERT_ON = "{\"pagename\": \"UBIMobileSettingsScreen \", \"type\": \"click\", \"button\": \"Real time speeding alert ON\", \"platform\": \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static String UBIMOBILE_SETTINGS_REALTIME_SPEED_ALERT_OFF = "{\"pagename\": \"UBIMobileSettingsScreen \", \"type\": \"click\", \"button\": \"Real time speeding alert OFF\", \"platform\": \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static String UBIMOBILE_FEEDBACK_SCREEN = "{\"pagename\": \"UBIMobileFeedbackScreen\", \"type\": \"view\", \"platform\": \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        /**
         * These are declared final, but USER_TYPE_TRIAL is not final, so they are not constant
         * expressions. They are computed during class initialization with the same timing as the
         * fields above.
         */
        public static final String UBIMOBILE_TDINSURANCE_OPEN =  "{\"pagename\": \"UBIMobileTDInsurance\", \"type\": \"click\", \"button\": \"open\", \"platform\": \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static final String UBIMOBILE_TDINSURANCE =  "{\"pagename\": \"UBIMobileTDInsurance\", \"type\": \"view\", \"platform\": \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static final String UBIMOBILE_SETTINGS__TDINSURANCE =  "{\"pagename\": \"UBIMobileSettingsScreen\", \"type\": \"click\", \"button\": \"tdinsurance\", \"platform\": \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
        public static final String UBIMOBILE_TDINSURANCE_INSTALL =  "{\"pagename\": \"UBIMobileTDInsurance\", \"type\": \"click\", \"button\": \"install\", \"platform\": \"android\","+"\"trial\":\""+USER_TYPE_TRIAL+"\"}";
    }

    /**
     * Builds a badges-screen click payload with buttonName placed between quotes as given. No
     * escaping is applied, so the name must not contain a double quote or backslash if the payload
     * is to stay parseable. A null argument appears as the text null.
     */
    public static String badgeUnlockTags(String buttonName){
        return "{\"pagename\": \"UBIMobileBadgesScreen\", \"type\": \"click\", \"platform\": \"android\"," +
                "\"trial\":\""+USER_TYPE_TRIAL+"\", \"button\": \""+buttonName+"\"}";
    }

    /**
     * Maps the connection flag to a button label, giving BluetoothDevicePaired for true and
     * BluetoothDeviceUnpaired for false. It then emits a connect-car-screen click with that label.
     */
    public static String blutoothPairedTags(boolean isConnected){
        String buttonName = isConnected ? "BluetoothDevicePaired" : "BluetoothDeviceUnpaired";
        return "{\"pagename\": \"UBIMobileConnectCarScreen\", \"type\": \"click\", \"platform\": \"android\"," +
                "\"trial\":\""+USER_TYPE_TRIAL+"\", \"button\": \""+buttonName+"\"}";
    }

    /**
     * isSuccess selects both the page and the flag. true yields pagename UBIMobileSuccessMessage
     * with userActivation "true", and false yields UBIMobileErrorMessage with userActivation
     * "false". The next three methods follow the same pattern with a different key.
     */
    public static String sendSuccessActivationTags(boolean isSuccess){
       return isSuccess ? "{\"pagename\": \"UBIMobileSuccessMessage\", \"type\": \"view\", \"platform\": \"android\"," +
                "\"trial\":\""+USER_TYPE_TRIAL+"\", \"userActivation\": \"true\"}"
                : "{\"pagename\": \"UBIMobileErrorMessage\", \"type\": \"view\", \"platform\": \"android\"," +
                "\"trial\":\""+USER_TYPE_TRIAL+"\", \"userActivation\": \"false\"}";
    }

    /**
     * Uses the same success/error page split as sendSuccessActivationTags, with the result
     * recorded under fingerprintScan.
     */
    public static String sendSuccessFingerPrintTags(boolean isSuccess){
        return isSuccess ? "{\"pagename\": \"UBIMobileSuccessMessage\", \"type\": \"view\", \"platform\": \"android\"," +
                "\"trial\":\""+USER_TYPE_TRIAL+"\", \"fingerprintScan\": \"true\"}"
                : "{\"pagename\": \"UBIMobileErrorMessage\", \"type\": \"view\", \"platform\": \"android\"," +
                "\"trial\":\""+USER_TYPE_TRIAL+"\", \"fingerprintScan\": \"false\"}";
    }

    /**
     * Uses the same success/error page split, with the result recorded under pinReset.
     */
    public static String sendSuccessPinResetTags(boolean isSuccess){
        return isSuccess ? "{\"pagename\": \"UBIMobileSuccessMessage\", \"type\": \"view\", \"platform\": \"android\"," +
                "\"trial\":\""+USER_TYPE_TRIAL+"\", \"pinReset\": \"true\"}"
                : "{\"pagename\": \"UBIMobileErrorMessage\", \"type\": \"view\", \"platform\": \"android\"," +
                "\"trial\":\""+USER_TYPE_TRIAL+"\", \"pinReset\": \"false\"}";
    }

    /**
     * Unlike the three methods above, the flag is written as "Success" or "Failure" rather than
     * "true" or "false".
     */
    public static String sendSuccessPinTags(boolean isSuccess){
        return isSuccess ? "{\"pagename\": \"UBIMobileSuccessMessage\", \"type\": \"view\", \"platform\": \"android\"," +
                "\"trial\":\""+USER_TYPE_TRIAL+"\", \"pinEntry\": \"Success\"}"
                : "{\"pagename\": \"UBIMobileErrorMessage\", \"type\": \"view\", \"platform\": \"android\"," +
                "\"trial\":\""+USER_TYPE_TRIAL+"\", \"pinEntry\": \"Failure\"}";
    }

    /**
     * Free-text error view. For example, passing Timeout ends the payload with "errorMessage":
     * "Timeout"}. The text is inserted without escaping, so quotes inside it change the payload's
     * structure.
     */
    public static String sendErrorTags(String errorMessage){
        return "{\"pagename\": \"UBIMobileErrorMessage\", \"type\": \"view\", \"platform\": \"android\"," +
                "\"trial\":\""+USER_TYPE_TRIAL+"\", \"errorMessage\": \""+errorMessage+"\"}";
    }

    /**
     * Stores successMsg under the errorMessage key. Only the UBIMobileSuccessMessage pagename
     * tells this output apart from sendErrorTags.
     */
    public static String sendSuccessTags(String successMsg){
        return "{\"pagename\": \"UBIMobileSuccessMessage\", \"type\": \"view\", \"platform\": \"android\"," +
                "\"trial\":\""+USER_TYPE_TRIAL+"\", \"errorMessage\": \""+successMsg+"\"}";
    }

    /**
     * Dashboard warning whose text is timeRemaining joined directly to "to activate" with nothing
     * in between. For example, "5 days " yields "5 days to activate", while "5 days" yields "5
     * daysto activate".
     */
    public static String sendExipryLeftTags(String timeRemaining){
        return "{\"pagename\": \"UBIMobileDashboard\", \"type\": \"view\", \"platform\": \"android\"," +
                "\"trial\":\""+USER_TYPE_TRIAL+"\", \"warningMessage\": \""+timeRemaining+"to activate"+"\"}";
    }

    /**
     * Delete-trips click that places the caller's reason, unescaped, as the tripDeleteReason
     * value. A null reason appears as the text null.
     */
    public static String sendDeleteTripTags(String deletionReason){
        return "{\"pagename\": \"UBIMobileDeleteTripsScreen\", \"type\": \"click\", " +
                "tripDeleteReason: \""+deletionReason+"\", \"platform\": \"android\"," +
                "\"trial\":\""+USER_TYPE_TRIAL+"\"}";
    }

    /**
     * FAQ view carrying the question text under faq. The question is inserted verbatim, so a quote
     * in it alters the payload.
     */
    public static String sendFAQTags(String question){
        return "{\"pagename\": \"UBIMobileFAQScreen\", \"faq\":\""+question+"\", \"type\": \"view\", \"platform\": \"android\"," +
                "\"trial\":\""+USER_TYPE_TRIAL+"\"}";
    }

    /**
     * Sleep-mode click that places the caller's label, as given, under button.
     */
    public static String sendSleepModeTags(String button){
        return "{\"pagename\": \"UBIMobileSleepModeScreen\", \"button\":\""+button+"\" " +
                "\"type\": \"click\", \"platform\": \"android\"," +
                "\"trial\":\""+USER_TYPE_TRIAL+"\"}";
    }
}
