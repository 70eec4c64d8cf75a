package com.tcs.mobility.gosafe.framework.datamodel;

import com.tcs.mobility.gosafe.eventshandler.model.RiskyRouteAlert;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * This class holds the all data which used by Trip. Every single piece of
 * information associated with a trip, is stored using these variable. It is a
 * POJO class which has corresponding, getter and setter methods.
 * 
 */
public class TripBean extends BaseBean {

	private static final transient String TAG = "DwTripBean";

	private static final transient long serialVersionUID = 1L;

	@SerializedName("rawDataFileName")
	private String rawDataFileName;

	@SerializedName("isStitchedTrip")
	private boolean isStitchedTrip;

	@SerializedName("childTripIds")
	private String childTripIds;

	/**
	 * childTripIds is a separate field from childTripIdsList, and each has its own getter and
	 * setter.
	 */
	public String getchildTripIds() {
		return childTripIds;
	}

	@SerializedName("isDummyTrip")
	private boolean isDummyTrip;

	@SerializedName("appMode")
	private String appMode;

	public int getPostedSpeedLimitReceivedStatus() {
		return postedSpeedLimitReceivedStatus;
	}

	public void setPostedSpeedLimitReceivedStatus(int postedSpeedLimitReceivedStatus) {
		this.postedSpeedLimitReceivedStatus = postedSpeedLimitReceivedStatus;
	}

	// Speed Limit Variables
	private int postedSpeedLimitReceivedStatus = 0;

	// User has received alerts or not flag
	private Boolean postedSpeedLimitStatus;

	private int isAnimated = 0;
	
	/**
	 * This returns null until setPostedSpeedLimitStatus is called, because the field is a Boolean
	 * object. Unboxing that null into a boolean throws NullPointerException.
	 */
	public Boolean getPostedSpeedLimitStatus() {
		return postedSpeedLimitStatus;
	}

	public void setPostedSpeedLimitStatus(Boolean postedSpeedLimitStatus) {
		this.postedSpeedLimitStatus = postedSpeedLimitStatus;
	}

	// Anomolous trip status store
	private String anomalousTripStatus;

	private String isCallPermissionEnabled;

	private int hasStitchedTrip;

	private String tripRemovalReason;

	@SerializedName("appVersion")
	private String goSafeVersion;

	@SerializedName("model")
	private String deviceName;

	@SerializedName("driverId")
	private String customerId;

	@SerializedName("tripId")
	private String tripId;

	private String publicTransportStatus;

	private boolean isPublicTransport = false;

	@SerializedName("parentTripId")
	private String mTripTag;

	@SerializedName("events")
	private List<EventBean> eventList;

	@SerializedName("startLocation")
	private String startLocation;

	@SerializedName("endLocation")
	private String endLocation;

	@SerializedName("startLocationAddress")
	private String startLocationAddress;

	@SerializedName("endLocationAddress")
	private String endLocationAddress;
	/**
	 * The field starts as an empty string, so the getter returns "" rather than null until a
	 * caller sets null.
	 */
	@SerializedName("vehicleMake")
	private String vehicleMake = "";

	@SerializedName("vehicleModel")
	private String vehicleModel = "";

	@SerializedName("startTime")
	private long startTime;

	@SerializedName("endTime")
	private long endTime;

	@SerializedName("avgSpeed")
	private float avgSpeed;

	@SerializedName("maxSpeed")
	private float maximumSpeed;

	@SerializedName("durationAtOverSpeed")
	private long durationAtOverSpeed;

	@SerializedName("overSpeedDistance")
	private float milesAtOverSpeed;

	@SerializedName("eventCount")
	private int eventCount;

	@SerializedName("distance")
	private double distance;

	@SerializedName("duration")
	private long tripDuration;

	@SerializedName("safetyPoints")
	private double score;

	@SerializedName("speedScore")
	private double speedViolationScore;

	/**
	 * This field is transient, so Java serialization leaves it out and a restored bean reads 0
	 * until it is set again.
	 */
	@SerializedName("speedViolationCount")
	private transient int speedViolationCount;

	private float batteryLevelAtTripStart;

	private float batteryLevelAtTripEnd;

	@SerializedName("vehicleModelYear")
	private int vehicleModelYear;

	@SerializedName("riskyRouteScore")
	private double riskyRouteScore;

	private double riskyMiles;

	@SerializedName("osVersion")
	private String deviceOSVersion;

	@SerializedName("os")
	private String os;

	@SerializedName("configID")
	private String configID;

	@SerializedName("terminationType")
	private int terminationType;

	@SerializedName("terminationId")
	private int terminationId;

	@SerializedName("realTimeNotification")
	private boolean realTimeNotification;

	@SerializedName("riskyRouteAlerts")
	private ArrayList<RiskyRouteAlert> riskyRouteAlerts;

	@SerializedName("idleTime")
	private long idleTime;

	/**
	 * The array starts as five zero buckets. The string and array setters may replace it with any
	 * length, and getTripMilesTimeCount then reads only indexes 3 and 4.
	 */
	@SerializedName("distTimeInterval")
	private double[] arrTripMilesTime = new double[5];

	/**
	 * The array starts as five zeros. The five-entry getter needs at least five, while the count
	 * and the string form use every entry.
	 */
	@SerializedName("accInterval")
	private int[] arrTripAccelerationInterval = new int[5];

	/**
	 * The array starts as five zeros. The five-entry getter needs at least five, while the count
	 * and the string form use every entry.
	 */
	@SerializedName("brakeInterval")
	private int[] arrTripBrakeInterval = new int[5];

	/**
	 * The array starts as five zeros. The five-entry getter needs at least five, while the count
	 * and the string form use every entry.
	 */
	@SerializedName("cornerInterval")
	private int[] arrTripCorneringInterval = new int[5];

	/**
	 * The array starts as five zeros and is only ever returned as the stored array itself.
	 */
	@SerializedName("speedDistInterval")
	private float[] arrTripMilesSpeed = new float[5];

	@SerializedName("obdConnectivity")
	private String ODBConnectivity;

	@SerializedName("obdModel")
	private String ODBDeviceModel;

	@SerializedName("isDeletedTrip")
	private boolean isDeletedTrip;

	@SerializedName("getIsSubmittedTrip")
	private int isSubmittedTrip;

	private int speedingScrPercent;
	
	private int brakingScrPercen;
	
	private int accelerationScrPercent;

	private int corneringScrPercent;

	/**
	 * This field is transient, so Java serialization leaves it out and a restored bean reads 0
	 * until it is set again.
	 */
	@SerializedName("riskyScoreCount")
	private transient int riskyScoreCount;

	@SerializedName("childTripIdsList")
	private String childTripIdsList;

	/**
	 * @return the startLocationAddress
	 */
	public String getStartLocationAddress() {
		return startLocationAddress;
	}

	private int missedTrip;

	private int missedTripStatus;

	private int stopReason;

	@SerializedName("accScore")
	private double accelerationScore;

	@SerializedName("brakeScore")
	private double brakingScore;

	@SerializedName("cornerScore")
	private double corneringScore;

	/**
	 * @param startLocationAddress the startLocationAddress to set
	 */
	public void setStartLocationAddress(String startLocationAddress) {
		this.startLocationAddress = startLocationAddress;
	}

	/**
	 * @return the endLocationAddress
	 */
	public String getEndLocationAddress() {
		return endLocationAddress;
	}

	/**
	 * @param endLocationAddress the endLocationAddress to set
	 */
	public void setEndLocationAddress(String endLocationAddress) {
		this.endLocationAddress = endLocationAddress;
	}

