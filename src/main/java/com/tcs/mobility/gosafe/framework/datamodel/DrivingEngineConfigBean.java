/*
 * Holds the driving-engine settings as a mutable bean and turns them into a DEConfig for the
 * engine. Values come in through typed setters, or through String overloads that parse text and
 * pass the result to the typed setter of the same name. A null string is skipped. A string that
 * fails to parse is logged through GSLogger. In both cases the field keeps its earlier value.
 * getDEConfig reads the fields at the moment it is called and copies them into a fresh DEConfig,
 * so every setting must be in place before that call; fields never set go out as Java defaults of
 * 0 or false.
 */
package com.tcs.mobility.gosafe.framework.datamodel;

import com.tcs.mobility.gosafe.drivingengine.data.DEConfig;
import com.tcs.mobility.gosafe.logs.GSLogger;

public class DrivingEngineConfigBean extends BaseBean{

    /**
     * Identifier that Java serialization checks when reading an instance back; changing it makes
     * instances written with the old value fail to deserialize.
     */
    private static final long serialVersionUID = -7248764985510221786L;
	private static final String TAG = "DEConfigBean";
	
    /**
     * Five acceleration thresholds numbered 1 to 5, each copied to the DEConfig setter with the
     * same number; nothing here checks that they rise or fall in order.
     */
    private float cAccThresholdType1;
    private float cAccThresholdType2;
    private float cAccThresholdType3;
    private float cAccThresholdType4;
    private float cAccThresholdType5;
    /**
     * Stored as given with no range check, like every float field here; a negative value or NaN
     * passes straight through to DEConfig.
     */
    private float cAlertServiceCallDistance;
    private float cAutoStopDuration;
    private float cAutoStopDurationActRecogntn;
    /**
     * Five braking thresholds, copied one to one into DEConfig like the acceleration group.
     */
    private float cBrakingThresholdType1;
    private float cBrakingThresholdType2;
    private float cBrakingThresholdType3;
    private float cBrakingThresholdType4;
    private float cBrakingThresholdType5;
    /**
     * The two separation values are ints, so their String overloads use Integer.parseInt; text
     * such as "2.0" is rejected there and the previous value is kept.
     */
    private int cConsecutiveBrakeEventsSeperation;
    private int cConsecutiveEventsSeperation;
    /**
     * Five cornering thresholds, copied one to one into DEConfig.
     */
    private float cCorneringThreshold1;
    private float cCorneringThreshold2;
    private float cCorneringThreshold3;
    private float cCorneringThreshold4;
    private float cCorneringThreshold5;
    /**
     * Read and written only through getDriverId and setDriverId; getDEConfig does not pass it on,
     * and it stays null until set.
     */
    private String cDriverId;
    private float cEventDetectionWaitTime;
    private float cIdleTimeSpeed;
    /**
     * These two location-update values reach DEConfig under different names, as the maximum
     * distance and maximum duration between locations for trip stop.
     */
    private float cLocationUpdateDistInterval;
    private float cLocationUpdateDuration;
    private float cOverSpeedingRef;
    /**
     * The two boolean flags have no String overloads, so callers that hold text must convert it
     * themselves before calling setRealTimeAlertEnabling or setSpeedLimitEnabling.
     */
    private boolean cRealTimeAlertEnabling;
    private float cSpeedForTriggeringAutoStop;
    private float cSpeedForTriggeringAutoStopWithActRec;
    private boolean cSpeedLimitEnabling;
    private float cSpeedLimitServiceCallDistance;
    private float cTripMaxDistance;
    private float cTripSavingDistance;
    /**
     * The explicit 0 equals the int default. This value is not copied by getDEConfig and can be
     * read back only through getTripStitchingDuration.
     */
    private int cTripStitchingDuration = 0;
    
