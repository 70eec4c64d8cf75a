/*
 * Static helpers for the driving engine. They cover device and app identity, distance and speed
 * from pairs of Android Location fixes, unit conversions, connectivity, battery and
 * hardware-feature checks, and cache deletion. They also provide time formatting, several methods
 * of which go through DEDateTimeUtils.getGmtTime. getSpeed builds on getDistance, which combines
 * altitude change with surface distance, and getTerminationType maps DEConstants termination ids
 * to termination types. No state is kept between calls.
 */
package com.tcs.mobility.gosafe.drivingengine.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;

import com.tcs.mobility.gosafe.logs.GSLogger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DEUtilities {


    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneCompany() {
        return Build.BRAND;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static long getCurrentSystemTimeInMillis() {
        return System.currentTimeMillis();

    }

    /**
     * Computes speed in metres per second from a caller-supplied distance and the gap between the
     * fixes' timestamps; for example, 50 m over 5000 ms gives 10 m/s. A null previous fix or equal
     * timestamps give 0, and currentLocation must not be null.
     */
    public static float getSpeed(final Location previousLocation, final Location currentLocation, final float distanceInMeter) {
        if (previousLocation == null) {
            return 0.0f;
        }
        final long timeInterval = currentLocation.getTime() - previousLocation.getTime();
        if (timeInterval == 0) return 0.0f;
        return distanceInMeter / (timeInterval / 1000.0f);

    }

    /**
     * Uses the same calculation, but takes the distance from getDistance, so altitude change
     * counts toward speed.
     */
    public static float getSpeed(final Location previousLocation, final Location currentLocation) {
        if (previousLocation == null) {
            return 0.0f;
        }
        final long timeInterval = currentLocation.getTime() - previousLocation.getTime();

        if (timeInterval == 0) return 0.0f;
        return getDistance(previousLocation, currentLocation) / (timeInterval / 1000.0f);

    }

    /**
     * 36 km/h gives about 10.000008 m/s, because the conversion factor is rounded.
     */
    public static float convertKpHIntoMeterPerSecond(float kph) {
        return (float) (kph * 0.277778); //km/h to m/s
    }

    /**
     * Treats distanceTo's surface distance and the altitude difference as the two legs of a right
     * triangle; for example, 30 m across and 40 m up gives 50 m. If either fix is null, the result
     * is 0.
     */
    public static float getDistance(final Location lastLocation, final Location currentLocation) {

        float distanceInMeter;
        if ((lastLocation != null) && (currentLocation != null)) {
            float horizontalDisplacement = Math.abs(currentLocation.distanceTo(lastLocation));
            float verticalDisplacement = (float) (currentLocation.getAltitude() - lastLocation.getAltitude());
            verticalDisplacement = Math.abs(verticalDisplacement);
            distanceInMeter = (float) Math.sqrt(horizontalDisplacement * horizontalDisplacement + verticalDisplacement * verticalDisplacement);
            distanceInMeter = Math.abs(distanceInMeter);
            return distanceInMeter;
        }
        return 0f;
    }

    /**
     * Divides by 1609.34 metres per mile, so 3218.68 m gives 2.
     */
    public static double converstMeterIntoMiles(double distanceINMeter) {
        return (distanceINMeter / (double) 1609.34);
    }

    /**
     * Walks every network that ConnectivityManager reports and stops at the first one in the
     * CONNECTED state. A null context, a missing service or no connected network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null)
            return false;
        else {
            boolean isNetworkAvailable = false;
            final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                // any connected network counts
                final Network[] allNetworks = cm.getAllNetworks();
                for (Network network : allNetworks) {
                    NetworkInfo activeNetwork = cm.getNetworkInfo(network);

                    if (activeNetwork != null && activeNetwork.getState().equals(NetworkInfo.State.CONNECTED)) {
                        isNetworkAvailable = true;
                        break;
                    }
                }
            }

            return isNetworkAvailable;
        }
    }

    /**
     * Writes a header followed by each value on its own line, so {1, 2} gives "List elements
     * :\n1\n2". A null array gives "Empty list".
     */
    public static String convertIntArrayToString(final int[] listOfFFT) {
        if (listOfFFT == null) return "Empty list";
        StringBuilder builder = new StringBuilder();
        builder.append("List elements :");

        for (final int element : listOfFFT) {
            builder.append("\n");
            builder.append(element);
        }
        return builder.toString();
    }

    /**
     * 10 m/s gives 22.369 mph.
     */
    public static float convertMpsToMph(double mps) {
        return (float) (mps * 2.2369);
    }

    /**
     * Registering a null receiver for the sticky battery broadcast returns its last Intent without
     * subscribing. The level is scaled to a percentage and truncated, so level 45 of scale 200
     * gives 22.
     */
    public static int getBatteryLevel(final Context context) {
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        float batteryPct = level / (float) scale;

        batteryPct = batteryPct * 100;
        GSLogger.showLog("Battery Percent :" + batteryPct);
        return (int) batteryPct;
    }

    /**
     * Only MANUAL_STOP maps to MANUAL. App kill, low battery, location disabled, low memory and
     * system time change map to SYSTEM. Every other id, including unknown ones, maps to AUTO.
     */
    public static int getTerminationType(int terminationType) {

        switch (terminationType) {
            case DEConstants.TerminationId.MANUAL_STOP:
                return DEConstants.TerminationType.MANUAL;
            case DEConstants.TerminationId.APP_KILLED_BY_USER:
            case DEConstants.TerminationId.BATTERY_LOW:
            case DEConstants.TerminationId.LOCATION_DISABLED:
            case DEConstants.TerminationId.MEMORY_LOW:
            case DEConstants.TerminationId.SYSTEM_TIME_CHANGE_INTERRUPT:
                return DEConstants.TerminationType.SYSTEM;
            default:
                return DEConstants.TerminationType.AUTO;
        }

    }

    /**
     * This and the next two checks read a feature that the device declares to the package manager;
     * the context must not be null.
     */
    public static final boolean hasGPSSupport(Context context) {
        boolean result = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
        return result;
    }

    public static final boolean hasNetworkSupport(Context context) {
        boolean result = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_NETWORK);
        return result;
    }

    public static final boolean hasAccelerometerSupport(Context context) {
        boolean result = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
        return result;
    }

    public static boolean isListEmpty(List<?> list) {
        if (list != null && list.size() > 0) {
            return false;
        }
        return true;
    }

    /**
     * Returns "latitude,longitude" in Java's default double formatting, or null (not an empty
     * string) for a null location.
     */
    public static String getStringFromLocation(Location location) {
        String locationString = "";
        if (location != null) {
            locationString = location.getLatitude() + "," + location.getLongitude();
        } else {
            locationString = null;
        }
        return locationString;
    }

    /**
     * Formats the current moment as a 14-digit day-month-year-hour-minute-second string in the
     * device's default time zone.
     */
    public static String getGMTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyyHHmmss", Locale.ENGLISH);
        return sdf.format(new Date());
    }

    /**
     * Inserts a colon before the last two characters, which turns a trailing offset such as +0530
     * into +05:30. This only fits formats that end with a zone offset such as Z. Output shorter
     * than two characters throws.
     */
    public static String getTimeW3C(long currentTimestamp, String format) {

        SimpleDateFormat dateFormatter = new SimpleDateFormat(format, Locale.US);
        String gstTimeStr = dateFormatter.format(new Date(currentTimestamp));

        int len = gstTimeStr.length();
        gstTimeStr = gstTimeStr.substring(0, len - 2) + ":" + gstTimeStr.substring(len - 2);

        return gstTimeStr;
    }

    /**
     * Inserts the colon as getTimeW3C does, but formats in UTC, where the Z pattern yields +0000
     * and so +00:00.
     */
    public static String getTimeUTC(long currentTimestamp, String format) {

        SimpleDateFormat dateFormatter = new SimpleDateFormat(format, Locale.US);
        dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        String utcTimeStr = dateFormatter.format(new Date(currentTimestamp));

        int len = utcTimeStr.length();
        utcTimeStr = utcTimeStr.substring(0, len - 2) + ":" + utcTimeStr.substring(len - 2);

        return utcTimeStr;
    }

    /**
     * Uses deleteDir to delete the contents of the app cache directory and then the directory
     * itself. Any exception is logged instead of thrown.
     */
    public static void trimCache(Context context) {
        try {
            File dir = context.getCacheDir();

            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                GSLogger.savePseudoLog("TDMyAdvantage", "Error", "Inside Catch : " + e.getMessage(), false);
            } else {
                GSLogger.savePseudoLog("TDMyAdvantage", "Error", "Inside Catch : null", false);
            }
        }
    }

    /**
     * Works depth-first, deleting children before their parent because File.delete fails on a
     * non-empty directory. The first failed child stops the walk and returns false, leaving the
     * rest in place; a plain file is deleted directly.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        return dir.delete();
    }

    /**
     * Returns true only when external storage is mounted read-write. Read-only or absent storage
     * gives false after the state is logged.
     */
    public static boolean isSDCardAvailable() {
        boolean checkSDCard = false;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            GSLogger.showLog("mounted read & write");
            checkSDCard = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            GSLogger.showLog("mounted read only");
        } else {
            // We can neither read nor write
            GSLogger.showLog("no read no write ");
        }
        return checkSDCard;

    }

    /**
     * Like the wrappers below it, this formats through getGmtTime, so the result is in device
     * local time and is "---" on failure.
     */
    public static String getTodayTime(long currentTs) {
        final String todayTime = DEDateTimeUtils.getGmtTime(currentTs, DEDateTimeUtils.TRIPDETAIL_TIMEPATTERN);
        return todayTime;
    }

    public static String getCurrentDate() {
        return DEDateTimeUtils.getGmtTime(getCurrentSystemTimeInMillis(), DEDateTimeUtils.DATE_FORMAT_MMM_DD);
    }

    public static String getTriDetailTime(long currentTs) {
        return DEDateTimeUtils.getGmtTime(currentTs, DEDateTimeUtils.TRIPDETAIL_DATEFORMAT);
    }

    public static String getTripDetailDuration(long currentTs) {
        return DEDateTimeUtils.getGmtTime(currentTs, DEDateTimeUtils.DATE_FORMAT_HH_MM);
    }

    public static String getTripDay(long currentTs) {
        return DEDateTimeUtils.getGmtTime(currentTs, DEDateTimeUtils.TRIPDETAIL_DAYFORMAT);
    }

    /**
     * Cuts the decimal string form to 14 characters, counting the sign and the decimal point, so
     * 12.345678901234567 becomes "12.34567890123". No rounding takes place.
     */
    public static String truncateTo14Digit(double value) {
        String val = String.valueOf(value);
        if (val.length() > 14)
            return val.substring(0, 14);
        else
            return val;
    }

    /**
     * Only the seconds remainder of tripActiveTimeInMs is used. When it and tripTime's leftover
     * seconds together reach 60, one minute is added, and that can carry into hours. For example,
     * 3725000 ms and 58000 ms give 62 min 5 s; then 5 + 58 = 63 s adds a minute, giving "1 hr : 3
     * Min". Any exception is logged and yields "---".
     */
    public static String converTripDurationIntoHours(long tripTime, long tripActiveTimeInMs) {
        try {

            final long secOfPause = (tripActiveTimeInMs / 1000) % 60;

            final long totalTimeSec = tripTime / 1000;
            int totalMinutes = (int) (totalTimeSec / (60));
            int secondsLeft = (int) totalTimeSec % 60;

            int hours = totalMinutes / 60;
            totalMinutes = totalMinutes % 60;

            long totalSec = secondsLeft + secOfPause;

            if (totalSec >= 60)
                totalMinutes = totalMinutes + 1;
            if (totalMinutes >= 60) { hours = hours + 1; totalMinutes = totalMinutes - 60; }

            return (hours + " hr" + " : " + totalMinutes + " Min");
        } catch (IllegalStateException e) {
            if (e.getLocalizedMessage() != null) {
                if (e.getLocalizedMessage() != null)
                    GSLogger.savePseudoLog("DEUtilities", "converTripDurationIntoHours", "Exception = " + e.getLocalizedMessage(), false);
                else
                    GSLogger.savePseudoLog("DEUtilities", "converTripDurationIntoHours", "Exception = null message", false);
            }
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null) {
                if (e.getLocalizedMessage() != null)
                    GSLogger.savePseudoLog("DEUtilities", "converTripDurationIntoHours", "Exception = " + e.getLocalizedMessage(), false);
                else
                    GSLogger.savePseudoLog("DEUtilities", "converTripDurationIntoHours", "Exception = null message", false);
            }
        }

        return "---";
    }

    /**
     * Returns true only for a non-null list with at least one element.
     */
    public static boolean isValidArrayList(ArrayList<Object> arrList) {
        boolean flag;
        if (arrList != null) {
            if (arrList.size() > 0) {
                flag = true;
            } else {
                flag = false;
            }
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * Returns the manifest versionName, an empty string if the lookup throws, or a fixed fallback
     * string when versionName is null.
     */
    public static String getApplicationVersion(final Context context) {
        String version = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog("DEUtilities", "getApplicationVersion", "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog("DEUtilities", "getApplicationVersion", "Exception = null message", false);
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog("DEUtilities", "getApplicationVersion", "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog("DEUtilities", "getApplicationVersion", "Exception = null message", false);
        }

        if (version == null) {
            return "1.4.0";
        }
        return version;
    }
}
