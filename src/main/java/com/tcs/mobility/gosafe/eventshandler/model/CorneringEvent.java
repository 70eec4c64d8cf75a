package com.tcs.mobility.gosafe.eventshandler.model;

/**
 * Event tagged with EventId.CORNERING that adds no fields of its own.
 */
public class CorneringEvent extends Events {

	public CorneringEvent()
	{
		super(EventId.CORNERING);
	}
}
