/*
 * Holds one circular geofence and converts it to a Play Services Geofence. setGeoFence sets the
 * center, radius, expiry, transition mask and address together and forces the membership ID to
 * "1". toGeofence then reads those fields.
 */
package com.tcs.mobility.gosafe.tripinitiation.geofence;

import com.google.android.gms.location.Geofence;

public class TripGeoFenceLocation {

    private String mId;
    private String memberShipID;
    private float mRadius = 500;
    private long mExpirationDuration;
    private int mTransitionType;
    private double mLatitude;
    private double mLongitude;
    private String address;


    public void setGeoFence(String gfId, double lat, double lng, String gfAddress, float radius, long expirationTime, int gfTransitionType) {

        mId = gfId;
        mLatitude = lat;
        mLongitude = lng;
        mRadius = radius;
        mExpirationDuration = expirationTime;
        mTransitionType = gfTransitionType;
        memberShipID = "1";
        address = gfAddress;

    }

    /**
     * Uses the ID as the request ID, a circle of mRadius meters around the stored point, and the
     * stored transition mask and expiry. If setGeoFence never ran, the ID is null and the radius
     * stays at 500.
     */
    public Geofence toGeofence() {
        return new Geofence.Builder()
                .setRequestId(getId())
                .setTransitionTypes(mTransitionType)
                .setCircularRegion(getLatitude(), getLongitude(), getRadius())
                .setExpirationDuration(mExpirationDuration).build();
    }

    public String getAddress() {
        return address;

    }

    public long getExpirationDuration() {
        return mExpirationDuration;
    }

    public String getId() {
        return mId;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getMemberShipID() {
        return memberShipID;
    }

    public float getRadius() {
        return mRadius;
    }

    public int getTransitionType() {
        return mTransitionType;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setMemberShipID(String memberShipID) {
        this.memberShipID = memberShipID;
    }
}
