/*
 * Holds the record of one driving trip: device and vehicle details, start and end locations, the
 * GPS trail, several scores and five-slot counters for acceleration, braking and cornering
 * readings. Live readings go through increaseAccelerationCount, increaseBrakingCount and
 * increaseCorneringCount, which sort each value against the GSEventsBuildSettings thresholds into
 * one slot. The get...Count methods sum those slots, and each ...AsString getter pairs with a
 * String setter to turn an array into comma-separated text and back. Many numeric and boolean
 * fields also take a String setter that parses the text; on a parse failure it logs through
 * GSLogger and leaves the field unchanged. setIdleTimeByTripTime reads the end location, start
 * location and GPS trail, so those must be set before it is called.
 */
package com.tcs.mobility.gosafe.drivingengine.data;

import android.location.Location;

import com.tcs.mobility.gosafe.drivingengine.utils.DEUtilities;
import com.tcs.mobility.gosafe.eventshandler.model.Events;
import com.tcs.mobility.gosafe.eventshandler.model.RiskyRouteAlert;
import com.tcs.mobility.gosafe.eventshandler.utils.GSEventsBuildSettings;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.io.Serializable;
import java.util.ArrayList;

public class DETripInfo implements Serializable {
    /**
     * Fixed at 1 so a stream written by this class stays readable while the UID is unchanged;
     * changing the number makes earlier serialized trips fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 1;
    private static final String TAG = "DwTripBean";
    private String appMode;
    private float avgSpeed;
    private float batteryLevelAtTripEnd;
    private float batteryLevelAtTripStart;
    private String customerId;
    private String deviceName;
    private String deviceOSVersion;
    private double distance;
    private long durationAtOverSpeed;
    private Location endLocation;
    private ArrayList<Events> eventList;
    /**
     * One counter per band, indexed 0 to 4 by increaseAccelerationCount; setArrAccelInterval can
     * swap in an array of any length, and every reader here loops over the current length rather
     * than assuming five.
     */
    private int[] arrTripAccelerationInterval = new int[5];
    private int[] arrTripBrakeInterval = new int[5];
    private int[] arrTripCorneringInterval = new int[5];
    /**
     * Five entries by default; setArrMilesSpeedRange replaces the whole array by reference rather
     * than copying into it.
     */
    private float[] arrTripMilesSpeed = new float[5];
    private String goSafeVersion;
    /**
     * Starts as an empty list, not null, so addGPSTrail and clearGPSTrails work on a fresh
     * instance; setGpsTrailList can replace it with any list, null included.
     */
    private ArrayList<GPSTrailBean> gpsTrailList = new ArrayList<GPSTrailBean>();
    private long idleTime;
    private boolean isDeletedTrip;
    /**
     * Kept as an int and passed through getIsSubmittedTrip and setSubmittedTrip exactly as given,
     * with no range check.
     */
    private int isSubmittedTrip;
    /**
     * Five doubles by default; setArrTripMilesTime(String) rebuilds it with one entry per
     * comma-separated piece.
     */
    private double[] arrTripMilesTime = new double[5];
    private float maximumSpeed;
    private float milesAtOverSpeed;
    private String os;
    private ArrayList<RiskyRouteAlert> riskyRouteAlerts;
    private double riskyRouteScore;
    private double score;
    private double accelerationScore;
    private double brakingScore;
    private double corneringScore;

    private double speedViolationScore;
    private int speedViolationCount;
    private int riskyScoreCount;
    private boolean realTimeNotification;
    /**
     * Boxed, so it stays null until setPostedSpeedLimitStatus is called and callers must handle
     * null as a distinct third state.
     */
    private Boolean postedSpeedLimitStatus;
    private Location startLocation;
    private String vehicleMake;
    private String vehicleModel;
    private int vehicleModelYear;
    private String tripId;
    private int terminationId;
    private int terminationType;
    /**
     * Written only by setIdleTimeByTripTime, and only when both locations are set and the measured
     * duration is non-zero; otherwise it keeps its earlier value, 0.0 on a new instance.
     */
    private double idleTimeByTripTime;
    private double decelerationTimeByTripTime;
    private double stdVelocity;
    private String parentTripId;
    private String ODBConnectivity;
    private String ODBDeviceModel;
    private float maxAcceleration;
    private String childTripIds;
    private boolean isStitchedTrip;
    private String rawDataFileName;
    private boolean isDummyTrip;
    /**
     * -1 until setStopReason is called, so -1 means no reason has been recorded.
     */
    private int stopReason = -1;

    public int getStopReason() {
        return stopReason;
    }

    public void setStopReason(int stopReason) {
        this.stopReason = stopReason;
    }

    public boolean isStitchedTrip() {
        return isStitchedTrip;
    }

    public boolean isDummyTrip() {
        return isDummyTrip;
    }

    public String getchildTripIds() {
        return childTripIds;
    }

    public void setchildTripIds(String childTripIds) {
        this.childTripIds = childTripIds;
    }

    public float getMaxAcceleration() {
        return maxAcceleration;
    }

