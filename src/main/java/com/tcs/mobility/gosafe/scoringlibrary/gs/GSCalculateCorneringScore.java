/*
 * Turns trip statistics into a cornering score between 0 and 10 with a four-term logistic formula.
 * calculateScore stores the acceleration count, peak acceleration, deceleration share and highway
 * average speed in fields and logs them, then calls calculateScores, which combines them into a
 * logit and maps it to a percentile divided by ten.
 */
package com.tcs.mobility.gosafe.scoringlibrary.gs;

import com.tcs.mobility.gosafe.logs.GSLogger;

/**
 * It Calculates Score using logistic regression equation
 */
public class GSCalculateCorneringScore {
    private static final double accelerationCountWeight = 0.34471;
    private static final double maxAccelerationWeight = 0.029158;
    private static final double decelerationWeight = -2.99945;
    private static final double highwayAvgSpeedWeight = 0.027328;
    private double decelerationTimeByTotalTime;
    private double avgSpeedHighway;
    private int accCountVal = 0;
    private float maxAcceleration = 0;

    public double calculateScore(int accCount, int speedCount, int[] mag, float maxAccl, double decTime, double avgSpeedHighwayParm) {
        accCountVal = accCount;
        maxAcceleration = maxAccl;
        decelerationTimeByTotalTime = decTime;
        avgSpeedHighway = avgSpeedHighwayParm;
        GSLogger.savePseudoLog("Cornering Score : ", "calculateScore", "accCountVal :" + accCountVal + "maxAcceleration : " + maxAccl + " decelerationTimeByTotalTime : " + decTime + " avgSpeedHighway : " + avgSpeedHighwayParm, false);
        return calculateScores(accCountVal, speedCount, mag);
    }

    public double calculateScores(int accCount, int speedCount, int[] mag) {

        // The logit reads the fields set by calculateScore; the accCount argument is not part of
        // it.
        double logit = (accCountVal * accelerationCountWeight + maxAcceleration
                * maxAccelerationWeight + decelerationTimeByTotalTime
                * decelerationWeight + avgSpeedHighway * highwayAvgSpeedWeight);

        // A deceleration share of 0.5 with all else zero gives logit -1.49973, percentile about
        // 81.7, score about 8.17.
        double percentile = (1 - Math.exp(logit) / (Math.exp(logit) + 1)) * 100;
        double score = percentile / 10;
        getCorneringMagnitudeBand(speedCount, mag);
        return score;
    }

    private float getCorneringMagnitudeBand(int speedCount, int[] mag) {
        float magBandScore = 5;

        // speedCount 0 keeps the band at 5; otherwise mag needs at least five entries.
        if (speedCount != 0) {
            magBandScore = ((mag[0] / (float) speedCount) * 1f) + ((mag[1] / (float) speedCount) * 2f) + ((mag[2] / (float) speedCount) * 3f) + ((mag[3] / (float) speedCount) * 4f) + ((mag[4] / (float) speedCount) * 5f);
        }
        return magBandScore;
    }
}
