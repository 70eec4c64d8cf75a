/*
 * Combines four per-behaviour scores into one trip score and returns them all in a result object.
 * tripScoreValue builds a new scorer for each behaviour from the parameter object and uses 100 for
 * cornering when there is no cornering interval array. It then hands the four scores and the last
 * two miles entries to calculateTripScore. That method takes the weighted average and sets a floor
 * score that is 0 unless the average exceeds 100. It then moves the result from the average
 * towards the floor as the weighted miles rise to 80.
 */
package com.tcs.mobility.gosafe.scoringlibrary.gsphase3;

import android.content.Context;

import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.scoringlibrary.gs.GSTripScoreParameterValues;
import com.tcs.mobility.gosafe.scoringlibrary.gs.GSTripScoreResultVal;

public class GSCalculateTripScorePhase3 {

    /* Total score for each driving parameters against their respective weights/importance.*/
    private static final double brakeWeight = 0.45;
    /**
     * The four weights add up to 1.0, so four equal sub-scores give that same value as the
     * average.
     */
    private static final double overSpeedWeight = 0.05;
    private static final double accelerationWeight = 0.10;
    private static final double corneringWeight = 0.40;
    /* Total maximum score of trip */
    public static final double MAXSCORE=100.0;
    private static final String TAG = "PrgressiveScoringLibrary";

    public  Context context;
    /* Miles Lower Limit for Score Calculation */
    private static final int TripScore_riskyMilesLowerLimit_new=100;

    public GSCalculateTripScorePhase3(Context context) {
        this.context = context;
    }

    /**
     * Every argument goes to a fresh acceleration scorer, and the score is logged and returned
     * unchanged.
     */
    private double calculateAccelerationScore(double distance, double maxSpeed, long duration,
                                              long idletime, int acCount, int[] arrTripAccelerationInterval) {

        GSCalculateAccelerationScorePhase3 calculateAccelerationScorePhase3 = new GSCalculateAccelerationScorePhase3();
        double score = calculateAccelerationScorePhase3.calculateScore(distance, maxSpeed, duration, idletime, acCount, arrTripAccelerationInterval);
        showLog("acceScoreCount" + score);
        return score;
    }

    private double calculateBrakeScore(long duration, double avg, long idletime, int brkCount,
                                       int acCount, int[] arrTripBreakingInterval) {

        GSCalculateBrakingScorePhase3 calculateBrakingScorePhase3 = new GSCalculateBrakingScorePhase3();
        double score = calculateBrakingScorePhase3.calculateScore(duration, avg, idletime, brkCount, acCount, arrTripBreakingInterval);
        showLog("brakeScoreCount : " + score);
        return score;
    }

    /**
     * The acceleration count comes first and feeds the cornering logit, while the cornering count
     * comes second and picks the band table.
     */
    private double calculateCorneringScore(int acCount, double maxspeed, long idleTime, int corneringCount, int[] arrTripCorneringInterval) {
        GSCalculateCorneringScorePhase3 calculateCorneringScorePhase3 = new GSCalculateCorneringScorePhase3();
        double score = calculateCorneringScorePhase3.calculateScore(acCount, maxspeed, idleTime, corneringCount, arrTripCorneringInterval);
        showLog("CorneringScoreCount : " + score);
        return score;
    }

    private double calculateOverSpeedingScore(double avgSpeedVal, int speedingCount, float[] arrTripSpeedingInterval) {

        // A new scorer is needed for each call because it sums the intervals into a field that is
        // never reset.
        GSCalculateOverSpeedingScorePhase3 calculateOverSpeedingScorePhase3 = new GSCalculateOverSpeedingScorePhase3();
        double score = calculateOverSpeedingScorePhase3.calculateScore(avgSpeedVal, arrTripSpeedingInterval);
        showLog("OverSpeedingScoreCount : " + score);
        return score;
    }