    public void setMaxAcceleration(float value) {
        maxAcceleration = value;
    }

    public String getODBConnectivity() {
        return ODBConnectivity;
    }

    public void setODBConnectivity(String value) {
        ODBConnectivity = value;
    }

    public String getODBDeviceModel() {
        return ODBDeviceModel;
    }

    public void setODBDeviceModel(String value) {
        ODBDeviceModel = value;
    }

    public double getDecelerationTimeByTripTime() {
        return decelerationTimeByTripTime;
    }

    /**
     * The stored result is exactly value, whether or not the start and end locations are set.
     */
    public void setDecelerationTimeByTripTime(double value) {
        if (getEndLocation() != null && getStartLocation() != null) {
            long duration = (getEndLocation().getTime() - getStartLocation().getTime()) / 1000;
        }
         decelerationTimeByTripTime = value;
    }

    public void setIsDummyTrip(boolean value) {
        isDummyTrip = value;
    }

    public String getRawDataFileName() {
        return rawDataFileName;

    }

    public void setRawDataFileName(String value) {
        rawDataFileName = value;
    }

    public ArrayList<RiskyRouteAlert> getRiskyRouteAlerts() {
        return riskyRouteAlerts;
    }

    public void setRiskyRouteAlerts(ArrayList<RiskyRouteAlert> riskyRouteAlerts) {
        this.riskyRouteAlerts = riskyRouteAlerts;
    }

    public void setStitchedTrip(boolean isStitchedTrip) {
        this.isStitchedTrip = isStitchedTrip;
    }

    public double getIdleTimeByTripTime() {
        return idleTimeByTripTime;
    }

