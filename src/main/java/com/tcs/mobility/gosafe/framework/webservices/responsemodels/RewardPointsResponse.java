/*
 * Extends GenericResponse with a reward point count stored as a String.
 */
package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

public class RewardPointsResponse extends GenericResponse {
    private String rewardPoints;

    public String getRewardPoints() {
        // A null count reads as "0".
        return rewardPoints!=null?rewardPoints:"0";
    }

    public void setRewardPoints(String rewardPoints) {
        this.rewardPoints = rewardPoints;
    }
}
