/*
 * Request model reporting a driver id, a device type and one list per kind of recorded device
 * condition. Each field is marked @Expose and given an explicit @SerializedName, so the JSON keys
 * stay fixed even if a field is renamed in code. The fields also stay included when Gson is built
 * to serialize only exposed fields. Every list starts as null.
 */
package com.tcs.mobility.gosafe.framework.webservices.requestmodels;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceActivityRequest {
    @Expose
    @SerializedName("driverId")
    private String driverId;
    @Expose
    @SerializedName("deviceType")
    private String deviceType;
    /**
     * Each list defaults to null rather than empty. A default Gson omits null fields, so a
     * condition kind that is never set does not appear in the JSON at all, whereas an empty list
     * is sent as [].
     */
    @Expose
    @SerializedName("appBackgroundRefreshDisabled")
    private List<AppBackgroundRefreshDisabled> appBackgroundRefreshDisabled = null;
    @Expose
    @SerializedName("lowBattery")
    private List<LowBattery> lowBattery = null;
    @Expose
    @SerializedName("wifiOff")
    private List<WifiOff> wifiOff = null;
    @Expose
    @SerializedName("tripPause")
    private List<TripPause> tripPause = null;
    @Expose
    @SerializedName("appNotInBackground")
    private List<AppNotInBackground> appNotInBackground = null;
    @Expose
    @SerializedName("memoryIssue")
    private List<MemoryIssue> memoryIssue = null;
    @Expose
    @SerializedName("locationServiceDisabled")
    private List<LocationServiceDisabled> locationServiceDisabled = null;
    @Expose
    @SerializedName("locationAlwaysDisabled")
    private List<LocationAlwaysDisabled> locationAlwaysDisabled = null;
    @Expose
    @SerializedName("locationHighAccuracyDisabled")
    private List<LocationHighAccuracyDisabled> locationHighAccuracyDisabled = null;


    /**
     * Getters return the stored list itself, so changes made by the caller alter this request.
     * Callers must check for null before iterating a list that was never set.
     */
    public List<AppBackgroundRefreshDisabled> getAppBackgroundRefreshDisabled() {
        return appBackgroundRefreshDisabled;
    }

    /**
     * Setters keep the caller's list reference as given, including null.
     */
    public void setAppBackgroundRefreshDisabled(List<AppBackgroundRefreshDisabled> appBackgroundRefreshDisabled) {
        this.appBackgroundRefreshDisabled = appBackgroundRefreshDisabled;
    }
    public List<AppNotInBackground> getAppNotInBackground() {
        return appNotInBackground;
    }

    public void setAppNotInBackground(List<AppNotInBackground> appNotInBackground) {
        this.appNotInBackground = appNotInBackground;
    }

    /**
     * deviceType is a free string, and nothing here restricts its values.
     */
    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * driverId is declared directly on this class rather than inherited, unlike the request models
     * that extend InputRequestWithDriverId.
     */
    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public List<LocationAlwaysDisabled> getLocationAlwaysDisabled() {
        return locationAlwaysDisabled;
    }

    public void setLocationAlwaysDisabled(List<LocationAlwaysDisabled> locationAlwaysDisabled) {
        this.locationAlwaysDisabled = locationAlwaysDisabled;
    }

    public List<LocationHighAccuracyDisabled> getLocationHighAccuracyDisabled() {
        return locationHighAccuracyDisabled;
    }

    public void setLocationHighAccuracyDisabled(List<LocationHighAccuracyDisabled> locationHighAccuracyDisabled) {
        this.locationHighAccuracyDisabled = locationHighAccuracyDisabled;
    }

    public List<LocationServiceDisabled> getLocationServiceDisabled() {
        return locationServiceDisabled;
    }

    public void setLocationServiceDisabled(List<LocationServiceDisabled> locationServiceDisabled) {
        this.locationServiceDisabled = locationServiceDisabled;
    }

    public List<LowBattery> getLowBattery() {
        return lowBattery;
    }

    public void setLowBattery(List<LowBattery> lowBattery) {
        this.lowBattery = lowBattery;
    }

    public List<MemoryIssue> getMemoryIssue() {
        return memoryIssue;
    }

    public void setMemoryIssue(List<MemoryIssue> memoryIssue) {
        this.memoryIssue = memoryIssue;
    }

    public List<TripPause> getTripPause() {
        return tripPause;
    }

    public void setTripPause(List<TripPause> tripPause) {
        this.tripPause = tripPause;
    }

    public List<WifiOff> getWifiOff() {
        return wifiOff;
    }

    public void setWifiOff(List<WifiOff> wifiOff) {
        this.wifiOff = wifiOff;
    }

}
