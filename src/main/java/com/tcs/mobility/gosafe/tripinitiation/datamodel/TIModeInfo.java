package com.tcs.mobility.gosafe.tripinitiation.datamodel;

/**
 * DataModel class to keep information for the trip mode and its parameters.
 *
 */
public class TIModeInfo {
	
	/**
	 * Nothing here ties the TIParams subclass to tripMode, so callers must keep the two
	 * consistent.
	 */
	TITripMode tripMode;
	TIParams tiParams;
	
	public TIParams getTiParams() {
		return tiParams;
	}
	public TITripMode getTripMode() {
		return tripMode;
	}
	public void setTiParams(TIParams tiParams) {
		this.tiParams = tiParams;
	}
	public void setTripMode(TITripMode tripMode) {
		this.tripMode = tripMode;
	}
	
	/**
	 * Trip start modes a TIModeInfo can carry.
	 */
	public static enum TITripMode{
		TIDisabledMode,
		TIAllMode,
		TIBluetoothMode,
		TILocationMode,
		TIVehicleODB
	}

}
