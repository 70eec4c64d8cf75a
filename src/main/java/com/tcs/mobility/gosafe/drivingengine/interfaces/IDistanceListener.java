/*
 * Callbacks for distance milestones, plane-trip detection, trip distance limits and over-large
 * jumps between consecutive location updates.
 */
package com.tcs.mobility.gosafe.drivingengine.interfaces;

public interface IDistanceListener
{
    void onFiveMileDistance();

    void onFiftyMileDistance();

    void onTwentyFiveMileDistance();

    void onPlaneTripDetected();

    void onMaximumDistanceAttained();

    void onMinimumDistanceAttained();

    void onMaximumDistanceBetweenTwoLocationUpdates();
}
