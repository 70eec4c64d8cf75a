/*
 * Holds one score for a given month and year.
 */
package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

public class MonthlyScore {
    private int month;
    /**
     * A boxed Float, unlike the int month and year, so a missing score stays null instead of
     * becoming 0.
     */
    private Float score;
    private int year;

    public int getMonth() {
        return month;
    }

    public Float getScore() {
        return score;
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

    public void setYear(int year) {
        this.year = year;
    }
}