    /**
     * Builds a new DEConfig from the current field values and returns it. Because a new object is
     * made on each call, later setter calls on this bean do not change a DEConfig returned
     * earlier, and two calls give two separate objects.
     */
    public DEConfig getDEConfig(){

    	DEConfig mDeConfig = new DEConfig();
    	mDeConfig.setAccThresholdType1(cAccThresholdType1);
    	mDeConfig.setAccThresholdType2(cAccThresholdType2);
    	mDeConfig.setAccThresholdType3(cAccThresholdType3);
    	mDeConfig.setAccThresholdType4(cAccThresholdType4);
    	mDeConfig.setAccThresholdType5(cAccThresholdType5);
    	mDeConfig.setAlertServiceCallDistance(cAlertServiceCallDistance);
    	mDeConfig.setAutoStopDuration(cAutoStopDuration);                
    	mDeConfig.setAutoStopDurationActRecogntn(cAutoStopDurationActRecogntn);
    	mDeConfig.setBrakingThresholdType1(cBrakingThresholdType1);
    	mDeConfig.setBrakingThresholdType2(cBrakingThresholdType2);
    	mDeConfig.setBrakingThresholdType3(cBrakingThresholdType3);
    	mDeConfig.setBrakingThresholdType4(cBrakingThresholdType4);
    	mDeConfig.setBrakingThresholdType5(cBrakingThresholdType5);
    	mDeConfig.setConsecutiveBrakeEventsSeperation(cConsecutiveBrakeEventsSeperation);
    	mDeConfig.setConsecutiveEventsSeperation(cConsecutiveEventsSeperation);
    	mDeConfig.setCorneringThreshold1(cCorneringThreshold1);
    	mDeConfig.setCorneringThreshold2(cCorneringThreshold2);
    	mDeConfig.setCorneringThreshold3(cCorneringThreshold3);
    	mDeConfig.setCorneringThreshold4(cCorneringThreshold4);
    	mDeConfig.setCorneringThreshold5(cCorneringThreshold5);
    	mDeConfig.setEventDetectionWaitTime(cEventDetectionWaitTime);
    	mDeConfig.setSpeedForTriggeringAutoStop(cSpeedForTriggeringAutoStop);     
    	mDeConfig.setSpeedForTriggeringAutoStopWithActRec(cSpeedForTriggeringAutoStopWithActRec);
    	// The location update distance interval feeds the maximum distance between locations for
    	// trip stop, and the update duration on the next line feeds the maximum duration; renaming
    	// either field means keeping these two lines in step.
    	mDeConfig.setcMaxDistanceBetweenLocationForTripStop(cLocationUpdateDistInterval);
    	mDeConfig.setcMaxDurationBetweenLocationForTripStop(cLocationUpdateDuration);
    	mDeConfig.setOverSpeedingRef(cOverSpeedingRef);
    	mDeConfig.setRealTimeAlertEnabling(cRealTimeAlertEnabling);     
    	mDeConfig.setSpeedLimitEnabling(cSpeedLimitEnabling);
    	mDeConfig.setSpeedLimitServiceCallDistance(cSpeedLimitServiceCallDistance);
    	mDeConfig.setTripMaxDistance(cTripMaxDistance);
    	mDeConfig.setTripSavingDistance(cTripSavingDistance);
    	mDeConfig.setIdleTimeSpeed(cIdleTimeSpeed);
    	
    	// Driver id and trip stitching duration are the only fields not copied into the returned
    	// object.
    	return mDeConfig;
    }
    
    /**
     * The typed setters store their argument unchanged; the String overloads below end in these
     * calls, so any check added here also applies to parsed input.
     */
    public void setAccThresholdType1(float cAccThresholdType1) {
        this.cAccThresholdType1 = cAccThresholdType1;
    }

    public void setAccThresholdType2(float cAccThresholdType2) {
        this.cAccThresholdType2 = cAccThresholdType2;
    }
    
    public void setAccThresholdType3(float cAccThresholdType3) {
        this.cAccThresholdType3 = cAccThresholdType3;
    }
    
    public void setAccThresholdType4(float cAccThresholdType4) {
        this.cAccThresholdType4 = cAccThresholdType4;
    }
    
    public void setAccThresholdType5(float cAccThresholdType5) {
        this.cAccThresholdType5 = cAccThresholdType5;
    }
    
    public void setAlertServiceCallDistance(float cAlertServiceCallDistance) {
        this.cAlertServiceCallDistance = cAlertServiceCallDistance;
    }
    
    /**
     * Copied to DEConfig as the auto stop duration; the activity-recognition variant below is a
     * separate value with its own setter.
     */
    public void setAutoStopDuration(float cAutoStopDuration) {
        this.cAutoStopDuration = cAutoStopDuration;
    }
    
