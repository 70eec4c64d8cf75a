/*
 * Builds one trip record out of two consecutive trips, merges their stored GPS trails with
 * interpolated points across the gap between them, and scores the result. CreateStitchedTripBean
 * is the entry point: it reads both trips' trails from DbEngine, joins them through mergeTrips,
 * and combines the counts, times, distances and per-interval arrays. It then hands the new trip
 * and merged trails to calculateStitchedTripScorePhaseThree, which writes the scores onto the trip
 * and saves the trails under the new trip id. The per-trail accumulator fields hold running sums
 * across calls and are never reset, so one instance serves one scoring run.
 */
package com.tcs.mobility.gosafe.framework.tripStitching;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.drivingengine.data.GPSTrailBean;
import com.tcs.mobility.gosafe.eventshandler.utils.GSEventsBuildSettings;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.EventBean;
import com.tcs.mobility.gosafe.framework.datamodel.GPSTrailDBBean;
import com.tcs.mobility.gosafe.framework.datamodel.TripBean;
import com.tcs.mobility.gosafe.framework.utils.FrameworkUtils;
import com.tcs.mobility.gosafe.gstripvalidator.TripValidator;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.scoringlibrary.gs.GSCalculateTripScore;
import com.tcs.mobility.gosafe.scoringlibrary.gs.GSTripScoreParameterValues;
import com.tcs.mobility.gosafe.scoringlibrary.gs.GSTripScoreResultVal;
import com.tcs.mobility.gosafe.scoringlibrary.gsphase3.GSCalculateTripScorePhase3;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

public class TripStitcher {

    /**
     * Set by CreateStitchedTripBean; the earlier trip of the pair, whose id, start data and trails
     * come first.
     */
    private TripBean tripOne;
    /**
     * The later trip of the pair, supplying end time, end location and termination details.
     */
    private TripBean tripTwo;
    Context contxt;
    /**
     * Reassigned by both scoring methods with the merged trails converted to GPSTrailBean form.
     */
    ArrayList<GPSTrailBean> gpsTrails = new ArrayList<>();
    /**
     * Speeds stored as strings so that getStdVelocity can parse them back; filled only by
     * calculateStichedTripScore.
     */
    private ArrayList<String> speedList = new ArrayList<String>();
    private float totalSpeed = 0;
    private int numberOfLocationUpdates = 0;
    /**
     * Default highway threshold in miles per hour, used when the "highwaySpeedLimit" preference is
     * absent.
     */
    private static final int MINIMUM_SPEED_TO_BE_HIGHWAY = 50; // mph
    private int highwayCount = 0;
    private int nonHighwayCount = 0;
    private float highwaySpeed = 0;
    private float nonHighwaySpeed = 0;
    /**
     * Seconds counted as highway driving, summed from gaps between consecutive highway-flagged
     * trails.
     */
    private long totalHighwayTime = 0L;
    private double percentageHighway = 0.0;
    private double avgSpeedHighway = 0.0;
    private double avgSpeedNonHighway = 0.0;


    /**
     * Speed and time of the last trail seen by calculateMaximumAcceleration, used as the baseline
     * for the next trail.
     */
    private float previousSpeed;
    private long previousTime;
    private float maximumAcceleration = 0.0f;

    /**
     * Seconds during which speed dropped, added to by calculateAcceleration as a side effect of
     * every call.
     */
    private float decelerationTotal = 0.0f;
    /**
     * Replaced with a new bean on every createInterPolatedTrail call, so it only ever holds the
     * most recently built point.
     */
    private GPSTrailDBBean interPolatedTrail = new GPSTrailDBBean();

    public TripStitcher(Context contxt){
        this.contxt = contxt;
    }

    /**
     * Adds each trail's speed into the highway or non-highway totals according to the flag set
     * earlier by rawConversionOfGPSTrailsToHighwayNonHighway. The averages here stay in the
     * trails' own speed unit; the caller later replaces them with mile-per-hour values.
     */
    private void calculateAvgSpeedHighwayNonHighwayAndPercentageHighway(ArrayList<GPSTrailBean> gpsTrailList) {
        for (int i = 0; i < gpsTrailList.size(); i++) {

            // along with this these are the parameters needed to extract all required fields
            if (gpsTrailList.get(i).getFlagHighway() == 1) {
                highwayCount++;
                highwaySpeed += gpsTrailList.get(i).getGpsSpeed();
                // A highway trail at index 0 has no predecessor to measure a gap from, so it
                // counts as one second.
                if (i == 0) {//first GPS trail
                    this.totalHighwayTime = 1L;//keeping minimum one second
                } else {
                    // Gap to the previous trail in milliseconds, cut to whole seconds by integer
                    // division. Example: trails at 3,500 and 5,000 ms add 1 second, not 1.5.
                    this.totalHighwayTime += (gpsTrailList.get(i).getTime() - gpsTrailList.get(i - 1).getTime()) / 1000;
                }


            } else {
                nonHighwayCount++;
                nonHighwaySpeed += gpsTrailList.get(i).getGpsSpeed();
            }

        }
        // The zero checks keep the averages at their previous value instead of dividing by zero
        // when a category has no trails.
        if (this.highwayCount != 0) {
            this.avgSpeedHighway = (double) this.highwaySpeed / (double) this.highwayCount;
        }
        if (this.nonHighwayCount != 0) {
            this.avgSpeedNonHighway = (double) this.nonHighwaySpeed / (double) this.nonHighwayCount;
        }
    }

