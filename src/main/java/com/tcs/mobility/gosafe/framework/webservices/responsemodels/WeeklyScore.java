/*
 * Carries one score for a week, identified by week, month and year numbers, through plain
 * accessors.
 */
package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

public class WeeklyScore {

    private int month;

    /**
     * Boxed Float, unlike the int fields, so an unset score reads as null rather than zero.
     */
    private Float
score;

    private int week;
    private int year;

    public int getMonth() {
        return month;
    }

    public Float getScore() {
        return score;
    }

    public int getWeek() {
        return week;
    }

    public int getYear() {
        return year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
