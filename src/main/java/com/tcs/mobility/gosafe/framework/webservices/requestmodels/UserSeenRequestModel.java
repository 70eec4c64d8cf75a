/*
 * Pairs a driver id with a list of user-seen trip strings; both are null until set.
 */
package com.tcs.mobility.gosafe.framework.webservices.requestmodels;

import java.util.List;

public class UserSeenRequestModel
{
    /**
     * Both fields are package-private rather than private, so other classes in this package can
     * read and write them without going through the accessors.
     */
    String driverId;

    public String getDriverId()
    {
        return driverId;
    }

    public List<String> getUserSeenTrips()
    {
        return userSeenTrips;
    }

    public void setDriverId(String driverId)
    {
        this.driverId = driverId;
    }

    /**
     * The setter keeps the caller's list reference, so later changes to that list show up in this
     * request.
     */
    public void setUserSeenTrips(List<String> userSeenTrips)
    {
        this.userSeenTrips = userSeenTrips;
    }

    List<String> userSeenTrips;
}
