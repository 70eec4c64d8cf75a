package com.tcs.mobility.gosafe.framework.webservices;

/**
 * This Interface is used for providing the callbacks for remove trip service
 */

public interface ITripRemovalInterface {

    /**
     * Both outcomes carry the id of the trip the removal was about.
     */
    public void onTripRemoveStarted();

    public void onTripRemoved(String tripId);

    public void onTripNotRemoved(String tripId);
}
