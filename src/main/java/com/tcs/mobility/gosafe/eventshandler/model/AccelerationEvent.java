/*
 * Events subtype whose id is fixed to ACCELERATION and which adds no fields.
 */
package com.tcs.mobility.gosafe.eventshandler.model;

public class AccelerationEvent extends Events {

	public AccelerationEvent()
	{
		super(EventId.ACCELERATION);		
	}
}
