package com.tcs.mobility.gosafe.scoringlibrary.gs;

/**
 * The class use for set trip score of Braking, Acceleration, Cornering, Speeding
 * AND total score
 */
public class GSTripScoreResultVal {

    public double accelerationScore;
    public double corneringScore;
    public double brakeScore;
    public double overSpeedScore;
    /**
     * Distance-adjusted total, not the plain weighted sum.
     */
    public double totalScore;

}
