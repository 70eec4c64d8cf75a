/*
 * Static helpers for device and connectivity checks (network, GPS, Wi-Fi, airplane mode, battery
 * and charger), time and duration formatting, unit conversions and rounding, reverse geocoding of
 * a latitude/longitude pair into a short address, an authorised image download, and small
 * database-backed lookups for badges and pending trip scores. The class also holds preference
 * names and keys as string constants, plus one mutable static flag. The methods do not depend on
 * call order. A few build on others: getCurrentTimeStampInW3C uses getTimeW3C, and
 * isBatteryStatusSafe combines DEUtilities' battery level with isChargerConnected. Several helpers
 * catch exceptions, log them through GSLogger.savePseudoLog and return a fallback value instead of
 * throwing.
 */
package com.tcs.mobility.gosafe.framework.utils;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;

import com.tcs.mobility.gosafe.drivingengine.utils.DEUtilities;
import com.tcs.mobility.gosafe.framework.R;
import com.tcs.mobility.gosafe.framework.config.Config;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.BackendConfigBean;
import com.tcs.mobility.gosafe.framework.datamodel.BadgeBean;
import com.tcs.mobility.gosafe.framework.datamodel.config.defaultvalues.DefaultBackendConfigBean;
import com.tcs.mobility.gosafe.framework.network.GSHttpClient;
import com.tcs.mobility.gosafe.framework.webservices.PostedSpeedLimitTripScoresService;
import com.tcs.mobility.gosafe.logs.GSLogger;

import instrumentation.ClickGuard;
import monitoring.RequestGuard;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 *This class is designed for utils for the application
 *
 */

public class FrameworkUtils {

    public static final String PREF_NAME = "tdiPref";
    private static final String TAG = "Generate Device ID";
    /**
     * Milliseconds, so 120 seconds; getBitmapFromURL uses it as both the connection timeout and
     * the socket timeout of its GET request.
     */
    private static final int HTTP_TIMEOUT = 120000;
    public static final String SAMSUNG_MANUFACTURER = "samsung";
    public static final String PREF_EMAIL = "pref_email";
    public static final String PREF_PIN="pref_pin";


    public static final String PREF_KEY_BADGES_TOTAL_COUNT = "badges_total_count";
    public static final String PREF_KEY_TIPS_TOTAL_COUNT = "tips_total_count";
    public static final String PREF_KEY_LAST_UPDATED_TIME = "pref_key_last_updated";
    public static final String PREF_KEY_FINGERPRINT_LINKED = "fingerprint_authentication_linked";
    public static final String PREF_KEY_FINGERPRINT_LOCKED = "fingerprint_locked";
    public static final String PREF_KEY_FINGERPRINT_CANCELLED = "fingerprint_authentication_cancelled";
    public static final String PREF_KEY_FINGERPRINT_USED = "fingerprint_authentication_used";
    public static final String PREF_KEY_FINGERPRINT_ENABLED_FOR_SETTINGS="fingerprint_enabled_for_settings";
    public static final String PREF_KEY_FINGERPRINT_LOCKED_PERMANANT = "FINGERPRINT DISABLED";

    public static final String PREF_KEY_TRACK_PAUSE_TIME = "app_track_pause_time";
    public static final String PREF_KEY_TRACK_PAUSE_TIME_TEXT = "app_track_pause_time_text";


    public static final String KEY_LOCATION_MODE = "location_mode";
    public static final String KEY_AIRPLANE_MODE = "airplane_mode";
    public static final String KEY_LOCATION = "location";
    public static final String KEY_WALK_DETECTION = "walk_detected";
    public static final String KEY_BATTERY = "battery";
    public static final String KEY_NOT_UPDATED = "not_updated";

    public static final String LOCATION_MODE_WITHOUT_ACCURACY = "Location mode not set to high accuracy";

    public static final String PREF_FIRST_RUN = "pref_first_run";

    public final static String EULA_LATEST_ACCEPTED_VERSION = "eulaLatestAcceptedVersion";
    public final static String FAQ_LATEST_ACCEPTED_VERSION = "faqLatestAcceptedVersion";
    public final static String EULA_LATEST_VERSION = "eulaLatestVersion";

    /**
     * Unlike the constants around it, this is a mutable static flag shared by every caller in the
     * process, and no method in this class reads or writes it.
     */
    public static boolean TRIP_SUBMISSSION_COUNTER=false;

