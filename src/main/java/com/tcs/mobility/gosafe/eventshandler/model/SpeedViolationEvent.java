/*
 * Speeding event whose constructor sets isRawSpeedToBeUsed to true.
 */
package com.tcs.mobility.gosafe.eventshandler.model;

public class SpeedViolationEvent extends Events {

	public SpeedViolationEvent()
	{
		super(EventId.SPEEDING);
		isRawSpeedToBeUsed = true;
	}
}
