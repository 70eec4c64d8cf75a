/*
 * Mutable holder for one trip's id, endpoints and times, read by TripValidator:
 * validateTripStitching splits locations at commas as latitude then longitude and divides times by
 * 1000, so times are milliseconds.
 */
package com.tcs.mobility.gosafe.gstripvalidator.datamodel;

public class TripValidatorBean {
    String customerId;
    /**
     * Must contain a comma, as "lat,lon"; without one, indexing the second split part fails.
     */
    String endLocation;
    /**
     * Stitching passes when the other trip's startTime is 0 to under the gap later, e.g. 300000 ms
     * later is 300 s, under the default 420 s.
     */
    long endTime;
    String startLocation;
    long startTime;
    String tripId;

    public String getCustomerId() {
        return customerId;
    }

    public String getEndLocation() {
        return endLocation;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTripId() {
        return tripId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setEndLocation(String endLocation) {
        this.endLocation = endLocation;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }
}
