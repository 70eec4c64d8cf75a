package com.tcs.mobility.gosafe.eventshandler.model;

/**
 * Event tagged with EventId.DRIVER_DISTRACTION that adds no fields of its own.
 */
public class DriverDistractionEvent extends Events {

	public DriverDistractionEvent()
	{
		super(EventId.DRIVER_DISTRACTION);
	}
}
