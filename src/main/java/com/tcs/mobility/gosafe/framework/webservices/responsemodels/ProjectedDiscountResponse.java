/*
 * Extends GenericResponse with a projected discount and a projected score, both as Strings.
 */
package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

public class ProjectedDiscountResponse extends GenericResponse {
    private String projectedDiscount;
    private String projectedScore;

    public String getProjectedDiscount() {
        // A null discount reads as "0", so callers never get null here; the score getter has no
        // such default and can return null.
        return projectedDiscount!=null?projectedDiscount:"0";
    }

    public String getProjectedScore() {
        return projectedScore;
    }

    public void setProjectedDiscount(String projectedDiscount) {
        this.projectedDiscount = projectedDiscount;
    }

    public void setProjectedScore(String projectedScore) {
        this.projectedScore = projectedScore;
    }
}
