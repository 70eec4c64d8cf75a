/*
 * Holds the integer IDs used as switch cases in ManageNotification and passed to its notify
 * methods. Event IDs run 10 to 20, alert IDs 21 to 28, and trip IDs 1 to 10 plus 100. Because the
 * groups are not disjoint, a switch on the raw integer cannot tell apart IDs that share a value.
 */
package com.tcs.mobility.gosafe.notifications.utility;

/**
 * Raw integer IDs, which ManageNotification switches on.
 */
public class NotificationConstants {

   public static class EventNotificationsIDS {
		 public static final int LOW_BATTERY_ID = 10;
		 public static final int LOCATION_INTERRUPT_ID = 11;
		 public static final int ACCELERATION_ALERT = 12;
		 public static final int ACCELERATION_FIRST = 13;
		 public static final int BRAKING_ALERT = 14;
		 public static final int BRAKING_FIRST = 15;
		 public static final int CORNERING = 16;
		 /**
		  * SPEEDING (17) is the only ID with an audio resource in ManageNotification.getUri.
		  */
		 public static final int SPEEDING = 17;
		 public static final int EMERGENCY = 18;
		 public static final int INCIDENT_ALERT = 19;
		 public static final int TRAFFIC_ALERT = 20;

	}

	public static class AlertNotificationsIDS {
		 public static final int RAIN_HIGH = 21;
		 public static final int RAIN_LOW = 22;
		 public static final int RAIN_MEDIUM = 23;
		 public static final int SNOW_HIGH = 24;
		 public static final int SNOW_LOW = 25;
		 public static final int SNOW_MEDIUM = 26;
		 public static final int SPEED_LIMIT_VIOLATION_FIRST = 27;
		 public static final int SPEED_LIMIT_VIOLATION_SECOND = 28;

	}

	public static class TripRelatedNotificationsIDS {
		 public static final int INITIATENEWTRIP = 1;
		 public static final int TRIP_START = 2;
		 public static final int TRIP_END_AUTO = 3;
		 public static final int TRIP_END_MAX_DURATION_TERMINAION = 4;
		 public static final int TRIP_TIME_CHANGE_INTERRUPT = 5;
		 public static final int ENABLE_GPS = 6 ;
		 public static final int DEFAULT_HIGH = 7;
		 public static final int DEFAULT_LOW = 8;
		 public static final int DEFAULT_MEDIUM = 9;
		 /**
		  * Same value as LOW_BATTERY_ID (10), so ManageNotification.getText returns the
		  * low-battery text for it.
		  */
		 public static final int ARCLIENT_NOT_RESPONDING = 10;
		 /**
		  * Sits well outside the other ranges, so no switch in ManageNotification matches it.
		  */
		 public static final int TRIP_INVALID_TRIP = 100;


	}


}