    public static final String DEVICE_LANGUAGE_PREFERENCES_NAME = "deviceLanguage";
    public static final String DEVICE_LANGUAGE_PREFERENCES_KEY = "deviceLanguageValue";

    public static final String ANOMALOUS_TRIPS_PREFERENCES_NAME = "anomalousTrips";
    public static final String ANOMALOUS_TRIPS_PREFERENCES_KEY = "anomalousTripsValue";

    public static final String PUBLICTRANSPORT_TRIPS_PREFERENCES_NAME = "publicTrips";
    public static final String PUBLICTRANSPORT_TRIPS_PREFERENCES_KEY = "publicTripsValue";

    public static final String NOT_UPDATED_TRIPS_PREFERENCES_NAME = "notUpdatedTrips";
    public static final String NOT_UPDATED_TRIPS_PREFERENCES_KEY = "notUpdatedTripsKey";

    public static final String PUBLICTRANSPORT_DELTED_TRIPS="Deleted_public_transportid";

    public static final String GET_CACHED_TIPS_LIST="tipsList";

    public static final String APPWALK_SKIP_CLICKED="clicked";

    public static final String TOTAL_KM = "total_km";

    /**
     * Scans every network ConnectivityManager knows about, not only the default one, and returns
     * true as soon as any of them reports CONNECTED. A null context, a missing ConnectivityManager
     * (which also writes a pseudo-log entry) and an empty network array all end in false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }

        ConnectivityManager mConnectivityManager;
        Network[] availableNetworks;
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (mConnectivityManager!=null ) {
            availableNetworks = mConnectivityManager.getAllNetworks();
            for (Network activeNetwork : availableNetworks) {
                NetworkInfo activeInfo = mConnectivityManager.getNetworkInfo(activeNetwork);
                // A network can report no info; such entries are skipped so the loop goes on to
                // the next network.
                if (activeInfo != null) {
                    NetworkInfo.State state = activeInfo.getState();
                    if (state.equals(NetworkInfo.State.CONNECTED))
                        return true;
                }
            }
        } else {
            GSLogger.savePseudoLog("Settings"," ","Internet not available",false);
        }
        return false;

    }

    /**
     * Formats a time with the given pattern and puts a colon into the last two characters (time zone offset)
     *
     * @param timeInMillis
     * @param pattern
     * @return
     */
    public static String getTimeW3C(long timeInMillis, String pattern) {
        SimpleDateFormat simpleDateFormat;
        Date date;
        String curdtInGMT;

        simpleDateFormat = new SimpleDateFormat(pattern, Locale.US);
        date = new Date(timeInMillis);
        curdtInGMT = simpleDateFormat.format(date);
        // Assumes the pattern ends with a four-digit zone offset, which this line splits into the
        // ±hh:mm form; for example, formatted text ending in "+0530" becomes "+05:30". The zone is
        // the formatter's default, the device zone, and text shorter than two characters makes
        // substring throw.
        return curdtInGMT.substring(0, curdtInGMT.length() - 2) + ":" + curdtInGMT.substring(curdtInGMT.length() - 2);
    }

    public static String getTimeW3CNoColon(long timeInMillis, String pattern) {
        SimpleDateFormat simpleDateFormat;
        Date date;
        String curdtInGMT;

        simpleDateFormat = new SimpleDateFormat(pattern, Locale.US);
        date = new Date(timeInMillis);
        curdtInGMT = simpleDateFormat.format(date);
        // The two substrings are joined back with nothing between them, so the result equals the
        // formatter's output, and an offset such as "+0530" stays as it is.
        return curdtInGMT.substring(0, curdtInGMT.length() - 2) + curdtInGMT.substring(curdtInGMT.length() - 2);
    }

    /**
     * Formats a duration in milliseconds as hh:mm
     *
     * @param startDateAndTime
     * @return
     */
    public static String getTripDurationInHoursAndMinutes(long startDateAndTime) {
        String difference = "";

        // Seconds are dropped by integer division before hours and minutes are split; for example,
        // 5,430,000 ms is 90 whole minutes, giving "01:30". Hours above 99 simply print more
        // digits.
        long diffMins = startDateAndTime / (60 * 1000);
        int diffHour = (int) (diffMins / 60);
        int diffMin = (int) (diffMins % 60);

        difference = String.format("%02d", diffHour) + ":" + String.format("%02d", diffMin);

        return difference;
    }

