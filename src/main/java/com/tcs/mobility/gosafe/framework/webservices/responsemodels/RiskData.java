/*
 * Holds two String values, one for weekdays and one for weekends.
 */
package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

public class RiskData {

    private String weekDays;
    private String weekEnds;

    public String getWeekDays() {
        // Both getters return "0" for a null field, so callers get text even when nothing was set.
        return weekDays!=null?weekDays:"0";
    }

    public String getWeekEnds() {
        return weekEnds!=null?weekEnds:"0";

    }

    public void setWeekDays(String weekDays) {
        this.weekDays = weekDays;
    }

    public void setWeekEnds(String weekEnds) {
        this.weekEnds = weekEnds;
    }
}
