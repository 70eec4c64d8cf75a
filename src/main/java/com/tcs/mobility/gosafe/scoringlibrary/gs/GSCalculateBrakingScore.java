/*
 * Turns trip statistics into a braking score between 0 and 10 with a fixed-weight logistic
 * formula. calculateScore copies its arguments into fields and logs them, then calls
 * calculateScores, which reads those fields for the logit and turns it into a percentile divided
 * by ten. The braking count stored here does not enter the logit; it only reaches the magnitude
 * band.
 */
package com.tcs.mobility.gosafe.scoringlibrary.gs;

import com.tcs.mobility.gosafe.logs.GSLogger;

/**
 * It Calculates Score using logistic regression equation
 */

public class GSCalculateBrakingScore {
    /**
     * Weights of the logit; only the deceleration weight is negative, so a larger deceleration
     * share lowers the logit and raises the score.
     */
    private static final double idleTimeWeight = 0.41467;
    private static final double accelerationCountWeight = 0.63245;
    private static final double corneringCountWeight = 0.12212;
    private static final double decelerationWeight = -3.35416;
    private static final double stdVelocityWeight = 0.1368;
    private static final double nonHighwayAvgSpeedWeight = 0.03401;
    private static final double highwayShareWeight = 0.2415;
    private int accelerationCount;
    private double avgSpeedNonHighway;
    private double decelerationTimeByTotalTime;
    private double idleTimeByTotalTime = 0.0;

    private double stdVelocity;
    private double percHighway;
    private int corneringCount;
    private int brakingCount;

    public double calculateScore(double idleTime, int brCount, int accCount, int[] mag, int corCount, double decelerationTime, double stdVeloc, double avgSpeedNon, double percHighwayParm) {
        idleTimeByTotalTime = idleTime;
        accelerationCount = accCount;
        brakingCount = brCount;
        corneringCount = corCount;
        decelerationTimeByTotalTime = decelerationTime;
        stdVelocity = stdVeloc;
        avgSpeedNonHighway = avgSpeedNon;
        percHighway = percHighwayParm;

        GSLogger.savePseudoLog("Braking Score : ", "calculateScore", "avgSpeedNonHighway : " + avgSpeedNon + " idleTimeByTotalTime : " + idleTimeByTotalTime + "  accelerationCount : " + accelerationCount + "  brakingCount : " + brakingCount + "  corneringCount : " + corneringCount + "  decelerationTimeByTotalTime : " + decelerationTimeByTotalTime + "  stdVelocity : " + stdVelocity + "  percHighway : " + percHighway, false);
        return calculateScores(brakingCount, mag);
    }

    /**
     * The brakingCount argument hides the field of the same name and is used only as the divisor
     * of the band.
     */
    public double calculateScores(int brakingCount, int[] mag) {
        double logit = (idleTimeByTotalTime * idleTimeWeight + accelerationCount * accelerationCountWeight
                + corneringCount * corneringCountWeight + decelerationTimeByTotalTime
                * decelerationWeight + stdVelocity * stdVelocityWeight
                + avgSpeedNonHighway * nonHighwayAvgSpeedWeight + percHighway
                * highwayShareWeight);
        // Same mapping as the other scores: an acceleration count of 2 with all else zero gives
        // logit 1.2649, percentile about 22.0, score about 2.20.
        double percentile = (1 - Math.exp(logit) / (Math.exp(logit) + 1)) * 100;
        double score = percentile / 10;
        getBrakingMagnitudeBand(brakingCount, mag);
        return score;
    }

    private float getBrakingMagnitudeBand(int brakingCount, int[] mag) {
        float magBandScore = 5;

        // With no braking events the band stays 5; otherwise mag must hold at least five counts,
        // and {1,1,0,0,0} over 2 gives 0.5 + 1.0 = 1.5.
        if (brakingCount != 0) {
            magBandScore = ((mag[0] / (float) brakingCount) * 1f) + ((mag[1] / (float) brakingCount) * 2f)
                    + ((mag[2] / (float) brakingCount) * 3f)
                    + ((mag[3] / (float) brakingCount) * 4f)
                    + ((mag[4] / (float) brakingCount) * 5f);
        }

        return magBandScore;
    }
}
