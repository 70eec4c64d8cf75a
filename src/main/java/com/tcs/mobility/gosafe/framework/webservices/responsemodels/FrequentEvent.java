/*
 * Holds a list of Integer event types along with start and end location Strings.
 */
package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

import java.util.ArrayList;

public class FrequentEvent {

	private ArrayList<Integer> event;
	private String endLocation;
	private String startLocation;

	public String getEndLocation() {
		// A missing location reads as "0" rather than null, so callers cannot tell an unset
		// location from a literal "0".
		return (endLocation != null ? endLocation : "0");
	}

	/**
	 * Exposes the event field under another name. It has no fallback, so it returns null when the
	 * list was never set.
	 */
	public ArrayList<Integer> getFrequentEventTypeList() {
		return event;
	}

	public String getStartLocation() {
		return (startLocation != null ? startLocation : "0");
	}

	public void setEndLocation(String endLocation) {
		this.endLocation = endLocation;
	}

	public void setFrequentEventTypeList(ArrayList<Integer> event) {
		this.event = event;
	}

	public void setStartLocation(String startLocation) {
		this.startLocation = startLocation;
	}

}
