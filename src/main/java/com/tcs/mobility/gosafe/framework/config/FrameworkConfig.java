/*
 * Mutable holder for framework configuration: trip thresholds, battery settings, mode and
 * device-model lists, log and raw-data flags, and a cap on saved trips. Each value has a plain
 * getter and setter, except the saved-trip cap, whose getter supplies a default. The two lists
 * start empty, and the getters hand back the live list objects.
 */
package com.tcs.mobility.gosafe.framework.config;

import java.util.ArrayList;
import java.util.List;

/*
 * This class holds the configuration data.
 */

public class FrameworkConfig {

    private static final String TAG = "FrameworkConfig";

    /**
     * Package-private and starts as an empty list, so getModes returns an empty list rather than
     * null until setModes replaces it; setModes(null) would make the getter return null.
     */
    List<String> cModes = new ArrayList<>();

    /**
     * Same as the modes list: empty by default, and the setter swaps in whatever reference it is
     * given.
     */
    List<String> androidBatteryPreventModels = new ArrayList<>();

    private boolean cLogCollectionFlag;

    private float cAutoResumeDuration;

    private float cMinBatteryLevel;

    private float cTripMaxSpeed;

    private float cTripMinDistance;

    private float cTripminDuration;

    private String cRawdataCollectionFlag;

    /**
     * Zero until set; any value of zero or below is treated as unset by the getter.
     */
    private int cMaxTripsSaved;

    /**
     * Falls back to 100 when the stored value is not positive and writes it back. For example,
     * after setMaxTripsSaved(0) or setMaxTripsSaved(-5) this returns 100, and later calls also see
     * 100; setMaxTripsSaved(20) makes it return 20.
     */
    public int getMaxTripsSaved() {
        //cMaxTripsSaved=0 is a default value for this if not set. So returning default value as 100.
        if (cMaxTripsSaved > 0) {
            return cMaxTripsSaved;
        } else {
            //DefaultValue
            cMaxTripsSaved = 100;
            return cMaxTripsSaved;
        }
    }

    public List<String> getAndroidBatteryPreventModels() {
        return androidBatteryPreventModels;
    }

    public float getAutoResumeDuration() {
        return this.cAutoResumeDuration;
    }

    public boolean getLogCollectionFlag() {
        return this.cLogCollectionFlag;
    }

    public float getMinBatteryLevel() {
        return this.cMinBatteryLevel;
    }

    public List<String> getModes() {
        return this.cModes;
    }

    public String getRawdataCollectionFlag() {
        return this.cRawdataCollectionFlag;
    }

    public float getTripMaxSpeed() {
        return this.cTripMaxSpeed;
    }

    public float getTripMinDistance() {
        return this.cTripMinDistance;
    }

    public float getTripminDuration() {
        return this.cTripminDuration;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show through
     * getAndroidBatteryPreventModels.
     */
    public void setAndroidBatteryPreventModels(List<String> androidBatteryPreventModels) {
        this.androidBatteryPreventModels = androidBatteryPreventModels;
    }

    public void setAutoResumeDuration(float cAutoResumeDuration) {
        this.cAutoResumeDuration = cAutoResumeDuration;
    }

    public void setLogCollectionFlag(boolean cLogCollectionFlag) {
        this.cLogCollectionFlag = cLogCollectionFlag;
    }

    public void setMaxTripsSaved(int cMaxTripsSaved) {
        this.cMaxTripsSaved = cMaxTripsSaved;
    }

    public void setMinBatteryLevel(float cMinBatteryLevel) {
        this.cMinBatteryLevel = cMinBatteryLevel;
    }

    public void setModes(List<String> cModes) {
        this.cModes = cModes;
    }

    public void setRawdataCollectionFlag(String cRawdataCollectionFlag) {
        this.cRawdataCollectionFlag = cRawdataCollectionFlag;
    }

    public void setTripMaxSpeed(float cTripMaxSpeed) {
        this.cTripMaxSpeed = cTripMaxSpeed;
    }

    public void setTripMinDistance(float cTripMinDistance) {
        this.cTripMinDistance = cTripMinDistance;
    }

    public void setTripminDuration(float cTripminDuration) {
        this.cTripminDuration = cTripminDuration;
    }

}