	public void setAutoStopDurationActRecogntn(float cAutoStopDurationActRecogntn) {
        this.cAutoStopDurationActRecogntn = cAutoStopDurationActRecogntn;
    }

    public void setBrakingThresholdType1(float cBrakingThresholdType1) {
        this.cBrakingThresholdType1 = cBrakingThresholdType1;
    }

    public void setBrakingThresholdType2(float cBrakingThresholdType2) {
        this.cBrakingThresholdType2 = cBrakingThresholdType2;
    }

    public void setBrakingThresholdType3(float cBrakingThresholdType3) {
        this.cBrakingThresholdType3 = cBrakingThresholdType3;
    }
    
    public void setBrakingThresholdType4(float cBrakingThresholdType4) {
        this.cBrakingThresholdType4 = cBrakingThresholdType4;
    }
    
    public void setBrakingThresholdType5(float cBrakingThresholdType5) {
        this.cBrakingThresholdType5 = cBrakingThresholdType5;
    }
    
    /**
     * Takes an int, so no rounding happens here; the String overload is where non-integer text is
     * turned away.
     */
    public void setConsecutiveBrakeEventsSeperation(int cConsecutiveBrakeEventsSeperation) {
        this.cConsecutiveBrakeEventsSeperation = cConsecutiveBrakeEventsSeperation;
    }
    
    public void setConsecutiveEventsSeperation(int cConsecutiveEventsSeperation) {
        this.cConsecutiveEventsSeperation = cConsecutiveEventsSeperation;
    }
    
    public void setCorneringThreshold1(float cCorneringThreshold1) {
        this.cCorneringThreshold1 = cCorneringThreshold1;
    }
    
    public void setCorneringThreshold2(float cCorneringThreshold2) {
        this.cCorneringThreshold2 = cCorneringThreshold2;
    }
    
    public void setCorneringThreshold3(float cCorneringThreshold3) {
        this.cCorneringThreshold3 = cCorneringThreshold3;
    }
    
    public void setCorneringThreshold4(float cCorneringThreshold4) {
        this.cCorneringThreshold4 = cCorneringThreshold4;
    }
    
    public void setCorneringThreshold5(float cCorneringThreshold5) {
        this.cCorneringThreshold5 = cCorneringThreshold5;
    }
    
    public void setEventDetectionWaitTime(float cEventDetectionWaitTime) {
        this.cEventDetectionWaitTime = cEventDetectionWaitTime;
    }

    public void setIdleTimeSpeed(float cIdleTimeSpeed) {
        this.cIdleTimeSpeed = cIdleTimeSpeed;
    }
    
    /**
     * Whatever is set here becomes DEConfig's maximum distance between locations for trip stop
     * when getDEConfig runs.
     */
    public void setLocationUpdateDistInterval(float cLocationUpdateDistInterval) {
        this.cLocationUpdateDistInterval = cLocationUpdateDistInterval;
    }

    /**
     * Becomes DEConfig's maximum duration between locations for trip stop.
     */
    public void setLocationUpdateDuration(float cLocationUpdateDuration) {
        this.cLocationUpdateDuration = cLocationUpdateDuration;
    }
    
    public void setOverSpeedingRef(float cOverSpeedingRef) {
        this.cOverSpeedingRef = cOverSpeedingRef;
    }
    
	public void setSpeedForTriggeringAutoStop(float cSpeedForTriggeringAutoStop) {
        this.cSpeedForTriggeringAutoStop = cSpeedForTriggeringAutoStop;
    }
	
    public void setSpeedLimitServiceCallDistance(float cSpeedLimitServiceCallDistance) {
        this.cSpeedLimitServiceCallDistance = cSpeedLimitServiceCallDistance;
    }
    
    public void setTripMaxDistance(float cTripMaxDistance) {
        this.cTripMaxDistance = cTripMaxDistance;
    }

    public void setTripSavingDistance(float cTripSavingDistance) {
        this.cTripSavingDistance = cTripSavingDistance;
    }
    
    /**
     * The only setter whose value getDEConfig never reads.
     */
    public void setTripStitchingDuration(int cTripStitchingDuration) {
        this.cTripStitchingDuration = cTripStitchingDuration;
    }
    