    /**
     * Returns the elapsed time between two timestamps in minutes as text, switching to "hh:mm"
     * from one hour up. Both values are cut to whole minutes before subtracting, so the result can
     * differ by one minute from subtracting the raw milliseconds. Any exception is logged and
     * "---" is returned.
     */
    public static String getTripDurationInHoursAndMinutes(long startDateAndTime, long pauserTime) {
        try{
                long pausedTimeMins = pauserTime / (60 * 1000);
                long currentTimeMins = startDateAndTime / (60 * 1000);
                long diffMins = currentTimeMins - pausedTimeMins;
                // Example: 150,000 and 30,000 ms give 2 - 0 = 2, so "2 mins"; 3,900,000 and 0 give
                // 65, so "01:05". A difference of 0 or 1, and also any negative difference, takes
                // the singular "min" form.
                if (diffMins < 60) {
                    if (diffMins <= 1) {
                        return "" + diffMins + " min";
                    } else {
                        return "" + diffMins + " mins";
                    }
                } else {
                    int diffHour = (int) (diffMins / 60);
                    int diffMin = (int) (diffMins % 60);
                    return String.format("%02d", diffHour) + ":" + String.format("%02d", diffMin);
                }
        }catch(IllegalStateException e){
            if(e.getLocalizedMessage() != null){
                GSLogger.savePseudoLog("FrameworkUtils", "getTripDurationInHoursAndMinutes", "Exception = "+e.getLocalizedMessage(),false);
            }else{
                GSLogger.savePseudoLog("FrameworkUtils", "getTripDurationInHoursAndMinutes", "Exception = null message",false);
            }
        }catch (Exception e) {
            if(e.getLocalizedMessage() != null){
                GSLogger.savePseudoLog("FrameworkUtils", "getTripDurationInHoursAndMinutes", "Exception = "+e.getLocalizedMessage(),false);
            }else{
                GSLogger.savePseudoLog("FrameworkUtils", "getTripDurationInHoursAndMinutes", "Exception = null message",false);
            }
        }
        return "---";
    }

