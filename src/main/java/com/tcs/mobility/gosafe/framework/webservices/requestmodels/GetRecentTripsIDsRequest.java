/*
 * Holds a driver id, a date and a limit, all as strings. This class does no formatting of the date
 * and no numeric parsing of the limit.
 */
package com.tcs.mobility.gosafe.framework.webservices.requestmodels;

public class GetRecentTripsIDsRequest
{
    private String date;

    public String getDate()
    {
        return date;
    }

    public String getDriverId()
    {
        return driverId;
    }

    public String getLimit()
    {
        return limit;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public void setDriverId(String driverId)
    {
        this.driverId = driverId;
    }

    public void setLimit(String limit)
    {
        this.limit = limit;
    }

    private String driverId;
    private String limit;


}