	/**
	 * This method calculates the acceleration count and returns it
	 * 
	 * @return acceleration count
	 */
	public int getAccelerationCount() {
		// This sums every entry of the stored array, whatever its length, so {1,0,2,0,3} gives 6
		// and an empty array gives 0.
		int tempAccCountVar = 0;

		for (int index = 0; index < arrTripAccelerationInterval.length; ++index) {
			tempAccCountVar = tempAccCountVar + arrTripAccelerationInterval[index];
		}
		return tempAccCountVar;
	}

	/**
	 * This method set the string identification
	 * 
	 * @return <code>toString</code>
	 */
	@Override
	public String toString() {
		// The output is four labelled lines, each ending in "\n", for example "tripId:
		// T1\nsubmitted status: 1\ndeleted status: false\nPosted Speed : null\n". The last value
		// reads null until the speed limit status is set.
		return (new StringBuffer()).append("tripId: ")
				.append(getTripId())
				.append("\n")
				.append("submitted status: ")
				.append(getIsSubmittedTrip())
				.append("\n")
				.append("deleted status: ")
				.append(isDeletedTrip)
				.append("\n")
				.append("Posted Speed : ")
				.append(getPostedSpeedLimitStatus())
				.append("\n")
				.toString();
	}

	/**
	 * 
	 * This method access the String identification of array elements present in
	 * the AccelInterval array
	 */
	public String getArrAccelIntervalAsString() {
		int i;

		// Entries are joined with commas and no trailing comma, so {1,0,2,0,3} gives "1,0,2,0,3"
		// and an empty array gives "". setArrAccelInterval(String) reads this form back.
		StringBuilder sb = new StringBuilder();

		for (i = 0; i < arrTripAccelerationInterval.length; ++i) {
			sb.append(arrTripAccelerationInterval[i]);
			if (i != (arrTripAccelerationInterval.length - 1)) {
				sb.append(",");
			}
		}

		return sb.toString();
	}

	/**
	 * 
	 * This method access the String identification of array elements present in
	 * the BrakeInterval array.
	 */
	public String getArrBrakeIntervalAsString() {
		int i;

		// Entries are joined with commas and no trailing comma, and setArrBrakeInterval(String)
		// reads this form back.
		StringBuilder sb = new StringBuilder();

		for (i = 0; i < arrTripBrakeInterval.length; ++i) {
			sb.append(arrTripBrakeInterval[i]);
			if (i != (arrTripBrakeInterval.length - 1)) {
				sb.append(",");
			}
		}

		return sb.toString();
	}

	/**
	 * 
	 * This method access the String identification of array elements present in
	 * the CorneringInterval array.
	 */
	public String getArrCorneringIntervalAsString() {
		int i;

		// Entries are joined with commas and no trailing comma, and
		// setArrCorneringInterval(String) reads this form back.
		StringBuilder sb = new StringBuilder();

		for (i = 0; i < arrTripCorneringInterval.length; ++i) {
			sb.append(arrTripCorneringInterval[i]);
			if (i != (arrTripCorneringInterval.length - 1)) {
				sb.append(",");
			}
		}

		return sb.toString();
	}

	/**
	 * 
	 * This method access the String identification of array elements present in
	 * the MilesSpeedRange array.
	 */
	public String getArrMilesSpeedRangeAsString() {
		int i;

		// Floats print through Float.toString, so 2 becomes "2.0" and 1.5 stays "1.5".
		// setArrMilesSpeedRange(String) parses that form back.
		StringBuilder sb = new StringBuilder();

		for (i = 0; i < arrTripMilesSpeed.length; ++i) {
			sb.append(arrTripMilesSpeed[i]);
			if (i != (arrTripMilesSpeed.length - 1)) {
				sb.append(",");
			}
		}

		return sb.toString();
	}

	/**
	 * 
	 * This method access the String identification of array elements present in
	 * the TripMilesTime array.
	 */
	public String getArrTripMilesTimeAsString() {
		int i;

		// Doubles print through Double.toString, so 3 becomes "3.0". setArrTripMilesTime(String)
		// parses that form back.
		StringBuilder sb = new StringBuilder();

		for (i = 0; i < arrTripMilesTime.length; ++i) {
			sb.append(arrTripMilesTime[i]);
			if (i != (arrTripMilesTime.length - 1)) {
				sb.append(",");
			}
		}

		return sb.toString();
	}

	/**
	 * This method calculates the braking count and returns it
	 * 
	 * @return braking count
	 */
	public int getBrakingCount() {
		// This sums every entry of the stored array, whatever its length, and an empty array gives
		// 0.
		int tempBrakeCountVar = 0;
		for (int index = 0; index < arrTripBrakeInterval.length; ++index) {
			tempBrakeCountVar = tempBrakeCountVar + arrTripBrakeInterval[index];
		}
		return tempBrakeCountVar;
	}

	/**
	 * This method calculates the Cornering count and returns it
	 * 
	 * @return cornering count
	 */
	public int getCorneringCount() {
		// This sums every entry of the stored array, whatever its length, and an empty array gives
		// 0.
		int tempCorneringCountVar = 0;
		for (int index = 0; index < arrTripCorneringInterval.length; ++index) {
			tempCorneringCountVar = tempCorneringCountVar + arrTripCorneringInterval[index];
		}
		return tempCorneringCountVar;
	}

	/**
	 * This method returns the trip duration in minutes
	 * 
	 * @return trip duration in minutes
	 */
	public long getTripDurationInMinutes() {
		// This divides again with truncation toward zero: 125 s gives 2 minutes and -90 s gives
		// -1.
		return getTripDurationInSec() / 60;
	}

	public long getTripDurationInSec() {

		// Start and end are taken as milliseconds, and integer division drops the remainder, so
		// 125999 ms gives 125 s. If endTime is still 0 or lies before startTime, the result is
		// negative. This value is computed here and never read from the tripDuration field.
		long tripTime = ((getEndTime() - getStartTime()) / 1000);
		// Every call writes two pseudo-log entries, including each call made through
		// getTripDurationInMinutes.
		GSLogger.savePseudoLog("GOSAFECONTROLLER", "insertDETripInfoToDB", "GOSAFECONTROLLER SAVING TRIPBEAN in mapper " + this.getStartTime(), false);
		GSLogger.savePseudoLog("GOSAFECONTROLLER", "insertDETripInfoToDB", "GOSAFECONTROLLER SAVING TRIPBEAN in mapper duration " + tripTime, false);
		return tripTime;

	}

	public int getTripMilesTimeCount() {
		// Only indexes 3 and 4 are summed, and entries past index 4 are ignored. An array with
		// fewer than five entries gives 0.
		int tempMilesTimeCountVar = 0;
		// sums the last two time intervals
		if (arrTripMilesTime.length > 4) {
			// The two entries are added as doubles and the sum is cast to int once. With 2.7 at
			// index 4 and 1.6 at index 3, (int)4.3 gives 4.
			tempMilesTimeCountVar = (int) (arrTripMilesTime[4] + arrTripMilesTime[3]);
		}
		return tempMilesTimeCountVar;
	}

	/**
	 * This method sets the individual acceleration reason list to the acceleration
	 * score sent through json.
	 * 
	 * @param individual acceleration reason list.
	 */
	public void setIndividualAccelerationReasonList(ArrayList<String> individualAccelerationReasonList) {
		this.individualAccelerationReasonList = individualAccelerationReasonList;
	}

	private ArrayList<String> individualAccelerationReasonList;

	/**
	 * This method sets the individual braking reason list to the braking score sent
	 * through json.
	 * 
	 * @param individual braking reason list.
	 */

