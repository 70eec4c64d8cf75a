/*
 * Scores a trip's cornering by blending a logistic-model probability with a table value picked by
 * the cornering count and its weighted mean band. calculateScore stores the speed and idle time in
 * fields that calculateScores reads, so calling calculateScores alone uses the values from the
 * last calculateScore call, or 0 on a new instance. Cornering counts of 4, 5 and 6 or more skip
 * the blend and return 9, 8 and 7.
 */
package com.tcs.mobility.gosafe.scoringlibrary.gsphase3;

import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.Arrays;

public class GSCalculateCorneringScorePhase3 {

    /*Model coefficients*/

    private static final double logitIntercept = 2.9451;
    /**
     * All coefficients are negative, so a higher maximum speed, acceleration count or idle time
     * pulls the logit below the intercept.
     */
    private static final double maxSpeedCoefficient = -0.0249;
    private static final double countCoefficient = -0.3358;
    private static final double idleTimeCoefficient = -0.000967;

    private double idleTime = 0;
    private double maxSpeed = 0;
    private int accCountVal = 0;

    /**
     * accCount feeds the logit while corneringCount picks the band table; the array is read only
     * when corneringCount is non-zero, and it then needs at least five entries.
     */
    public double calculateScore(int accCount, double maxspeed, long idleTime,int corneringCount, int[] corneringIntervals){
        this.maxSpeed = maxspeed;
        this.idleTime = idleTime;
        this.accCountVal = accCount;
        return calculateScores(accCount, corneringCount, corneringIntervals);
    }
    public  double calculateScores(int accCount, int ac, int[] arrTripAccelerationInterval) {


        GSLogger.savePseudoLog("GSCALCULATESCORNERINGCOREPHASE3", "calculateScores", " maxspeed  " + maxSpeed + " idletime : " + idleTime, true);
        double logitScore = logitIntercept + (maxSpeed * maxSpeedCoefficient) + (accCount * countCoefficient) + (idleTime * idleTimeCoefficient);
        double probability = Math.exp(logitScore) / (Math.exp(logitScore) + 1);

        //Normalise by the inverse of the highest probability the model can give
        double maxLogit = logitIntercept;
        // This is the reciprocal of the probability at zero inputs, so probability times this
        // factor is exactly 1 when speed, count and idle time are all 0.
        double normalizationFactor = (Math.exp(maxLogit) + 1) / Math.exp(maxLogit);

        GSLogger.savePseudoLog("GSCALCULATESCORNERINGCOREPHASE3", "calculateScores", " corneringIntervals  " + Arrays.toString(arrTripAccelerationInterval), true);

        double corneringVal = getCorneringMagnitudeBand(ac, arrTripAccelerationInterval);
        // Truncated to a whole band; e.g. ac 2 with intervals [1,1,0,0,0] gives 0.5*1 + 0.5*2 =
        // 1.5, which becomes band 1.
        corneringVal = (int) corneringVal;

        int maxIntervalCurrent = 0;

        int baseUnit = 0;

        // Each count from 0 to 5 has its own start value and base unit, and a fifth of the base
        // unit is the step per band; e.g. count 1 starts at 40 and steps by 4.
        switch (ac) {
            case 0:
                baseUnit = 60;
                maxIntervalCurrent = 100;
                break;
            case 1:
                baseUnit = 20;
                maxIntervalCurrent = 40;
                break;
            case 2:
                baseUnit = 10;
                maxIntervalCurrent = 20;
                break;
            case 3:
                baseUnit = 5;
                maxIntervalCurrent = 10;
                break;
            case 4:
                baseUnit = 2;
                maxIntervalCurrent = 5;
                break;
            case 5:
                baseUnit = 1;
                maxIntervalCurrent = 3;
                break;

            default:
                baseUnit = 2;
                maxIntervalCurrent = 2;
                break;
        }
        double MAX_UNIT = 5.0;
        double score = 0.0;
        double baseVal = baseUnit / MAX_UNIT;
        // Bands outside 1 to 5 score 0; they can arise when the interval entries do not add up to
        // ac, e.g. ac 1 with [0,0,0,0,2] gives 10.
        switch ((int) corneringVal) {
            case 1:
                score = maxIntervalCurrent - baseVal;
                break;
            case 2:
                score = maxIntervalCurrent - (baseVal * 2);
                break;
            case 3:
                score = maxIntervalCurrent - (baseVal * 3);
                break;
            case 4:
                score = maxIntervalCurrent - (baseVal * 4);
                break;
            case 5:
                score = maxIntervalCurrent - (baseVal * 5);
                break;
            default:
                score = 0.0;
                break;
        }

        GSLogger.savePseudoLog("GSCALCULATESCORNERINGCOREPHASE3", "calculateScores", " count  " + ac, true);

        if (ac < 4) {
            double scoreFromMatrix;
            if (ac == 0) {
                scoreFromMatrix = baseUnit * probability;
            } else {
                scoreFromMatrix = baseVal * probability;
            }
            scoreFromMatrix = scoreFromMatrix * normalizationFactor;

            if (score < 0) score = 0;
            if (scoreFromMatrix < 0) scoreFromMatrix = 0;
            // E.g. count 0 gives band 5 and a score of 100 - 12*5 = 40; with zero speed,
            // acceleration count and idle time the matrix part is 60, so (40 + 60) * 1.27 - 26 =
            // 101. Results under 10 become 10.
            double mScore = (score + scoreFromMatrix) * 1.27 - 26;
            GSLogger.savePseudoLog("GSCALCULATESCORNERINGCOREPHASE3", "calculateScores", " count < 4 " + mScore + " SCOREA  " + score+" SCORE B "+scoreFromMatrix, true);
            return mScore < 10 ? 10.0 : mScore;


        } else if(ac==4) {
            GSLogger.savePseudoLog("GSCALCULATESCORNERINGCOREPHASE3", "calculateScores", " count = 4 ", true);
            return 9.0;
        }else if(ac==5){
            GSLogger.savePseudoLog("GSCALCULATESCORNERINGCOREPHASE3", "calculateScores", " count = 5 ", true);
            return 8.0;

        }else if(ac>=6){
            GSLogger.savePseudoLog("GSCALCULATESCORNERINGCOREPHASE3", "calculateScores", " count  >= 6 ", true);
        }
        // Reached only for counts of 6 or more.
        return 7.0;
    }

    /**
     * Weighted mean of the first five entries with weights 1 to 5, each entry divided by ac; an ac
     * of 0 returns 5 without reading the array.
     */
    private float getCorneringMagnitudeBand(int ac, int[] arrTripCorneringInterval) {
        float value = 5;

        if (ac != 0) {
            value = (arrTripCorneringInterval[0] / (float) ac) * 1 + (arrTripCorneringInterval[1] / (float) ac) * 2 +
                    (arrTripCorneringInterval[2] / (float) ac) * 3 + (arrTripCorneringInterval[3] / (float) ac) * 4 +
                    (arrTripCorneringInterval[4] / (float) ac) * 5;
        }

        return value;
    }
}
