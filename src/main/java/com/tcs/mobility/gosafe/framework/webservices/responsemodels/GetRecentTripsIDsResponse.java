package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

import java.util.ArrayList;

/**
 * The ids of the driver's recent trips that the server holds, to be fetched back.
 */
public class GetRecentTripsIDsResponse extends GenericResponse {

	private static final long serialVersionUID = 1L;

	private ArrayList<String> tripIds;

	public ArrayList<String> getTripIds() {
		return tripIds;
	}
}
