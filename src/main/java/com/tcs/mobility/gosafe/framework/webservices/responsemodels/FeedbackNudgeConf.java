/*
 * Holds three feedback nudge settings, all as Strings: a delay, a trip threshold and a score
 * threshold.
 */
package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

public class FeedbackNudgeConf {

	
	/**
	 * Values stay as text, with no default and no parsing here. A caller that needs numbers must
	 * parse them and handle null or malformed input itself.
	 */
	private String feedbacknudgeDelay;
	private String nudgeTripThreshold;
	private String nudgeScoreThreshold;


	public String getFeedbacknudgeDelay() {
		return feedbacknudgeDelay;
	}

	public String getNudgeScoreThreshold() {
		return nudgeScoreThreshold;
	}

	public String getNudgeTripThreshold() {
		return nudgeTripThreshold;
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
