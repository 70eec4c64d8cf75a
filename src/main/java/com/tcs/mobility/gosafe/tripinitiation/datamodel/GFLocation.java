package com.tcs.mobility.gosafe.tripinitiation.datamodel;

/**
 * Geo fence parameter for trip mode selection
 *
 */
public class GFLocation extends TIParams {

    /**
     * Fields are public with no accessors, so callers read and write them directly.
     */
    public int gfId;
    public int radius;
    public double Latitude;
    public double Longitude;

}
