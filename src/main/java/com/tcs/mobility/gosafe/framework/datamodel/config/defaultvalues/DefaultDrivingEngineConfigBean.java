package com.tcs.mobility.gosafe.framework.datamodel.config.defaultvalues;

import com.tcs.mobility.gosafe.framework.datamodel.DrivingEngineConfigBean;

/**
 * The driving-engine thresholds stored until the server sends its own.
 */
public class DefaultDrivingEngineConfigBean extends DrivingEngineConfigBean {

	private static final long serialVersionUID = 1L;

	public DefaultDrivingEngineConfigBean() {
		setAccThresholdType1(2.5f);
		setAccThresholdType2(3.0f);
		setAccThresholdType3(3.5f);
		setAccThresholdType4(4.0f);
		setAccThresholdType5(4.5f);
		setBrakingThresholdType1(3.0f);
		setBrakingThresholdType2(3.5f);
		setBrakingThresholdType3(4.0f);
		setBrakingThresholdType4(4.5f);
		setBrakingThresholdType5(5.0f);
		setCorneringThreshold1(3.0f);
		setCorneringThreshold2(3.5f);
		setCorneringThreshold3(4.0f);
		setCorneringThreshold4(4.5f);
		setCorneringThreshold5(5.0f);
		setConsecutiveBrakeEventsSeperation(10);
		setConsecutiveEventsSeperation(10);
		setAlertServiceCallDistance(1000f);
		setAutoStopDuration(5f);
		setAutoStopDurationActRecogntn(5f);
		setEventDetectionWaitTime(3f);
		setIdleTimeSpeed(5f);
		setLocationUpdateDistInterval(5f);
		setLocationUpdateDuration(1f);
		setOverSpeedingRef(10f);
		setSpeedForTriggeringAutoStop(5f);
		setcSpeedForTriggeringAutoStopWithActRec(5f);
		setSpeedLimitServiceCallDistance(1000f);
		setTripMaxDistance(1000f);
		setTripSavingDistance(3f);
		setTripStitchingDuration(7);
		setRealTimeAlertEnabling(false);
		setSpeedLimitEnabling(true);
	}
}
