/*
 * Callback contract through which a listener receives one Events instance per call.
 */
package com.tcs.mobility.gosafe.eventshandler.interfaces;

import com.tcs.mobility.gosafe.eventshandler.model.Events;

public interface IEventsListener {
	void onEvent(Events event);
}
