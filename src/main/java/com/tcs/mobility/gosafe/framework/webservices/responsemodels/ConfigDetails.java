/*
 * Groups one configuration: an int id plus six nested beans for backend, driving engine,
 * presentation, feedback nudge, generic and trip initiator settings. Each setter stores the
 * reference it is given and each getter returns it as is, so a caller that changes a returned bean
 * changes this configuration too. No nested field is created by default, so every nested getter
 * returns null until its setter has run.
 */
package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

public class ConfigDetails {

	/**
	 * Primitive int, so an id that was never set reads as 0.
	 */
	private int configId;

	private BackendDetails backendDetails;

	/**
	 * Carries the event thresholds, trip limits and speed settings held in DrivingEngineDetails.
	 */
	private DrivingEngineDetails drivingEngineDetails;

	private PresentationDetails presentationDetails;

	private FeedbackNudgeConf feedbackNudgeConf;
	
	private GenericDetails genericDetails;
	
	private TripInitiatorDetails tripInitiatorDetails;

	public BackendDetails getBackendDetails() {
		return backendDetails;
	}

	public int getConfigId() {
		return configId;
	}

	public DrivingEngineDetails getDrivingEngineDetails() {
		return drivingEngineDetails;
	}


	public FeedbackNudgeConf getFeedbackNudgeConf() {
		return feedbackNudgeConf;
	}

	
	public GenericDetails getGenericDetails() {
		return genericDetails;
	}

	public PresentationDetails getPresentationDetails() {
		return presentationDetails;
	}

	
	public TripInitiatorDetails getTripInitiatorDetails() {
		return tripInitiatorDetails;
	}

	/**
	 * Passing null clears the nested settings, and later reads of getBackendDetails return null.
	 */
	public void setBackendDetails(BackendDetails backendDetails) {
		this.backendDetails = backendDetails;
	}

	public void setConfigId(int configId) {
		this.configId = configId;
	}

	public void setDrivingEngineDetails(DrivingEngineDetails drivingEngineDetails) {
		this.drivingEngineDetails = drivingEngineDetails;
	}

	
	public void setFeedbackNudgeConf(FeedbackNudgeConf feedbackNudgeConf) {
		this.feedbackNudgeConf = feedbackNudgeConf;
	}

	
	public void setGenericDetails(GenericDetails genericDetails) {
		this.genericDetails = genericDetails;
	}

	public void setPresentationDetails(PresentationDetails presentationDetails) {
		this.presentationDetails = presentationDetails;
	}

	
	public void setTripInitiatorDetails(TripInitiatorDetails tripInitiatorDetails) {
		this.tripInitiatorDetails = tripInitiatorDetails;
	}

	

}
