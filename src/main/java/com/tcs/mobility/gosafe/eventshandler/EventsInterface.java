package com.tcs.mobility.gosafe.eventshandler;

import com.tcs.mobility.gosafe.eventshandler.model.Events;

/**
 * Callback with the same onEvent signature as IEventsListener.
 */
public interface EventsInterface {
	
	/**
	 * A callback listenner for receiving of an event
	 * 
	 * @param event An object of Event
	 */
	void onEvent(Events event);
}
