/*
 * Response bean extending GenericResponse that adds a list of AlertDetailResponse entries and a
 * success value kept as a String.
 */
package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

import java.util.List;

public class AlertServiceResponse extends GenericResponse {
	/**
	 * Not initialised, so getAlerts returns null until setAlerts runs.
	 */
	private List<AlertDetailResponse> alerts;
	private String success;

	// Getters
	
	public List<AlertDetailResponse> getAlerts() {
		return alerts;
	}

	public String getSuccess() {
		return success;
	}

	// Setters
	
	public void setAlerts(List<AlertDetailResponse> alerts) {
		this.alerts = alerts;
	}

	public void setSuccess(String success) {
		this.success = success;
	}
	
}
