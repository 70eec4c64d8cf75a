/*
 * Stores a driver id and three nudge settings, kept as raw strings, and copies the three settings
 * into a new NudgeConfig on request.
 */
package com.tcs.mobility.gosafe.framework.datamodel;

import com.tcs.mobility.gosafe.framework.config.NudgeConfig;

public class NudgeBean {

	private String driverId;
	
	private String nudgeScoreThreshold;
	
	private String feedbacknudgeDelay;
	
	private String nudgeTripThreshold;

	/**
	 * Builds a fresh NudgeConfig on each call from the three setting strings and passes them
	 * unparsed, including null for any setting never set. The driver id is not copied into the
	 * config.
	 */
	public NudgeConfig getNudgeConfig(){
		NudgeConfig nudge = new NudgeConfig();
		nudge.setNudgeScoreThreshold(nudgeScoreThreshold);
		nudge.setFeedbacknudgeDelay(feedbacknudgeDelay);
		nudge.setNudgeTripThreshold(nudgeTripThreshold);
		return nudge;
	}
	
	public String getDriverId() {
		return driverId;
	}

	public String getFeedbacknudgeDelay() {
		return feedbacknudgeDelay;
	}

	public String getNudgeScoreThreshold() {
		return nudgeScoreThreshold;
	}

	public String getNudgeTripThreshold() {
		return nudgeTripThreshold;
	}

	public void setDriverId(String driverId) {
		this.driverId = driverId;
	}

	public void setFeedbacknudgeDelay(String feedbacknudgeDelay) {
		this.feedbacknudgeDelay = feedbacknudgeDelay;
	}

	public void setNudgeScoreThreshold(String nudgeScoreThreshold) {
		this.nudgeScoreThreshold = nudgeScoreThreshold;
	}

	public void setNudgeTripThreshold(String nudgeTripThreshold) {
		this.nudgeTripThreshold = nudgeTripThreshold;
	}

}
