package com.tcs.mobility.gosafe.notifications.interfaces;

/**
 * The listener interface for receiving mediaCompletion events.
 */
public interface MediaCompletionListener {

	/**
	 * Called with no details of which sound finished.
	 */
	public void mediaCompleted();
}
