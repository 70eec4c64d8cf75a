package com.tcs.mobility.gosafe.eventshandler.model;

import java.io.Serializable;

/**
 * An alert on the route of a trip (traffic, weather, incident) with its place; the route handler
 * fences the ones of high severity.
 */
public class RiskyRouteAlert implements Serializable {

    private String category;
    private String title;
    private String description;
    private String severity;
    private float distance;
    private LocationBean location;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSeverity() {
        return severity;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public LocationBean getLocation() {
        return location;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }
}
