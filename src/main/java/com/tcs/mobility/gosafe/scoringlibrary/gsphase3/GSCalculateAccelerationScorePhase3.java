/*
 * Produces an acceleration score from a trip's maximum speed, duration, idle time,
 * acceleration-event count and per-band event counts. calculateScore stores the three trip
 * measures in fields and then calls calculateScores. calculateScores combines a logistic term of
 * those measures with a lookup keyed by the event count and with the average band from
 * getAccelerationMagnitudeBand. Counts below 4 get a computed score floored at 10, while 4, 5 and
 * 6 or more return 9, 8 and 7. Since calculateScores reads the stored fields, calling it directly
 * uses whatever the last calculateScore call left there, or zeros on a new instance.
 */
package com.tcs.mobility.gosafe.scoringlibrary.gsphase3;

import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.Arrays;

/**
 * The class Calculate Acceleration Score as per the given parameter
 * Parameter are maximum speed, duration, idle time,
 * number of acceleration events of a trip and
 * acceleration magnitude intervals
 */
public class GSCalculateAccelerationScorePhase3 {

    /**
     * All three slopes are negative, so more speed, idle time or duration lowers scoreA.
     */
    private static final double maxSpeedCoefficient = -0.0184;
    private static final double idleTimeCoefficient = -0.00152;
    private static final double durationCoefficient = -0.00024;
    private static final double intercept = 3.1041;

    /**
     * Written by calculateScore and read by calculateScores, so concurrent calls on one instance
     * see each other's values.
     */
    private double duration = 0;
    private double idleTime = 0;
    private double maxSpeed = 0;

    /**
     *
     * @param accelerator : not used
     * @param maxSpeed : maximum speed of the trip
     * @param duration : trip duration
     * @param idleTime : idle time of the trip
     * @param accelerationCount : number of acceleration events
     * @param accelerationIntervals : acceleration event counts per magnitude band
     * @return double
     */
    public double calculateScore(double accelerator, double maxSpeed, long duration,
                                 long idleTime,  int accelerationCount, int[] accelerationIntervals) {

        this.maxSpeed=maxSpeed;
        this.duration=duration;
        this.idleTime= idleTime;

        return calculateScores( accelerationCount, accelerationIntervals);
    }

