/*
 * Produces a braking score from trip duration, a speed value, idle time, the acceleration-event
 * count, the braking-event count and per-band braking counts. calculateScore stores the first four
 * in fields before calling calculateScores. calculateScores blends a logistic term of them with a
 * lookup keyed by braking count and with the average band from getBrakingMagnitudeBand. Braking
 * counts below 4 get a computed score floored at 10; counts of 4, 5 and 6 or more return 9, 8 and
 * 7. calculateScores reads those fields, so it must follow calculateScore on the same instance to
 * score the current trip.
 */
package com.tcs.mobility.gosafe.scoringlibrary.gsphase3;

import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.Arrays;

/**
 * The class Calculate Braking Score as per the given parameter
 * Parameter are acceleration count, idle time, speed , duration.
 */
public class GSCalculateBrakingScorePhase3 {

    /**
     * Every slope is negative, so each acceleration event lowers the logit by 0.5775, and more
     * speed, duration or idle time also lowers scoreA.
     */
    private static final double accelerationCountCoefficient = -0.5775;
    private static final double speedCoefficient = -0.0245;
    private static final double durationCoefficient = -0.000379;
    private static final double idleTimeCoefficient = -0.00126;
    private static final double intercept = 1.3153;

    /**
     * Set by calculateScore for calculateScores to read; they persist between calls on this
     * instance.
     */
    private long duration;
    private long idleTime;
    private double speed;
    private int accelerationCount;

    /**
     *
     * @param duration : trip duration
     * @param speed : speed of the trip
     * @param idleTime : idle time of the trip
     * @param brakingCount : number of braking events
     * @param accelerationCount : number of acceleration events
     * @param brakingIntervalCount : braking event counts per magnitude band
     * @return double
     */
    public double calculateScore(long duration, double speed, long idleTime,
                                 int brakingCount, int accelerationCount, int [] brakingIntervalCount) {
        this.duration=duration;
        this.speed=speed;
        this.idleTime=idleTime;
        this.accelerationCount=accelerationCount;

        return calculateScores(brakingCount, brakingIntervalCount);
    }



    /**
     * The Function calculate Braking score depend on Idle time, regression Factor,
     * Speed, Duration, acceleration count, braking count and braking magnitude band
     */
    public double calculateScores(int brakingCount, int [] brakingIntervals) {
        double temp = (accelerationCountCoefficient * accelerationCount) + intercept + (speedCoefficient * speed) + (durationCoefficient * duration) + (idleTimeCoefficient * idleTime);
        GSLogger.savePseudoLog("GSCALCULATESBRAKINGSCOREPHASE3", "calculateScores", " speed  " + speed + " duration : " + duration + " idletime : " + idleTime, true);
        double scoreA;
        scoreA = Math.exp(temp) / (Math.exp(temp) + 1);
        // Dividing by the logistic value at the intercept makes scoreA times regressionFactor
        // equal 1 when acceleration count, speed, duration and idle time are all zero, and smaller
        // as they grow.
        double regressionFactor = (Math.exp(intercept) + 1) / Math.exp(intercept);

        GSLogger.savePseudoLog("GSCALCULATESBRAKINGSCOREPHASE3", "calculateScores", " brakingIntervals  " + Arrays.toString(brakingIntervals), true);
        // Truncated to an integer, e.g. braking counts {0,0,2,0,0} with a count of 2 give band 3,
        // and no braking events give band 5.
        int avgAccelerationMagnitudeCount = (int) getBrakingMagnitudeBand(brakingCount,brakingIntervals);

        double scoreBRequired = 0.0;
        double scoreCRequired;
        double scoreC;

        // Example: a count of 1 maps to a base of 60 and a band step of 20 / 5 = 4.
        switch (brakingCount) {
            case 0:
                scoreBRequired = 100;
                scoreCRequired = 40;
                break;
            case 1:
                scoreBRequired = 60;
                scoreCRequired = 20;
                break;
            case 2:
                scoreBRequired = 40;
                scoreCRequired = 15;
                break;
            case 3:
                scoreBRequired = 25;
                scoreCRequired = 5;
                break;
            case 4:
                scoreBRequired = 20;
                scoreCRequired = 5;
                break;
            case 5:
                scoreBRequired = 15;
                scoreCRequired = 5;
                break;
            default:
                scoreBRequired = 10;
                scoreCRequired = 10;
                break;
        }
        // Example: count 1 in band 2 gives scoreC = 60 - 2 * 4 = 52.
        double scoreCPerBand = scoreCRequired / 5.0;
        // each magnitude band takes one more step off the base score
        switch (avgAccelerationMagnitudeCount) {
            case 1:
                scoreC = scoreBRequired - (1.0 * scoreCPerBand);
                break;
            case 2:
                scoreC = scoreBRequired - (2.0 * scoreCPerBand);
                break;
            case 3:
                scoreC = scoreBRequired - (3.0 * scoreCPerBand);
                break;
            case 4:
                scoreC = scoreBRequired - (4.0 * scoreCPerBand);
                break;
            case 5:
                scoreC = scoreBRequired - (5.0 * scoreCPerBand);
                break;
            // Band 0, reached when the interval counts sum to less than the braking count, zeroes
            // scoreC.
            default:
                scoreC = 0.0;
                break;
        }
        GSLogger.savePseudoLog("GSCALCULATESBRAKINGSCOREPHASE3", "calculateScores", " count  " + brakingCount, true);
        double scoreB;
        if (brakingCount < 4) {
            // With no braking, band 5 leaves scoreC = 100 - 40 = 60; with zero inputs scoreB = 40,
            // so 1.27 * 100 - 26 = 101.
            if (brakingCount == 0) {
                scoreB =  (scoreA * scoreCRequired) * regressionFactor;

            } else {
                // For one to three events only one band step is scaled: count 1, band 2 and a
                // logistic product of 0.5 give scoreB = 2, so 1.27 * (52 + 2) - 26 = 42.58.
                scoreB =  (scoreA * scoreCPerBand) * regressionFactor;

            }
            if (scoreC < 0) {
                scoreC = 0;
            }
            if (scoreB < 0) {
                scoreB = 0;
            }
            double auxiScore = 1.27 * (scoreC + scoreB);
            double finalScore = auxiScore - 26;

            GSLogger.savePseudoLog("GSCALCULATESBRAKINGSCOREPHASE3", "calculateScores", " count < 4 " + finalScore + " SCOREA  " + scoreC + " SCORE B " + scoreB, true);
            // Keeps counts below 4 from scoring under the fixed 9, 8 and 7 given to higher counts.
            if (finalScore < 10) {
                return 10;

            }
            return finalScore;
        } else if (brakingCount == 4) {
            GSLogger.savePseudoLog("GSCALCULATESBRAKINGSCOREPHASE3", "calculateScores", " count = 4 ", true);
            return 9;
        } else if (brakingCount == 5) {
            GSLogger.savePseudoLog("GSCALCULATESBRAKINGSCOREPHASE3", "calculateScores", " count = 5 ", true);
            return 8;
        } else {
            GSLogger.savePseudoLog("GSCALCULATESBRAKINGSCOREPHASE3", "calculateScores", " brakingcount  >= 6 ", true);
        }

        return 7;
    }


    /**
     * Same weighted average as in the acceleration calculator, here called with the braking count
     * and braking intervals; with a non-zero count the array needs at least five entries.
     */
    private float getBrakingMagnitudeBand( int accelerationCount,  int [] accelerationIntervals) {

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

    /**
     * Returns the count widened to double, e.g. 3 gives 3.0.
     */
    public double calculateScoreB(int brkCount) {
        return brkCount;
    }




}
