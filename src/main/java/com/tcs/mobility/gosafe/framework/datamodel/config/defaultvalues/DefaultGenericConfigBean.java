package com.tcs.mobility.gosafe.framework.datamodel.config.defaultvalues;

import com.tcs.mobility.gosafe.framework.datamodel.GenericConfigBean;

/**
 * The generic settings stored until the server sends its own.
 */
public class DefaultGenericConfigBean extends GenericConfigBean {

	private static final long serialVersionUID = 1L;

	public DefaultGenericConfigBean() {
		setAutoResumeDuration(30f);
		setMinBatteryLevel(15f);
		setMaxTripsSaved(100);
		setTripMaxSpeed(10f);
		setTripMinDistance(750f);
		setTripminDuration(2f);
		setTripStitchingDuration(7);
		setModes(getmodes());
		setBatteryPreventModels(getBatteryPreventModel());
		setLogCollectionFlag(false);
		setRawdataCollectionFlag("0");
		setDistanceUnit("1");
		setHighwayDetectionFlag("0");
		setPublicTransportFlag("0");
		setPublicTransportVersion("0");
		setAnomalousTripFlag("0");
	}

	/** The application modes, comma delimited, stored when a bean has none. */
	public static String getmodes() {
		return "GPS";
	}

	/** The makers whose battery saving stops the app, comma delimited, stored when a bean has none. */
	public static String getBatteryPreventModel() {
		return "samsung";
	}
}
