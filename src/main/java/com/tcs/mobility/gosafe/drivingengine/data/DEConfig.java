/*
 * Holds the driving engine's tuning values as plain fields, plus a raw-data file name fixed when
 * the object is created. Callers fill the fields through the setters and read them back one by
 * one. For event detection, getEventConfig copies the acceleration, braking, cornering,
 * separation, wait-time and over-speeding values into a fresh EventConfig. Nothing here checks
 * ranges or ordering between values, and any field never set keeps its Java default of 0 or false.
 * So getEventConfig copies zeros unless the setters have run first.
 */
package com.tcs.mobility.gosafe.drivingengine.data;

import android.annotation.SuppressLint;

import com.tcs.mobility.gosafe.eventshandler.configuration.EventConfig;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DEConfig {
	/**
	 * Built once, when the instance is constructed, from "Gpx", 14 timestamp digits and ".gpx", so
	 * the default name is 3 + 14 + 4 = 21 characters long. The time is that of construction, not
	 * of any later file write, and the value changes only through setRAW_DATA_FILE_NAME.
	 */
	private String RAW_DATA_FILE_NAME = "Gpx"+getGMTime()+".gpx";
	
	
     
	/**
	 * Every threshold below is unset until its setter runs: floats start at 0.0 and ints at 0. No
	 * setter rejects negative, NaN or out-of-order values, such as a Type2 threshold smaller than
	 * Type1.
	 */
	private float cEventDetectionWaitTime;
	private float cAccThresholdType1;
	private float cAccThresholdType2;
	private float cAccThresholdType3;
	private float cAccThresholdType4;
	private float cAccThresholdType5;
	private float cBrakingThresholdType1;
	private float cBrakingThresholdType2;
	private float cBrakingThresholdType3;
	private float cBrakingThresholdType4;
	private float cBrakingThresholdType5;
	private float cCorneringThreshold1;
	private float cCorneringThreshold2;
	private float cCorneringThreshold3;
	private float cCorneringThreshold4;
	private float cCorneringThreshold5;
	private int cConsecutiveEventsSeperation;
	private int cConsecutiveBrakeEventsSeperation;
	/**
	 * Unlike its neighbours above and below, this distance is not copied by getEventConfig and is
	 * reachable only through its own getter.
	 */
	private float cAlertServiceCallDistance;
	private float cOverSpeedingRef;
	
	/**
	 * None of the fields from here to cSpeedLimitEnabling is copied by getEventConfig, so code
	 * that only receives the EventConfig never sees them.
	 */
	private float cSpeedForTriggeringAutoStop;
	private float cSpeedForTriggeringAutoStopWithActRec;
	private float cIdleTimeSpeed;
	private float cAutoStopDuration;
	private float cAutoStopDurationActRecogntn;
	private float cTripMaxDistance;
	private float cTripSavingDistance;
	private float cSpeedLimitServiceCallDistance;
	private float cMaxDistanceBetweenLocationForTripStop;
	private float cMaxDurationBetweenLocationForTripStop;
	
	/**
	 * Both flags read false until set, and their getters use the get prefix rather than is.
	 */
	private boolean cRealTimeAlertEnabling;
	private boolean cSpeedLimitEnabling;
	
	// Formats the current time in the device's default time zone
	@SuppressLint("SimpleDateFormat")
	private  String getGMTime(){

        // The pattern gives a zero-padded day, month, four-digit year, 24-hour hour, minute and
        // second, 14 digits with no separators. Two instances created within the same second
        // therefore get identical default file names.
        DateFormat dateFormat = new SimpleDateFormat("ddMMyyyyHHmmss");
        Date date = new Date();


        return  dateFormat.format(date);
    }

	
	/**
	 * Each call returns a new EventConfig holding copies of 19 values: five acceleration, five
	 * braking and five cornering thresholds, the two event separations, the detection wait time
	 * and the over-speeding reference. Only primitives are passed, so later setter calls on this
	 * DEConfig do not reach an EventConfig already returned; call this method again to pick them
	 * up.
	 */
	public EventConfig getEventConfig(){
		EventConfig eventConfig = new EventConfig();
		eventConfig.setAccThresholdType1(cAccThresholdType1);
		eventConfig.setAccThresholdType2(cAccThresholdType2);
		eventConfig.setAccThresholdType3(cAccThresholdType3);
		eventConfig.setAccThresholdType4(cAccThresholdType4);
		eventConfig.setAccThresholdType5(cAccThresholdType5);
		
		eventConfig.setBrakingThresholdType1(cBrakingThresholdType1);
		eventConfig.setBrakingThresholdType2(cBrakingThresholdType2);
		eventConfig.setBrakingThresholdType3(cBrakingThresholdType3);
		eventConfig.setBrakingThresholdType4(cBrakingThresholdType4);
		eventConfig.setBrakingThresholdType5(cBrakingThresholdType5);
		
		eventConfig.setConsecutiveBrakeEventsSeperation(cConsecutiveBrakeEventsSeperation);
		eventConfig.setConsecutiveEventsSeperation(cConsecutiveEventsSeperation);
		
		eventConfig.setCorneringThreshold1(cCorneringThreshold1);
		eventConfig.setCorneringThreshold2(cCorneringThreshold2);
		eventConfig.setCorneringThreshold3(cCorneringThreshold3);
		eventConfig.setCorneringThreshold4(cCorneringThreshold4);
		eventConfig.setCorneringThreshold5(cCorneringThreshold5);
		
		eventConfig.setEventDetectionWaitTime(cEventDetectionWaitTime);
		eventConfig.setOverSpeedingRef(cOverSpeedingRef);
		
		
		return eventConfig;
		
	}
	
	
	public float getAccThresholdType1() {
		return cAccThresholdType1;
	}
	public float getAccThresholdType2() {
		return cAccThresholdType2;
	}
	public float getAccThresholdType3() {
		return cAccThresholdType3;
	}
	public float getAccThresholdType4() {
		return cAccThresholdType4;
	}
	public float getAccThresholdType5() {
		return cAccThresholdType5;
	}

	public float getAlertServiceCallDistance() {
		return cAlertServiceCallDistance;
	}


	public float getAutoStopDuration() {
		return cAutoStopDuration;
	}

	public float getAutoStopDurationActRecogntn() {
		return cAutoStopDurationActRecogntn;
	}




	public float getBrakingThresholdType1() {
		return cBrakingThresholdType1;
	}




	public float getBrakingThresholdType2() {
		return cBrakingThresholdType2;
	}




	public float getBrakingThresholdType3() {
		return cBrakingThresholdType3;
	}




	public float getBrakingThresholdType4() {
		return cBrakingThresholdType4;
	}




	public float getBrakingThresholdType5() {
		return cBrakingThresholdType5;
	}




	public int getConsecutiveBrakeEventsSeperation() {
		return cConsecutiveBrakeEventsSeperation;
	}




	public int getConsecutiveEventsSeperation() {
		return cConsecutiveEventsSeperation;
	}




	public float getCorneringThreshold1() {
		return cCorneringThreshold1;
	}




	public float getCorneringThreshold2() {
		return cCorneringThreshold2;
	}




	public float getCorneringThreshold3() {
		return cCorneringThreshold3;
	}




	public float getCorneringThreshold4() {
		return cCorneringThreshold4;
	}




	public float getCorneringThreshold5() {
		return cCorneringThreshold5;
	}




	public float getEventDetectionWaitTime() {
		return cEventDetectionWaitTime;
	}




	public float getIdleTimeSpeed() {
		return cIdleTimeSpeed;
	}




	public float getOverSpeedingRef() {
		return cOverSpeedingRef;
	}



	/**
	 * Returns the name chosen at construction, or the last value given to setRAW_DATA_FILE_NAME,
	 * which may be null or empty because that setter does not check.
	 */
	public String getRAW_DATA_FILE_NAME() {
		return RAW_DATA_FILE_NAME;
	}




	public boolean getRealTimeAlertEnabling() {
		return cRealTimeAlertEnabling;
	}




	public float getSpeedForTriggeringAutoStop() {
		return cSpeedForTriggeringAutoStop;
	}
	
	public float getSpeedForTriggeringAutoStopWithActRec() {
		return cSpeedForTriggeringAutoStopWithActRec;
	}




	public boolean getSpeedLimitEnabling() {
		return cSpeedLimitEnabling;
	}




	public float getSpeedLimitServiceCallDistance() {
		return cSpeedLimitServiceCallDistance;
	}




	public float getTripMaxDistance() {
		return cTripMaxDistance;
	}


	public float getTripSavingDistance() {
		return cTripSavingDistance;
	}




	
	/**
	 * Setters store the argument exactly as given, with no validation or notification. A new value
	 * affects getEventConfig only on its next call.
	 */
	public void setAccThresholdType1(float cAccThresholdType1) {
		this.cAccThresholdType1 = cAccThresholdType1;
	}




	public void setAccThresholdType2(float cAccThresholdType2) {
		this.cAccThresholdType2 = cAccThresholdType2;
	}




	public void setAccThresholdType3(float cAccThresholdType3) {
		this.cAccThresholdType3 = cAccThresholdType3;
	}




	public void setAccThresholdType4(float cAccThresholdType4) {
		this.cAccThresholdType4 = cAccThresholdType4;
	}




	public void setAccThresholdType5(float cAccThresholdType5) {
		this.cAccThresholdType5 = cAccThresholdType5;
	}




	public void setAlertServiceCallDistance(float cAlertServiceCallDistance) {
		this.cAlertServiceCallDistance = cAlertServiceCallDistance;
	}




	public void setAutoStopDuration(float cAutoStopDuration) {
		this.cAutoStopDuration = cAutoStopDuration;
	}

	public void setAutoStopDurationActRecogntn(float cAutoStopDurationActRecogntn) {
		this.cAutoStopDurationActRecogntn = cAutoStopDurationActRecogntn;
	}




	public void setBrakingThresholdType1(float cBrakingThresholdType1) {
		this.cBrakingThresholdType1 = cBrakingThresholdType1;
	}




	public void setBrakingThresholdType2(float cBrakingThresholdType2) {
		this.cBrakingThresholdType2 = cBrakingThresholdType2;
	}




	public void setBrakingThresholdType3(float cBrakingThresholdType3) {
		this.cBrakingThresholdType3 = cBrakingThresholdType3;
	}




	public void setBrakingThresholdType4(float cBrakingThresholdType4) {
		this.cBrakingThresholdType4 = cBrakingThresholdType4;
	}




	public void setBrakingThresholdType5(float cBrakingThresholdType5) {
		this.cBrakingThresholdType5 = cBrakingThresholdType5;
	}




	public void setConsecutiveBrakeEventsSeperation(
			int cConsecutiveBrakeEventsSeperation) {
		this.cConsecutiveBrakeEventsSeperation = cConsecutiveBrakeEventsSeperation;
	}




	public void setConsecutiveEventsSeperation(int cConsecutiveEventsSeperation) {
		this.cConsecutiveEventsSeperation = cConsecutiveEventsSeperation;
	}




	public void setCorneringThreshold1(float cCorneringThreshold1) {
		this.cCorneringThreshold1 = cCorneringThreshold1;
	}




	public void setCorneringThreshold2(float cCorneringThreshold2) {
		this.cCorneringThreshold2 = cCorneringThreshold2;
	}




	public void setCorneringThreshold3(float cCorneringThreshold3) {
		this.cCorneringThreshold3 = cCorneringThreshold3;
	}




	public void setCorneringThreshold4(float cCorneringThreshold4) {
		this.cCorneringThreshold4 = cCorneringThreshold4;
	}




	public void setCorneringThreshold5(float cCorneringThreshold5) {
		this.cCorneringThreshold5 = cCorneringThreshold5;
	}




	public void setEventDetectionWaitTime(float cEventDetectionWaitTime) {
		this.cEventDetectionWaitTime = cEventDetectionWaitTime;
	}




	public void setIdleTimeSpeed(float cIdleTimeSpeed) {
		this.cIdleTimeSpeed = cIdleTimeSpeed;
	}




	public void setOverSpeedingRef(float cOverSpeedingRef) {
		this.cOverSpeedingRef = cOverSpeedingRef;
	}




	/**
	 * Replaces the construction-time name outright; no check is made for null, empty or a missing
	 * .gpx suffix.
	 */
	public void setRAW_DATA_FILE_NAME(String rAW_DATA_FILE_NAME) {
		RAW_DATA_FILE_NAME = rAW_DATA_FILE_NAME;
	}




	public void setRealTimeAlertEnabling(boolean cRealTimeAlertEnabling) {
		this.cRealTimeAlertEnabling = cRealTimeAlertEnabling;
	}




	public void setSpeedForTriggeringAutoStop(float cSpeedForTriggeringAutoStop) {
		this.cSpeedForTriggeringAutoStop = cSpeedForTriggeringAutoStop;
	}
	
	
	public void setSpeedForTriggeringAutoStopWithActRec(float cSpeedForTriggeringAutoStopWithActRec) {
		this.cSpeedForTriggeringAutoStopWithActRec = cSpeedForTriggeringAutoStopWithActRec;
	}




	public void setSpeedLimitEnabling(boolean cSpeedLimitEnabling) {
		this.cSpeedLimitEnabling = cSpeedLimitEnabling;
	}




	public void setSpeedLimitServiceCallDistance(
			float cSpeedLimitServiceCallDistance) {
		this.cSpeedLimitServiceCallDistance = cSpeedLimitServiceCallDistance;
	}




	public void setTripMaxDistance(float cTripMaxDistance) {
		this.cTripMaxDistance = cTripMaxDistance;
	}




	public void setTripSavingDistance(float cTripSavingDistance) {
		this.cTripSavingDistance = cTripSavingDistance;
	}


	/**
	 * Only the two trip-stop limits keep the field's c prefix in their accessor names (getc...,
	 * setc...), unlike every other getter and setter here.
	 */
	public float getcMaxDistanceBetweenLocationForTripStop() {
		return cMaxDistanceBetweenLocationForTripStop;
	}

	public void setcMaxDistanceBetweenLocationForTripStop(
			float cMaxDistanceBetweenLocationForTripStop) {
		this.cMaxDistanceBetweenLocationForTripStop = cMaxDistanceBetweenLocationForTripStop;
	}

	/**
	 * Like the distance limit above, this float has no unit fixed by this class and stays 0 until
	 * set.
	 */
	public float getcMaxDurationBetweenLocationForTripStop() {
		return cMaxDurationBetweenLocationForTripStop;
	}

	public void setcMaxDurationBetweenLocationForTripStop(
			float cMaxDurationBetweenLocationForTripStop) {
		this.cMaxDurationBetweenLocationForTripStop = cMaxDurationBetweenLocationForTripStop;
	}


	
	
}
