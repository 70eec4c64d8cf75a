package com.tcs.mobility.gosafe.alerts.data;

/**
 * Base bean of an alert on the route: its category is fixed by the subclass, the rest comes from
 * the server's alert response.
 */
public class Alert {

    private String category;
    private String title;
    private String description;
    private double distance;
    private AlertLocation location;

    public Alert(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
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

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public AlertLocation getLocation() {
        return location;
    }

    public void setLocation(AlertLocation location) {
        this.location = location;
    }

    /**
     * Where the alert is.
     */
    public static class AlertLocation {
        private double latitude;
        private double longitude;
        private String address;

        public AlertLocation(double latitude, double longitude, String address) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.address = address;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getAddress() {
            return address;
        }
    }
}
