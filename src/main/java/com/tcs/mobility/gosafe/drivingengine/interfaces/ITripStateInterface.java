/*
 * Trip lifecycle callbacks, each handed the DETripInfo for the trip when it starts, updates or
 * stops.
 */
package com.tcs.mobility.gosafe.drivingengine.interfaces;

import com.tcs.mobility.gosafe.drivingengine.data.DETripInfo;

public interface ITripStateInterface
{
    void onTripStarted(DETripInfo mDrivingChunk);

    void onTripUpdated(DETripInfo mDrivingChunk);

    void onTripStopped(DETripInfo mDrivingChunk);
}
