/*
 * Callbacks for a challenge check: accomplished, not accomplished, cancelled, or failed with a
 * title and message.
 */
package com.tcs.mobility.gosafe.framework.webservices;

public interface ICheckChallengeInterface {

    public void onChallengeAccomplished();
    public void onChallengeNotAccomplished();
    public void onChallengeCancelled();
    public void onChallengeCheckFailed(String title,String message);

}
