/*
 * Holds one GPS sample of a trip as mutable fields, each with a getter and setter, carrying
 * position, speed, heading, accuracy, time and gap flags. Setters store values as given and no
 * field is derived from another. Related fields, such as latitude, longitude and latLong, or time
 * and timeStamp, must therefore be kept consistent by the caller.
 */
package com.tcs.mobility.gosafe.drivingengine.data;

/*
 * This class is the row data for GPS trail 
 */
public class GPSTrailBean {
	private float accuracy;
	private double altitude;
	/**
	 * Two speeds are kept side by side. Setting gpsSpeed does not change correctedSpeed, which
	 * stays 0 until set.
	 */
	private float correctedSpeed;
	private float course;
	private float gpsSpeed;
	private String tripID;
	private long time;
	private double latitude;
	private double longitude;
	private String latLong;
	/**
	 * Both gap flags start false and are independent; nothing here sets one from the other.
	 */
	private boolean hasGap;
	private boolean hasThresholdGap;
	
	/**
	 * The explicit 0 matches the int default, so a bean whose flag is never set reads 0.
	 */
	private int flagHighway =0;
	private String timeStamp;
	
	
	public float getAccuracy() {
		return accuracy;
	}
	public double getAltitude() {
		return altitude;
	}
	public float getCorrectedSpeed() {
		return correctedSpeed;
	}
	public float getCourse() {
		return course;
	}
	public int getFlagHighway() {
		return flagHighway;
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
	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}
	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}
	public void setCorrectedSpeed(float correctedSpeed) {
		this.correctedSpeed = correctedSpeed;
	}
	public void setCourse(float course) {
		this.course = course;
	}
	public void setFlagHighway(int flagHighway) {
		this.flagHighway = flagHighway;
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
