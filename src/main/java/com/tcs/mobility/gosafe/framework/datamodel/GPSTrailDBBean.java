/*
 * Holds one GPS fix from a trip in a form suited to storage: coordinates as strings, gap markers
 * as 0/1 ints, plus speed, accuracy, time, altitude and course. It can be built from a
 * GPSTrailBean, which copies the sensor values, or left empty and filled through setters. The
 * index, eventID, eventFlag, location and the three accuracy/noise strings are set only through
 * setters.
 */
package com.tcs.mobility.gosafe.framework.datamodel;

import com.tcs.mobility.gosafe.drivingengine.data.GPSTrailBean;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.GenericResponse;

/**
 * <h1>GPSTrailDBBean</h1>
 * <p>
 * This is a bean class which holds GPS locations which comes with in a Trip.
 * <p>
 * <b>Note:</b> <br>
 * {@link GPSTrailBean}
 * 
 */
public class GPSTrailDBBean extends GenericResponse {

	private static final long serialVersionUID = 9141959654375864375L;

	/**
	 * Neither constructor assigns this, so it stays 0 until setIndex is called.
	 */
	private int index;
	
	private int eventID, eventFlag;

	/**
	 * Stored as text; the GPSTrailBean constructor fills it with String.valueOf of the numeric
	 * coordinate.
	 */
	private String latitude;
	
	private String longitude;
	
	private float speed;

	private float accuracy;
	
	/**
	 * The GPSTrailBean constructor stores 1 for true and 0 for false, but setHasGap and
	 * setHasThresholdGap accept any int.
	 */
	private int hasGap, hasThresholdGap ;
	
	private long time;

	private double altitude;

	private float course;
	
	private float correctedSpeed;
	
	private String location;
	
	/* Noise pollution indicator & gps accuracy */
	private String verticalAccuracy;
	private String horizontalAccuracy;
	private String noiseIndicator;
	
	/**
	 * Copies only the sensor readings from bean. index, eventID, eventFlag, location and the
	 * accuracy/noise strings keep their defaults of 0 or null. A null bean fails on its first
	 * getter.
	 */
	public GPSTrailDBBean(GPSTrailBean bean){
		latitude = String.valueOf(bean.getLatitude());
		longitude = String.valueOf(bean.getLongitude());
		speed = bean.getGpsSpeed();
		accuracy = bean.getAccuracy();
		hasGap = bean.isHasGap() ? 1 : 0;
		hasThresholdGap = bean.isHasThresholdGap() ? 1 : 0;
		time = bean.getTime();
		altitude = bean.getAltitude();
		course = bean.getCourse();
		correctedSpeed = bean.getCorrectedSpeed();
	}
	
	/**
	 * Leaves every field at its default: numbers are 0 and strings are null.
	 */
	public GPSTrailDBBean() {
	}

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

	public int getEventFlag() {
		return eventFlag;
	}

	public int getEventID() {
		return eventID;
	}
	
	public int getHasGap() {
		return hasGap;
	}

	public int getHasThresholdGap() {
		return hasThresholdGap;
	}
	
	public int getIndex() {
		return index;
	}

	public String getLatLong() {
		// Joins the two stored strings with a comma, such as "12.5,77.1". Before either is set,
		// the result is "null,null".
		return latitude + "," + longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLocation() {
		return location;
	}
	
	public String getLongitude() {
		return longitude;
	}

	public float getSpeed() {
		return speed;
	}

	public long getTime() {
		return time;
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

	public void setEventFlag(int eventFlag) {
		this.eventFlag = eventFlag;
	}
	
	public void setEventID(int eventID) {
		this.eventID = eventID;
	}

	public void setHasGap(int hasGap) {
		this.hasGap = hasGap;
	}
	
	public void setHasThresholdGap(int hasThresholdGap) {
		this.hasThresholdGap = hasThresholdGap;
	}

	
	public void setIndex(int index) {
		this.index = index;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	
	/**
	 * The parameter is named address but is stored in location and returned by getLocation.
	 */
	public void setLocation(String address) {
		location = address;
	}
	
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setTime(long time) {
		this.time = time;
	}
	
	/**
	 * @return the verticalAccuracy
	 */
	public String getVerticalAccuracy() {
		return verticalAccuracy;
	}

	/**
	 * @param verticalAccuracy the verticalAccuracy to set
	 */
	public void setVerticalAccuracy(String verticalAccuracy) {
		this.verticalAccuracy = verticalAccuracy;
	}

	/**
	 * @return the horizontalAccuracy
	 */
	public String getHorizontalAccuracy() {
		return horizontalAccuracy;
	}

	/**
	 * @param horizontalAccuracy the horizontalAccuracy to set
	 */
	public void setHorizontalAccuracy(String horizontalAccuracy) {
		this.horizontalAccuracy = horizontalAccuracy;
	}

	/**
	 * @return the noiseIndicator
	 */
	public String getNoiseIndicator() {
		return noiseIndicator;
	}

	/**
	 * @param noiseIndicator the noiseIndicator to set
	 */
	public void setNoiseIndicator(String noiseIndicator) {
		this.noiseIndicator = noiseIndicator;
	}
}
