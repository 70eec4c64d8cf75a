/*
 * Formats epoch milliseconds into display strings using US-locale SimpleDateFormat patterns held
 * as constants, and sorts a time of day into one of five periods. getTimeQuarter formats the
 * timestamp as HH:mm:ss and tests it with checkIfTimeIsBetween against fixed boundaries in order,
 * returning the first match. Each call builds its own formatter, so no formatter is shared between
 * calls. getGmtTime and getUTCTime log formatting failures and return "---" instead of throwing.
 */
package com.tcs.mobility.gosafe.drivingengine.utils;

import com.tcs.mobility.gosafe.logs.GSLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DEDateTimeUtils {

    public static final String DATE_FORMAT_FTP_FORMAT = "yyyy-MM-dd hh:mm:ss Z";
    public static final String DATE_FORMAT_EEE_MMM_D_YY = "EEE, MMM d, ''yy";
    public static final String DATE_FORMAT_MMMM_DD_YYYY_H_MMAA = "MMMM dd, yyyy h:mmaa";
    public static final String DATE_FORMAT_MMM_DD_YYYY = "MMM dd";
    public static final String DATE_FORMAT_MM_DD_YY = "MM/dd/yy ";
    public static final String DATE_FORMAT_MMM_DD = "MMM dd";
    public static final String DATE_FORMAT_MMM = "MMM";
    public static final String DATE_FORMAT_H_MM_A = "h:mma";
    public static final String DATE_FORMAT_K_M = "K:m";
    public static final String DATE_FORMAT_HH_MM = "HH:mm";
    public static final String DEFAULT_DATE_PATTERN = "dd MMM yyyy";
    public static final String DEFAULT_TIME_PATTERN = "hh:mmaa";
    public static final String LOGGER_TIME_FORMAT = "dd MMM yyyy HH:mm:ss";
    public static final String Date_Format_yyyy_MM_dd_T_hh_mm_ssZ = "yyyy-MM-dd'T'HH:mm:ssZ";
    public static final String Date_Format_yyyy_MM_dd_T_HH_mm_ss_SSSZZ = "yyyy-MM-dd' 'HH:mm:ss.SSS Z";
    public static final String DATE_FORMAT_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
    public static final String TRIP_ID_FORMAT = "ddMMyyyhhmmss";
    public static final String TRIPDETAIL_DATEFORMAT = "MMM dd , h:mmaa";
    public static final String TRIPDETAIL_TIMEPATTERN = "h:mmaa";
    public static final String TRIPDETAIL_DAYFORMAT = "MMM dd";

    public static final int FIRST_QUARTER = 0;
    public static final int SECOND_QUARTER = 1;
    public static final int THIRD_QUARTER = 2;
    public static final int FOURTH_QUARTER = 3;
    public static final int FIFTH_QUARTER = 4;


    /**
     * Returns false for null and for strings that are empty or whitespace only, such as "  ".
     */
    public static boolean isValidString(String message) {
        if (message == null || message.trim().length() <= 0)
            return false;
        else
            return true;
    }

    /**
     * Returns an empty string when the pattern fails isValidString or the date is null. A
     * malformed non-blank pattern still throws from the SimpleDateFormat constructor.
     */
    public static String formatDateToString(java.sql.Date date, String patterWithTime) {
        if (isValidString(patterWithTime)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(patterWithTime, Locale.US);
            if (date != null)
                return dateFormat.format(date);
            else
                return "";
        } else
            return "";
    }

    /**
     * The formatter keeps the device's default time zone, so the output is in local time. Any
     * exception, such as one from a bad pattern, is logged and yields "---".
     */
    public static String getGmtTime(final long systemTimeMs, final String dateFormat) {
        String tripDate;
        try {

            SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat, Locale.US);

            tripDate = dateFormatter.format(systemTimeMs);

        } catch (Exception e) {
            GSLogger.showLog(e.toString());
            tripDate = "---";
        }

        return tripDate;
    }

    /**
     * A Calendar's time zone does not change the epoch value it stores, so this returns
     * systemTimeMs unchanged.
     */
    public static long getUTCTimeInMilliSeconds(final long systemTimeMs) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(systemTimeMs);
        return calendar.getTimeInMillis();

    }

    /**
     * Works like getGmtTime, but the formatter is set to UTC, so the same instant gives the same
     * string on any device.
     */
    public static String getUTCTime(final long systemTimeMs, final String dateFormat) {
        String tripDate;
        try {

            SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat, Locale.US);
            dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));

            tripDate = dateFormatter.format(systemTimeMs);

        } catch (Exception e) {
            GSLogger.showLog(e.toString());
            tripDate = "---";
        }

        return tripDate;
    }

    /**
     * Each string is parsed as HH:mm:ss onto the epoch day. After the one-day shift below, the
     * start test passes for any start before midnight, so the result depends on whether the
     * checked time is strictly before the end. For example, with bounds 00:00:00 and 03:00:00, a
     * given time of 02:00:00 becomes day-one 02:00, which is before day-one 03:00, so the result
     * is true. A given time of exactly 03:00:00 gives false. Unparseable input is logged and
     * returns false.
     */
    public static boolean checkIfTimeIsBetween(String timeBegins, String timeEnds, String timeGiven) {
        try {
            java.sql.Time time1 = new java.sql.Time(new SimpleDateFormat("HH:mm:ss", Locale.US).parse(timeBegins).getTime());
            Calendar cSTime = Calendar.getInstance();
            cSTime.setTime(time1);

            // the end and the checked time are moved one day ahead, the start is not
            java.sql.Time time2 = new java.sql.Time(new SimpleDateFormat("HH:mm:ss", Locale.US).parse(timeEnds).getTime());
            Calendar cETime = Calendar.getInstance();
            cETime.setTime(time2);
            cETime.add(Calendar.DATE, 1);

            java.sql.Time time3 = new java.sql.Time(new SimpleDateFormat("HH:mm:ss", Locale.US).parse(timeGiven).getTime());
            Calendar cTime = Calendar.getInstance();
            cTime.setTime(time3);
            cTime.add(Calendar.DATE, 1);

            Date x = cTime.getTime();
            if (x.after(cSTime.getTime()) && x.before(cETime.getTime())) {
                return true;
            }
        } catch (ParseException e) {
            GSLogger.showLog(e.toString());
        }
        return false;
    }

    /**
     * The checks run in order and each in effect tests only the upper bound, so the first boundary
     * the time falls short of picks the period: 02:59:59 gives 0, 03:00:00 gives 1 and 14:30:00
     * gives 2. The lenient parser reads 24:00:00 as next-day midnight, so any time that reaches
     * the last check returns 4. The value -1 is returned only if every check is false.
     */
    public static int getTimeQuarter(long currentTimestamp) {
        java.sql.Date d1 = new java.sql.Date(currentTimestamp);

        SimpleDateFormat dateFormatter = new SimpleDateFormat("HH:mm:ss", Locale.US);
        String timeToShow1 = dateFormatter.format(d1).toString();

        //0,1,2,3,4 divide the whole day into 5 parts.
        boolean flag;
        flag = checkIfTimeIsBetween("00:00:00", "03:00:00", timeToShow1);   //quarter1  i.e. "00:00:00", "03:00:00"
        if (flag) {
            return DEDateTimeUtils.FIRST_QUARTER;
        }
        flag = checkIfTimeIsBetween("03:00:00", "06:00:00", timeToShow1);   //quarter2  i.e. "03:00:00", "06:00:00"
        if (flag) {
            return DEDateTimeUtils.SECOND_QUARTER;
        }
        flag = checkIfTimeIsBetween("06:00:00", "15:00:00", timeToShow1);   //quarter3  i.e. "06:00:00", "15:00:00"
        if (flag) {
            return DEDateTimeUtils.THIRD_QUARTER;
        }
        flag = checkIfTimeIsBetween("15:00:00", "21:00:00", timeToShow1);   //quarter4  i.e. "15:00:00", "21:00:00"
        if (flag) {
            return DEDateTimeUtils.FOURTH_QUARTER;
        }
        flag = checkIfTimeIsBetween("21:00:00", "24:00:00", timeToShow1);   //quarter5  i.e. "21:00:00", "24:00:00"
        if (flag) {
            return DEDateTimeUtils.FIFTH_QUARTER;
        }

        return -1;
    }

    /**
     * Formats the current moment with LOGGER_TIME_FORMAT in the device's default time zone.
     */
    public static String getCurrentTimeStamp() {
        java.sql.Date date_now = new java.sql.Date(System.currentTimeMillis());

        SimpleDateFormat dateFormatter = new SimpleDateFormat(LOGGER_TIME_FORMAT, Locale.US);
        return dateFormatter.format(date_now);

    }

}
