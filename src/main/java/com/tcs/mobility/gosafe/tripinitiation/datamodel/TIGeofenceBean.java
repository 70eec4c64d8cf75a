/*
 * Holds one geofence's settings as plain data: center, radius, expiry, transition type, address, a
 * selected flag and a GPS coordinate file name. setGeoFence fills all of them in one call.
 * Separate setters exist only for address, selection, file name and membership ID, so the other
 * fields change only through setGeoFence.
 */
package com.tcs.mobility.gosafe.tripinitiation.datamodel;

public class TIGeofenceBean {

    private String mId;
    private String memberShipID;
    /**
     * Starts at 500 until setGeoFence runs, which replaces it with whatever radius is passed.
     */
    private float mRadius = 500;
    private long mExpirationDuration;
    private int mTransitionType;
    private double mLatitude;
    private double mLongitude;
    private String address;
    private boolean isGeoFenceSelected;
    private String gpsCoordFileName;


    public void setGeoFence(String gfId, double lat, double lng, String gfAddress, float radius, long expirationTime, int gfTransitionType, boolean isGeoFence, String gpsCoordinateFileName) {

        mId = gfId;
        mLatitude = lat;
        mLongitude = lng;
        mRadius = radius;
        mExpirationDuration = expirationTime;
        mTransitionType = gfTransitionType;
        // Every setGeoFence call resets the membership ID to "1" and discards any earlier
        // setMemberShipID value; call setMemberShipID afterward to keep a different one.
        memberShipID = "1";
        address = gfAddress;
        isGeoFenceSelected = isGeoFence;
        gpsCoordFileName = gpsCoordinateFileName;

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

    public boolean isGeoFenceSelected() {
        return isGeoFenceSelected;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setGeoFenceSelected(boolean geoFenceSelected) {
        isGeoFenceSelected = geoFenceSelected;
    }

    public void setGpsCoordFileName(String gpsCoordFileName) {
        this.gpsCoordFileName = gpsCoordFileName;
    }

    public void setMemberShipID(String memberShipID) {
        this.memberShipID = memberShipID;
    }

    public String getGpsCoordFileName() {
        return gpsCoordFileName;
    }
}
