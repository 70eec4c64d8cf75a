/*
 * Holds a region code and a user type as plain strings, both null until set, with no checks on
 * their values.
 */
package com.tcs.mobility.gosafe.framework.webservices.requestmodels;

public class TCRequest {
    private String regionCode;
    private String userType;

    public String getRegionCode() {
        return regionCode;
    }

    public String getUserType() {
        return userType;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