    /**
     * Skipped while the stored previous speed is 0, which covers the first trail and any trail
     * that follows a stop. The baseline is always moved to the current trail afterwards, so each
     * call compares neighbours only.
     */
    private void calculateMaximumAcceleration(GPSTrailBean gpsTrailBean) {
        if (this.previousSpeed != 0.0f) {
            float acc = calculateAcceleration(gpsTrailBean.getGpsSpeed(), this.previousSpeed, gpsTrailBean.getTime(), this.previousTime);

            if (acc > this.maximumAcceleration)
                this.maximumAcceleration = acc;
        }
        this.previousSpeed = gpsTrailBean.getGpsSpeed();
        this.previousTime = gpsTrailBean.getTime();
    }

    /**
     * Computes the inputs for the standard scorer from the merged trails: highway flags and
     * averages, mean speed, speed deviation, peak acceleration and deceleration share. It then
     * writes the resulting scores onto the trip and stores the trails. Accumulator fields keep
     * growing with each call.
     */
    private void calculateStichedTripScore(TripBean stitchedTrip, List<GPSTrailDBBean> stitchedGpsTrails) {

        gpsTrails = convertDBtoGPStrails(stitchedGpsTrails);

        // Highway flags must be set before the averages are taken, because the averaging method
        // reads getFlagHighway on each trail.
        calculateAvgSpeedHighwayNonHighwayAndPercentageHighway(rawConversionOfGPSTrailsToHighwayNonHighway(gpsTrails));

        double idleTime;
        double avgDecelerationRate = 0.0;
        double stdVelocity;
        int gpsTrailsSize = gpsTrails.size();
        // Feeds maximum acceleration, which also adds to decelerationTotal, and fills speedList
        // before getStdVelocity reads it.
        for (GPSTrailBean gpsTrailBean : gpsTrails) {
            this.calculateMaximumAcceleration(gpsTrailBean);
            totalSpeed = totalSpeed + (gpsTrailBean.getGpsSpeed());
            speedList.add(String.valueOf(gpsTrailBean.getGpsSpeed()));
        }
        // Float division, so an empty trail list gives NaN rather than throwing.
        double averageSpeed = totalSpeed / gpsTrailsSize;
        stdVelocity = getStdVelocity(averageSpeed);

        if (highwayCount != 0) {
            // 2.23694 converts metres per second to miles per hour, overwriting the unit-less
            // averages computed earlier. Example: a summed speed of 60 over 3 highway trails gives
            // about 44.7 mph.
            avgSpeedHighway = (double) (highwaySpeed * 2.23694) / highwayCount;
        }
        if (nonHighwayCount != 0) {
            avgSpeedNonHighway = (double) (nonHighwaySpeed * 2.23694) / nonHighwayCount;
        }
        // Share of the trip spent decelerating, using the seconds summed by calculateAcceleration
        // over the trip duration.
        avgDecelerationRate = (double) decelerationTotal / stitchedTrip.getTripDuration();
        idleTime = ((double) stitchedTrip.getIdleTime()/stitchedTrip.getTripDuration());
        if(totalHighwayTime!=0){
            // Left at 0.0 when no highway time was counted.
            percentageHighway = (double) totalHighwayTime/stitchedTrip.getTripDuration();
        }

        GSTripScoreParameterValues tripScoreParameterValues = new GSTripScoreParameterValues();
        tripScoreParameterValues.setGpsList(gpsTrails);
        tripScoreParameterValues.setAccelerationCount(stitchedTrip.getAccelerationCount());
        tripScoreParameterValues.setArrTripAccelerationInterval(stitchedTrip.getArrAccelInterval());
        tripScoreParameterValues.setBrakeCount(stitchedTrip.getBrakingCount());
        tripScoreParameterValues.setArrTripBrakeInterval(stitchedTrip.getArrBrakeInterval());
        tripScoreParameterValues.setCorneringCount(stitchedTrip.getCorneringCount());
        tripScoreParameterValues.setArrTripCorneringInterval(stitchedTrip.getArrCorneringInterval());
        tripScoreParameterValues.setMilesArray(stitchedTrip.getArrTripMilesTime());
        tripScoreParameterValues.setSpeedCount(stitchedTrip.getSpeedViolationCount());
        tripScoreParameterValues.setArrTripSpeedingInterval(stitchedTrip.getArrMilesSpeedRange());
        tripScoreParameterValues.setMaxSpeed(stitchedTrip.getMaxSpeed());
        tripScoreParameterValues.setAverageSpeed(averageSpeed);
        tripScoreParameterValues.setIdleTimeByTripTime(idleTime);
        tripScoreParameterValues.setMaxAcceleration(maximumAcceleration);
        tripScoreParameterValues.setStdVelocity(stdVelocity);
        tripScoreParameterValues.setDecelerationTimeByTotalTime(avgDecelerationRate);
        tripScoreParameterValues.setAvgSpeedHighway(avgSpeedHighway);
        tripScoreParameterValues.setAvgSpeedNonHighway(avgSpeedNonHighway);
        tripScoreParameterValues.setPercentageHighway(percentageHighway);
        //duration and idletime
        tripScoreParameterValues.setDuration(stitchedTrip.getTripDuration());
        tripScoreParameterValues.setIdleTime(stitchedTrip.getIdleTime());

        // The scorer returns the four component scores and the total, which are copied onto the
        // trip below.
        GSTripScoreResultVal gsTripScoreResultVal = new GSCalculateTripScore(contxt).tripScoreValue(tripScoreParameterValues);

        stitchedTrip.setAccelerationScore(gsTripScoreResultVal.accelerationScore);
        stitchedTrip.setBrakingScore(gsTripScoreResultVal.brakeScore);
        stitchedTrip.setCorneringScore(gsTripScoreResultVal.corneringScore);
        stitchedTrip.setSpeedViolationScore(gsTripScoreResultVal.overSpeedScore);
        stitchedTrip.setScore(gsTripScoreResultVal.totalScore);

        // Make sure all the DB Beans are set with correct flags before saving them to Database.....IT IS VERY IMPORTANT
        DbEngine.getInstance(contxt).insertGPSTrails(stitchedGpsTrails, stitchedTrip.getTripId());

    }

