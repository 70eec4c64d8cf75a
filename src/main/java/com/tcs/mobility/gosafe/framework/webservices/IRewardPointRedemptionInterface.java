/*
 * Callbacks giving the available reward points, or a failure whose parameters put the message
 * before the title.
 */
package com.tcs.mobility.gosafe.framework.webservices;

/**
 * This is for points redemption
 *
 */
public interface IRewardPointRedemptionInterface {

    public void onRewardPointRedemptionFailed(String errorMessage , String errorTitle);
    public void onAvailableRewardPoints(int availablePoints);
}