    /**
     * Hours and minutes come from tripStartTime alone; tripPausedTime only adds its leftover
     * seconds. When the two leftover-seconds values reach 60 or more, one minute is added,
     * carrying into hours, so mins ranges 0 to 59. Example: 3,725,000 ms and 58,000 ms give 1 h 2
     * min and 5 + 58 = 63 s, so the result is "1 hr : 3 Min".
     */
    public static String converTripDurationIntoHours(long tripStartTime,long tripPausedTime){
        String tripDuration = "---";
        try {
            long millis = tripPausedTime;
            millis = millis / 1000;
            long diffPausedSeconds = millis % 60;
            millis = tripStartTime;
            millis = millis / 1000;
            long diffSeconds = (int) millis % 60;
            diffSeconds = diffSeconds + diffPausedSeconds;
            long seconds = millis;
            int minutes = (int) (seconds / 60);
            int hours = minutes / 60;
            int mins = minutes % 60;
            // Each leftover-seconds value lies between 0 and 59, so their sum is at most 118 and
            // at most one minute can ever carry.
            if(diffSeconds>=60){
                mins = mins +1;
                if(mins == 60){
                    hours = hours + 1;
                    mins = 0;
                }
            }
            tripDuration = hours+" hr : " + mins + " Min";
        } catch (IllegalStateException e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("FrameworkUtils", "converTripDurationIntoHours", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("FrameworkUtils", "converTripDurationIntoHours", "Exception = null message", false);
            }
        }catch (Exception e){
        if (e.getLocalizedMessage() != null) {
            GSLogger.savePseudoLog("FrameworkUtils", "converTripDurationIntoHours", "Exception = " + e.getLocalizedMessage(), false);
        } else {
            GSLogger.savePseudoLog("FrameworkUtils", "converTripDurationIntoHours", "Exception = null message", false);
        }
        }


        return tripDuration;
    }
    /**
     * Location Manager to check location enabled or not
     *
     * @param mContext
     * @return
     */
    public static boolean isGPSEnabled(Context mContext) {
        if (mContext == null) {
            return false;
        }

        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;

        // Only the GPS provider is checked, so a device whose location comes from the network
        // provider alone is reported as disabled.
        gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (gps_enabled) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * health status basedd on the battery level and charger status
     *
     * @param context
     * @return
     */
    public static boolean isBatteryStatusSafe(Context context) {
        boolean isSafe = false;
        int batteryLevel = DEUtilities.getBatteryLevel(context);
        // A level at or above FrameworkBuildSettings.BATTERY_SAFE_LEVEL is safe on its own. Only
        // below that level is the charger status read, and then a charging or full battery makes
        // it safe.
        if (batteryLevel >= FrameworkBuildSettings.BATTERY_SAFE_LEVEL) {
            isSafe = true;
        } else

        if (isChargerConnected(context)) {
            isSafe = true;
        } else {
            isSafe = false;
        }
        GSLogger.showLog("is Battery Safe : " + isSafe);
        return isSafe;
    }

    public static boolean isChargerConnected(Context context) {

        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns the
        // last battery intent without subscribing to later updates.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        boolean isCharging = false;
        // A missing status extra yields -1, which matches neither the charging state nor the full
        // state, so it counts as not charging.
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;

        GSLogger.showLog("is Battery Charging : " + isCharging);
        return isCharging;
    }

    /**
     * @return Current system time in milli seconds
     */
    public static long getCurrentSystemTimeInMillis() {
        return System.currentTimeMillis();
    }

    public static double getDecimalFormat(double number, int numberOfDecimalPlaces) {
        try{
            // The text is formatted in the US locale, with a dot as decimal mark, and then parsed.
            // Example: 3.14159 with 2 places gives 3.14.
            return Double.parseDouble(String.format(Locale.US, "%." + numberOfDecimalPlaces + "f", number));
        }catch(IllegalStateException e){
            if(e.getLocalizedMessage() != null){
                GSLogger.savePseudoLog("FrameworkUtils", "getDecimalFormat", "Exception = "+e.getLocalizedMessage(),false);
            }else{
                GSLogger.savePseudoLog("FrameworkUtils", "getDecimalFormat", "Exception = null message",false);
            }
        }catch (Exception e){
            if(e.getLocalizedMessage() != null){
                GSLogger.savePseudoLog("FrameworkUtils", "getDecimalFormat", "Exception = "+e.getLocalizedMessage(),false);
            }else{
                GSLogger.savePseudoLog("FrameworkUtils", "getDecimalFormat", "Exception = null message",false);
            }
        }
        // Reached only after a logged exception, for example a negative place count that builds an
        // invalid format. The caller cannot tell this 0 from a value that really rounds to zero.
        return 0;
    }

    public static float convetMeterPerSecondToMilesPerHour(float meterPerSecond) {
        // One metre per second is about 2.2369 miles per hour; for example, 10 m/s gives about
        // 22.37 mph.
        return (float) ((meterPerSecond) * 2.2369);
    }

    public static String getAndroidVersion() {
        String release = android.os.Build.VERSION.RELEASE;
        try {
            String version = android.os.Build.VERSION.INCREMENTAL;
            if (version != null) {
                release = release + "_" + version;

            }
        }catch (IllegalStateException e) {
            if(e.getLocalizedMessage() != null){
                GSLogger.savePseudoLog("FrameworkUtils", "getAndroidVersion", "Exception e = "+e.getLocalizedMessage(),false);
            }else{
                GSLogger.savePseudoLog("FrameworkUtils", "getAndroidVersion", "Exception e = null message",false);
            }
        }catch (Exception e){
            if(e.getLocalizedMessage() != null){
                GSLogger.savePseudoLog("FrameworkUtils", "getAndroidVersion", "Exception = "+e.getLocalizedMessage(),false);
            }else{
                GSLogger.savePseudoLog("FrameworkUtils", "getAndroidVersion", "Exception = null message",false);
            }
        }
        // Concatenation turns a null release into the text "null", so this "0" fallback applies
        // only when the release was null and no incremental part was appended.
        if (release == null)
            release = "0";

        return release;
    }

    /**
     * @return Android device company type
     */
    public static String getPhoneCompany() {
        return Build.BRAND;
    }

    /**
     * @return Android device model
     */
    public static String getPhoneModel() {
        // Combines MANUFACTURER and MODEL with a space between them, while getPhoneCompany returns
        // BRAND, which is a different build field.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * @return Device client OS type
     */
    public static String getOSName() {
        return "android";
    }

    /**
     * @param lat
     * @return 6 precision value for latitude
     */
    public static String formatLocation(String lat) {

        if (lat != null) {
            // The fractional part is truncated, not rounded, to at most six digits, and the
            // integral part is kept whole; for example, "12.34567891" becomes "12.345678". Text
            // without a dot is cut to 14 characters, and null gives an empty string.
            if (lat.contains(".")) {
                String[] str = lat.split("\\.");
                String subStr = str[1];
                if (subStr.length() > 6) {
                    return str[0] + "." + subStr.substring(0, 6);
                } else {
                    return str[0] + "." + subStr;
                }
            } else {
                if (lat.length() > 14) {
                    return lat.substring(0, 14);
                } else
                    return lat;
            }
        }

        return "";
    }

    /**
     * Used to show alert dialog
     *
     * @param context
     * @param header
     * @param message
     */
    public static void showAlert(Context context, String header, String message) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setMessage(message);
        dialogBuilder.setTitle(header);
        // Not cancelable, so the back key and touches outside the dialog do not close it; only the
        // OK button dismisses it.
        dialogBuilder.setCancelable(false);


        dialogBuilder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // show() builds and displays the dialog in one step; the returned instance is not kept, so
        // callers cannot dismiss it from code.
        AlertDialog alertDialog = dialogBuilder.show();

    }

    public static long convertMillisecondstoSeconds(long millis){
        // Integer division truncates, so 1,999 ms gives 1 second.
        return (millis / 1000);
    }
    /**
     * Returns "latitude,longitude", for example "12.5,77.25", or null (not an empty string) when
     * no location is given.
     */
    public static String getStringFromLocation(Location loc) {
        String location = null;
        if (loc != null) {
            location = loc.getLatitude() + "," + loc.getLongitude();
        }
        return location;
    }
    public static float meterToMileConversion(float dist) {
        // Converts metres to kilometres and then to miles; 1,609.34 m gives about 1.0 mile.
        return (float) (dist / 1000.0f * 0.62137119);
    }
    public static boolean isListEmpty(List<?> list){
        if(list==null || list.size()<=0)
            return true;
        else
            return false;
    }
    public static String roundTwoDigits(double value){
        try{
            // BigDecimal.valueOf works from the double's shortest decimal text, so HALF_UP rounds
            // that decimal; 2.675 gives "2.68". The scale of 2 keeps trailing zeros, so 1.5 gives
            // "1.50".
            BigDecimal big = BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP);
            return big.toString();
        }catch(IllegalStateException e){
            if(e.getLocalizedMessage() != null){
                GSLogger.savePseudoLog("FrameworkUtils", "roundTwoDigits", "Exception = "+e.getLocalizedMessage(), false);
            }else{
                GSLogger.savePseudoLog("FrameworkUtils", "roundTwoDigits", "Exception = null message", false);
            }
        }catch (Exception e) {
            if(e.getLocalizedMessage() != null){
                GSLogger.savePseudoLog("FrameworkUtils", "roundTwoDigits", "Exception = "+e.getLocalizedMessage(), false);
            }else{
                GSLogger.savePseudoLog("FrameworkUtils", "roundTwoDigits", "Exception = null message", false);
            }
        }
        // valueOf throws for NaN and infinite values, so those come back as their plain text, such
        // as "NaN".
        return value+"";


    }
    public static String getTriDetailTime(long millis) {
        return DateTimeUtils.getGmtTime(millis, "MMM dd , h:mmaa");
    }
    public static String getTripDetailDuration(long millis) {
        return DateTimeUtils.getGmtTime(millis,"HH:mm");
    }