    /**
     * Scores the stitched trip with the phase-three scorer, working only from the trip's merged
     * counts, interval arrays and speeds rather than from per-trail statistics. The trails are
     * then stored under the trip id, and the inputs and scores are logged.
     */
    private void calculateStitchedTripScorePhaseThree(TripBean stitchedTrip, List<GPSTrailDBBean> stitchedGpsTrails){
        GSTripScoreParameterValues tripScoreParameterValues;
        GSTripScoreResultVal val;

        gpsTrails = convertDBtoGPStrails(stitchedGpsTrails);

        tripScoreParameterValues = new GSTripScoreParameterValues();
        tripScoreParameterValues.setAccelerationCount(stitchedTrip.getAccelerationCount());
        tripScoreParameterValues.setArrTripAccelerationInterval(stitchedTrip.getArrAccelInterval());
        tripScoreParameterValues.setBrakeCount(stitchedTrip.getBrakingCount());
        tripScoreParameterValues.setArrTripBrakeInterval(stitchedTrip.getArrBrakeInterval());
        tripScoreParameterValues.setCorneringCount(stitchedTrip.getCorneringCount());
        tripScoreParameterValues.setArrTripCorneringInterval(stitchedTrip.getArrCorneringInterval());
        tripScoreParameterValues.setMilesArray(stitchedTrip.getArrTripMilesTime());
        // Distance is held in metres; it is converted to miles and rounded to two digits, and the
        // rounded text is parsed back to a double.
        tripScoreParameterValues.setTotalDistance(Double.parseDouble(FrameworkUtils.roundTwoDigits(FrameworkUtils.meterToMileConversion((float) stitchedTrip.getDistance()))));
        tripScoreParameterValues.setSpeedCount(stitchedTrip.getSpeedViolationCount());
        tripScoreParameterValues.setArrTripSpeedingInterval(stitchedTrip.getArrMilesSpeedRange());
        tripScoreParameterValues.setMaxSpeed(stitchedTrip.getMaxSpeed());
        tripScoreParameterValues.setAverageSpeed(stitchedTrip.getAvgSpeed());

        long elapsedTime;
        // Without both end locations the elapsed time is treated as 0.
        if(stitchedTrip.getEndLocation()==null || stitchedTrip.getStartLocation()==null){
            elapsedTime = 0L;
        }else{
            // Timestamps are in milliseconds, so this gives seconds. Example: a start of 0 and an
            // end of 1,800,000 give 1800 s.
            elapsedTime = (stitchedTrip.getEndTime() - stitchedTrip.getStartTime())/1000;
        }

        // Driving duration excludes idle seconds. Example: 1800 s elapsed with 300 s idle gives
        // 1500.
        tripScoreParameterValues.setDuration(elapsedTime-stitchedTrip.getIdleTime());
        tripScoreParameterValues.setIdleTime(stitchedTrip.getIdleTime());

        //calling the phase three scoring

        val = new GSCalculateTripScorePhase3(contxt).tripScoreValue(tripScoreParameterValues);

        stitchedTrip.setAccelerationScore(val.accelerationScore);
        stitchedTrip.setBrakingScore(val.brakeScore);
        stitchedTrip.setCorneringScore(val.corneringScore);
        stitchedTrip.setSpeedViolationScore(val.overSpeedScore);
        stitchedTrip.setScore(val.totalScore);

        // Saves the merged list, including interpolated points and renumbered trip-two trails,
        // under the stitched trip's id.
        DbEngine.getInstance(contxt).insertGPSTrails(stitchedGpsTrails, stitchedTrip.getTripId());

        GSLogger.savePseudoLog("SCORING stitched ", "calculateTripScore", "tripScoreParameterValues" + " => " + "tripid " + stitchedTrip.getTripId() + "idletime" + stitchedTrip.getIdleTime() + " duration : " +
                elapsedTime + " totalNonHighwayDistance : " + tripScoreParameterValues.getTotalDistance() +
                "  corneringcount : " + tripScoreParameterValues.getCorneringCount() + "  accelerationcount : " + tripScoreParameterValues.getAccelerationCount() +
                "  speedListCount : " + tripScoreParameterValues.getSpeedCount() + "  avgSpeed : " + stitchedTrip.getAvgSpeed() + "  maxspeed : " + stitchedTrip.getMaxSpeed() +
                "  maxacceleration : " + tripScoreParameterValues.getMaxAcceleration() +
                " tripscore : " + val.totalScore + " accelscore : " + val.accelerationScore + " speedingscore : "
                + val.overSpeedScore + " brakingscore : " + val.brakeScore +
                "  corneringscore : " + val.corneringScore, true);

    }

