/*
 * Turns trip statistics into an acceleration score between 0 and 10 with a fixed-weight logistic
 * formula. calculateScore stores its arguments in fields and logs them, then calls
 * calculateScores, which builds the logit from those fields, maps it to a percentile and divides
 * by ten. Calling calculateScores directly reuses what the last calculateScore stored, or zeros
 * before any call.
 */
package com.tcs.mobility.gosafe.scoringlibrary.gs;

import com.tcs.mobility.gosafe.logs.GSLogger;

/**
 * It Calculates Score using logistic regression equation
 */

public class GSCalculateAccelerationScore {
    /**
     * Weights of the logit; the two negative ones, deceleration share and highway trip share,
     * lower the logit and so raise the score as they grow.
     */
    private static final double idleTimeWeight = 1.16056;
    private static final double brakeCountWeight = 0.19032;
    private static final double corneringCountWeight = 0.21834;
    private static final double maxSpeedWeight = 0.021652;
    private static final double decelerationWeight = -5.2299;
    private static final double highwayAvgSpeedWeight = 0.013135;
    private static final double highwayTripShareWeight = -.94795;
    private double idleTimeByTotalTime = 0.0;
    private double maxSpeed = 0.0;
    private int brkCount = 0;
    private int corCount = 0;
    private double decelerationTimeByTotalTime = 0.0;
    private double avgSpeedHighway = 0.0;
    private double percTripHighway = 0.0;

    public double calculateScore(double maxSpeedParm, double avgSpeedHighwayParm, double percTripHighwayParm, double idleTimeParam, double decelerationTime, int speedCount, int brkParm, int corParm, int[] magDist) {
        maxSpeed = maxSpeedParm;
        idleTimeByTotalTime = idleTimeParam;
        brkCount = brkParm;
        corCount = corParm;
        avgSpeedHighway = avgSpeedHighwayParm;
        decelerationTimeByTotalTime = decelerationTime;
        percTripHighway = percTripHighwayParm;

        GSLogger.savePseudoLog("Acceleartion Score : ", "calculateScore", " maxSpeed :" + maxSpeedParm + " idleTimeByTotalTime : " + idleTimeParam + "  brkCount : " + brkParm + "  corCount : " + corParm + "  avgSpeedHighway : " + avgSpeedHighwayParm + "  decelerationTimeByTotalTime : " + decelerationTime + "  percTripHighway : " + percTripHighwayParm, false);
        return calculateScores(speedCount, magDist);
    }

    public double calculateScores(int speedCount, int[] magDist) {
        double logit = (idleTimeByTotalTime * idleTimeWeight + brkCount * brakeCountWeight
                + corCount * corneringCountWeight + maxSpeed * maxSpeedWeight
                + decelerationTimeByTotalTime * decelerationWeight
                + avgSpeedHighway * highwayAvgSpeedWeight + percTripHighway
                * highwayTripShareWeight);

        // 100 times one minus the logistic of the logit, so it falls as the logit rises: all
        // inputs zero give logit 0, percentile 50, score 5; maxSpeed 100 alone gives logit 2.1652,
        // percentile about 10.3, score about 1.03. A logit above about 709 makes both exp terms
        // infinite and the result NaN.
        double percentile = (1 - Math.exp(logit) / (Math.exp(logit) + 1)) * 100;
        double score = percentile / 10;
        getAccelerationMagnitudeBand(speedCount, magDist);
        return score;
    }

    private float getAccelerationMagnitudeBand(int speedCount, int[] magDist) {
        float magBandScore = 5;

        if (speedCount != 0) {
            // Mean band index from 1 to 5, each of the first five magDist entries weighted by its
            // position; {2,0,0,0,2} with speedCount 4 gives 0.5 + 2.5 = 3.0, and speedCount 0
            // keeps 5.
            magBandScore = ((magDist[0] / (float) speedCount) * 1f) + ((magDist[1] / (float) speedCount) * 2f)
                    + ((magDist[2] / (float) speedCount) * 3f)
                    + ((magDist[3] / (float) speedCount) * 4f)
                    + ((magDist[4] / (float) speedCount) * 5f);
        }
        return magBandScore;
    }

}
