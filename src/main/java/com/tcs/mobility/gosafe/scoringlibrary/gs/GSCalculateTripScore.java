/*
 * Combines four driving sub-scores into one trip score. tripScoreValue reads a filled
 * GSTripScoreParameterValues and hands each group of its values to a private helper. Each helper
 * creates a fresh acceleration, braking, over-speeding or cornering calculator, logs what it
 * returns, and the result goes into a GSTripScoreResultVal. calculateTripScore then weights the
 * four sub-scores and eases the total toward its lower multiple of ten, using the last two entries
 * of the miles array. No score is kept between calls; the only instance state is the Context given
 * to the constructor.
 */
package com.tcs.mobility.gosafe.scoringlibrary.gs;

import android.content.Context;

import com.tcs.mobility.gosafe.drivingengine.data.GPSTrailBean;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;

/**
 * The class Calculate score use for scoring
 *
 */
public class GSCalculateTripScore {

    public Context context;
    /**
     * Top of the percentile each sub-score is a tenth of; a trip without cornering intervals gets a
     * tenth of it, the top cornering score.
     */
    public static final double MAXSCORE = 100;

    /**
     * The four weights add up to 1.0, so the weighted total stays on the same scale as the
     * sub-scores it blends.
     */
    private static final double brakeWeight = 0.4;
    private static final double overSpeedWeight = 0.3;
    private static final double accelerationWeight = 0.2;
    private static final double corneringWeight = 0.1;

    public GSCalculateTripScore(Context ctx) {
        this.context = ctx;
    }

    /**
     * Tag used by showLog; the cornering log lines in tripScoreValue call GSLogger directly with
     * their own tags instead.
     */
    private static final String TAG = "PrgressiveScoringLibrary";


    /**
     * Builds a new GSCalculateAccelerationScore on every call and passes the arguments through in
     * the order they arrive.
     */
    private double calculateAccelerationScore(double maxSpeed,
                                              double avgHighwaySpeed, double hwyDistanceRatio,
                                              double idleTimeRatio, double bracketRatio,
                                              int accelerationCount, int brakeCount, int corneringCount, int[] arrAccelerationIntervals) {
        double acceScoreCount = new GSCalculateAccelerationScore().calculateScore(maxSpeed, avgHighwaySpeed, hwyDistanceRatio, idleTimeRatio, bracketRatio, accelerationCount, brakeCount, corneringCount, arrAccelerationIntervals);
        showLog("acceScoreCount" + acceScoreCount);
        return acceScoreCount;
    }

    private double calculateBrakeScore(double idleTimeRatio, int brakeCount, int accelerationCount, int[] arrtripInterval, int corneringCount, double bracketRatio, double stdVelocity, double avgNHWSpeed, double hwyDistanceRatio) {
        double brakeScoreCount = new GSCalculateBrakingScore().calculateScore(idleTimeRatio, brakeCount, accelerationCount, arrtripInterval, corneringCount, bracketRatio, stdVelocity, avgNHWSpeed, hwyDistanceRatio);
        showLog("brakeScoreCount : " + brakeScoreCount);
        return brakeScoreCount;
    }

    /**
     * The callee receives bracketRatio ahead of avgHighwaySpeed, the reverse of the order they
     * arrive in here.
     */
    private double calculateCorneringScore(int accelerationCount, int corneringCount, int[] arrCorneringInterval, float maxAcceleration, double avgHighwaySpeed, double bracketRatio) {
        double corneringScoreCount = new GSCalculateCorneringScore().calculateScore(accelerationCount, corneringCount, arrCorneringInterval, maxAcceleration, bracketRatio, avgHighwaySpeed);
        showLog("CorneringScoreCount : " + corneringScoreCount);
        return corneringScoreCount;
    }

    /**
     * The only sub-score computed from the raw GPS points rather than from precomputed counts and
     * ratios.
     */
    private double calculateOverSpeedingScore(ArrayList<GPSTrailBean> gpsList) {
        double overSpeedingScoreCount = new GSCalculateOverSpeedingScore().calculateScore(gpsList);
        showLog("OverSpeedingScoreCount : " + overSpeedingScoreCount);
        return overSpeedingScoreCount;

    }

