/*
 * Holds the overall distance driven, the distance driven over speed, and a status, all as Strings.
 */
package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

public class SpeedingOverview {

    private String overallMilesDriven;
    private String overallMilesDrivenAtOverSpeed;
    private String status;

    public String getOverallMilesDriven() {
        // Both distance getters return "0" when the field is null, so a caller that parses them as
        // numbers gets 0 instead of a null pointer error. The status has no default and can be
        // null.
        return overallMilesDriven!=null?overallMilesDriven:"0";
    }

    public String getOverallMilesDrivenAtOverSpeed() {
        return overallMilesDrivenAtOverSpeed!=null?overallMilesDrivenAtOverSpeed:"0";

    }

    public String getStatus() {
        return status;
    }

    public void setOverallMilesDriven(String overallMilesDriven) {
        this.overallMilesDriven = overallMilesDriven;
    }

    public void setOverallMilesDrivenAtOverSpeed(String overallMilesDrivenAtOverSpeed) {
        this.overallMilesDrivenAtOverSpeed = overallMilesDrivenAtOverSpeed;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
