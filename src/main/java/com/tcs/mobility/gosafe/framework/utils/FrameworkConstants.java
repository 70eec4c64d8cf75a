/*
 * Collects the app's shared constants: event and sensor type codes, web-service paths, JSON key
 * names, broadcast action strings and trip state codes, most of them in nested classes used only
 * as namespaces. A few top-level fields are mutable strings that other code can reassign while the
 * app runs.
 */
package com.tcs.mobility.gosafe.framework.utils;

public class FrameworkConstants {

	/**
	 * An inner class that is not static, but its fields are compile-time constants, so code reads
	 * them as EventScoreConstants.NAME without creating an instance.
	 */
	public class EventScoreConstants {
		public static final int EVENT_TYPE_ACCELERATION = 1;
		public static final int EVENT_TYPE_BRAKING = 2;
		public static final int EVENT_TYPE_CORNERING = 3;
		public static final int EVENT_TYPE_SPEEDING = 4;
		public static final int EVENT_TYPE_RISKY_ROUTE = 5;
		public static final int EVENT_TYPE_TOTAL = 6;

	}

	public class SensorTypeConstants {

		public static final int SENSOR_TYPE_GPS = 1;
		public static final int SENSOR_TYPE_ACCELEROMETER = 2;
	}

	public class WebServiceUrlConstants {

		public static final String LOGIN_URL = "/authenticate";
		/**
		 * The same path as METHOD_TRIP_SUBMISSION in FrameworkBuildSettings.
		 */
		public static final String TRIP_SUBMISSION_URL = "/trips/submit";

	}

	// Internal usage constants

	public static String isTripInProgressForFence = "false";
	/**
	 * These fields are reassignable and hold the text "false", not a boolean.
	 */
	public static String isMockEnabledForFence = "false";

	public static String NO_DEVICE_TOKEN = "NoDeviceToken";
	// Trip Notification: mode change and trip resume Broadcast Actions for
	// intent filter
	public static final String COM_TCS_MOBILITY_GOSAFE_MODECHANGE = "com.tcs.mobility.gosafe.modechange";
	public static final String COM_TCS_MOBILITY_GOSAFE_RESUME = "com.tcs.mobility.gosafe.resume";
	public static final String COM_TCS_MOBILITY_FRAMEWORK_TRIPINITIATED = "com.tcs.mobility.framework.tripinitiated";
	public static final String ANDROID_OS = "android";
	public static final String BATTERY_OPTIMIZATIONS_ALL = "all";

	public static final String CURRENTTABID = "CURRENTTABID";
	public class JSONKeyWordConstants {
		public static final String STATUS_KEYWORD = "status";
		public static final String SUCCESS_KEYWORD = "success";
		public static final String MESSAGE = "message";
		public static final String ERROR_CODE = "errorCode";

		public static final String STATUS_CODE = "statusCode";
		public static final String STATUS_MESSAGE = "statusMessage";
		public static final String ERROR_MESSAGE = "errorMessage";

		public static final String LANGUAGE = "languageCode";
		public static final String UPDATE_DEVICE = "updateDevice";

		public static final String PUSHTOKENID = "pushTokenId";
		public static final String LOGINSOURCE = "loginSource";
		public static final String USERNAME = "uniqueId";

	}

	/**
	 * The start and end addresses share the same placeholder text.
	 */
	public static final String START_ADDRESS = "Resolving location...";
	public static final String END_ADDRESS = "Resolving location...";
	/**
	 * 401 is the HTTP Unauthorized status code.
	 */
	public static final int STATUS_CODE_AUTHORIZATION_FAILED = 401;

	public class TripStateConstants {
		/**
		 * 0x64 is 100, so the states are initiation 100, recording 101, disabled 102 and manual
		 * stop 103; TRIP_INITIATION equals DEFAULT, so the two cannot be told apart.
		 */
		public static final int DEFAULT = 0x64; // Not started yet
		public static final int TRIP_INITIATION = DEFAULT;
		public static final int TRIP_RECORDING = DEFAULT + 1;
		public static final int TRIP_MANUALSTOP = DEFAULT + 3;
		public static final int DISABLED = DEFAULT + 2;
	}

	public static final class ServiceConstants {

		public static final int START_FOREGROUND_NOTIFICATION_ID = 2000;
	}
}
