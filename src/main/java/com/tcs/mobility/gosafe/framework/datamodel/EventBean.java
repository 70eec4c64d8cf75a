/*
 * Holds one driving event as a serializable bean, with start and end timestamps, locations, speed
 * and violation readings, and sampling details. Gson maps most fields to JSON keys through
 * @SerializedName, while eventId and tripID are transient and never serialized. Each numeric field
 * has a typed setter and a String overload; the overload parses the text, passes the result to the
 * typed setter, and on failure logs it and keeps the old value. getDurationInSec and
 * getDurationInMinutes compute a length from startTime and endTime, apart from the stored duration
 * field.
 */
package com.tcs.mobility.gosafe.framework.datamodel;

import com.tcs.mobility.gosafe.logs.GSLogger;

import com.google.gson.annotations.SerializedName;

/**
 * @type EventBean
 *  
 * Bean Class to store the Event Information
 * 
 */
public class EventBean extends BaseBean {
	private static final long serialVersionUID = 260779762719159689L;

	/**
	 * Gson reads and writes this field under the quoted key; fields without the annotation are
	 * keyed by their own field names.
	 */
	@SerializedName("duration")
	private long duration;
	
	@SerializedName("endLocation")
	private String endLocation;
	
	@SerializedName("endTime")
	private long endTime;
	
	/**
	 * Being transient, both Gson and Java serialization skip it, so a deserialized bean holds 0
	 * here until setEventId is called.
	 */
	private transient int eventId;
	
	@SerializedName("type")
	private int eventType;
	
	private float currentViolatedValue;
	
	private String locationAddress;
	
	private float nextSpeedValue;
	
	private float nextViolatedValue;
	
	private float previousViolatedValue;
	
	private float previousSpeedValue;
	
	/**
	 * Kept as raw text; nothing in this bean parses or checks it.
	 */
	private String isDiscardable;
	
	@SerializedName("gpsStrength")
	private float gpsSignalStrength;
	
	@SerializedName("distance")
	private float milesDriven;
	
	@SerializedName("speedSample")
	private String sampleSpeed;
	
	@SerializedName("sensor")
	private int sensorDetectionMethod;
	
	@SerializedName("speedChange")
	private float speedChange;
	
	@SerializedName("sampleEndValue")
	private String sampleEndValue;
	
	@SerializedName("startTime")
	private long startTime;
	
	@SerializedName("startLocation")
	private String startLocation;
	
	/**
	 * Transient like eventId, so it is null after deserialization until setTripID is called.
	 */
	private transient String tripID;
	
	/**
	 * This function is used to calculate the total duration in sec 
	 * @return
	 */
	public long getDurationInSec() {
		// Treats both timestamps as milliseconds, and integer division truncates toward zero:
		// start 1000 and end 126500 give 125500 / 1000 = 125 seconds. If endTime is earlier than
		// startTime, the result is negative.
		long duration = (getEndTime() - getStartTime()) / 1000;
		// Logs the start time on every call, including each call made through
		// getDurationInMinutes.
		GSLogger.showLog("GOSAFECONTROLLER SAVING TRIPBEAN saved time " + getStartTime());
		return duration;
	}

	
	public float getCurrentViolatedValue() {
		return currentViolatedValue;
	}

	/**
	 * Returns whatever was stored through setDuration or by Gson, which need not match the value
	 * computed by getDurationInSec.
	 */
	public long getDuration() {
		return duration;
	}

	/**
	 * This function is used to get duration in minutes 
	 * @return
	 */
	public long getDurationInMinutes() {
		// Truncates again on whole seconds: 125 seconds gives 125 / 60 = 2 minutes.
		return getDurationInSec() / 60;
	}

	public String getEndLocation() {
		return endLocation;
	}

	public long getEndTime() {
		return endTime;
	}

	public int getEventId() {
		return eventId;
	}

	public int getEventType() {
		return eventType;
	}

	public float getGpsSignalStrength() {
		return gpsSignalStrength;
	}

	public String getIsDiscardable() {
		return isDiscardable;
	}

	public String getLocationAddress() {
		return locationAddress;
	}

	public float getMilesDriven() {
		return milesDriven;
	}

	public float getNextSpeedValue() {
		return nextSpeedValue;
	}

	public float getNextViolatedValue() {
		return nextViolatedValue;
	}

	public float getPreviousSpeedValue() {
		return previousSpeedValue;
	}

	public float getPreviousViolatedValue() {
		return previousViolatedValue;
	}

	public String getSampleEndValue() {
		return sampleEndValue;
	}

	public String getSampleSpeed() {
		return sampleSpeed;
	}

	public int getSensorDetectionMethod() {
		return sensorDetectionMethod;
	}

	public float getSpeedChange() {
		return speedChange;
	}

	public String getStartLocation() {
		return startLocation;
	}

	public long getStartTime() {
		return startTime;
	}

	public String getTripID() {
		return tripID;
	}