    /**
     * A null list gives an empty result rather than null. Otherwise order and count match the
     * input.
     */
    private ArrayList<GPSTrailBean> convertDBtoGPStrails(List<GPSTrailDBBean> gpsTrailDBarray) {
        ArrayList<GPSTrailBean> gpsTrailsTempArray = new ArrayList<>();
        if (gpsTrailDBarray != null) {
            for (GPSTrailDBBean dbAsset : gpsTrailDBarray) {
                GPSTrailBean gpsTrailTemp = new GPSTrailBean();
                gpsTrailTemp = getAssignedGPSTrail(dbAsset);
                gpsTrailsTempArray.add(gpsTrailTemp);
            }
        }
        return gpsTrailsTempArray;
    }

    /**
     * Copies position, course, accuracy and event data from the previous trail, so every
     * interpolated point sits at that trail's location. Only time, speed and the noise flag
     * change.
     */
    private GPSTrailDBBean createInterPolatedTrail(GPSTrailDBBean prevGPSTrail, long time, float correctedSpeed, String noiseFlag){

        // each interpolated trail is kept in the merged list, so it needs its own bean
        interPolatedTrail = new GPSTrailDBBean();

        interPolatedTrail.setAccuracy(prevGPSTrail.getAccuracy());
        interPolatedTrail.setAltitude(prevGPSTrail.getAltitude());
        interPolatedTrail.setCorrectedSpeed(prevGPSTrail.getCorrectedSpeed());
        interPolatedTrail.setCourse(prevGPSTrail.getCourse());
        interPolatedTrail.setEventFlag(prevGPSTrail.getEventFlag());
        interPolatedTrail.setEventID(prevGPSTrail.getEventID());
        interPolatedTrail.setTime(time);
        // The interpolated speed goes into speed. Corrected speed above is still copied unchanged
        // from the previous trail.
        interPolatedTrail.setSpeed(correctedSpeed);
        interPolatedTrail.setLatitude(prevGPSTrail.getLatitude());
        interPolatedTrail.setLongitude(prevGPSTrail.getLongitude());
        interPolatedTrail.setNoiseIndicator(noiseFlag);

        return interPolatedTrail;
    }

    /**
     * Latitude and longitude are stored as strings and parsed here, so a non-numeric value throws
     * NumberFormatException. The integer gap flags become booleans, where only 1 counts as true,
     * and the highway flag always starts at 0.
     */
    private GPSTrailBean getAssignedGPSTrail(GPSTrailDBBean gpsTrail) {
        GPSTrailBean gpsTrailBean = new GPSTrailBean();
        gpsTrailBean.setLatLong(gpsTrail.getLatLong());
        gpsTrailBean.setGpsSpeed(gpsTrail.getSpeed());
        gpsTrailBean.setLatitude(Double.parseDouble(gpsTrail.getLatitude()));
        gpsTrailBean.setLongitude(Double.parseDouble(gpsTrail.getLongitude()));
        gpsTrailBean.setAltitude(gpsTrail.getAltitude());
        gpsTrailBean.setCourse(gpsTrail.getCourse());
        gpsTrailBean.setAccuracy(gpsTrail.getAccuracy());
        gpsTrailBean.setCorrectedSpeed(gpsTrail.getCorrectedSpeed());
        gpsTrailBean.setHasGap(gpsTrail.getHasGap() == 1);
        gpsTrailBean.setTime(gpsTrail.getTime());
        gpsTrailBean.setHasThresholdGap(gpsTrail.getHasThresholdGap() == 1);
        gpsTrailBean.setFlagHighway(0);
        return gpsTrailBean;
    }

    /**
     * Element-wise sum whose length follows a. b needs at least a.length elements, or indexing b
     * throws. Example: {1,2} and {3,4} give {4,6}.
     */
    public static double[] join(double[] a, double b[]) {
        int strLen = a.length;
        double[] result = new double[strLen];

        for (int i = 0; i < strLen; i++) {
            result[i] = a[i] + b[i];
        }
        return result;
    }

