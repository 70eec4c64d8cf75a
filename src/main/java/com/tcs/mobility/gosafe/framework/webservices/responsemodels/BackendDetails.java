/*
 * Holds three String settings: a server endpoint, an SSL host name and a real-time notification
 * value, each with a plain getter and setter.
 */
package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

public class BackendDetails {

	private String serverEndPoint;
	private String sslHostName;
	private String realTimeNotification;

	public String getRealTimeNotification() {
		return realTimeNotification;
	}

	public String getServerEndPoint() {
		return serverEndPoint;
	}

	public String getSslHostName() {
		return sslHostName;
	}

	/**
	 * The parameter is named delay but is stored unchanged as realTimeNotification, with no
	 * parsing.
	 */
	public void setRealTimeNotification(String delay) {
		this.realTimeNotification = delay;
	}

	public void setServerEndPoint(String serverEndPoint) {
		this.serverEndPoint = serverEndPoint;
	}

	public void setSslHostName(String sslHostName) {
		this.sslHostName = sslHostName;
	}

}
