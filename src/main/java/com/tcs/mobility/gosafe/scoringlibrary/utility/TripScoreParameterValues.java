/*
 * Mutable holder for one trip's inputs: three int arrays, one float array and a total distance,
 * each reached through a plain getter and setter. Setters keep the caller's array reference, not a
 * copy, so later changes to that array show through the getters.
 */
package com.tcs.mobility.gosafe.scoringlibrary.utility;

import com.tcs.mobility.gosafe.scoringlibrary.utils.ScoringUtils;

public class TripScoreParameterValues
{
    private int accelerationVal[];
    private int brakeVal[];
    private int corneringVal[];
    private float overSpeedVal[];
    private double totalDistance;

    /**
     * Builds one line per int array, in the order acceleration, brake, cornering, each ending in a
     * newline. The float array and the distance are left out of the text.
     */
    @Override
    public String toString()
    {
        String result = "";

        result += ScoringUtils.convertIntArrayToString(accelerationVal) + "\n";
        result += ScoringUtils.convertIntArrayToString(brakeVal) + "\n";
        result += ScoringUtils.convertIntArrayToString(corneringVal) + "\n";
        
        return result;
    }

    public int[] getAccelerationVal()
    {
        return accelerationVal;
    }

    public int[] getBrakeVal()
    {
        return brakeVal;
    }

    public int[] getCorneringVal()
    {
        return corneringVal;
    }

    public float[] getOverSpeedVal()
    {
        return overSpeedVal;
    }

    public double getTotalDistance()
    {
        return totalDistance;
    }

    /**
     * The array is stored by reference, so the caller and this object share it.
     */
    public void setAccelerationVal(int accelerationVal[])
    {
        this.accelerationVal = accelerationVal;
    }

    public void setBrakeVal(int brakeVal[])
    {
        this.brakeVal = brakeVal;
    }

    public void setCorneringVal(int corneringVal[])
    {
        this.corneringVal = corneringVal;
    }

    public void setOverSpeedVal(float overSpeedVal[])
    {
        this.overSpeedVal = overSpeedVal;
    }

    public void setTotalDistance(double totalDistance)
    {
        this.totalDistance = totalDistance;
    }

}
