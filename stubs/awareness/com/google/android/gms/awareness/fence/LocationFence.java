/*
 * Stand-in for the Awareness API (see com.google.android.gms.awareness.Awareness): a fence on
 * leaving a circle.
 */
package com.google.android.gms.awareness.fence;

public final class LocationFence extends AwarenessFence {

    private final double latitude;
    private final double longitude;
    private final double radius;

    private LocationFence(double latitude, double longitude, double radius) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public static AwarenessFence exiting(double latitude, double longitude, double radius) {
        return new LocationFence(latitude, longitude, radius);
    }
}
