/*
 * Holds three feedback-nudge settings as raw strings with plain getters and setters. No parsing or
 * validation happens here, so each getter returns null until its setter is called, and callers
 * must convert the text themselves.
 */
package com.tcs.mobility.gosafe.framework.config;

public class NudgeConfig {

    private String feedbacknudgeDelay;

    private String nudgeScoreThreshold;

    private String nudgeTripThreshold;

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
