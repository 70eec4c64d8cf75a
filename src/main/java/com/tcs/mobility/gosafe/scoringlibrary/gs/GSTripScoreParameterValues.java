/*
 * Carries one trip's measurements into GSCalculateTripScore.tripScoreValue, which reads them
 * through the getters. Values are filled in with setters in any order. Both idle-time setters turn
 * a negative input into 0, while every other setter stores its argument unchanged. Arrays and the
 * GPS list are held as the very references passed in. No field is checked against another, for
 * example the event counts against the sums of the interval arrays.
 */
package com.tcs.mobility.gosafe.scoringlibrary.gs;

import com.tcs.mobility.gosafe.drivingengine.data.GPSTrailBean;

import java.util.ArrayList;

/**
 * The class holds the input parameters of a trip used to calculate its score:
 * GPS data, event counts and intervals, speeds, durations and idle time.
 */
public class GSTripScoreParameterValues {

    /**
     * The over-speeding sub-score is computed from this list alone.
     */
    private ArrayList<GPSTrailBean> gpsList; // gps data of a particular trip

    /**
     * Read only by the acceleration calculator.
     */
    private double maxSpeed; //Max Speed
    /**
     * Passed to the acceleration and cornering calculators.
     */
    private double avgSpeedHighway; // average of highway
    /**
     * Passed only to the braking calculator, as avgNHWSpeed.
     */
    private double avgSpeedNonHighway; // average of Non highway
    /**
     * Passed to the acceleration and braking calculators as their highway-distance ratio.
     */
    private double percentageHighway; // percentage of higway
    private long idleTime; // idle time
    /**
     * Passed as idleTimeRatio to the acceleration and braking calculators.
     */
    private double idleTimeByTripTime; // idle time/ total time
    /**
     * The acceleration and braking calculators receive all three of these counts; the cornering
     * calculator receives the acceleration and cornering counts.
     */
    private int accelerationCount; // acceleration count
    private int brakeCount;
    private int corneringCount;
    private int speedCount;
    /**
     * Passed to the acceleration, braking and cornering calculators as their bracket ratio.
     */
    private double decelerationTimeByTotalTime; // braking time/trip time
    private long duration; // trip duration
    /**
     * Read only by the braking calculator.
     */
    private double stdVelocity; // stdDevVelocity
    private double totalDistance; // total distance
    private double averageSpeed; // average speed of a trip
    /**
     * The acceleration, brake and cornering arrays go to their matching calculators; only the
     * cornering one is tested for null before use.
     */
    private int[] arrTripAccelerationInterval;
    private float[] arrTripSpeedingInterval;
    private int[] arrTripBrakeInterval;
    private int[] arrTripCorneringInterval;
    /**
     * Handed only to the cornering calculator.
     */
    private float maxAcceleration;

    /**
     * tripScoreValue takes the last two entries of this array as the distances that ease the total
     * score.
     */
    public double[] getMilesArray() {
        return milesArray;
    }

    public void setMilesArray(double[] milesArray) {
        this.milesArray = milesArray;
    }

    /**
     * Null until setMilesArray is called, and tripScoreValue needs it set with at least two
     * entries.
     */
    private double[] milesArray;

    /**
     * Example: -5 is stored as 0, while 0 and positive values are stored as given.
     */
    public void setIdleTime(long time){
        if (time < 0){
            idleTime = 0;
        }
        else
            idleTime = time;

    }

    public long getIdleTime() {
        return idleTime;
    }

    public double getIdleTimeByTripTime() { return idleTimeByTripTime;
    }

    /**
     * Same clamp as setIdleTime, e.g. -0.2 becomes 0; values above 1 pass through unchanged.
     */
    public void setIdleTimeByTripTime(double time) {
        if (time < 0)
            this.idleTimeByTripTime = 0;
        else
            this.idleTimeByTripTime = time;

    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public double getAvgSpeedHighway() {
        return avgSpeedHighway;
    }

    public void setAvgSpeedHighway(double avgSpeedHighway) {
        this.avgSpeedHighway = avgSpeedHighway;
    }

    public double getAvgSpeedNonHighway() {
        return avgSpeedNonHighway;
    }

    public void setAvgSpeedNonHighway(double avgSpeedNonHighway) {
        this.avgSpeedNonHighway = avgSpeedNonHighway;
    }

    public double getPercentageHighway() {
        return percentageHighway;
    }

    public void setPercentageHighway(double percentageHighway) {
        this.percentageHighway = percentageHighway;
    }

    public int getAccelerationCount() {
        return accelerationCount;
    }

    public void setAccelerationCount(int accelerationCount) {
        this.accelerationCount = accelerationCount;
    }

    public int getBrakeCount() {
        return brakeCount;
    }

    public void setBrakeCount(int brakeCount) {
        this.brakeCount = brakeCount;
    }

    public int getCorneringCount() {
        return corneringCount;
    }

    public void setCorneringCount(int corneringCount) {
        this.corneringCount = corneringCount;
    }

    public int getSpeedCount() {
        return speedCount;
    }

    public void setSpeedCount(int speedCount) {
        this.speedCount = speedCount;
    }


    public double getDecelerationTimeByTotalTime() {
        return decelerationTimeByTotalTime;
    }

    /**
     * Unlike the idle setters, this one stores negative ratios as given.
     */
    public void setDecelerationTimeByTotalTime(double time) {
        this.decelerationTimeByTotalTime = time;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public double getStdVelocity() {
        return stdVelocity;
    }

    public void setStdVelocity(double stdVelocity) {
        this.stdVelocity = stdVelocity;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(double totalDistance) {
        this.totalDistance = totalDistance;
    }

    public double getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(double averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public ArrayList<GPSTrailBean> getGpsList() {
        return gpsList;
    }

    public void setGpsList(ArrayList<GPSTrailBean> gpsList) {
        this.gpsList = gpsList;
    }

    public int[] getArrTripAccelerationInterval() {
        return arrTripAccelerationInterval;
    }

    public void setArrTripAccelerationInterval(int[] arrTripAccelerationInterval) {
        this.arrTripAccelerationInterval = arrTripAccelerationInterval;
    }

    public float[] getArrTripSpeedingInterval() {
        return arrTripSpeedingInterval;
    }

    public void setArrTripSpeedingInterval(float[] arrTripSpeedingInterval) {
        this.arrTripSpeedingInterval = arrTripSpeedingInterval;
    }

    public int[] getArrTripBrakeInterval() {
        return arrTripBrakeInterval;
    }

    public void setArrTripBrakeInterval(int[] arrTripBrakeInterval) {
        this.arrTripBrakeInterval = arrTripBrakeInterval;
    }

    public int[] getArrTripCorneringInterval() {
        return arrTripCorneringInterval;
    }

    public void setArrTripCorneringInterval(int[] arrTripCorneringInterval) {
        this.arrTripCorneringInterval = arrTripCorneringInterval;
    }

    public float getMaxAcceleration() {
        return maxAcceleration;
    }

    public void setMaxAcceleration(float maxAcceleration) {
        this.maxAcceleration = maxAcceleration;
    }
}
