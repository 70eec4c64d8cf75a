/*
 * Holds the driving-engine settings in one mutable bean: three boolean switches, three nested
 * threshold beans, and int and float values for speeds, distances, durations and event spacing.
 * Each getter returns its field unchanged, and each setter stores its argument with no range
 * check, so zero, negative or conflicting values pass straight through. Primitive fields default
 * to 0, 0.0f or false and the threshold references default to null, so readers see those values
 * for anything never set.
 */
package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

public class DrivingEngineDetails {

	/**
	 * Boolean fields use is-prefixed getters (isSpeedLimitEnabling, isRealTimeAlertEnabling,
	 * isPostedSpeedLimit), while every other field uses a get prefix.
	 */
	private boolean speedLimitEnabling;

	private boolean realTimeAlertEnabling;
	/**
	 * Whole-number value. No unit is recorded in this class, so check whoever fills it before
	 * comparing it with float distances such as tripMaxDistance.
	 */
	private int alertServiceCallDistance;

	private int speedLimitServiceCallDistance;
	/**
	 * Each threshold bean holds five doubles, type1 to type5. Each stays null until its setter
	 * runs, so callers must null-check it before reading a type value.
	 */
	private AccThreshold accThreshold;
	private BrakingThreshold brakingThreshold;

	private CorneringThreshold corneringThreshold;
	/**
	 * The float fields can carry fractional values. The int fields around them, such as
	 * autoStopSpeed and arAutoStopSpeed, hold only whole numbers.
	 */
	private float tripMaxDistance;
	private int tripAutoStopDuration;
	private float tripSavingDistance;
	private float idleTimeSpeed;
	private int autoStopSpeed;
	/**
	 * A separate field from autoStopSpeed. Nothing in this class links the two or checks one
	 * against the other.
	 */
	private int arAutoStopSpeed;
	private float overSpeedingRef;
	private int consecutiveEventsSeperation;

	/**
	 * Kept apart from consecutiveEventsSeperation, and each has its own getter and setter.
	 */
	private int consecutiveBrakeEventsSeperation;
	private int eventDetectionWaitTime;
	private int tripStoplocationUpdateDistInterval;
	private int tripStoplocationUpdateDuration;
	private int tripStitchingDuration;
	/**
	 * The postedSpeedLimit field after this is the only field with an explicit initialiser. Its
	 * value, false, is also the Java default.
	 */
	private int tripAutoStopDurationActRecogntn;
	// For Posted Speed Limit
	private boolean postedSpeedLimit = false;

	/**
	 * Returns the stored reference, not a copy, so edits made through it change this object's
	 * threshold.
	 */
	public AccThreshold getAccThreshold() {
		return accThreshold;
	}

	public int getAlertServiceCallDistance() {
		return alertServiceCallDistance;
	}

	public int getArAutoStopSpeed() {
		return arAutoStopSpeed;
	}

	public int getAutoStopSpeed() {
		return autoStopSpeed;
	}

	public BrakingThreshold getBrakingThreshold() {
		return brakingThreshold;
	}

	public int getConsecutiveBrakeEventsSeperation() {
		return consecutiveBrakeEventsSeperation;
	}

	public int getConsecutiveEventsSeperation() {
		return consecutiveEventsSeperation;
	}

	public CorneringThreshold getCorneringThreshold() {
		return corneringThreshold;
	}

	public int getEventDetectionWaitTime() {
		return eventDetectionWaitTime;
	}

	public float getIdleTimeSpeed() {
		return idleTimeSpeed;
	}

	public float getOverSpeedingRef() {
		return overSpeedingRef;
	}

	public int getSpeedLimitServiceCallDistance() {
		return speedLimitServiceCallDistance;
	}

	public int getTripAutoStopDuration() {
		return tripAutoStopDuration;
	}

	public int getTripAutoStopDurationActRecogntn() {
		return tripAutoStopDurationActRecogntn;
	}

	public float getTripMaxDistance() {
		return tripMaxDistance;
	}

	public float getTripSavingDistance() {
		return tripSavingDistance;
	}

	public int getTripStitchingDuration() {
		return tripStitchingDuration;
	}

