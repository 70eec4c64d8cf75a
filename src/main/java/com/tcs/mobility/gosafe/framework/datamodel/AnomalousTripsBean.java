package com.tcs.mobility.gosafe.framework.datamodel;

/**
 * User specified marked anomalous trips acceptance bean
 */
public class AnomalousTripsBean extends BaseBean
{
	/**
	 * User's decision about suggested anomalous trips
	 */
	private String acceptance;
	
	/**
	 * TripId of the suggested anomalous trip
	 */
	private String tripId;

	/**
	 * @return the acceptance
	 */
	public String getAcceptance() {
		return acceptance;
	}

	/**
	 * @return the tripId
	 */
	public String getTripId() {
		return tripId;
	}

	/**
	 * @param acceptance the acceptance to set
	 */
	public void setAcceptance(String acceptance) {
		// Stored as given. The value is not checked against any fixed set of decisions.
		this.acceptance = acceptance;
	}

	/**
	 * @param tripId the tripId to set
	 */
	public void setTripId(String tripId) {
		// No format or null check is made. This ties the decision above to a single trip.
		this.tripId = tripId;
	}
	
	
	
}