    /**
     * Flags each trail as highway when the mean speed of a window around it reaches the configured
     * limit in mph. The flags are set on the passed beans themselves, and the same list is
     * returned.
     */
    private ArrayList<GPSTrailBean> rawConversionOfGPSTrailsToHighwayNonHighway(ArrayList<GPSTrailBean> gpsTrailsBeanList) {

        // new array of gpsTrailBeanList.
        ArrayList<GPSTrailBean> tempGpsTrailBeanList = new ArrayList<GPSTrailBean>(gpsTrailsBeanList.size());
        int numberOfSeconds; // 1 minute on each side.
        int maxHighwayCountGpsTrail = 0; // keeps count of trails flagged as highway.

        // The window half-width, in trails, grows with trip length. A list of exactly 1200 trails
        // takes the first branch, so it gets 60.
        if (gpsTrailsBeanList.size() <= 1200) {
            numberOfSeconds = 60; // 1 minute on each side.
        } else if (gpsTrailsBeanList.size() >= 1200 && gpsTrailsBeanList.size() <= 1800) {
            numberOfSeconds = 90; //  1 and half minute on each side.
        } else {
            numberOfSeconds = 120; // 2 minute on each side.
        }

        for (int i = 0; i < gpsTrailsBeanList.size(); i++) {

            // Example: with 900 trails and a half-width of 60, trail 10 averages indices 0 to 69,
            // because the start is clipped to 0 and the end is exclusive.
            int start = (i - numberOfSeconds);
            int end = (i + numberOfSeconds);

            if (start <= 0) {
                start = 0;
            }
            if (end > gpsTrailsBeanList.size()) {
                end = gpsTrailsBeanList.size();
            }

            double average10Seconds = calculateMovingSpeed(gpsTrailsBeanList, start, end);
            double averageMPH = average10Seconds * 2.23694; // METER_PER_SECOND_TO_MILE_PER_HOUR_CONVERTER

            // if the average speed converted from meters per second to miles per hour is at least the configured highway speed limit, the trail is flagged as highway, otherwise not.
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(contxt);
            // Read on every iteration. The stored value must be numeric text, or parseDouble
            // throws.
            double highwaySpeedLimit = Double.parseDouble(sharedPref.getString("highwaySpeedLimit", String.valueOf(MINIMUM_SPEED_TO_BE_HIGHWAY)));

            if ((averageMPH >= highwaySpeedLimit)) {//highway check
                gpsTrailsBeanList.get(i).setFlagHighway(1);

                maxHighwayCountGpsTrail = maxHighwayCountGpsTrail + 1;
            } else {
                gpsTrailsBeanList.get(i).setFlagHighway(0);
            }

        }
        // fewer than 60 highway trails: the whole trip is treated as non-highway.
        if (maxHighwayCountGpsTrail < 60) {
            for (int i = 0; i < gpsTrailsBeanList.size(); i++) {
                gpsTrailsBeanList.get(i).setFlagHighway(0);
            }
        }
        return gpsTrailsBeanList;
    }

    /**
     * Mean speed over indices start inclusive to end exclusive. An empty range returns 0 instead
     * of dividing by zero.
     */
    private float calculateMovingSpeed(List<GPSTrailBean> dataList, int start, int end) {
        float averageSpeed = 0f;
        float counter = 0;
        float sumOfSpeed = 0f;
        for (int i = start; i < end; i++) {
            sumOfSpeed = sumOfSpeed + dataList.get(i).getGpsSpeed();
            counter = counter + 1;
        }
        if (counter == 0) {
            averageSpeed = 0;
        } else {
            averageSpeed = sumOfSpeed / counter;
        }
        return averageSpeed;
    }

    /**
     * Returns the change in speed per second, scaled by 2.23694 to mph per second. Example: 10 to
     * 12 over 1,000 ms gives 2 × 2.23694 ≈ 4.47. Any fall in speed also adds the elapsed seconds
     * to decelerationTotal.
     */
    protected float calculateAcceleration(float currentSpeed, float lastSavedSpeed, long currentTime, long lastInsertedTime) {
        float acceleration = 0; // a = v / t (meters/sec)
        // Times are in milliseconds, so this value is in seconds. Equal timestamps make it zero,
        // and the acceleration then stays 0.
        float time = ((float) ((currentTime - lastInsertedTime)) / (float) 1000);

        if((currentSpeed - lastSavedSpeed) < 0){
            decelerationTotal += time;
        }

        if (time != 0) {
            acceleration = ((float) (currentSpeed - lastSavedSpeed) / (float) time);
        }
        return acceleration * 2.23694f;
    }