	public int getTripStoplocationUpdateDistInterval() {
		return tripStoplocationUpdateDistInterval;
	}

	public int getTripStoplocationUpdateDuration() {
		return tripStoplocationUpdateDuration;
	}

	/**
	 * Returns false unless setPostedSpeedLimit(true) has run, because the field starts as false.
	 */
	public boolean isPostedSpeedLimit() {
		return postedSpeedLimit;
	}

	public boolean isRealTimeAlertEnabling() {
		return realTimeAlertEnabling;
	}

	public boolean isSpeedLimitEnabling() {
		return speedLimitEnabling;
	}

	/**
	 * Stores the given reference as is, so passing null makes getAccThreshold return null again.
	 */
	public void setAccThreshold(AccThreshold accThreshold) {
		this.accThreshold = accThreshold;
	}

	public void setAlertServiceCallDistance(int alertServiceCallDistance) {
		this.alertServiceCallDistance = alertServiceCallDistance;
	}

	public void setArAutoStopSpeed(int arAutoStopSpeed) {
		this.arAutoStopSpeed = arAutoStopSpeed;
	}

	public void setAutoStopSpeed(int autoStopSpeed) {
		this.autoStopSpeed = autoStopSpeed;
	}

	public void setBrakingThreshold(BrakingThreshold brakingThreshold) {
		this.brakingThreshold = brakingThreshold;
	}

	public void setConsecutiveBrakeEventsSeperation(int consecutiveBrakeEventsSeperation) {
		this.consecutiveBrakeEventsSeperation = consecutiveBrakeEventsSeperation;
	}

	public void setConsecutiveEventsSeperation(int consecutiveEventsSeperation) {
		this.consecutiveEventsSeperation = consecutiveEventsSeperation;
	}

	public void setCorneringThreshold(CorneringThreshold corneringThreshold) {
		this.corneringThreshold = corneringThreshold;
	}

	public void setEventDetectionWaitTime(int eventDetectionWaitTime) {
		this.eventDetectionWaitTime = eventDetectionWaitTime;
	}

	public void setIdleTimeSpeed(float idleTimeSpeed) {
		this.idleTimeSpeed = idleTimeSpeed;
	}

	public void setOverSpeedingRef(float overSpeedingRef) {
		this.overSpeedingRef = overSpeedingRef;
	}

	/**
	 * Overwrites the initial false. There is no other path that changes the flag.
	 */
	public void setPostedSpeedLimit(boolean postedSpeedLimit) {
		this.postedSpeedLimit = postedSpeedLimit;
	}

	public void setRealTimeAlertEnabling(boolean realTimeAlertEnabling) {
		this.realTimeAlertEnabling = realTimeAlertEnabling;
	}

	public void setSpeedLimitEnabling(boolean speedLimitEnabling) {
		this.speedLimitEnabling = speedLimitEnabling;
	}

	public void setSpeedLimitServiceCallDistance(int speedLimitServiceCallDistance) {
		this.speedLimitServiceCallDistance = speedLimitServiceCallDistance;
	}

	public void setTripAutoStopDuration(int tripAutoStopDuration) {
		this.tripAutoStopDuration = tripAutoStopDuration;
	}

	public void setTripAutoStopDurationActRecogntn(int tripAutoStopDurationActRecogntn) {
		this.tripAutoStopDurationActRecogntn = tripAutoStopDurationActRecogntn;
	}

	public void setTripMaxDistance(float tripMaxDistance) {
		this.tripMaxDistance = tripMaxDistance;
	}

	public void setTripSavingDistance(float tripSavingDistance) {
		this.tripSavingDistance = tripSavingDistance;
	}

	public void setTripStitchingDuration(int tripStitchingDuration) {
		this.tripStitchingDuration = tripStitchingDuration;
	}

	public void setTripStoplocationUpdateDistInterval(int tripStoplocationUpdateDistInterval) {
		this.tripStoplocationUpdateDistInterval = tripStoplocationUpdateDistInterval;
	}

	public void setTripStoplocationUpdateDuration(int tripStoplocationUpdateDuration) {
		this.tripStoplocationUpdateDuration = tripStoplocationUpdateDuration;
	}

}
