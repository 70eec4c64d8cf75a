/*
 * Mutable holder for per-category scores and a total score, with public fields and getter and
 * setter pairs named after the input holder's properties.
 */
package com.tcs.mobility.gosafe.scoringlibrary.utility;

public class TripScoreResultVal
{
    /**
     * The fields are public, so code can read or write them directly without the accessors.
     */
    public double accelerationScore;
    public double brakeScore;
    public double corneringScore;
    public double overSpeedScore;
    public double totalScore;

    public double getAccelerationVal()
    {
        return accelerationScore;
    }

    public double getBrakeVal()
    {
        return brakeScore;
    }

    public double getCorneringVal()
    {
        return corneringScore;
    }

    public double getOverSpeedVal()
    {
        return overSpeedScore;
    }

    /**
     * Despite its name, this returns totalScore, and the matching setter writes totalScore.
     */
    public double getTotalDistance()
    {
        return totalScore;
    }

    public void setAccelerationVal(double accelerationScore)
    {
        this.accelerationScore = accelerationScore;
    }

    public void setBrakeVal(double brakeScore)
    {
        this.brakeScore = brakeScore;
    }

    public void setCorneringVal(double corneringScore)
    {
        this.corneringScore = corneringScore;
    }

    public void setOverSpeedVal(double overSpeedScore)
    {
        this.overSpeedScore = overSpeedScore;
    }

    public void setTotalDistance(double totalScore)
    {
        this.totalScore = totalScore;
    }
}