    /**
     * Builds the stitched trip from the two trips in a fixed order. It reads and merges their
     * trails, deletes the previous stitched record when needed, combines the metadata and arrays,
     * and then scores the trip, which also saves the merged trails. Both trips must have non-null
     * start or end location strings where these are split below.
     */
    public TripBean CreateStitchedTripBean(TripBean tripOne, TripBean tripTwo){
        TripBean stitchedTrip;
        this.tripOne = tripOne;
        this.tripTwo = tripTwo;

        // Runs before tripOne's event list is read further down.
        new DbEngine(contxt).setEvents(this.tripOne);

        stitchedTrip = new TripBean();

        // A first stitch gets a new id made from tripOne's id plus "S". When tripOne is already
        // stitched, its id is reused so that the chain keeps growing under one record.
        if(!this.tripOne.getIsStitchedTrip()){//trip one is first part of trip
            stitchedTrip.setTripId(this.tripOne.getTripId() + "S");
        }else{//3rd part of stitch
            stitchedTrip.setTripId(this.tripOne.getTripId());
        }

        // Stores the current speed limit setting under a key derived from the stitched trip id.
        PreferencesManager.getInstance().setFloatValue(stitchedTrip.getTripId()+"speedlimitthreshold", GSEventsBuildSettings.SPEED_LIMIT);
        stitchedTrip.setCustomerId(this.tripOne.getCustomerId());

        // stitch gps trails.
        List<GPSTrailDBBean> allGpsTrailsTrip1 = DbEngine.getInstance(contxt).getAllGPSTrails(this.tripOne.getTripId());
        List<GPSTrailDBBean> allGpsTrailsTrip2 = DbEngine.getInstance(contxt).getAllGPSTrails(this.tripTwo.getTripId());

        List<GPSTrailDBBean> stitchedGpsTrails = mergeTrips(stitchedTrip.getTripId(),allGpsTrailsTrip1, allGpsTrailsTrip2);

        // Deleting the old stitched record comes after its trails were read into the merged list
        // above; swapping the order would lose them.
        if(this.tripOne.getIsStitchedTrip()){
            new DbEngine(contxt).deleteTrip(this.tripOne.getTripId());
        }

        stitchedTrip.setStartTime(this.tripOne.getStartTime());//previous/old trip start time.
        stitchedTrip.setEndTime(this.tripTwo.getEndTime());//current/new trip end time
        // Measured in the same units as the start and end times, which other code here divides by
        // 1000 to get seconds.
        stitchedTrip.setTripDuration(tripTwo.getEndTime() - tripOne.getStartTime());

        TripValidator validator = new TripValidator(contxt);
        // 1609.34 is the number of metres in a mile; the scaled gap distance is added to both
        // trips' distances so the total covers the ground between them.
        double totalNonHighwayDistance= validator.getIdleDistance(tripOne.getEndLocation(), tripTwo.getStartLocation()) * 1609.34;
        stitchedTrip.setDistance(tripOne.getDistance() +tripTwo.getDistance()+totalNonHighwayDistance);

        stitchedTrip.setPublicTransportStatus(UtilConstants.IS_PUBLIC_TRANSPORT_IDENTIFIED);
        stitchedTrip.setAnomalousTripStatus(UtilConstants.IS_ANOMALOUS_DRIVER_IDENTIFIED);
        List<EventBean> eventBeanList = new ArrayList<>();
        if (tripOne.getEventList() != null) {
            // This takes tripOne's own list, so the addAll below also adds tripTwo's events to
            // tripOne's list.
            eventBeanList = this.tripOne.getEventList();
        }

        if(tripTwo.getEventList() != null){
            eventBeanList.addAll(this.tripTwo.getEventList());
        }

        stitchedTrip.setEventList(eventBeanList);
        if(eventBeanList!=null){
            stitchedTrip.setEventCount(eventBeanList.size());
        }else{
            stitchedTrip.setEventCount(0);
        }

        stitchedTrip.setMaxSpeed(Math.max(tripOne.getMaxSpeed(),tripTwo.getMaxSpeed()));
        // A plain mean of the two trip averages, not weighted by time or distance. Example: 20 and
        // 40 give 30 whatever the trip lengths.
        stitchedTrip.setAvgSpeed((tripOne.getAvgSpeed()+tripTwo.getAvgSpeed())/2.0f);
        stitchedTrip.setStartLocationAddress(tripOne.getStartLocationAddress());
        stitchedTrip.setEndLocationAddress(tripTwo.getEndLocationAddress());
        stitchedTrip.setStartLocation(tripOne.getStartLocation());
        stitchedTrip.setEndLocation(tripTwo.getEndLocation());
        stitchedTrip.setTerminationId(tripTwo.getTerminationId());

        stitchedTrip.setTerminationType(tripTwo.getTerminationType());
        stitchedTrip.setSpeedViolationCount(tripTwo.getSpeedViolationCount()+tripOne.getSpeedViolationCount());
        stitchedTrip.setRiskyScoreCount(tripTwo.getRiskyScoreCount()+tripOne.getRiskyScoreCount());
        // Replaces the copied addresses with ones looked up from the "lat,lng" location strings.
        stitchedTrip.setStartLocationAddress(FrameworkUtils.returnLocationAddress(contxt, tripOne.getStartLocation().split(",")));
        stitchedTrip.setEndLocationAddress(FrameworkUtils.returnLocationAddress(contxt, tripTwo.getEndLocation().split(",")));

        // Each interval array is summed element-wise; tripTwo's array must be at least as long as
        // tripOne's.
        stitchedTrip.setArrTripMilesTime(mergeArray(tripOne.getArrTripMilesTime(),tripTwo.getArrTripMilesTime()));//distance based.

        stitchedTrip.setArrAccelInterval(mergeArray(tripOne.getArrAccelInterval(), tripTwo.getArrAccelInterval()));

        stitchedTrip.setArrBrakeInterval(mergeArray(tripOne.getArrBrakeInterval(),tripTwo.getArrBrakeInterval()));

        stitchedTrip.setArrCorneringInterval(mergeArray(tripOne.getArrCorneringInterval(),tripTwo.getArrCorneringInterval()));

        stitchedTrip.setArrMilesSpeedRange(mergeArray(tripOne.getArrMilesSpeedRange(),tripTwo.getArrMilesSpeedRange()));

        stitchedTrip.setSubmittedTrip("0");
        stitchedTrip.setDeletedTrip("false");

        // The gap between the two trips, in seconds, counts as idle time. Example: tripOne ends at
        // 10:00:00 and tripTwo starts at 10:02:00, adding 120 s to the two trips' idle times.
        long timeDiffIdle = ((tripTwo.getStartTime()-tripOne.getEndTime())/1000);
        stitchedTrip.setIdleTime(tripOne.getIdleTime()+tripTwo.getIdleTime()+timeDiffIdle);


        //assign appmode odometer time and place meta data details/trip log details.
        stitchedTrip.setGoSafeVersion(tripOne.getGoSafeVersion());
        stitchedTrip.setOs(tripOne.getOs());
        stitchedTrip.setDeviceOSVersion(tripOne.getDeviceOSVersion());
        stitchedTrip.setDeviceName(tripOne.getDeviceName());
        stitchedTrip.setAppMode(tripOne.getAppMode());
        stitchedTrip.setMilesAtOverSpeed(tripOne.getMilesAtOverSpeed() + tripTwo.getMilesAtOverSpeed());

        stitchedTrip.setDurationAtOverSpeed(tripOne.getDurationAtOverSpeed() + tripTwo.getDurationAtOverSpeed());

        stitchedTrip.setRealTimeNotification(tripTwo.isRealTimeNotification());
        stitchedTrip.setRawDataFileName(tripTwo.getRawDataFileName());
        stitchedTrip.setBatteryLevelAtTripStart(tripOne.getBatteryLevelAtTripStart());
        stitchedTrip.setBatteryLevelAtTripEnd(tripTwo.getBatteryLevelAtTripEnd());
        stitchedTrip.setPostedSpeedLimitStatus(tripTwo.getPostedSpeedLimitStatus());
        stitchedTrip.setPostedSpeedLimitReceivedStatus(0);
        stitchedTrip.setStopReason(tripTwo.getStopReason());

        stitchedTrip.setIsDummyTrip(false);
        stitchedTrip.setIsStitchedTrip(true);

        // A submitted tripOne restarts the id string with just the two trip ids. Otherwise
        // tripTwo's id is appended unless the existing string already contains it, and this check
        // matches substrings. The list field is appended to in both cases.
        if(tripOne.getchildTripIds()!=null && tripOne.getchildTripIds().length()>=3) {//at least 3 characters means a child id exists.
            if (tripOne.getIsSubmittedTrip() == 1) {
                stitchedTrip.setchildTripIds(tripOne.getTripId() + "," + tripTwo.getTripId());
                stitchedTrip.setChildTripIdsList(tripOne.getChildTripIdsList() + "," + tripTwo.getTripId());
            } else {
                stitchedTrip.setchildTripIds(tripOne.getchildTripIds() + (tripOne.getchildTripIds().contains(tripTwo.getTripId()) ? "" : ("," + tripTwo.getTripId())));
                stitchedTrip.setChildTripIdsList(tripOne.getChildTripIdsList() + "," + tripTwo.getTripId());
            }
        }else{
            stitchedTrip.setchildTripIds(tripOne.getTripId() + "," + tripTwo.getTripId());
            stitchedTrip.setChildTripIdsList(tripOne.getTripId() + "," + tripTwo.getTripId());
        }



        stitchedTrip.setConfigID(tripTwo.getConfigID());

        // Scoring runs last because it reads the distance, counts, arrays, times and idle time set
        // above, and it also saves the merged trails.
        calculateStitchedTripScorePhaseThree(stitchedTrip,stitchedGpsTrails);

        return stitchedTrip;
    }