	public void setCurrentViolatedValue(float currentViolatedValue) {
		this.currentViolatedValue = currentViolatedValue;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setEndLocation(String endLocation) {
		this.endLocation = endLocation;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public void setGpsSignalStrength(float gpsSignalStrength) {
		this.gpsSignalStrength = gpsSignalStrength;
	}

	public void setIsDiscardable(String isDiscardable) {
		this.isDiscardable = isDiscardable;
	}

	
	
	public void setLocationAddress(String locationAddress) {
		this.locationAddress = locationAddress;
	}

	public void setMilesDriven(float milesDriven) {
		this.milesDriven = milesDriven;
	}

	public void setNextSpeedValue(float nextSpeedValue) {
		this.nextSpeedValue = nextSpeedValue;
	}

	public void setNextViolatedValue(float nextViolatedValue) {
		this.nextViolatedValue = nextViolatedValue;
	}

	public void setPreviousSpeedValue(float previousSpeedValue) {
		this.previousSpeedValue = previousSpeedValue;
	}

	public void setPreviousViolatedValue(float previousViolatedValue) {
		this.previousViolatedValue = previousViolatedValue;
	}

	public void setSampleEndValue(String sampleEndValue) {
		this.sampleEndValue = sampleEndValue;
	}

	public void setSampleSpeed(String sampleSpeed) {
		this.sampleSpeed = sampleSpeed;
	}

	public void setSensorDetectionMethod(int sensorDetectionMethod) {
		this.sensorDetectionMethod = sensorDetectionMethod;
	}

	public void setSpeedChange(float speedChange) {
		this.speedChange = speedChange;
	}

	public void setStartLocation(String startLocation) {
		this.startLocation = startLocation;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setTripID(String tripID) {
		this.tripID = tripID;
	}

	@Override
	public String toString() {
		// Each entry ends with a newline. currentViolatedValue, locationAddress and isDiscardable
		// are not printed.
		StringBuffer tripBuffer = new StringBuffer();
		tripBuffer.append("tripID: " + getTripID() + "\n");
		tripBuffer.append("eventId: " + getEventId() + "\n");
		tripBuffer.append("duration: " + getDuration() + "\n");
		tripBuffer.append("endLocation: " + getEndLocation() + "\n");
		tripBuffer.append("endTime: " + getEndTime() + "\n");
		tripBuffer.append("eventType: " + getEventType() + "\n");
		tripBuffer.append("gpsSignalStrength: " + getGpsSignalStrength() + "\n");
		tripBuffer.append("milesDriven: " + getMilesDriven() + "\n");
		tripBuffer.append("sampleSpeed: " + getSampleSpeed() + "\n");
		tripBuffer.append("sensorDetectionMethod: " + getSensorDetectionMethod() + "\n");
		tripBuffer.append("speedChange: " + getSpeedChange() + "\n");
		tripBuffer.append("sampleEndValue: " + getSampleEndValue() + "\n");
		tripBuffer.append("previousSpeedValue: " + getPreviousSpeedValue()
				+ "\n");
		tripBuffer.append("previousViolatedValue: " + getPreviousViolatedValue() + "\n");
		tripBuffer.append("nextViolatedValue: " + getNextViolatedValue() + "\n");
		tripBuffer.append("nextSpeedValue: " + getNextSpeedValue() + "\n");
		tripBuffer.append("startTime: " + getStartTime() + "\n");
		tripBuffer.append("startLocation: " + getStartLocation() + "\n");
		return tripBuffer.toString();
	}
	
	/**
	 * Float.parseFloat throws NullPointerException for null input and NumberFormatException for
	 * bad text. Both are caught here, so the field keeps its previous value and nothing is thrown
	 * to the caller.
	 */
	public void setCurrentViolatedValue(String currentViolatedValue) {
		try {
			setCurrentViolatedValue(Float.parseFloat(currentViolatedValue));
		} catch (Exception e) {
			if (e.getMessage() != null)
				GSLogger.savePseudoLog("TDMyAdvantage", "Error", "Inside Catch : " + e.getMessage(), false);
			else
				GSLogger.savePseudoLog("TDMyAdvantage", "Error", "Inside Catch : null", false);
		}
	}
	
	/**
	 * Null input is skipped before parsing. Text such as "12.5" fails Long.parseLong, so it is
	 * logged and the old duration stays.
	 */
	public void setDuration(String duration) {
		try {
			if(duration != null)
			{
				setDuration(Long.parseLong(duration));
			}
		} catch (Exception e) {
			GSLogger.savePseudoLog("EventBean", "setDuration", "Exception" + e, false);
		}
	}
	
	
	public void setEndTime(String endTime) {
		try {
			if(endTime != null)
			{
				setEndTime(Long.parseLong(endTime));
			}
		} catch (Exception e) {
			GSLogger.savePseudoLog("EventBean", "setEndTime", "Exception" + e, false);
		}
	}
	
	/**
	 * Unlike the other parse failures, which go to the pseudo log, this one is reported through
	 * GSLogger.showLog.
	 */
	public void setEventId(String eventId) {
		try {
			if(eventId != null)
			{
				setEventId(Integer.parseInt(eventId));
			}
		} catch (Exception e) {
			GSLogger.showLog(e);
		}
	}

	public void setEventType(String eventType) {
		// Both null and "" are skipped without parsing, so an empty value leaves the event type
		// unchanged and logs nothing.
		if (eventType != null && eventType.length()>0) {
			try {
				setEventType(Integer.parseInt(eventType));
			} catch (Exception e) {
				GSLogger.showLog(e);
			}
		}
	}

	/**
	 * Float.parseFloat trims surrounding whitespace, so " 3.5 " is accepted as 3.5.
	 */
	public void setGpsSignalStrength(String gpsSignalStrength) {
		try {
			setGpsSignalStrength(Float.parseFloat(gpsSignalStrength));
		} catch (Exception e) {
			if (e.getMessage() != null)
				GSLogger.savePseudoLog("TDMyAdvantage", "Error", "Inside Catch : " + e.getMessage(), false);
			else
				GSLogger.savePseudoLog("TDMyAdvantage", "Error", "Inside Catch : null", false);
		}
	}
	
	/**
	 * Float.parseFloat also accepts exponent forms, so "1e3" stores 1000.0.
	 */
	public void setMilesDriven(String milesDriven) {
		try {
			setMilesDriven(Float.parseFloat(milesDriven));
		} catch (Exception e) {
			GSLogger.savePseudoLog("EventBean", "setMilesDriven", "Exception" + e, false);
		}
	}
	
	public void setNextSpeedValue(String nextSpeedValue) {
		try {
			setNextSpeedValue(Float.parseFloat(nextSpeedValue));
		} catch (Exception e) {
			if (e.getMessage() != null)
				GSLogger.savePseudoLog("TDMyAdvantage", "Error", "Inside Catch : " + e.getMessage(), false);
			else
				GSLogger.savePseudoLog("TDMyAdvantage", "Error", "Inside Catch : null", false);
		}
	}
	
	public void setNextViolatedValue(String nextViolatedValue) {
		try {
			setNextViolatedValue(Float.parseFloat(nextViolatedValue));
		} catch (Exception e) {
			if (e.getMessage() != null)
				GSLogger.savePseudoLog("TDMyAdvantage", "Error", "Inside Catch : " + e.getMessage(), false);
			else
				GSLogger.savePseudoLog("TDMyAdvantage", "Error", "Inside Catch : null", false);
		}
	}
	
	public void setPreviousSpeedValue(String previousSpeedValue) { 
		try {
			setPreviousSpeedValue(Float.parseFloat(previousSpeedValue));
		} catch (Exception e) {
			if (e.getMessage() != null)
				GSLogger.savePseudoLog("TDMyAdvantage", "Error", "Inside Catch : " + e.getMessage(), false);
			else
				GSLogger.savePseudoLog("TDMyAdvantage", "Error", "Inside Catch : null", false);
		}
	}
	
	/**
	 * The failure is logged only when the exception carries a localized message; otherwise it
	 * passes silently and the field keeps its old value.
	 */
	public void setPreviousViolatedValue(String previousViolatedValue) {
		try {
			setPreviousViolatedValue(Float.parseFloat(previousViolatedValue));
		} catch (Exception e) {
			if(e.getLocalizedMessage() != null)
			{
				if (e.getLocalizedMessage() != null)
					GSLogger.savePseudoLog("EventBean", "setPreviousViolatedValue", "Exception = " + e.getLocalizedMessage(), false);
				else
					GSLogger.savePseudoLog("EventBean", "setPreviousViolatedValue", "Exception = null message", false);
			}
		}
	}
	
	/**
	 * Integer.parseInt does not trim, and it rejects decimals, so " 2" and "2.0" both fail and the
	 * previous method value stays.
	 */
	public void setSensorDetectionMethod(String sensorDetectionMethod) {
		try {
			setSensorDetectionMethod(Integer.parseInt(sensorDetectionMethod));
		} catch (Exception e) {
			GSLogger.savePseudoLog("EventBean", "setSensorDetectionMethod", "Exception" + e, false);
		}
	}
	
	public void setSpeedChange(String speedChange) {
		try {
			setSpeedChange(Float.parseFloat(speedChange));
		} catch (Exception e) {
			GSLogger.savePseudoLog("EventBean", "setSpeedChange", "Exception" + e, false);
		}
	}
	
	/**
	 * Like setEndTime, it skips null and keeps the old value on bad text; getDurationInSec reads
	 * whatever these two setters leave.
	 */
	public void setStartTime(String startTime) {
		try {
			if(startTime != null)
			{
				setStartTime(Long.parseLong(startTime));
			}
		} catch (Exception e) {
			GSLogger.savePseudoLog("EventBean", "setStartTime", "Exception" + e, false);
		}
	}
}