    public static double mileToMeterConversion(double dist) {
        // One mile is taken as 1,609.34 metres; for example, 2.5 miles gives 4,023.35 m.
        return (dist * 1609.34);
    }
        /**
         * Reverse-geocodes the first two strings of the array, read as latitude and longitude,
         * into one short address text. The result is empty when Config reports no network, when
         * fewer than two positions are given, or when the geocoder returns nothing.
         */
        public static String returnLocationAddress(Context context,String[] latLogPositions){
        StringBuilder currentLocationAddress = new StringBuilder();
        currentLocationAddress.append("");
        if(Config.isNetworkAvailable(context)) {
            if (latLogPositions != null && latLogPositions.length > 1) {
                // Parsing runs outside the try block, so a non-numeric position throws
                // NumberFormatException to the caller instead of being logged.
                double latitude = Double.parseDouble(latLogPositions[0]);
                double longitude = Double.parseDouble(latLogPositions[1]);
                List<Address> addresses = null;
                Geocoder geocoder = new Geocoder(context, Locale.ENGLISH);
                try {
                    // Up to five results are requested but only the first is used. This call is
                    // synchronous and can do network I/O.
                    addresses = geocoder.getFromLocation(latitude, longitude, 5);
                    if (addresses != null && addresses.size() > 0) {
                        Address address = addresses.get(0);
                        GSLogger.showLog("address" + address);
                        GSLogger.showLog("Locality : " + addresses.get(0).getLocality());
                        GSLogger.showLog("FeatureName : " + addresses.get(0).getFeatureName());
                        GSLogger.showLog("Thoroughfare : " + addresses.get(0).getThoroughfare());
                        GSLogger.showLog("CountryName : " + addresses.get(0).getCountryName());
                        GSLogger.showLog("SubAdminArea : " + addresses.get(0).getSubAdminArea());

                        int maxLine = address.getMaxAddressLineIndex();
                        // A maximum index of -1 means the address has no lines at all, so neither
                        // the line loop nor the fallbacks run.
                        if (maxLine != -1 && address.getAddressLine(0) != null) {
                            // the first line is always examined, further lines only while nothing was found
                            int i = 0;
                            do {
                                if (address.getAddressLine(i).matches(".*\\d+.*") == true) {

                                    // Lines that contain digits lose every digit, every hyphen,
                                    // and leading and trailing slashes. For example, "12-3, Park
                                    // Street, Springfield 56001" becomes ", Park Street,
                                    // Springfield".
                                    String reAdd = address.getAddressLine(i).replaceAll("\\d", "").trim();
                                    reAdd = reAdd.replace("-", "");
                                    reAdd = reAdd.replaceAll("^/+", "");
                                    reAdd = reAdd.replaceAll("/+$", "");

                                    // Only the first two comma-separated pieces are used. Each is
                                    // appended only if longer than three characters, and the two
                                    // are joined with no separator. In the example, the empty
                                    // first piece is dropped and "Park Street" is kept.
                                    String[] ss = reAdd.split(",");
                                    if (ss.length > 1) {
                                        if (ss[0].trim().length() > 3)
                                            currentLocationAddress.append(ss[0].trim());
                                        if (ss[1].trim().length() > 3)
                                            currentLocationAddress.append(ss[1].trim());
                                    } else {
                                        if (reAdd.trim().length() > 2)
                                            currentLocationAddress.append(reAdd.trim());
                                    }
                                } else {
                                    // A line without digits is appended whole after trimming,
                                    // which ends the loop unless the trimmed line is empty.
                                    currentLocationAddress.append(address.getAddressLine(i).trim());
                                }
                                i++;
                            } while (i <= maxLine && currentLocationAddress.toString().isEmpty());


                            // When the lines produce nothing, the first non-null of feature name,
                            // locality, sub-admin area and admin area is used, checked in that
                            // order.
                            if (currentLocationAddress.length() == 0) {
                                if (addresses.get(0).getFeatureName() != null) {
                                    currentLocationAddress.append(addresses.get(0).getFeatureName());
                                } else if (addresses.get(0).getLocality() != null) {
                                    currentLocationAddress.append(addresses.get(0).getLocality());
                                } else if (addresses.get(0).getSubAdminArea() != null) {
                                    currentLocationAddress.append(addresses.get(0).getSubAdminArea());
                                } else if(addresses.get(0).getAdminArea() != null) {
                                    currentLocationAddress.append(addresses.get(0).getAdminArea());
                                }
                            }

                        }

                    }

                }catch(IllegalStateException e){
                    if(e.getLocalizedMessage() != null){
                        GSLogger.savePseudoLog("FrameworkUtils", "returnLocationAddress", "Exception = "+e.getLocalizedMessage(), false);
                    }else{
                        GSLogger.savePseudoLog("FrameworkUtils", "returnLocationAddress", "Exception = null message", false);
                    }
                }catch(Exception e){
                    // Other exceptions, such as an IOException from the geocoder, are only shown
                    // in the log. The method then returns whatever text was built before the
                    // failure.
                    GSLogger.showLog("Exception "+e);
                }




            }
        }
        return currentLocationAddress.toString();
    }

