/*
 * Plain holder for a login result: a driver id, a name, a ConfigDetails object and an expiry
 * value, with unchecked getters and setters.
 */
package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

public class LoginResponseDTO {

    private ConfigDetails configDetails;
    private String driverId;
    /**
     * A primitive long is 0 when never set, so a 0 here can't be told apart from a missing value.
     */
    private long expiryDate;
    private String name;

    public ConfigDetails getConfigDetails() {
        return configDetails;
    }

    public String getDriverId() {
        return driverId;
    }

    public long getExpiryDate() {
        return expiryDate;
    }

    public String getName() {
        return name;
    }

    public void setConfigDetails(ConfigDetails configDetails) {
        this.configDetails = configDetails;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public void setExpiryDate(long expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setName(String name) {
        this.name = name;
    }
}
