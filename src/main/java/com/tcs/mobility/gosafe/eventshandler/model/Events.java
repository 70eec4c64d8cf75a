/*
 * Base event record: an EventId fixed at construction plus public measurement fields that callers
 * fill in directly. Subclasses choose the id, and toString renders the fields as labelled lines,
 * returning whatever text was built before any failure.
 */
package com.tcs.mobility.gosafe.eventshandler.model;

import com.tcs.mobility.gosafe.logs.GSLogger;

public class Events {

	public enum EventId
	{
		ACCELERATION,
		BRAKING,
		SPEEDING,
		ROUTEVIOLATION,
		CORNERING,
		GSBRAKING,
		GSACCELERATION,
		CENTER_CORRECTED_BRAKING,
		DRIVER_DISTRACTION
	}
	
	public enum SensorType
	{
		GPS,
		ACCELEROMETER
	}
	
	/**
	 * Set only by the constructor and exposed read-only through getId.
	 */
	private EventId id;
	public int type;
	public float violatedValue;
	public float thresholdValue;
	public float distanceTravelled;
	public long duration;
	public GSLocation startLocation;
	public GSLocation endLocation;
	public SensorType sensorType;
	public float gpsSignalStrength;
	public String isDiscardable;
	public float previousViolatedValue;
	public float nextViolatedValue;
	public float previousSpeedValue;
	public float nextSpeedValue;
	public boolean isRawSpeedToBeUsed;
	
	public Events(EventId Id)
	{
		id = Id;
	}
	
	public EventId getId()
	{
		return id;
	}
	
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		// A null startLocation, endLocation or sensorType throws partway through; the text
		// appended so far is still returned, for example only the StartLocation line when
		// endLocation is null.
		try{
			builder.append("StartLocation:" + startLocation.getLatitude() + "," + startLocation.getLongitude());
			builder.append("\nEndLocation:" + endLocation.getLatitude() + "," + endLocation.getLongitude());
			builder.append("\nDuration:" + duration);
			builder.append("\nViolatedValue:" + violatedValue);
			builder.append("\nThresholdValue:" + thresholdValue);
			builder.append("\nEventId:" + id.name());
			builder.append("\nSensorType" + sensorType.name());
			builder.append("\nType:" + type);
			builder.append("\npreviousViolatedValue :" + previousViolatedValue);
			builder.append("\nnextViolatedValue :" + nextViolatedValue);
			builder.append("\npreviousSpeedValue :" + previousSpeedValue);
			builder.append("\nnextSpeedValue :" + nextSpeedValue);
		}catch (IllegalStateException e) {
			if(e.getLocalizedMessage()!=null){
				GSLogger.savePseudoLog("Events", "toString", "Exception = " +e.getLocalizedMessage(), false);
			}else{
				GSLogger.savePseudoLog("Events", "toString", "Exception = null message", false);
			}
		}catch (Exception e) {
			if(e.getLocalizedMessage()!=null){
				GSLogger.savePseudoLog("Events", "toString", "Exception = " +e.getLocalizedMessage(), false);
			}else{
				GSLogger.savePseudoLog("Events", "toString", "Exception = null message", false);
			}
			GSLogger.showLog("Event to String : Null Pointer Execption");
		}
		
		return builder.toString();
	}
}
