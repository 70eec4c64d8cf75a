package com.tcs.mobility.gosafe.framework.datamodel.config.defaultvalues;

import com.tcs.mobility.gosafe.framework.datamodel.TripInitConfigBean;

/**
 * The trip-start speed thresholds stored until the server sends its own.
 */
public class DefaultTripInitConfigBean extends TripInitConfigBean {

	private static final long serialVersionUID = 1L;

	public DefaultTripInitConfigBean() {
		setTripStartThreshold(20f);
		setcTripStartThresholdWithActivityRecognition(10f);
	}
}