    /**
     * Keeps the leading "c" in its name, unlike the other setters; the String overload and the
     * getter use the same spelling, so all three must be renamed together.
     */
    public void setcSpeedForTriggeringAutoStopWithActRec(
    		float cSpeedForTriggeringAutoStopWithActRec) {
		this.cSpeedForTriggeringAutoStopWithActRec = cSpeedForTriggeringAutoStopWithActRec;
	}

    /**
     * Every String overload below uses this same parameter name whatever field it targets; each
     * one writes only the field named by its method. Java picks the float overload for the inner
     * call because the argument is already a float.
     */
    public void setAccThresholdType1(String cSpeedLimitServiceCallDistance){
    	
    	if(null != cSpeedLimitServiceCallDistance){
            
            try {
           	    // Float.parseFloat trims surrounding whitespace and accepts exponents, a trailing
           	    // "f", "NaN" and "Infinity". For example " 2.5 " gives 2.5f, and "1e40" gives
           	    // Infinity with no exception, so an out-of-range number is stored as Infinity.
           	    setAccThresholdType1(Float.parseFloat(cSpeedLimitServiceCallDistance));
            }
            catch(Exception e){
                // Reached on any exception, including the NumberFormatException that an empty or
                // non-numeric string raises. The message joins "Exception" with the exception's
                // toString, and the field keeps its earlier value.
                GSLogger.savePseudoLog("DrivingEngineConfigBean", "setAccThresholdType1", "Exception" + e, false);
            }
        }
    }

    /**
     * Same pattern as the Type1 overload: null is skipped, parse failure is logged, and in either
     * case the previous value stays.
     */
    public void setAccThresholdType2(String cSpeedLimitServiceCallDistance){
    	
        if(null != cSpeedLimitServiceCallDistance){
            
        	try {
           	    setAccThresholdType2(Float.parseFloat(cSpeedLimitServiceCallDistance));
            }
            catch(Exception e){
                GSLogger.savePseudoLog("DrivingEngineConfigBean", "setAccThresholdType2", "Exception" + e, false);
            }
        } 
    }
    
    public void setAccThresholdType3(String cSpeedLimitServiceCallDistance){
    	
        if(null != cSpeedLimitServiceCallDistance){
            
        	try {
           	    setAccThresholdType3(Float.parseFloat(cSpeedLimitServiceCallDistance));
            }
            catch(Exception e){
                GSLogger.savePseudoLog("DrivingEngineConfigBean", "setAccThresholdType3", "Exception" + e, false);
            }
        } 
    }
    
    public void setAccThresholdType4(String cSpeedLimitServiceCallDistance){
    	
        if(null != cSpeedLimitServiceCallDistance){
            
        	try {
           	    setAccThresholdType4(Float.parseFloat(cSpeedLimitServiceCallDistance));
            }
            catch(Exception e){
                GSLogger.savePseudoLog("DrivingEngineConfigBean", "setAccThresholdType4", "Exception" + e, false);
            }
        } 
    }

    public void setAccThresholdType5(String cSpeedLimitServiceCallDistance){
    	
        if(null != cSpeedLimitServiceCallDistance){
            
        	try {
           	    setAccThresholdType5(Float.parseFloat(cSpeedLimitServiceCallDistance));
            }
            catch(Exception e){
                GSLogger.savePseudoLog("DrivingEngineConfigBean", "setAccThresholdType5", "Exception" + e, false);
            }
        } 
    }

    /**
     * Parsed value goes to the alert service call distance, not the speed-limit distance that the
     * parameter name suggests.
     */
    public void setAlertServiceCallDistance(String cSpeedLimitServiceCallDistance){
    	
        if(null != cSpeedLimitServiceCallDistance){
            
        	try {
           	    setAlertServiceCallDistance(Float.parseFloat(cSpeedLimitServiceCallDistance));
            }
            catch(Exception e){
                GSLogger.savePseudoLog("DrivingEngineConfigBean", "setAlertServiceCallDistance", "Exception" + e, false);
            }
        } 
    }

    /**
     * A failed parse leaves the auto stop duration at its earlier value, which is 0 if no setter
     * has run before.
     */
    public void setAutoStopDuration(String cSpeedLimitServiceCallDistance){
    	
        if(null != cSpeedLimitServiceCallDistance){
            
        	try {
           	    setAutoStopDuration(Float.parseFloat(cSpeedLimitServiceCallDistance));
            }
            catch(Exception e){
                GSLogger.savePseudoLog("DrivingEngineConfigBean", "setAutoStopDuration", "Exception" + e, false);
            }
        } 
    }

