package com.tcs.mobility.gosafe.framework.webservices.requestmodels;

/**
 * A request that carries the driver id; the base of the requests that add their own fields.
 */
public class InputRequestWithDriverId {

    private String driverId;

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }
}
