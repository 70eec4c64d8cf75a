/*
 * Holds two trip-start thresholds, one a float and one an int, with plain accessors.
 */
package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

public class TripInitiatorDetails {
    /**
     * Both are primitives, so they read 0 when never set, and the code gives neither a unit nor a
     * range.
     */
    private float tripStartThreshold;
    private int tripStartThresholdActRecgn;

    public float getTripStartThreshold() {
        return tripStartThreshold ;
    }

    public int getTripStartThresholdActRecgn() {
        return tripStartThresholdActRecgn;
    }

    public void setTripStartThreshold(float tripStartThreshold) {
        this.tripStartThreshold = tripStartThreshold;
    }

    public void setTripStartThresholdActRecgn(int tripStartThresholdActRecgn) {
        this.tripStartThresholdActRecgn = tripStartThresholdActRecgn;
    }
}
