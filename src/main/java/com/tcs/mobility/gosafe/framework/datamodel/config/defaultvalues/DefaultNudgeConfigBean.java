package com.tcs.mobility.gosafe.framework.datamodel.config.defaultvalues;

import com.tcs.mobility.gosafe.framework.datamodel.NudgeBean;

/**
 * The nudge settings stored until the server sends its own; the values are parsed as integers.
 */
public class DefaultNudgeConfigBean extends NudgeBean {

	public DefaultNudgeConfigBean() {
		setNudgeScoreThreshold("70");
		setFeedbacknudgeDelay("5");
		setNudgeTripThreshold("3");
	}
}
