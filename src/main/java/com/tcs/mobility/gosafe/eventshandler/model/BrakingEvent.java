/*
 * Braking event with id BRAKING, plus a helper that builds a new instance holding eight of the
 * inherited public values.
 */
package com.tcs.mobility.gosafe.eventshandler.model;

public class BrakingEvent extends Events {

	/**
	 * Location fields are copied by reference, so the copy and the original share the same
	 * GSLocation objects; fields not assigned here, such as type, keep their defaults in the copy.
	 */
	public BrakingEvent reutrnCopy(){
		BrakingEvent cloneEvent = new BrakingEvent();
		cloneEvent.distanceTravelled = this.distanceTravelled;
		cloneEvent.duration = this.duration;
		cloneEvent.endLocation = this.endLocation;
		cloneEvent.gpsSignalStrength = this.gpsSignalStrength;
		cloneEvent.sensorType = this.sensorType;
		cloneEvent.startLocation = this.startLocation;
		cloneEvent.thresholdValue = this.thresholdValue;
		cloneEvent.violatedValue = this.violatedValue;
		return cloneEvent;
	}
	
	public BrakingEvent()
	{
		super(EventId.BRAKING);
	}
}
