/*
 * Mutable holder for a set of app settings, each stored in a field with a plain getter and setter
 * and no checks or defaults beyond Java's own. The Gson annotation on applicationMode ties that
 * field to its JSON key, and under Gson's default naming the other fields map by their own names,
 * so renaming a field changes which key fills it. The settings mix int, boolean and String types,
 * and callers must read each one with the type declared here. Lists are stored and returned by
 * reference, so changes made through a returned list show up in this object.
 */
package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GenericDetails
{
    /**
     * Unlike every other field it has no private modifier, so code in the same package can read or
     * replace it without going through the accessors.
     */
    List<String> androidBatteryPreventModels;
    private int anomalousTripFlag;
    private String appVersion;
    /**
     * The serialized name matches the field name, so renaming the Java field keeps the JSON key
     * "applicationMode".
     */
    @SerializedName("applicationMode")
    private List<String> applicationMode;
    private int autoResumeDuration;
    private String currencyValueSymbol;
    private String distanceUnit;
    private String eulaVersion;
    private int highwayDetectionFlag;
    /**
     * Held as a String, not an int like tripMaxSpeed, so a caller who wants a number must parse it
     * and handle null or non-numeric text.
     */
    private String highwayspeedlimit;
    /**
     * This is the only boolean setting; it is false when never set, while the int flags are 0.
     */
    private boolean logCollectionFlag;
    private int maxTripsSaved;
    private int minBatteryLevel;
    private int publicTransportFlag;
    private int publicTransportVersion;
    private int rawdataCollectionFlag;
    private String socialMediaFlag;
    private String speedingEventMonitoring;
    private int tripMaxSpeed;
    /**
     * Also a String, unlike tripminDuration which is an int, and it is null when never set.
     */
    private String tripMinDistance;
    private int tripStitchingDuration;
    private int tripminDuration;
    /**
     * Returns the stored list itself, not a copy, or null if nothing was set.
     */
    public List<String> getAndroidBatteryPreventModels()
    {
        return androidBatteryPreventModels;
    }
    public int getAnomalousTripFlag() {
        return anomalousTripFlag;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public List<String> getApplicationMode() {
        return applicationMode;
    }

    public int getAutoResumeDuration() {
        return autoResumeDuration;
    }

    public String getCurrencyValueSymbol() {
        return currencyValueSymbol;
    }

    public String getDistanceUnit() {
        return distanceUnit;
    }


    public String getEulaVersion() {
        return eulaVersion;
    }

    public int getHighwayDetectionFlag() {
        return highwayDetectionFlag;
    }

    public String getHighwayspeedlimit() {
        return highwayspeedlimit;
    }

    public int getMaxTripsSaved() {
        return maxTripsSaved;
    }

    public int getMinBatteryLevel() {
        return minBatteryLevel;
    }

    public int getPublicTransportFlag() {
        return publicTransportFlag;
    }

    public int getPublicTransportVersion()
    {
        return publicTransportVersion;
    }
    public int getRawdataCollectionFlag() {
        return rawdataCollectionFlag;
    }

    public String getSocialMediaFlag() {
        return socialMediaFlag;
    }

    public String getSpeedingEventMonitoring() {
        return speedingEventMonitoring;
    }

    public int getTripMaxSpeed() {
        return tripMaxSpeed;
    }

    public String getTripMinDistance() {
        return tripMinDistance;
    }

    public int getTripStitchingDuration() {
        return tripStitchingDuration;
    }

    public int getTripminDuration() {
        return tripminDuration;
    }

    /**
     * The boolean getter uses the is prefix rather than get, which is the bean convention for a
     * primitive boolean.
     */
    public boolean isLogCollectionFlag() {
        return logCollectionFlag;
    }

    public void setAndroidBatteryPreventModels(List<String> androidBatteryPreventModels)
    {
        this.androidBatteryPreventModels = androidBatteryPreventModels;
    }

    public void setAnomalousTripFlag(int anomalousTripFlag) {
        this.anomalousTripFlag = anomalousTripFlag;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setApplicationMode(List<String> applicationMode) {
        this.applicationMode = applicationMode;
    }

    public void setAutoResumeDuration(int autoResumeDuration) {
        this.autoResumeDuration = autoResumeDuration;
    }

    public void setCurrencyValueSymbol(String currencyValueSymbol) {
        this.currencyValueSymbol = currencyValueSymbol;
    }

    public void setDistanceUnit(String distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public void setEulaVersion(String eulaVersion) {
        this.eulaVersion = eulaVersion;
    }

    public void setHighwayDetectionFlag(int highwayDetectionFlag) {
        this.highwayDetectionFlag = highwayDetectionFlag;
    }

    public void setHighwayspeedlimit(String highwayspeedlimit) {
        this.highwayspeedlimit = highwayspeedlimit;
    }

    public void setLogCollectionFlag(boolean logCollectionFlag) {
        this.logCollectionFlag = logCollectionFlag;
    }

    public void setMaxTripsSaved(int maxTripsSaved) {
        this.maxTripsSaved = maxTripsSaved;
    }

    public void setMinBatteryLevel(int minBatteryLevel) {
        this.minBatteryLevel = minBatteryLevel;
    }

    public void setPublicTransportFlag(int publicTransportFlag) {
        this.publicTransportFlag = publicTransportFlag;
    }

    public void setPublicTransportVersion(int publicTransportVersion) {
        this.publicTransportVersion = publicTransportVersion;
    }

    public void setRawdataCollectionFlag(int rawdataCollectionFlag) {
        this.rawdataCollectionFlag = rawdataCollectionFlag;
    }

    public void setSocialMediaFlag(String socialMediaFlag) {
        this.socialMediaFlag = socialMediaFlag;
    }

    public void setSpeedingEventMonitoring(String speedingEventMonitoring) {
        this.speedingEventMonitoring = speedingEventMonitoring;
    }

    public void setTripMaxSpeed(int tripMaxSpeed) {
        this.tripMaxSpeed = tripMaxSpeed;
    }

    public void setTripMinDistance(String tripMinDistance) {
        this.tripMinDistance = tripMinDistance;
    }

    public void setTripStitchingDuration(int tripStitchingDuration) {
        this.tripStitchingDuration = tripStitchingDuration;
    }

    public void setTripminDuration(int tripminDuration) {
        this.tripminDuration = tripminDuration;
    }
}
