/*
 * Groups four RiskData entries, from lowest to high risk, and a status string; each RiskData in
 * turn holds a weekday value and a weekend value.
 */
package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

public class TimingOverview {
    /**
     * The risk entries are null until set, and only the String getters inside RiskData default to
     * "0", so a caller must check these objects for null before reading from them.
     */
    private RiskData highRisk;
    private RiskData lowRisk;
    private RiskData lowestRisk;
    private RiskData moderateRisk;
    private String status;

    public RiskData getHighRisk() {
        return highRisk;
    }

    public RiskData getLowRisk() {
        return lowRisk;
    }

    public RiskData getLowestRisk() {
        return lowestRisk;
    }

    public RiskData getModerateRisk() {
        return moderateRisk;
    }

    public String getStatus() {
        return status;
    }

    public void setHighRisk(RiskData highRisk) {
        this.highRisk = highRisk;
    }

    public void setLowRisk(RiskData lowRisk) {
        this.lowRisk = lowRisk;
    }

    public void setLowestRisk(RiskData lowestRisk) {
        this.lowestRisk = lowestRisk;
    }

    public void setModerateRisk(RiskData moderateRisk) {
        this.moderateRisk = moderateRisk;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
