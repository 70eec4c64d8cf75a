/*
 * Callbacks for redeeming points: success passes a list of RewardsItemBean, and failure passes one
 * message.
 */
package com.tcs.mobility.gosafe.framework.webservices;

import com.tcs.mobility.gosafe.framework.datamodel.RewardsItemBean;

import java.util.ArrayList;

public interface IRedeemPointsInterface {

    public void onRedeemPointsSuccess(ArrayList<RewardsItemBean> rewardsItemBeanList);

    public void onRedeemPointsFailed(String message);
}