    /**
     * Stores idleTime divided by the trip length in whole seconds. The length runs from the first
     * GPS trail point (or the start location when the trail is empty) to the end location.
     * Example: end 1,800,000 ms after the first trail point gives 1800 s, and idleTime 360 gives
     * 0.2. The divide by 1000 is integer division, so 1,999 ms counts as 1 s.
     */
    public void setIdleTimeByTripTime(long idleTime) {
        long duration = 0;
        if (getEndLocation() != null && getStartLocation() != null) {
            // The subtraction treats GPSTrailBean.getTime() as being on the same millisecond clock
            // as Location.getTime(); the null and size checks keep get(0) off a null or empty
            // trail.
            if (getGpsTrailList() != null && getGpsTrailList().size() > 0) {
                duration = (getEndLocation().getTime() - getGpsTrailList().get(0).getTime()) / 1000;

            } else
                duration = (getEndLocation().getTime() - getStartLocation().getTime()) / 1000;
            // Two times less than a second apart give a duration of 0, and dividing a double by it
            // would yield Infinity or NaN; in that case the field keeps its earlier value.
            if (duration != 0)
                idleTimeByTripTime = ((double) idleTime / duration);
        }
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    /**
     * Copies data[0..9] into slots 5 through 14, overwriting rather than adding; slots 0 through 4
     * are left as they are. data needs at least ten entries and the interval array at least
     * fifteen, otherwise ArrayIndexOutOfBoundsException is thrown partway through and the array is
     * left partly written.
     */
    public void appendAccelerationCount(int data[]) {
        arrTripAccelerationInterval[5] = data[0];
        arrTripAccelerationInterval[6] = data[1];
        arrTripAccelerationInterval[7] = data[2];
        arrTripAccelerationInterval[8] = data[3];
        arrTripAccelerationInterval[9] = data[4];
        arrTripAccelerationInterval[10] = data[5];
        arrTripAccelerationInterval[11] = data[6];
        arrTripAccelerationInterval[12] = data[7];
        arrTripAccelerationInterval[13] = data[8];
        arrTripAccelerationInterval[14] = data[9];
        // Logs the whole array after the copy, using the same comma-joined form that DEUtilities
        // produces, so the saved log shows all slots, not just the ten written.
        GSLogger.savePseudoLog("DrivingEngine  >>  :", "appendAccelerationCount",
                "cornering array " + DEUtilities.convertIntArrayToString(arrTripAccelerationInterval), true);
    }


    /**
     * Same layout as appendAccelerationCount but for braking: data[0..9] overwrite slots 5 through
     * 14, so the braking array needs at least fifteen entries and data at least ten.
     */
    public void appendBrakingCount(int data[]) {
        arrTripBrakeInterval[5] = data[0];
        arrTripBrakeInterval[6] = data[1];
        arrTripBrakeInterval[7] = data[2];
        arrTripBrakeInterval[8] = data[3];
        arrTripBrakeInterval[9] = data[4];
        arrTripBrakeInterval[10] = data[5];
        arrTripBrakeInterval[11] = data[6];
        arrTripBrakeInterval[12] = data[7];
        arrTripBrakeInterval[13] = data[8];
        arrTripBrakeInterval[14] = data[9];
        GSLogger.savePseudoLog("DrivingEngine  >>  :", "appendBrakingCount",
                "braking array " + DEUtilities.convertIntArrayToString(arrTripBrakeInterval), true);
    }

    /**
     * Same layout for cornering: data[0..9] overwrite slots 5 through 14, with the same minimum
     * sizes of ten for data and fifteen for the array.
     */
    public void appendCorneringCount(int data[]) {
        // arrTripCornering is the same array object, not a copy, so the log below prints the
        // values as they stand after the writes.
        int arrTripCornering[] = arrTripCorneringInterval;
        arrTripCorneringInterval[5] = data[0];
        arrTripCorneringInterval[6] = data[1];
        arrTripCorneringInterval[7] = data[2];
        arrTripCorneringInterval[8] = data[3];
        arrTripCorneringInterval[9] = data[4];
        arrTripCorneringInterval[10] = data[5];
        arrTripCorneringInterval[11] = data[6];
        arrTripCorneringInterval[12] = data[7];
        arrTripCorneringInterval[13] = data[8];
        arrTripCorneringInterval[14] = data[9];
        GSLogger.savePseudoLog("DrivingEngine  >>  :", "appendCorneringCount",
                "cornering array " + DEUtilities.convertIntArrayToString(arrTripCornering), true);
    }

    /**
     * Appends to whatever list gpsTrailList currently holds, so it throws NullPointerException if
     * setGpsTrailList was given null.
     */
    public void addGPSTrail(GPSTrailBean gpsTrailObj) {
        gpsTrailList.add(gpsTrailObj);
    }

    public void calcualteScore() {

    }

    /**
     * Empties the current list in place, so any caller still holding the list from getGpsTrailList
     * sees it become empty.
     */
    public void clearGPSTrails() {
        gpsTrailList.clear();
    }

    public double getAccelerationScore() {
        return accelerationScore;
    }

    public void setAccelerationScore(double value) {
        accelerationScore = value;
    }

    /**
     * Parses value with Double.parseDouble. Null or non-numeric text is caught and logged, and
     * accelerationScore keeps its previous value rather than being reset to 0.
     */
    public void setAccelerationScore(String value) {
        try {
            setAccelerationScore(Double.parseDouble(value));
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog("DETripInfo", "setAccelerationScore", "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog("DETripInfo", "setAccelerationScore", "Exception = null message", false);
        }
    }

    public String getAppMode() {
        return appMode;
    }

    public void setAppMode(String appMode) {
        this.appMode = appMode;
    }

    /**
     * Sums every slot in the current array, so after appendAccelerationCount the total also covers
     * slots 5 to 14. Example: [2,0,1,0,0] gives 3.
     */
    public int getAccelerationCount() {
        int count = 0;
        for (int counter = 0; counter < arrTripAccelerationInterval.length; counter++) {
            count += arrTripAccelerationInterval[counter];
        }
        return count;
    }

    /**
     * Returns the live array, not a copy, so changes the caller makes go straight into this trip's
     * counters.
     */
    public int[] getArrAccelInterval() {
        return arrTripAccelerationInterval;
    }

    /**
     * Joins the slots with commas and no trailing comma, e.g. [0,3,1,0,2] becomes "0,3,1,0,2".
     * This is the form setArrAccelInterval(String) reads back.
     */
    public String getArrAccelIntervalAsString() {
        StringBuilder sbInterval = new StringBuilder();
        for (int counter = 0; counter < arrTripAccelerationInterval.length; counter++) {
            sbInterval.append(arrTripAccelerationInterval[counter]);
            if (counter != arrTripAccelerationInterval.length - 1)
                sbInterval.append(",");
        }
        return sbInterval.toString();
    }

    /**
     * Stores the caller's array by reference; later changes to it by the caller show up here.
     */
    public void setArrAccelInterval(int[] arrInterval) {
        arrTripAccelerationInterval = arrInterval;
    }

    /**
     * Resizes the array to one slot per comma-separated piece, so "1,2,3" yields a three-slot
     * array even though new trips start with five. String.split drops trailing empty pieces, so
     * "1,2,," yields two slots. A null argument throws from split, which sits outside the try.
     */
    public void setArrAccelInterval(String arrInterval) {
        String arrData[] = arrInterval.split(",");
        this.arrTripAccelerationInterval = new int[arrData.length];
        for (int counter = 0; counter < arrTripAccelerationInterval.length; counter++) {
            try {
                // A piece that fails to parse is logged and its slot stays 0, so "1,x,3" becomes
                // [1,0,3] and the remaining pieces are still read.
                arrTripAccelerationInterval[counter] = Integer.parseInt(arrData[counter]);
            } catch (Exception e) {
                if (e.getLocalizedMessage() != null)
                    GSLogger.savePseudoLog("DETripInfo", "setArrAccelInterval", "Exception = " + e.getLocalizedMessage(), false);
                else
                    GSLogger.savePseudoLog("DETripInfo", "setArrAccelInterval", "Exception = null message", false);
            }
        }
    }

    /**
     * Returns the live braking array; edits by the caller change this trip's counters.
     */
    public int[] getArrBrakeInterval() {
        return arrTripBrakeInterval;
    }

    /**
     * Comma-joins the braking slots in the format setArrBrakeInterval(String) parses back.
     */
    public String getArrBrakeIntervalAsString() {
        StringBuilder sbInterval = new StringBuilder();
        for (int counter = 0; counter < arrTripBrakeInterval.length; counter++) {
            sbInterval.append(arrTripBrakeInterval[counter]);
            if (counter != arrTripBrakeInterval.length - 1)
                sbInterval.append(",");
        }
        return sbInterval.toString();
    }

    public void setArrBrakeInterval(int[] arrInterval) {
        arrTripBrakeInterval = arrInterval;
    }

    /**
     * Rebuilds the braking array with one slot per comma-separated piece; unparseable pieces
     * become 0 and a null argument throws before the loop.
     */
    public void setArrBrakeInterval(String arrInterval) {
        String arrData[] = arrInterval.split(",");
        this.arrTripBrakeInterval = new int[arrData.length];
        for (int counter = 0; counter < arrTripBrakeInterval.length; counter++) {
            try {
                arrTripBrakeInterval[counter] = Integer.parseInt(arrData[counter]);
            } catch (Exception e) {
                if (e.getLocalizedMessage() != null)
                    GSLogger.savePseudoLog("DETripInfo", "setArrBrakeInterval", "Exception = " + e.getLocalizedMessage(), false);
                else
                    GSLogger.savePseudoLog("DETripInfo", "setArrBrakeInterval", "Exception = null message", false);
            }
        }
    }

    /**
     * Total braking readings across every slot of the current array, whatever its length.
     */
    public int getBrakingCount() {
        int count = 0;
        for (int counter = 0; counter < arrTripBrakeInterval.length; counter++) {
            count += arrTripBrakeInterval[counter];
        }
        return count;
    }

    public int[] getArrCorneringInterval() {
        return arrTripCorneringInterval;
    }

    /**
     * Comma-joins the cornering slots in the format setArrCorneringInterval(String) parses back.
     */
    public String getArrCorneringIntervalAsString() {
        StringBuilder sbInterval = new StringBuilder();
        for (int counter = 0; counter < arrTripCorneringInterval.length; counter++) {
            sbInterval.append(arrTripCorneringInterval[counter]);
            if (counter != arrTripCorneringInterval.length - 1)
                sbInterval.append(",");
        }
        return sbInterval.toString();
    }

    public void setArrCorneringInterval(int[] arrInterval) {
        arrTripCorneringInterval = arrInterval;
    }

    /**
     * Rebuilds the cornering array with one slot per comma-separated piece; unparseable pieces
     * become 0 and a null argument throws before the loop.
     */
    public void setArrCorneringInterval(String arrInterval) {
        String arrData[] = arrInterval.split(",");
        this.arrTripCorneringInterval = new int[arrData.length];
        for (int counter = 0; counter < arrTripCorneringInterval.length; counter++) {
            try {
                arrTripCorneringInterval[counter] = Integer.parseInt(arrData[counter]);
            } catch (Exception e) {
                if (e.getLocalizedMessage() != null)
                    GSLogger.savePseudoLog("DETripInfo", "setArrCorneringInterval", "Exception = " + e.getLocalizedMessage(), false);
                else
                    GSLogger.savePseudoLog("DETripInfo", "setArrCorneringInterval", "Exception = null message", false);
            }
        }
    }

    /**
     * Total cornering readings across every slot of the current array, whatever its length.
     */
    public int getCorneringCount() {
        int count = 0;
        for (int counter = 0; counter < arrTripCorneringInterval.length; counter++) {
            count += arrTripCorneringInterval[counter];
        }
        return count;
    }

    public double[] getArrTripMilesTime() {
        return arrTripMilesTime;
    }

    public void setArrTripMilesTime(double[] milesTime) {
        arrTripMilesTime = milesTime;
    }

    /**
     * Band 0 is closed at both ends, [FIRST, SECOND]; bands 1 to 3 are open at the bottom and
     * closed at the top, e.g. (SECOND, THIRD]; band 4 takes anything above FIFTH. A reading below
     * FIRST matches no branch and nothing is counted. A reading exactly equal to SECOND goes to
     * slot 0, not slot 1.
     */
    public void increaseAccelerationCount(float acceleration) {
        if (acceleration >= GSEventsBuildSettings.ACCELERATION_FIRST_RANGE && acceleration <= GSEventsBuildSettings.ACCELERATION_SECOND_RANGE) {
            arrTripAccelerationInterval[0]++;

        } else if (acceleration > GSEventsBuildSettings.ACCELERATION_SECOND_RANGE && acceleration <= GSEventsBuildSettings.ACCELERATION_THIRD_RANGE) {
            arrTripAccelerationInterval[1]++;

        } else if (acceleration > GSEventsBuildSettings.ACCELERATION_THIRD_RANGE && acceleration <= GSEventsBuildSettings.ACCELERATION_FOURTH_RANGE) {
            arrTripAccelerationInterval[2]++;

        } else if (acceleration > GSEventsBuildSettings.ACCELERATION_FOURTH_RANGE && acceleration <= GSEventsBuildSettings.ACCELERATION_FIFTH_RANGE) {
            arrTripAccelerationInterval[3]++;

        } else if (acceleration > GSEventsBuildSettings.ACCELERATION_FIFTH_RANGE) {
            arrTripAccelerationInterval[4]++;
        }
    }

    /**
     * Same five bands as acceleration but walking downward: slot 0 takes FIRST >= braking >=
     * SECOND, each later slot takes values below the previous lower bound, and slot 4 takes
     * anything below FIFTH. A value above FIRST is not counted.
     */
    public void increaseBrakingCount(float braking) {
        if (braking <= GSEventsBuildSettings.BRAKING_FIRST_RANGE && braking >= GSEventsBuildSettings.BRAKING_SECOND_RANGE) {
            arrTripBrakeInterval[0]++;

        } else if (braking < GSEventsBuildSettings.BRAKING_SECOND_RANGE && braking >= GSEventsBuildSettings.BRAKING_THIRD_RANGE) {
            arrTripBrakeInterval[1]++;

        } else if (braking < GSEventsBuildSettings.BRAKING_THIRD_RANGE && braking >= GSEventsBuildSettings.BRAKING_FOURTH_RANGE) {
            arrTripBrakeInterval[2]++;

        } else if (braking < GSEventsBuildSettings.BRAKING_FOURTH_RANGE && braking >= GSEventsBuildSettings.BRAKING_FIFTH_RANGE) {
            arrTripBrakeInterval[3]++;

        } else if (braking < GSEventsBuildSettings.BRAKING_FIFTH_RANGE) {
            arrTripBrakeInterval[4]++;
        }
    }

    /**
     * Unlike acceleration, the first three bands are closed at the bottom and open at the top, so
     * a reading exactly at SECOND goes to slot 1 here. Band 3 is closed at both ends, [FOURTH,
     * FIFTH], and anything above FIFTH goes to slot 4.
     */
    public void increaseCorneringCount(float cornering) {
        GSLogger.showLog("DrivingEngine  >> Cornering value :" + cornering);
        // Uses the magnitude, so a left turn and a right turn of equal force fall in the same
        // band.
        float val = Math.abs(cornering);
        if (val >= GSEventsBuildSettings.CORNERING_FIRST_RANGE && val < GSEventsBuildSettings.CORNERING_SECOND_RANGE) {
            GSLogger.showLog("DrivingEngine  >> Increasing count of 1st range");
            arrTripCorneringInterval[0]++;

        } else if (val >= GSEventsBuildSettings.CORNERING_SECOND_RANGE && val < GSEventsBuildSettings.CORNERING_THIRD_RANGE) {
            GSLogger.showLog("DrivingEngine  >> Increasing count of 2nd range");
            arrTripCorneringInterval[1]++;

        } else if (val >= GSEventsBuildSettings.CORNERING_THIRD_RANGE && val < GSEventsBuildSettings.CORNERING_FOURTH_RANGE) {
            GSLogger.showLog("DrivingEngine  >> Increasing count of 3rd range");
            arrTripCorneringInterval[2]++;

        } else if (val >= GSEventsBuildSettings.CORNERING_FOURTH_RANGE && val <= GSEventsBuildSettings.CORNERING_FIFTH_RANGE) {
            GSLogger.showLog("DrivingEngine  >> Increasing count of 4th range");
            arrTripCorneringInterval[3]++;

        } else if (val > GSEventsBuildSettings.CORNERING_FIFTH_RANGE) {
            GSLogger.showLog("DrivingEngine  >> Increasing count of 5th range");
            arrTripCorneringInterval[4]++;
        }
        GSLogger.showLog("DrivingEngine  >> cornering Array :" + DEUtilities.convertIntArrayToString(arrTripCorneringInterval));
    }

    /**
     * Adds one per call; the speed argument does not affect the count.
     */
    public void increaseSpeedViolationCount(float speed) {
        speedViolationCount++;
    }

    public double getBrakingScore() {
        return brakingScore;
    }

    public void setBrakingScore(double value) {
        brakingScore = value;
    }

    /**
     * Parses value as a double; on failure the error is logged and brakingScore keeps its previous
     * value.
     */
    public void setBrakingScore(String value) {
        try {
            setBrakingScore(Double.parseDouble(value));
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog("DETripInfo", "setBrakingScore", "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog("DETripInfo", "setBrakingScore", "Exception = null message", false);
        }

    }

    public double getCorneringScore() {
        return corneringScore;
    }

    public void setCorneringScore(double value) {
        corneringScore = value;
    }

    public void setCorneringScore(String value) {
        try {
            setCorneringScore(Double.parseDouble(value));
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog("DETripInfo", "setCorneringScore", "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog("DETripInfo", "setCorneringScore", "Exception = null message", false);
        }
    }

    public double getSpeedViolationScore() {
        return speedViolationScore;
    }

    public void setSpeedViolationScore(double value) {
        speedViolationScore = value;
    }

    public void setSpeedViolationScore(String value) {
        try {
            setSpeedViolationScore(Double.parseDouble(value));
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog("DETripInfo", "setSpeedViolationScore", "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog("DETripInfo", "setSpeedViolationScore", "Exception = null message", false);
        }
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String value) {
        deviceName = value;
    }

    public String getDeviceOSVersion() {
        return deviceOSVersion;
    }

    public void setDeviceOSVersion(String value) {
        deviceOSVersion = value;
    }

    public boolean isDeletedTrip() {
        return isDeletedTrip;
    }

    public void setDeletedTrip(boolean deletedTrip) {
        isDeletedTrip = deletedTrip;
    }

    /**
     * Boolean.parseBoolean does not throw: "true" in any letter case gives true, and any other
     * text, null included, gives false.
     */
    public void setDeletedTrip(String value) {
        try {
            setDeletedTrip(Boolean.parseBoolean(value));
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog("DETripInfo", "setDeletedTrip", "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog("DETripInfo", "setDeletedTrip", "Exception = null message", false);
        }
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * Returns the stored distance with no conversion, so it is in whatever unit setDistance was
     * given.
     */
    public double getDistanceInMile() {
        return getDistance();
    }

    public Location getEndLocation() {
        return endLocation;
    }

    public void setEndLocation(Location endLocation) {
        this.endLocation = endLocation;
    }

    public ArrayList<Events> getEventList() {
        return eventList;
    }

    public void setEventList(ArrayList<Events> eventList) {
        this.eventList = eventList;
    }

    public String getGoSafeVersion() {
        return goSafeVersion;
    }

    public void setGoSafeVersion(String goSafeVersion) {
        this.goSafeVersion = goSafeVersion;
    }

    public ArrayList<GPSTrailBean> getGpsTrailList() {
        return gpsTrailList;
    }

    /**
     * Replaces the list by reference; a null here makes addGPSTrail and clearGPSTrails throw,
     * although setIdleTimeByTripTime checks for null.
     */
    public void setGpsTrailList(ArrayList<GPSTrailBean> gpsTrailList) {
        this.gpsTrailList = gpsTrailList;
    }

    /**
     * Clamps a negative stored value to 0 on read, while the field itself keeps the negative
     * value; toString reports the clamped figure.
     */
    public long getIdleTime() {
        if (idleTime < 0) {
            return 0;
        } else {
            return idleTime;
        }
    }

    public void setIdleTime(long duration) {
        idleTime = duration;
    }

    /**
     * Parses the text as a long; null or non-numeric input is logged and idleTime stays as it was.
     */
    public void setIdleTime(String duration) {
        try {
            setIdleTime(Long.parseLong(duration));
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog("DETripInfo", "setIdleTime", "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog("DETripInfo", "setIdleTime", "Exception = null message", false);
        }
    }

    public float getMaxSpeed() {
        return maximumSpeed;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maximumSpeed = maxSpeed;
    }

    /**
     * Parses the text as a float; on failure the error is logged and maximumSpeed is unchanged.
     */
    public void setMaxSpeed(String maxSpeed) {
        try {
            setMaxSpeed(Float.parseFloat(maxSpeed));
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog("DETripInfo", "setMaxSpeed", "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog("DETripInfo", "setMaxSpeed", "Exception = null message", false);
        }
    }

    public float getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(float value) {
        avgSpeed = value;
    }

    public double getStdVelocity() {
        return stdVelocity;
    }

    public void setStdVelocity(double value) {
        stdVelocity = value;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public int getRiskyScoreCount() {
        return riskyScoreCount;
    }

    public void setRiskyScoreCount(int riskyScoreCount) {
        this.riskyScoreCount = riskyScoreCount;
    }

    /**
     * Unlike most String setters here, a failure goes to GSLogger.showLog with the exception
     * itself rather than to savePseudoLog; riskyScoreCount is left unchanged.
     */
    public void setRiskyScoreCount(String riskyScoreCount) {
        try {
            setRiskyScoreCount(Integer.parseInt(riskyScoreCount));
        } catch (Exception e) {
            GSLogger.showLog(e);
        }
    }

    public double getRiskyRouteScore() {
        return riskyRouteScore;
    }

    public void setRiskyRouteScore(double riskyRouteScore) {
        this.riskyRouteScore = riskyRouteScore;
    }

    /**
     * Parses the text as a double; on failure the error is logged and riskyRouteScore is
     * unchanged.
     */
    public void setRiskyRouteScore(String riskyRouteScore) {
        try {
            setRiskyRouteScore(Double.parseDouble(riskyRouteScore));
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog("DETripInfo", "setRiskyRouteScore", "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog("DETripInfo", "setRiskyRouteScore", "Exception = null message", false);
        }
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    /**
     * Parses the text as a double; on failure the error is logged and the trip score is unchanged.
     */
    public void setScore(String score) {
        try {
            setScore(Double.parseDouble(score));
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog("DETripInfo", "setScore", "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog("DETripInfo", "setScore", "Exception = null message", false);
        }
    }

    public Location getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(Location startLocation) {
        this.startLocation = startLocation;
    }

    public int getIsSubmittedTrip() {
        return isSubmittedTrip;
    }

    public void setSubmittedTrip(int submittedTrip) {
        isSubmittedTrip = submittedTrip;
    }

    /**
     * Stores the array by reference and then reads element 4 for the log, so the argument must be
     * non-null with at least five entries; otherwise the call throws after the field has already
     * been replaced.
     */
    public void setArrMilesSpeedRange(float[] arrTripMilesSpeed) {
        this.arrTripMilesSpeed = arrTripMilesSpeed;
        GSLogger.savePseudoLog("DETRIPINFO ", " setArrMilesSpeedRange ", tripId + " speedRangeDistance TO detripinfo  " + arrTripMilesSpeed[4], true);
    }

    public float[] getArrMilesSpeedRange() {
        return arrTripMilesSpeed;
    }

    public long getDurationAtOverSpeed() {
        return durationAtOverSpeed;
    }

    public void setDurationAtOverSpeed(long durationAtOverSpeed) {
        this.durationAtOverSpeed = durationAtOverSpeed;
    }

    /**
     * Parses the text as a long; on failure the error is logged and durationAtOverSpeed is
     * unchanged.
     */
    public void setDurationAtOverSpeed(String durationAtOverSpeed) {
        try {
            setDurationAtOverSpeed(Long.parseLong(durationAtOverSpeed));
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog("DETripInfo", "setDurationAtOverSpeed", "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog("DETripInfo", "setDurationAtOverSpeed", "Exception = null message", false);
        }
    }

    /**
     * Parses the text as a float and delegates to the float overload; on failure the error is
     * logged and milesAtOverSpeed is unchanged.
     */
    public void setMilesAtOverSpeed(String milesRange) {
        try {
            setMilesAtOverSpeed(Float.parseFloat(milesRange));
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog("DETripInfo", "setMilesAtOverSpeed", "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog("DETripInfo", "setMilesAtOverSpeed", "Exception = null message", false);
        }
    }

    public float getMilesAtOverSpeed() {
        return milesAtOverSpeed;
    }

    public void setMilesAtOverSpeed(float milesRange) {
        this.milesAtOverSpeed = milesRange;
    }

    public int getSpeedViolationCount() {
        return speedViolationCount;
    }

    public void setSpeedViolationCount(int speedViolationCount) {
        this.speedViolationCount = speedViolationCount;
    }

    public boolean isRealTimeNotification() {
        return realTimeNotification;
    }

    public void setRealTimeNotification(boolean realTimeNotification) {
        this.realTimeNotification = realTimeNotification;
    }

    /**
     * Boolean.parseBoolean never throws, so the catch is not reached; any text other than "true",
     * ignoring case, sets false.
     */
    public void setRealTimeNotification(String realTimeNotification) {
        try {
            setRealTimeNotification(Boolean.parseBoolean(realTimeNotification));
        } catch (Exception e) {
            GSLogger.showLog(e);
        }
    }

    public Boolean getPostedSpeedLimitStatus() {
        return postedSpeedLimitStatus;
    }

    public void setPostedSpeedLimitStatus(Boolean postedSpeedLimitStatus) {
        this.postedSpeedLimitStatus = postedSpeedLimitStatus;
    }

    public String getVehicleMake() {
        return vehicleMake;
    }

    public void setVehicleMake(String vehicleMake) {
        this.vehicleMake = vehicleMake;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public int getVehicleModelYear() {
        return vehicleModelYear;
    }

    public void setVehicleModelYear(int vehicleModelYear) {
        this.vehicleModelYear = vehicleModelYear;
    }

    public int getTerminationId() {
        return terminationId;
    }

    public void setTerminationId(int termId) {
        this.terminationId = termId;
    }

    /**
     * Parses the text as an int; on failure the error is logged and terminationId is unchanged.
     */
    public void setTerminationId(String termId) {
        try {
            setTerminationId(Integer.parseInt(termId));
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog("DETripInfo", "setTerminationId", "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog("DETripInfo", "setTerminationId", "Exception = null message", false);
        }
    }

    public int getTerminationType() {
        return terminationType;
    }

    public void setTerminationType(int termType) {
        this.terminationType = termType;
    }

    /**
     * Parses the text as an int; on failure the error is logged and terminationType is unchanged.
     */
    public void setTerminationType(String termType) {
        try {
            setTerminationType(Integer.parseInt(termType));
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog("DETripInfo", "setTerminationType", "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog("DETripInfo", "setTerminationType", "Exception = null message", false);
        }
    }

    public float getBatteryLevelAtTripEnd() {
        return batteryLevelAtTripEnd;
    }

    public void setBatteryLevelAtTripEnd(float batteryLevelAtTripEnd) {
        this.batteryLevelAtTripEnd = batteryLevelAtTripEnd;
    }

    public float getBatteryLevelAtTripStart() {
        return batteryLevelAtTripStart;
    }

    public void setBatteryLevelAtTripStart(float batteryLevelAtTripStart) {
        this.batteryLevelAtTripStart = batteryLevelAtTripStart;
    }

    public String getParentTripId() {
        return parentTripId;
    }

    public void setParentTripId(String tripId) {
        parentTripId = tripId;
    }

    /**
     * Builds one "label: value" line per field, opened by a "Trip Details - " header line. The
     * array fields appear in their comma-joined AsString form.
     */
    @Override
    public String toString() {

        StringBuffer TripBeanString = new StringBuffer("Trip Details - \n");

        TripBeanString.append("tripId: " + getTripId() + "\n");
        TripBeanString.append("CustomerId: " + getCustomerId() + "\n");
        TripBeanString.append("distance in miles: " + getDistance() + "\n");
        TripBeanString.append("score: " + getScore() + "\n");
        TripBeanString.append("maxSpeed: " + getMaxSpeed() + "\n");
        TripBeanString.append("avgSpeed: " + getAvgSpeed() + "\n");
        TripBeanString.append("terminationId: " + getTerminationId() + "\n");
        TripBeanString.append("terminationType: " + getTerminationType() + "\n");
        TripBeanString.append("speedViolationCount: " + getSpeedViolationCount() + "\n");
        TripBeanString.append("riskScoreCount: " + getRiskyScoreCount() + "\n");
        TripBeanString.append("DeletedTrip: " + getGoSafeVersion() + "\n");

        TripBeanString.append("DeviceOSVersion: " + getDeviceOSVersion() + "\n");
        TripBeanString.append("DeviceName: " + getDeviceName() + "\n");
        TripBeanString.append("AppMode: " + getAppMode() + "\n");
        TripBeanString.append("isDeletedTrip: " + isDeletedTrip() + "\n");
        TripBeanString.append("getIsSubmittedTrip: " + getIsSubmittedTrip() + "\n");
        TripBeanString.append("Miles At Over Speed: " + getMilesAtOverSpeed() + "\n");
        TripBeanString.append("Duration At Over Speed: " + getDurationAtOverSpeed() + "\n");
        TripBeanString.append("isDeletedTrip: " + isDeletedTrip() + "\n");
        TripBeanString.append("realTimeNotification: " + isRealTimeNotification() + "\n");
        TripBeanString.append("ArrAccelIntervalAsString:" + getArrAccelIntervalAsString() + "\n");
        TripBeanString.append("Acceleration Score:" + getAccelerationScore() + "\n");
        TripBeanString.append("BrakeIntervalAsString:" + getArrBrakeIntervalAsString() + "\n");
        TripBeanString.append("Brake Score:" + getBrakingScore() + "\n");
        TripBeanString.append("CorneringIntervalAsString" + getArrCorneringIntervalAsString() + "\n");
        TripBeanString.append("Cornering Score:" + getCorneringScore() + "\n");
        TripBeanString.append("TripMilesTimeAsString:" + getArrTripMilesTimeAsString() + "\n");
        TripBeanString.append("Raw Data FileName(): " + getRawDataFileName() + "\n");
        // The last line has no trailing newline; it uses getIdleTime, so a negative stored idle
        // time prints as 0.
        TripBeanString.append("IdleTime: " + getIdleTime());
        return TripBeanString.toString();
    }

    /**
     * Joins the doubles with commas using Java's default double text, e.g. [0.0, 1.5] becomes
     * "0.0,1.5". Double.parseDouble in setArrTripMilesTime(String) reads this form back.
     */
    public String getArrTripMilesTimeAsString() {
        StringBuilder sbInterval = new StringBuilder();
        for (int counter = 0; counter < arrTripMilesTime.length; counter++) {
            sbInterval.append(arrTripMilesTime[counter]);
            if (counter != arrTripMilesTime.length - 1)
                sbInterval.append(",");
        }
        return sbInterval.toString();
    }


    /**
     * Rebuilds arrTripMilesTime with one entry per comma-separated piece, so its length follows
     * the input rather than staying at five; a null argument throws from split before the loop.
     */
    public void setArrTripMilesTime(String time) {
        String arrData[] = time.split(",");
        arrTripMilesTime = new double[arrData.length];
        for (int counter = 0; counter < arrTripMilesTime.length; counter++) {
            try {
                // A piece that fails to parse, e.g. "abc", throws NumberFormatException, which the
                // general catch logs; that entry stays 0.0 and the loop moves on.
                arrTripMilesTime[counter] = Double.parseDouble(arrData[counter]);
            } catch (IllegalStateException ilsex) {
                if (ilsex.getLocalizedMessage() != null)
                    GSLogger.savePseudoLog("DETripInfo", "setArrTripMilesTime", "Exception = " + ilsex.getLocalizedMessage(), false);
                else
                    GSLogger.savePseudoLog("DETripInfo", "setArrTripMilesTime", "Exception = null message", false);
            } catch (Exception e) {
                // Besides the saved pseudo-log, the general catch also passes the exception to
                // showLog, so the failure appears in both logs.
                if (e.getLocalizedMessage() != null)
                    GSLogger.savePseudoLog("DETripInfo", "setArrTripMilesTime", "Exception = " + e.getLocalizedMessage(), false);
                else
                    GSLogger.savePseudoLog("DETripInfo", "setArrTripMilesTime", "Exception = null message", false);
                GSLogger.showLog(e);
            }

        }
    }

}
