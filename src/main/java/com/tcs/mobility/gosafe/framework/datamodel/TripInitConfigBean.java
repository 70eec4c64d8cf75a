/*
 * Holds the trip-start thresholds for one driver and turns them into a TIConfig. Each threshold
 * can be set from a float or from text. The text setters parse with Float.parseFloat and forward
 * to the float setters, so both paths end at the same field.
 */
package com.tcs.mobility.gosafe.framework.datamodel;

import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.tripinitiation.utils.TIConfig;

public class TripInitConfigBean extends BaseBean {

    private static final String TAG = "TIConfigBean";

	private static final long serialVersionUID = -8530266905921027669L;

	private String driverId;

    private float cTripStartThreshold;

    private float cTripStartThresholdWithActivityRecognition;

    /**
     * Creates a new TIConfig on every call that holds the two current thresholds; the driver id is
     * not passed on. Thresholds that were never set go across as 0.0.
     */
    public TIConfig getTIConfig() {
        TIConfig config = new TIConfig();
        config.setTripStartThreshold(cTripStartThreshold);
        config.setcTripStartThresholdWithActivityRecognition(cTripStartThresholdWithActivityRecognition);
        return config;
    }

    public void setTripStartThreshold(float cTripStartThreshold) {
        this.cTripStartThreshold = cTripStartThreshold;
    }

    public void setcTripStartThresholdWithActivityRecognition(float cTripStartThresholdWithActivityRecognition) {
        this.cTripStartThresholdWithActivityRecognition = cTripStartThresholdWithActivityRecognition;
    }

    /**
     * Null leaves the threshold unchanged and "1.5" stores 1.5f. Unparsable text such as "fast" is
     * logged through GSLogger.showLog and the old value is kept.
     */
    public void setTripStartThreshold(String cTripStartThreshold) {
        if (cTripStartThreshold != null) {
            try {
                setTripStartThreshold(Float.parseFloat(cTripStartThreshold));
            } catch (Exception e) {
            	GSLogger.showLog(e);
            }
        }
    }

    /**
     * Follows the same null, parse and logging rules as the text setter for cTripStartThreshold.
     */
    public void setcTripStartThresholdWithActivityRecognition(String cTripStartThresholdWithActivityRecognition) {
        if (cTripStartThresholdWithActivityRecognition != null) {
            try {
                setcTripStartThresholdWithActivityRecognition(Float.parseFloat(cTripStartThresholdWithActivityRecognition));
            } catch (Exception e) {
                GSLogger.showLog(e);
            }
        }
    }

    public String getDriverId() {
        return driverId;
    }

    public float getTripStartThreshold() {
        return cTripStartThreshold;
    }

    public float getcTripStartThresholdWithActivityRecognition() {
        return cTripStartThresholdWithActivityRecognition;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

}
