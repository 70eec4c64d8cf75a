/*
 * Holds one GPS fix for a trip: latitude and longitude, a separate latLong string, accuracy,
 * speed, gap flags and two times, a long time and a string timeStamp. The only logic is
 * getTimeStampAsLong, which parses timeStamp and falls back to 0. GPSTrailDBBean's constructor
 * copies latitude, longitude, speed, accuracy, time and both gap flags, storing the flags as 1 or
 * 0.
 */
package com.tcs.mobility.gosafe.ui.datamodel;

import com.tcs.mobility.gosafe.logs.GSLogger;

/**
 * GPS Trail Bean Class
 * 
 */
public class GPSTrailBean {

	/**
	 * Kept apart from time; only getTimeStampAsLong reads it, parsing it as a base-10 long.
	 */
	private String timeStamp;
	private long time;
	/**
	 * Set on its own, so nothing here keeps it in step with latitude and longitude.
	 */
	private String latLong;
	private double latitude;
	private double longitude;
	private float accuracy;
	private float gpsSpeed;
	private String tripID;
	private boolean hasGap;
	private boolean hasThresholdGap;

	
	/**
	 * @return the timeStampAsLong
	 */
	public long getTimeStampAsLong() {
		// A null timeStamp gives 0 without logging, while text such as "12:30" makes parseLong
		// throw and also yields 0.
		try {
			if (timeStamp != null)
				return Long.parseLong(timeStamp);
			else
				return 0;
		} catch (Exception e) {
			// Only exceptions carrying a message are logged
			if (e.getLocalizedMessage() != null) {
				if (e.getLocalizedMessage() != null)
					GSLogger.savePseudoLog("GPSTrailBean", "getTimeStampAsLong",
							"Exception = " + e.getLocalizedMessage(), false);
				else
					GSLogger.savePseudoLog("GPSTrailBean", "getTimeStampAsLong",
							"Exception = null message", false);
			}
			// Callers cannot tell a missing or unparseable timeStamp from a real value of 0.
			return 0;
		}
	}

	// Getters
	public float getAccuracy() {
		return accuracy;
	}

	public float getGpsSpeed() {
		return gpsSpeed;
	}

	public String getLatLong() {
		return latLong;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public long getTime() {
		return time;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public String getTripID() {
		return tripID;
	}

	public boolean isHasGap() {
		return hasGap;
	}

	public boolean isHasThresholdGap() {
		return hasThresholdGap;
	}

	// Setters
	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}

	public void setGpsSpeed(float gpsSpeed) {
		this.gpsSpeed = gpsSpeed;
	}

	public void setHasGap(boolean hasGap) {
		this.hasGap = hasGap;
	}

	public void setHasThresholdGap(boolean hasThresholdGap) {
		this.hasThresholdGap = hasThresholdGap;
	}

	public void setLatLong(String latLong) {
		this.latLong = latLong;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setTripID(String tripID) {
		this.tripID = tripID;
	}

}