    public void setAutoStopDurationActRecogntn(String cSpeedLimitServiceCallDistance){
    	
        if(null != cSpeedLimitServiceCallDistance){
            
        	try {
           	    setAutoStopDurationActRecogntn(Float.parseFloat(cSpeedLimitServiceCallDistance));
            }
            catch(Exception e){
                GSLogger.savePseudoLog("DrivingEngineConfigBean", "setAutoStopDurationActRecogntn", "Exception" + e, false);
            }
        } 
    }

    /**
     * Braking overloads follow the acceleration pattern, each logging its own method name so a
     * failure can be traced to the exact field.
     */
    public void setBrakingThresholdType1(String cSpeedLimitServiceCallDistance){
    	
        if(null != cSpeedLimitServiceCallDistance){
            
        	try {
           	    setBrakingThresholdType1(Float.parseFloat(cSpeedLimitServiceCallDistance));
            }
            catch(Exception e){
                GSLogger.savePseudoLog("DrivingEngineConfigBean", "setBrakingThresholdType1", "Exception" + e, false);
            }
        } 
    }

    public void setBrakingThresholdType2(String cSpeedLimitServiceCallDistance){
    	
        if(null != cSpeedLimitServiceCallDistance){
            
        	try {
           	    setBrakingThresholdType2(Float.parseFloat(cSpeedLimitServiceCallDistance));
            }
            catch(Exception e){
                GSLogger.savePseudoLog("DrivingEngineConfigBean", "setBrakingThresholdType2", "Exception" + e, false);
            }
        } 
    }
    
    public void setBrakingThresholdType3(String cSpeedLimitServiceCallDistance){
    	
        if(null != cSpeedLimitServiceCallDistance){
            
        	try {
           	    setBrakingThresholdType3(Float.parseFloat(cSpeedLimitServiceCallDistance));
            }
            catch(Exception e){
                GSLogger.savePseudoLog("DrivingEngineConfigBean", "setBrakingThresholdType3", "Exception" + e, false);
            }
        } 
    }
    
    public void setBrakingThresholdType4(String cSpeedLimitServiceCallDistance){
    	
        if(null != cSpeedLimitServiceCallDistance){
            
        	try {
           	    setBrakingThresholdType4(Float.parseFloat(cSpeedLimitServiceCallDistance));
            }
            catch(Exception e){
                GSLogger.savePseudoLog("DrivingEngineConfigBean", "setBrakingThresholdType4", "Exception" + e, false);
            }
        } 
    }
    
    public void setBrakingThresholdType5(String cSpeedLimitServiceCallDistance){
    	
        if(null != cSpeedLimitServiceCallDistance){
            
        	try {
           	    setBrakingThresholdType5(Float.parseFloat(cSpeedLimitServiceCallDistance));
            }
            catch(Exception e){
                GSLogger.savePseudoLog("DrivingEngineConfigBean", "setBrakingThresholdType5", "Exception" + e, false);
            }
        } 
    }

    /**
     * Uses Integer.parseInt, which does not trim. " 3", "3.0" and "2147483648" (one past
     * Integer.MAX_VALUE) all throw and are logged, leaving the field unchanged.
     */
    public void setConsecutiveBrakeEventsSeperation(String cSpeedLimitServiceCallDistance){
    	
        if(null != cSpeedLimitServiceCallDistance){
            
        	try {
           	    setConsecutiveBrakeEventsSeperation(Integer.parseInt(cSpeedLimitServiceCallDistance));
            }
            catch(Exception e){
                GSLogger.savePseudoLog("DrivingEngineConfigBean", "setConsecutiveBrakeEventsSeperation", "Exception" + e, false);
            }
        } 
    }

    /**
     * Same int parsing rules as the brake separation overload above.
     */
    public void setConsecutiveEventsSeperation(String cSpeedLimitServiceCallDistance){
    	
        if(null != cSpeedLimitServiceCallDistance){
            
        	try {
           	    setConsecutiveEventsSeperation(Integer.parseInt(cSpeedLimitServiceCallDistance));
            }
            catch(Exception e){
                GSLogger.savePseudoLog("DrivingEngineConfigBean", "setConsecutiveEventsSeperation", "Exception" + e, false);
            }
        } 
    }

