package com.tcs.mobility.gosafe.eventshandler.model;

/**
 * A point with its address.
 */
public class LocationBean {

    private double latitude;
    private double longitude;
    private String address;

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
