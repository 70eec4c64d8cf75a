package com.tcs.mobility.gosafe.framework.webservices.requestmodels;

/**
 * A request for one trip of a driver.
 */
public class InputRequestWithTripId extends InputRequestWithDriverId {

    private String tripId;

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }
}