    /**
     * Cornering overloads parse as float and forward to the typed setter of the same number.
     */
    public void setCorneringThreshold1(String cSpeedLimitServiceCallDistance){
    	
        if(null != cSpeedLimitServiceCallDistance){
            
        	try {
           	    setCorneringThreshold1(Float.parseFloat(cSpeedLimitServiceCallDistance));
            }
            catch(Exception e){
                GSLogger.savePseudoLog("DrivingEngineConfigBean", "setCorneringThreshold1", "Exception" + e, false);
            }
        } 
    }

    public void setCorneringThreshold2(String cSpeedLimitServiceCallDistance){
    	
        if(null != cSpeedLimitServiceCallDistance){
            
        	try {
           	    setCorneringThreshold2(Float.parseFloat(cSpeedLimitServiceCallDistance));
            }
            catch(Exception e){
                GSLogger.savePseudoLog("DrivingEngineConfigBean", "setCorneringThreshold2", "Exception" + e, false);
            }
        } 
    }

    public void setCorneringThreshold3(String cSpeedLimitServiceCallDistance){
    	
        if(null != cSpeedLimitServiceCallDistance){
            
        	try {
           	    setCorneringThreshold3(Float.parseFloat(cSpeedLimitServiceCallDistance));
            }
            catch(Exception e){
                GSLogger.savePseudoLog("DrivingEngineConfigBean", "setCorneringThreshold3", "Exception" + e, false);
            }
        } 
    }

    public void setCorneringThreshold4(String cSpeedLimitServiceCallDistance){
    	
        if(null != cSpeedLimitServiceCallDistance){
            
        	try {
           	    setCorneringThreshold4(Float.parseFloat(cSpeedLimitServiceCallDistance));
            }
            catch(Exception e){
                GSLogger.savePseudoLog("DrivingEngineConfigBean", "setCorneringThreshold4", "Exception" + e, false);
            }
        } 
    }

    public void setCorneringThreshold5(String cSpeedLimitServiceCallDistance){
    	
        if(null != cSpeedLimitServiceCallDistance){
            
        	try {
           	    setCorneringThreshold5(Float.parseFloat(cSpeedLimitServiceCallDistance));
            }
            catch(Exception e){
                GSLogger.savePseudoLog("DrivingEngineConfigBean", "setCorneringThreshold5", "Exception" + e, false);
            }
        } 
    }

    /**
     * Parsed as float, so fractional wait times such as "0.5" are accepted.
     */
    public void setEventDetectionWaitTime(String cSpeedLimitServiceCallDistance){
    	
        if(null != cSpeedLimitServiceCallDistance){
            
        	try {
           	    setEventDetectionWaitTime(Float.parseFloat(cSpeedLimitServiceCallDistance));
            }
            catch(Exception e){
                GSLogger.savePseudoLog("DrivingEngineConfigBean", "setEventDetectionWaitTime", "Exception" + e, false);
            }
        } 
    }

    public void setIdleTimeSpeed(String cSpeedLimitServiceCallDistance){
    	
        if(null != cSpeedLimitServiceCallDistance){
            
        	try {
           	    setIdleTimeSpeed(Float.parseFloat(cSpeedLimitServiceCallDistance));
            }
            catch(Exception e){
                GSLogger.savePseudoLog("DrivingEngineConfigBean", "setIdleTimeSpeed", "Exception" + e, false);
            }
        } 
    }

    /**
     * The value parsed here ends up in DEConfig's maximum distance for trip stop.
     */
    public void setLocationUpdateDistInterval(String cSpeedLimitServiceCallDistance){
    	
        if(null != cSpeedLimitServiceCallDistance){
            
        	try {
           	    setLocationUpdateDistInterval(Float.parseFloat(cSpeedLimitServiceCallDistance));
            }
            catch(Exception e){
                GSLogger.savePseudoLog("DrivingEngineConfigBean", "setLocationUpdateDistInterval", "Exception" + e, false);
            }
        } 
    }