	public void setIndividualBrakingReasonList(ArrayList<String> individualBrakingReasonList) {
		this.individualBrakingReasonList = individualBrakingReasonList;
	}

	private ArrayList<String> individualBrakingReasonList;

	/**
	 * This method sets the individual cornering reason list to the cornering score
	 * sent through json.
	 * 
	 * @param individual cornering reason list.
	 */

	public void setIndividualCorneringReasonList(ArrayList<String> individualCorneringReasonList) {
		this.individualCorneringReasonList = individualCorneringReasonList;
	}

	private ArrayList<String> individualCorneringReasonList;

	/**
	 * This method sets the reasons for the speeding sent through json.
	 * 
	 * @param individual speeding reason list.
	 */

	public void setIndividualSpeedingReasonList(ArrayList<String> individualSpeedingReasonList) {
		this.individualSpeedingReasonList = individualSpeedingReasonList;
	}

	private ArrayList<String> individualSpeedingReasonList;

	public void setAccelerationScore(double accelerationScore) {
		this.accelerationScore = accelerationScore;
	}

	public void setArrAccelInterval(int[] arrAccelInterval) {
		// The caller's array is stored, not a copy. Its length decides whether the five-entry
		// getter can read it.
		this.arrTripAccelerationInterval = arrAccelInterval;
	}

	public void setArrBrakeInterval(int[] arrBrakeInterval) {
		// The caller's array is stored, not a copy. It needs at least five entries for
		// getArrBrakeInterval.
		this.arrTripBrakeInterval = arrBrakeInterval;
	}

	public void setArrCorneringInterval(int[] arrCorneringInterval) {
		// The caller's array is stored, not a copy. It needs at least five entries for
		// getArrCorneringInterval.
		this.arrTripCorneringInterval = arrCorneringInterval;
	}

	public void setArrMilesSpeedRange(float[] arrMilesSpeedRange) {
		this.arrTripMilesSpeed = arrMilesSpeedRange;
	}

	public void setArrTripMilesTime(double[] arrTripMilesTime) {
		this.arrTripMilesTime = arrTripMilesTime;
	}

	public void setAvgSpeed(float avgSpeed) {
		this.avgSpeed = avgSpeed;
	}

	public void setBatteryLevelAtTripEnd(float batteryLevelAtTripEnd) {
		this.batteryLevelAtTripEnd = batteryLevelAtTripEnd;
	}

	public void setBatteryLevelAtTripStart(float batteryLevelAtTripStart) {
		this.batteryLevelAtTripStart = batteryLevelAtTripStart;
	}

	public void setBrakingScore(double brakingScore) {
		this.brakingScore = brakingScore;
	}

	public void setCorneringScore(double corneringScore) {
		this.corneringScore = corneringScore;
	}

	public void setDeletedTrip(boolean isDeletedTrip) {
		this.isDeletedTrip = isDeletedTrip;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setDurationAtOverSpeed(long durationAtOverSpeed) {
		this.durationAtOverSpeed = durationAtOverSpeed;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setIdleTime(long idleTime) {
		this.idleTime = idleTime;
	}

	public void setMaxSpeed(float maxSpeed) {
		this.maximumSpeed = maxSpeed;
	}

	public void setMilesAtOverSpeed(float milesAtOverSpeed) {
		this.milesAtOverSpeed = milesAtOverSpeed;
	}

	public void setRealTimeNotification(boolean realTimeNotification) {
		this.realTimeNotification = realTimeNotification;
	}

	public void setRiskyRouteScore(double riskyRouteScore) {
		this.riskyRouteScore = riskyRouteScore;
	}

	public void setRiskyScoreCount(int riskyScoreCount) {
		this.riskyScoreCount = riskyScoreCount;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public void setSpeedViolationCount(int speedViolationCount) {
		this.speedViolationCount = speedViolationCount;
	}

	public void setSpeedViolationScore(double speedViolationScore) {
		this.speedViolationScore = speedViolationScore;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setSubmittedTrip(int isSubmittedTrip) {
		this.isSubmittedTrip = isSubmittedTrip;
	}

	public void setTerminationId(int terminationId) {
		this.terminationId = terminationId;
	}

	public void setTerminationType(int terminationType) {
		this.terminationType = terminationType;
	}

	public void setTripDuration(long tripDuration) {
		this.tripDuration = tripDuration;
	}

	public void setVehicleModelYear(int vehicleModelYear) {
		this.vehicleModelYear = vehicleModelYear;
	}

	/**
	 * Method to give the value to the variable correctly
	 * 
	 * @param value determination of the variable to correct place
	 */
	public void setAccelerationScore(String value) {
		// A null or unparseable value is logged and the score keeps its previous value.
		// Double.parseDouble ignores surrounding whitespace.
		try {
			setAccelerationScore(Double.parseDouble(value));
		} catch (IllegalStateException e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setAccelerationScore", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setAccelerationScore", "Exception = null message", false);
			}
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setAccelerationScore", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setAccelerationScore", "Exception = null message", false);
			}
			GSLogger.showLog(e);
		}

	}

	/**
	 * Method to give the value to the variable correctly
	 * 
	 * @param value determination of the variable to correct place
	 */
	public void setArrAccelInterval(String value) {

		int i;
		// split drops trailing empty strings, so "1,2,," yields two entries. An empty string
		// yields one empty entry that fails to parse and stays 0. A null value throws
		// NullPointerException here, outside the try, so the old array is kept.
		String array[] = value.split(",");
		// The old array is replaced before any entry is parsed, and the new length follows the
		// input, not the default five. An entry that fails to parse stays 0 while the remaining
		// entries still parse.
		arrTripAccelerationInterval = new int[array.length];

		for (i = 0; i < arrTripAccelerationInterval.length; ++i) {
			try {
				// Integer.parseInt does not trim, so in "1, 2" the second entry fails and stays 0.
				arrTripAccelerationInterval[i] = (Integer.parseInt(array[i]));
			} catch (IllegalStateException e) {
				if (e.getLocalizedMessage() != null) {
					GSLogger.savePseudoLog("TripBean", "setArrAccelInterval", "Exception = " + e.getLocalizedMessage(), false);
				} else {
					GSLogger.savePseudoLog("TripBean", "setArrAccelInterval", "Exception = null message", false);
				}
			} catch (Exception e) {
				if (e.getLocalizedMessage() != null) {
					GSLogger.savePseudoLog("TripBean", "setArrAccelInterval", "Exception = " + e.getLocalizedMessage(), false);
				} else {
					GSLogger.savePseudoLog("TripBean", "setArrAccelInterval", "Exception = null message", false);
				}
				GSLogger.showLog(e);
			}
		}
	}

	/**
	 * Method to give the value to the variable correctly
	 * 
	 * @param value determination of the variable to correct place
	 */
	public void setArrBrakeInterval(String value) {
		int i;
		// The rules match setArrAccelInterval(String). Trailing empty pieces are dropped, a null
		// value throws before the array is replaced, and the array is replaced before parsing with
		// its length taken from the input.
		String array[] = value.split(",");
		arrTripBrakeInterval = new int[array.length];

		for (i = 0; i < arrTripBrakeInterval.length; ++i) {
			try {
				// An unparseable or space-padded entry stays 0, and the rest of the loop goes on.
				arrTripBrakeInterval[i] = (Integer.parseInt(array[i]));
			} catch (IllegalStateException e) {
				if (e.getLocalizedMessage() != null) {
					GSLogger.savePseudoLog("TripBean", "setArrBrakeInterval", "Exception = " + e.getLocalizedMessage(), false);

				} else {
					GSLogger.savePseudoLog("TripBean", "setArrBrakeInterval", "Exception = null message", false);
				}
			} catch (Exception e) {
				if (e.getLocalizedMessage() != null) {
					GSLogger.savePseudoLog("TripBean", "setArrBrakeInterval", "Exception = " + e.getLocalizedMessage(), false);

				} else {
					GSLogger.savePseudoLog("TripBean", "setArrBrakeInterval", "Exception = null message", false);
				}
				GSLogger.showLog(e);
			}
		}
	}

