package com.tcs.mobility.gosafe.eventshandler.model;

import java.io.Serializable;

/**
 * The place of a risky-route alert: latitude, longitude and address.
 */
public class LocationBean implements Serializable {

    private final double latitude;
    private final double longitude;
    private final String address;

    public LocationBean(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }
}
