/*
 * Static helpers for app and device details, time formatting built on TIDateTimeUtils or on its
 * own SimpleDateFormat, duration and speed conversion, battery, GPS and network checks, and
 * coordinate strings. No state is kept between calls; each method either reads the system or
 * formats its arguments. Several methods return a placeholder string or null instead of throwing.
 */
package com.tcs.mobility.gosafe.tripinitiation.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;

import com.tcs.mobility.gosafe.logs.GSLogger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Common utility class which is used to perform various frequent operations
 * in a given application
 * <p>
 */
public class TIUtils {

    public static String getApplicationVersion(Context context) {
        String version;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            GSLogger.showLog(e);
            version = "";
        }
        // A missing package gives ""; "1.0" is returned only when the package is found but has no
        // versionName.
        return (version != null ? version : "1.0");
    }

    public static String getAndroidVersion() {
        String androidVersion = Build.VERSION.RELEASE;
        return (androidVersion != null ?
                androidVersion : "CUSTOM ROM");
    }

    public static long getCurrentSystemTimeInMillis () {
        return System.currentTimeMillis();
    }

    public static String getPhoneModel() {
        String devicePhoneModel = Build.MANUFACTURER + " " + Build.MODEL;
        return devicePhoneModel;
    }

    public static String getPhoneCompany() {
        return Build.BRAND ;
    }

    public static String getTriDetailTime(long time) {
        // Formats through getGmtTime, so the result is in the default time zone and is "---" on
        // error.
        return TIDateTimeUtils.getGmtTime(time, TIDateTimeUtils.TRIPDETAIL_DATEFORMAT);
    }

    public static String getTimeW3C(long time,String expected_format) {
        SimpleDateFormat sdf = new SimpleDateFormat(expected_format,Locale.US);
        String strLocDate=sdf.format(new Date(time));
        // Inserts a colon before the last two characters, turning a trailing "+0530" offset into
        // "+05:30". This works only when the pattern ends with a numeric zone such as Z and the
        // output has at least two characters.
        String str=strLocDate.substring(0,strLocDate.length()-2) +":"+strLocDate.substring(strLocDate.length()-2);
        return str;
    }

    public static String getTimeW3CNoColon(long time,String expected_format) {
        SimpleDateFormat sdf = new SimpleDateFormat(expected_format,Locale.US);
        String strLocDate=sdf.format(new Date(time));
        // Splits at the same point but joins the pieces with nothing between them, so the result
        // equals the formatted string.
        String str=strLocDate.substring(0,strLocDate.length()-2) +strLocDate.substring(strLocDate.length()-2);
        return str;
    }

    public static String getTripDetailDuration(long time) {
        // Formats the value as an HH:mm clock time in the default time zone, through getGmtTime.
        return TIDateTimeUtils.getGmtTime(time, TIDateTimeUtils.DATE_FORMAT_HH_MM);
    }

    public static String converTripDurationIntoHours(long durationMilliSecond, long remainderMilliSecond) {

        String duration = "---";
        try {
            // seconds part of the second value, added to the seconds of the duration for rounding
            long remainderSeconds = remainderMilliSecond / 1000 % 60;
            long totalSeconds = durationMilliSecond / 1000;
            int totalMinutes = (int) (totalSeconds / 60);
            int seconds = (int) totalSeconds % 60;
            int hours = totalMinutes / 60;
            int minutes = totalMinutes % 60;
            // Example: 3,570,000 ms and 45,000 ms give 59 min 30 s plus 45 s. The 75 s round the
            // minutes up to 60, which carries over to give "1 hr : 0 Min"; leftover seconds below
            // 60 are dropped.
            if ((remainderSeconds + seconds) >= 60) minutes = minutes + 1;
            if (minutes >= 60) { hours = hours + 1; minutes = minutes - 60; }
            duration = hours + " hr : " + minutes + " Min";

            return duration;
        } catch (IllegalStateException e) {
            if (e.getLocalizedMessage() != null) {
                if (e.getLocalizedMessage() != null) {
                    GSLogger.savePseudoLog("TIUtils", "converTripDurationIntoHours", "Exception = " + e.getLocalizedMessage(),false);
                } else {
                    GSLogger.savePseudoLog("TIUtils", "converTripDurationIntoHours", "Exception = null message",false);
                }
            }
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null) {
                if (e.getLocalizedMessage() != null) {
                    GSLogger.savePseudoLog("TIUtils", "converTripDurationIntoHours", "Exception = " + e.getLocalizedMessage(),false);
                } else {
                    GSLogger.savePseudoLog("TIUtils", "converTripDurationIntoHours", "Exception = null message",false);
                }
            }
        }
        return duration;
    }

    public static String getGMTime(Date date){
        String strGMTime = null;
        if(date != null){
            // Uses the locale's default time-only format and renders it in GMT; a null date gives
            // null.
            DateFormat df = DateFormat.getTimeInstance();
            df.setTimeZone(TimeZone.getTimeZone("gmt"));
            strGMTime = df.format(date);
        }
        return strGMTime;
    }

    public static long convertMillisecondstoSeconds(long time) {
        return time / 1000;
    }

    public static int convertMpsToMph(double speedInMetersPerSecond) {
        // Same 2.2369 factor and truncation as TISpeedValidator.convertMpsToMph.
        return (  (int) (2.2369 * speedInMetersPerSecond));
    }

    public static int getBatteryLevel(Context context) {
        // With a null receiver this returns the last sticky battery broadcast without registering
        // anything.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        // The percentage is truncated to an int: level 45 on a scale of 50 gives 90.
        float batteryLevel = (level / (float)scale) * 100;
        GSLogger.showLog("Test:Utils Battery Percent :"+batteryLevel);
        return  (int) batteryLevel;
    }

    public static boolean isGPSEnabled(Context context){
        final LocationManager manager = (LocationManager) context.getSystemService( Context.LOCATION_SERVICE );
        // Only the GPS provider counts; network-based location being on does not make this true.
        if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
            return false;
        }
        return true;
    }

    public static String getStringFromLocation(Location location){
        if(location !=null){
            // Latitude then longitude, joined by a comma with no space.
            return location.getLatitude() + "," + location.getLongitude();
        }else {
            return null;
        }
    }

    public static boolean isListEmpty(List<?> list) {
        return (list == null || list.size() <= 0);
    }

    public static String formatLocation(String locationData) {
        if (locationData!=null){
            if(locationData.contains(".")){
                // Keeps at most six digits after the first dot: "12.34567891" becomes "12.345678",
                // while "12.34" is unchanged.
                String[] splittedLocationData = locationData.split("\\.");
                String latData = splittedLocationData[1];
                if(latData.length() > 6){
                    return splittedLocationData[0] + "." + latData.substring(0,6);
                }else{
                    return splittedLocationData[0] + "." + latData;
                }
            }else{
                // Lat or Lon doesn't contain "."
                if(locationData.length()>14){
                    // Without a dot, values are cut to 14 characters.
                    return locationData.substring(0,14);
                }
                return locationData;
            }
        }else {
            // A null input gives "", not null, unlike getStringFromLocation.
            return "";
        }
    }

    public static String getCurrentTimeStampInW3C(){
        // The UTC calendar only supplies the current instant; getTimeW3C formats it in the default
        // zone, so the offset shown is the device's.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
        long time = calendar.getTimeInMillis();
        return TIUtils.getTimeW3C(time,"yyyy-MM-dd'T'HH:mm:ssZ");
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null)
            return false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            Network[] networks = connectivityManager.getAllNetworks();
            // Returns true on the first network that reports CONNECTED; no networks, a null
            // service or a null context give false.
            for (Network network : networks) {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        }
        return false;
    }

}
