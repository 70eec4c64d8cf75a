/*
 * Turns timestamps and dates into strings with SimpleDateFormat in the US locale, and sorts a time
 * of day into one of five unequal day ranges. getTimeQuarter formats a timestamp as HH:mm:ss and
 * passes it, range by range, to checkIfTimeIsBetween, which parses its strings as times on the
 * epoch day. Each method builds its own formatter, so no formatter object is shared between calls.
 * getGmtTime and getUTCTime return "---" on any error, and only getUTCTime sets a time zone; the
 * rest use the device default.
 */
package com.tcs.mobility.gosafe.tripinitiation.utils;

import com.tcs.mobility.gosafe.logs.GSLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * This is the helper class which contains the common utilities related to date and time
 * <p>
 */
public class TIDateTimeUtils {

    public static final String DATE_FORMAT_MM_DD_YY = "MM/dd/yy ";
    public static final String DATE_FORMAT_FTP_FORMAT = "yyyy-MM-dd hh:mm:ss Z";

    public static final String LOGGER_TIME_FORMAT = "dd MMM yyyy HH:mm:ss";
    public static final String DATE_FORMAT_MMM = "MMM";
    public static final String DATE_FORMAT_EEE_MMM_D_YY = "EEE, MMM d, ''yy";
    public static final String DATE_FORMAT_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
    public static final String DATE_FORMAT_HH_MM = "HH:mm";
    public static final String DATE_FORMAT_K_M = "K:m";
    public static final String DEFAULT_DATE_PATTERN = "dd MMM yyyy";
    public static final String DEFAULT_TIME_PATTERN = "hh:mmaa";
    public static final String Date_Format_yyyy_MM_dd_T_hh_mm_ssZ = "yyyy-MM-dd'T'HH:mm:ssZ";

    /**
     * Parses all three strings as HH:mm:ss times on the epoch day in the default zone, moves
     * toTime and date one day forward, and returns true only when the moved date is after fromTime
     * and strictly before the moved toTime. The upper bound is exclusive: with fromTime
     * "00:00:00", toTime "03:00:00" and date "03:00:00", the two moved values are equal and the
     * result is false. A string that cannot be parsed is logged and gives false.
     */
    public static boolean checkIfTimeIsBetween(String fromTime, String toTime, String date) {

        try {
            Date x = new SimpleDateFormat("HH:mm:ss", Locale.US).parse(fromTime);
            Calendar calendar3 = Calendar.getInstance();
            calendar3.setTime(x);


            Date dateCompareOne = new SimpleDateFormat("HH:mm:ss", Locale.US).parse(toTime);
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(dateCompareOne);
            calendar1.add(Calendar.DATE, 1);

            Date dateCompareTwo = new SimpleDateFormat("HH:mm:ss", Locale.US).parse(date);
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(dateCompareTwo);
            calendar2.add(Calendar.DATE, 1);

            Date x1 = calendar2.getTime();
            if (x1.after(calendar3.getTime()) && x1.before(calendar1.getTime())) {
                return true;
            }
        } catch (ParseException e) {
            GSLogger.savePseudoLog("TIDateTimeUtils", "checkIfTimeIsBetween", "Exception" + e, false);
        }
        return false;
    }

    /**
     * Format a "Date" object into string
     *
     * @param date , the "java.sql.Date" object which needs to be converted
     * @param format , the expected date format
     * @return formattedDate, the value formatted with the provided format
     */

