/*
 * Formats epoch-millisecond times into display strings using the SimpleDateFormat patterns below,
 * and sorts a time of day into one of five daily bands. getTimeQuarter reduces a time to HH:mm:ss
 * and passes it to checkIfTimeIsBetween once per band, in ascending order, returning the first
 * band that matches. Each method builds its own formatter per call, so callers share no formatter
 * state.
 */
package com.tcs.mobility.gosafe.framework.utils;

import com.tcs.mobility.gosafe.logs.GSLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class FrameworkDateTimeUtils{
    public static final String DATE_FORMAT_MMM_DD_YYYY 			= "MMM dd";
    public static final String DATE_FORMAT_MM_DD_YY = "MM/dd/yy ";

    public static final String TRIP_ID_FORMAT = "ddMMyyyHHmmss";
    public static final String DATE_FORMAT_EEE_MMM_D_YY = "EEE, MMM d, ''yy";
    public static final String DATE_FORMAT_MMMM_DD_YYYY_H_MMAA = "MMMM dd, yyyy h:mmaa";
    public static final String DATE_FORMAT_H_MM_A = "h:mma";
    public static final String DATE_FORMAT_HH_MM = "HH:mm";
    public static final String DATE_FORMAT_MMM = "MMM";
    public static final String DATE_FORMAT_MMM_DD = "MMM dd";
    public static final String DATE_FORMAT_DD_MMM = "dd MMM";
    public static final String DATE_FORMAT_FTP_FORMAT = "yyyy-MM-dd hh:mm:ss Z";
    public static final String DATE_FORMAT_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
    public static final String Date_Format_yyyy_MM_dd_T_hh_mm_ssZ = "yyyy-MM-dd'T'HH:mm:ssZ";
    /**
     * Band codes returned by getTimeQuarter, from 0 to 4 in order through the day.
     */
    public static final int FIRST_QUARTER = 0;
    public static final int SECOND_QUARTER = 1;
    public static final int THIRD_QUARTER = 2;
    public static final int FOURTH_QUARTER = 3;
    public static final int FIFTH_QUARTER = 4;
    public static final String DEFAULT_DATE_PATTERN = "dd MMM yyyy";
    public static final String DEFAULT_TIME_PATTERN = "hh:mmaa";
    public static final String TRIPDETAIL_DATEFORMAT = "MMM dd , h:mmaa";
    public static final String TRIPDETAIL_TIMEPATTERN = "h:mmaa";
    public static final String TRIPDETAIL_DAYFORMAT = "MMM dd";
    public static final String LOGGER_TIME_FORMAT = "dd MMM yyyy HH:mm:ss";
    public static final String DATE_FORMAT_K_M = "K:m";



    /**
     * A whitespace-only string such as "  " counts as invalid, because it is trimmed before the
     * length check.
     */
    public static boolean isValidString(String strString) {
        return strString != null && strString.trim().length() > 0;
    }

    /**
     * Format a long time value to string fornat
     * @param timeInMillis Date in millis - 1318060756745
     * @param pattern Specific pattern
     * @return  The pattern time
     */
    public static String getGmtTime(long timeInMillis,String pattern)
    {
        // This value is returned when the pattern is null or invalid, since the formatter
        // constructor then throws and the catch only logs.
        String gmtTime = "---";
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
            // No time zone is set, so the result uses the device's default zone.
            // DateFormat.format(Object) treats a Number as epoch milliseconds.
            gmtTime = sdf.format(timeInMillis);
        }
        catch (Exception e)
        {
            GSLogger.showLog(e);
        }
        return gmtTime;
    }

    /**
     * Format a long time value to string fornat
     * @param timeInMillis Date in millis - 1318060756745
     * @param pattern Specific pattern
     * @return  The pattern time
     */
    public static String getUTCTime(long timeInMillis,String pattern)
    {
        String gmtTime = "---";
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
            // Pinning UTC is the only difference from getGmtTime. For example, 0 millis with
            // "HH:mm" gives "00:00" whatever the device zone.
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            gmtTime = sdf.format(timeInMillis);
        }
        catch (Exception e)
        {
            GSLogger.showLog(e);
        }
        return gmtTime;
    }


    public static String formatDateToString(java.sql.Date date,String pattern) {
        String dateStr = "";
        // Returns an empty string when the pattern is blank or the date is null. An invalid
        // pattern still throws here, because this method has no catch.
        if(isValidString(pattern)){
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
            if(date != null){
                dateStr = sdf.format(date);
            }
        }
        return dateStr;
    }

    public static String getCurrentTimeStamp(){
        java.sql.Date date = new java.sql.Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat(LOGGER_TIME_FORMAT,Locale.US);
        return sdf.format(date);
    }

    public static int getTimeQuarter(long time) {
        java.sql.Date date = new java.sql.Date(time);
        // Only the time of day, in the default zone, decides the band; the date is dropped.
        SimpleDateFormat sdfHH = new SimpleDateFormat("HH:mm:ss",Locale.US);
        String result = sdfHH.format(date).toString();


        // The order of these checks matters. checkIfTimeIsBetween in effect tests only value <
        // end, so each check counts on earlier ones having taken smaller times. A value exactly on
        // a boundary, such as 03:00:00, fails its earlier band's strict test and falls into the
        // later band.
        if(checkIfTimeIsBetween("00:00:00", "03:00:00", result)) {//12am - 3am
            return FIRST_QUARTER;
        }
        if(checkIfTimeIsBetween("03:00:00", "06:00:00", result)) {//3am - 6am
            return SECOND_QUARTER;
        }
        if(checkIfTimeIsBetween("06:00:00", "15:00:00", result)) {//6am - 3pm
            return THIRD_QUARTER;
        }
        if(checkIfTimeIsBetween("15:00:00", "21:00:00", result)) {//3pm - 9pm
            return FOURTH_QUARTER;
        }
        if(checkIfTimeIsBetween("21:00:00", "24:00:00", result)) {//9pm - 12am
            return FIFTH_QUARTER;
        }

        // Formatted times never reach 24:00:00, so this is reached only when parsing fails inside
        // checkIfTimeIsBetween.
        return -1;
    }


    public static boolean checkIfTimeIsBetween(String start, String end, String value) {


        // Parsed times land on the epoch day in the default zone. Start stays on that day while
        // end and value move one day later, so every value passes the start test and the result
        // depends on value being strictly before end.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss",Locale.US);
        boolean isBetween = false;
        try {
            Date realStartTime = dateFormat.parse(start);
            Calendar c_realstart = Calendar.getInstance();
            c_realstart.setTime(realStartTime);

            // Lenient parsing, the default, turns "24:00:00" into midnight of the next day, so the
            // last band's end still lies after 23:59:59.
            Date realEndTime = dateFormat.parse(end);
            Calendar c_realend = Calendar.getInstance();
            c_realend.setTime(realEndTime);
            c_realend.add(Calendar.DAY_OF_MONTH, 1);

            Date realEventTime = dateFormat.parse(value);
            Calendar c_eventStart = Calendar.getInstance();
            c_eventStart.setTime(realEventTime);
            // For example, with start 03:00:00, end 06:00:00 and value 04:30:00: start is day 0 at
            // 03:00, end is day 1 at 06:00 and the event is day 1 at 04:30, so the result is true.
            c_eventStart.add(Calendar.DAY_OF_MONTH, 1);

            Date startDate = c_realstart.getTime();
            Date endDate = c_realend.getTime();
            Date eventDate = c_eventStart.getTime();

            if (eventDate.after(startDate) && eventDate.before(endDate)) {
                isBetween = true;
            }

        } catch (ParseException e) {
            // Unparseable input is only logged and reported as not between.
            GSLogger.showLog(e);
        }

        return isBetween;
    }
}
