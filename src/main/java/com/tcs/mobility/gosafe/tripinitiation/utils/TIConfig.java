/*
 * Mutable holder for two trip-start speed thresholds, which TIBuildSettings.config copies into its
 * static fields; both stay 0 until their setters run.
 */
package com.tcs.mobility.gosafe.tripinitiation.utils;

public class TIConfig {

    private float cTripStartThreshold;
    private float cTripStartThresholdWithActivityRecognition;

    public float getTripStartThreshold() {
        return cTripStartThreshold;
    }

    public float getcTripStartThresholdWithActivityRecognition() {
        return cTripStartThresholdWithActivityRecognition;
    }

    public void setTripStartThreshold(float cTripStartThreshold) {
        this.cTripStartThreshold = cTripStartThreshold;
    }

    public void setcTripStartThresholdWithActivityRecognition(float cTripStartThresholdWithActivityRecognition) {
        this.cTripStartThresholdWithActivityRecognition = cTripStartThresholdWithActivityRecognition;
    }
}
