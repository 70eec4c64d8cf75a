package com.tcs.mobility.gosafe.geofencehandler.model;

import com.google.android.gms.location.Geofence;

/**
 * Class used to model a GoSafe geofence. A single GoSafe geofence is composed of
 * a latitude and longitude coordinate and a radius. In this class it is represented
 * with a string "request ID", latitude, longitude, and radius measured in meters.
 */
public class GeofenceBean {

	/*
	 * An identifier for the geofence
	 */
	private String mId;

	private String memberShipID;
	
	private String address;
	
	/*
	 * The latitude in degrees
	 */
	private double mLatitude;

	/*
	 * The longitude in degrees
	 */
	private double mLongitude;

	/*
	 * The radius of the geofence
	 */
	private float mRadius = 500; //500m default geofence

	/*
	 * The expiration duration of the GEO fence expressed in milliseconds
	 */
	private long mExpirationDuration;

	/*
	 * Transition types that it will be triggered
	 */
	private int mTransitionType;

	/**
	 * Expiration is in milliseconds, and the transition value is passed unchanged to toGeofence().
	 */
	public void setGeoFence(String id, double latitude, double longitude, String address,
			float radius, long expiration, int transition) {

		// Set the values of the geofence from the input param
		this.mId = id;
		this.mLatitude = latitude;
		this.mLongitude = longitude;
		this.mRadius = radius;
		this.mExpirationDuration = expiration;
		this.mTransitionType = transition;

		// Every call resets the membership ID to "1", so a different value must be set with
		// setMemberShipID after this call.
		memberShipID="1";

		this.address=address;
	}

	/**
	 * The radius always comes from getRadius(), which is the radius passed to setGeoFence.
	 */
	public Geofence toGeofence() {

		return new Geofence.Builder()
		.setRequestId(getId())
		.setTransitionTypes(mTransitionType)
		.setCircularRegion(getLatitude(), getLongitude(), getRadius())
		.setExpirationDuration(mExpirationDuration)
		.build();
	}

	public String getAddress() {
		return address;
	}

	public long getExpirationDuration() {
		return mExpirationDuration;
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

	public void setAddress(String address) {
		this.address = address;
	}

	public void setMemberShipID(String memberShipID) {
		this.memberShipID = memberShipID;
	}
}
