/*
 * Holds one geofence's settings: an id, centre latitude and longitude, radius, expiration
 * duration, transition type, address, a selected flag, a coordinate file name and a membership id.
 * setGeoFence fills all of these in one call, and the four single-field setters can then adjust
 * the address, selection, file name or membership id.
 */
package com.tcs.mobility.gosafe.framework.datamodel;

public class GeofenceBean {

	/**
	 * Stays at 500 until setGeoFence sets it; there is no radius setter.
	 */
	private float mRadius=500.0f;

	private long mExpirationDuration;

	private int mTransitionType;

	private boolean isGeoFenceSelected;

	/**
	 * No setter exists for the id, coordinates, expiration or transition type, so only setGeoFence
	 * writes them.
	 */
	private String mId;
	
	private String address;
	private String memberShipID;
	
	private String gpsCoordFileName;

	private double mLatitude;

	private double mLongitude;
	
	public GeofenceBean() {
	}
	
	/**
	 * Overwrites every field, including the membership id, so call it before setMemberShipID.
	 */
	public void setGeoFence(String id, double latitude, double longitude,
			String address, float radius, long expiration, int transition, boolean isGeoFenceSelected, String gpsCoordFileName) 
	{
		// Set the values of the geofence from the input values
		mId = id;
		mLatitude = latitude;
		mLongitude = longitude;

		// Replaces the default radius with the value given as is, so zero or a negative radius is
		// stored without any check.
		mRadius = radius;

		mExpirationDuration = expiration;

		mTransitionType = transition;
		// The membership id always becomes the literal "1" here rather than a value taken from a
		// parameter.
		memberShipID = "1";
		this.address = address;
		
		this.isGeoFenceSelected = isGeoFenceSelected;
		
		this.gpsCoordFileName = gpsCoordFileName;
	}

	public String getAddress() {
		return address;
	}

	public long getExpirationDuration() {
		return mExpirationDuration;
	}

	public String getGpsCoordFileName() {
		return gpsCoordFileName;
	}

	public String getId() {
		return mId;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public String getMemberShipID() {
		return memberShipID;
	}

	public float getRadius() {
		return mRadius;
	}

	public int getTransitionType() {
		return mTransitionType;
	}

	public boolean isGeoFenceSelected() {
		return isGeoFenceSelected;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setGeoFenceSelected(boolean isGeoFenceSelected) {
		this.isGeoFenceSelected = isGeoFenceSelected;
	}

	public void setGpsCoordFileName(String gpsCoordFileName) {
		this.gpsCoordFileName = gpsCoordFileName;
	}

	public void setMemberShipID(String memberShipID) {
		this.memberShipID = memberShipID;
	}
	
}