    public static boolean containsDigit(String s) {
        boolean containsDigit = false;
        if(s != null && !s.isEmpty()){
            for ( char c : s.toCharArray()){
                // Character.isDigit also accepts non-ASCII digits, whereas the \d pattern in
                // returnLocationAddress matches only ASCII digits by default. Null or empty input
                // gives false.
                if (Character.isDigit(c)){
                    containsDigit = true;
                    break;
                }
            }
        }
        return containsDigit;
    }
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the active default network is checked, unlike isNetworkAvailable, which scans every
        // network; no active network means false.
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;

        }
        return false;
    }
    public static String getAndroidId(Context context){
        // Reads ANDROID_ID from the secure settings through the context's content resolver.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getRecentUnShownBadge(Context context){
        List<BadgeBean> badges = DbEngine.getInstance(context).getUnShownBadgeForPopup();
        if(badges != null && badges.size() > 0){
            // Sorted from oldest to newest unlock date, so the last element is the latest. Badges
            // with a null date sort before every dated badge. The sort reorders the list returned
            // by DbEngine.
            Collections.sort(badges, new Comparator<BadgeBean>() {
                @Override
                public int compare(BadgeBean ds1, BadgeBean ds2) {
                    if(ds1.getUnlockedDate() != null && ds2.getUnlockedDate()!= null){
                        return ds1.getUnlockedDate().compareTo(ds2.getUnlockedDate());
                    }else if(ds1.getUnlockedDate() != null){
                        return 1;
                    }else if(ds2.getUnlockedDate() != null){
                        return -1;
                    }else {
                        return 0;
                    }
                }
            });
                // The last element after sorting is the badge with the latest unlock date. When
                // every date is null, the stable sort keeps the database order, so the last badge
                // in that order is returned.
                return badges.get(badges.size()-1).getBadgeId();
        }else {
            return null;
        }
    }

    public static String getCurrentTimeStampInW3C(){
        //Current time in GMT
        Calendar tempCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
        long timeInMillis = tempCalendar.getTimeInMillis();
        // The pattern ends in Z, so getTimeW3C turns the four-digit offset into the ±hh:mm form.
        return getTimeW3C(timeInMillis, "yyyy-MM-dd'T'HH:mm:ssZ");
    }

    /**
     * Makes two requests to the same URL. The first is a POST through HttpURLConnection with a
     * 30-second connect timeout; its response code is checked and logged but its body is not read.
     * The second is a GET through GSHttpClient with 120-second timeouts, and its body is decoded
     * into the Bitmap. Both requests send the Authorization header from a new
     * DefaultBackendConfigBean.
     */
    public static Bitmap getBitmapFromURL(String strURL,Context context) throws IOException {
        BackendConfigBean backendConfigBean = new DefaultBackendConfigBean();
        URLConnection connection = new URL(strURL).openConnection();
        ClickGuard.instrument(connection);
        HttpURLConnection urlConnection = (HttpURLConnection) connection;
        int timeout = 30000;
        urlConnection.setConnectTimeout(timeout);
        urlConnection.setRequestMethod("POST");
        urlConnection.setDoInput(true);
        urlConnection.setDoOutput(true);

        urlConnection.setRequestProperty("Authorization", backendConfigBean.getHEADER_AUTHERIZATION());
        urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

        urlConnection.connect();

        OutputStreamWriter out = new OutputStreamWriter(
                ClickGuard.getOutputStream(urlConnection), StandardCharsets.UTF_8);

        if(ClickGuard.getResponseCode(urlConnection)==HttpURLConnection.HTTP_UNAUTHORIZED){

        }else if(ClickGuard.getResponseCode(urlConnection)==HttpURLConnection.HTTP_OK){

            InputStreamReader isReader = new InputStreamReader(ClickGuard.getInputStream(urlConnection));
            //Creating a BufferedReader object
            BufferedReader br = new BufferedReader(isReader);
            br.close();
            isReader.close();

        }else{
            GSLogger.showLog("response "+ClickGuard.getResponseCode(urlConnection));

        }

        // Closes the first exchange before the GET request is built.
        urlConnection.disconnect();


        byte[] data = null;

        HttpClient client = new GSHttpClient(context);
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, HTTP_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, HTTP_TIMEOUT);
        HttpGet httpRequest = new HttpGet(strURL.toString());
        RequestGuard.instrument(httpRequest);
        httpRequest.setHeader("Content-type", "application/json");
        httpRequest.setHeader("Authorization", backendConfigBean.getHEADER_AUTHERIZATION());

        // Execute the request
        HttpResponse httpClientResp = null;
        try {
            // Any exception from execute is logged and leaves the response null, which the next
            // check turns into IOException("Download failed").
            httpClientResp = RequestGuard.execute(client, httpRequest);
        }catch (IllegalStateException e){
            if(e.getLocalizedMessage() != null){
                GSLogger.savePseudoLog("FrameworkUtils", "getBitmapFromURL", "Exception = "+e.getLocalizedMessage(),false);
            }else{
                GSLogger.savePseudoLog("FrameworkUtils", "getBitmapFromURL", "Exception = null message",false);
            }
        }catch (Exception e) {
            if(e.getLocalizedMessage() != null){
                GSLogger.savePseudoLog("FrameworkUtils", "getBitmapFromURL", "Exception = "+e.getLocalizedMessage(),false);
            }else{
                GSLogger.savePseudoLog("FrameworkUtils", "getBitmapFromURL", "Exception = null message",false);
            }
        }

        // From here on, only a response with a status line and code 200 reaches the body download;
        // anything else throws IOException.
        if (httpClientResp == null) {
            throw new IOException("Download failed");
        }

        if ((httpClientResp.getStatusLine() == null) || (httpClientResp.getStatusLine().getStatusCode() != 200)) {
            throw new IOException("Download failed, HTTP response code "
                    + httpClientResp.getStatusLine().getStatusCode() + " - "
                    + httpClientResp.getStatusLine().getReasonPhrase());
        }

        HttpEntity entity = httpClientResp.getEntity();
        int byteCount = 0;

        try {
            // Reads the whole body into memory. An IOException is logged and rethrown, while an
            // IllegalStateException is only logged and the method goes on with data still null and
            // byteCount 0.
            data = EntityUtils.toByteArray(entity);
            byteCount = data.length;

        }catch (IllegalStateException e){
            if(e.getLocalizedMessage() != null){
                GSLogger.savePseudoLog("FrameworkUtils", "getBitmapFromURL", "Exception = "+e.getLocalizedMessage(),false);
            }else{
                GSLogger.savePseudoLog("FrameworkUtils", "getBitmapFromURL", "Exception = null message",false);
            }
        } catch (IOException e) {
            if(e.getLocalizedMessage() != null){
                GSLogger.savePseudoLog("FrameworkUtils", "getBitmapFromURL", "Exception = "+e.getLocalizedMessage(),false);
            }else{
                GSLogger.savePseudoLog("FrameworkUtils", "getBitmapFromURL", "Exception = null message",false);
            }
            throw e;
        }

        // decodeByteArray returns null when the bytes are not a decodable image, so even a 200
        // response can produce a null result.
        return BitmapFactory.decodeByteArray(data, 0,byteCount);
    }
    public static String getApplicationVersion(Context context){
        PackageInfo pInfo;
        String version = "";
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            GSLogger.showLog(e);
        }
        // A failed package lookup leaves the empty string, which is returned as is; "2.0" is used
        // only when the package reports a null versionName.
        if(version == null)
            version = "2.0";
        return version;
    }

    public static void getScoresOfTrips(Context context){
        List<String> notRecievedTripIds = DbEngine.getInstance(context).getAllPostedSpeedLimitResponseNotReceivedTripIDs();
        String asmId = DbEngine.getInstance(context).getCustomerId();
        // The request is sent only when a customer id exists and at least one trip still lacks its
        // posted-speed-limit response. Both callbacks are empty, so this method only starts the
        // request and returns nothing to its caller.
        if(asmId != null && notRecievedTripIds != null && notRecievedTripIds.size() > 0){
            new PostedSpeedLimitTripScoresService(context) {
                @Override
                public void onScoresReceive(String json) {
                    // Do nothing
                }

                @Override
                public void onError() {
                    // Do nothing
                }
            }.getPostedSpeedLimitTripScores(asmId,notRecievedTripIds);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isAirplaneModeOn(Context context) {
        // Settings.Global needs API level 17, which the TargetApi annotation declares. An unset
        // value defaults to 0, meaning off, and any non-zero value counts as on.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

}
