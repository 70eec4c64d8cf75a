/*
 * Carries one missed trip as a trip id, a feed string and an integer status, with plain getters
 * and setters and no checks on any value; tripStatus reads 0 until it is set.
 */
package com.tcs.mobility.gosafe.framework.datamodel;

public class MissedTripBean {

	private String tripID;
	
	private String missedTripFeed;
	
	private int tripStatus;
	
	public String getMissedTripFeed() {
		return missedTripFeed;
	}

	public String getTripID() {
		return tripID;
	}

	public int getTripStatus() {
		return tripStatus;
	}

	public void setMissedTripFeed(String missedTripFeed) {
		this.missedTripFeed = missedTripFeed;
	}

	public void setTripID(String tripID) {
		this.tripID = tripID;
	}

	public void setTripStatus(int tripStatus) {
		this.tripStatus = tripStatus;
	}
	
}
