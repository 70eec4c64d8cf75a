package com.tcs.mobility.gosafe.framework.webservices.requestmodels;

/**
 * One period of the device activity report, in epoch milliseconds as text.
 */
public class LowBattery {

    private String startTime;
    private String endTime;

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
