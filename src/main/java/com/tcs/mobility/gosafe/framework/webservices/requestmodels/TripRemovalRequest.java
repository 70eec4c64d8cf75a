/*
 * Holds a driver id and a trip id, together with a device time and a reason code.
 */
package com.tcs.mobility.gosafe.framework.webservices.requestmodels;

public class TripRemovalRequest {
    /**
     * The boxed Long and Integer let deviceTime and reason stay null when unset, so a default Gson
     * drops them instead of sending 0.
     */
    private Long deviceTime;
    private String driverId;
    private Integer reason;
    private String tripId;

    public Long getDeviceTime() {
        return deviceTime;
    }

    public String getDriverId() {
        return driverId;
    }

    public Integer getReason() {
        return reason;
    }

    public String getTripId() {
        return tripId;
    }

    public void setDeviceTime(Long deviceTime) {
        this.deviceTime = deviceTime;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public void setReason(Integer reason) {
        this.reason = reason;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }
}