    public void setLocationUpdateDuration(String cSpeedLimitServiceCallDistance){
    	
        if(null != cSpeedLimitServiceCallDistance){
            
        	try {
           	    setLocationUpdateDuration(Float.parseFloat(cSpeedLimitServiceCallDistance));
            }
            catch(Exception e){
                // Unlike the other overloads, this one logs only the localized message text, so
                // the exception class name does not appear in this log entry.
                GSLogger.savePseudoLog("DrivingEngineConfigBean", "setLocationUpdateDuration", "Exception" + e.getLocalizedMessage(), false);
            }
        } 
    }

    public void setOverSpeedingRef(String cSpeedLimitServiceCallDistance){
    	
        if(null != cSpeedLimitServiceCallDistance){
            
        	try {
           	    setOverSpeedingRef(Float.parseFloat(cSpeedLimitServiceCallDistance));
            }
            catch(Exception e){
                GSLogger.savePseudoLog("DrivingEngineConfigBean", "setOverSpeedingRef", "Exception" + e, false);
            }
        } 
    }

    /**
     * Parsed speed is copied by getDEConfig into the auto-stop trigger speed.
     */
    public void setSpeedForTriggeringAutoStop(String cSpeedLimitServiceCallDistance){
    	
        if(null != cSpeedLimitServiceCallDistance){
            
        	try {
           	    setSpeedForTriggeringAutoStop(Float.parseFloat(cSpeedLimitServiceCallDistance));
            }
            catch(Exception e){
                GSLogger.savePseudoLog("DrivingEngineConfigBean", "setSpeedForTriggeringAutoStop", "Exception" + e, false);
            }
        } 
    }

    /**
     * Here the parameter name matches the field it sets.
     */
    public void setSpeedLimitServiceCallDistance(String cSpeedLimitServiceCallDistance){
    	
        if(null != cSpeedLimitServiceCallDistance){
            
        	try {
           	    setSpeedLimitServiceCallDistance(Float.parseFloat(cSpeedLimitServiceCallDistance));
            }
            catch(Exception e){
                GSLogger.savePseudoLog("DrivingEngineConfigBean", "setSpeedLimitServiceCallDistance", "Exception" + e, false);
            }
        } 
    }

    public void setTripMaxDistance(String cSpeedLimitServiceCallDistance){
    	
        if(null != cSpeedLimitServiceCallDistance){
            
        	try {
           	    setTripMaxDistance(Float.parseFloat(cSpeedLimitServiceCallDistance));
            }
            catch(Exception e){
                GSLogger.savePseudoLog("DrivingEngineConfigBean", "setTripMaxDistance", "Exception" + e, false);
            }
        } 
    }

    public void setTripSavingDistance(String cSpeedLimitServiceCallDistance){
    	
        if(null != cSpeedLimitServiceCallDistance){
            
        	try {
           	    setTripSavingDistance(Float.parseFloat(cSpeedLimitServiceCallDistance));
            }
            catch(Exception e){
                GSLogger.savePseudoLog("DrivingEngineConfigBean", "setTripSavingDistance", "Exception" + e, false);
            }
        } 
    }

    /**
     * Parsed as int like the two separation values, so "1.5" is rejected; the result is stored but
     * never copied into DEConfig.
     */
    public void setTripStitchingDuration(String cSpeedLimitServiceCallDistance){
    	
        if(null != cSpeedLimitServiceCallDistance){
            
        	try {
           	    setTripStitchingDuration(Integer.parseInt(cSpeedLimitServiceCallDistance));
            }
            catch(Exception e){
                GSLogger.savePseudoLog("DrivingEngineConfigBean", "setTripStitchingDuration", "Exception" + e, false);
            }
        } 
    }

    /**
     * String entry point for the activity-recognition auto-stop speed; it keeps the "c" prefix so
     * it overloads the float setter above.
     */
    public void setcSpeedForTriggeringAutoStopWithActRec(String cSpeedLimitServiceCallDistance){
    	
        if(null != cSpeedLimitServiceCallDistance){
            
        	try {
           	    setcSpeedForTriggeringAutoStopWithActRec(Float.parseFloat(cSpeedLimitServiceCallDistance));
            }
            catch(Exception e){
                GSLogger.savePseudoLog("DrivingEngineConfigBean", "setcSpeedForTriggeringAutoStopWithActRec", "Exception" + e, false);
            }
        } 
	    }
    