	/**
	 * Method to give the value to the variable correctly
	 * 
	 * @param value determination of the variable to correct place
	 */
	public void setArrCorneringInterval(String value) {
		int i;
		// The rules match setArrAccelInterval(String). Trailing empty pieces are dropped, a null
		// value throws before the array is replaced, and the array is replaced before parsing with
		// its length taken from the input.
		String array[] = value.split(",");
		arrTripCorneringInterval = new int[array.length];

		for (i = 0; i < arrTripCorneringInterval.length; ++i) {
			try {
				// An unparseable or space-padded entry stays 0, and the rest of the loop goes on.
				arrTripCorneringInterval[i] = (Integer.parseInt(array[i]));
			} catch (IllegalStateException e) {
				if (e.getLocalizedMessage() != null) {
					GSLogger.savePseudoLog("TripBean", "setArrCorneringInterval", "Exception = " + e.getLocalizedMessage(), false);
				} else {
					GSLogger.savePseudoLog("TripBean", "setArrCorneringInterval", "Exception = null message", false);
				}
			} catch (Exception e) {
				if (e.getLocalizedMessage() != null) {
					GSLogger.savePseudoLog("TripBean", "setArrCorneringInterval", "Exception = " + e.getLocalizedMessage(), false);
				} else {
					GSLogger.savePseudoLog("TripBean", "setArrCorneringInterval", "Exception = null message", false);
				}
				GSLogger.showLog(e);
			}
		}
	}

	/**
	 * Method to give the value to the variable correctly
	 * 
	 * @param value determination of the variable to correct place
	 */
	public void setArrMilesSpeedRange(String value) {
		int i;
		String array[] = value.split(",");
		// The new array's length follows the input, not the default five, and a failed entry stays
		// 0.0.
		arrTripMilesSpeed = new float[array.length];

		for (i = 0; i < arrTripMilesSpeed.length; ++i) {
			try {
				// Float.parseFloat ignores surrounding whitespace, so "1.5, 2" parses both
				// entries. The int interval setters would leave " 2" at 0.
				arrTripMilesSpeed[i] = (Float.parseFloat(array[i]));
			} catch (IllegalStateException e) {
				if (e.getLocalizedMessage() != null) {
					GSLogger.savePseudoLog("TripBean", "setArrMilesSpeedRange", "Exception = " + e.getLocalizedMessage(), false);
				} else {
					GSLogger.savePseudoLog("TripBean", "setArrMilesSpeedRange", "Exception = null message", false);
				}
			} catch (Exception e) {
				if (e.getLocalizedMessage() != null) {
					GSLogger.savePseudoLog("TripBean", "setArrMilesSpeedRange", "Exception = " + e.getLocalizedMessage(), false);
				} else {
					GSLogger.savePseudoLog("TripBean", "setArrMilesSpeedRange", "Exception = null message", false);
				}
				GSLogger.showLog(e);
			}
		}
	}

	/**
	 * Method to give the value to the variable correctly
	 * 
	 * @param value determination of the variable to correct place
	 */
	public void setArrTripMilesTime(String value) {
		int i;
		String array[] = value.split(",");
		// The new array's length follows the input, not the default five, and a failed entry stays
		// 0.0.
		arrTripMilesTime = new double[array.length];

		for (i = 0; i < arrTripMilesTime.length; ++i) {
			try {
				// Double.parseDouble ignores surrounding whitespace, so " 0.5" parses as 0.5.
				arrTripMilesTime[i] = (Double.parseDouble(array[i]));
			} catch (IllegalStateException e) {
				if (e.getLocalizedMessage() != null) {
					GSLogger.savePseudoLog("TripBean", "setArrTripMilesTime", "Exception = " + e.getLocalizedMessage(), false);
				} else {
					GSLogger.savePseudoLog("TripBean", "setArrTripMilesTime", "Exception = null message", false);
				}
			} catch (Exception e) {
				if (e.getLocalizedMessage() != null) {
					GSLogger.savePseudoLog("TripBean", "setArrTripMilesTime", "Exception = " + e.getLocalizedMessage(), false);
				} else {
					GSLogger.savePseudoLog("TripBean", "setArrTripMilesTime", "Exception = null message", false);
				}
				GSLogger.showLog(e);
			}
		}
	}