    /**
     * The Function calculate trip score depends on input parameter as per given equation
     * @param cVal : object contains input parameters
     * @return GSTripScoreResultVal
     */
    public GSTripScoreResultVal tripScoreValue(GSTripScoreParameterValues cVal) {
        // Each sub-score reads only cVal and uses its own calculator object, so none depends on
        // another; all four must be set before the weighted total is formed.
        showLog("Calculate Trip Score ");

        GSTripScoreResultVal resultVal = new GSTripScoreResultVal();

        // The deceleration-time ratio is what every sub-calculator except over-speeding receives
        // as its bracket ratio.
        resultVal.accelerationScore = calculateAccelerationScore(cVal.getMaxSpeed(), cVal.getAvgSpeedHighway(), cVal.getPercentageHighway(), cVal.getIdleTimeByTripTime(), cVal.getDecelerationTimeByTotalTime(), cVal.getAccelerationCount(), cVal.getBrakeCount(), cVal.getCorneringCount(), cVal.getArrTripAccelerationInterval());

        resultVal.brakeScore = calculateBrakeScore(cVal.getIdleTimeByTripTime(), cVal.getBrakeCount(), cVal.getAccelerationCount(), cVal.getArrTripBrakeInterval(), cVal.getCorneringCount(), cVal.getDecelerationTimeByTotalTime(), cVal.getStdVelocity(), cVal.getAvgSpeedNonHighway(), cVal.getPercentageHighway());

        resultVal.overSpeedScore = calculateOverSpeedingScore(cVal.getGpsList());

        // A null cornering interval array skips cornering scoring and gives the full score of 10.
        if (cVal.getArrTripCorneringInterval()!=null) {
            showLog("Cornering Values :");
            for (int intervalind = 0; intervalind < cVal.getArrTripCorneringInterval().length; intervalind++) {
                GSLogger.showLog("Cornering Intervals", intervalind + " : " + cVal.getArrTripCorneringInterval()[intervalind]);
            }
            resultVal.corneringScore = calculateCorneringScore(cVal.getAccelerationCount(), cVal.getCorneringCount(), cVal.getArrTripCorneringInterval(), cVal.getMaxAcceleration(), cVal.getAvgSpeedHighway(), cVal.getDecelerationTimeByTotalTime());
            GSLogger.showLog("Cornering Score : " + resultVal.corneringScore);
        }
        else{
            resultVal.corneringScore = MAXSCORE / 10;
        }
        // The miles array must be set and hold at least two values; a null or shorter array throws
        // here, before any total is computed.
        double auxiDist1 = (double)cVal.getMilesArray()[cVal.getMilesArray().length-2];
        double auxiDist2 = (double)cVal.getMilesArray()[cVal.getMilesArray().length-1];

        resultVal.totalScore = calculateTripScore(resultVal.brakeScore, resultVal.overSpeedScore, resultVal.accelerationScore, resultVal.corneringScore, auxiDist1, auxiDist2);
        return resultVal;
    }

    private void showLog(String msg) {
        GSLogger.showLog(TAG, " >> " + msg);
    }


    /**
     * Example: brake 80, over-speed 70, acceleration 60 and cornering 10 give 32 + 21 + 12 + 1 =
     * 66, whose lower multiple of ten is 60.
     */
    public double calculateTripScore(double brakeScore,
                                     double overSpeedScore, double acceleratorScore, double corneringScore, double auxiDist1, double auxiDist2) {
        double totalScore = 0;
        double timeScore = 0, finalTimeScore;


        totalScore = (brakeWeight * brakeScore) +
                (overSpeedWeight * overSpeedScore) +
                (accelerationWeight * acceleratorScore) +
                (corneringWeight * corneringScore);
        if (totalScore <= 40) {
            // a weighted score of 40 or less gets no rounded-down floor
            timeScore = 0;
        } else {
            // Truncates to the lower multiple of ten, e.g. 66.0 becomes 60.0; any total above 40
            // has a floor of at least 40.
            timeScore = (int) (totalScore / 10.0);
            timeScore = timeScore * 10;
        }
        // short distances pull the score towards its rounded-down value
        double auxiDist = (auxiDist1 * 0.7) + (auxiDist2 * 0.7);
        // With distances 20 and 40 the sum is 0.7 * 60 = 42, so 66 becomes 66 - 42 / 80 * 6 =
        // 62.85; a sum of 0 leaves 66 unchanged.
        if (auxiDist <= 80) {
            finalTimeScore = totalScore - (auxiDist / 80) * (totalScore - timeScore);
        } else {
            // Above 80 the rounded value is returned outright; for a total of 40 or less that is
            // 0, since its floor is 0.
            finalTimeScore = timeScore;
        }
        return finalTimeScore;
    }


}
