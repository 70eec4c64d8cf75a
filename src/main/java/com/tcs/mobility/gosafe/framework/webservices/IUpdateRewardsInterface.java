/*
 * Callbacks that each deliver one string: last update time, score, tips or badge timing. A failure
 * callback takes no arguments.
 */
package com.tcs.mobility.gosafe.framework.webservices;

/**
 * Update Rewards for Badges, Tips etc
 *
 */
public interface IUpdateRewardsInterface {
    public void onUpdateTimeRecieved(String lastUpdateTime);

    public void onScoreRecieved(String score);

    public void onTipsRecieved(String Tips);

    public void onBadgesRecieved(String badgeTiming);

    public void onUpdateFailed();
}
