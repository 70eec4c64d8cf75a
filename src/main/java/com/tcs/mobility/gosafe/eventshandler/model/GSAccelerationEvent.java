/*
 * Events subtype whose id is fixed to GSACCELERATION and which adds no fields.
 */
package com.tcs.mobility.gosafe.eventshandler.model;

public class GSAccelerationEvent extends Events {

	public GSAccelerationEvent() {
		super(EventId.GSACCELERATION);
	}
}
