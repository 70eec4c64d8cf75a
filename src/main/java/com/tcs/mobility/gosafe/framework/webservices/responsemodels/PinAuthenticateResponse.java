/*
 * Holder for a PIN check result. It has the same driver id, name, expiry and ConfigDetails fields
 * as LoginResponseDTO, plus a status, status code, message, attempt count and password status. It
 * does not extend GenericResponse, so it declares its own status fields.
 */
package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

public class PinAuthenticateResponse {

    private ConfigDetails configDetails;
    private String driverId;
    /**
     * A primitive long, so the expiry is 0 when never set.
     */
    private long expiryDate;
    private String name;
    /**
     * The attempt count is a String while passwordStatus is an int, and both are stored as given
     * with no range checks.
     */
    private String noOfAttempts;
    /**
     * A primitive int defaults to 0 when never set, so 0 and an absent value look the same.
     */
    private int passwordStatus;
    private String status;
    private String statusCode;
    private String statusMessage;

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

    public String getNoOfAttempts() {
        return noOfAttempts;
    }

    public int getPasswordStatus() {
        return passwordStatus;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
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

    public void setNoOfAttempts(String noOfAttempts) {
        this.noOfAttempts = noOfAttempts;
    }

    public void setPasswordStatus(int passwordStatus) {
        this.passwordStatus = passwordStatus;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }
}
