/*
 * Holds framework settings that may arrive as text, parsing each one into typed fields through
 * String overloads that ignore null and log parse failures. List settings are split from
 * comma-delimited strings and joined back by convertToCommaDelimited, so getModes and
 * getBatteryPreventModels return text. getFrameworkConfig copies a subset of these values into a
 * new FrameworkConfig.
 */
package com.tcs.mobility.gosafe.framework.datamodel;

import com.tcs.mobility.gosafe.framework.config.FrameworkConfig;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GenericConfigBean extends BaseBean{
	

	private static final long serialVersionUID = 2361223159041880955L;
	
	private static final String TAG = "GenericConfigBean";
	
	private float cAutoResumeDuration;
	
	/**
	 * Package-private and non-null at first, so getBatteryPreventModels returns "" until a list is
	 * set.
	 */
	List<String> androidBatteryPreventModels = new ArrayList<String>();
	
	private String cDistanceUnit;
	
	private String cDriverId;
	
	private boolean cLogCollectionFlag;
	
	private int cMaxTripsSaved;
	
	private float cMinBatteryLevel;
	
	List<String> cModes = new ArrayList<String> ();
	
	private String cRawdataCollectionFlag;

	private float cTripMaxSpeed;
	
	private float cTripMinDistance;

	/**
	 * Explicitly starts at 0; a string that fails to parse leaves it there.
	 */
	private int cTripStitchingDuration = 0;
	
	private float cTripminDuration;
	
	private String highwayDetectionFlag; 
	
	private String publicTransportFlag; 
	
	private String publicTransportVersion;
	
	private String anomalousTripFlag; 
	
	/**
	 * This converts a List of String data to a comma delimited String
	 *  
	 * @param data
	 * @return String data in comma delimited format
	 */
	public String convertToCommaDelimited(List<String> data){
		
		// A null list is caught by the loop condition, giving "". A comma goes after every element
		// but the last, so ["a","b","c"] gives "a,b,c" and ["a"] gives "a".
		StringBuffer strData = new StringBuffer("");
		
		for(int i=0; data != null && i<data.size(); i++){
			
			strData.append(data.get(i));
			
			if(i < data.size()-1)
				strData.append(',');
		}

		return strData.toString();
	}
	
	/**
	 * This provides the Frame Work Config Bean
	 * 
	 * @return frameworkConfig
	 */
	public FrameworkConfig getFrameworkConfig(){
		// Builds a new FrameworkConfig on each call with ten values. Driver id, distance unit,
		// stitching duration and the highway, public transport and anomalous trip fields are not
		// passed on.
		FrameworkConfig config = new FrameworkConfig();
		config.setAutoResumeDuration(cAutoResumeDuration);
		config.setLogCollectionFlag(cLogCollectionFlag);
		config.setMaxTripsSaved(cMaxTripsSaved);
		config.setMinBatteryLevel(cMinBatteryLevel);
		config.setRawdataCollectionFlag(cRawdataCollectionFlag);
		config.setTripMaxSpeed(cTripMaxSpeed);
		config.setTripMinDistance(cTripMinDistance);
		config.setTripminDuration(cTripminDuration);
		config.setAndroidBatteryPreventModels(androidBatteryPreventModels);
		config.setModes(cModes);
		return config;
	}
	
	public void setAutoResumeDuration(float cAutoResumeDuration) {
		this.cAutoResumeDuration = cAutoResumeDuration;
	}
	
	public void setBatteryPreventModels(String androidBatteryPreventModels) {
		try{
			// Null or "" leaves the current list unchanged, rather than clearing it.
			if(androidBatteryPreventModels != null && !androidBatteryPreventModels.equals("")){
				setAndroidBatteryPreventModels(convertStringArray(androidBatteryPreventModels));
			}
		}catch(Exception e){
			GSLogger.savePseudoLog(TAG, "setBatteryPreventModels", "Exception" + e.getLocalizedMessage(), false);
		}
	}
	
	public void setMaxTripsSaved(int cMaxTripsSaved) {
		this.cMaxTripsSaved = cMaxTripsSaved;
	}

	public void setMinBatteryLevel(float cMinBatteryLevel) {
		this.cMinBatteryLevel = cMinBatteryLevel;
	}
	
	public void setModes(List<String> cModes) {
		// Accepts null; getModes then returns "" because convertToCommaDelimited tolerates a null
		// list.
		this.cModes = cModes;
	}
	
	public void setTripMaxSpeed(float cTripMaxSpeed) {
		this.cTripMaxSpeed = cTripMaxSpeed;
	}
	
	public void setTripMinDistance(float cTripMinDistance) {
		this.cTripMinDistance = cTripMinDistance;
	}
	
	public void setTripStitchingDuration(int cTripStitchingDuration) {
		this.cTripStitchingDuration = cTripStitchingDuration;
	}
	
	public void setTripminDuration(float cTripminDuration) {
		this.cTripminDuration = cTripminDuration;
	}
	
	public void setAutoResumeDuration(String autoResumeDuration) {
		if (autoResumeDuration != null) {
			try {
				setAutoResumeDuration(Float.parseFloat(autoResumeDuration));
			} catch (Exception e) {
				GSLogger.savePseudoLog(TAG, "setAutoResumeDuration", "Exception" + e.getLocalizedMessage(), false);
			}
		}
	}
	
	public void setMaxTripsSaved(String maxTripsSaved) {
		if (maxTripsSaved != null) {
			try {
				setMaxTripsSaved(Integer.parseInt(maxTripsSaved));
			} catch (Exception e) {
				GSLogger.savePseudoLog(TAG, "setMaxTripsSaved", "Exception" + e.getLocalizedMessage(), false);
			}
		}
	}

	public void setMinBatteryLevel(String minBatteryLevel) {
		if (minBatteryLevel != null) {
			try {
				setMinBatteryLevel(Float.parseFloat(minBatteryLevel));
			} catch (Exception e) {
				GSLogger.savePseudoLog(TAG, "setMinBatteryLevel", "Exception" + e.getLocalizedMessage(), false);
			}
		}
	}
	
	public void setModes(String modes) {
		try {
			// As with battery models, null or "" keeps the previous modes list.
			if(modes != null && !modes.equals("")){
				setModes(convertStringArray(modes));
			}
		} catch (Exception e) {
			GSLogger.showLog(e);
		}
	}

	public void setTripMaxSpeed(String tripMaxSpeed) {
		if (tripMaxSpeed != null) {
			try {
				setTripMaxSpeed(Float.parseFloat(tripMaxSpeed));
			} catch (Exception e) {
				GSLogger.showLog(e);
			}
		}
	}
	
	public void setTripMinDistance(String tripMinDistance) {
		if (tripMinDistance != null) {
			try {
				setTripMinDistance(Float.parseFloat(tripMinDistance));
			} catch (Exception e) {
				GSLogger.showLog(e);
			}
		}
	}
	
	public void setTripStitchingDuration(String tripStitchingDuration) {
		if (tripStitchingDuration != null) {
			try {
				// Integer.parseInt rejects "12.7", so that case falls to the Float parse below,
				// which truncates toward zero: "12.7" gives 12 and "-3.9" gives -3. A string that
				// fails both parses, such as "abc", is logged and the previous value is kept.
				setTripStitchingDuration(Integer.parseInt(tripStitchingDuration));
			} catch(NumberFormatException e) {
				// Fall back to a decimal value truncated to whole units
				try {
					setTripStitchingDuration((int)Float.parseFloat(tripStitchingDuration)); 
				} catch (NumberFormatException e2) {
					GSLogger.showLog(e2);
				}
			}catch (Exception e) {
				GSLogger.showLog(e);
			}
		}
	}
	
	public void setTripminDuration(String tripminDuration) {
		if (tripminDuration != null) {
			try {
				setTripminDuration(Float.parseFloat(tripminDuration));
			} catch (Exception e) {
				GSLogger.savePseudoLog(TAG, "setTripminDuration", "Exception" + e.getLocalizedMessage(), false);
			}
		}
	}
	
	public List<String> convertStringArray(String inputList){
		// String.split drops trailing empty strings and does not trim, so "a, b,," gives ["a", "
		// b"].
		String[] strArray = inputList.split(",");
		// Arrays.asList returns a fixed-size list backed by the array, so calling add or remove on
		// the stored list throws UnsupportedOperationException.
		return Arrays.asList(strArray);
	}
	
	public List<String> getAndroidBatteryPreventModels() {
		return androidBatteryPreventModels;
	}

	public String getAnomalousTripFlag() {
		return anomalousTripFlag;
	}

	public float getAutoResumeDuration() {
		return cAutoResumeDuration;
	}
	
	public String getBatteryPreventModels() {
		// Rejoins the stored list, so "x,y" set through setBatteryPreventModels reads back as
		// "x,y".
		return convertToCommaDelimited(androidBatteryPreventModels);
	}

	public String getDistanceUnit() {
		return cDistanceUnit;
	}

	public String getDriverId() {
		return cDriverId;
	}
	
	public String getHighwayDetectionFlag() {
		return highwayDetectionFlag;
	}

	public boolean getLogCollectionFlag() {
		return cLogCollectionFlag;
	}

	public int getMaxTripsSaved() {
		return cMaxTripsSaved;
	}

	public float getMinBatteryLevel() {
		return cMinBatteryLevel;
	}

	public String getModes() {
		return convertToCommaDelimited(cModes);
	}

	public String getPublicTransportFlag() {
		return publicTransportFlag;
	}

	public String getPublicTransportVersion() {
		return publicTransportVersion;
	}

	public String getRawdataCollectionFlag() {
		return cRawdataCollectionFlag;
	}

	public float getTripMaxSpeed() {
		return cTripMaxSpeed;
	}

	public float getTripMinDistance() {
		return cTripMinDistance;
	}

	public int getTripStitchingDuration() {
		return cTripStitchingDuration;
	}

	public float getTripminDuration() {
		return cTripminDuration;
	}
	
	public void setAndroidBatteryPreventModels(
			List<String> androidBatteryPreventModels) {
		this.androidBatteryPreventModels = androidBatteryPreventModels;
	}

	public void setAnomalousTripFlag(String anomalousTripFlag) {
		this.anomalousTripFlag = anomalousTripFlag;
	}

	public void setDistanceUnit(String distanceUnit) {
		cDistanceUnit = distanceUnit;
	}

	public void setDriverId(String driverId) {
		cDriverId = driverId;
	}

	public void setHighwayDetectionFlag(String highwayDetectionFlag) {
		this.highwayDetectionFlag = highwayDetectionFlag;
	}

	public void setLogCollectionFlag(boolean cLogFlag) {
		this.cLogCollectionFlag = cLogFlag;
	}

	public void setPublicTransportFlag(String publicTransportFlag) {
		this.publicTransportFlag = publicTransportFlag;
	}

	public void setPublicTransportVersion(String publicTransportVersion) {
		this.publicTransportVersion = publicTransportVersion;
	}

	public void setRawdataCollectionFlag(String rawdataFlag) {
		cRawdataCollectionFlag = rawdataFlag;
	}
}
