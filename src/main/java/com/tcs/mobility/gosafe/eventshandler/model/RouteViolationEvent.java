/*
 * Route violation event whose constructor sets isRawSpeedToBeUsed to true.
 */
package com.tcs.mobility.gosafe.eventshandler.model;

public class RouteViolationEvent extends Events {

	public RouteViolationEvent()
	{
		super(EventId.ROUTEVIOLATION);
		isRawSpeedToBeUsed=true;
	}
}
