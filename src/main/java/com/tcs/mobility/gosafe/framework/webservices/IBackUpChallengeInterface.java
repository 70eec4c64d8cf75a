/*
 * Callbacks for a backup challenge request: success hands over a list of BackUpChallengeBean, and
 * failure hands over an error title and message.
 */
package com.tcs.mobility.gosafe.framework.webservices;

import com.tcs.mobility.gosafe.framework.datamodel.BackUpChallengeBean;

import java.util.List;

/**
 * Back up challenge Service Interface
 *
 */
public interface IBackUpChallengeInterface {

    public void onSucessBackUpChallengeDetails(List<BackUpChallengeBean> historyModel);

    public void onBackUpChallengeFailed(String errorTitle,String errorMessage);
}
