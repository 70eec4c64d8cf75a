/*
 * Groups three score series, daily, monthly and weekly, each an ArrayList that is stored and
 * returned by reference.
 */
package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

import java.util.ArrayList;

public class Scores {
    private ArrayList<DailyScore> daily;
    /**
     * The lists are not copied or sorted here, so their order is whatever the setter received, and
     * a null list stays null.
     */
    private ArrayList<MonthlyScore> monthly;
    private ArrayList<WeeklyScore> weekly;

    public ArrayList<DailyScore> getDaily() {
        return daily;
    }

    public ArrayList<MonthlyScore> getMonthly() {
        return monthly;
    }

    public ArrayList<WeeklyScore> getWeekly() {
        return weekly;
    }

    public void setDaily(ArrayList<DailyScore> daily) {
        this.daily = daily;
    }

    public void setMonthly(ArrayList<MonthlyScore> monthly) {
        this.monthly = monthly;
    }

    public void setWeekly(ArrayList<WeeklyScore> weekly) {
        this.weekly = weekly;
    }
}