    /**
     * The Function calculate Acceleration score depend on Idle time, regression Factor,
     * Speed, Duration, acceleration count and acceleration magnitude band
     */
    public double calculateScores( int accelerationCount, int[] accelerationIntervals) {

        // With all three measures at zero, temp equals the intercept and scoreA times
        // regressionFactor is exactly 1; positive measures push that product below 1.
        double temp = (maxSpeedCoefficient * maxSpeed)
                + intercept + (idleTimeCoefficient * idleTime)
                + (durationCoefficient * duration);
        // Score a
        double scoreA = Math.exp(temp) / (Math.exp(temp) + 1);
        double regressionFactor = (Math.exp(intercept) + 1) / Math.exp(intercept);

        GSLogger.savePseudoLog("GSCALCULATEACCELERATIONSCOREPHASE3", "calculateScores", " maxSpeed  " + maxSpeed + " duration : " + duration + " idletime : " + idleTime, true);
        // The cast truncates: intervals {1,1,0,0,0} with a count of 2 average 1.5 and give band 1.
        // If the intervals sum to less than the count, the average can fall below 1, giving 0 and
        // the default scoreC of 0.
        int avgAccelerationMagnitudeCount = (int) getAccelerationMagnitudeBand(accelerationCount,accelerationIntervals);
        double scoreC;
        double scoreA1;
        int scoreBRequired = 0;
        int scoreCRequired = 0;
        GSLogger.savePseudoLog("GSCALCULATEACCELERATIONSCOREPHASE3", "calculateScores", " accelerationIntervals  " + Arrays.toString(accelerationIntervals), true);
        // scoreBRequired is the starting score and scoreCRequired the amount that the band steps
        // and the logistic term work with; both shrink as events grow.
        switch (accelerationCount) {
            case 0:
                scoreBRequired = 100;
                scoreCRequired = 70;
                break;
            case 1:
                scoreBRequired = 30;
                scoreCRequired = 20;
                break;
            case 2:
                scoreBRequired = 10;
                scoreCRequired = 6;
                break;
            case 3:
                scoreBRequired = 4;
                scoreCRequired = 2;
                break;
            case 4:
                scoreBRequired = 2;
                scoreCRequired = 1;
                break;
            case 5:
                scoreBRequired = 1;
                scoreCRequired = 0;
                break;
            default:
                scoreBRequired = 0;
                scoreCRequired = 0;
                break;
        }

        // Size of one band step, e.g. 20 / 5 = 4 for a single event.
        scoreA1 = (double) scoreCRequired / (double) 5.0;

        // each magnitude band takes one more step off the base score
        switch (avgAccelerationMagnitudeCount) {
            case 1:
                scoreC = scoreBRequired - (scoreA1 * 1.0);
                break;
            case 2:
                scoreC = scoreBRequired - (scoreA1 * 2.0);
                break;
            case 3:
                scoreC = scoreBRequired - (scoreA1 * 3.0);
                break;
            case 4:
                scoreC = scoreBRequired - (scoreA1 * 4.0);
                break;
            case 5:
                scoreC = scoreBRequired - (scoreA1 * 5.0);
                break;
            // Band 0 or anything above 5 leaves nothing of the base score.
            default:
                scoreC = 0;
                break;
        }


        GSLogger.savePseudoLog("GSCALCULATEACCELERATIONSCOREPHASE3", "calculateScores", " COUNT  " + accelerationCount, true);

        // Example: one event in band 1, with scoreA times regressionFactor at 0.5, gives scoreC =
        // 30 - 4 = 26 and scoreB = 2. Then 1.27 * 28 - 26 = 9.56, which the floor raises to 10. A
        // negative count also lands here, with both required values 0, and ends at 10.
        if (accelerationCount < 4) {
            double scoreB;
            if (accelerationCount == 0) {
                // With no events the full 70 is scaled, not a fifth of it: zero measures give
                // scoreC = 100 - 70 = 30 and scoreB = 70, so 1.27 * 100 - 26 = 101.
                scoreB = (scoreA * scoreCRequired) * regressionFactor;
            } else {
                scoreB = (scoreCRequired / 5.0f * scoreA) * regressionFactor;
            }
            if (scoreC < 0) {
                scoreC = 0;
            }
            if (scoreB < 0) {
                scoreB = 0;
            }
            double auxiScore = 1.27 * (scoreC + scoreB);

            GSLogger.savePseudoLog("GSCALCULATEACCELERATIONSCOREPHASE3", "calculateScores", " COUNT < 4 " + auxiScore + -26.0 + " SCOREA  " + scoreC + " SCORE B " + scoreB, true);
            double finalscore = auxiScore - 26;
            // The floor keeps counts below 4 above the fixed 9, 8 and 7 returned for higher
            // counts.
            if (finalscore < 10) {
                return 10;
            }
            return finalscore;
        } else if (accelerationCount == 4) {
            GSLogger.savePseudoLog("GSCALCULATEACCELERATIONSCOREPHASE3", "calculateScores", " COUNT = 4", true);
            return 9;
        } else if (accelerationCount == 5) {
            GSLogger.savePseudoLog("GSCALCULATEACCELERATIONSCOREPHASE3", "calculateScores", " COUNT = 5", true);
            return 8;
        } else {
            GSLogger.savePseudoLog("GSCALCULATEACCELERATIONSCOREPHASE3", "calculateScores", " COUNT >= 6", true);
        }
        return 7;
    }


        /**
         * Averages the band numbers 1 to 5, weighted by how many events fell in each, and returns
         * 5 when there are no events; with a non-zero count the array needs at least five entries.
         */
        private float getAccelerationMagnitudeBand( int accelerationCount,  int [] accelerationIntervals) {

            float avgBrakingBand = 5.0f;
            if (accelerationCount != 0) {

                avgBrakingBand = (float) accelerationIntervals[0]/ (float) accelerationCount * 1.0f +
                        (float) accelerationIntervals[1]/ (float) accelerationCount * 2.0f +
                        (float) accelerationIntervals[2]/ (float) accelerationCount * 3.0f +
                        (float) accelerationIntervals[3]/ (float) accelerationCount * 4.0f +
                        (float) accelerationIntervals[4]/ (float) accelerationCount * 5.0f;

            }

            return avgBrakingBand;

        }
}