	/**
	 * Method to give the value to the variable correctly
	 * 
	 * @param value determination of the variable to correct place
	 */
	public void setAvgSpeed(String value) {
		try {
			setAvgSpeed(Float.parseFloat(value));
		} catch (IllegalStateException e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setAvgSpeed", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setAvgSpeed", "Exception = null message", false);
			}
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setAvgSpeed", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setAvgSpeed", "Exception = null message", false);
			}
			GSLogger.showLog(e);
		}

	}

	/**
	 * Method to give the value to the variable correctly
	 * 
	 * @param value determination of the variable to correct place
	 */

	public void setBatteryLevelAtTripEnd(String value) {
		try {
			// A failure here is logged by message only, without showLog, and the battery level
			// keeps its previous value.
			setBatteryLevelAtTripEnd(Float.parseFloat(value));
		} catch (IllegalStateException e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setBatteryLevelAtTripEnd", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setBatteryLevelAtTripEnd", "Exception = null message", false);
			}
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setBatteryLevelAtTripEnd", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setBatteryLevelAtTripEnd", "Exception = null message", false);
			}
		}
	}

	/**
	 * Method to give the value to the variable correctly
	 * 
	 * @param value determination of the variable to correct place
	 */
	public void setBatteryLevelAtTripStart(String value) {
		try {
			// A failure here is logged by message only, without showLog, and the battery level
			// keeps its previous value.
			setBatteryLevelAtTripStart(Float.parseFloat(value));
		} catch (IllegalStateException e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setBatteryLevelAtTripStart", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setBatteryLevelAtTripStart", "Exception = null message", false);
			}
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setBatteryLevelAtTripStart", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setBatteryLevelAtTripStart", "Exception = null message", false);
			}
		}
	}

	/**
	 * Method to give the value to the variable correctly
	 * 
	 * @param value determination of the variable to correct place
	 */
	public void setBrakingScore(String value) {
		try {
			setBrakingScore(Double.parseDouble(value));
		} catch (IllegalStateException e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setBrakingScore", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setBrakingScore", "Exception = null message", false);
			}
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setBrakingScore", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setBrakingScore", "Exception = null message", false);
			}
			GSLogger.showLog(e);
		}

	}

	/**
	 * Method to give the value to the variable correctly
	 * 
	 * @param value determination of the variable to correct place
	 */
	public void setCorneringScore(String value) {
		try {
			setCorneringScore(Double.parseDouble(value));
		} catch (IllegalStateException e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setCorneringScore", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setCorneringScore", "Exception = null message", false);
			}
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setCorneringScore", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setCorneringScore", "Exception = null message", false);
			}
			GSLogger.showLog(e);
		}

	}

	/**
	 * Method to give the value to the variable correctly
	 * 
	 * @param value determination of the variable to correct place
	 */
	public void setDeletedTrip(String value) {
		try {
			// Boolean.parseBoolean never throws. Only "true" in any letter case gives true, while
			// null, "1" or "yes" give false, so every call overwrites the flag.
			setDeletedTrip(Boolean.parseBoolean(value));
		} catch (IllegalStateException e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setDeletedTrip", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setDeletedTrip", "Exception = null message", false);
			}

		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setDeletedTrip", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setDeletedTrip", "Exception = null message", false);
			}
			GSLogger.showLog(e);
		}

	}

	/**
	 * Method to give the value to the variable correctly
	 * 
	 * @param value determination of the variable to correct place
	 */
	public void setDistance(String value) {
		try {
			setDistance(Double.parseDouble(value));
		} catch (IllegalStateException e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setDistance", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setDistance", "Exception = null message", false);
			}
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setDistance", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setDistance", "Exception = null message", false);
			}
			GSLogger.showLog(e);
		}
	}

	/**
	 * Method to give the value to the variable correctly
	 * 
	 * @param value determination of the variable to correct place
	 */
	public void setDurationAtOverSpeed(String value) {
		try {
			// Long.parseLong rejects whitespace and decimals, so "12.5" is logged by message only
			// and the duration keeps its previous value.
			setDurationAtOverSpeed(Long.parseLong(value));
		} catch (IllegalStateException e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setDurationAtOverSpeed", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setDurationAtOverSpeed", "Exception = null message", false);
			}
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setDurationAtOverSpeed", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setDurationAtOverSpeed", "Exception = null message", false);
			}
		}

	}

	/**
	 * Method to give the value to the variable correctly
	 * 
	 * @param value determination of the variable to correct place
	 */

	public void setEndTime(String value) {
		try {
			// The value is expected in milliseconds, like startTime. There is no trim, so padded
			// input is logged and the old value kept.
			setEndTime(Long.parseLong(value));
		} catch (IllegalStateException e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setEndTime", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setEndTime", "Exception = null message", false);
			}
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setEndTime", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setEndTime", "Exception = null message", false);
			}
			GSLogger.showLog(e);
		}
	}

	/**
	 * Method to give the value to the variable correctly
	 * 
	 * @param value determination of the variable to correct place
	 */
	public void setIdleTime(String value) {
		try {
			setIdleTime(Long.parseLong(value));
		} catch (IllegalStateException e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setIdleTime", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setIdleTime", "Exception = null message", false);
			}
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setIdleTime", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setIdleTime", "Exception = null message", false);
			}
			GSLogger.showLog(e);
		}
	}

	/**
	 * Method to give the value to the variable correctly
	 * 
	 * @param value determination of the variable to correct place
	 */
	public void setMaxSpeed(String value) {
		try {
			// Only the general catch is used here, and it logs the message without showLog. The
			// speed keeps its previous value.
			setMaxSpeed(Float.parseFloat(value));
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setMaxSpeed", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setMaxSpeed", "Exception = null message", false);
			}
		}
	}

	/**
	 * Method to give the value to the variable correctly
	 * 
	 * @param value determination of the variable to correct place
	 */
	public void setMilesAtOverSpeed(String value) {
		try {
			setMilesAtOverSpeed(Float.parseFloat(value));
		} catch (IllegalStateException e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setMilesAtOverSpeed", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setMilesAtOverSpeed", "Exception = null message", false);
			}
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setMilesAtOverSpeed", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setMilesAtOverSpeed", "Exception = null message", false);
			}
			GSLogger.showLog(e);
		}

	}

	/**
	 * Method to give the value to the variable correctly
	 * 
	 * @param value determination of the variable to correct place
	 */
	public void setRealTimeNotification(String value) {
		try {
			// Boolean.parseBoolean never throws. Only "true" in any letter case gives true and
			// anything else, null included, gives false, so every call overwrites the flag.
			setRealTimeNotification(Boolean.parseBoolean(value));
		} catch (IllegalStateException e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setRealTimeNotification", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setRealTimeNotification", "Exception = null message", false);
			}
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setRealTimeNotification", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setRealTimeNotification", "Exception = null message", false);
			}
			GSLogger.showLog(e);
		}

	}

	/**
	 * Method to give the value to the variable correctly
	 * 
	 * @param value determination of the variable to correct place
	 */

	public void setRiskyRouteScore(String value) {
		try {
			setRiskyRouteScore(Double.parseDouble(value));
		} catch (IllegalStateException e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setRiskyRouteScore", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setRiskyRouteScore", "Exception = null message", false);
			}
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setRiskyRouteScore", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setRiskyRouteScore", "Exception = null message", false);
			}
			GSLogger.showLog(e);

		}
	}

	/**
	 * Method to give the value to the variable correctly
	 * 
	 * @param value determination of the variable to correct place
	 */

	public void setRiskyScoreCount(String value) {
		// null, empty and "null" values are ignored
		if (value != null && value.length() > 0 && !value.equals("null")) {
			// Any other value goes straight to Integer.parseInt with no catch. Input such as "3.0"
			// or " 3" throws NumberFormatException to the caller, while the other string setters
			// log and go on.
			setRiskyScoreCount(Integer.parseInt(value));
		}
	}

	/**
	 * Method to give the value to the variable correctly
	 * 
	 * @param value determination of the variable to correct place
	 */

	public void setScore(String value) {
		try {
			setScore(Double.parseDouble(value));
		} catch (IllegalStateException e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setScore", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setScore", "Exception = null message", false);
			}
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setScore", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setScore", "Exception = null message", false);
			}
			GSLogger.showLog(e);
		}
	}

	/**
	 * Method to give the value to the variable correctly
	 * 
	 * @param value determination of the variable to correct place
	 */
	public void setSpeedViolationCount(String value) {
		try {
			// Integer.parseInt rejects "3.0" and space-padded text, and the count then keeps its
			// previous value.
			setSpeedViolationCount(Integer.parseInt(value));
		} catch (IllegalStateException e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setSpeedViolationCount", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setSpeedViolationCount", "Exception = null message", false);
			}
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setSpeedViolationCount", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setSpeedViolationCount", "Exception = null message", false);
			}
			GSLogger.showLog(e);
		}
	}

	/**
	 * Method to give the value to the variable correctly
	 * 
	 * @param value determination of the variable to correct place
	 */
	public void setSpeedViolationScore(String value) {
		try {
			setSpeedViolationScore(Double.parseDouble(value));
		} catch (IllegalStateException e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setSpeedViolationScore", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setSpeedViolationScore", "Exception = null message", false);
			}
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setSpeedViolationScore", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setSpeedViolationScore", "Exception = null message", false);
			}
			GSLogger.showLog(e);
		}

	}

	/**
	 * Method to give the value to the variable correctly
	 * 
	 * @param value determination of the variable to correct place
	 */
	public void setStartTime(String value) {
		try {
			// The value is expected in milliseconds, since getTripDurationInSec divides the end
			// minus start difference by 1000. There is no trim, so " 1000" is logged and the old
			// value kept.
			setStartTime(Long.parseLong(value));
		} catch (IllegalStateException e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setStartTime", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setStartTime", "Exception = null message", false);
			}
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setStartTime", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setStartTime", "Exception = null message", false);
			}
			GSLogger.showLog(e);
		}
	}

	/**
	 * Method to give the value to the variable correctly
	 * 
	 * @param value determination of the variable to correct place
	 */
	public void setSubmittedTrip(String value) {
		try {
			// Integer.parseInt rejects "1.0" and padded text, and the status then keeps its
			// previous value.
			setSubmittedTrip(Integer.parseInt(value));
		} catch (IllegalStateException e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setSubmittedTrip", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setSubmittedTrip", "Exception = null message", false);
			}
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setSubmittedTrip", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setSubmittedTrip", "Exception = null message", false);
			}
			GSLogger.showLog(e);
		}
	}

	/**
	 * Method to give the value to the variable correctly
	 * 
	 * @param value determination of the variable to correct place
	 */
	public void setTerminationId(String value) {
		try {
			setTerminationId(Integer.parseInt(value));
		} catch (IllegalStateException e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setTerminationId", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setTerminationId", "Exception = null message", false);
			}
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setTerminationId", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setTerminationId", "Exception = null message", false);
			}
			GSLogger.showLog(e);
		}
	}

	/**
	 * Method to give the value to the variable correctly
	 * 
	 * @param value determination of the variable to correct place
	 */
	public void setTerminationType(String value) {
		try {
			setTerminationType(Integer.parseInt(value));
		} catch (IllegalStateException e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setTerminationType", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setTerminationType", "Exception = null message", false);
			}
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setTerminationType", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setTerminationType", "Exception = null message", false);
			}
			GSLogger.showLog(e);
		}
	}

	/**
	 * Method to give the value to the variable correctly
	 * 
	 * @param value determination of the variable to correct place
	 */
	public void setTripDuration(String value) {
		try {
			// trim lets " 42 " parse as 42. Long.parseLong rejects whitespace, so setStartTime,
			// setEndTime, setIdleTime and setDurationAtOverSpeed keep their old value for the same
			// input. A null value throws NullPointerException from trim, which the second catch
			// logs.
			setTripDuration(Long.parseLong(value.trim()));
		} catch (IllegalStateException e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setTripDuration", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setTripDuration", "Exception = null message", false);
			}
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setTripDuration", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setTripDuration", "Exception = null message", false);
			}
			GSLogger.showLog(e);
		}

	}

	/**
	 * Method to give the value to the variable correctly
	 * 
	 * @param value determination of the variable to correct place
	 */
	public void setVehicleModelYear(String value) {
		try {
			// Integer.parseInt rejects padded text, and the year then keeps its previous value.
			setVehicleModelYear(Integer.parseInt(value));
		} catch (IllegalStateException e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setVehicleModelYear", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setVehicleModelYear", "Exception = null message", false);
			}
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("TripBean", "setVehicleModelYear", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("TripBean", "setVehicleModelYear", "Exception = null message", false);
			}
			GSLogger.showLog(e);
		}
	}

	/**
	 * Method for sending the information to the calling classes
	 * 
	 * @return acceleration score to initiate the call
	 */
	public double getAccelerationScore() {

		return accelerationScore;

	}

	public int getAccelerationScrPercent() {
		return this.accelerationScrPercent;
	}

	/**
	 * Method for sending the information to the calling classes
	 * 
	 * @return anomalous status to initiate the call
	 */
	public String getAnomalousTripStatus() {

		return anomalousTripStatus;

	}

	/**
	 * @return the appMode
	 */
	public String getAppMode() {
		return appMode;
	}

	/**
	 * Method to initiate the access to the variable.
	 * 
	 * @return valid array to access the array
	 */
	public int[] getArrAccelInterval() {
		// This copies exactly the first five entries into a new array, so a caller can change the
		// copy without touching the bean. The stored array must hold at least five entries. After
		// setArrAccelInterval(String) with "1,2,3", this throws ArrayIndexOutOfBoundsException.
		// Entries past the fifth are dropped.
		int copy[] = new int[5];
		int i;
		for (i = 0; i < 5; ++i) {
			copy[i] = arrTripAccelerationInterval[i];
		}
		return copy;
	}

	/**
	 * Method to initiate the access to the variable.
	 * 
	 * @return valid array to access the array
	 */
	public int[] getArrAccelIntervalDummy() {
		// This returns the stored array itself, of whatever length it holds. A caller's writes to
		// it change this bean and the counts summed from it.
		return arrTripAccelerationInterval;
	}

	/**
	 * This method accesses the braking array elements and asign them to a new
	 * integer array
	 * 
	 * @return integer arry containing the brake intervals
	 */
	public int[] getArrBrakeInterval() {
		// This copies exactly the first five entries into a new array. The stored array must hold
		// at least five, or this throws ArrayIndexOutOfBoundsException. Entries past the fifth are
		// dropped.
		int copy[] = new int[5];
		int i;
		for (i = 0; i < 5; ++i) {
			copy[i] = arrTripBrakeInterval[i];
		}
		return copy;
	}

	/**
	 * Returns the integer array corresponding to the Brake Intervals
	 * 
	 * @return the Brake Interval array
	 */
	public int[] getArrBrakeIntervalDummy() {
		// This returns the stored array itself, not a five-entry copy, so a caller's writes change
		// this bean.
		return arrTripBrakeInterval;
	}

	/**
	 * This method calls the intergerSet containing cornering intervals
	 * 
	 * @return integer array containing cornering intervals
	 */
	public int[] getArrCorneringInterval() {
		// This copies exactly the first five entries into a new array. The stored array must hold
		// at least five, or this throws ArrayIndexOutOfBoundsException. Entries past the fifth are
		// dropped.
		int copy[] = new int[5];
		int i;
		for (i = 0; i < 5; ++i) {
			copy[i] = arrTripCorneringInterval[i];
		}
		return copy;
	}

	/**
	 * This is a dummy get method to return the cornering interval array
	 * 
	 * @return cornering interval array
	 */
	public int[] getArrCorneringIntervalDummy() {
		// This returns the stored array itself, not a five-entry copy, so a caller's writes change
		// this bean.
		return arrTripCorneringInterval;
	}

	/**
	 * This method access the MilesSpeed Range array
	 * 
	 * @return MilesSpeed Range
	 */
	public float[] getArrMilesSpeedRange() {
		// This returns the stored array itself, not a copy, so a caller's writes change this bean.
		return arrTripMilesSpeed;
	}

	/**
	 * This returns the stored array itself, not a copy, so a caller's writes change this bean and
	 * what getTripMilesTimeCount sums.
	 */
	public double[] getArrTripMilesTime() {
		return arrTripMilesTime;
	}

	/**
	 * This method returns the average speed of the trip
	 * 
	 * @return average speed of the trip
	 */
	public float getAvgSpeed() {
		return avgSpeed;
	}

	/**
	 * Method for sending the information to the calling classes
	 * 
	 * @return battery end level to initiate the call
	 */
	public float getBatteryLevelAtTripEnd() {
		return batteryLevelAtTripEnd;
	}

	/**
	 * Method for sending the information to the calling classes
	 * 
	 * @return battery start level to initiate the call
	 */
	public float getBatteryLevelAtTripStart() {
		return batteryLevelAtTripStart;
	}

	/**
	 * Method for sending the information to the calling classes
	 * 
	 * @return brake score to initiate the call
	 */
	public double getBrakingScore() {
		return brakingScore;
	}

	public int getBrakingScrPercen() {
		return this.brakingScrPercen;
	}
	
	/**
	 * Method helps to get the child trip ids list
	 * 
	 * @return childTripIdsList
	 */

	public String getChildTripIdsList() {
		return childTripIdsList;
	}

	/**
	 * Method to send the data to the calling classes
	 * 
	 * @return configID to access the config id
	 */
	public String getConfigID() {
		return configID;
	}

	/**
	 * Method for sending the information to the calling classes
	 * 
	 * @return cornering score to initiate the call
	 */
	public double getCorneringScore() {
		return corneringScore;
	}

	public int getCorneringScrPercent() {
		return corneringScrPercent;
	}

	/**
	 * Method for sending the information to the calling classes
	 * 
	 * @return customer id to initiate the call
	 */
	public String getCustomerId() {
		return customerId;
	}

	/**
	 * Method for sending the information to the calling classes
	 * 
	 * @return device name to initiate the call
	 */
	public String getDeviceName() {
		return deviceName;
	}

	/**
	 * Method to send the data to the calling classes
	 * 
	 * @return device os version to access the device os version
	 */
	public String getDeviceOSVersion() {
		return deviceOSVersion;
	}

	/**
	 * Method for sending the information to the calling classes
	 * 
	 * @return distance to initiate the call
	 */
	public double getDistance() {
		return distance;
	}

	/**
	 * Method for sending the information to the calling classes
	 * 
	 * @return speed duration to initiate the call
	 */
	public long getDurationAtOverSpeed() {
		return durationAtOverSpeed;
	}

	/**
	 * This method access the endLocation of the trip
	 * 
	 * @return endLocation of the trip
	 */
	public String getEndLocation() {
		return endLocation;
	}

	/**
	 * Method for sending the information to the calling classes
	 * 
	 * @return end date to initiate the call
	 */
	public long getEndTime() {
		return endTime;
	}

	/**
	 * Method for sending the information to the calling classes
	 * 
	 * @return event count to initiate the call
	 */
	public int getEventCount() {
		return eventCount;
	}

	/**
	 * Method to access the eventList present in the trip
	 * 
	 * @return list of events
	 */
	public List<EventBean> getEventList() {
		// This is null until setEventList is called, and after that it is the same list the caller
		// passed in.
		return eventList;
	}

	/**
	 * Method to send the data to the calling classes
	 * 
	 * @return goSafe version to access the goSafe version
	 */
	public String getGoSafeVersion() {
		return goSafeVersion;
	}

	/**
	 * Method to get the hasStitchedTrip int value.
	 * 
	 * @return
	 */
	public int getHasStitchedTrip() {
		return hasStitchedTrip;
	}

	/**
	 * Method for sending the information to the calling classes
	 * 
	 * @return idle time to initiate the call
	 */
	public long getIdleTime() {
		return idleTime;
	}

	/**
	 * Method for sending the information to the calling classes
	 * 
	 * @return acceleration reason to start
	 */
	public ArrayList<String> getIndividualAccelerationReasonList() {
		return individualAccelerationReasonList;
	}

	/**
	 * Method for sending the information to the calling classes
	 * 
	 * @return braking reason list
	 */
	public ArrayList<String> getIndividualBrakingReasonList() {
		return individualBrakingReasonList;
	}

	/**
	 * Method for sending the information to the calling classes
	 * 
	 * @return corenering reason list
	 */
	public ArrayList<String> getIndividualCorneringReasonList() {
		return individualCorneringReasonList;
	}

	/**
	 * Method for sending the information to the calling classes
	 * 
	 * @return speeding reason list
	 */
	public ArrayList<String> getIndividualSpeedingReasonList() {
		return individualSpeedingReasonList;
	}

	public String getIsCallPermissionEnabled() {
		return isCallPermissionEnabled;
	}

	/**
	 * Method for sending the information to the calling classes
	 * 
	 * @return dummy trip status to access the dummy trip
	 */
	public boolean getIsDummyTrip() {
		return isDummyTrip;
	}

	/**
	 * Method for sending the information to the calling classes
	 * 
	 * @return stiched trip status to access the stiched trip
	 */
	public boolean getIsStitchedTrip() {
		return isStitchedTrip;
	}

	/**
	 * Method for sending the information to the calling classes
	 * 
	 * @return trip status submitted to access the submitted status of the trip
	 */
	public int getIsSubmittedTrip() {
		return isSubmittedTrip;
	}

	/**
	 * This method returns the maximum speed that was seen on the entire trip
	 * 
	 * @return maximum speed for the entire trip
	 */
	public float getMaxSpeed() {
		return maximumSpeed;
	}

	/**
	 * Method to send the data to the calling classes
	 * 
	 * @return miles at the speed to access the miles over speed
	 */
	public float getMilesAtOverSpeed() {
		return milesAtOverSpeed;
	}

	/**
	 * Method to send the data to the calling classes
	 * 
	 * @return missed trip to access the missed trip
	 */
	public Integer getMissedTrip() {
		// The int field is boxed, so this never returns null and reads 0 until set.
		return missedTrip;
	}

	/**
	 * The int field is boxed, so this never returns null and reads 0 until set.
	 */
	public Integer getMissedTripStatus() {
		return missedTripStatus;
	}

	/**
	 * Method to get the odbConnectivity attribute.
	 * 
	 * @return odbConnectivity
	 */
	public String getODBConnectivity() {
		return ODBConnectivity;
	}

	/**
	 * Method to get the odbDeviceModel attribute.
	 * 
	 * @return odbDeviceModel
	 */
	public String getODBDeviceModel() {
		return ODBDeviceModel;
	}

	/**
	 * Method to send the data to the calling classes
	 * 
	 * @return os to access the os
	 */
	public String getOs() {
		return os;
	}

	/**
	 * Method for sending the information to the calling classes
	 * 
	 * @return publictransport status to initiate the call
	 */
	public String getPublicTransportStatus() {
		return this.publicTransportStatus;
	}

	/**
	 * Method for sending the information to the calling classes
	 * 
	 * @return rawfile to initiate the call
	 */
	public String getRawDataFileName() {
		return this.rawDataFileName;
	}

	public double getRiskyMiles() {
		return riskyMiles;
	}

	/**
	 * Method for sending the information to the calling classes
	 * 
	 * @return risky route alert to start the access
	 */
	public ArrayList<RiskyRouteAlert> getRiskyRouteAlerts() {
		// This is null until setRiskyRouteAlerts is called, and after that it is the list the
		// caller passed in.
		return riskyRouteAlerts;
	}

	/**
	 * Method for sending the information to the calling classes
	 * 
	 * @return risky route score to initiate the call
	 */
	public double getRiskyRouteScore() {
		return riskyRouteScore;
	}

	/**
	 * Method for sending the information to the calling classes
	 * 
	 * @return risky score count to initiate the call
	 */
	public int getRiskyScoreCount() {
		return riskyScoreCount;
	}

	/**
	 * Method for sending the information to the calling classes
	 * 
	 * @return risky score double to initiate the call
	 */
	public double getScore() {
		return score;
	}

	/**
	 * Method for sending the information to the calling classes
	 * 
	 * @return speedvoilation count to initiate the call
	 */
	public int getSpeedViolationCount() {
		return speedViolationCount;
	}

	/**
	 * Method for sending the information to the calling classes
	 * 
	 * @return speedviolation score to initiate the call
	 */
	public double getSpeedViolationScore() {
		return speedViolationScore;
	}

	public int getSpeedingScrPercent() {
		return this.speedingScrPercent;
	}

	/**
	 * This method returns the start location of the trip
	 * 
	 * @return start location of the trip
	 */
	public String getStartLocation() {
		return startLocation;
	}

	/**
	 * Method for sending the information to the calling classes
	 * 
	 * @return start date to initiate the call
	 */
	public long getStartTime() {
		return startTime;
	}

	/**
	 * Method for sending the information to the calling classes
	 * 
	 * @return stop reason to initiate the call
	 */
	public Integer getStopReason() {
		// The int field is boxed, so this never returns null and reads 0 until set.
		return stopReason;
	}

	/**
	 * Method for sending the information to the calling classes
	 * 
	 * @return termination id to access the termination
	 */
	public int getTerminationId() {
		return terminationId;
	}

	/**
	 * Method for sending the information to the calling classes
	 * 
	 * @return termination type to initiate the call
	 */
	public int getTerminationType() {
		return terminationType;
	}

	/**
	 * get the tripDuration
	 * 
	 * @return Long
	 */
	public long getTripDuration() {
		// This returns whatever setTripDuration stored, not endTime minus startTime.
		// getTripDurationInSec computes the latter.
		return tripDuration;
	}

	/**
	 * Method for sending the information to the calling classes
	 * 
	 * @return trip id to initiate the call
	 */
	public String getTripId() {
		return tripId;
	}

	/**
	 * Method for sending the information to the calling classes
	 * 
	 * @return trip removal reason to access the removal reason
	 */
	public String getTripRemovalReason() {
		return tripRemovalReason;
	}

	/**
	 * 
	 * This method is to get the value of the mTripTag variable.
	 * 
	 * @return String value of mTripTag
	 */
	public String getTripTag() {
		return mTripTag;
	}

	/**
	 * This method helps to get the Vehicle Make name
	 * 
	 * @return make of the vehicle (made or created)
	 */
	public String getVehicleMake() {
		return vehicleMake;
	}

	/**
	 * This method access the vehicle model name.
	 * 
	 * @return vehicle model
	 */
	public String getVehicleModel() {
		return vehicleModel;
	}

	/**
	 * Method for sending the information to the calling classes
	 * 
	 * @return year mode of the vehicle to initiate the call
	 */
	public int getVehicleModelYear() {
		return vehicleModelYear;
	}

	/**
	 * Method to increase the speed violation count.
	 * 
	 * @param speed value of type float
	 */
	public void increaseSpeedViolationCount(float speed) {
		// The speed argument is not read, and each call adds exactly one.
		speedViolationCount++;
	}

	/**
	 * Method for sending the information to the calling classes
	 * 
	 * @return deleted trip status to access the deleted trip
	 */
	public boolean isDeletedTrip() {
		return isDeletedTrip;
	}

	/**
	 * Method to get the public transport flag variable's status
	 * 
	 * @return Boolean status of variable
	 */
	public boolean isPublicTransport() {
		// This is false until setPublicTransport is called.
		return this.isPublicTransport;
	}

	/**
	 * Method for sending the information to the calling classes
	 * 
	 * @return notification to initiate the call
	 */
	public boolean isRealTimeNotification() {
		return realTimeNotification;
	}

	public void setAccelerationScrPercent(int accelerationScrPercent) {
		this.accelerationScrPercent = accelerationScrPercent;
	}

	public void setAnomalousTripStatus(String anomalousTripStatus) {

		this.anomalousTripStatus = anomalousTripStatus;

	}

	/**
	 * Method to set the appMode for the trip.
	 * 
	 * 
	 * @param appMode
	 */
	public void setAppMode(String appMode) {
		this.appMode = appMode;
	}

	public void setBrakingScrPercen(int brakingScrPercen) {
		this.brakingScrPercen = brakingScrPercen;
	}
	
	/**
	 * method helps to save the childTripIdsList
	 * 
	 * @param childTripIdsList
	 */

	public void setChildTripIdsList(String childTripIdsList) {
		this.childTripIdsList = childTripIdsList;
	}

	public void setConfigID(String configID) {
		this.configID = configID;

	}

	public void setCorneringScrPercent(int corneringScrPercent) {
		this.corneringScrPercent = corneringScrPercent;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setDeviceOSVersion(String deviceOSVersion) {
		this.deviceOSVersion = deviceOSVersion;
	}

	/**
	 * This method sets the Trip EndLocation using the String passed in it
	 * 
	 * @param endLocation Takes input from the method call
	 */
	public void setEndLocation(String endLocation) {
		this.endLocation = endLocation;
	}

	public void setEventCount(int eventCount) {
		this.eventCount = eventCount;
	}

	/**
	 * method helps to save the list of events of this trip
	 * 
	 * @param eventList
	 */

	public void setEventList(List<EventBean> eventList) {
		// The caller's list reference is stored, so later changes to that list show up in this
		// trip.
		this.eventList = eventList;
	}

	public void setGoSafeVersion(String goSafeVersion) {
		this.goSafeVersion = goSafeVersion;
	}

	/**
	 * Method to set the hasStitchedTrip property.
	 * 
	 * @param hasStitchedTrip
	 */
	public void setHasStitchedTrip(int hasStitchedTrip) {
		this.hasStitchedTrip = hasStitchedTrip;
	}

	public void setIsCallPermissionEnabled(String isCallPermissionEnabled) {
		this.isCallPermissionEnabled = isCallPermissionEnabled;
	}

	public void setIsDummyTrip(boolean isDummyTrip) {
		this.isDummyTrip = isDummyTrip;
	}

	public void setIsStitchedTrip(boolean isStitchedTrip) {
		this.isStitchedTrip = isStitchedTrip;
	}

	public void setMissedTrip(int missedTrip) {
		this.missedTrip = missedTrip;
	}

	public void setMissedTripStatus(int missedTripStatus) {
		this.missedTripStatus = missedTripStatus;
	}

	/**
	 * Sets the OBD Device Connectivity presence
	 * 
	 * @param OBD Device Connectivity Flag
	 */
	public void setODBConnectivity(String ODBConnectivity) {
		this.ODBConnectivity = ODBConnectivity;
	}

	/**
	 * Sets the OBD Device Model Info
	 * 
	 * @param OBD Device Model Info
	 */
	public void setODBDeviceModel(String ODBDeviceModel) {
		this.ODBDeviceModel = ODBDeviceModel;
	}

	public void setOs(String os) {
		this.os = os;
	}

	/**
	 * Method to start the public transport variable
	 * 
	 * @param Boolean of the variable to be set.
	 */
	public void setPublicTransport(boolean isPublicTransport) {
		this.isPublicTransport = isPublicTransport;
	}

	public void setPublicTransportStatus(String value) {
		publicTransportStatus = value;
	}

	public void setRawDataFileName(String rawFile) {
		this.rawDataFileName = rawFile;
	}

	public void setRiskyMiles(double riskyMiles) {
		this.riskyMiles = riskyMiles;
	}

	public void setRiskyRouteAlerts(ArrayList<RiskyRouteAlert> riskyRouteAlerts) {
		// The caller's list reference is stored, so later changes to that list show up in this
		// trip.
		this.riskyRouteAlerts = riskyRouteAlerts;
	}

	public void setSpeedingScrPercent(int speedingScrPercent) {
		this.speedingScrPercent = speedingScrPercent;
	}

	/**
	 * This method sets the tripStartLocation for the trip
	 * 
	 * @param startLocation retrives the string value from the sent parameter
	 */
	public void setStartLocation(String startLocation) {
		this.startLocation = startLocation;
	}

	public void setStopReason(int stopReason) {
		this.stopReason = stopReason;
	}

	public void setTripId(String tripId) {
		this.tripId = tripId;
	}

	public void setTripRemovalReason(String tripRemovalReason) {
		this.tripRemovalReason = tripRemovalReason;
	}

	/**
	 * 
	 * This method is to set the value of the mTripTag variable.
	 * 
	 * @param value String value of mTripTag
	 */
	public void setTripTag(String value) {
		this.mTripTag = value;
	}

	/**
	 * This method assigns the vehicle Make name to a variable
	 * 
	 * @param vehicleMake it is the make of the device
	 */
	public void setVehicleMake(String vehicleMake) {
		this.vehicleMake = vehicleMake;
	}

	/**
	 * This method assigns the vehicle Model name to a variable
	 * 
	 * @param vehicleModel model of the device
	 */
	public void setVehicleModel(String vehicleModel) {
		this.vehicleModel = vehicleModel;
	}

	public void setchildTripIds(String childTripIds) {
		this.childTripIds = childTripIds;
	}

}
