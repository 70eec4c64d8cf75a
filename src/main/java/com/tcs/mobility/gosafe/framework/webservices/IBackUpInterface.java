/*
 * Callbacks for a backup run: a start with the pending trip count, progress values, then
 * completion.
 */
package com.tcs.mobility.gosafe.framework.webservices;

/**
 * Backup Service Interface
 *
 */
public interface IBackUpInterface {

    public void onBackUpInitiated(int totalPendingTrips);

    public void onBackUpProgress(int result);

    void onBackUpCompleted(boolean isFromBootUp);
}