    public static String formatDateToString(java.sql.Date date, String format) {
        String formattedDate = "";
        // Returns "" when the pattern is null, empty or only whitespace, or when date is null; a
        // non-blank but invalid pattern still throws from the SimpleDateFormat constructor.
        if (isValidString(format)) {
            SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.US);
            if (date != null) {
                formattedDate = formatter.format(date);
            }
        }
        return formattedDate;
    }

    /**
     * Checks for whether the passed argument is a non-null and non-empty string
     *
     * @param stringValue , The string value which needs to be verified
     * @return true, if the passed string is a non-null and non-empty
     */

    public static boolean isValidString(String stringValue) {
        // Trims before measuring, so "   " is invalid while " a " is valid.
        return stringValue != null && stringValue.trim().length() > 0;
    }

    /**
     * Formats the provided TimeStamp using the provided pattern.
     *
     * @param timeStamp , the timstamp used to provide the time format
     * @param expectedPattern , the expected time format
     * @return resultantTime ,the time in provided format for the passed timestamp
     */
    public static String getGmtTime(long timeStamp, String expectedPattern) {

        String resultantTime;
        try {
            // No time zone is set, so the result is in the device's default zone;
            // DateFormat.format(Object) takes the boxed long as epoch milliseconds. An invalid or
            // null pattern is caught and gives "---".
            SimpleDateFormat dateFormat = new SimpleDateFormat(expectedPattern, Locale.US);
            resultantTime = dateFormat.format(timeStamp);
        } catch (Exception e) {
            GSLogger.savePseudoLog("TIDateTimeUtils", "getGmtTime", "Exception"+e, false);
            resultantTime = "---";
        }
        return resultantTime;
    }

    public static String getUTCTime(long timeStamp, String expectedPattern) {

        String resultantTime;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(expectedPattern, Locale.US);
            // Pinned to UTC, so timestamp 0 with "HH:mm" gives "00:00" on every device; failures
            // give "---", as in getGmtTime.
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            resultantTime = dateFormat.format(timeStamp);
        } catch (Exception e) {
            GSLogger.savePseudoLog("TIDateTimeUtils", "getUTCTime", "Exception"+e, false);
            resultantTime = "---";
        }
        return resultantTime;
    }

    public static final String TRIPDETAIL_DATEFORMAT = "MMM dd , h:mmaa";
    public static final String TRIPDETAIL_TIMEPATTERN = "h:mmaa";
    public static final String TRIPDETAIL_DAYFORMAT = "MMM dd";
    public static final String DATE_FORMAT_MMM_DD = "MMM dd";
    public static final String DATE_FORMAT_H_MM_A = "h:mma";
    public static final String DATE_FORMAT_MMM_DD_YYYY = "MMM dd";
    public static final String DATE_FORMAT_MMMM_DD_YYYY_H_MMAA = "MMMM dd, yyyy h:mmaa";
    public static final String TRIP_ID_FORMAT = "ddMMyyyhhmmss";

    //Date&Time Intervals
    public static final int FIRST_QUARTER = 0;
    public static final int SECOND_QUARTER = 1;
    public static final int THIRD_QUARTER = 2;
    public static final int FOURTH_QUARTER = 3;
    public static final int FIFTH_QUARTER = 4;


    /**
     * Formats the timestamp as HH:mm:ss in the default zone and tries the ranges in ascending
     * order, returning the index of the first check that passes. Upper bounds are exclusive, so a
     * boundary time belongs to the later range: 03:00:00 fails the 00–03 test and returns
     * SECOND_QUARTER (1). The ranges span 3, 3, 9, 6 and 3 hours.
     */
    public static int getTimeQuarter(long timeStamp) {

        java.sql.Date date = new java.sql.Date(timeStamp);
        SimpleDateFormat formatterTime = new SimpleDateFormat("HH:mm:ss", Locale.US);
        String currentTimeIn24Hour = formatterTime.format(date).toString();
        if (checkIfTimeIsBetween("00:00:00", "03:00:00", currentTimeIn24Hour)) {
            return FIRST_QUARTER;
        } else if (checkIfTimeIsBetween("03:00:00", "06:00:00", currentTimeIn24Hour)) {
            return SECOND_QUARTER;
        } else if (checkIfTimeIsBetween("06:00:00", "15:00:00", currentTimeIn24Hour)) {
            return THIRD_QUARTER;
        } else if (checkIfTimeIsBetween("15:00:00", "21:00:00", currentTimeIn24Hour)) {
            return FOURTH_QUARTER;
        } else if (checkIfTimeIsBetween("21:00:00", "24:00:00", currentTimeIn24Hour)) {
            // Lenient parsing reads "24:00:00" as midnight of the next day, so times from 21:00:00
            // to 23:59:59 land here.
            return FIFTH_QUARTER;
        }
        // Callers must handle -1, which is returned when no range check passes.
        return -1;
    }

    public static String getCurrentTimeStamp() {
        java.sql.Date date = new java.sql.Date(System.currentTimeMillis());
        // Uses LOGGER_TIME_FORMAT in the default zone, with a 24-hour clock.
        SimpleDateFormat dateFormat = new SimpleDateFormat(LOGGER_TIME_FORMAT, Locale.US);
        return dateFormat.format(date);
    }
}
