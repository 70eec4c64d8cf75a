package com.tcs.mobility.gosafe.framework.utils;

import com.tcs.mobility.gosafe.logs.GSLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeUtils {
	public static final int SECOND_QUARTER = 1;
	public static final int THIRD_QUARTER = 2;
	public static final int FOURTH_QUARTER = 3;
	public static final int FIFTH_QUARTER = 4;
	public static final int FIRST_QUARTER = 0;

	public static final String DATE_FORMAT_FTP_FORMAT = "yyyy-MM-dd hh:mm:ss Z";
	public static final String DATE_FORMAT_EEE_MMM_D_YY = "EEE, MMM d, ''yy";
	public static final String DATE_FORMAT_K_M = "K:m";
	public static final String DATE_FORMAT_H_MM_A = "h:mma";
	public static final String DATE_FORMAT_HH_MM = "HH:mm";
	public static final String DATE_FORMAT_MMM_DD = "MMM dd";
	public static final String DATE_FORMAT_MMM = "MMM";
	public static final String DATE_FORMAT_MM_DD_YY = "MM/dd/yy ";
	public static final String DATE_FORMAT_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
	public static final String DATE_FORMAT_MMM_DD_YYYY = "MMM dd";
	public static final String Date_Format_yyyy_MM_dd_T_hh_mm_ssZ = "yyyy-MM-dd'T'HH:mm:ssZ";
	public static final String DATE_FORMAT_MMMM_DD_YYYY_H_MMAA = "MMMM dd, yyyy h:mmaa";
	public static final String TRIP_ID_FORMAT = "ddMMyyyhhmmss";
	public static final String TRIPDETAIL_DATEFORMAT = "MMM dd , h:mmaa";
	public static final String TRIPDETAIL_TIMEPATTERN = "h:mmaa";
	public static final String TRIPDETAIL_DAYFORMAT = "MMM dd";
	public static final String DEFAULT_DATE_PATTERN = "dd MMM yyyy";
	public static final String DEFAULT_TIME_PATTERN = "hh:mmaa";
	public static final String LOGGER_TIME_FORMAT = "dd MMM yyyy HH:mm:ss";

	/**
	 * To check given string is null/empty
	 * 
	 * Product Name - GoSafe
	 * 
	 * Module Name - GoSafe
	 * 
	 * @param str
	 *            - String being checked for null/empty
	 * @return true - if given string is not null/empty <br>
	 *         false - if given string is null/empty
	 */
	public static boolean isValidString(String str) {
		return (str != null && str.trim().length() > 0);
	}

	/**
	 * This method is used to format the given date object to the given format pattern <br>
	 * 
	 * Product Name - GoSafe
	 * 
	 * Module Name - GoSafe
	 * 
	 * @param date
	 *            - Date value
	 * @param pattern
	 *            - Format pattern
	 * @return formatted date string
	 */
	public static String formatDateToString(final java.sql.Date date, final String pattern) {
		String strDate = "";
        if (isValidString(pattern)) {
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.US);
            if (date != null) {
                strDate = simpleDateFormat.format(date);
            }
        }
		return strDate;
	}

	public static String getCurrentTimeStamp() {
			final java.sql.Date date = new java.sql.Date(System.currentTimeMillis());
			return formatDateToString(date, LOGGER_TIME_FORMAT);
	}

	public static boolean checkIfTimeIsBetween(String startTime, String endTime, String checkTime) {
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
			Date dateObj = simpleDateFormat.parse(startTime);
			Calendar startCal = Calendar.getInstance();
			startCal.setTime(dateObj);
			 
	    	dateObj = simpleDateFormat.parse(endTime);
			Calendar endCal = Calendar.getInstance();
			endCal.setTime(dateObj);
			
			endCal.add(Calendar.DATE, 1);// Because end time is next day always.
			
			dateObj = simpleDateFormat.parse(checkTime);
			Calendar checkCal = Calendar.getInstance();
			checkCal.setTime(dateObj);
			checkCal.add(Calendar.DATE, 1);// Because check time is next day always.
			 
	        Date currentDate = checkCal.getTime();
	        if (currentDate.after(startCal.getTime()) && currentDate.before(endCal.getTime())) {
	         return true;
	        } else {
	         return false;
	        }
	    }catch (ParseException e)
	    {
			GSLogger.showLog(e);
	    }
		return false;
	}

	public static int getTimeQuarter(long timestamp) { 
		java.sql.Date date = new java.sql.Date(timestamp);
		String timeLocal = new SimpleDateFormat("HH:mm:ss", Locale.US).format(date).toString();
		
		if (checkIfTimeIsBetween("00:00:00", "03:00:00", timeLocal))
			return FIRST_QUARTER;
		if (checkIfTimeIsBetween("03:00:00", "06:00:00", timeLocal))
			return SECOND_QUARTER;
		if (checkIfTimeIsBetween("06:00:00", "15:00:00", timeLocal))
			return THIRD_QUARTER;
		if (checkIfTimeIsBetween("15:00:00", "21:00:00", timeLocal))
			return FOURTH_QUARTER;
		// "24:00:00" is parsed leniently as midnight at the end of the day
		if (checkIfTimeIsBetween("21:00:00", "24:00:00", timeLocal))
			return FIFTH_QUARTER;
		
		return -1;
	}

	public static String getTimeZone() {
		return new SimpleDateFormat("Z", Locale.getDefault()).format(new Date());
	}

	public static String getGmtTime(long timeInSeconds, String timeFormat)
	{
		SimpleDateFormat simpleDateFormat;
		String gmtTime;
		try {
			simpleDateFormat = new SimpleDateFormat(timeFormat, Locale.US);
			gmtTime = simpleDateFormat.format(timeInSeconds);
		}
		catch (Exception e) {
			GSLogger.showLog(e);
			gmtTime = "---";
		}


		return gmtTime;
	}

	/**
	 * Formats the given time in UTC with the given pattern.
	 *
	 * @param timeInSeconds
	 * @param timeFormat
	 * @return UTC Time
	 */
	public static String getUTCTime(long timeInSeconds, String timeFormat)
	{
		SimpleDateFormat simpleDateFormat;
		String gmtTime;
		try {
			simpleDateFormat = new SimpleDateFormat(timeFormat, Locale.US);
			simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			gmtTime = simpleDateFormat.format(timeInSeconds);
		} catch (Exception e) {
			GSLogger.showLog(e);
			gmtTime = "---";
		}
		return gmtTime;
	}
}
