/*
 * Plain data holder for one event: eleven String properties, each with a getter and a setter, and
 * no logic between them.
 */
package com.tcs.mobility.gosafe.framework.parsers;

/**
 * Silences the IDE inspection that would flag these fields as convertible to local variables.
 */
@SuppressWarnings("FieldCanBeLocal")
public class Events {
    /**
     * Times, durations and distances are kept as text, not numbers. No setter parses, trims or
     * rejects a value, so null and malformed strings are stored as given.
     */
    private String startTime;
    private String duration;
    private String startLocation;
    private String endLocation;
    private String type;
    /**
     * speedSample and speedChange are single strings; any structure inside them is left to whoever
     * sets and reads them.
     */
    private String speedSample;
    private String gpsStrength;
    private String sensor;
    private String distance;
    private String endTime;
    private String speedChange;

    /**
     * Each getter returns exactly what the matching setter stored, or null if that setter was
     * never called.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }

    public String getEndLocation() {
        return endLocation;
    }

    public void setEndLocation(String endLocation) {
        this.endLocation = endLocation;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSpeedSample() {
        return speedSample;
    }

    public void setSpeedSample(String speedSample) {
        this.speedSample = speedSample;
    }

    public String getGpsStrength() {
        return gpsStrength;
    }

    public void setGpsStrength(String gpsStrength) {
        this.gpsStrength = gpsStrength;
    }

    public String getSensor() {
        return sensor;
    }

    public void setSensor(String sensor) {
        this.sensor = sensor;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getSpeedChange() {
        return speedChange;
    }

    public void setSpeedChange(String speedChange) {
        this.speedChange = speedChange;
    }
}
