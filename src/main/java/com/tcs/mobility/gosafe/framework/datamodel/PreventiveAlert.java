/*
 * Holds a preventive alert as three strings (location, title and message), filled either through
 * the three-argument constructor or through the setters.
 */
package com.tcs.mobility.gosafe.framework.datamodel;

public class PreventiveAlert {
	private String location;
	private String alertTitle;
	private String alertMessage;

	/**
	 * Leaves all three fields null until the setters are called.
	 */
	public PreventiveAlert() {

	}

	public PreventiveAlert(String location, String alertTitle,String alertMessage)
	{
		super();
		this.location = location;
		this.alertTitle = alertTitle;
		this.alertMessage = alertMessage;
	}

	public String getAlertMessage() {
		return alertMessage;
	}

	public String getAlertTitle() {
		return alertTitle;
	}

	public String getLocation() {
		return location;
	}

	public void setAlertMessage(String alertMessage) {
		this.alertMessage = alertMessage;
	}

	public void setAlertTitle(String alertTitle) {
		this.alertTitle = alertTitle;
	}

	public void setLocation(String location) {
		this.location = location;
	}

}