    /**
     * Reads speedList, so it only reflects trails added by calculateStichedTripScore before the
     * call.
     */
    public double getStdVelocity(double averageSpeed){
        double stdDev = 0;
        double sum = 0;
        for(int i = 0; i < this.speedList.size(); i++){
            sum += Math.pow(Double.parseDouble(this.speedList.get(i)) - averageSpeed , 2);
        }
        // This is the population variance (it divides by n). Example: speeds 2 and 4 have an
        // average of 3, a variance of 1 and a deviation of 1. An empty list gives 0.
        double variance = this.speedList.size() == 0 ? 0 : sum/this.speedList.size();
        if(variance!=0){
            stdDev = Math.sqrt(variance);
        }
        return stdDev;
    }

    /**
     * Element-wise sum through join; the result has arrayA's length.
     */
    public double[] mergeArray(double arrayA[], double arrayB[]){
        double arrayC[] = join(arrayA , arrayB);
        return arrayC;
    }

    /**
     * <P> method is used to merge trails of trips for creating stitched trips
     *
     * @param stitchedTripId id of the stitched trip
     * @param tripOneTrails Previous trip trails
     * @param tripTwoTrails New trip trails
     * @return List<GPSTrailDBBean> Final merged trips
     */
    public List<GPSTrailDBBean> mergeTrips(String stitchedTripId,List<GPSTrailDBBean> tripOneTrails, List<GPSTrailDBBean> tripTwoTrails){
        if(tripOneTrails == null){
            return tripTwoTrails;
        }

        List<GPSTrailDBBean> mergedTrails = new ArrayList<>(tripOneTrails);
        long timeDiff = 0;
        // Both times are cut to whole seconds before subtracting, so a gap of up to one second is
        // joined with no interpolated points.
        long lastSavedTime = tripOneTrails.get(tripOneTrails.size()-1).getTime()/1000;
        long currentTime = tripTwoTrails.get(0).getTime()/1000;
        //Check for indexing
        timeDiff = currentTime - lastSavedTime;

        GSLogger.savePseudoLog("TripStitcher", "mergeTrips", "timeDiff : " + timeDiff, false);
        if (timeDiff <= 1) {
            // no gap worth interpolating
            mergedTrails.addAll(tripTwoTrails);
            return mergedTrails;
        }

        //Perform interpolation
        float lastSavedSpeed = tripOneTrails.get(tripOneTrails.size()-1).getSpeed();
        float targetSpeed = tripTwoTrails.get(0).getSpeed();
        // The speed step per second is computed from the full gap, before the gap is capped below.
        float interValLinearDiff = ((targetSpeed - lastSavedSpeed)/(float)timeDiff);



        int uniqueCounter = -1;
        boolean isFirstGpsTrail = false;

        // At most 420 seconds, that is 421 points, are interpolated for any gap.
        if (timeDiff > 420) {
            timeDiff = 420;
        }

        List<GPSTrailDBBean> interPolatedTrails = new ArrayList<>((int)timeDiff);
        uniqueCounter = tripOneTrails.size()+1;


        // The loop includes both ends, so it produces timeDiff + 1 points. Example: speed 10 at
        // 100 s and 20 at 105 s gives a step of 2 and six points at 100–105 s with speeds 10, 12,
        // ..., 20. Only the first point is flagged "N"; the rest are "Y".
        for(int i=0;i<=timeDiff;i++){
            float correctedSpeedLinear = lastSavedSpeed + i * interValLinearDiff;
            if(i == 0){
                isFirstGpsTrail = true;
            } else {
                isFirstGpsTrail = false;
            }
            // Times are added in whole seconds to the last trip-one trail's untruncated
            // millisecond time.
            GPSTrailDBBean gpsTrailLinearBean = createInterPolatedTrail(tripOneTrails.get(tripOneTrails.size()-1), tripOneTrails.get(tripOneTrails.size()-1).getTime() + i * 1000L, correctedSpeedLinear, (isFirstGpsTrail)?"N":"Y");
            // Indexes continue past trip one's count. Example: 50 trip-one trails give indexes 51
            // to 56 for six points.
            gpsTrailLinearBean.setIndex(uniqueCounter);
            interPolatedTrails.add(gpsTrailLinearBean);
            uniqueCounter++;
        }

        mergedTrails.addAll(interPolatedTrails);


        //Merge Trip One + Trip Two
        int gpsTrailCount = mergedTrails.size()+1;

        for(int i=0; i<tripTwoTrails.size(); i++){
            tripTwoTrails.get(i).setIndex(gpsTrailCount);
            gpsTrailCount++;
        }

        mergedTrails.addAll(tripTwoTrails);


        return mergedTrails;
    }



    /**
     * Integer version of the element-wise sum; arrayB must be at least as long as arrayA.
     */
    public int[] mergeArray(int arrayA[], int arrayB[]){
        int arrayC[] = join(arrayA, arrayB);
        return arrayC;
    }

    /**
     * Same rule as the double version: the length follows a, and b is indexed up to a.length - 1.
     */
    public static int[] join(int[] a, int b[]) {
        int strLen = a.length;
        int[] result = new int[strLen];

        for (int i = 0; i < strLen; i++) {
            result[i] = a[i] + b[i];
        }
        return result;
    }

    /**
     * Float version of the element-wise sum; arrayA's length sets the result length.
     */
    public float[] mergeArray(float arrayA[], float arrayB[]){
        float arrayC[] = join(arrayA, arrayB);
        return arrayC;
    }

    /**
     * Same rule as the other join overloads: each result element is a[i] + b[i] for i below
     * a.length.
     */
    public static float[] join(float[] a, float b[]) {
        int strLen = a.length;
        float[] result = new float[strLen];

        for (int i = 0; i < strLen; i++) {
            result[i] = a[i] + b[i];
        }
        return result;
    }

}
