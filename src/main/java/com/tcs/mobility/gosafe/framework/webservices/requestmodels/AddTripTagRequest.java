/*
 * Request body that adds a tag name, a trip id and a list of trip detail strings to the fields
 * inherited from InputRequestWithDriverId.
 */
package com.tcs.mobility.gosafe.framework.webservices.requestmodels;

import java.util.List;

public class AddTripTagRequest extends InputRequestWithDriverId
{

    public String getTagName()
    {
        return tagName;
    }

    public List<String> getTripDetails()
    {
        return tripDetails;
    }

    public String getTripId()
    {
        return tripId;
    }

    public void setTagName(String tagName)
    {
        this.tagName = tagName;
    }

    public void setTripDetails(List<String> tripDetails)
    {
        this.tripDetails = tripDetails;
    }

    public void setTripId(String tripId)
    {
        this.tripId = tripId;
    }

    /**
     * If this object is serialized with Gson, the JSON keys come from these field names, so
     * renaming a field changes the payload.
     */
    private String tagName;
    private List<String> tripDetails;
    private String tripId;

}