    public GSTripScoreResultVal tripScoreValue(GSTripScoreParameterValues gsTripScoreParameterValues) {
        showLog("Calculate Trip Score ");

        GSTripScoreResultVal gsTripScoreResultVal = new GSTripScoreResultVal();
        gsTripScoreResultVal.accelerationScore = calculateAccelerationScore(gsTripScoreParameterValues.getTotalDistance(),
                gsTripScoreParameterValues.getMaxSpeed(), gsTripScoreParameterValues.getDuration(), gsTripScoreParameterValues.getIdleTime(), gsTripScoreParameterValues.getAccelerationCount(), gsTripScoreParameterValues.getArrTripAccelerationInterval());
        gsTripScoreResultVal.brakeScore = calculateBrakeScore(gsTripScoreParameterValues.getDuration(),
                gsTripScoreParameterValues.getAverageSpeed(), gsTripScoreParameterValues.getIdleTime(), gsTripScoreParameterValues.getBrakeCount(),
                gsTripScoreParameterValues.getAccelerationCount(),
                gsTripScoreParameterValues.getArrTripBrakeInterval());
        gsTripScoreResultVal.overSpeedScore = calculateOverSpeedingScore(gsTripScoreParameterValues.getAverageSpeed(),
                gsTripScoreParameterValues.getSpeedCount(), gsTripScoreParameterValues.getArrTripSpeedingInterval());
        // Without intervals the cornering part is 100, which adds 40 to the average at weight
        // 0.40.
        if (gsTripScoreParameterValues.getArrTripCorneringInterval() != null) {
            showLog("Cornering Values :");
            gsTripScoreResultVal.corneringScore = calculateCorneringScore(gsTripScoreParameterValues.getAccelerationCount(), gsTripScoreParameterValues.getMaxSpeed(),
                    gsTripScoreParameterValues.getIdleTime(), gsTripScoreParameterValues.getCorneringCount(), gsTripScoreParameterValues.getArrTripCorneringInterval());
        } else {
            gsTripScoreResultVal.corneringScore = 100.0;
        }

        /* Last two entries of the miles array feed the trip score. */
        double milesCount_PreviousTrip_PrevIndex = gsTripScoreParameterValues.getMilesArray()[gsTripScoreParameterValues.getMilesArray().length-2];
        // These reads need at least two miles entries; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        double milesCount_PreviousTrip_CurrentIndex = gsTripScoreParameterValues.getMilesArray()[gsTripScoreParameterValues.getMilesArray().length-1];

        // The four sub-scores must be set on the result before this call reads them back.
        gsTripScoreResultVal.totalScore = calculateTripScore(gsTripScoreResultVal.brakeScore, gsTripScoreResultVal.overSpeedScore,
                gsTripScoreResultVal.accelerationScore, gsTripScoreResultVal.corneringScore,milesCount_PreviousTrip_PrevIndex, milesCount_PreviousTrip_CurrentIndex);

        return gsTripScoreResultVal;
    }

    private void showLog(String msg) {
        GSLogger.showLog(TAG," >> "+msg);

    }

    /**
     * This Method is responsible for Calculating Current Trip Score.
     *
     * @param brakeScore                Braking Score
     * @param speedingScore             Over Speeding Score.
     * @param accelerationScore         Acceleration Score.
     * @param corneringScore            Cornering Score.
     * @param previousLastMilesDatapoiny         Second-to-last entry of the miles array.
     * @param currentValue                Last entry of the miles array.
     * @return Calculated Score of Current Trip.
     */

    public double calculateTripScore(double brakeScore,double speedingScore,double accelerationScore,double corneringScore,double previousLastMilesDatapoiny, double currentValue){


        // totalScore holds the floor score first and the final result afterwards.
        double mTripScore = 0.0,totalScore = 0.0;
        final double mMiles = 0.7;
        double weightedMiles;

        /*Calculate the base TripScore as the weighted average of the parameter scores.*/

        mTripScore = (brakeScore * brakeWeight) + (speedingScore * overSpeedWeight)
                + (accelerationScore * accelerationWeight) + (corneringScore * corneringWeight);

        /* Above 100 the floor score is the weighted average rounded down to the tenth, else it is 0 */

        if(!(mTripScore <= 100)) {
            // Truncates to a multiple of ten, e.g. 105.6 gives 100.
            totalScore = (double) 0 + (int)(mTripScore/10) * 10.0f;
        }else{
            totalScore = 0.0;
        }


        previousLastMilesDatapoiny  = previousLastMilesDatapoiny * mMiles;
        // Both entries are weighted equally by 0.7, so 40 and 40 give 56.
        currentValue = currentValue * mMiles;
        weightedMiles = previousLastMilesDatapoiny + currentValue;

        /* Up to 80 weighted miles the score moves from the weighted average towards the floor score */

        if (mTripScore<0){
            // Clamped after the floor is set, so a negative average has floor 0 and ends as 0 at
            // any mileage.
            mTripScore=0.0;
        }
        if(weightedMiles <0){
            weightedMiles = 0.0;
        }

        // E.g. an average of 90 has floor 0, and 56 weighted miles give 90 - 0.7 * 90 = 27; an
        // average of 101 has floor 100 and gives 101 - 0.7 * 1 = 100.3. Above 80 weighted miles
        // the floor is returned as is.
        if (weightedMiles <= 80) {
            totalScore = mTripScore - ((weightedMiles / 80) * (mTripScore - totalScore));
        }

        return totalScore;
    }
}