    /**
     * Getters return the stored field directly; before any setter runs, a number getter gives 0.
     */
    public float getAccThresholdType1() {
        return cAccThresholdType1;
    }

    public float getAccThresholdType2() {
        return cAccThresholdType2;
    }
    
    public float getAccThresholdType3() {
        return cAccThresholdType3;
    }
    
    public float getAccThresholdType4() {
        return cAccThresholdType4;
    }
    
    public float getAccThresholdType5() {
        return cAccThresholdType5;
    }
    
    public float getAlertServiceCallDistance() {
        return cAlertServiceCallDistance;
    }
    
    public float getAutoStopDuration() {
        return cAutoStopDuration;
    }
    
	public float getAutoStopDurationActRecogntn() {
        return cAutoStopDurationActRecogntn;
    }

    public float getBrakingThresholdType1() {
        return cBrakingThresholdType1;
    }

    public float getBrakingThresholdType2() {
        return cBrakingThresholdType2;
    }

    public float getBrakingThresholdType3() {
        return cBrakingThresholdType3;
    }
    
    public float getBrakingThresholdType4() {
        return cBrakingThresholdType4;
    }
    
    public float getBrakingThresholdType5() {
        return cBrakingThresholdType5;
    }
    
    /**
     * Int getter; values that came through the String overload were parsed with Integer.parseInt.
     */
    public int getConsecutiveBrakeEventsSeperation() {
        return cConsecutiveBrakeEventsSeperation;
    }
    
    public int getConsecutiveEventsSeperation() {
        return cConsecutiveEventsSeperation;
    }
    
    public float getCorneringThreshold1() {
        return cCorneringThreshold1;
    }
    
    public float getCorneringThreshold2() {
        return cCorneringThreshold2;
    }
    
    public float getCorneringThreshold3() {
        return cCorneringThreshold3;
    }
    
    public float getCorneringThreshold4() {
        return cCorneringThreshold4;
    }
    
    public float getCorneringThreshold5() {
        return cCorneringThreshold5;
    }
    
    /**
     * Returns null until setDriverId has been called.
     */
    public String getDriverId() {
        return cDriverId;
    }
    
    public float getEventDetectionWaitTime() {
        return cEventDetectionWaitTime;
    }
    
    public float getIdleTimeSpeed() {
        return cIdleTimeSpeed;
    }
    
    public float getLocationUpdateDistInterval() {
        return cLocationUpdateDistInterval;
    }

    public float getLocationUpdateDuration() {
        return cLocationUpdateDuration;
    }
    
    public float getOverSpeedingRef() {
        return cOverSpeedingRef;
    }
    
    /**
     * Returns false until setRealTimeAlertEnabling is called.
     */
    public boolean getRealTimeAlertEnabling() {
        return cRealTimeAlertEnabling;
    }
    
	public float getSpeedForTriggeringAutoStop() {
        return cSpeedForTriggeringAutoStop;
    }
    
    /**
     * Returns false until setSpeedLimitEnabling is called.
     */
    public boolean getSpeedLimitEnabling() {
        return cSpeedLimitEnabling;
    }

    public float getSpeedLimitServiceCallDistance() {
        return cSpeedLimitServiceCallDistance;
    }
    
    public float getTripMaxDistance() {
        return cTripMaxDistance;
    }

    public float getTripSavingDistance() {
        return cTripSavingDistance;
    }
    
    /**
     * Gives the only way to read the trip stitching duration, since getDEConfig does not include
     * it.
     */
    public int getTripStitchingDuration() {
        return cTripStitchingDuration;
    }
    
	public float getcSpeedForTriggeringAutoStopWithActRec() {
		return cSpeedForTriggeringAutoStopWithActRec;
	}

    /**
     * Stores the reference as given; null is allowed and simply clears the id.
     */
    public void setDriverId(String cDriverId) {
        this.cDriverId = cDriverId;
    }
    
    /**
     * Copied into DEConfig by getDEConfig along with the speed limit flag below.
     */
    public void setRealTimeAlertEnabling(boolean cRealTimeAlertEnabling) {
        this.cRealTimeAlertEnabling = cRealTimeAlertEnabling;
    }

    public void setSpeedLimitEnabling(boolean cSpeedLimitEnabling) {
        this.cSpeedLimitEnabling = cSpeedLimitEnabling;
    }
    

}
